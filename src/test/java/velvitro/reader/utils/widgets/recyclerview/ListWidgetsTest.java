/*
 * Lays out a PaginationRecyclerView and a plain RecyclerView with a SpacingItemDecoration, each in
 * a throwaway activity over a fixed 20-row adapter. It checks when the paginated list asks for
 * more rows and which edge offsets the decoration gives. Rows is also the load-more listener and
 * logs each position it is asked for into requests.
 */
package velvitro.reader.utils.widgets.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;

@RunWith(RobolectricTestRunner.class)
public class ListWidgetsTest {

    private final List<Integer> requests = new ArrayList<>();

    /**
     * The list is never given a listener of its own, yet requests still fill, so
     * PaginationRecyclerView reaches onLoadMore through its adapter.
     */
    private class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PaginationRecyclerView.OnLoadMoreListener {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            // Fixed 100 by 100 rows keep the layout independent of content.
            row.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 20;
        }

        @Override
        public void onLoadMore(int pageSize, int nextLoadPosition) {
            requests.add(nextLoadPosition);
        }
    }

    private <T extends RecyclerView> T layOut(T list, int orientation) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list.setLayoutManager(new LinearLayoutManager(activity, orientation, false));
        list.setAdapter(new Rows());
        activity.setContentView(list);
        // Idling the main looper lets the pending layout pass run, so views exist for the
        // positions on screen.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void asksForTheNextPageNearTheEndOnce() {
        PaginationRecyclerView list = layOut(new PaginationRecyclerView(App.getContext()), RecyclerView.VERTICAL);
        // onScrolled is called directly to run the list's check without a real scroll; near the
        // top of the 20 rows nothing is requested.
        list.onScrolled(0, 10);
        assertEquals(0, requests.size());

        list.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrolled(0, 10);
        // Once the last row is laid out, one request comes for position 20, just past the 20 rows,
        // and the next load position moves on by 20 to 40.
        assertEquals(List.of(20), requests);
        assertEquals(40, list.nextLoadPosition);
    }

    @Test
    public void centresTheFirstAndLastItems() {
        RecyclerView list = layOut(new RecyclerView(App.getContext()), RecyclerView.HORIZONTAL);
        list.addItemDecoration(new SpacingItemDecoration(20));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.LayoutManager layout = list.getLayoutManager();
        // With spacing 20, the first item's left offset is half the screen width less half the
        // spacing: on a 1080-pixel-wide screen that is 540 - 10 = 530, and the last item's right
        // offset is 525.
        int edge = App.getScreenWidth() / 2 - 10;
        assertEquals(edge, layout.getLeftDecorationWidth(layout.findViewByPosition(0)));
        // Inner items get no net offset: their left and right widths add up to 0.
        assertEquals(0, layout.getLeftDecorationWidth(layout.findViewByPosition(1)) + layout.getRightDecorationWidth(layout.findViewByPosition(1)));

        // findViewByPosition finds only laid-out views, so the list is scrolled to 19 before the
        // last item is measured.
        list.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        // The last item is not the first position: it gets a quarter of the spacing less.
        assertEquals(edge - 5, layout.getRightDecorationWidth(layout.findViewByPosition(19)));
    }
}
