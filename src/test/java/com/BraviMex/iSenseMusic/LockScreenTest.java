/*
 * Tests the lock screen. With the setting off, a screen-on broadcast starts nothing; with it on,
 * the lock screen opens and controls playback. The @Before step installs the test library and
 * starts playing, so every test begins with the first track loaded. The long test then checks, in
 * order, the clock, title, next button, seek bar colours, volume overlay, battery colour and slide
 * to unlock, with each step relying on the state the previous one left.
 */
package com.BraviMex.iSenseMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    Application app;

    @Before
    public void playing() throws Exception {
        TestMedia.install(TestMedia.library(temp.getRoot()));
        app = RuntimeEnvironment.getApplication();
        TestMedia.send(iSenseMusic.widgetPlayPauseAction);
    }

    /**
     * Builds the expected clock text on a 12-hour clock, with hour 0 shown as 12 and the minutes
     * padded, so 0:05 gives " 12:05 AM ".
     */
    static String clock() {
        Calendar now = Calendar.getInstance();
        String minute = String.format("%02d", now.get(Calendar.MINUTE));
        int hour = now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR);
        return " " + hour + ":" + minute + " " + (now.get(Calendar.AM_PM) == 0 ? "AM" : "PM") + " ";
    }

    @Test
    public void screenOnWithTheSettingOffStartsNothing() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theLockScreenShowsAndControlsPlaybackUntilUnlocked() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Touching the toggle turns the lock screen setting on before the screen-on broadcast.
        TestMedia.touch(settings.useLockScreenToggle, 1, 1, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        String before = clock();
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
        String shown = lock.clockView.getText().toString();
        // Comparing with the time taken both before and after the screen is built keeps a minute
        // change in between from failing the test.
        assertTrue(shown, shown.equals(before) || shown.equals(clock()));
        assertEquals("Alpha(Ann - Blue)", lock.titleView.getText().toString());

        TestMedia.touch(lock.nextButton, 1, 1, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        TestMedia.deliver();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Beta(Ann - Blue)", lock.titleView.getText().toString());

        // A touch a quarter of the way along seeks to about 6250 ms, a quarter of the track, and
        // the clip level reaches about 2500 of its 10000.
        TestMedia.touch(LockScreenActivity.seekBar, LockScreenActivity.seekBar.getWidth() / 4f, 1, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals(6250, iSenseMusic.player.getCurrentPosition(), 500);
        // The played quarter of the bar is drawn in another colour than the rest
        LayerDrawable bar = (LayerDrawable) LockScreenActivity.seekBar.getProgressDrawable();
        ClipDrawable played = (ClipDrawable) bar.findDrawableByLayerId(android.R.id.progress);
        assertEquals(2500, played.getLevel(), 100);
        assertNotEquals(((GradientDrawable) played.getDrawable()).getColor().getDefaultColor(),
                ((GradientDrawable) bar.findDrawableByLayerId(android.R.id.background)).getColor().getDefaultColor());

        TestMedia.touch(lock.volumeButton, 1, 1, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        VolumeSlider overlay = lock.unlockOverlay;
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // A touch at the middle of the track sets the music volume to half its maximum.
        TestMedia.touch(overlay.trackLayout, overlay.sidePadding + overlay.trackWidth / 2f, 1, MotionEvent.ACTION_DOWN);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // A level of 15 out of 100 must turn the fill red.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 15).putExtra("scale", 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, ((ColorDrawable) lock.batteryBarFill.getBackground()).getColor());

        TestMedia.touch(lock.lockThumb, 1, 1, MotionEvent.ACTION_DOWN);
        // Dragging the thumb far past its track must finish the lock screen.
        TestMedia.touch(lock.lockThumb, 10000, 1, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        assertTrue(lock.isFinishing());
    }
}
