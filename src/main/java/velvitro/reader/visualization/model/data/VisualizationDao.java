/*
 * Room access to the stored history table: read all rows, delete all rows, or insert-or-replace
 * one row.
 */
package velvitro.reader.visualization.model.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface VisualizationDao {

    /** In the order the rows were stored. */
    @Query("SELECT * FROM VisualizationEntity ORDER BY rowid")
    List<VisualizationEntity> getAll();

    @Query("DELETE FROM VisualizationEntity")
    void deleteAll();

    /**
     * REPLACE deletes a row with the same id and inserts anew, so the entry gets a new rowid and
     * moves to the end of getAll's order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VisualizationEntity visualization);
}
