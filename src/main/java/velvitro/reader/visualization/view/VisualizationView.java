/*
 * Display callbacks for no-connection, empty or non-empty, and loading states.
 */
package velvitro.reader.visualization.view;

public interface VisualizationView {

    void showNoConnection();

    void showEmptyState(boolean empty);

    void showLoading();
}
