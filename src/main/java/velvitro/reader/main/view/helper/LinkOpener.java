/*
 * Opens a link string with an ACTION_VIEW intent started from the application context.
 */
package velvitro.reader.main.view.helper;

import android.content.Intent;
import android.net.Uri;

import velvitro.reader.base.view.App;

/**
 * Opens a link in the app that the system picks for it.
 */
public class LinkOpener {

    private final String link;

    public LinkOpener(String link) {
        this.link = link;
    }

    public void open() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The new-task flag is required because the context is the Application rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getContext().startActivity(intent);
    }
}
