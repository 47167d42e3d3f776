/*
 * Fetches, stores and hides the user's visualization entries through a network service and a local
 * DAO. loadVisualizations sends a page request and leaves storing and reporting to
 * VisualizationListSubscriber, whose callbacks run on the main thread. getVisualizations reads
 * whatever that subscriber last stored. hideVisualizations sends one hide request per entry and
 * reports the results through HideSubscriber.
 */
package velvitro.reader.visualization.model;

import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.ReaderApp;
import velvitro.reader.visualization.model.data.VisualizationDao;
import velvitro.reader.visualization.model.data.VisualizationEntity;
import velvitro.reader.visualization.model.network.VisualizationNetworkService;
import velvitro.reader.visualization.model.subscriber.HideSubscriber;
import velvitro.reader.visualization.model.subscriber.VisualizationListSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class VisualizationModel {
    private VisualizationNetworkService api;
    private VisualizationDao dao;


    public VisualizationModel() {
        api = new VisualizationNetworkService();
        dao = App.getDatabase().getVisualizationDao();
    }

    public List<VisualizationEntity> getVisualizations() {
        return dao.getAll();
    }

    public void loadVisualizations(int pageSize, int start, VisualizationModelCallbacks.LoadCallback listener) {
        // The page size and the start offset are sent as strings, together with the current user
        // id.
        api.getService().getVisualizationList(ReaderApp.getInstance().getUserId(), String.valueOf(pageSize), String.valueOf(start))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VisualizationListSubscriber(listener));
    }

    public void hideVisualizations(List<VisualizationEntity> visualizations, VisualizationModelCallbacks.HideCallback listener) {

        // flatMap merges the per-entry requests, so results can arrive in any order; an empty list
        // completes at once without sending any request.
        Observable.from(visualizations)
                .flatMap(visualization -> hideVisualization(visualization))
                .subscribe(new HideSubscriber(listener));
    }

    private Observable hideVisualization(VisualizationEntity visualization) {
        return api.getService().putHideVisualization(ReaderApp.getInstance().getUserId(), visualization.getRecordId(), visualization.getHistoryId());
    }

}
