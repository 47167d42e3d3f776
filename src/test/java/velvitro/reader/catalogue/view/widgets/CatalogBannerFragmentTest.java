package velvitro.reader.catalogue.view.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import es.velvitro.artai.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.LibraryServer;
import velvitro.reader.TestSupport;
import velvitro.reader.catalogue.view.CatalogFragment;
import velvitro.reader.main.model.network.response.BannerItem;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.ReaderApp;

@RunWith(RobolectricTestRunner.class)
public class CatalogBannerFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private LibraryServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    private ViewPager startPager(File data, int pages) throws Exception {
        server = TestSupport.serve(data);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idleUntil(() -> {
            ViewPager pager = controller.get().findViewById(R.id.banner_viewpager);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() == pages;
        });
        return controller.get().findViewById(R.id.banner_viewpager);
    }

    private CatalogBannerFragment banner() {
        return (CatalogBannerFragment) CatalogFragment.getInstance().getChildFragmentManager().getFragments().get(0);
    }

    private void waitMillis(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void showsTheSettingsBannersAndOpensTheTappedRecord() throws Exception {
        ViewPager pager = startPager(new File("stubs/data"), 3);
        TextView title = pager.getChildAt(0).findViewById(butterknife.R.id.title);
        assertEquals(ReaderApp.getInstance().getSettings().getBanners().get(0).getTitle(), title.getText().toString());

        pager.getChildAt(0).findViewById(R.id.image_background).performClick();
        TestSupport.idleUntil(() -> controller.get().getSupportFragmentManager().getBackStackEntryCount() == 1);
        assertEquals("1234567", ((TextView) controller.get().getSupportFragmentManager().getFragments().get(1).getView()).getText());
    }

    @Test
    public void heightFollowsTitleAndContentAndAutoScrollWraps() throws Exception {
        ViewPager pager = startPager(new File("stubs/data"), 3);
        int[] heights = {R.dimen.catalog_banner_dimen_content, R.dimen.catalog_banner_dimen_title, R.dimen.catalog_banner_dimen};
        for (int page : new int[]{1, 2, 0}) {
            pager.setCurrentItem(page);
            assertEquals(pager.getResources().getDimensionPixelSize(heights[page]), pager.getLayoutParams().height);
        }
        pager.setCurrentItem(2);
        banner().setAutoScrollInterval(1);
        TestSupport.idleUntil(() -> pager.getCurrentItem() == 0);
    }

    @Test
    public void noAutoScrollForShortTimesOrWithoutAnimation() throws Exception {
        File data = folder.newFolder();
        Files.writeString(new File(data, "settings.json").toPath(),
                "{\"banners\":[{\"title\":\"a\",\"content\":\"\",\"link\":\"\",\"time\":0},{\"title\":\"b\",\"content\":\"\",\"link\":\"\",\"time\":0}]}");
        ViewPager pager = startPager(data, 2);
        waitMillis(1500);
        assertEquals(0, pager.getCurrentItem());

        Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        banner().setAutoScrollInterval(1);
        waitMillis(1500);
        assertEquals(0, pager.getCurrentItem());

        Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        banner().setAutoScrollInterval(1);
        TestSupport.idleUntil(() -> pager.getCurrentItem() == 1);
    }

    @Test
    public void tapsTellRecordsResultsAndLinksApart() throws Exception {
        server = TestSupport.serve(folder.newFolder());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppCompatActivity activity = controller.get();
        String[][] cases = {
                {"https://lib.example.org/opac/record/1234567", "id 1234567"},
                {"https://lib.example.org/info/123456", "open https://lib.example.org/info/123456"},
                {"https://lib.example.org/results?q=a", "link https://lib.example.org/results?q=a"},
                {"https://example.org/events", "open https://example.org/events"},
                {"not a link", ""}};
        for (String[] tap : cases) {
            List<String> seen = new ArrayList<>();
            BannerItem item = new Gson().fromJson("{\"title\":\"\",\"content\":\"\",\"link\":\"" + tap[0] + "\"}", BannerItem.class);
            CatalogBannerItemFragment page = CatalogBannerItemFragment.newInstance(item);
            page.setListener(new CatalogBannerItemFragment.ItemListener() {
                public void onItemId(String id) { seen.add("id " + id); }
                public void onItemLink(String link) { seen.add("link " + link); }
            });
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            page.getView().findViewById(R.id.image_background).performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (opened != null) seen.add("open " + opened.getDataString());
            assertEquals(tap[1], String.join(",", seen));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
