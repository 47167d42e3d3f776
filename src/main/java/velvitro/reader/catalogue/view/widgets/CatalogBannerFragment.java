/*
 * Shows the catalog banners as a swipeable pager that can advance on its own. setupBannerPager
 * builds the adapter only when the app settings hold banners. Each page selection then records the
 * current banner, resizes the root view to fit its text, and restarts the auto-scroll timer. The
 * timer fires on its own background thread and posts each advance to the pager; it is cancelled in
 * onDestroy. openBannerLink and openBannerItem forward to the navigator.
 */
package velvitro.reader.catalogue.view.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.artai.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import velvitro.reader.catalogue.presenter.adapter.BannerAdapter;
import velvitro.reader.main.model.network.response.BannerItem;
import velvitro.reader.main.view.MainNavigator;
import velvitro.reader.record.model.network.response.RecordScreenType;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.ReaderApp;

public class CatalogBannerFragment extends Fragment implements CatalogBannerView {

    @BindView(R.id.banner_viewpager)
    ViewPager bannerViewpager;
    @BindDimen(R.dimen.catalog_banner_dimen)
    int bannerDimen;
    @BindDimen(R.dimen.catalog_banner_dimen_title)
    int bannerDimenTitle;
    @BindDimen(R.dimen.catalog_banner_dimen_content)
    int bannerDimenContent;

    private MainNavigator navigator;
    private BannerAdapter adapter;
    private BannerItem currentBanner;
    private View rootView;
    /**
     * Taken from the inflated root in onCreateView and reused for every height change.
     */
    FrameLayout.LayoutParams layoutParams;

    public CatalogBannerFragment() {

    }

    /**
     * Stores the navigator used by the banner open methods; the no-argument constructor leaves it
     * null.
     */
    public CatalogBannerFragment(MainNavigator navigator) {
        this.navigator = navigator;
    }

    private Timer timer = new Timer();
    /**
     * Delay in milliseconds. It is 0 until setAutoScrollInterval sets it, which keeps auto-scroll
     * off.
     */
    private int autoScrollDelay = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_catalog_banner, container, false);

        ButterKnife.bind(this, rootView);

        bannerViewpager.setClipToPadding(false);
        // Pixel padding with clipToPadding off lets the neighbouring pages show at the edges.
        bannerViewpager.setPadding(32, 32, 32, 0);
        bannerViewpager.setPageMargin(16);

        layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();

        loadBanners();

        bannerViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Rescheduling on every selection means a manual swipe also restarts the full
                // delay.
                scheduleAutoScroll();
                adapter.selectPage(position);
                currentBanner = adapter.getBanner(position);
                updateBannerHeight();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return rootView;
    }

    private void updateBannerHeight(){
        // Height follows the text: no content and no title gives bannerDimen, a title alone gives
        // bannerDimenTitle, and any content gives bannerDimenContent.
        if (currentBanner.getContent().isEmpty()) {
            layoutParams.height = currentBanner.getTitle().isEmpty() ? bannerDimen : bannerDimenTitle;
        } else {
            layoutParams.height = bannerDimenContent;
        }

        rootView.setLayoutParams(layoutParams);
    }

    public void loadBanners() {
        // Calls made before the fragment is added, such as an early resetBanner from the catalog,
        // do nothing.
        if (isAdded()) {
            setupBannerPager();
        }
    }

    private void setupBannerPager() {
        // With no banners the pager gets no adapter and currentBanner stays unset.
        if (ReaderApp.getInstance().getSettings().getBanners() == null ||
                ReaderApp.getInstance().getSettings().getBanners().size() <= 0) return;

        adapter = new BannerAdapter(getChildFragmentManager(), this);
        bannerViewpager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        currentBanner = adapter.getBanner(0);
        updateBannerHeight();
    }

    @Override
    public void setAutoScrollInterval(int intervalSeconds) {
        // Converts seconds to milliseconds: an interval of 5 becomes 5000, while 0 gives 0, which
        // scheduleAutoScroll ignores.
        this.autoScrollDelay = intervalSeconds * 1000;
        scheduleAutoScroll();
    }

    @Override
    public void openBannerLink(String itemLink) {
        navigator.openSearchResults(itemLink, RecordScreenType.CATALOG);
    }

    @Override
    public void openBannerItem(String itemId) {
        navigator.openRecord(itemId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Else the timer thread keeps posting to the pager of a fragment that is gone.
        timer.cancel();
    }

    private void scheduleAutoScroll() {
        // Delays of 250 ms or less never schedule. A cancelled Timer cannot take new tasks, so
        // each reschedule replaces it, which also drops any pending advance.
        if (autoScrollDelay > 250 && !AppUtils.shouldAvoidAutoScroll()) {
            timer.cancel();
            timer = new Timer();

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    bannerViewpager.post(() -> slideToNext());
                }

                private void slideToNext() {
                    // Wraps to the first page: with 3 pages, item 2 advances to (2 + 1) % 3 = 0.
                    bannerViewpager.setCurrentItem((bannerViewpager.getCurrentItem() + 1) % bannerViewpager.getAdapter().getCount(), true);
                    scheduleAutoScroll();
                }

            }, new Date(System.currentTimeMillis() + autoScrollDelay));
        }
    }

}
