/*
 * Drives the equalizer screen through touches and checks that a preset, a band knob, bass boost
 * and reverb reach the effects on the player's audio session. It also checks that these settings
 * are saved in prefs and come back after the service is rebuilt. The TestMedia helpers install a
 * media library in a temporary folder and send service actions. Switching the equalizer off must
 * move the effects onto sessions of separately made players, which all end up released.
 */
package com.BraviMex.iSenseMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Turns a knob an eighth of a turn, from left of its centre to up and left of it. */
    static void turn(EqKnobView knob) {
        View v = knob.knobView;
        // Both points are 10 px left of the knob's centre, and the move also goes 10 px up.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        TestMedia.touch(v, x - 10, y, MotionEvent.ACTION_DOWN);
        TestMedia.touch(v, x - 10, y - 10, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
    }

    @Test
    public void presetsKnobsAndReverbSetThePlayersEffectsAndPersist() throws Exception {
        TestMedia.install(TestMedia.library(temp.getRoot()));
        // Playing first makes the service create the player whose session the equalizer must
        // attach to.
        TestMedia.send(iSenseMusic.widgetPlayPauseAction);
        EqualizerActivity screen = Robolectric.buildActivity(EqualizerActivity.class).setup().get();

        View toggle = (View) screen.toggleSwitch.getParent();
        TestMedia.touch(toggle, 1, 1, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertTrue(ISenseMusicActivity.prefs.getBoolean(DisplayConfig.eqEnabledKey, false));
        assertEquals(iSenseMusic.player.playerP.getAudioSessionId(), EqualizerActivity.primarySessionId);

        // The checks from here on use the instance that EqualizerActivity holds statically.
        screen = EqualizerActivity.activity;
        int bands = EqualizerActivity.eqPrimary.getNumberOfBands();
        screen.presetSpinner.setSelection(EqualizerActivity.presetNames.indexOf("Rock"));
        // Idling the main looper lets the spinner's selection listener run before the levels are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        int[] rock = new EqualizerPresets().getPresetLevels("Rock", bands, EqualizerActivity.bandLevelMax);
        for (short band = 0; band < bands; band++) {
            assertEquals(rock[band], EqualizerActivity.eqPrimary.getBandLevel(band));
        }

        // Turning a knob must leave the preset, so the spinner returns to position 0, and the band
        // is saved under eqBandKey plus its index.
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

        // Destroying the service and playing again makes a new player; the saved band, bass and
        // reverb must be applied to its session.
        TestMedia.service.destroy();
        TestMedia.service = null;
        TestMedia.send(iSenseMusic.widgetPlayPauseAction);
        assertEquals(iSenseMusic.player.playerP.getAudioSessionId(), EqualizerActivity.primarySessionId);
        assertEquals(level, EqualizerActivity.eqPrimary.getBandLevel((short) 2));
        assertEquals(bass, EqualizerActivity.getBassBoostStrength());
        assertEquals(3, EqualizerActivity.getReverbPreset());

        // Switched off, the effects move to the sessions of two players made for their ids alone
        List<MediaPlayer> made = new ArrayList<>();
        // Records every MediaPlayer created from this point on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(player));
        TestMedia.touch((View) EqualizerActivity.activity.toggleSwitch.getParent(), 1, 1, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals(made.get(0).getAudioSessionId(), EqualizerActivity.primarySessionId);
        for (MediaPlayer player : made) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }
}
