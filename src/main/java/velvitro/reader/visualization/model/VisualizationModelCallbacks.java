/*
 * Listener contracts for loading and hiding history entries. Each has a success method that
 * receives the result and an error method that receives a message string.
 */
package velvitro.reader.visualization.model;

import java.util.List;

import velvitro.reader.visualization.model.data.VisualizationEntity;
import velvitro.reader.visualization.model.network.response.VisualizationResponseItem;

public interface VisualizationModelCallbacks {

    interface LoadCallback {
        void onLoaded(List<VisualizationEntity> visualizations);

        void onLoadError(String error);
    }

    interface HideCallback {
        void onHidden(VisualizationResponseItem visualization);

        void onHideError(String message);
    }
}
