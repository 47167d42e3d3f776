/*
 * Actions the banner pages trigger: auto-scroll timing, link opening and item opening.
 */
package velvitro.reader.catalogue.view.widgets;

public interface CatalogBannerView {

    void setAutoScrollInterval(int intervalSeconds);

    void openBannerLink(String itemLink);

    void openBannerItem(String itemId);
}
