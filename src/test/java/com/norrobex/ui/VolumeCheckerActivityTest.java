/*
 * Tests VolumeCheckerActivity against Robolectric's AudioManager and MediaPlayer shadows. The
 * music volume always starts one step below `ok`, the 85 % threshold. A MediaPlayer info provider
 * counts each data source prepared, which the tests read as narrations. Each test launches a fresh
 * activity and checks the real stream volume together with the start button's label. The tests
 * cover the slider, the volume keys, when narration plays, debug mode and the start button.
 */
package com.norrobex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.SeekBar;

import com.norrobex.App;
import com.norrobex.R;
import com.norrobex.ui.activity.ScanActivity;
import com.norrobex.ui.activity.VolumeCheckerActivity;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class VolumeCheckerActivityTest {

    /**
     * Each call to the media info provider adds one; a test starts with a new count because JUnit
     * creates a new instance per test.
     */
    private final AtomicInteger narrations = new AtomicInteger();
    private AudioManager audio;
    private int max;
    private int ok;

    @Before
    public void setUp() {
        // Each data source the activity prepares reports 500 ms of playback and no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            narrations.incrementAndGet();
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
        audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // This is the lowest whole volume at or above 85 % of max; for example, a max of 15 gives
        // ceil(12.75) = 13.
        ok = (int) Math.ceil(max * 0.85);
        // Starting one step below the threshold makes the button read "no thanks" at launch.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, ok - 1, 0);
    }

    /** The slider sets the music volume and the button reads "ok" from 85 % of the maximum up. */
    @Test
    public void sliderSetsVolumeAndButton() {
        VolumeCheckerActivity activity = launch();
        SeekBar seek = activity.findViewById(R.id.seek_volume);
        // The slider's range is the stream's full range, so each progress value maps straight to a
        // volume step.
        assertEquals(max, seek.getMax());
        assertVolume(activity, ok - 1, R.string.no_thanks);
        seek.setProgress(ok);
        assertVolume(activity, ok, R.string.ok_great);
        seek.setProgress(ok - 1);
        assertVolume(activity, ok - 1, R.string.no_thanks);
    }

    /** The volume keys are consumed and step the volume by a tenth of the maximum. */
    @Test
    public void volumeKeysStepByTenth() {
        VolumeCheckerActivity activity = launch();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The step is max / 10 in integer division; with a max of 15 that is 1, which moves the
        // volume from ok - 1 to ok and the label to "ok great".
        assertVolume(activity, ok - 1 + max / 10, R.string.ok_great);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertVolume(activity, ok - 1, R.string.no_thanks);
    }

    /** The narration plays once per upward crossing of 85 %, not on opening loud nor while staying above. */
    @Test
    public void narrationPlaysOncePerCrossing() {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, ok, 0);
        VolumeCheckerActivity activity = launch();
        SeekBar seek = activity.findViewById(R.id.seek_volume);
        assertVolume(activity, ok, R.string.ok_great);
        // The activity opened already above the threshold, and moving further up is not a
        // crossing, so nothing is counted.
        seek.setProgress(ok + 1);
        assertEquals(0, narrations.get());
        seek.setProgress(ok - 1);
        // Dropping below and coming back up is one upward crossing, so exactly one narration is
        // counted.
        seek.setProgress(ok);
        assertEquals(1, narrations.get());
        // Running the main looper past the reported 500 ms lets the narration finish before the
        // next change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        seek.setProgress(ok + 1);
        assertEquals(1, narrations.get());
    }

    /** In debug mode crossing 85 % plays no narration. */
    @Test
    public void debugModeIsSilent() {
        // Debug mode is set in the repository before launch, so the activity sees it from the
        // start.
        App.getAppComponent().localDataRepository().setDebugMode(true);
        VolumeCheckerActivity activity = launch();
        ((SeekBar) activity.findViewById(R.id.seek_volume)).setProgress(ok);
        assertVolume(activity, ok, R.string.ok_great);
        assertEquals(0, narrations.get());
    }

    /** The start button opens the scan screen and finishes. */
    @Test
    public void startOpensScanAndFinishes() throws InterruptedException {
        VolumeCheckerActivity activity = launch();
        activity.findViewById(R.id.btn_start).performClick();
        // Uses TutorialActivityTest's helper to get the intent that was started and checks that it
        // targets ScanActivity.
        assertEquals(ScanActivity.class.getName(), TutorialActivityTest.awaitStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static VolumeCheckerActivity launch() {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // are ready.
        return Robolectric.buildActivity(VolumeCheckerActivity.class).setup().get();
    }

    /**
     * Checks the stream volume and the start button's label together.
     */
    private void assertVolume(VolumeCheckerActivity activity, int volume, int text) {
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(activity.getString(text), ((Button) activity.findViewById(R.id.btn_start)).getText().toString());
    }
}
