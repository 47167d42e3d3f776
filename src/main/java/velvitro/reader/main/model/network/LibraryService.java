/*
 * Retrofit interface built by NetworkUtils.createService. Each call returns an Observable, which
 * callers move to the main thread before they use the single response.
 */
package velvitro.reader.main.model.network;

import java.util.List;

import retrofit2.http.GET;
import rx.Observable;
import velvitro.reader.catalogue.model.entity.CatalogEntry;
import velvitro.reader.main.model.network.response.Settings;

/**
 * The library server's settings and catalogue.
 */
public interface LibraryService {

    @GET("settings")
    Observable<Settings> getSettings();

    @GET("catalog")
    Observable<List<CatalogEntry>> getCatalog();
}
