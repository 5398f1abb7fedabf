package com.BraviMex.iSenseMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Turns a knob an eighth of a turn, from left of its centre to up and left of it. */
    static void turn(EqKnobView knob) {
        View v = knob.knobView;
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        touch(v, MotionEvent.ACTION_DOWN, x - 10, y);
        touch(v, MotionEvent.ACTION_MOVE, x - 10, y - 10);
        touch(v, MotionEvent.ACTION_UP, x - 10, y - 10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void presetsKnobsAndReverbSetThePlayersEffectsAndPersist() throws Exception {
        TestMedia.install(TestMedia.library(temp.getRoot()));
        Application app = RuntimeEnvironment.getApplication();
        app.startService(new Intent(iSenseMusic.widgetPlayPauseAction).setClass(app, iSenseMusic.class));
        TestMedia.deliver();
        EqualizerActivity screen = Robolectric.buildActivity(EqualizerActivity.class).setup().get();

        View toggle = (View) screen.toggleSwitch.getParent();
        touch(toggle, MotionEvent.ACTION_DOWN, 1, 1);
        touch(toggle, MotionEvent.ACTION_UP, 1, 1);
        assertTrue(ISenseMusicActivity.prefs.getBoolean(DisplayConfig.eqEnabledKey, false));
        assertEquals(iSenseMusic.player.playerP.getAudioSessionId(), EqualizerActivity.primarySessionId);

        screen = EqualizerActivity.activity;
        int bands = EqualizerActivity.eqPrimary.getNumberOfBands();
        screen.presetSpinner.setSelection(EqualizerActivity.presetNames.indexOf("Rock"));
        shadowOf(Looper.getMainLooper()).idle();
        int[] rock = new EqualizerPresets().getPresetLevels("Rock", bands, EqualizerActivity.bandLevelMax);
        for (short band = 0; band < bands; band++) {
            assertEquals(rock[band], EqualizerActivity.eqPrimary.getBandLevel(band));
        }

        turn(screen.bandSliders[2]);
        int level = EqualizerActivity.eqPrimary.getBandLevel((short) 2);
        assertNotEquals(rock[2], level);
        assertEquals(level, ISenseMusicActivity.prefs.getInt(DisplayConfig.eqBandKey + 2, 0));
        assertEquals(0, screen.presetSpinner.getSelectedItemPosition());

        turn(screen.bassSlider);
        int bass = EqualizerActivity.getBassBoostStrength();
        assertEquals(bass, ISenseMusicActivity.prefs.getInt(DisplayConfig.bassStrengthKey, 0));
        screen.reverbSpinner.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();

        TestMedia.service.destroy();
        TestMedia.service = null;
        app.startService(new Intent(iSenseMusic.widgetPlayPauseAction).setClass(app, iSenseMusic.class));
        TestMedia.deliver();
        assertEquals(iSenseMusic.player.playerP.getAudioSessionId(), EqualizerActivity.primarySessionId);
        assertEquals(level, EqualizerActivity.eqPrimary.getBandLevel((short) 2));
        assertEquals(bass, EqualizerActivity.getBassBoostStrength());
        assertEquals(3, EqualizerActivity.getReverbPreset());
    }
}
