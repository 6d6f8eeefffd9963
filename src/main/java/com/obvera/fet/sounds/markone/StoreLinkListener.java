/*
 * Click handler for the download button; it passes the activity and a fixed store listing address
 * to AppUtils.openUrl.
 */
package com.obvera.fet.sounds.markone;

import android.view.View;

class StoreLinkListener implements View.OnClickListener {

    final MainActivity activity;

    StoreLinkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openUrl(activity, "https://play.google.com/store/apps/details?id=com.example.trainer");
    }
}
