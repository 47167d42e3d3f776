/*
 * Extends RecyclerView so that it requests more pages as the user scrolls near the end of the
 * loaded rows. setAdapter keeps the adapter as the load listener when it implements
 * OnLoadMoreListener. Each onScrolled call compares the visible range with nextLoadPosition. When
 * the thresholds pass, it calls the listener and moves nextLoadPosition one page forward. The
 * layout manager must be a LinearLayoutManager, because onScrolled casts to it.
 */
package velvitro.reader.utils.widgets.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import velvitro.reader.utils.AppUtils;

public class PaginationRecyclerView extends RecyclerView {
    /**
     * Read once when the class loads; it is both the size of each request and the step added to
     * nextLoadPosition.
     */
    public static final int pageSize = AppUtils.getPageSize();

    PaginationRecyclerView.OnLoadMoreListener listener;

    /**
     * Start offset of the next page to request; it grows only by pageSize steps in onScrolled or
     * through setNextLoadPosition.
     */
    public int nextLoadPosition = pageSize;

    private boolean partialPage;

    public PaginationRecyclerView(Context context) {
        super(context);
    }

    public PaginationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaginationRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof PaginationRecyclerView.OnLoadMoreListener) {
            listener = ((PaginationRecyclerView.OnLoadMoreListener) adapter);
        }
    }

    public void setNextLoadPosition(int position) {
        nextLoadPosition = position;
    }


    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        int visibleItemCount = getLayoutManager().getChildCount();
        int totalItemCount = getLayoutManager().getItemCount();

        partialPage = totalItemCount < pageSize;

        int currentFirstVisible = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        int currentLastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();

        // Request the next page once the end of the loaded items comes into view
        if (currentLastVisible > nextLoadPosition - 3 && (currentFirstVisible + visibleItemCount) >= (totalItemCount - 3) && currentFirstVisible >= 0 && totalItemCount >= pageSize - 3) {
            // Worked example with pageSize 20 and nextLoadPosition 20: at least 17 items must be
            // loaded, the last visible position must pass 17 and the visible range must reach
            // within three of the total. The listener then gets (20, 20) and nextLoadPosition
            // becomes 40, so the same start is not requested again.
            if (listener != null) {
                listener.onLoadMore(pageSize, nextLoadPosition);
            }
            // Advances even when no listener is set.
            nextLoadPosition += pageSize;
        }

    }


    public interface OnLoadMoreListener {
        void onLoadMore(int pageSize, int nextLoadPosition);
    }
}
