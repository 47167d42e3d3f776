/*
 * Base adapter holding the rows and a separate list of selected rows, matched by equals. In edit
 * mode a row click toggles its holder and updates the selected list, while leaving edit mode or
 * deleting clears the selection. Every selection change updates the activity title and hands a
 * copy of the selection to the subclass. Subclasses bind content in onBindViewHolder(holder,
 * position) and must use SelectableViewHolder holders. The adapter must be attached to a
 * RecyclerView whose context is an Activity before any click in edit mode.
 */
package velvitro.reader.utils.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.utils.adapter.holder.SelectableViewHolder;

/**
 * Rows placed page by page at their offsets, and a selection made in edit mode. While rows are
 * selected the activity's title gives their count; it comes back when the selection empties.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows by position; addItems fills this list page by page.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Selected row objects matched by equals, so equal rows all show as selected when bound.
     */
    private final List<Object> selected = new ArrayList<>();
    private RecyclerView recyclerView;
    private boolean editMode;
    /**
     * Plurals resource id from the latest click, used to format the count in the title.
     */
    private int pluralsRes;
    /**
     * Activity title saved when the first row is selected; null while nothing is selected.
     */
    private CharSequence title;

    public abstract void onRowClick(View v);

    protected abstract void onSelectionChanged(List items);

    protected abstract void onDeleteItems(List items);

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Row offset + i is replaced when it exists, else the item is appended.
     */
    public void addItems(int offset, List<?> page) {
        // For example, with 25 rows, offset 20 and a 10-item page, rows 20–24 are replaced and
        // five rows appended, giving 30. An offset past the end only appends, so the page lands
        // before that offset.
        for (int i = 0; i < page.size(); i++) {
            if (offset + i < items.size()) {
                items.set(offset + i, page.get(i));
            } else {
                items.add(page.get(i));
            }
        }
        // A whole-list refresh, since replacements and appends can both happen.
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // The selection list is not changed here, so a removed row's object stays in it.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Entering edit mode keeps any selection; leaving it clears the selection and restores the
        // title.
        if (!editMode) {
            clearSelection();
        }
    }

    /**
     * In edit mode toggles the row's selection, else opens the row.
     */
    public void onItemClick(View itemView, int pluralsRes) {
        if (!editMode) {
            onRowClick(itemView);
            return;
        }
        // The holder found for the clicked view gives the adapter position, and that position
        // picks the item.
        SelectableViewHolder holder = (SelectableViewHolder) recyclerView.findContainingViewHolder(itemView);
        // The toggle runs first, so isItemSelected below reads the new state.
        holder.toggleSelection();
        Object item = getItem(holder.getBindingAdapterPosition());
        if (holder.isItemSelected()) {
            selected.add(item);
        } else {
            selected.remove(item);
        }
        // Stored before selectionChanged, which formats the title with it.
        this.pluralsRes = pluralsRes;
        selectionChanged();
    }

    public void onThumbnailClick(View itemView, int pluralsRes) {
        // A thumbnail click behaves exactly like a row click.
        onItemClick(itemView, pluralsRes);
    }

    public void deleteSelectedItems() {
        if (!selected.isEmpty()) {
            // The subclass gets a copy, so clearing the selection right after does not empty the
            // list it received.
            onDeleteItems(new ArrayList<>(selected));
            clearSelection();
        }
    }

    private void clearSelection() {
        selected.clear();
        // A full refresh makes onBindViewHolder unselect every visible holder.
        notifyDataSetChanged();
        selectionChanged();
    }

    private void selectionChanged() {
        // This cast requires the RecyclerView's context to be an Activity.
        Activity activity = (Activity) recyclerView.getContext();
        int count = selected.size();
        if (count > 0) {
            // The title is saved only once, so the title shown before selecting returns even after
            // several count updates.
            if (title == null) {
                title = activity.getTitle();
            }
            // For example, a count of 3 is passed both as the quantity and as the format argument.
            activity.setTitle(activity.getResources().getQuantityString(pluralsRes, count, count));
        } else if (title != null) {
            // Runs once per emptying: title is reset to null so later empty states leave the
            // current title alone.
            activity.setTitle(title);
            title = null;
        }
        // A copy is passed, so the subclass's list does not change with later clicks.
        onSelectionChanged(new ArrayList<>(selected));
    }

    /** A bound row shows its own selection state, whichever row the holder showed before. */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // super calls the two-argument onBindViewHolder the subclass implements, so content is
        // bound before the selection state is applied.
        super.onBindViewHolder(holder, position, payloads);
        if (selected.contains(getItem(position))) {
            ((SelectableViewHolder) holder).select();
        } else {
            ((SelectableViewHolder) holder).unselect();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Kept for findContainingViewHolder and for the activity context in selectionChanged.
        this.recyclerView = recyclerView;
    }
}
