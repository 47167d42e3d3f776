/*
 * View holder for one visualization row: it fills the row's text, thumbnail, format icon and date,
 * keeps selection state on the thumbnail view, and turns taps into ItemClickListener calls.
 * ButterKnife.bind in the constructor sets the annotated view fields and the click handling, so
 * the setters work only after construction. The selection overrides delegate to the thumbnail,
 * which holds the selected state.
 */
package velvitro.reader.visualization.presenter.adapter.model;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.artai.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import velvitro.reader.base.view.App;
import velvitro.reader.library.model.data.format.BookFormat;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.adapter.holder.SelectableViewHolder;
import velvitro.reader.utils.widgets.SelectableImageView;
import velvitro.reader.visualization.presenter.VisualizationCallbacks;

public class VisualizationRowViewHolder extends SelectableViewHolder {

    /**
     * Date format taken from the app, used only by setDate.
     */
    private SimpleDateFormat dateFormat;
    
    @BindView(R.id.visualization_thumbnail)
        SelectableImageView visualizationThumbnail;

    @BindView(R.id.visualization_title)
        TextView visualizationTitle;

    @BindView(R.id.visualization_author)
        TextView visualizationAuthor;

    @BindView(R.id.visualization_label_status)
        TextView visualizationLabelStatus;

    @BindView(R.id.visualization_date)
        TextView visualizationDate;

    @BindView(R.id.container_list_item)
        ConstraintLayout containerListItem;

    @BindView(R.id.visualization_format)
        AppCompatImageView visualizationFormat;

    private final VisualizationCallbacks.ItemClickListener listener;

    public VisualizationRowViewHolder(View view, VisualizationCallbacks.ItemClickListener listener) {
        super(view);
        // Must run before any setter touches a view field; it also attaches onClick to the
        // thumbnail and the container.
        ButterKnife.bind(this, view);
        this.listener = listener;
        dateFormat = App.getDateFormat();
    }

    public void setThumbnail(String thumbnail) {
        // An empty string shows the bundled placeholder drawable; a null string throws here.
        if (thumbnail.isEmpty()) {
            visualizationThumbnail.setSelectableImageResource(R.drawable.acsm_thumbnail);
        } else {
            visualizationThumbnail.setSelectableImage(thumbnail);
        }
    }

    public void setTitle(String title) {
        visualizationTitle.setText(AppUtils.formatText(title));
        // The title also serves as the thumbnail's content description for accessibility services.
        visualizationThumbnail.setContentDescription(title);
    }

    public void setAuthor(String author) {
        visualizationAuthor.setText(AppUtils.formatText(author));
    }

    public void setDate(long date) {
        // A date of zero or less empties the date field.
        if (date > 0) {
            // Date reads the value as milliseconds since the epoch.
            visualizationDate.setText(dateFormat.format(new Date(date)));
        } else {
            visualizationDate.setText("");
        }
    }

    public void setFormat(BookFormat format) {
        // A format without an icon (resource id 0 or less) gets INVISIBLE, which keeps the icon's
        // space in the layout.
        if (format.getIconResource() > 0) {
            visualizationFormat.setVisibility(View.VISIBLE);
            visualizationFormat.setImageResource(format.getIconResource());
        } else {
            visualizationFormat.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void resetSelection() {
        // Same effect as unselect: both clear the thumbnail's selection.
        visualizationThumbnail.clearSelection();
    }

    @Override
    public void select() {
        visualizationThumbnail.select();
    }

    @Override
    public void unselect() {
        visualizationThumbnail.clearSelection();
    }

    @Override
    public void toggleSelection() {
        visualizationThumbnail.toggleSelection();
    }

    @Override
    public boolean isItemSelected() {
        return visualizationThumbnail.isSelected();
    }

    @OnClick({R.id.visualization_thumbnail, R.id.container_list_item})
    public void onClick(View v) {
        // Any view other than the thumbnail, here the container, counts as a row tap. Both paths
        // pass itemView instead of the tapped view, so the listener can read the entity tag from
        // it.
        if (v.getId() != R.id.visualization_thumbnail) {
            listener.onItemClick(itemView, R.plurals.STRING_PLURAL_TITLE);
        } else {
            listener.onThumbnailClick(itemView, R.plurals.STRING_PLURAL_TITLE);
        }
    }
}
