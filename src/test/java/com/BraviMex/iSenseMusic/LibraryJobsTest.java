/*
 * Tests jobs started from the main screen: the update check against a local stub page, appending
 * to and removing from the current queue, sharing files, and grouping songs by star rating. launch
 * installs the test library in a temporary folder, builds ISenseMusicActivity and delivers pending
 * service work. Each test then checks the resulting prefs, dialog, queue rows, sent intent or
 * cover tags.
 */
package com.BraviMex.iSenseMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.BraviMex.iSenseMusic.stubs.GlStub;
import com.BraviMex.iSenseMusic.stubs.UpdateServerStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    Activity launch() throws Exception {
        TestMedia.install(TestMedia.library(temp.getRoot()));
        Activity screen = Robolectric.buildActivity(ISenseMusicActivity.class).setup().get();
        TestMedia.deliver();
        return screen;
    }

    /** Lets the update check's thread read the page and post its dialog. */
    static void checkUpdates() throws Exception {
        // Waits up to 300 × 10 ms, three seconds, for the check to record itself, then waits 50 ms
        // more and idles the main looper so any posted dialog is shown.
        for (int i = 0; i < 300 && !ISenseMusicActivity.prefs.contains("lastCheckedUpdate"); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewerVersionOnTheUpdatePageIsOffered() throws Exception {
        // The first line of the page is the version number, the second the dialog title, and the
        // rest the message.
        try (UpdateServerStub page = new UpdateServerStub("2\nVersion 2\nFaster covers\nFewer crashes\n")) {
            launch();
            checkUpdates();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 2", shadowOf(dialog).getTitle().toString());
        assertEquals("Faster covers\nFewer crashes\n", shadowOf(dialog).getMessage().toString());
        // Declining stores the offered version, 2, under cancelUpdateVersion.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ISenseMusicActivity.prefs.getInt("cancelUpdateVersion", 0));
    }

    @Test
    public void theInstalledVersionOnTheUpdatePageIsNotOffered() throws Exception {
        try (UpdateServerStub page = new UpdateServerStub("1\nVersion 1\nNothing new\n")) {
            launch();
            checkUpdates();
        }
        assertEquals(true, ISenseMusicActivity.prefs.contains("lastCheckedUpdate"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void appendedSongsTakeTheNextPlayOrdersAndRemovalCompactsThem() throws Exception {
        Activity screen = launch();
        // Songs 3 and 1 follow the three queued songs at play orders 3 and 4, and the current play
        // order becomes 3.
        new PlaylistManager().appendToCurrentPlaylist(screen, new ArrayList<>(Arrays.asList(3, 1)));
        TestMedia.deliver();
        assertEquals("[Alpha@0, Beta@1, Gamma@2, Gamma@3, Alpha@4]", queue(screen));
        assertEquals(3, iSenseMusic.playOrder);
        // Passing 1 takes out the Beta row at play order 1; every later row moves down by one, and
        // so does the current play order.
        new PlaylistManager().removeSongsFromPlaylist(screen, new ArrayList<>(Arrays.asList(1)), iSenseMusic.playlistId);
        assertEquals("[Alpha@0, Gamma@1, Gamma@2, Alpha@3]", queue(screen));
        assertEquals(2, iSenseMusic.playOrder);
    }

    static String queue(Activity screen) {
        // Lists the current playlist's members in play order as title@order.
        Cursor rows = screen.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external",
                iSenseMusic.playlistId), new String[] {"title", "play_order"}, null, null, "play_order");
        List<String> titles = new ArrayList<>();
        while (rows.moveToNext()) {
            titles.add(rows.getString(0) + "@" + rows.getInt(1));
        }
        rows.close();
        return titles.toString();
    }

    @Test
    public void sharingTwoTracksSendsBothFiles() throws Exception {
        Activity screen = launch();
        // Ids 1 and 3 are the library's Blue/Alpha.wav and Red/Gamma.wav, sent together as one
        // ACTION_SEND_MULTIPLE.
        new TrackSharer().shareTracks(screen, new ArrayList<>(Arrays.asList(1, 3)));
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        ArrayList<Uri> files = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Arrays.asList(Uri.fromFile(new java.io.File(temp.getRoot(), "Blue/Alpha.wav")),
                Uri.fromFile(new java.io.File(temp.getRoot(), "Red/Gamma.wav"))), files);
    }

    @Test
    public void starRatedSongsCountsEachRatingGroup() throws Exception {
        Activity screen = launch();
        MediaIdStore ratings = new MediaIdStore(screen);
        ratings.openDatabase();
        // Song 1 is rated 10 and song 2 is rated 3, so their groups sit at indexes 0 and 7 of the
        // ten groups, counted down from 10.
        ratings.setRating(1, 10, true);
        ratings.setRating(2, 3, true);
        ratings.closeDatabase();
        ((ISenseMusicActivity) screen).showCategory(screen.getString(R.string.StarRatedSongs));
        // The stub GL surface must start and draw two frames before the reload fills the items;
        // the first word of each tag is the group's song count.
        GlStub.start(MusicLibrary.instance, DisplayConfig.screenWidth, DisplayConfig.screenHeight);
        GlStub.draw(MusicLibrary.instance, 2);
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < DisplayConfig.itemCount; i++) {
            groups.add(MusicLibrary.instance.items[i].tag.split(" ")[0]);
        }
        assertEquals("[1, 0, 0, 0, 0, 0, 0, 1, 0, 0]", groups.toString());
    }
}
