/*
 * Frees each one-shot player that playAsset creates: when playback finishes, the player passed to
 * the constructor is released.
 */
package com.obvera.fet.sounds.markone;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final MainActivity activity;
    final MediaPlayer player;

    PlaybackCompletionListener(MainActivity activity, MediaPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.release();
    }
}
