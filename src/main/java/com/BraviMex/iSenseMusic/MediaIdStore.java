/*
 * Keeps per-song ratings in a local SQLite table keyed by the MediaStore audio id, together with
 * the file path and an updated flag. Ratings go in and come out as indices 0 to 10 and are stored
 * as values from ratingThresholds; ratingIndexToValue and ratingValueToIndex convert between the
 * two. The constructor creates the table and then closes the database again, so openDatabase must
 * run before any query or write. markUpdated clears the flag on chosen rows. getRating and
 * getEntriesByRating first call refreshUpdated, which looks up the flagged rows' paths in
 * MediaStore and rewrites their ids to each file's current id.
 */
package com.BraviMex.iSenseMusic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Locale;

public class MediaIdStore
{
   static String databaseName = "iSenseMusicRating.db";
   SQLiteDatabase database;
   String tableName = "iSenseRating";
   String idColumn = "id";
   String pathColumn = "path";
   String ratingColumn = "rating";
   String updatedColumn = "updated";
   /**
    * Stored value for each rating index: index 1 maps to 13 and index 10 to 252, while index 0 is
    * stored as 0.
    */
   int [] ratingThresholds = {13,23,54,64,118,128,186,196,242,252};
   
   /**
    * Used both to open the database file and to reach the MediaStore content resolver.
    */
   Context context;
   
   /**
    * Because path is UNIQUE, each audio file has at most one row, whatever its id.
    */
   MediaIdStore(Context context)
   {
      this.context = context;
      openDatabase();
      //create table
      String creationSQL = "CREATE TABLE IF NOT EXISTS "+tableName+" ("+
      idColumn+" INTEGER PRIMARY KEY,"+pathColumn+" TEXT UNIQUE,"+ratingColumn+
      " INTEGER,"+updatedColumn+" INTEGER);";
      database.execSQL(creationSQL);
      // The connection is left closed here, so callers reopen it with openDatabase.
      closeDatabase();
   }
   
	public void openDatabase() 
   {
      try
      {      
         // Any failure is swallowed, so database keeps its previous value and the next call that
         // uses it is the one that fails.
         database = context.openOrCreateDatabase(databaseName,SQLiteDatabase.CREATE_IF_NECESSARY, null);
         database.setLocale(Locale.getDefault());
         database.setVersion(1);
      }
      catch (Exception ex){}
   }
   
   public void closeDatabase()
   {
      try
      {
         database.close();
      }
      catch (Exception ex){}
   }
   
   public void deleteIds(ArrayList<Integer> ids)
   {
      // An empty list returns early, because the code below reads the last element.
      if (ids.size() == 0)return;
      //create delete string
      String idQuery;
      // Example: for ids [3,5,7], n = 2, the loop appends "3," and "5,", and the last id closes
      // the clause as id in(3,5,7).
      int n = ids.size() - 1;
   
      idQuery = idColumn + " in(";
      for (int i = 0; i < n; i++)
      {
         idQuery = idQuery + String.valueOf(ids.get(i))+",";
      }
      idQuery = idQuery + String.valueOf(ids.get(ids.size() - 1))+")";
      //do the delete
      database.delete(tableName, idQuery, null);
   }
   
