/*
 * Drives the activity through Robolectric and checks the store link, the order of section titles
 * and button rows, and sound playback. The shadow hooks in launch are set before the activity is
 * built. As a result, every MediaPlayer it creates is recorded, and every asset data source gets a
 * key from its start offset, which asset() rebuilds for comparison.
 */
package com.obvera.fet.sounds.markone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts MainActivity under Robolectric as Android would, with the shipped assets. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final List<MediaPlayer> players = new ArrayList<>();
    private MainActivity activity;
    private LinearLayout octaves;

    @Before
    public void launch() {
        // Assets share one package file, so a source's key comes from its start offset alone, and
        // the source a player was given compares equal to asset() for the same name.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
        // Every clip reports a 1000 ms duration with no preparation delay, so playback finishes
        // once the main looper idles one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Players are kept in creation order, so index 0 belongs to the first tap.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        octaves = activity.findViewById(R.id.octaves);
    }

    private Button button(int section, int index) {
        // Children alternate title and button row, so section s has its row at 2s+1; section 7 is
        // child 15.
        return (Button) ((ViewGroup) octaves.getChildAt(2 * section + 1)).getChildAt(index);
    }

    private DataSource asset(String name) throws IOException {
        // Try-with-resources closes the descriptor once the key is built.
        try (AssetFileDescriptor afd = activity.getAssets().openFd(name)) {
            return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        }
    }

    @Test
    public void downloadOpensTheStorePage() {
        activity.findViewById(R.id.download).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.trainer", intent.getDataString());
    }

    @Test
    public void sectionsComeInOrderWithTheirOwnLabels() {
        // Eleven sections, each a title plus a row, give 22 children.
        assertEquals(22, octaves.getChildCount());
        for (int section = 0; section < 11; section++) {
            // Chord groups fill sections 0 to 2, and from section 3 octaves count from 1, so
            // section 7 reads Octave 5.
            String title = section < 3
                    ? new String[]{"Major chords", "Minor chords", "Dominant 7th chords"}[section]
                    : "Octave " + (section - 2);
            assertEquals(title, ((TextView) octaves.getChildAt(2 * section)).getText().toString());
            assertEquals(12, ((ViewGroup) octaves.getChildAt(2 * section + 1)).getChildCount());
        }
        assertEquals("C", button(0, 0).getText().toString());
        assertEquals("C#m/Dbm", button(1, 1).getText().toString());
        assertEquals("B7", button(2, 11).getText().toString());
        assertEquals("C", button(7, 0).getText().toString());
    }

    @Test
    public void eachTapPlaysItsOwnSoundAndReleasesThePlayerWhenItEnds() throws IOException {
        button(7, 0).performClick();
        button(1, 1).performClick();

        assertEquals(2, players.size());
        assertEquals(asset("60.ogg"), shadowOf(players.get(0)).getDataSource());
        assertEquals(asset("133.ogg"), shadowOf(players.get(1)).getDataSource());
        assertEquals(State.STARTED, shadowOf(players.get(0)).getState());
        assertEquals(State.STARTED, shadowOf(players.get(1)).getState());

        // One second covers the 1000 ms duration, letting both completions run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // END is reached only through release(), so each player is released when its clip
        // completes.
        assertEquals(State.END, shadowOf(players.get(0)).getState());
        assertEquals(State.END, shadowOf(players.get(1)).getState());
    }

    @Test
    public void aSoundThatFailsToLoadIsSkippedAndTheNextTapStillPlays() throws IOException {
        // Any player given this source now throws, as if the file were unreadable.
        ShadowMediaPlayer.addException(asset("61.ogg"), new IOException("unreadable"));

        button(7, 1).performClick();
        button(7, 0).performClick();

        // The failed player stays IDLE, while the next tap still gets a fresh started player.
        assertEquals(State.IDLE, shadowOf(players.get(0)).getState());
        assertEquals(State.STARTED, shadowOf(players.get(1)).getState());
    }
}
