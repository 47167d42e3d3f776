/*
 * Binds the banner fragment's pager by id and reads its three banner heights from resources.
 * getDimensionPixelSize converts each height to whole pixels, ready for use as a layout height.
 */
package velvitro.reader.catalogue.view.widgets;

import android.content.res.Resources;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.artai.R;

public class CatalogBannerFragment_ViewBinding implements Unbinder {

    private CatalogBannerFragment target;

    public CatalogBannerFragment_ViewBinding(CatalogBannerFragment fragment, View source) {
        target = fragment;

        fragment.bannerViewpager = Utils.findRequiredViewAsType(source, R.id.banner_viewpager, "field 'bannerViewpager'", ViewPager.class);

        Resources res = source.getContext().getResources();
        fragment.bannerDimen = res.getDimensionPixelSize(R.dimen.catalog_banner_dimen);
        fragment.bannerDimenTitle = res.getDimensionPixelSize(R.dimen.catalog_banner_dimen_title);
        fragment.bannerDimenContent = res.getDimensionPixelSize(R.dimen.catalog_banner_dimen_content);
    }

    @Override
    public void unbind() {
        // Clears only the fragment reference; the pager field and the height values stay set.
        target = null;
    }
}
