/*
 * Flattens the catalogue into one list that mixes CatalogEntry and NetworkCatalogEntry objects,
 * and shows each one as a plain TextView styled by the object's class. Clicks on section and
 * record rows go to CatalogView. CatalogPresenter calls setCatalog and then tells the view to
 * update.
 */
package velvitro.reader.catalogue.presenter.adapter;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.catalogue.model.entity.CatalogEntry;
import velvitro.reader.catalogue.model.network.response.NetworkCatalogEntry;
import velvitro.reader.catalogue.view.CatalogView;

/**
 * A row per catalogue section, followed by a row per record of that section.
 */
public class CatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_RECORD = 1;

    private final CatalogView view;
    /**
     * Holds sections and their records in display order. For example, sections with 2 and 1
     * records give [section, record, record, section, record], so positions 0 and 3 are headers.
     */
    private final List<Object> rows = new ArrayList<>();

    public CatalogAdapter(CatalogView view) {
        this.view = view;
    }

    public void setCatalog(List<CatalogEntry> catalog) {
        // Clearing first makes each call replace the catalogue instead of adding to it.
        rows.clear();
        for (CatalogEntry entry : catalog) {
            rows.add(entry);
            rows.addAll(entry.getRecords());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof CatalogEntry ? TYPE_SECTION : TYPE_RECORD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // Padding is given in pixels, so its visible size varies with screen density.
        row.setPadding(32, 24, 32, 24);
        if (viewType == TYPE_SECTION) {
            row.setTypeface(Typeface.DEFAULT_BOLD);
            row.setTextSize(18);
        }
        // RecyclerView.ViewHolder is abstract, which is why an empty anonymous subclass is used.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        Object item = rows.get(position);
        if (item instanceof CatalogEntry) {
            CatalogEntry entry = (CatalogEntry) item;
            row.setText(entry.getTitle());
            // The listener is set again on every bind because a recycled row may have shown a
            // different item before.
            row.setOnClickListener(v -> view.showCatalogEntry(entry));
        } else {
            NetworkCatalogEntry record = (NetworkCatalogEntry) item;
            row.setText(record.getTitle() + " - " + record.getAuthor());
            row.setOnClickListener(v -> view.showNetworkEntry(record));
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
