/*
 * Manages MediaStore audio playlists through the content resolver: creating and deleting them,
 * clearing, appending to and replacing their members, and listing song ids from the media table.
 * Each member row carries a play_order, and compactPlaylistOrder renumbers members to 0..n-1
 * before appends, after direct removals and when a playlist is loaded, so the member count can
 * serve as the next free position. The current playlist's id, name, play order and media volume
 * live in static fields on iSenseMusic that the rest of the app shares. Append and replace write
 * the resulting play order to preferences and then start playback through PlaybackControls.
 */
package com.BraviMex.iSenseMusic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Audio.Playlists;
import android.widget.Toast;

import java.util.ArrayList;

public class PlaylistManager {

    /**
     * Resolves the current playlist id from its name only while playlistId still equals -101, then
     * makes sure preferences are loaded, since append and replace use both. If no playlist has
     * that name, getPlaylistIdByName hands back the current id, so it stays -101.
     */
    private void ensureLoaded(Context context) {
        if (iSenseMusic.playlistId == -101) {
            iSenseMusic.playlistId = getPlaylistIdByName(context, iSenseMusic.playlistName);
        }
        DisplayConfig.ensurePreferences(context);
    }

    /**
     * Adds the songs after the current playlist's existing members and saves the first new play
     * order. Example: with 7 existing members the songs get play orders 7, 8, ..., and 7 is stored
     * under playOrderKey before startPlayFromPlayOrderService is called.
     */
    public void appendToCurrentPlaylist(Context context, ArrayList<Integer> songIds) {
        ensureLoaded(context);
        iSenseMusic.playOrder = addSongsToPlaylist(context, songIds, iSenseMusic.playlistId);
        // With an empty songIds list addSongsToPlaylist returns 0, so play order 0 is saved and
        // playback is still started.
        ISenseMusicActivity.prefsEditor.putInt(DisplayConfig.playOrderKey, iSenseMusic.playOrder);
        ISenseMusicActivity.prefsEditor.commit();
        new PlaybackControls().startPlayFromPlayOrderService(context);
    }

    /**
     * Deletes every member of the current playlist before inserting, so the member count is 0 and
     * the returned first play order is 0.
     */
    public void replaceCurrentPlaylistSongs(Context context, ArrayList<Integer> songIds) {
        ensureLoaded(context);
        Uri membersUri = Playlists.Members.getContentUri(iSenseMusic.mediaVolume,
                iSenseMusic.playlistId);
        context.getContentResolver().delete(membersUri, null, null);
        iSenseMusic.playOrder = addSongsToPlaylist(context, songIds, iSenseMusic.playlistId);
        ISenseMusicActivity.prefsEditor.putInt(DisplayConfig.playOrderKey, iSenseMusic.playOrder);
        ISenseMusicActivity.prefsEditor.commit();
        new PlaybackControls().startPlayFromPlayOrderService(context);
    }

    /**
     * Removes only the member rows; the playlist row itself stays, unlike in deletePlaylist.
     */
    public void clearPlaylist(Context context, int playlistId) {
        Uri membersUri = Playlists.Members.getContentUri(iSenseMusic.mediaVolume, playlistId);
        context.getContentResolver().delete(membersUri, null, null);
    }

    /**
     * The values in playOrders are play_order positions, not audio ids. For the current playlist
     * the removal is delegated to iSenseMusic.instance.removeTracks and skipped when no instance
     * exists; any other playlist has the matching rows deleted here and its remaining members
     * renumbered. An empty list does nothing.
     */
    public void removeSongsFromPlaylist(Context context, ArrayList<Integer> playOrders,
                                        int playlistId) {
        if (playOrders.size() != 0) {
            if (playlistId == iSenseMusic.playlistId) {
                if (iSenseMusic.instance != null) {
                    iSenseMusic.instance.removeTracks(playOrders);
                }
            } else {
                Uri membersUri = Playlists.Members.getContentUri(iSenseMusic.mediaVolume,
                        playlistId);
                // Builds a selection such as play_order IN (2,5,9), with a comma after every value
                // but the last.
                String selection = Playlists.Members.PLAY_ORDER + " IN (";
                for (int i = 0; i < playOrders.size(); i++) {
                    selection = selection + playOrders.get(i);
                    if (i != playOrders.size() - 1) {
                        selection = selection + ",";
                    }
                }
                selection = selection + ")";
                context.getContentResolver().delete(membersUri, selection, null);
                // Closes the gaps the delete left: deleting 1 from orders 0, 1, 2 leaves 0, 2,
                // which are rewritten as 0, 1.
                compactPlaylistOrder(context, playlistId);
            }
        }
    }

