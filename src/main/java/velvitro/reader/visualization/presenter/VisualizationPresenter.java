/*
 * Connects the visualization list screen to VisualizationModel and to the adapter it creates.
 * refresh and the adapter's load-more requests both go through loadPage. Its callbacks add the
 * page to the adapter, or the stored entries when offline with an empty list, and then update the
 * empty state on the view. hideVisualizations removes each entry from the adapter as its hide
 * succeeds. getAdapter must run before setEditMode, refresh or any load or hide, because those use
 * the adapter field directly.
 */
package velvitro.reader.visualization.presenter;

import java.util.List;

import velvitro.reader.main.view.MainNavigator;
import velvitro.reader.record.model.entity.RecordItem;
import velvitro.reader.record.model.network.response.RecordScreenType;
import velvitro.reader.utils.network.NetworkUtils;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;
import velvitro.reader.visualization.model.VisualizationModel;
import velvitro.reader.visualization.model.VisualizationModelCallbacks;
import velvitro.reader.visualization.model.data.VisualizationEntity;
import velvitro.reader.visualization.model.network.response.VisualizationResponseItem;
import velvitro.reader.visualization.presenter.adapter.VisualizationAdapter;
import velvitro.reader.visualization.view.VisualizationView;

public class VisualizationPresenter {

    private VisualizationModel model;
    private VisualizationAdapter adapter;
    private VisualizationView view;
    /**
     * While true, loaded pages are dropped instead of added; setting it back to false triggers
     * refresh.
     */
    private boolean editMode;
    private final MainNavigator mainView;

    public VisualizationPresenter(MainNavigator mainView, VisualizationView view) {
        this.mainView = mainView;
        this.model = new VisualizationModel();
        this.view = view;
    }

    public VisualizationAdapter getAdapter() {
        if (adapter == null) {
            adapter = new VisualizationAdapter(this);
        }
        return adapter;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        adapter.setEditMode(editMode);
        if (!this.editMode)
            refresh();
    }

    /**
     * Used for hide failures. The message itself is not shown; only the no-connection state
     * appears when offline, then the empty-state check runs.
     */
    private void handleLoadError(String error) {

        if (!NetworkUtils.isNetworkAvailable()) {
            view.showNoConnection();
        }
        updateViewState();
    }

    public void loadPage(int pageSize, int start) {
        // The first page (start 0) loads without the loading indicator; later pages show it.
        if (start != 0) {
            view.showLoading();
        }
        model.loadVisualizations(pageSize, start, new VisualizationModelCallbacks.LoadCallback() {
            @Override
            public void onLoadError(String error) {

                // Offline with nothing shown yet: fall back to the stored list
                if (!NetworkUtils.isNetworkAvailable() && adapter.getItemCount() == 0) {
                    adapter.addPage(0, model.getVisualizations());
                }
                updateViewState();
            }

            @Override
            public void onLoaded(List<VisualizationEntity> visualizations) {
                // Pages that arrive in edit mode are dropped; the refresh run by
                // setEditMode(false) requests them again from offset 0.
                if (!editMode) {
                    // start is the offset this page was requested at, for example 20 for the
                    // second page when pageSize is 20.
                    adapter.addPage(start, visualizations);
                    updateViewState();
                }
            }

        });
    }

    private void updateViewState() {
        view.showEmptyState(adapter.getItemCount() == 0);
    }

    public void refresh() {
        // Nothing is cleared here; the first page goes to addPage at offset 0.
        updateViewState();
        loadPage(PaginationRecyclerView.pageSize, 0);
    }


    public void hideVisualizations(List<VisualizationEntity> visualizations) {
        view.showLoading();
        model.hideVisualizations(visualizations, new VisualizationModelCallbacks.HideCallback() {
            @Override
            public void onHideError(String message) {
                handleLoadError(message);
            }

            @Override
            public void onHidden(VisualizationResponseItem visualization) {
                // Called once per hidden entry, so rows leave the list one at a time as each
                // response arrives.
                adapter.removeVisualization(visualization);
                updateViewState();
            }


        });
    }

    public void onVisualizationSelected(VisualizationEntity data) {
        mainView.openRecord(new RecordItem(data), RecordScreenType.USER_HISTORYVISUALIZATION_SCREEN);
    }
}
