/*
 * Pager adapter that builds one CatalogBannerItemFragment per banner from the app settings. It
 * registers itself as each fragment's listener and forwards their id and link clicks to
 * CatalogBannerView. selectPage pushes the shown banner's time to the view's auto-scroll, so it
 * must be called whenever the pager changes page.
 */
package velvitro.reader.catalogue.presenter.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import velvitro.reader.catalogue.view.widgets.CatalogBannerItemFragment;
import velvitro.reader.catalogue.view.widgets.CatalogBannerView;
import velvitro.reader.main.model.network.response.BannerItem;
import velvitro.reader.utils.ReaderApp;

/**
 * A page per banner of the settings; each banner's display time drives the view's auto-scroll.
 */
public class BannerAdapter extends FragmentStatePagerAdapter implements CatalogBannerItemFragment.ItemListener {

    private final CatalogBannerView view;
    private final List<BannerItem> banners;

    public BannerAdapter(FragmentManager fragmentManager, CatalogBannerView view) {
        // With this behaviour only the page on screen reaches the resumed state; its neighbours
        // stop at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.view = view;
        // The list is read once here, and getCount, getItem and getBanner all index into this same
        // reference.
        this.banners = ReaderApp.getInstance().getSettings().getBanners();
        // The first page shows without a page change: its time applies from the start.
        selectPage(0);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call makes a new fragment; the listener is attached here rather than passed in
        // through the fragment's arguments.
        CatalogBannerItemFragment fragment = CatalogBannerItemFragment.newInstance(banners.get(position));
        fragment.setListener(this);
        return fragment;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    public BannerItem getBanner(int position) {
        return banners.get(position);
    }

    public void selectPage(int position) {
        // The position must lie between 0 and getCount() - 1.
        view.setAutoScrollInterval(banners.get(position).getTime());
    }

    @Override
    public void onItemId(String id) {
        view.openBannerItem(id);
    }

    @Override
    public void onItemLink(String link) {
        view.openBannerLink(link);
    }
}
