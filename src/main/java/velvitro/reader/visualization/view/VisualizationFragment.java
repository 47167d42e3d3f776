/*
 * History screen that connects a VisualizationPresenter to its views. onViewCreated creates the
 * presenter with the host context as navigator, gives its adapter to the list, wires the delete
 * and edit buttons, and starts a refresh. The presenter reports back through showLoading,
 * showNoConnection and showEmptyState. Edit mode is tracked here and mirrored both to the
 * presenter and to the delete button's visibility.
 */
package velvitro.reader.visualization.view;

import android.os.Bundle;
import android.view.View;

import es.velvitro.artai.R;

import velvitro.reader.main.view.BaseFragment;
import velvitro.reader.main.view.MainNavigator;
import velvitro.reader.utils.network.NetworkUtils;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;
import velvitro.reader.visualization.presenter.VisualizationPresenter;

/**
 * The reading history: a paged list, with an edit mode in which selected rows can be deleted.
 */
public class VisualizationFragment extends BaseFragment implements VisualizationView {

    private VisualizationPresenter presenter;
    private View emptyLabel;
    private View noConnection;
    private View deleteButton;
    private boolean editMode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_visualization;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host context must implement MainNavigator, or this cast throws.
        presenter = new VisualizationPresenter((MainNavigator) context, this);
        ((PaginationRecyclerView) view.findViewById(R.id.visualization_list)).setAdapter(presenter.getAdapter());
        emptyLabel = view.findViewById(R.id.visualization_empty);
        noConnection = view.findViewById(R.id.visualization_no_connection);
        deleteButton = view.findViewById(R.id.visualization_delete);
        // Deletion acts on the adapter's current selection; with nothing selected, nothing
        // happens.
        deleteButton.setOnClickListener(v -> presenter.getAdapter().deleteSelectedItems());
        view.findViewById(R.id.visualization_edit).setOnClickListener(v -> toggleEditMode());
        // The views are looked up before refresh, so the presenter's callbacks can use them.
        presenter.refresh();
    }

    private void toggleEditMode() {
        // editMode starts false, so the first tap turns edit mode on, and the delete button shows
        // only while it is on.
        editMode = !editMode;
        deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        presenter.setEditMode(editMode);
    }

    @Override
    public void showNoConnection() {
        noConnection.setVisibility(View.VISIBLE);
    }

    /**
     * The list's state is current: loading is over and the no-connection message follows the network.
     */
    @Override
    public void showEmptyState(boolean empty) {
        emptyLabel.setVisibility(empty ? View.VISIBLE : View.GONE);
        // Connectivity is checked again here, so a no-connection message shown earlier hides once
        // the network is back.
        noConnection.setVisibility(NetworkUtils.isNetworkAvailable() ? View.GONE : View.VISIBLE);
        onDataLoaded();
    }

    @Override
    public void showLoading() {
        // The view is looked up on each call, so this needs the fragment's view to exist.
        getView().findViewById(R.id.circle_progress).setVisibility(View.VISIBLE);
    }
}
