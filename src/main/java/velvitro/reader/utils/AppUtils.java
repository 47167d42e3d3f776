/*
 * Static helpers built on the app context: URL checking, an accessibility-based auto-scroll
 * choice, HTML-to-text conversion and the list page size.
 */
package velvitro.reader.utils;

import android.provider.Settings;
import android.text.Html;
import android.util.Patterns;
import android.view.accessibility.AccessibilityManager;

import velvitro.reader.base.view.App;

public class AppUtils {

    /**
     * Returned by getPageSize.
     */
    private static final int PAGE_SIZE = 20;

    public static boolean isValidUrl(String url) {
        // Null gives false. matches needs the whole string to fit WEB_URL, so text around a URL
        // fails.
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * True when the system asks for no animation or touch exploration is on.
     */
    public static boolean shouldAvoidAutoScroll() {
        // The default of 1 applies when the setting is absent, so only an explicit 0 counts as
        // animations being off.
        float animatorScale = Settings.Global.getFloat(App.getContext().getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        AccessibilityManager accessibility = (AccessibilityManager) App.getContext().getSystemService(App.ACCESSIBILITY_SERVICE);
        return animatorScale == 0f || accessibility.isTouchExplorationEnabled();
    }

    /**
     * Server texts may hold HTML entities and tags: gives the plain text, "" for null.
     */
    public static String formatText(String text) {
        // For example, "Tom &amp; Jerry <b>!</b>" becomes "Tom & Jerry !".
        return text == null ? "" : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    public static int getPageSize() {
        return PAGE_SIZE;
    }
}
