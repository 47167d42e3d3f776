/*
 * Shows the catalog list in a recycler view fed by the presenter's adapter, and hosts a child
 * banner fragment in a container on the same screen. The presenter is created in onCreateView and
 * starts loading in onViewCreated. It then calls back through the CatalogView methods to toggle
 * the spinner, redraw the list, open entries and show or hide the banner. The navigator arrives in
 * onAttach and is used for opening search results and for reporting visibility. Refresh requests
 * made while the fragment is hidden are held in a flag and run on a later visibility change.
 */
package velvitro.reader.catalogue.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.artai.R;

import velvitro.reader.catalogue.model.entity.CatalogEntry;
import velvitro.reader.catalogue.model.network.response.NetworkCatalogEntry;
import velvitro.reader.catalogue.presenter.CatalogPresenter;
import velvitro.reader.catalogue.view.widgets.CatalogBannerFragment;
import velvitro.reader.main.view.BaseFragment;
import velvitro.reader.main.view.MainNavigator;
import velvitro.reader.record.model.entity.RecordItem;
import velvitro.reader.record.model.network.response.RecordScreenType;
import velvitro.reader.utils.CustomRecycleView;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;

public class CatalogFragment extends BaseFragment implements CatalogView {

    /**
     * Shared instance handed out by getInstance: it is created on the first request and then
     * reused, so its fields persist between uses.
     */
    private static CatalogFragment instance;
    /**
     * Set by requestRefresh while hidden and cleared by refreshOnResume. It starts false, so the
     * first visibility pass resets the catalog rather than refreshing it.
     */
    private boolean pendingRefresh = false;

    public static CatalogFragment getInstance() {
        if (instance == null) instance = new CatalogFragment();
        return instance;
    }

    @BindView(R.id.contraintContainer)
    ConstraintLayout contraintContainer;
    @BindView(R.id.rvCatalog)
    CustomRecycleView rvCatalog;
    @BindString(R.string.CATALOG)
    String mTitleApp;
    @BindString(R.string.STRING_HOLD_LABEL_EMPTY)
    String mEmptyLabel;
    @BindView(R.id.circle_progress)
    ProgressBar circleProgress;
    private CatalogPresenter presenter;
    @BindView(R.id.catalog_banner_container)
    FrameLayout bannerContainer;
    private CatalogBannerFragment bannerFragment;
    private MainNavigator navigator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // The presenter must exist before its adapter is attached below and before onViewCreated
        // asks it to load.
        presenter = new CatalogPresenter(this);
        rvCatalog.setLayoutManager(new CustomLinearLayoutManager(context));
        rvCatalog.setAdapter(presenter.getAdapter());
        rvCatalog.setNestedScrollingEnabled(false);

        // The banner takes whatever navigator is set at this moment; navigator is assigned in
        // onAttach(Context).
        bannerFragment = new CatalogBannerFragment(navigator);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.loadCatalog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes the host activity the navigator; a host that does not implement
        // MainNavigator throws ClassCastException here.
        this.navigator = (MainNavigator) context;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // When visible is false and isCovered() is false, the navigator hears that the catalog is
        // shown and refreshOnResume runs; every other combination reports it hidden.
        if (!visible && !isCovered()) {
            navigator.onCatalogShown();
            refreshOnResume();
        } else {
            navigator.onCatalogHidden();
        }
    }

    @Override
    protected void onFragmentVisible(boolean visible) {
        super.onFragmentVisible(visible);
        // Forwards to onVisibilityChanged so both visibility hooks follow the same path.
        onVisibilityChanged(visible);
    }

    @Override
    public void reloadData() {
        super.hideProgress();
    }

    @Override
    public void updateCatalog(boolean haveDownloadData) {
        // Without new data or without a context only the progress is hidden. Otherwise
        // runOnUiThread moves the list redraw onto the main thread, whatever thread the presenter
        // calls from.
        if (haveDownloadData && context != null) {
            runOnUiThread(this::refreshAdapter);
        } else {
            hideProgress();
        }
    }

    private void refreshAdapter() {
        // Rebinds every row from the adapter's current data before the loaded state is reported.
        rvCatalog.getAdapter().notifyDataSetChanged();
        onDataLoaded();
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The null check covers calls made before the views are bound; posting to the view runs
        // the change on the UI thread.
        if (circleProgress != null) {
            circleProgress.post(() -> setProgressVisible(isLoading));
        }
    }

    private void setProgressVisible(boolean isLoading) {
        circleProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCatalogEntry(CatalogEntry catalog) {
        bindCatalogEntry(catalog);
    }

    @Override
    public void showNetworkEntry(NetworkCatalogEntry catalog) {
        bindNetworkEntry(catalog);
    }

    private void bindCatalogEntry(CatalogEntry catalog) {
        // Catalog entries open as search results for their link, tagged with the CATALOG screen
        // type.
        navigator.openSearchResults(catalog.getLink(), RecordScreenType.CATALOG);
    }

    private void bindNetworkEntry(NetworkCatalogEntry catalog) {
        // Network entries are wrapped in a RecordItem and opened through the inherited showRecord.
        showRecord(new RecordItem(catalog), RecordScreenType.CATALOG);
    }

    @Override
    public void showBanner() {
        // Any exception from the banner transaction is dropped, so the catalog stays on screen
        // without a banner.
        try {
            updateBannerFragment();
        } catch (Exception e) {
            // do nothing
        }
    }

    public void resetBanner() {
        // Resets the presenter's catalog first, then reloads the banner pages; loadBanners does
        // nothing while the banner is not yet added.
        presenter.resetCatalog();
        bannerFragment.loadBanners();
    }

    private void updateBannerFragment() {
        // Nothing happens when isAdded() holds but isHidden() does not; when isAdded() is false the banner is added
        // to the container under its class name, at once, so that a second call finds it added.
        if (bannerFragment.isAdded() && bannerFragment.isHidden()) {
            // Showing uses commit, which runs later, so isHidden() stays true until the
            // transaction executes.
            getChildFragmentManager()
                    .beginTransaction()
                    .show(bannerFragment).commit();
        } else if (!bannerFragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.catalog_banner_container,
                            bannerFragment,
                            bannerFragment.getClass().getName())
                    .commitNow();
        }
    }

    @Override
    public void hideBanner() {
        // Only an added banner is hidden. The hide goes on the back stack under the banner's class
        // name, so popping the back stack shows the banner again.
        if (bannerFragment.isAdded()) {
            try {
                getChildFragmentManager().beginTransaction()
                        .hide(bannerFragment)
                        .addToBackStack(CatalogBannerFragment.class.getName())
                        .commit();
            } catch (Exception e) {
                // do nothing
            }
        }
    }


    private void refreshOnResume() {
        // A refresh requested while isHidden() held is deferred to here and consumed once; otherwise the
        // catalog is reset instead.
        if (pendingRefresh) {
            pendingRefresh = false;
            presenter.refreshCatalog();
        } else {
            presenter.resetCatalog();
        }
    }

    public void requestRefresh() {
        // While isHidden() holds only the flag is set, and refreshOnResume performs the refresh later.
        if (isHidden()) {
            pendingRefresh = true;
        } else {
            presenter.refreshCatalog();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_catalog;
    }
}
