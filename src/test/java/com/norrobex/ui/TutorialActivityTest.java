/*
 * Robolectric tests of the four-page tutorial. The next button moves the pager forward and changes
 * its own label, back moves back and leaves from the first page, and the last next finishes the
 * screen and opens either the volume check or the scan, depending on the music volume. In a
 * right-to-left locale the pager runs backwards, so assertStep checks the step's label and the
 * pager item separately.
 */
package com.norrobex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norrobex.R;
import com.norrobex.TestSupport;
import com.norrobex.ui.activity.ScanActivity;
import com.norrobex.ui.activity.TutorialActivity;
import com.norrobex.ui.activity.VolumeCheckerActivity;

import io.reactivex.subjects.PublishSubject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    /**
     * The next button's label at each step, indexed by step and not by pager item.
     */
    private static final int[] TEXTS = {R.string.tutor_btn_1, R.string.tutor_btn_2, R.string.tutor_btn_3, R.string.tutor_btn_4};

    /** Next walks forward through the four pages, back walks back and leaves from the first. */
    @Test
    public void nextAndBackWalkThePages() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // The adapter holds four pages, which is why the loops stop at 4.
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertStep(activity, 0, 0);
        for (int step = 1; step < 4; step++) {
            activity.findViewById(R.id.btn_tutor_next).performClick();
            assertStep(activity, step, step);
        }
        for (int step = 2; step >= 0; step--) {
            activity.onBackPressed();
            assertStep(activity, step, step);
        }
        // Back on the first page is what finishes the screen.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Past the last page, next finishes and opens the volume check below 85 % of max, else the scan. */
    @Test
    public void lastNextPicksScreenByVolume() throws InterruptedException {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // With a maximum of 15, 15 × 0.85 = 12.75 rounds up to 13, so a volume of 12 opens the
        // volume check and 13 opens the scan.
        int ok = (int) Math.ceil(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.85);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, ok - 1, 0);
        // Each call builds a fresh tutorial screen, so the two volumes are checked separately.
        assertEquals(VolumeCheckerActivity.class.getName(), finishTutorial().getComponent().getClassName());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, ok, 0);
        assertEquals(ScanActivity.class.getName(), finishTutorial().getComponent().getClassName());
    }

    /** In a right-to-left locale the walk runs from pager item 3 down to 0, which shows the last title. */
    @Test
    @Config(qualifiers = "ar")
    public void rtlWalksPagerBackwards() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // Step 0 is pager item 3, and step n is item 3 − n.
        assertStep(activity, 0, 3);
        for (int step = 1; step < 4; step++) {
            activity.findViewById(R.id.btn_tutor_next).performClick();
            assertStep(activity, step, 3 - step);
        }
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Builds page 0 into a throwaway parent to read its title; in this locale that page holds
        // the fourth tutorial text.
        View page = (View) pager.getAdapter().instantiateItem(new FrameLayout(activity), 0);
        assertEquals(activity.getString(R.string.tutorial_4), ((TextView) page.findViewById(R.id.title_tutorial)).getText().toString());
    }

    /**
     * step picks the expected label from TEXTS, and item is the expected pager position, which
     * equals step except in a right-to-left locale.
     */
    private static void assertStep(TutorialActivity activity, int step, int item) {
        // Idles first so page changes posted by a click or a back press are applied.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(item, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(activity.getString(TEXTS[step]), ((Button) activity.findViewById(R.id.btn_tutor_next)).getText().toString());
    }

    private static Intent finishTutorial() throws InterruptedException {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // The screen subscribes to its start action on another thread.
        PublishSubject<?> actions = ReflectionHelpers.getField(activity, "actionSubject");
        // Clicks made before the subscription exists would be lost, so the test waits for an
        // observer.
        TestSupport.waitFor(actions::hasObservers);
        // Three clicks reach the last page, and the fourth finishes the screen.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.btn_tutor_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        return awaitStarted(activity);
    }

    /**
     * Waits until the screen has started an activity, then removes that intent from the queue and
     * returns it.
     */
    static Intent awaitStarted(Activity activity) throws InterruptedException {
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
