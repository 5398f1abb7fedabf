// Stand-in for the device's media library provider (authority "media") and its media scanner,
// for Robolectric: the MediaStore.Audio tables the app queries are kept in SQLite and answer
// queries, inserts, updates and deletes as the device's provider would. scan() reads real audio
// files' tags with jaudiotagger, adds their rows and tells Robolectric's MediaPlayer their
// durations; install() also mounts the storage and declares the audio effects a phone has.
package com.BraviMex.iSenseMusic.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Environment;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class MediaLibraryStub extends ContentProvider {
    static final String AUDIO_COLUMNS = "_data, _display_name, title, title_key, album, album_id, album_key, "
            + "artist, artist_id, artist_key, duration, track, year, is_music, mime_type";
    static final String[] SCHEMA = {
        "CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, _display_name TEXT, title TEXT, title_key TEXT,"
            + " album TEXT, album_id INTEGER, album_key TEXT, artist TEXT, artist_id INTEGER, artist_key TEXT,"
            + " duration INTEGER, track INTEGER, year INTEGER, is_music INTEGER, mime_type TEXT)",
        "CREATE TABLE album_info (_id INTEGER PRIMARY KEY, album TEXT UNIQUE, album_key TEXT, album_art TEXT)",
        "CREATE TABLE artist_info (_id INTEGER PRIMARY KEY, artist TEXT UNIQUE, artist_key TEXT)",
        "CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT UNIQUE)",
        "CREATE TABLE genres_map (_id INTEGER PRIMARY KEY, audio_id INTEGER, genre_id INTEGER)",
        "CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT, _data TEXT, date_added INTEGER, date_modified INTEGER)",
        "CREATE TABLE playlist_map (_id INTEGER PRIMARY KEY, audio_id INTEGER, playlist_id INTEGER, play_order INTEGER)",
        "CREATE VIEW albums AS SELECT album_info._id AS _id, album_info._id AS album_id, album_info.album AS album,"
            + " album_info.album_key AS album_key, album_info.album_art AS album_art, MIN(audio.artist) AS artist,"
            + " COUNT(*) AS numsongs, MIN(audio.year) AS minyear, MAX(audio.year) AS maxyear"
            + " FROM audio JOIN album_info ON audio.album_id = album_info._id GROUP BY album_info._id",
        "CREATE VIEW artists AS SELECT artist_info._id AS _id, artist_info.artist AS artist, artist_info.artist_key AS artist_key,"
            + " COUNT(DISTINCT audio.album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
            + " FROM audio JOIN artist_info ON audio.artist_id = artist_info._id GROUP BY artist_info._id",
        "CREATE VIEW playlist_members AS SELECT playlist_map._id AS _id, audio_id, playlist_id, play_order, " + AUDIO_COLUMNS
            + " FROM playlist_map JOIN audio ON audio._id = playlist_map.audio_id",
        "CREATE VIEW genre_members AS SELECT genres_map._id AS _id, audio_id, genre_id, " + AUDIO_COLUMNS
            + " FROM genres_map JOIN audio ON audio._id = genres_map.audio_id",
    };

    static MediaLibraryStub current;
    SQLiteDatabase db;

    /**
     * Registers a fresh library under the authority "media" on mounted storage, and declares the
     * phone's audio effects.
     */
    public static MediaLibraryStub install() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (UUID type : Arrays.asList(AudioEffect.EFFECT_TYPE_EQUALIZER, AudioEffect.EFFECT_TYPE_BASS_BOOST,
                AudioEffect.EFFECT_TYPE_VIRTUALIZER, AudioEffect.EFFECT_TYPE_PRESET_REVERB)) {
            ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(type.toString(), type.toString(),
                    AudioEffect.EFFECT_INSERT, "stand-in", "stand-in"));
        }
        if (current != null) {
            current.db.close();
        }
        current = Robolectric.setupContentProvider(MediaLibraryStub.class, "media");
        return current;
    }

    @Override
    public boolean onCreate() {
        // The library lives in memory only, so each install() starts empty, unlike a device's
        // library, which persists.
        db = SQLiteDatabase.create(null);
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
        return true;
    }

    /** Adds the audio files (folders are walked) the way the device's scanner would. */
    public void scan(File... files) throws Exception {
        for (File file : files) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                Arrays.sort(children);
                scan(children);
            } else {
                add(file);
            }
        }
    }

    void add(File file) throws Exception {
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTag();
        String name = file.getName();
        String title = field(tag, FieldKey.TITLE, name.substring(0, name.lastIndexOf('.')));
        String artist = field(tag, FieldKey.ARTIST, "<unknown>");
        String album = field(tag, FieldKey.ALBUM, file.getParentFile().getName());
        int duration = (int) Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);

        long albumId = idFor("album_info", "album", album);
        long artistId = idFor("artist_info", "artist", artist);
        Artwork art = tag == null ? null : tag.getFirstArtwork();
        if (art != null) {
            File artFile = new File(Environment.getExternalStorageDirectory(), "albumthumbs/" + albumId);
            artFile.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(artFile)) {
                out.write(art.getBinaryData());
            }
            ContentValues v = new ContentValues();
            v.put("album_art", artFile.getPath());
            db.update("album_info", v, "_id=" + albumId, null);
        }
        ContentValues v = new ContentValues();
        v.put("_data", file.getPath());
        v.put("_display_name", name);
        v.put("title", title);
        // Keys here are just the lowercased text, while MediaStore.Audio.keyFor on a device builds
        // a collation key, so sorting or matching on a _key column can differ.
        v.put("title_key", title.toLowerCase());
        v.put("album", album);
        v.put("album_id", albumId);
        v.put("album_key", album.toLowerCase());
        v.put("artist", artist);
        v.put("artist_id", artistId);
        v.put("artist_key", artist.toLowerCase());
        v.put("duration", duration);
        v.put("track", Integer.parseInt(field(tag, FieldKey.TRACK, "0")));
        v.put("year", Integer.parseInt(field(tag, FieldKey.YEAR, "0")));
        v.put("is_music", 1);
        // The MIME type is built from the file extension, so an .mp3 file gets audio/mp3 here
        // rather than the audio/mpeg a device records.
        v.put("mime_type", "audio/" + name.substring(name.lastIndexOf('.') + 1));
        long audioId = db.insert("audio", null, v);
        String genre = field(tag, FieldKey.GENRE, null);
        if (genre != null) {
            ContentValues g = new ContentValues();
            g.put("audio_id", audioId);
            g.put("genre_id", idFor("genres", "name", genre));
            db.insert("genres_map", null, g);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    static String field(Tag tag, FieldKey key, String fallback) {
        String value = tag == null ? "" : tag.getFirst(key);
        return value == null || value.isEmpty() ? fallback : value;
    }

    long idFor(String table, String column, String value) {
        try (Cursor c = db.query(table, new String[] {"_id"}, column + "=?", new String[] {value}, null, null, null)) {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        }
        ContentValues v = new ContentValues();
        v.put(column, value);
        if (!table.equals("genres")) {
            v.put(column + "_key", value.toLowerCase());
        }
        return db.insert(table, null, v);
    }

    /** The table or view a uri names, and the rows of it that the uri itself selects. */
    static String[] target(Uri uri) {
        List<String> p = uri.getPathSegments();
        // Only the third path segment chooses the table and the second is not checked, so an
        // images or video uri ending in /media reads the audio table here.
        String kind = p.get(2);
        if (p.size() == 5 && kind.equals("playlists")) {
            return new String[] {"playlist_members", "playlist_map", "playlist_id=" + Long.parseLong(p.get(3))};
        }
        if (p.size() == 5 && kind.equals("genres")) {
            return new String[] {"genre_members", "genres_map", "genre_id=" + Long.parseLong(p.get(3))};
        }
        String table = kind.equals("media") ? "audio" : kind;
        return new String[] {table, table, p.size() == 4 ? "_id=" + Long.parseLong(p.get(3)) : null};
    }

    static String where(String fixed, String selection) {
        if (fixed == null) {
            return selection;
        }
        return selection == null ? fixed : fixed + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] t = target(uri);
        String columns = projection == null ? "*" : String.join(", ", projection);
        String sql = "SELECT " + columns + " FROM " + t[0];
        String w = where(t[2], selection);
        if (w != null) {
            sql += " WHERE " + w;
        }
        if (sortOrder != null) {
            sql += " ORDER BY " + sortOrder;
        }
        return db.rawQuery(sql, selectionArgs);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] t = target(uri);
        ContentValues v = new ContentValues(values);
        if (t[2] != null && t[1].endsWith("_map")) {
            String[] fixed = t[2].split("=");
            v.put(fixed[0], Long.parseLong(fixed[1]));
        }
        if (t[1].equals("playlists")) {
            v.put("date_added", System.currentTimeMillis() / 1000);
        }
        long id = db.insert(t[1], null, v);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] t = target(uri);
        return db.update(t[1], values, where(t[2], selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] t = target(uri);
        return db.delete(t[1], where(t[2], selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, while the device's provider answers with the MIME type of the rows a
        // uri names.
        return null;
    }
}
