/*
 * Requests the catalogue from LibraryService, moves the result to the main thread and passes it to
 * showCatalog. showCatalog fills the shared CatalogAdapter and keeps the last non-empty list for
 * resetCatalog. A failed request takes the same path with null, so the list keeps the rows it
 * already had.
 */
package velvitro.reader.catalogue.presenter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import velvitro.reader.catalogue.model.entity.CatalogEntry;
import velvitro.reader.catalogue.presenter.adapter.CatalogAdapter;
import velvitro.reader.catalogue.view.CatalogView;
import velvitro.reader.main.model.network.LibraryService;
import velvitro.reader.utils.ReaderApp;
import velvitro.reader.utils.network.NetworkUtils;

/**
 * Loads the catalogue from the library server into the adapter and tells the view whether the
 * banner has anything to show.
 */
public class CatalogPresenter {

    private final CatalogView view;
    private final CatalogAdapter adapter;
    /**
     * Null until a non-empty catalogue arrives; after that, only another non-empty list replaces
     * it.
     */
    private List<CatalogEntry> catalog;

    public CatalogPresenter(CatalogView view) {
        this.view = view;
        // The adapter gets the view so that row clicks go straight to it.
        this.adapter = new CatalogAdapter(view);
    }

    public CatalogAdapter getAdapter() {
        return adapter;
    }

    public void loadCatalog() {
        view.setLoading(true);
        NetworkUtils.createService(LibraryService.class).getCatalog()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCatalog, error -> showCatalog(null));
    }

    public void refreshCatalog() {
        loadCatalog();
    }

    /**
     * Shows the last loaded catalogue again, without the network.
     */
    public void resetCatalog() {
        showCatalog(catalog);
    }

    private void showCatalog(List<CatalogEntry> entries) {
        // With nothing new the list keeps what it shows.
        if (entries != null && !entries.isEmpty()) {
            catalog = entries;
            adapter.setCatalog(entries);
            view.updateCatalog(true);
        } else {
            view.updateCatalog(false);
        }
        // The banner is decided from the current settings on every call, failed loads included; a
        // null or empty banner list hides it.
        List<?> banners = ReaderApp.getInstance().getSettings().getBanners();
        if (banners != null && !banners.isEmpty()) {
            view.showBanner();
        } else {
            view.hideBanner();
        }
    }
}
