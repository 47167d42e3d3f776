/*
 * Callbacks the catalog presenter uses to drive its screen: progress, list refresh, entry opening,
 * record display and banner visibility.
 */
package velvitro.reader.catalogue.view;

import velvitro.reader.catalogue.model.entity.CatalogEntry;
import velvitro.reader.catalogue.model.network.response.NetworkCatalogEntry;
import velvitro.reader.record.model.entity.RecordItem;
import velvitro.reader.record.model.network.response.RecordScreenType;

public interface CatalogView {

    void hideProgress();

    void showCatalogEntry(CatalogEntry catalog);

    void showNetworkEntry(NetworkCatalogEntry catalogEntry);

    void showRecord(RecordItem recordItem, RecordScreenType type);

    void showBanner();

    void hideBanner();

    /**
     * In CatalogFragment, false only hides the progress; true redraws the list when a context
     * exists.
     */
    void updateCatalog(boolean haveDownloadData);

    void setLoading(boolean isLoading);
}
