/*
 * Gson target for a history page; items stays null if the body has no items field.
 */
package velvitro.reader.visualization.model.network.response;

import java.util.List;

public class VisualizationListResponse {

    private List<VisualizationResponseItem> items;

    public List<VisualizationResponseItem> getItems() {
        return items;
    }
}
