package com.BraviMex.iSenseMusic;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;

import com.BraviMex.iSenseMusic.stubs.GlStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class StandInsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void libraryAnswersTheAppsQueries() throws Exception {
        TestMedia.install(TestMedia.library(temp.getRoot()));
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // As PlaylistManager.getAllSongIds asks
        Cursor songs = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Audio.Media._ID},
                null, null, MediaStore.Audio.Media.TITLE + " collate nocase limit 500");
        assertEquals(3, songs.getCount());
        // As MusicLibrary's Albums query asks
        Cursor albums = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.NUMBER_OF_SONGS},
                null, null, MediaStore.Audio.Albums.ALBUM_KEY);
        List<String> rows = new ArrayList<>();
        while (albums.moveToNext()) {
            rows.add(albums.getString(1) + "/" + albums.getString(2) + "/" + albums.getInt(3));
        }
        assertEquals("[Blue/Ann/2, Red/Bob/1]", rows.toString());

        Uri playlist = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values("name", "list"));
        Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(playlist.getLastPathSegment()));
        songs.moveToFirst();
        for (int order = 2; order >= 1; order--) {
            ContentValues v = values(MediaStore.Audio.Playlists.Members.AUDIO_ID, String.valueOf(songs.getInt(0)));
            v.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, order);
            resolver.insert(members, v);
            songs.moveToNext();
        }
        Cursor ordered = resolver.query(members, new String[] {"title", "play_order"}, null, null, "play_order");
        ordered.moveToFirst();
        assertEquals("Beta", ordered.getString(0));

        MediaPlayer player = new MediaPlayer();
        player.setDataSource(temp.getRoot() + "/Red/Gamma.wav");
        player.prepare();
        player.start();
        assertEquals(30000, player.getDuration());
    }

    @Test
    public void glHelperRunsTheRenderersCalls() throws Exception {
        List<String> calls = new ArrayList<>();
        android.opengl.GLSurfaceView.Renderer renderer = new android.opengl.GLSurfaceView.Renderer() {
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                int[] names = new int[2];
                gl.glGenTextures(2, names, 0);
                calls.add("created " + (names[0] != names[1]));
            }

            public void onSurfaceChanged(GL10 gl, int w, int h) { calls.add("changed " + w); }

            public void onDrawFrame(GL10 gl) { calls.add("frame"); }
        };
        GlStub.start(renderer, 320, 480);
        GlStub.draw(renderer, 1);
        assertEquals("[created true, changed 320, frame]", calls.toString());
    }

    static ContentValues values(String key, String value) {
        ContentValues v = new ContentValues();
        v.put(key, value);
        return v;
    }
}
