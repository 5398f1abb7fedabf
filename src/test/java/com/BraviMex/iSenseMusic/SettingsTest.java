/*
 * Robolectric tests of the settings screen opened after the main screen, run on the three-track
 * library plus a fourth track with a rating tag and cover art. They cover skin colour, music
 * folder exclusion, rating import and export through tags, and the album-art cache and its
 * clearing. Several settings actions run on a background thread and end with a toast, so waitFor
 * polls for that toast while idling the main looper. press taps a settings row and dialog returns
 * the latest dialog, so tests pick list items and buttons in the order the screen shows them.
 */
package com.BraviMex.iSenseMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.BraviMex.iSenseMusic.stubs.GlStub;
import com.BraviMex.iSenseMusic.stubs.MediaLibraryStub;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    Application app;
    SettingsActivity settings;
    MediaLibraryStub library;

    @Before
    public void openFromTheMainScreen() throws Exception {
        // A blank 64x64 PNG encoded in memory gives Delta embedded cover art.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        File root = TestMedia.library(temp.getRoot());
        // Delta is 20 s long with a rating tag of 196 and lives in its own folder, Green, so the
        // library has three album folders.
        TestMedia.track(new File(root, "Green"), "Delta", "Cy", "Green", "Pop", 20, 196, png.toByteArray());
        library = TestMedia.install(root);
        app = RuntimeEnvironment.getApplication();
        // The main activity runs first and its service commands are delivered, so the settings
        // screen opens with the state the main screen sets up.
        Robolectric.buildActivity(ISenseMusicActivity.class).setup();
        TestMedia.deliver();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    static void press(View row) {
        // The row gets a down and an up at (1, 1), which is what makes its click handler run.
        TestMedia.touch(row, 1, 1, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Waits for a background job of the screen to end with its message. */
    static void waitFor(int message) throws Exception {
        String text = RuntimeEnvironment.getApplication().getString(message);
        // Up to 500 tries of 10 ms give the job about 5 s. Sleeping lets the background thread
        // run, and idling runs the toast it posts.
        for (int i = 0; i < 500 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asserting after the loop makes a timeout fail with the last toast seen rather than pass
        // silently.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensAgainAndAColourThemeColoursTheWidgetStrip() {
        // A second settings activity is built to check that it opens again with the same four
        // skins.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(4, settings.skinTitles.size());
        // Dialog 2 lists the skin colours, and item 1 must be saved as the theme colour and used
        // for the widget background.
        settings.showDialog(2);
        shadowOf(dialog()).clickOnItem(1);
        assertEquals((int) settings.skinColors.get(1), ISenseMusicActivity.prefs.getInt(DisplayConfig.themeColorKey, 0));
        DisplayConfig.makeWidgetBackground(app);
        assertEquals((int) settings.skinColors.get(1), DisplayConfig.WidgetBackgroundColor);
    }

    @Test
    public void excludedFoldersLeaveTheAlbumsByName() throws Exception {
        press(settings.musicFoldersItem);
        // The three folders are Blue, Green and Red.
        assertEquals(3, settings.folderNames.length);
        // Items 1 and 2 are toggled; afterwards only Blue is left as an album.
        shadowOf(dialog()).clickOnItem(1);
        shadowOf(dialog()).clickOnItem(2);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(R.string.refreshinglibrarycomplete);
        settings.onBackPressed();
        // Back from settings starts the main activity again, and the intent it started is used to
        // build it.
        Robolectric.buildActivity(ISenseMusicActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        GlStub.start(MusicLibrary.instance, DisplayConfig.screenWidth, DisplayConfig.screenHeight);
        GlStub.draw(MusicLibrary.instance, 3);
        assertEquals(1, DisplayConfig.itemCount);
        assertEquals("Blue", MusicLibrary.instance.items[0].name);
    }

    @Test
    public void aChosenFolderWhoseTracksLeftTheLibraryIsSaved() throws Exception {
        press(settings.musicFoldersItem);
        shadowOf(dialog()).clickOnItem(2);
        // Red's tracks are removed from the media store after Red is chosen but before OK, so the
        // save must cope with a folder that has no tracks.
        app.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "album='Red'", null);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(R.string.refreshinglibrarycomplete);
    }

    @Test
    public void ratingsAreImportedFromTagsAndExportedIntoThem() throws Exception {
        press(settings.importExportRatingsItem);
        shadowOf(dialog()).clickOnItem(0);
        waitFor(R.string.importcomplete);
        MediaIdStore ratings = new MediaIdStore(app);
        ratings.openDatabase();
        // Delta, the only track with a rating tag (196), is the third the scanner found
        assertEquals(8, ratings.getRating(3));
        // A rescan gives Delta a new id; its old row still holds the path
        app.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id=3", null);
        library.scan(new File(temp.getRoot(), "Green/Delta.wav"));
        // Ratings are set on Delta's new id 5 and on Alpha's id 1 before the export.
        ratings.setRating(5, 4, true);
        assertEquals(4, ratings.getRating(5));
        ratings.setRating(1, 6, true);
        ratings.closeDatabase();

        press(settings.importExportRatingsItem);
        shadowOf(dialog()).clickOnItem(1);
        waitFor(R.string.exportcomplete);
        File alpha = new File(temp.getRoot(), "Blue/Alpha.wav");
        // Alpha's stored rating of 6 must be written into its file's rating tag as 128.
        assertEquals("128", AudioFileIO.read(alpha).getTag().getFirst(FieldKey.RATING));
    }

    @Test
    public void albumArtIsCachedFromTagsForTheCoverFlowAndCleared() throws Exception {
        press(settings.cacheArtFromTagsItem);
        shadowOf(dialog()).clickOnItem(0);
        waitFor(R.string.cachingcomplete);
        // The thumbnail for an album is named by hashKey of the album name, here Green.
        File thumb = new File(BitmapUtils.albumThumbDir + BitmapUtils.hashKey("Green"));
        assertTrue(thumb.length() > 0);
        // No open file descriptor of the process may point at the thumbnail, so the caching job
        // must have closed it. /proc/self/fd only exists on Linux.
        for (File open : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(thumb.getCanonicalPath(), open.getCanonicalPath());
        }
        Robolectric.buildActivity(ISenseMusicActivity.class).setup();
        GlStub.start(MusicLibrary.instance, DisplayConfig.screenWidth, DisplayConfig.screenHeight);
        GlStub.draw(MusicLibrary.instance, 3);
        // Albums are Blue, Green, Red, so item 1 is Green, whose cover must use the cached
        // thumbnail's index in the title paths.
        assertEquals(DisplayConfig.Titles.paths.indexOf(thumb.getPath()), MusicLibrary.instance.items[1].artIndex);

        press(settings.clearAlbumArtCacheItem);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing runs in the background, so the loop polls up to about 5 s for the file to
        // disappear.
        for (int i = 0; i < 500 && thumb.exists(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(thumb.exists());
    }
}
