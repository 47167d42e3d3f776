/*
 * Abstract holder that BaseRecyclerAdapter casts every holder to. The adapter calls select or
 * unselect on bind, and toggleSelection followed by isItemSelected on a click.
 */
package velvitro.reader.utils.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row that shows whether it is selected.
 */
public abstract class SelectableViewHolder extends RecyclerView.ViewHolder {

    public SelectableViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void resetSelection();

    public abstract void select();

    public abstract void unselect();

    public abstract void toggleSelection();

    public abstract boolean isItemSelected();
}
