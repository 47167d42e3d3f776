/*
 * ImageView whose selected state drives a tint: every selection path goes through setSelected,
 * which sets or clears a color filter. Images load either from a URL through GlideHelper or from a
 * drawable resource.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import velvitro.reader.utils.glide.GlideHelper;

/**
 * An image that can be selected; a selected image is tinted.
 */
public class SelectableImageView extends AppCompatImageView {

    /**
     * Passed to setColorFilter as an ARGB color.
     */
    private static final int SELECTED_TINT = 0x993F51B5;

    public SelectableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectableImage(String url) {
        GlideHelper.getInstance().loadImage(url, this);
    }

    public void setSelectableImageResource(int resId) {
        setImageResource(resId);
    }

    @Override
    public void setSelected(boolean selected) {
        // super runs first, so isSelected already reports the new state, which toggleSelection
        // relies on.
        super.setSelected(selected);
        if (selected) {
            // SRC_ATOP paints the tint only over the image's non-transparent pixels.
            setColorFilter(SELECTED_TINT, PorterDuff.Mode.SRC_ATOP);
        } else {
            // This removes any color filter on the view, including one set elsewhere.
            clearColorFilter();
        }
    }

    public void select() {
        setSelected(true);
    }

    public void clearSelection() {
        setSelected(false);
    }

    public void toggleSelection() {
        setSelected(!isSelected());
    }
}