    /**
     * Returns the play order given to the first new song, which is the member count before
     * insertion; returns 0 without touching the provider when songIds is empty. Compacting first
     * makes that count equal the next free play order, so new rows never collide with existing
     * positions.
     */
    public int addSongsToPlaylist(Context context, ArrayList<Integer> songIds, int playlistId) {
        ContentValues[] valuesArray;

        int playOrderOffset = 0;
        if (songIds.size() != 0) {
            compactPlaylistOrder(context, playlistId);

            Uri membersUri = Playlists.Members.getContentUri(iSenseMusic.mediaVolume,
                    playlistId);

            String[] colCount = {"count(*)"};

            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(membersUri, colCount,
                    null, null, null);

            // A count(*) query yields one row whose first column is the number of members.
            cursor.moveToFirst();
            playOrderOffset = cursor.getInt(0);
            cursor.close();

            // Inserts in batches of at most 5000 rows, shrinking the last batch to the remainder.
            // Example: 12000 ids give batches of 5000, 5000 and 2000 starting at i = 0, 5000 and
            // 10000.
            int batchSize = 5000;

            for (int i = 0; i < songIds.size(); i = i + batchSize) {
                if (songIds.size() - i < batchSize) {
                    batchSize = songIds.size() - i;
                }

                valuesArray = new ContentValues[batchSize];

                for (int j = 0; j < batchSize; j++) {
                    valuesArray[j] = new ContentValues();
                    valuesArray[j].put(Playlists.Members.AUDIO_ID, songIds.get(i + j));
                    // Play orders continue from the old count: with 3 existing members, the ids
                    // get 3, 4, 5 and so on, in list order.
                    valuesArray[j].put(Playlists.Members.PLAY_ORDER, playOrderOffset + i + j);
                }
                contentResolver.bulkInsert(membersUri, valuesArray);
            }
            // Fills the shared resources field if it is still null, because the toast text is read
            // from R.string.songsadded through it.
            if (ISenseMusicActivity.appResources == null) {
                ISenseMusicActivity.appResources = context.getResources();
            }

            Toast.makeText(context, songIds.size() + " " + ISenseMusicActivity.appResources.getString(R.string.songsadded),
                    Toast.LENGTH_SHORT).show();
        }

        return playOrderOffset;
    }

    /**
     * Returns the _ID of the external-storage playlist whose name matches exactly, taking the
     * first row if several match. When none matches, the current iSenseMusic.playlistId is
     * returned unchanged rather than an error value.
     */
    public int getPlaylistIdByName(Context context, String playlistNameInput) {
        // Escapes the name for use in the selection.
        playlistNameInput = DisplayConfig.escapeQuotes(playlistNameInput);

        Cursor cursor = context.getContentResolver().query(
                Playlists.EXTERNAL_CONTENT_URI,
                new String[]{Playlists._ID, Playlists.NAME}, Playlists.NAME + "='"
                        + playlistNameInput + "'", null, null);

        int playlistId;

        if (cursor.getCount() <= 0) {
            cursor.close();
            playlistId = iSenseMusic.playlistId;
        } else {
            cursor.moveToFirst();
            playlistId = cursor.getInt(cursor
                    .getColumnIndex(Playlists._ID));
            cursor.close();
        }
        return playlistId;
    }