   /**
    * Returns true when the row was written or deleted, or when nothing needed doing. Returns false
    * when the id does not match exactly one MediaStore audio file, when a row exists but update is
    * false, or when a write fails. rating is an index from 0 to 10.
    */
   public boolean setRating(int songId, int rating, boolean update)
   {
      //check the songid exists as a valid mediaid
      Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
      String[] projection = { MediaStore.Audio.Media.DATA, };
      ContentResolver cr = context.getContentResolver();
      
      String selection = MediaStore.Audio.Media._ID + "=" +songId;
      Cursor cursor = cr.query(uri, projection, selection, null, null);
      // Only an exact single match is accepted, and its path is stored with the rating.
      if (cursor.getCount() != 1) 
      {
         //no Media file with this id
         cursor.close();
         return false;
      }
      //we have the media file
      cursor.moveToFirst();
      String source = cursor.getString(0);
      //close cursor
      cursor.close();
      //find if we have an entry for this media id
      Cursor results = database.query(tableName, null, idColumn+"="+songId, null, null, null, null);
      
      //create content values
      ContentValues newRating = new ContentValues();
      newRating.put(idColumn, songId);
      newRating.put(pathColumn, source);
      newRating.put(ratingColumn, ratingIndexToValue(rating));
      newRating.put(updatedColumn, BoolToInt.toInt(true));
      if(results.getCount() > 0)
      {
         if (update)
         {
            //update row
            try
            {
               // Index 0 means unrated, so the row is removed rather than stored with a value of
               // 0.
               if (rating != 0)
                  database.update(tableName, newRating, idColumn+"="+songId, null);
               else database.delete(tableName, idColumn+"="+songId, null);
               
               results.close();
               return true;
            }
            catch (Exception ex)
            {
               results.close();
               return false;
            }
         }
         else
         {
            results.close();
            return false;
         }
      }
      else
      {
         if (rating != 0)
         {
            //add row; a row left under the file's old id is replaced, as its path is unique
            try
            {
               long row = database.insertWithOnConflict(tableName, null, newRating, SQLiteDatabase.CONFLICT_REPLACE);
               results.close();
               return row != -1;
            }
            catch (Exception ex)
            {
               results.close();
               return false;
            }
         }
         // A rating of 0 for a song with no row needs no write, so it counts as success.
         results.close();
         return true;
      }
   }

   public int getRating(int songId)
   {
      // Stale ids are refreshed first, so a song re-indexed under a new MediaStore id still finds
      // its row.
      refreshUpdated();
      Cursor result = database.query(tableName, new String[]{ratingColumn}, idColumn+"="+songId,  null,  null,  null, null);
      if (result.getCount() >0)
      {
         result.moveToFirst();
         int r = result.getInt(result.getColumnIndex(ratingColumn));
         // Converts the stored value back to an index; for example, 64 becomes 4.
         r = ratingValueToIndex(r);
         result.close();
         return r;
      }
      else
      {
         result.close();
         return 0;
      }
   }
   
   /**
    * The cursor holds raw stored values, not indices, and the caller must close it.
    */
   public Cursor getPathRatings()
   {
      return database.query(tableName, new String[]{pathColumn, ratingColumn}, null, null, null, null, null);
   }

   
   public Cursor getEntriesByRating(int rating)
   {
      refreshUpdated();
      // Only exact stored values match, so index 3 finds rows holding 54; rows holding values
      // outside the table, such as 100, match no index. The caller closes the cursor.
      return database.query(tableName, null, ratingColumn+"="+ratingIndexToValue(rating), null, null, null, null);
   }
   
