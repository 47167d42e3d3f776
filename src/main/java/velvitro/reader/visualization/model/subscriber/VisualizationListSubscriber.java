/*
 * Receives responses from the visualization list request, replaces the stored entries with the
 * received ones and passes each response's entities to the load callback. The stored table is
 * cleared once per subscriber, on its first response; after that every item of every response is
 * inserted. Errors reach the callback as the throwable's localized message.
 */
package velvitro.reader.visualization.model.subscriber;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.visualization.model.VisualizationModelCallbacks;
import velvitro.reader.visualization.model.data.VisualizationDao;
import velvitro.reader.visualization.model.data.VisualizationEntity;
import velvitro.reader.visualization.model.network.response.VisualizationListResponse;
import velvitro.reader.visualization.model.network.response.VisualizationResponseItem;

import rx.Subscriber;

public class VisualizationListSubscriber extends Subscriber<VisualizationListResponse> {

    private VisualizationModelCallbacks.LoadCallback listener;
    private VisualizationDao dao;
    /**
     * True until the first response. The model builds a new subscriber for every load, so
     * deleteAll runs at the start of each page request, later pages included.
     */
    private boolean firstResponse;
    private List<VisualizationEntity> visualizations = new ArrayList<>();

    public VisualizationListSubscriber(VisualizationModelCallbacks.LoadCallback listener) {
        this.listener = listener;
        this.dao = App.getDatabase().getVisualizationDao();
        firstResponse = true;
    }

    @Override
    public void onNext(VisualizationListResponse visualizationListResponse) {

        if (firstResponse) {
            dao.deleteAll();
            firstResponse = false;
        }

        // A new list for each response, so the callback receives only that response's items.
        visualizations = new ArrayList<>();
        for (VisualizationResponseItem visualizationResponseItem : visualizationListResponse.getItems()) {
            VisualizationEntity visualization = new VisualizationEntity(visualizationResponseItem);
            dao.insert(visualization);
            visualizations.add(visualization);
        }
        listener.onLoaded(visualizations);
    }

    @Override
    public void onError(Throwable throwable) {
        // getLocalizedMessage may return null, and the callback then receives null.
        listener.onLoadError(throwable.getLocalizedMessage());
    }

    @Override
    public void onCompleted() {
    }
}