    /**
     * Creates the named playlist when it does not exist; otherwise compacts its members and, if it
     * is the current playlist by name, stores its id in iSenseMusic.playlistId. Nothing happens
     * when updateEmptyFlag leaves cursorEmptyFlag set.
     */
    public void loadPlaylistByName(Context context, String playlistNameInput) {
        // Escapes the name for use in the selection.
        String escapedName = DisplayConfig.escapeQuotes(playlistNameInput);

        Cursor cursor = context.getContentResolver().query(
                Playlists.EXTERNAL_CONTENT_URI,
                new String[]{Playlists._ID, Playlists.NAME}, Playlists.NAME + "='"
                        + escapedName + "'", null, null);

        DisplayConfig.updateEmptyFlag(cursor);

        if (!DisplayConfig.cursorEmptyFlag) {
            if (cursor.getCount() <= 0) {
                cursor.close();
                // createPlaylist calls back into this method after a successful insert, so the
                // second pass finds the new row and takes the else branch.
                createPlaylist(context, playlistNameInput);
            } else {
                cursor.moveToFirst();
                int idColumnIndex = cursor.getColumnIndex(Playlists._ID);
                // Compares the unescaped input with the current name, so only the current
                // playlist's id is refreshed here; other playlists are just compacted.
                if (playlistNameInput.equals(iSenseMusic.playlistName)) {
                    iSenseMusic.playlistId = cursor.getInt(idColumnIndex);
                }

                int tmpPlaylistId = cursor.getInt(idColumnIndex);
                cursor.close();
                compactPlaylistOrder(context, tmpPlaylistId);
            }
        }
    }

    /*
     * If the members' play_order values have gaps, the members are
     * re-inserted with play_order numbered 0..n-1.
     */
    public void compactPlaylistOrder(Context context, int playlistId) {
        // Reads members sorted by play_order and treats the numbering as contiguous when the last
        // row's play order equals count - 1. Example: orders 0, 2, 3 give count 3 but a last value
        // of 3, so the three audio ids are collected in order, every row is deleted and they are
        // re-inserted as 0, 1, 2.
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Playlists.Members.getContentUri(iSenseMusic.mediaVolume,
                playlistId);
        String[] projection = {Playlists.Members.AUDIO_ID, Playlists.Members.PLAY_ORDER};
        String sortOrder = Playlists.Members.PLAY_ORDER;
        Cursor c = contentResolver.query(uri, projection, null, null, sortOrder);

        int count = c.getCount();
        if (count > 0) {
            ArrayList<Integer> tempStore = new ArrayList<>();

            int audioIdColumnIndex = c.getColumnIndex(Playlists.Members.AUDIO_ID);
            int playOrderColumnIndex = c.getColumnIndex(Playlists.Members.PLAY_ORDER);

            c.moveToLast();
            if ((count - 1) != c.getInt(playOrderColumnIndex)) {
                // The audio ids are copied into tempStore first because the cursor is closed and
                // all rows are deleted before the re-insert.
                c.moveToFirst();
                for (int y = 0; y < count; y++) {
                    tempStore.add(c.getInt(audioIdColumnIndex));
                    c.moveToNext();
                }
                c.close();

                contentResolver.delete(Playlists.Members.getContentUri(
                        iSenseMusic.mediaVolume, playlistId), null,
                        null);

                // Same 5000-row batching as addSongsToPlaylist, except that play orders restart
                // from 0 instead of from an offset.
                int batchSize = 5000;

                for (int i = 0; i < tempStore.size(); i = i + batchSize) {
                    if (tempStore.size() - i < batchSize) {
                        batchSize = tempStore.size() - i;
                    }

                    ContentValues[] valuesArray = new ContentValues[batchSize];

                    for (int j = 0; j < valuesArray.length; j++) {
                        valuesArray[j] = new ContentValues();
                        valuesArray[j].put(Playlists.Members.AUDIO_ID,
                                tempStore.get(i + j));
                        valuesArray[j].put(Playlists.Members.PLAY_ORDER, i + j);
                    }
                    contentResolver.bulkInsert(uri, valuesArray);
                }

            }

        }
        c.close();
    }

