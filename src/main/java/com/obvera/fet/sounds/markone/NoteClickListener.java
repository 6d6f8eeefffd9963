/*
 * Click handler bound to one note number; a tap plays that number plus ".ogg", so 60 plays
 * "60.ogg", through playAsset.
 */
package com.obvera.fet.sounds.markone;

import android.view.View;

class NoteClickListener implements View.OnClickListener {

    final MainActivity activity;
    final int note;

    NoteClickListener(MainActivity activity, int note) {
        this.activity = activity;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        activity.playAsset(note + ".ogg");
    }
}
