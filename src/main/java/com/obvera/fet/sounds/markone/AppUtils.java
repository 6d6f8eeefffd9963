/*
 * Static helpers that read the display's density scale and hand a URL to whichever activity
 * handles ACTION_VIEW.
 */
package com.obvera.fet.sounds.markone;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

class AppUtils {

    static float getDensity(Resources resources) {
        return resources.getDisplayMetrics().density;
    }

    static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
