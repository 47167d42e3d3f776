/*
 * Tests the history screen that MainActivity.showHistory opens: paging, selection and deletion in
 * edit mode, offline listing from the local store, and a user with no history. Rows come from a
 * LibraryServer over stubs/data, and loaded rows are kept in the VisualizationDao of App's
 * database, so tests wait on either the adapter count or the store's size. setUp clears singletons
 * and starts the server, and each test then calls showHistory, which fills screen, list and
 * adapter.
 */
package velvitro.reader.visualization.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import es.velvitro.artai.R;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.LibraryServer;
import velvitro.reader.TestSupport;
import velvitro.reader.base.view.App;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.visualization.model.data.VisualizationDao;
import velvitro.reader.visualization.model.data.VisualizationEntity;
import velvitro.reader.visualization.model.network.response.VisualizationResponseItem;
import velvitro.reader.visualization.presenter.adapter.VisualizationAdapter;

@RunWith(RobolectricTestRunner.class)
public class VisualizationFragmentTest {

    private LibraryServer server;
    private ActivityController<MainActivity> controller;
    private View screen;
    private RecyclerView list;
    private VisualizationAdapter adapter;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.serve(new File("stubs/data"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void showHistory() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().showHistory();
        // Waits for the fragment's view, since it may not exist right after showHistory returns.
        TestSupport.idleUntil(() -> historyView() != null);
        screen = historyView();
        list = screen.findViewById(R.id.visualization_list);
        adapter = (VisualizationAdapter) list.getAdapter();
    }

    private View historyView() {
        // Scans the activity's fragments for the VisualizationFragment and gives its view, or null
        // before it is there.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VisualizationFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    @Test
    public void listsPagesAndHidesSelectedRows() throws Exception {
        VisualizationDao dao = App.getDatabase().getVisualizationDao();
        showHistory();
        // The first page is 20 rows, and the store holds the same 20.
        TestSupport.idleUntil(() -> adapter.getItemCount() == 20);
        assertEquals(20, dao.getAll().size());

        // onLoadMore is called directly with page size 20 from position 20; the server's next page
        // adds two rows.
        adapter.onLoadMore(20, 20);
        TestSupport.idleUntil(() -> adapter.getItemCount() == 22);
        assertEquals(View.GONE, screen.findViewById(R.id.circle_progress).getVisibility());

        // visualization_edit toggles edit mode, in which a click selects a row.
        screen.findViewById(R.id.visualization_edit).performClick();
        TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // A long press: the down event at time 0, then one second of looper time so the long-press
        // callback fires, then the up event at 1000 ms. This selects row 1 as well.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The title counts selected rows: 2 after the click and the long press, then 1 once a
        // click deselects row 1.
        assertEquals("2 selected", controller.get().getTitle().toString());
        row.performClick();
        assertEquals("1 selected", controller.get().getTitle().toString());
        screen.findViewById(R.id.visualization_delete).performClick();
        // Deleting the one selected row, row 0, leaves 21 rows with h2 now first.
        TestSupport.idleUntil(() -> adapter.getItemCount() == 21);
        assertEquals("h2", ((VisualizationEntity) adapter.getItem(0)).getId());

        // The id here, H2, differs in case from the listed h2, and the count still drops by one to
        // 20.
        adapter.removeVisualization(new Gson().fromJson("{\"id\":\"H2\"}", VisualizationResponseItem.class));
        assertEquals(20, adapter.getItemCount());

        // still in edit mode: the page arrives (the store holds it) but is not listed
        adapter.onLoadMore(20, 20);
        // The store's size is waited on because the adapter count stays at 20 whether or not the
        // page has arrived.
        TestSupport.idleUntil(() -> dao.getAll().size() == 1);
        assertEquals(20, adapter.getItemCount());

        // leaving edit mode reloads the first page over rows 0..19
        screen.findViewById(R.id.visualization_edit).performClick();
        // Again the store is waited on, since the adapter shows 20 both before and after the
        // reload.
        TestSupport.idleUntil(() -> dao.getAll().size() == 20);
        assertEquals(20, adapter.getItemCount());
        assertEquals("h2", ((VisualizationEntity) adapter.getItem(0)).getId());
    }

    @Test
    public void offlineListsStoredRowsAndShowsNoConnection() throws Exception {
        showHistory();
        TestSupport.idleUntil(() -> adapter.getItemCount() == 20);
        // The first, online run fills the store; the activity is destroyed before going offline.
        controller.destroy();

        server.stop();
        // A null active network makes the device report no connection, on top of the stopped
        // server.
        shadowOf((ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // Reset again so the rebuilt activity does not reuse singletons from the first run.
        TestSupport.reset();
        showHistory();
        // The 20 rows now come from the store, and the no-connection view is shown.
        TestSupport.idleUntil(() -> adapter.getItemCount() == 20);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.visualization_no_connection).getVisibility());
    }

    @Test
    public void userWithoutHistorySeesEmptyLabel() throws Exception {
        // The user_id preference is set to nobody, a user this test expects to have no history.
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("user_id", "nobody").commit();
        VisualizationDao dao = App.getDatabase().getVisualizationDao();
        // A stored row that must be gone once the load finishes; waiting until the store is empty
        // shows the empty answer replaced it.
        dao.insert(new VisualizationEntity("old", "1", "1", "Old", "", "", "epub", 1));
        showHistory();
        TestSupport.idleUntil(() -> dao.getAll().isEmpty());
        // The empty label is shown and the list has no rows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.visualization_empty).getVisibility());
        assertEquals(0, adapter.getItemCount());
    }
}
