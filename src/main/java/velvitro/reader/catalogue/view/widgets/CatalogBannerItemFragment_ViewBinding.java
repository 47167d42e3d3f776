/*
 * Binds the banner page's image, title and content views by id and routes image taps to the
 * fragment's onClick; unbind removes that click listener again.
 */
package velvitro.reader.catalogue.view.widgets;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.artai.R;

public class CatalogBannerItemFragment_ViewBinding implements Unbinder {
    private CatalogBannerItemFragment target;
    /**
     * Kept so unbind can detach the listener from the same view.
     */
    private View imageBackgroundView;

    public CatalogBannerItemFragment_ViewBinding(CatalogBannerItemFragment fragment, View source) {
        target = fragment;
        View view;

        view = Utils.findRequiredView(source, R.id.image_background, "field 'imageBackground' and method 'onClick'");
        fragment.imageBackground = Utils.castView(view, R.id.image_background, "field 'imageBackground'", ImageView.class);
        imageBackgroundView = view;
        // The debouncing listener ignores a second tap that arrives before the main thread has
        // handled the first, so a quick double tap opens the banner once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clicked) {
                fragment.onClick(clicked);
            }
        });
        fragment.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
        fragment.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        // Removing the listener stops later taps from reaching the fragment after unbinding.
        imageBackgroundView.setOnClickListener(null);
        target = null;
    }
}
