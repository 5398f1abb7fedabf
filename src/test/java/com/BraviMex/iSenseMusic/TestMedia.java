/*
 * Builds the data the tests run on: short 8 kHz mono WAV files of zero samples, tagged with
 * jaudiotagger, and a MediaLibraryStub that scans them into the media store. It also stands in for
 * Android's service delivery, handing each started-service intent to one iSenseMusic built through
 * a ServiceController. freshProcess clears the app's static fields, and install calls it first, so
 * every test that installs a library begins from the same state.
 */
package com.BraviMex.iSenseMusic;

import com.BraviMex.iSenseMusic.stubs.MediaLibraryStub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Test data: small tagged WAV files of silence, and a media library holding them. */
public class TestMedia {

    /** Writes a tagged WAV of the given length; rating is the tag's 0-255 value, 0 for none. */
    public static File track(File dir, String title, String artist, String album, String genre, int seconds,
            int rating, byte[] art) throws Exception {
        dir.mkdirs();
        // Spaces in the title become underscores in the file name, so a title such as "My Song"
        // gives My_Song.wav.
        File file = new File(dir, title.replace(' ', '_') + ".wav");
        // At 8000 samples per second, mono and 8 bits, each second is 8000 bytes, so 20 s gives
        // 160000 data bytes.
        int rate = 8000;
        int bytes = rate * seconds;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // DataOutputStream writes big-endian, so every number in the header is byte-reversed to
        // the little-endian order WAV uses.
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeBytes("RIFF");
        // The RIFF size is the 36 header bytes after this field plus the data, for example 36 +
        // 160000 = 160036 for 20 s.
        out.writeInt(Integer.reverseBytes(36 + bytes));
        out.writeBytes("WAVEfmt ");
        // The fmt chunk is 16 bytes: format 1 (PCM), 1 channel, the sample rate, a byte rate equal
        // to the rate, a block align of 1 and 8 bits per sample.
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(rate));
        out.writeInt(Integer.reverseBytes(rate));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 8));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(bytes));
        // Every sample byte is zero.
        out.write(new byte[bytes]);
        // The header and samples are written out before jaudiotagger opens the file, since it
        // reads a complete WAV.
        try (FileOutputStream f = new FileOutputStream(file)) {
            f.write(buffer.toByteArray());
        }
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        tag.setField(FieldKey.GENRE, genre);
        // A rating of 0 leaves the rating tag absent rather than writing 0.
        if (rating != 0) {
            tag.setField(FieldKey.RATING, String.valueOf(rating));
        }
        if (art != null) {
            // The artwork is written to a temporary PNG file because ArtworkFactory builds artwork
            // from a file.
            File artFile = File.createTempFile("art", ".png");
            Files.write(artFile.toPath(), art);
            tag.setField(ArtworkFactory.createArtworkFromFile(artFile));
        }
        // commit writes the tag fields back into the WAV file.
        audio.commit();
        return file;
    }

    /** Three tracks of two albums by two artists, in one folder per album. */
    public static File library(File root) throws Exception {
        // Alpha and Beta are 20 s and 25 s in Blue by Ann, and Gamma is 30 s in Red by Bob, so
        // titles sort Alpha, Beta, Gamma.
        track(new File(root, "Blue"), "Alpha", "Ann", "Blue", "Jazz", 20, 0, null);
        track(new File(root, "Blue"), "Beta", "Ann", "Blue", "Jazz", 25, 0, null);
        track(new File(root, "Red"), "Gamma", "Bob", "Red", "Rock", 30, 0, null);
        return root;
    }

    /** Installs the media library stand-in holding the files, in a fresh app process. */
    public static MediaLibraryStub install(File... files) throws Exception {
        // Statics are cleared before the stub installs, so nothing from an earlier test sees the
        // new media store.
        freshProcess();
        MediaLibraryStub library = MediaLibraryStub.install();
        // The files are scanned in the order given.
        library.scan(files);
        return library;
    }

    /**
     * Shared by deliver and send, so every command in a test reaches the same service instance
     * until freshProcess sets it to null.
     */
    static ServiceController<iSenseMusic> service;

    /** Hands the service the commands the app sent it, as Android does, creating it on the first. */
    public static iSenseMusic deliver() {
        Intent next;
        // The loop drains every started-service intent, including any the service starts while
        // handling a command, so send's commands and those that follow are all run.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service == null) {
                // The first intent creates the service; later intents reuse it, as Android keeps a
                // running service.
                service = Robolectric.buildService(iSenseMusic.class, next).create();
            }
            // Each command runs with flags 0 and start id 1.
            service.withIntent(next).startCommand(0, 1);
        }
        return service.get();
    }

    /** Starts the service with the action, as Android does, and hands it the commands that follow. */
    public static iSenseMusic send(String action) {
        Application app = RuntimeEnvironment.getApplication();
        // setClass makes the intent explicit, so it is recorded as a start of iSenseMusic.
        app.startService(new Intent(action).setClass(app, iSenseMusic.class));
        return deliver();
    }

    /** Touches the view at x, y with each action, then runs what the touches posted. */
    public static void touch(View view, float x, float y, int... actions) {
        // Every action uses the same down and event time.
        long now = SystemClock.uptimeMillis();
        for (int action : actions) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        // Idling runs the clicks and other work the touch handlers posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's statics as a new process has them: Robolectric keeps them from test to test. */
    static void freshProcess() {
        service = null;
        if (MusicLibrary.artLoader != null) {
            // The art loader from an earlier test is asked to stop before MusicLibrary is cleared
            // below.
            MusicLibrary.artLoader.stopRequested = true;
        }
        ISenseMusicActivity.instance = null;
        ISenseMusicActivity.prefs = null;
        ISenseMusicActivity.prefsEditor = null;
        ISenseMusicActivity.dataPrefs = null;
        ISenseMusicActivity.appContext = null;
        ISenseMusicActivity.appResources = null;
        ISenseMusicActivity.paused = false;
        iSenseMusic.instance = null;
        iSenseMusic.player = null;
        iSenseMusic.playlistId = -101;
        iSenseMusic.playOrder = 0;
        iSenseMusic.repeatMode = 1;
        iSenseMusic.shuffle = false;
        DisplayConfig.contentResolver = null;
        DisplayConfig.cachedArtwork = null;
        DisplayConfig.cachedIndex = -1;
        DisplayConfig.textureBucket = 0;
        DisplayConfig.tabletFlag = false;
        DisplayConfig.docSmallMax = 0;
        DisplayConfig.useMusicFolders = false;
        DisplayConfig.lastTimestamp = 0;
        DisplayConfig.widgetBackground = null;
        DisplayConfig.skinEnabled = false;
        DisplayConfig.skinManager = null;
        DisplayConfig.itemCount = 0;
        DisplayConfig.scrollOffset = 0;
        DisplayConfig.scrollIndex = 0;
        DisplayConfig.selectedIndex = -1;
        DisplayConfig.textureIds = null;
        DisplayConfig.textureLoaded = null;
        // These two collections are cleared in place rather than set to null.
        DisplayConfig.CachedImages.clear();
        DisplayConfig.Titles.clear();
        MusicLibrary.instance = null;
        MusicLibrary.isFlinging = false;
        MusicLibrary.flingVelocity = 0;
    }
}
