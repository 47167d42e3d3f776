/*
 * Binds a VisualizationRowViewHolder's fields to the views of its row layout and routes taps on
 * the thumbnail and the container to the holder's onClick. The constructor looks up each id in the
 * source view and fails when a view is missing or has another type. It keeps the two clickable
 * views so that unbind can detach their listeners and drop the target.
 */
package velvitro.reader.visualization.presenter.adapter.model;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.artai.R;

import velvitro.reader.utils.widgets.SelectableImageView;

public class VisualizationRowViewHolder_ViewBinding implements Unbinder {

    private VisualizationRowViewHolder target;

    private View thumbnailView;
    private View containerView;

    public VisualizationRowViewHolder_ViewBinding(final VisualizationRowViewHolder target, View source) {
        this.target = target;

        // The description string is used in the error raised when the id is missing.
        View view = Utils.findRequiredView(source, R.id.visualization_thumbnail, "field 'visualizationThumbnail' and method 'onClick'");
        target.visualizationThumbnail = Utils.castView(view, R.id.visualization_thumbnail, "field 'visualizationThumbnail'", SelectableImageView.class);
         thumbnailView = view;
         // DebouncingOnClickListener drops a quick repeated tap instead of handling it twice.
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {target.onClick(v);
            }
        });
        target.visualizationTitle = Utils.findRequiredViewAsType(source, R.id.visualization_title, "field 'visualizationTitle'", TextView.class);
        target.visualizationAuthor = Utils.findRequiredViewAsType(source, R.id.visualization_author, "field 'visualizationAuthor'", TextView.class);
        target.visualizationLabelStatus = Utils.findRequiredViewAsType(source, R.id.visualization_label_status, "field 'visualizationLabelStatus'", TextView.class);
        target.visualizationDate = Utils.findRequiredViewAsType(source, R.id.visualization_date, "field 'visualizationDate'", TextView.class);
        // The same local view variable is reused for the container; the thumbnail view is already
        // saved in thumbnailView.
        view = Utils.findRequiredView(source, R.id.container_list_item, "field 'containerListItem' and method 'onClick'");
        target.containerListItem = Utils.castView(view, R.id.container_list_item, "field 'containerListItem'", ConstraintLayout.class);
        containerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.visualizationFormat = Utils.findRequiredViewAsType(source, R.id.visualization_format, "field 'visualizationFormat'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        // Only the click listeners and the target are cleared; the holder's view fields keep their
        // references.
        thumbnailView.setOnClickListener(null);
        containerView.setOnClickListener(null);
        target = null;
    }
}
