/*
 * Builds a screen of note and chord buttons from the .ogg assets bundled with the app, and plays
 * the matching sound when a button is tapped. onCreate first scans the asset names into
 * availableNotes, which is indexed by the number before the dot. It then sets the dp-based sizes
 * and calls addNoteSection for three chord groups starting at 120 and eight octaves from 12 to 96,
 * so both the scan and the sizes must be done before any section is built. Each button's
 * NoteClickListener calls playAsset, which makes a new MediaPlayer per tap and hands its release
 * to PlaybackCompletionListener.
 */
package com.obvera.fet.sounds.markone;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.Arrays;

public class MainActivity extends AppCompatActivity {

    private static final String[] NOTE_NAMES = {"C", "C#/Db", "D", "D#/Eb", "E", "F", "F#/Gb", "G", "G#/Ab", "A", "A#/Bb", "B"};
    private static final String[] MINOR_CHORD_NAMES = {"Cm", "C#m/Dbm", "Dm", "D#m/Ebm", "Em", "Fm", "F#m/Gbm", "Gm", "G#m/Abm", "Am", "A#m/Bbm", "Bm"};
    private static final String[] DOMINANT_SEVENTH_NAMES = {"C7", "C#7/Db7", "D7", "D#7/Eb7", "E7", "F7", "F#7/Gb7", "G7", "G#7/Ab7", "A7", "A#7/Bb7", "B7"};

    private LinearLayout octaveContainer;

    private int topPadding, bottomPadding, buttonMinWidth;

    /**
     * One flag per asset number; names outside 0 to 255 throw inside the parse try and are
     * skipped.
     */
    private boolean[] availableNotes = new boolean[256];

    /**
     * Any failure, such as a missing asset, is swallowed, so that tap plays nothing.
     */
    void playAsset(String assetName) {
        try {

            MediaPlayer player = new MediaPlayer();

            AssetFileDescriptor afd = getAssets().openFd(assetName);

            player.setDataSource(
                    afd.getFileDescriptor(),
                    afd.getStartOffset(),
                    afd.getLength()
            );

            // Closed once setDataSource has taken the descriptor, offset and length.
            afd.close();

            // Synchronous prepare, needed before start.
            player.prepare();
            player.setVolume(1f, 1f);
            player.setLooping(false);

            player.setOnCompletionListener(new PlaybackCompletionListener(this, player));

            player.start();

        } catch (Throwable ignore) {
        }
    }

    /**
     * Covers twelve consecutive numbers from leftNote, so Octave 5 at 60 spans 60 to 71, and 61 is
     * labelled "C#/Db" through index 61 - 60 = 1.
     */
    private void addNoteSection(String title, int leftNote) {
        int rightNote = leftNote + 12;

        boolean enable = false;
        for (int i = leftNote; i < rightNote; i++) {
            if (availableNotes[i]) {
                enable = true;
            }
        }

        // A range with no assets adds neither a title nor an empty button row.
        if (!enable) return;

        String[] noteNames = NOTE_NAMES;

        // The table is picked by exact title; any other title keeps the plain note names.
        if (title.equals("Minor chords")) {
            noteNames = MINOR_CHORD_NAMES;
        }

        if (title.equals("Dominant 7th chords")) {
            noteNames = DOMINANT_SEVENTH_NAMES;
        }

        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextAppearance(this, R.style.TextAppearance_AppCompat_Title);
        titleView.setPadding(0, topPadding, 0, bottomPadding);

        FlexboxLayout flexBoxLayout = new FlexboxLayout(this);
        flexBoxLayout.setFlexWrap(FlexWrap.WRAP);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        octaveContainer.addView(titleView, layoutParams);
        octaveContainer.addView(flexBoxLayout, layoutParams);

        for (int i = leftNote; i < rightNote; i++) {

            // Missing notes are skipped, so the row closes up with no gap.
            if (!availableNotes[i]) continue;
            Button button = new AppCompatButton(this);
            button.setText(noteNames[i - leftNote]);
            button.setMinimumWidth(buttonMinWidth);
            button.setAllCaps(false);
            // Keeps the click sound from playing over the note.
            button.setSoundEffectsEnabled(false);
            button.setOnClickListener(new NoteClickListener(this, i));

            flexBoxLayout.addView(button);
        }
    }

    private void loadAvailableNotes() {
        // Clears earlier flags so only the current asset list counts.
        Arrays.fill(availableNotes, false);

        try {
            String[] assets = getAssets().list("");
            if (assets != null) {
                for (String asset : assets) {
                    if (asset.endsWith(".ogg")) {
                        // Sound assets are named by their note number, e.g. "60.ogg"
                        int dot = asset.indexOf('.');
                        String number = asset.substring(0, dot);

                        try {
                            int n = Integer.parseInt(number);
                            availableNotes[n] = true;
                        } catch (Throwable ignore) {
                        }
                    }
                }
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.download).setOnClickListener(new StoreLinkListener(this));

        loadAvailableNotes();

        octaveContainer = findViewById(R.id.octaves);

        // Sizes are in dp: 2.625 gives a 63 px minimum button width.
        float density = AppUtils.getDensity(getResources());

        buttonMinWidth = (int) (24 * density);
        // With a density of 2.625, 4 dp becomes 10.5 and the cast truncates it to 10 px.
        topPadding = (int) (4 * density);
        bottomPadding = (int) (2 * density);

        // Chord groups use numbers 120 to 155, above the octave range of 12 to 107.
        addNoteSection("Major chords", 120);
        addNoteSection("Minor chords", 120 + 12);
        addNoteSection("Dominant 7th chords", 120 + 24);

        addNoteSection("Octave 1", 12);
        addNoteSection("Octave 2", 24);
        addNoteSection("Octave 3", 36);
        addNoteSection("Octave 4", 48);
        addNoteSection("Octave 5", 60);
        addNoteSection("Octave 6", 72);
        addNoteSection("Octave 7", 84);
        addNoteSection("Octave 8", 96);
    }
}
