/*
 * Room database with one table, for VisualizationEntity, at schema version 1; App builds a single
 * instance of it, and getVisualizationDao hands out its access object.
 */
package velvitro.reader.base.model;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import velvitro.reader.visualization.model.data.VisualizationDao;
import velvitro.reader.visualization.model.data.VisualizationEntity;

@Database(entities = {VisualizationEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract VisualizationDao getVisualizationDao();
}