   public void refreshUpdated()
   {
      // Any exception ends the refresh silently and leaves the remaining ids as they were.
      try
      {
         // Rows whose flag markUpdated cleared are the ones whose ids may be out of date.
         Cursor rows = database.query(tableName, new String[]{updatedColumn}, updatedColumn+"="+BoolToInt.toInt(false), null, null, null, null);
         if (rows.getCount() > 0)
         {
            // Same filter as above, this time fetching id and path to build the MediaStore lookup.
            Cursor rowsToUpdate = database.query(tableName, new String[]{idColumn, pathColumn}, updatedColumn+"="+BoolToInt.toInt(false), null, null, null, null);
            rowsToUpdate.moveToFirst();
            int c = rowsToUpdate.getCount();
            int idcol = rowsToUpdate.getColumnIndex(idColumn);
            int pathcol = rowsToUpdate.getColumnIndex(pathColumn);
            int n = c - 1;
            // Selects files that sit at a stored path under an id not in the stored set, which
            // means the file was re-indexed.
            String ignoreQuery = MediaStore.Audio.Media._ID +" NOT IN (";
            String pathQuery = MediaStore.Audio.Media.DATA + " IN (";
            for (int i = 0; i < n; i++)
            {
               ignoreQuery = ignoreQuery + rowsToUpdate.getInt(idcol) +",";
               // Paths are quoted with sqlEscapeString because they are free text, while ids are
               // ints and go in without quotes.
               pathQuery = pathQuery + DatabaseUtils.sqlEscapeString(String.valueOf(rowsToUpdate.getString(pathcol))) +",";
               rowsToUpdate.moveToNext();
            }
            ignoreQuery = ignoreQuery + rowsToUpdate.getInt(idcol) +")";
            pathQuery = pathQuery + DatabaseUtils.sqlEscapeString(String.valueOf(rowsToUpdate.getString(pathcol))) +")";
            rowsToUpdate.close();
   
            
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, };
            ContentResolver cr = context.getContentResolver();
            
            String selection = ignoreQuery + " AND " + pathQuery;
            Cursor cursor = cr.query(uri, projection, selection, null, null);
            int count = cursor.getCount();

            if(count > 0)
            {
               cursor.moveToFirst();
               int mediaIdColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
               int mediaPathColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
               // Each match moves its row to the file's current id and sets the flag back.
               for(int i = 0; i < count; i++)
               {
                  //process each Media file and update its id in our table
                  ContentValues newIdValue = new ContentValues();
                  newIdValue.put(idColumn, cursor.getInt(mediaIdColumn));
                  newIdValue.put(updatedColumn, BoolToInt.toInt(true));
                  // Path is UNIQUE, so at most one row changes per MediaStore file. A row whose new id
                  // another row already holds is left stale, and the loop goes on to close both cursors.
                  database.updateWithOnConflict(tableName, newIdValue, pathColumn+"=?", new String[]{cursor.getString(mediaPathColumn)}, SQLiteDatabase.CONFLICT_IGNORE);
                  cursor.moveToNext();
               }
            }
            cursor.close();
         }
         rows.close();
      }
      catch (Exception ex){}
   }
   
   /**
    * Clears the updated flag on the given rows so the next refreshUpdated rechecks their ids; an
    * empty list does nothing.
    */
   public void markUpdated(ArrayList<Integer> ids)
   {
      String idQuery = idColumn + " IN (";
      int total = ids.size();
      if (total < 1) return;

      int n = total - 1;
      for (int i = 0; i < n; i++)
      {
         idQuery = idQuery + String.valueOf(ids.get(i)) + ",";
      }
      // ids.get(n) is the last element and closes the list; for example, [4,9] gives id IN (4,9).
      idQuery = idQuery + String.valueOf(ids.get(n)) + ")";

      ContentValues updated = new ContentValues();
      updated.put(updatedColumn, BoolToInt.toInt(false));
      database.update(tableName, updated, idQuery, null);      
   }
   
   /**
    * Index 0 is stored as 0 and indices 1 to 10 read ratingThresholds, so index 5 gives 118; any
    * other index throws ArrayIndexOutOfBoundsException.
    */
   public int ratingIndexToValue(int index)
   {
      if (index == 0) return 0;
      return ratingThresholds[index-1];
   }
   
   /**
    * Works as the inverse of ratingIndexToValue and also accepts stored values that are not in the
    * table.
    */
   public int ratingValueToIndex(int value)
   {
      if (value == 0) return 0;
      for (int i = 0; i < ratingThresholds.length; i++)
      {
         if (value == ratingThresholds[i])
         {
            return i + 1;
         }
      }
      // A stored value of 1 maps to index 2.
      if (value == 1)
      {
         return 2;
      }
      // Any value at or above 255 gives the top index.
      if (value >= 255) return 10;
      // Otherwise the highest threshold below the value is chosen: 100 exceeds 64 but not 118, so
      // it gives 4. Values from 2 to 12, and negative values, exceed no threshold and give 0.
      for (int v = ratingThresholds.length -1 ; v >= 0; v--)
      {
         if (value > ratingThresholds[v])
         {
            return v + 1;
         }
      }
      return 0;
   }
}