    /**
     * Inserts a playlist row with the given name on external storage and, when the insert returns
     * a uri, loads it by name to pick up its id. Exceptions are caught and ignored, so the caller
     * receives no result either way.
     */
    public void createPlaylist(Context context, String playListNameInput) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(Playlists.NAME, playListNameInput);
            Uri uri = contentResolver.insert(Playlists.EXTERNAL_CONTENT_URI,
                    contentValues);

            if (uri != null) {
                loadPlaylistByName(context, playListNameInput);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes the playlist's members first and then its row in the playlists table, matched by
     * _ID; exceptions are caught and ignored.
     */
    public void deletePlaylist(Context context, int playlistId) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            contentResolver.delete(Playlists.Members.getContentUri(iSenseMusic.mediaVolume,
                    playlistId), null, null);
            contentResolver.delete(Playlists.EXTERNAL_CONTENT_URI,
                    Playlists._ID + "=" + playlistId, null);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null, not an empty list, when the cursor is flagged empty. Excluded ids are filtered
     * out only when DisplayConfig.useMusicFolders is set.
     */
    public ArrayList<Integer> getAllSongIds(Context context) {
        ArrayList<Integer> tempSongIdList = null;

        // Sorted by title, at most 500 songs.
        String sortOrder = Media.TITLE + " collate nocase"
                + " limit 500";

        // With useMusicFolders set, the selection comes from MediaExclusionDatabase, which is
        // opened and closed around that single call; otherwise every external audio row is
        // eligible.
        String selection = null;
        if (DisplayConfig.useMusicFolders) {
            MediaExclusionDatabase exclusionDatabase = new MediaExclusionDatabase(context);
            exclusionDatabase.openDatabase();
            selection = exclusionDatabase.getExcludedIdsSelection();
            exclusionDatabase.closeDatabase();
        }

        Cursor c = context.getContentResolver().query(
                Media.EXTERNAL_CONTENT_URI, new String[]{Media._ID}, selection, null, sortOrder);

        DisplayConfig.updateEmptyFlag(c); // Initialize/retest flag

        if (!DisplayConfig.cursorEmptyFlag) {
            int numSongs = c.getCount();
            c.moveToFirst();
            int columnId = c.getColumnIndex(Media._ID);
            tempSongIdList = new ArrayList<>();

            // Copies each row's _ID into the list in the title-sorted cursor order.
            for (int y = 0; y < numSongs; y++) {
                tempSongIdList.add(c.getInt(columnId));
                c.moveToNext();
            }
            c.close();
        }
        return tempSongIdList;
    }

    /**
     * Same as getAllSongIds but sorted by a caller-given clause with no row limit, and likewise
     * null when the cursor is flagged empty. Because collate nocase is appended directly,
     * sortOrder should be a bare column or expression carrying no collation or limit of its own.
     */
    public ArrayList<Integer> getSongIdsSorted(Context context, String sortOrder) {
        ArrayList<Integer> tempSongIdList = null;
        String selection = null;
        sortOrder = sortOrder + " collate nocase"; // Case-insensitive sort

        if (DisplayConfig.useMusicFolders) {
            MediaExclusionDatabase exclusionDatabase = new MediaExclusionDatabase(context);
            exclusionDatabase.openDatabase();
            selection = exclusionDatabase.getExcludedIdsSelection();
            exclusionDatabase.closeDatabase();
        }

        Cursor c = context.getContentResolver().query(
                Media.EXTERNAL_CONTENT_URI, new String[]{Media._ID}, selection, null, sortOrder);
        DisplayConfig.updateEmptyFlag(c); // Initialize/retest flag

        if (!DisplayConfig.cursorEmptyFlag) {
            int numSongs = c.getCount();
            c.moveToFirst();
            int columnId = c.getColumnIndex(Media._ID);
            tempSongIdList = new ArrayList<>();
            for (int y = 0; y < numSongs; y++) {
                tempSongIdList.add(c.getInt(columnId));
                c.moveToNext();
            }
            c.close();
        }
        return tempSongIdList;
    }
}
