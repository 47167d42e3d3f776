/*
 * Inflates and binds visualization rows and forwards row events to VisualizationPresenter. It
 * implements OnLoadMoreListener, so a PaginationRecyclerView given this adapter sends its page
 * requests here, and they go on to presenter.loadPage. Loaded pages come back through addPage. A
 * row tap opens the entity tagged on the row, and a long press uses the inherited thumbnail click
 * handling. Deletions raised by BaseRecyclerAdapter become hide requests, and their confirmations
 * remove rows by id.
 */
package velvitro.reader.visualization.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.artai.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.library.model.data.format.BookFormat;
import velvitro.reader.utils.adapter.BaseRecyclerAdapter;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;
import velvitro.reader.visualization.model.data.VisualizationEntity;
import velvitro.reader.visualization.model.network.response.VisualizationResponseItem;
import velvitro.reader.visualization.presenter.VisualizationCallbacks;
import velvitro.reader.visualization.presenter.VisualizationPresenter;
import velvitro.reader.visualization.presenter.adapter.model.VisualizationRowViewHolder;

public class VisualizationAdapter extends BaseRecyclerAdapter implements VisualizationCallbacks.ItemClickListener, PaginationRecyclerView.OnLoadMoreListener {

    private final VisualizationPresenter presenter;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindRow((VisualizationRowViewHolder) holder, i);
    }

    public VisualizationAdapter(VisualizationPresenter presenter) {
        this.presenter = presenter;
    }

    public VisualizationRowViewHolder createRowViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.visualization_list_item_layout, parent, false);
        return new VisualizationRowViewHolder(v, this);
    }

    public void bindRow(VisualizationRowViewHolder holder, int position) {
        if (getItem(position) != null) {
            VisualizationEntity currentItem = (VisualizationEntity) getItem(position);

            // The tag holds the entity last bound to this holder. Binding is skipped when that
            // same object instance is already shown, which compares references, not contents.
            // onRowClick reads the entity back from this tag.
            if (holder.itemView.getTag() != currentItem) {
                holder.setThumbnail(currentItem.getThumbnail());
                holder.setTitle(currentItem.getTitle());
                holder.setAuthor(currentItem.getAuthor());

                BookFormat format = new BookFormat(currentItem.getFormat());
                holder.setFormat(format);
                holder.setDate(currentItem.getDate());

                holder.itemView.setTag(currentItem);
                // Set in the same step as the tag, so a holder that gets a new entity also gets a
                // new long-press handler.
                holder.itemView.setOnLongClickListener(v -> onRowLongClick(holder, v));
            }
        }
    }

    private boolean onRowLongClick(VisualizationRowViewHolder holder, View v) {
        // A long press goes down the thumbnail click path. Returning true consumes the event, so
        // no row click follows it.
        onThumbnailClick(holder.itemView, R.plurals.STRING_PLURAL_TITLE);
        return true;
    }

    /**
     * Entry point for loaded pages; offset is the start the page was requested at, which is 0 for
     * the first page and for the offline fallback.
     */
    public synchronized void addPage(int offset, List<VisualizationEntity> items) {
        addItems(offset, items);
    }


    @Override
    public void onLoadMore(int pageSize, int nextLoadPosition) {
        presenter.loadPage(pageSize, nextLoadPosition);
    }

    @Override
    public void onRowClick(View v) {
        // The tag on the row view is the entity that bindRow stored there.
        presenter.onVisualizationSelected((VisualizationEntity) v.getTag());
    }

    @Override
    protected void onSelectionChanged(List items) {
    }

    @Override
    protected void onDeleteItems(List items) {
        // Null entries are dropped before the request. An empty selection still calls
        // hideVisualizations, which shows loading but sends no request.
        List<VisualizationEntity> hideVisualizations = new ArrayList<>();
        for (VisualizationEntity item : ((List<VisualizationEntity>) items)) {
            if (item != null) {
                hideVisualizations.add(item);
            }
        }
        presenter.hideVisualizations(hideVisualizations);
    }

    public void removeVisualization(VisualizationResponseItem visualization) {
        for (int i = 0; i < getItemCount(); i++) {
            VisualizationEntity element = (VisualizationEntity) getItem(i);
            // Matches the hide response's id against each entity's id, ignoring case.
            if (visualization.getId().equalsIgnoreCase(element.getId())) {
                removeItem(i);
            }
        }
    }



}
