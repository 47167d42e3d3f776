/*
 * Lazily created singleton that loads an image URL into an ImageView with Glide, tying the request
 * to the view's lifecycle.
 */
package velvitro.reader.utils.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideHelper {

    private static GlideHelper instance;

    public static GlideHelper getInstance() {
        if (instance == null) instance = new GlideHelper();
        return instance;
    }

    public void loadImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
