/*
 * Keeps, in the SQLite file named by MediaIdStore.databaseName, the user's chosen music folders
 * and the tracks, albums, artists and genres found in them. saveFolderSelection wipes every table,
 * scans the device media store for tracks directly inside the chosen folders, records them, and
 * removes those ids through MediaIdStore. It tallies per album and artist how many tracks were
 * taken, and flags ones whose every track was taken. The getters turn these rows into counts,
 * flags or SQL "not in" clauses. The constructor opens and closes the file, so callers must call
 * openDatabase before any query method and closeDatabase afterwards.
 */
package com.BraviMex.iSenseMusic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Locale;

public class MediaExclusionDatabase {
	
	/**
	 * Null until openDatabase succeeds and unusable after closeDatabase; every query method
	 * dereferences it directly.
	 */
	SQLiteDatabase database;
	Context context;
	
	// names
	String musicFoldersTable = "music_folders";
	
	/**
	 * One row per track found directly in a chosen folder: media id plus file path.
	 */
	String idsExcludedTable = "ids_excluded";
	String albumsExcludedTable = "albums_excluded";
	String artistsExcludedTable = "artists_excluded";
	String genresExcludedTable = "genres_excluded";

	String idColumn = "id";
	String pathColumn = "path";
	String nameColumn = "name";
	String countColumn = "count";
	/**
	 * Stores BoolToInt of whether every track of that album, artist or genre was found in the
	 * chosen folders.
	 */
	String hasAllColumn = "hasall";
	
	int[] codeValues = {13,23,54,64,118,128,186,196,242,252};
	
	
	
	/**
	 * Creates all five tables if absent, then closes the handle again, leaving the object closed
	 * after construction.
	 */
	MediaExclusionDatabase(Context context) {
		
		this.context = context;
		
		openDatabase();
		
		String createMusicFoldersTable = "CREATE TABLE IF NOT EXISTS " + musicFoldersTable +
				" (" + pathColumn + " TEXT);";
		database.execSQL(createMusicFoldersTable);
		
		String createIdsExcludedTable = "CREATE TABLE IF NOT EXISTS " + idsExcludedTable +
				" (" + idColumn + " INTEGER PRIMARY KEY," +
				pathColumn + " TEXT);";
		database.execSQL(createIdsExcludedTable);
		
		String createAlbumsExcludedTable = "CREATE TABLE IF NOT EXISTS " + albumsExcludedTable +
				" (" + idColumn + " INTEGER PRIMARY KEY," +
				nameColumn + " TEXT," + 
				hasAllColumn + " INTEGER," + 
				countColumn + " INTEGER);"; // number of tracks removed 
		database.execSQL(createAlbumsExcludedTable);
		
		String createArtistsExcludedTable = "CREATE TABLE IF NOT EXISTS " + artistsExcludedTable +
				" (" + idColumn + " INTEGER PRIMARY KEY," +
				nameColumn + " TEXT," + 
				hasAllColumn + " INTEGER," + 
				countColumn + " INTEGER);"; // number of tracks removed 
		database.execSQL(createArtistsExcludedTable);
		
		String createGenresExcludedTable = "CREATE TABLE IF NOT EXISTS " + genresExcludedTable +
				" (" + idColumn + " INTEGER PRIMARY KEY," +
				nameColumn + " TEXT," + 
				hasAllColumn + " INTEGER," + 
				countColumn + " INTEGER);"; // number of tracks removed 
		database.execSQL(createGenresExcludedTable);
		
		closeDatabase();
		
	}
	
	/**
	 * Failures are swallowed: if opening throws, the field keeps its earlier value, possibly null
	 * or a closed handle.
	 */
	public void openDatabase() {
		try {
			database = context.openOrCreateDatabase(
					MediaIdStore.databaseName,
		    		SQLiteDatabase.CREATE_IF_NECESSARY,
		    		null);
			
		    // Version is forced to 1 on every open; nothing here compares or upgrades it.
		    database.setLocale(Locale.getDefault());
		    database.setVersion(1);
		} catch (Exception e) {
			
		}
		
	}
	
	public void closeDatabase() {
		try {
			database.close();
		} catch (Exception e) { }
		
	}
	
