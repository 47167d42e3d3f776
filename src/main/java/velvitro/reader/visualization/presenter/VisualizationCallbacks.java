/*
 * Click callbacks a list row sends for a row tap or a thumbnail tap.
 */
package velvitro.reader.visualization.presenter;

import android.view.View;

public interface VisualizationCallbacks {
    public interface ItemClickListener {

        public void onItemClick(View view, int pluralsRes);
        public void onThumbnailClick(View view, int pluralsRes);
    }
}
