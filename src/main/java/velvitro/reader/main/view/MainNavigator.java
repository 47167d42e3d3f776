/*
 * Navigation calls that screens make on their host activity; BaseFragment casts its context to
 * this type, and MainActivity implements it.
 */
package velvitro.reader.main.view;

import velvitro.reader.record.model.entity.RecordItem;
import velvitro.reader.record.model.network.response.RecordScreenType;

public interface MainNavigator {

    void openRecord(RecordItem recordItem, RecordScreenType type);

    void openRecord(String itemId);

    void openSearchResults(String link, RecordScreenType type);

    void onCatalogShown();

    void onCatalogHidden();
}
