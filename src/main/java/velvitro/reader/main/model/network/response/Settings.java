/*
 * Library settings response. getBanners is null when the server sends no banners, and
 * CatalogPresenter treats that the same as an empty list.
 */
package velvitro.reader.main.model.network.response;

import java.util.List;

/**
 * The library's settings as its server sends them.
 */
public class Settings {

    private List<BannerItem> banners;
    public boolean trackingEnabled;

    public List<BannerItem> getBanners() {
        return banners;
    }
}
