/*
 * Robolectric tests that drive the main cover-flow screen through its category dialog, touches on
 * the GL view and its playback controls, and check the labels, the static scroll state and the now
 * playing list that result. Each test starts from a fresh process holding the three-track library
 * from TestMedia. The activity is set up, the service commands it sent are delivered, and the GL
 * stub draws frames. frames, tap and settle advance drawing and the main looper together, because
 * scroll and fling state in MusicLibrary and DisplayConfig only moves when frames are drawn.
 */
package com.BraviMex.iSenseMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.BraviMex.iSenseMusic.stubs.GlStub;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    ISenseMusicActivity screen;

    @Before
    public void launch() throws Exception {
        // The library must be installed, which also resets the app's statics, before the activity
        // is built, so the activity's first query sees the three tracks.
        TestMedia.install(TestMedia.library(temp.getRoot()));
        screen = Robolectric.buildActivity(ISenseMusicActivity.class).setup().get();
        // Runs the service commands that activity startup queued, so the service exists before any
        // test presses a control.
        TestMedia.deliver();
        // The GL stub needs the screen size DisplayConfig worked out during setup, so it must
        // start after the activity.
        GlStub.start(MusicLibrary.instance, DisplayConfig.screenWidth, DisplayConfig.screenHeight);
        // Three frames give the cover flow time to fill its items and labels before any assertion
        // reads them.
        frames(3);
    }

    /**
     * Every drawn frame is followed by idling the main looper, so label updates the renderer posts
     * are applied before the next step.
     */
    static void frames(int count) throws Exception {
        GlStub.draw(MusicLibrary.instance, count);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * name is a string resource id, and it must be one of ISenseMusicActivity.categories or
     * indexOf gives -1 and no valid item is clicked.
     */
    void category(int name) throws Exception {
        screen.categoryText.performClick();
        List<String> names = new ArrayList<>();
        for (int id : ISenseMusicActivity.categories) {
            names.add(screen.getString(id));
        }
        // The dialog items are assumed to follow the order of the categories array, so the index
        // of the wanted label in that list is the row to click.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(names.indexOf(screen.getString(name)));
        frames(3);
    }

    void touch(int action, float x, long time) {
        long start = SystemClock.uptimeMillis();
        // Down time is taken at the call and event time is time ms later, so a gesture reads as
        // spaced events. y is always the vertical middle of the view, so only x varies.
        screen.glView.dispatchTouchEvent(MotionEvent.obtain(start, start + time, action, x, screen.glView.getHeight() / 2f, 0));
    }

    void tapCentre() throws Exception {
        tap(0.5f);
    }

    /** Taps at that fraction of the view's width and lets the covers settle. */
    void tap(float fraction) throws Exception {
        // fraction is of the view's width, so 0.5 is the centre cover and 0.85 is right of it,
        // whatever the screen size.
        touch(MotionEvent.ACTION_DOWN, screen.glView.getWidth() * fraction, 0);
        touch(MotionEvent.ACTION_UP, screen.glView.getWidth() * fraction, 10);
        frames(3);
        settle();
    }

    /** Draws frames until a fling ends. */
    static void settle() throws Exception {
        // The 100-frame cap keeps a fling that never ends from hanging the test; the loop then
        // returns without failing.
        for (int i = 0; i < 100 && MusicLibrary.isFlinging; i++) {
            frames(1);
        }
    }

    @Test
    public void launchShowsTheAlbumsAsCovers() {
        assertEquals("Albums", screen.categoryText.getText().toString());
        // The library has two albums, Blue and Red, so the counter shows the first of two.
        assertEquals("<<  1/2  >>", screen.pageCounterText.getText().toString());
        assertEquals("Blue(Ann(2 Songs))", screen.itemInfoText.getText().toString());
    }

    @Test
    public void artistsOpenToTheirAlbums() throws Exception {
        category(R.string.Artists);
        // Two artists, Ann and Bob, give two items.
        assertEquals(2, DisplayConfig.itemCount);
        assertEquals("Ann(1 Albums(2 Songs))", screen.itemInfoText.getText().toString());
        tapCentre();
        assertEquals("Ann", screen.categoryText.getText().toString());
        assertEquals("<<  1/1  >>", screen.pageCounterText.getText().toString());
        // After opening Ann, her only album Blue is the first item.
        assertEquals("Blue", MusicLibrary.instance.items[0].name);
    }

    @Test
    public void openingAnAlbumPlaysItsTracksInOrder() throws Exception {
        tapCentre();
        // Tapping the centre album sends commands to the service; delivering them loads the queue
        // and starts the first track.
        iSenseMusic music = TestMedia.deliver();

        // Reads the now playing playlist's members ordered by play_order, so the list must show
        // the album's tracks in track order.
        Cursor queue = screen.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external",
                iSenseMusic.playlistId), new String[] {"title"}, null, null, "play_order");
        List<String> titles = new ArrayList<>();
        while (queue.moveToNext()) {
            titles.add(queue.getString(0));
        }
        queue.close();
        assertEquals("[Alpha, Beta]", titles.toString());
        assertEquals("Alpha", music.trackTitle);
        assertTrue(iSenseMusic.player.isPlaying());
    }

    @Test
    public void aFlingMovesTheCentreByThePhysics() throws Exception {
        category(R.string.SongsByTitle);
        touch(MotionEvent.ACTION_DOWN, 200, 0);
        touch(MotionEvent.ACTION_MOVE, 180, 20);
        touch(MotionEvent.ACTION_MOVE, 160, 40);
        touch(MotionEvent.ACTION_UP, 160, 40);
        // The drag goes left, from 200 to 160, so flingStart plus flingTarget is negative.
        // Negating it and dividing by the font size gives the number of items the fling should
        // pass, which must be read before settle changes the fling fields.
        int target = Math.round(-(MusicLibrary.flingStart + MusicLibrary.flingTarget) / DisplayConfig.fontSize);
        settle();
        assertTrue(target > 0);
        // With three songs the last index is 2, so a fling that would pass more items stops on the
        // last one.
        assertEquals(Math.min(2, target), DisplayConfig.scrollIndex);
        assertEquals("<<  " + (DisplayConfig.scrollIndex + 1) + "/3  >>", screen.pageCounterText.getText().toString());
    }

    @Test
    public void controlsChangeThePlayersState() {
        screen.shuffleButton.performClick();
        screen.repeatButton.performClick();
        screen.playButton.performClick();
        iSenseMusic music = TestMedia.deliver();
        String before = music.trackTitle;
        screen.nextButton.performClick();
        TestMedia.deliver();
        assertNotEquals(before, music.trackTitle);
        assertTrue(iSenseMusic.shuffle);
        assertEquals(2, iSenseMusic.repeatMode);
        assertTrue(iSenseMusic.player.isPlaying());
        // The rating bar listener is called directly, as a user's drag would call it.
        screen.ratingBar.getOnRatingBarChangeListener().onRatingChanged(screen.ratingBar, 3.5f, true);
        TestMedia.deliver();
        MediaIdStore ratings = new MediaIdStore(screen);
        ratings.openDatabase();
        // A bar value of 3.5 is stored as 7, twice the bar's value.
        assertEquals(7, ratings.getRating(iSenseMusic.audioId));
        assertEquals(3.5f, screen.ratingBar.getRating(), 0);
    }

    @Test
    public void aTapOnTheRightNeighbourMovesTheCentreByOne() throws Exception {
        category(R.string.SongsByTitle);
        // There the neighbour is drawn over the last cover
        tap(0.85f);
        assertEquals("<<  2/3  >>", screen.pageCounterText.getText().toString());
    }

    @Test
    public void anEmptyStarGroupLeavesTheQueueAsItWas() throws Exception {
        category(R.string.StarRatedSongs);
        tapCentre();
        TestMedia.deliver();
        // No track has a rating, so the star group is empty, and opening it must leave the queue
        // with all three tracks as the fresh library has it.
        assertEquals("[Alpha@0, Beta@1, Gamma@2]", LibraryJobsTest.queue(screen));
    }

    @Test
    public void theRatingBarShowsEachLoadedTracksRating() throws Exception {
        screen.playButton.performClick();
        TestMedia.deliver();
        screen.ratingBar.getOnRatingBarChangeListener().onRatingChanged(screen.ratingBar, 4.5f, true);
        screen.nextButton.performClick();
        TestMedia.deliver();
        // The next command causes a rating-bar update on the main looper, so it must be idled
        // before reading the bar; Beta has no stored rating and shows 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, screen.ratingBar.getRating(), 0);
        TestMedia.send(iSenseMusic.widgetPreviousAction);
        shadowOf(Looper.getMainLooper()).idle();
        // Going back to Alpha must read its stored 4.5 back into the bar.
        assertEquals(4.5f, screen.ratingBar.getRating(), 0);
    }

    @Test
    public void aRestartKeepsTheReducedCacheAndTheTamperMarks() throws Exception {
        // The .tsize marker file and a tilt-Z preference of 100 are written before the restart.
        // After the restart the screen must report a tablet, a texture bucket of 128 and a player
        // that play/pause does not start.
        File marker = new File(BitmapUtils.appDataDir + ".tsize");
        marker.createNewFile();
        screen.getSharedPreferences(DisplayConfig.prefsName2, 0).edit().putFloat(DisplayConfig.tiltZKey, 100).commit();
        try {
            // Only the statics are reset; the marker file and the saved preferences stay on disk
            // and are read by the new activity.
            TestMedia.freshProcess();
            Robolectric.buildActivity(ISenseMusicActivity.class).setup();
            assertTrue(DisplayConfig.tabletFlag);
            assertEquals(128, DisplayConfig.textureBucket);
            TestMedia.send(iSenseMusic.widgetPlayPauseAction);
            assertFalse(iSenseMusic.player.isPlaying());
        } finally {
            // The marker lives in the app data directory and not in the test's temporary folder,
            // so it is removed here even when an assertion fails.
            marker.delete();
        }
    }
}
