/*
 * Tests the banner pager on the catalogue screen and the tap handling of a single banner page. The
 * pager is filled from what the LibraryServer serves out of stubs/data, a path taken from the
 * working directory, and setUp waits until it has three pages. The tap checks read each outcome
 * from the listener calls and from the intent that Robolectric records as started.
 */
package velvitro.reader.catalogue.view.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import es.velvitro.artai.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.LibraryServer;
import velvitro.reader.TestSupport;
import velvitro.reader.catalogue.view.CatalogFragment;
import velvitro.reader.main.model.network.response.BannerItem;
import velvitro.reader.main.view.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CatalogBannerFragmentTest {

    private LibraryServer server;
    private ActivityController<MainActivity> controller;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.serve(new File("stubs/data"));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The pager is looked up inside the wait because its view or adapter may not exist until
        // the load has come back.
        TestSupport.idleUntil(() -> {
            pager = controller.get().findViewById(R.id.banner_viewpager);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
        });
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    private void waitMillis(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void showsTheSettingsBannersAndOpensTheTappedRecord() {
        assertEquals("New this week", ((TextView) pager.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // A tap on page 0's image opens the record as fragment 1; its view, a TextView, shows the
        // id 1234567 taken from the banner.
        pager.getChildAt(0).findViewById(R.id.image_background).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1234567", ((TextView) controller.get().getSupportFragmentManager().getFragments().get(1).getView()).getText());
    }

    @Test
    public void heightFollowsTheTextsAndAutoScrollWrapsUnlessShortOrUnanimated() throws Exception {
        // Expected heights by page index: page 0 uses catalog_banner_dimen, page 1 the content
        // dimension, page 2 the title dimension.
        int[] heights = {R.dimen.catalog_banner_dimen_content, R.dimen.catalog_banner_dimen_title, R.dimen.catalog_banner_dimen};
        // Starting at page 1 makes the first setCurrentItem a real change away from page 0, where
        // the pager starts; page 0 is checked last, after moving back.
        for (int page : new int[]{1, 2, 0}) {
            pager.setCurrentItem(page);
            assertEquals(pager.getResources().getDimensionPixelSize(heights[page]), pager.getLayoutParams().height);
        }
        // The banner fragment is the catalogue's first child fragment.
        CatalogBannerFragment banner = (CatalogBannerFragment) CatalogFragment.getInstance().getChildFragmentManager().getFragments().get(0);
        pager.setCurrentItem(2);
        // From the last page, 2, an interval of 1 makes the next auto scroll wrap round to page 0.
        banner.setAutoScrollInterval(1);
        TestSupport.idleUntil(() -> pager.getCurrentItem() == 0);

        // An interval of 0, and then animations turned off through the global animator duration
        // scale, each leave the pager on page 0 for 1.2 s of looper turns.
        banner.setAutoScrollInterval(0);
        waitMillis(1200);
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        banner.setAutoScrollInterval(1);
        waitMillis(1200);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void tapsTellRecordsResultsAndLinksApart() {
        // Each case pairs a banner link with the expected log. Only the /opac/record/ path gives
        // an id callback, and only the results path a link callback; an /info/ page on the same
        // host is opened like a link to another host, and text that is not a link does nothing.
        String[][] cases = {
                {"https://lib.example.org/opac/record/1234567", "id 1234567"},
                {"https://lib.example.org/info/123456", "open https://lib.example.org/info/123456"},
                {"https://lib.example.org/results?q=a", "link https://lib.example.org/results?q=a"},
                {"https://example.org/events", "open https://example.org/events"},
                {"not a link", ""}};
        for (String[] tap : cases) {
            List<String> seen = new ArrayList<>();
            // The link is spliced into the JSON text unescaped, so a case must not hold a quote or
            // a backslash.
            CatalogBannerItemFragment page = CatalogBannerItemFragment.newInstance(
                    new Gson().fromJson("{\"title\":\"\",\"content\":\"\",\"link\":\"" + tap[0] + "\"}", BannerItem.class));
            page.setListener(new CatalogBannerItemFragment.ItemListener() {
                public void onItemId(String id) { seen.add("id " + id); }
                public void onItemLink(String link) { seen.add("link " + link); }
            });
            // commitNow attaches the page at once, so its view exists for the click on the next
            // line.
            controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            page.getView().findViewById(R.id.image_background).performClick();
            // getNextStartedActivity also takes the intent off the queue, so one case's launch
            // does not show up in the next case.
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (opened != null) seen.add("open " + opened.getDataString());
            // An empty log joins to the empty string, which is what the last case expects.
            assertEquals(tap[1], String.join(",", seen));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
