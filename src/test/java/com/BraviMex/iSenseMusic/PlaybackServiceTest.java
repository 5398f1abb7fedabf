/*
 * Robolectric tests of the playback service, driven through the intents its widget, media buttons,
 * notification and focus listener send. TestMedia.send starts the service with an action and
 * delivers all queued commands, so a single static iSenseMusic.player and playOrder carry state
 * from one command to the next. Simulated time on the main looper, advanced by play, lets the
 * shadow media players reach track ends. fillQueue writes a now playing list into preferences and
 * the playlist for tests that restore saved state.
 */
package com.BraviMex.iSenseMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    Application app;

    @Before
    public void library() throws Exception {
        // Every test gets a fresh process with the three-track library, so the service and player
        // statics start empty.
        TestMedia.install(TestMedia.library(temp.getRoot()));
        app = RuntimeEnvironment.getApplication();
    }

    static void play(long ms) {
        // Advancing the main looper clock is what moves the shadow players' positions and fires
        // their completion listeners.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The now playing list the app left: every song, by title. */
    void fillQueue() {
        // Preferences must exist before the playlist code and the prefsEditor used by tests can
        // run.
        DisplayConfig.ensurePreferences(app);
        ArrayList<Integer> ids = new PlaylistManager().getAllSongIds(app);
        // Loads, or creates, the now playing playlist by name so playlistId points to it before
        // the songs are added.
        new PlaylistManager().loadPlaylistByName(app, iSenseMusic.playlistName);
        new PlaylistManager().addSongsToPlaylist(app, ids, iSenseMusic.playlistId);
    }

    @Test
    public void restoresTheSavedTrackAndTimeWithoutPlaying() {
        fillQueue();
        // Play order 1 is the second track by title, Beta, at 2000 ms.
        ISenseMusicActivity.prefsEditor.putInt(DisplayConfig.playOrderKey, 1).putInt(DisplayConfig.playTimeKey, 2000).commit();

        // The update action restores the saved track and position into the player but must not
        // start playback.
        iSenseMusic music = TestMedia.send(iSenseMusic.widgetUpdateAction);
        assertEquals("Beta", music.trackTitle);
        assertEquals(2000, iSenseMusic.player.getCurrentPosition());
        assertFalse(iSenseMusic.player.isPlaying());
    }

    @Test
    public void transportCommandsMoveThroughThePlaylist() {
        iSenseMusic music = TestMedia.send(iSenseMusic.widgetUpdateAction);
        assertEquals("Alpha", music.trackTitle);
        TestMedia.send(iSenseMusic.widgetPlayPauseAction);
        assertTrue(iSenseMusic.player.isPlaying());
        TestMedia.send(iSenseMusic.widgetNextAction);
        TestMedia.send(iSenseMusic.widgetNextAction);
        assertEquals("Gamma", music.trackTitle);
        TestMedia.send(iSenseMusic.widgetNextAction);
        // Next from the last of three rows goes back to row 0.
        assertEquals("wraps at the end", "Alpha", music.trackTitle);
        TestMedia.send(iSenseMusic.widgetPreviousAction);
        assertEquals("goes back from the first row to the last", "Gamma", music.trackTitle);
        // Playing for 3.5 s passes the point where previous restarts the current track instead of
        // moving back.
        play(3500);
        TestMedia.send(iSenseMusic.widgetPreviousAction);
        assertEquals("restarts after 3 s", "Gamma", music.trackTitle);
        assertTrue(iSenseMusic.player.getCurrentPosition() < 1000);
        // playOrder is set directly, and the action then plays whatever row it names, here Beta.
        iSenseMusic.playOrder = 1;
        TestMedia.send(iSenseMusic.playFromPlayOrderAction);
        assertEquals("Beta", music.trackTitle);
        TestMedia.send(iSenseMusic.widgetPlayPauseAction);
        assertFalse(iSenseMusic.player.isPlaying());
    }

    @Test
    public void trackEndFollowsRepeatAndShuffle() {
        // repeatMode starts at 1 after freshProcess, and one repeat action makes it 2, repeat one.
        iSenseMusic music = TestMedia.send(iSenseMusic.widgetRepeatAction);
        assertEquals("repeat one", 2, iSenseMusic.repeatMode);
        TestMedia.send(iSenseMusic.widgetPlayPauseAction);
        // After 15 s of playing Alpha with repeat one, the same track is still loaded and its
        // position must be under 6 s.
        play(15000);
        assertEquals("Alpha", music.trackTitle);
        assertTrue(iSenseMusic.player.getCurrentPosition() < 6000);

        // From 2 the repeat action goes to 0, so the cycle seen here is 1, 2, 0.
        TestMedia.send(iSenseMusic.widgetRepeatAction);
        assertEquals("repeat off", 0, iSenseMusic.repeatMode);
        iSenseMusic.playOrder = 2;
        TestMedia.send(iSenseMusic.playFromPlayOrderAction);
        // Gamma is the last row and 30 s long, so 31 s takes it past its end; with repeat off the
        // player must stop on it rather than wrap.
        play(31000);
        assertEquals("Gamma", music.trackTitle);
        assertFalse(iSenseMusic.player.isPlaying());

        TestMedia.send(iSenseMusic.widgetShuffleAction);
        // With shuffle on, five next commands in a row must each land on a different track from
        // the one before.
        for (int i = 0; i < 5; i++) {
            String before = music.trackTitle;
            TestMedia.send(iSenseMusic.widgetNextAction);
            assertNotEquals(before, music.trackTitle);
        }
    }

    @Test
    public void playLoadsTheTrackWhenNothingWasPrepared() {
        fillQueue();
        // With storage removed during the update, nothing is prepared; storage is mounted again
        // before the play command.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        iSenseMusic music = TestMedia.send(iSenseMusic.widgetUpdateAction);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The first play/pause only has to load and prepare Alpha; the second one must start it.
        TestMedia.send(iSenseMusic.widgetPlayPauseAction);
        assertEquals("Alpha", music.trackTitle);
        assertTrue(iSenseMusic.player.isPrepared());
        TestMedia.send(iSenseMusic.widgetPlayPauseAction);
        assertTrue(iSenseMusic.player.isPlaying());
    }

    @Test
    public void aPlayerErrorReplaysTheTrackAndEffectsFollowThePlayers() {
        DisplayConfig.ensurePreferences(app);
        // The equalizer preference must be set before the first command so the service attaches
        // effects when it creates its players.
        ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.eqEnabledKey, true).commit();
        iSenseMusic music = TestMedia.send(iSenseMusic.widgetPlayPauseAction);
        assertNotNull(EqualizerActivity.eqPrimary);
        // Both players get effects, each bound to its own audio session.
        assertEquals(iSenseMusic.player.playerP.getAudioSessionId(), EqualizerActivity.primarySessionId);
        assertEquals(iSenseMusic.player.playerQ.getAudioSessionId(), EqualizerActivity.secondarySessionId);
        // The error is raised on whichever of the two players is active, and the service must
        // replay the same track on it.
        shadowOf(iSenseMusic.player.usingPlayerP ? iSenseMusic.player.playerP : iSenseMusic.player.playerQ).invokeErrorListener(1, 0);
        assertEquals("Alpha", music.trackTitle);
        assertTrue(iSenseMusic.player.isPlaying());
    }

    @Test
    public void aTrackThatCannotBePreparedIsSkipped() {
        // Beta's path is made to throw on prepare.
        ShadowMediaPlayer.addException(DataSource.toDataSource(temp.getRoot() + "/Blue/Beta.wav"), new IOException("unreadable"));
        iSenseMusic music = TestMedia.send(iSenseMusic.widgetUpdateAction);
        TestMedia.send(iSenseMusic.widgetNextAction);
        // After next fails on Beta the play order is expected back at 0 on Alpha.
        assertEquals(0, iSenseMusic.playOrder);
        assertEquals("Alpha", music.trackTitle);
    }

    @Test
    public void notificationShowsTheTrackAndItsCloseButtonStopsTheService() {
        iSenseMusic music = TestMedia.send(iSenseMusic.widgetPlayPauseAction);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 holds RemoteViews, which are inflated into a frame here so their text
        // and buttons can be read and clicked.
        View view = shadowOf(manager).getNotification(1).contentView.apply(app, new FrameLayout(app));
        assertEquals("Alpha", ((TextView) view.findViewById(R.id.notifytitle2)).getText().toString());
        // The first line joins artist and album with a hyphen.
        assertEquals("Ann-Blue", ((TextView) view.findViewById(R.id.notifytitle1)).getText().toString());
        view.findViewById(R.id.closenoti).performClick();
        // The close button sends a command to the service that only runs once delivered.
        TestMedia.deliver();
        assertTrue(shadowOf(music).isStoppedBySelf());
    }

    @Test
    public void mediaKeysNoiseAndFocusControlPlayback() {
        iSenseMusic music = TestMedia.send(iSenseMusic.widgetPlayPauseAction);
        // The receiver turns the media key into a service command, and the update send delivers it
        // along with its own.
        new MediaButtonIntentReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT)));
        TestMedia.send(iSenseMusic.widgetUpdateAction);
        assertEquals("Beta", music.trackTitle);

        // Audio becoming noisy pauses playback straight away.
        new MediaButtonIntentReceiver().onReceive(app, new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertFalse(iSenseMusic.player.isPlaying());

        TestMedia.send(iSenseMusic.widgetPlayPauseAction);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Takes the listener the service passed with its last audio focus request, so focus
        // changes can be simulated.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        // A transient loss pauses, and a later gain must resume playback.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(iSenseMusic.player.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(iSenseMusic.player.isPlaying());
    }
}