	/**
	 * Returns -1 when the album has no row, otherwise the stored hasall integer. For example, an
	 * album not in the table yields -1, not the false value.
	 */
	public Integer getAlbumHasAll(int albumId) {
		Cursor cursor =  database.query(
			      albumsExcludedTable,
			      new String[] {hasAllColumn},
			      idColumn + "=" + albumId,
			      null, null, null, null);
			
			// An empty cursor must be closed here too, since the early return skips the later
			// close.
			if (cursor.getCount() == 0) {
				cursor.close();
				return -1;
			}
			
			cursor.moveToFirst();
			int value = cursor.getInt(0);
			
			cursor.close();
			
			return value;
	}
	
	
	/**
	 * Same lookup as getAlbumHasAll against the artist table: -1 when absent.
	 */
	public Integer getArtistHasAll(int artistId) {
		
		Cursor cursor =  database.query(
			      artistsExcludedTable,
			      new String[] {hasAllColumn},
			      idColumn + "=" + artistId,
			      null, null, null, null);
			
			if (cursor.getCount() == 0) {
				cursor.close();
				return -1;
			}
			
			cursor.moveToFirst();
			int value = cursor.getInt(0);
			
			cursor.close();
			
			return value;
	}
	
	
	/**
	 * Same lookup against the genre table: -1 when the genre has no row.
	 */
	public Integer getGenreHasAll(int genreId) {
		Cursor cursor =  database.query(
			      genresExcludedTable,
			      new String[] {hasAllColumn},
			      idColumn + "=" + genreId,
			      null, null, null, null);
			
			if (cursor.getCount() == 0) {
				cursor.close();
				return -1;
			}
			
			cursor.moveToFirst();
			int value = cursor.getInt(0);
			
			cursor.close();
			
			return value;
	}
	
	
	
