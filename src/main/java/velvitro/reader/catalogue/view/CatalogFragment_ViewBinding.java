/*
 * Fills the catalog fragment's bound fields. Each required view is looked up by id in the inflated
 * layout and cast to its field type, then the two strings are read from the view's resources.
 */
package velvitro.reader.catalogue.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.artai.R;

import velvitro.reader.utils.CustomRecycleView;

public class CatalogFragment_ViewBinding implements Unbinder {

    private CatalogFragment target;

    public CatalogFragment_ViewBinding(CatalogFragment fragment, View source) {
        target = fragment;

        // The quoted field name goes into the error raised when a required view is missing from
        // the layout.
        fragment.rvCatalog = Utils.findRequiredViewAsType(source, R.id.rvCatalog, "field 'rvCatalog'", CustomRecycleView.class);
        fragment.circleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'circleProgress'", ProgressBar.class);
        fragment.bannerContainer = Utils.findRequiredViewAsType(source, R.id.catalog_banner_container, "field 'bannerContainer'", FrameLayout.class);
        fragment.contraintContainer = Utils.findRequiredViewAsType(source, R.id.contraintContainer, "field 'contraintContainer'", ConstraintLayout.class);

        Resources res = source.getContext().getResources();
        fragment.mTitleApp = res.getString(R.string.CATALOG);
        fragment.mEmptyLabel = res.getString(R.string.STRING_HOLD_LABEL_EMPTY);
    }

    @Override
    public void unbind() {
        // Only the reference to the fragment is cleared; the fragment's bound fields keep their
        // views.
        target = null;
    }
}
