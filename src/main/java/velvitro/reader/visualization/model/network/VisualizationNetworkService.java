/*
 * Retrofit interface for the history endpoints, plus a getter that creates it.
 * getVisualizationList pages through the history with size and start query values passed as
 * strings. putHideVisualization hides one entry, addressed by user, record and history ids, and
 * returns the server's item. Both return Observables whose calls run on the io scheduler set up by
 * NetworkUtils.
 */
package velvitro.reader.visualization.model.network;

import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;
import velvitro.reader.utils.network.NetworkUtils;
import velvitro.reader.visualization.model.network.response.VisualizationListResponse;
import velvitro.reader.visualization.model.network.response.VisualizationResponseItem;

/**
 * The reading-history calls of the library server.
 */
public class VisualizationNetworkService {

    public interface VisualizationApi {
        /**
         * For example, user u1 with size "20" and start "40" requests
         * users/u1/history?size=20&start=40, relative to the base URL.
         */
        @GET("users/{userId}/history")
        Observable<VisualizationListResponse> getVisualizationList(@Path("userId") String userId,
                @Query("size") String pageSize, @Query("start") String start);

        @PUT("users/{userId}/history/{recordId}/{historyId}/hide")
        Observable<VisualizationResponseItem> putHideVisualization(@Path("userId") String userId,
                @Path("recordId") String recordId, @Path("historyId") String historyId);
    }

    /** Built for each use, so a changed server setting applies. */
    public VisualizationApi getService() {
        return NetworkUtils.createService(VisualizationApi.class);
    }
}