	/**
	 * Returns the stored number of found tracks, or 0 when the album has no row; the two cases
	 * can't be told apart.
	 */
	public Integer getAlbumCount(int albumId) {
		Cursor cursor =  database.query(
			      albumsExcludedTable,
			      new String[] {countColumn},
			      idColumn + "=" + albumId,
			      null, null, null, null);
			
			if (cursor.getCount() == 0) {
				cursor.close();
				return 0;
			}
			
			cursor.moveToFirst();
			int value = cursor.getInt(0);
			
			cursor.close();
			
			return value;
	}
	
	
	/**
	 * Artist form of getAlbumCount: 0 when the artist has no row.
	 */
	public Integer getArtistCount(int artistId) {
		Cursor cursor =  database.query(
			      artistsExcludedTable,
			      new String[] {countColumn},
			      idColumn + "=" + artistId,
			      null, null, null, null);
			
			if (cursor.getCount() == 0) {
				cursor.close();
				return 0;
			}
			
			cursor.moveToFirst();
			int value = cursor.getInt(0);
			
			cursor.close();
			
			return value;
	}
	

	
	/**
	 * Builds a where clause that leaves out every recorded track id, or returns null when none are
	 * recorded so callers can skip filtering. With ids 4 and 9 stored the result is "_id not
	 * in(4,9)".
	 */
	public String getExcludedIdsSelection() {
		
		String s = null;
		
		Cursor cursor =  database.query(
			      idsExcludedTable,
			      new String[] {idColumn},
			      null, null, null, null, null);
		
		int count = cursor.getCount();
		
		if (count != 0) {
			
			int columnIndex = cursor.getColumnIndex(idColumn);
			
			// The loop appends all but the last id with a trailing comma; the last is appended
			// with the closing bracket, so a single id gives "_id not in(4)".
			int newcount = count-1;
			cursor.moveToFirst();
			
			s = "_id not in(";
			
			for (int i=0;i<newcount;i++) {
				s += cursor.getInt(columnIndex) + ",";
				cursor.moveToNext();
			}
			s += cursor.getInt(columnIndex) + ")";
			
		}
		cursor.close();
		return s;
	}
	
	
	/**
	 * Ids of albums whose every track was found in the chosen folders; an empty list, never null,
	 * when there are none.
	 */
	public ArrayList<Integer> getFullAlbumIds() {
		
		ArrayList<Integer> list = new ArrayList<Integer>();

		Cursor cursor =  database.query(
			      albumsExcludedTable,
			      new String[] {idColumn},
			      hasAllColumn + "=" + BoolToInt.toInt(true),
			      null, null, null, null);
		
		int count = cursor.getCount();
		
		if (count > 0) {
			
			int columnIndex = cursor.getColumnIndex(idColumn);
			
			cursor.moveToFirst();
			
			for(int i=0;i<count;i++) {
				list.add(cursor.getInt(columnIndex));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return list;
	}
	
	
	/**
	 * Same "_id not in(...)" format as getExcludedIdsSelection, filled with ids of albums flagged
	 * hasall; null when no album is flagged.
	 */
	public String getFullAlbumsSelection() {
		
		String s = null;
		
		Cursor cursor =  database.query(
			      albumsExcludedTable,
			      new String[] {idColumn},
			      hasAllColumn + "=" + BoolToInt.toInt(true),
			      null, null, null, null);
		
		int count = cursor.getCount();
		
		if (count != 0) {
			
			int columnIndex = cursor.getColumnIndex(idColumn);
			
			int newcount = count-1;
			cursor.moveToFirst();
			
			s = "_id not in(";
			
			for (int i=0;i<newcount;i++) {
				s += cursor.getInt(columnIndex) + ",";
				cursor.moveToNext();
			}
			s += cursor.getInt(columnIndex) + ")";
			
		}
		cursor.close();
		return s;
	}
	
	
	/**
	 * Artist counterpart of getFullAlbumsSelection: null when no artist is flagged hasall.
	 */
	public String getFullArtistsSelection() {
		
		String s = null;
		
		Cursor cursor =  database.query(
			      artistsExcludedTable,
			      new String[] {idColumn},
			      hasAllColumn + "=" + BoolToInt.toInt(true),
			      null, null, null, null);
		
		int count = cursor.getCount();
		
		if (count != 0) {
			
			int columnIndex = cursor.getColumnIndex(idColumn);
			
			int newcount = count-1;
			cursor.moveToFirst();
			
			s = "_id not in(";
			
			for (int i=0;i<newcount;i++) {
				s += cursor.getInt(columnIndex) + ",";
				cursor.moveToNext();
			}
			s += cursor.getInt(columnIndex) + ")";
			
		}
		cursor.close();
		return s;
	}
	
	
	/**
	 * Genre counterpart of getFullAlbumsSelection: null when no genre is flagged hasall.
	 */
	public String getFullGenresSelection() {
		
		String s = null;
		
		Cursor cursor =  database.query(
			      genresExcludedTable,
			      new String[] {idColumn},
			      hasAllColumn + "=" + BoolToInt.toInt(true),
			      null, null, null, null);
		
		int count = cursor.getCount();
		
		if (count != 0) {
			
			int columnIndex = cursor.getColumnIndex(idColumn);
			
			int newcount = count-1;
			cursor.moveToFirst();
			
			s = "_id not in(";
			
			for (int i=0;i<newcount;i++) {
				s += cursor.getInt(columnIndex) + ",";
				cursor.moveToNext();
			}
			s += cursor.getInt(columnIndex) + ")";
			
		}
		cursor.close();
		return s;
	}
	
	
	/**
	 * Returns an array parallel to paths, true where the path is stored in music_folders. Matching
	 * is exact string equality, so "/sdcard/Music" and "/sdcard/Music/" differ. With an empty
	 * table every entry is false.
	 */
	public boolean[] checkFolders(String[] paths) {
		
		Cursor cursor = database.query(musicFoldersTable, null, null, null, null, null, null);
		
		ArrayList<String> oldPaths = new ArrayList<String>();
		
		int rowCount = cursor.getCount();
		
		int columnIndex =  cursor.getColumnIndex(pathColumn);
		
		cursor.moveToFirst();
		
		for (int i=0;i<rowCount;i++) {
			oldPaths.add(cursor.getString(columnIndex));
			cursor.moveToNext();
		}
		cursor.close();
		
		boolean[] array = new boolean[paths.length];
		
		for(int i=0;i<paths.length;i++) {
			if(oldPaths.contains(paths[i])) {
				array[i] = true;
			} else {
				array[i] = false;
			}
		}
		return array;
	}
	
	
	/**
	 * Combined per folder into "_data like '<folder>%'" joined with " or ".
	 */
	static final String patternPrefix = "_data like '";
	static final String patternPostfix = "%'";
	static final String mediaQueryPostfix = " or ";
	
	/**
	 * Requires selection to be at least as long as paths. All five tables are cleared first, so
	 * the result reflects only this call.
	 */
	public void saveFolderSelection(String[] paths, boolean[] selection) {
		
		// Clearing happens before the empty-selection check, so choosing no folders also drops all
		// previous exclusions.
		database.delete(musicFoldersTable, null, null);
		database.delete(idsExcludedTable, null, null);
		database.delete(albumsExcludedTable, null, null);
		database.delete(artistsExcludedTable, null, null);
		database.delete(genresExcludedTable, null, null);
		
		ArrayList<String> list = new ArrayList<String>();
		String foldersSelection = "";
		
		for(int i=0;i<paths.length;i++) {
			if(selection[i]) {
				list.add(paths[i]);
			}
		}
		
		// Must run before the prefsEditor writes below, which go through the static
		// ISenseMusicActivity.prefsEditor.
		DisplayConfig.ensurePreferences(context);
		
		// With nothing selected the folder feature is switched off in preferences and in
		// DisplayConfig, and the tables stay empty.
		if (list.size() == 0) {
			ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.useMusicFoldersKey, false);
			ISenseMusicActivity.prefsEditor.commit();
			DisplayConfig.useMusicFolders = false;
			
			return;
		} else {
			ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.useMusicFoldersKey, true);
			ISenseMusicActivity.prefsEditor.commit();
			DisplayConfig.useMusicFolders = true;
		}
		
		// Folder rows and track rows are written in one transaction, committed after the track
		// scan.
		database.beginTransaction();
		
		for(int i=0;i<list.size();i++) {
			// Single quotes are doubled so a folder such as "/sdcard/Rock 'n' Roll/" stays a valid
			// SQL string literal.
			foldersSelection += patternPrefix + list.get(i).replace("'", "''") + patternPostfix;
			
			ContentValues values = new ContentValues();
			values.put(pathColumn, list.get(i));
            database.insert(musicFoldersTable, null, values);

			if (i != list.size()-1) {
				foldersSelection += mediaQueryPostfix;
			}
		}
		
		// _id | path | albumId | album | artistId | artist
		
    	ArrayList<Integer> trackIds = new ArrayList<Integer>();
		ArrayList<String> trackPaths = new ArrayList<String>();
		
    	ArrayList<String> albumNames = new ArrayList<String>();
    	ArrayList<Integer> albumIds = new ArrayList<Integer>();
    	ArrayList<Integer> albumCounts = new ArrayList<Integer>();
    	ArrayList<Boolean> albumHasAlls = new ArrayList<Boolean>();
    	
    	ArrayList<String> artistNames = new ArrayList<String>();
    	ArrayList<Integer> artistIds = new ArrayList<Integer>();
    	ArrayList<Integer> artistCounts = new ArrayList<Integer>();
    	ArrayList<Boolean> artistHasAlls = new ArrayList<Boolean>();
    	
    	ContentResolver resolver = context.getContentResolver();
    	
    	int colId, colCount;
    	
    	int idIndex, pathIndex, albumIdIndex, albumIndex, artistIdIndex, artistIndex;
    	
    	String albumIdsString = " in(";
    	String artistIdsString = " in(";
		
		// The LIKE clause also matches files in subfolders; the exact parent check below narrows
		// these down.
		Cursor curTracks = resolver.query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] {BaseColumns._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ARTIST},
				foldersSelection, // where
				null, // selectionargs
				null); // sortorder
		
		// With no matching tracks moveToFirst finds nothing and idCount is 0, so the loop body
		// never runs.
		curTracks.moveToFirst();
		
		int idCount = curTracks.getCount();
		
		idIndex = curTracks.getColumnIndex(BaseColumns._ID);
		pathIndex = curTracks.getColumnIndex(MediaStore.Audio.Media.DATA);
		albumIdIndex = curTracks.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
		albumIndex = curTracks.getColumnIndex(MediaStore.Audio.Media.ALBUM);
		artistIdIndex = curTracks.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
		artistIndex = curTracks.getColumnIndex(MediaStore.Audio.Media.ARTIST);
		
		String path;
		for(int i=0;i<idCount;i++) {
			path = curTracks.getString(pathIndex);
			
			// Keeps a track only when its parent directory, including the trailing slash, equals a
			// chosen path. "/sdcard/Music/a.mp3" gives "/sdcard/Music/", so chosen paths must end
			// with "/" and tracks in subfolders are skipped.
			if (list.contains(path.substring(0, path.lastIndexOf('/')+1))) {
				trackIds.add(curTracks.getInt(idIndex));
				trackPaths.add(curTracks.getString(pathIndex));
				
				ContentValues values = new ContentValues();
				values.put(idColumn, curTracks.getInt(idIndex));
				values.put(pathColumn, curTracks.getString(pathIndex));
	            database.insert(idsExcludedTable, null, values);
				
				// albumIds, albumNames, albumCounts and albumHasAlls are parallel lists sharing
				// this index; the artist lists below work the same way.
				int albumArrayPosition = albumIds.indexOf(curTracks.getInt(albumIdIndex));
				
				// if the album is not already added to list, add it
				if (albumArrayPosition == -1) {
					albumIds.add(curTracks.getInt(albumIdIndex));
					albumNames.add(curTracks.getString(albumIndex));
					albumCounts.add(1);
					albumHasAlls.add(false);
					
					// Builds " in(4,9," one id at a time; the trailing comma is stripped before
					// use.
					albumIdsString += curTracks.getInt(albumIdIndex) + ",";
					
				} else { // if the album is already added to list, increase its counter
					albumCounts.set(albumArrayPosition, (albumCounts.get(albumArrayPosition)+1));
				}
				
				
				int artistArrayPosition = artistIds.indexOf(curTracks.getInt(artistIdIndex));
				
				if (artistArrayPosition == -1) {
					artistIds.add(curTracks.getInt(artistIdIndex));
					artistNames.add(curTracks.getString(artistIndex));
					artistCounts.add(1);
					artistHasAlls.add(false);
					
					artistIdsString += curTracks.getInt(artistIdIndex) + ",";
					
				} else {
					artistCounts.set(artistArrayPosition, (artistCounts.get(artistArrayPosition)+1));
				}
			}
			
			curTracks.moveToNext();
		}
		
		curTracks.close();
		
		// Commits the folder and track rows before MediaIdStore opens the same file, so they are
		// saved whatever happens later.
		database.setTransactionSuccessful();
		database.endTransaction();
		
		MediaIdStore mediaIdStore = new MediaIdStore(context);
		mediaIdStore.openDatabase();
		
		// Removes the found track ids from MediaIdStore.
		mediaIdStore.deleteIds(trackIds);
		
		
		// Drops the trailing comma and closes the list: " in(4,9," becomes " in(4,9)", and " in("
		// with no track directly in a selected folder becomes " in()", which matches nothing.
		String albumIdsSelection = albumIdsString.replaceAll(",$", "") + ")";
		String artistIdsSelection = artistIdsString.replaceAll(",$", "") + ")";
		

		// Asks the media store for the total song count of each album that had at least one found
		// track.
		Cursor cursor =  resolver.query(
			      MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
			      new String[] {BaseColumns._ID, MediaStore.Audio.Albums.NUMBER_OF_SONGS},
			      BaseColumns._ID + albumIdsSelection,
			      null, null);

		int countAlbums = cursor.getCount();
		cursor.moveToFirst();

		colId = cursor.getColumnIndex(BaseColumns._ID);
		colCount = cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
		
		
		for(int i=0;i<countAlbums;i++) {
			int albumPosition = albumIds.indexOf(cursor.getInt(colId));
			if (albumPosition != -1) {
				// An album is flagged hasall when the found count equals its total. For example 12
				// found of NUMBER_OF_SONGS 12 gives true, 11 of 12 stays false.
				if( albumCounts.get(albumPosition) == cursor.getInt(colCount)) {
					albumHasAlls.set(albumPosition, true);
				}
			}
			
			cursor.moveToNext();
		}
		cursor.close();
		
		
		
		// Same full-coverage check for artists, comparing against NUMBER_OF_TRACKS.
		Cursor cursorArtists =  resolver.query(
			      MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
			      new String[] {BaseColumns._ID, MediaStore.Audio.Artists.NUMBER_OF_TRACKS},
			      BaseColumns._ID + artistIdsSelection,
			      null, null);
		
		int countArtists = cursorArtists.getCount();
		cursorArtists.moveToFirst();

		colId = cursorArtists.getColumnIndex(BaseColumns._ID);
		colCount = cursorArtists.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);
		
		for(int i=0;i<countArtists;i++) {
			int artistPosition = artistIds.indexOf(cursorArtists.getInt(colId));
			if (artistPosition != -1) {
				if(artistCounts.get(artistPosition) == cursorArtists.getInt(colCount)) {
					artistHasAlls.set(artistPosition, true);
				}
			}
			cursorArtists.moveToNext();
		}
		cursorArtists.close();
		
		
		// Album, artist and genre rows go into a second transaction, separate from the track rows
		// committed above.
		database.beginTransaction();
		
		// save updated albums
		for (int i=0;i<albumIds.size();i++) {
			ContentValues values = new ContentValues();
			values.put(idColumn, albumIds.get(i));
			values.put(nameColumn, albumNames.get(i));
			values.put(hasAllColumn, BoolToInt.toInt(albumHasAlls.get(i)));
			values.put(countColumn, albumCounts.get(i));
            database.insert(albumsExcludedTable, null, values);
		}
		
		// save updated artists
		for (int i=0;i<artistIds.size();i++) {
			ContentValues values = new ContentValues();
			values.put(idColumn, artistIds.get(i));
			values.put(nameColumn, artistNames.get(i));
			values.put(hasAllColumn, BoolToInt.toInt(artistHasAlls.get(i)));
			values.put(countColumn, artistCounts.get(i));
            database.insert(artistsExcludedTable, null, values);
		}
		
		// go through all the genres
		// check if any of them contain any of the tracks that we have
		// if they do... add in excluded genres list
		
		Cursor cursorGenres =  resolver.query(
			      MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
			      new String[] {BaseColumns._ID, MediaStore.Audio.Genres.NAME},
			      null, null, null);
		
		int countGenres = cursorGenres.getCount();
		boolean allTracksContained;
		
		if(countGenres>0) {
			
			cursorGenres.moveToFirst();
			
			int genreIdIndex = cursorGenres.getColumnIndex(BaseColumns._ID);
			int genreNameIndex = cursorGenres.getColumnIndex(MediaStore.Audio.Genres.NAME);
			
			for(int i=0;i<countGenres;i++) {
				
				// Every genre's member list is queried, one content-provider query per genre.
				Cursor cur = resolver.query(
						MediaStore.Audio.Genres.Members.getContentUri(iSenseMusic.mediaVolume, cursorGenres.getInt(genreIdIndex)),
						new String[] {BaseColumns._ID},
						null, null, null);
				
				// Genres with no members are closed and skipped, so they never get a row.
				if (cur.getCount()>0) {
					boolean hasOneSong = false;
					allTracksContained = true;
					int trackCount = 0;
					int curIdIndex = cur.getColumnIndex(BaseColumns._ID);
					
					cur.moveToFirst();
					
					for (int j=0;j<cur.getCount();j++) {
						
						// Counts members among the found tracks; any member outside them clears
						// allTracksContained. A genre with 5 members, 3 found, stores count 3 and
						// hasall false.
						if (!trackIds.contains(cur.getInt(curIdIndex))) {
							allTracksContained = false;
						} else {
							hasOneSong = true;
							trackCount++;
						}
						
						cur.moveToNext();
					}
					cur.close();
					
					// Only genres with at least one found track are recorded.
					if (hasOneSong) {
						ContentValues values = new ContentValues();
						values.put(idColumn, cursorGenres.getInt(genreIdIndex));
						values.put(nameColumn, cursorGenres.getString(genreNameIndex));
						values.put(hasAllColumn, BoolToInt.toInt(allTracksContained));
						values.put(countColumn, trackCount);
			            database.insert(genresExcludedTable, null, values);
					}
					
				} else {
					cur.close();
				}
				
				cursorGenres.moveToNext();
			}
		}
		cursorGenres.close();
		
		// Commits album, artist and genre rows; the database handle stays open for the caller to
		// close.
		database.setTransactionSuccessful();
		database.endTransaction();
		
	}
	
	
	
	
	
	
}
