/*
 * Drives the catalogue screen against a LibraryServer that serves a catalog.json the test
 * rewrites, and also drives CatalogPresenter alone through a recording view. setUp must run reset
 * before the server and activity start, so that CatalogFragment.getInstance refers to this test's
 * fragment. The catalogue loads off the main thread, so every check on it waits through
 * TestSupport.idleUntil. One section with one record gives two rows: the section title at position
 * 0 and the record at 1.
 */
package velvitro.reader.catalogue.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import velvitro.reader.catalogue.model.entity.CatalogEntry;
import velvitro.reader.catalogue.model.network.response.NetworkCatalogEntry;
import velvitro.reader.catalogue.presenter.CatalogPresenter;
import velvitro.reader.main.model.network.response.Settings;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.record.model.entity.RecordItem;
import velvitro.reader.record.model.network.response.RecordScreenType;
import velvitro.reader.utils.ReaderApp;

@RunWith(RobolectricTestRunner.class)
public class CatalogFragmentTest {

    private static final String SECTION = "{\"title\":\"Novels\",\"link\":\"{server}/results?q=novels\",\"records\":[{\"id\":\"1234567\",\"title\":\"Dune\",\"author\":\"Herbert\"}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private LibraryServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        data = folder.newFolder();
        write("[" + SECTION + "]");
        server = TestSupport.serve(data);
    }

    @After
    public void tearDown() {
        // controller is set only by startList; the presenter-only test never builds the activity.
        if (controller != null) controller.destroy();
        server.stop();
    }

    /**
     * Overwrites catalog.json; the tests rely on the server reading the file again on every
     * request, since refreshes see the new content.
     */
    private void write(String catalog) throws Exception {
        Files.writeString(new File(data, "catalog.json").toPath(), catalog);
    }

    private RecyclerView startList() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = CatalogFragment.getInstance().getView().findViewById(R.id.rvCatalog);
        // The catalogue arrives asynchronously, so the list is read only once the load has filled
        // its adapter.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void listsTheCatalogueFromTheServer() throws Exception {
        RecyclerView list = startList();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Novels", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        View progress = CatalogFragment.getInstance().getView().findViewById(R.id.circle_progress);
        assertEquals(View.GONE, progress.getVisibility());
        CatalogFragment.getInstance().setLoading(true);
        // The new visibility is waited for rather than asserted at once, so it may reach the view
        // through the main looper.
        TestSupport.idleUntil(() -> progress.getVisibility() == View.VISIBLE);
    }

    @Test
    public void sectionsOpenTheirResultsAndRecordsOpenTheRecord() throws Exception {
        RecyclerView list = startList();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The section click started this intent; the expected URL is built from getUrl because the
        // {server} part of the section's link comes back as the server's address.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.getUrl() + "results?q=novels", opened.getDataString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A record click puts a fragment on the back stack and hides the catalogue; fragment 0 is
        // the catalogue and fragment 1 the record, whose view here is a TextView showing the
        // title.
        TestSupport.idleUntil(() -> controller.get().getSupportFragmentManager().getBackStackEntryCount() == 1);
        assertFalse(CatalogFragment.getInstance().isVisible());
        assertEquals("Dune", ((TextView) controller.get().getSupportFragmentManager().getFragments().get(1).getView()).getText());
    }

    @Test
    public void refreshAskedWhileHiddenRunsWhenShownAgain() throws Exception {
        RecyclerView list = startList();
        MainActivity activity = controller.get();
        // Two sections give four rows once reloaded, two per section, which is how the later wait
        // tells that a refresh ran.
        write("[" + SECTION + "," + SECTION + "]");
        activity.showHistory();
        TestSupport.idleUntil(() -> CatalogFragment.getInstance().isHidden());
        // While the history screen is shown, the title is the app name.
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());

        CatalogFragment.getInstance().requestRefresh();
        // Half a second of looper turns gives a refresh time to land; the count staying at 2 shows
        // it was held back while the fragment was hidden.
        long end = System.currentTimeMillis() + 500;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(2, list.getAdapter().getItemCount());

        // clickMenuItem takes a menu item id, so the catalogue's menu item carries
        // R.string.CATALOG as its id; showing the fragment again runs the held refresh, and the
        // count reaches 4.
        shadowOf(activity).clickMenuItem(R.string.CATALOG);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Catalogue", activity.getTitle().toString());
    }

    @Test
    public void aFailedOrEmptyLoadKeepsTheListAndBannersFollowTheSettings() throws Exception {
        // Only updateCatalog and the banner calls are logged. Every load reports one of each, so
        // the log grows by two per load and the waits count in pairs.
        List<String> calls = new ArrayList<>();
        CatalogPresenter presenter = new CatalogPresenter(new CatalogView() {
            public void hideProgress() { }
            public void showCatalogEntry(CatalogEntry catalog) { }
            public void showNetworkEntry(NetworkCatalogEntry catalogEntry) { }
            public void showRecord(RecordItem recordItem, RecordScreenType type) { }
            public void showBanner() { calls.add("banner"); }
            public void hideBanner() { calls.add("no banner"); }
            public void updateCatalog(boolean haveDownloadData) { calls.add("data " + haveDownloadData); }
            public void setLoading(boolean loading) { }
        });
        presenter.loadCatalog();
        TestSupport.idleUntil(() -> calls.size() == 2);
        assertEquals(List.of("data true", "no banner"), calls);

        write("[]");
        presenter.refreshCatalog();
        // Waiting for the empty refresh's pair makes sure it has finished before the server stops,
        // so the next pair belongs to the failed load.
        TestSupport.idleUntil(() -> calls.size() == 4);
        server.stop();
        presenter.refreshCatalog();
        TestSupport.idleUntil(() -> calls.size() == 6);
        // The empty catalogue and the failed request both report no data, and the adapter keeps
        // the two rows of the first load.
        assertEquals(List.of("data false", "no banner"), calls.subList(4, 6));
        assertEquals(2, presenter.getAdapter().getItemCount());

        ReaderApp.getInstance().setSettings(new Gson().fromJson("{\"banners\":[{\"title\":\"t\"}]}", Settings.class));
        // resetCatalog reports synchronously, because the assertion after it runs with no wait:
        // data true and banner from the new settings, while the two rows stay.
        presenter.resetCatalog();
        assertEquals(List.of("data true", "banner"), calls.subList(6, 8));
        assertEquals(2, presenter.getAdapter().getItemCount());
    }
}
