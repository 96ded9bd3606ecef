/*
 * Robolectric tests cover RoundProgressBar's progress rules and its arc angle: values above max
 * are clamped, a negative progress or max throws, and only a one-step increase is animated.
 */
package com.alvotia.sgppl.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvotia.sgppl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RoundProgressBarTest {

    @Test
    public void progressIsClampedToMaxAndNegativesAreRejected() {
        RoundProgressBar bar = new RoundProgressBar(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.max, "100").build());
        bar.setProgress(150);
        assertEquals(100, bar.getProgress());
        // With max 100 set through the attribute set, the clamped progress of 100 is a full
        // 360-degree arc.
        assertEquals(360f, bar.angle, 0.01f);

        assertThrows(IllegalArgumentException.class, () -> bar.setProgress(-1));
        assertThrows(IllegalArgumentException.class, () -> bar.setMax(-1));
        // A rejected value leaves the progress as it was.
        assertEquals(100, bar.getProgress());
    }

    @Test
    public void aSingleStepUpAnimatesWhileOtherChangesJump() {
        RoundProgressBar bar = new RoundProgressBar(RuntimeEnvironment.getApplication());
        bar.setProgress(90);
        // With the default max, progress 90 maps to an angle of 90.
        assertEquals(90f, bar.angle, 0.01f);
        bar.setProgress(91);
        // The step to 91 starts the animator and leaves the angle at 90 for now.
        assertEquals(90f, bar.angle, 0.01f);
        assertTrue(bar.animator.isRunning());

        // A step queued behind the running one does not undo a later jump.
        bar.setProgress(92);
        bar.setProgress(300);
        // Two seconds of main-looper time let any running animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(300f, bar.angle, 0.01f);
    }
}
