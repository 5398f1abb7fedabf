/*
 * Stores theme and color records in a local SQLite file and deletes theme rows whose pack apps are
 * no longer installed. The constructor opens the file, creates both tables if absent and then
 * closes it. Callers must therefore call openDatabase before any query, save or removal, and
 * closeDatabase afterwards. Every column in both tables is named by columnName, so the column
 * order in the CREATE statements is the schema that ContentValues built elsewhere must follow.
 * Query methods hand back cursors already moved to the first row, and the caller closes them.
 */
package com.BraviMex.iSenseMusic;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Locale;

public class DatabaseHelper {
	
	Context context;
	SQLiteDatabase database;
	
	static String appPackage = "com.BraviMex.iSenseMusic";
	
	static String obfuscatedPackagePrefix = "com.a";
	
	static String jaudiotaggerPackage = "org."+"jau"+"dio"+"tag"+"ger";
	static String androidPackagePrefix = "an"+"dro"+"id.";
	static String comPackagePrefix = "co"+"m.";
	
	static String id3TagPackage = "org.jaudiotagger.tag.id3";
	
	static String databaseFileName = "iSenseMusic"+"db"+".d"+"b";
	
	String tableName = "iSenseTable";
	String colorTableName = "iSenseColorTable";
	
	/*
	 * Constructor for DatabaseHelper class
	 */
	DatabaseHelper(Context context){
		this.context = context;
		openDatabase();
		
		// In the theme table, PARAM1 is the integer key whose value range encodes the pack (see
		// removeUninstalledThemes). PARAM2 is the name that getIdByName and queryThemes match on.
		// PARAM3 is also text, PARAM25, PARAM29 and PARAM30 are FLOAT, and the rest are INTEGER.
		String query = "CREATE TABLE IF NOT EXISTS " + tableName + " ("
				+ columnName(1) + " INTEGER PRIMARY KEY,"
				+ columnName(2) + " TEXT,"
				+ columnName(3) + " TEXT,"
				+ columnName(4) + " INTEGER,"
				+ columnName(5) + " INTEGER,"
				+ columnName(6) + " INTEGER,"
				+ columnName(7) + " INTEGER,"
				+ columnName(8) + " INTEGER,"
				+ columnName(9) + " INTEGER,"
				+ columnName(10) + " INTEGER,"
				+ columnName(11) + " INTEGER,"
				+ columnName(12) + " INTEGER,"
				+ columnName(13) + " INTEGER,"
				+ columnName(14) + " INTEGER,"
				+ columnName(15) + " INTEGER,"
				+ columnName(16) + " INTEGER,"
				+ columnName(17) + " INTEGER,"
				+ columnName(18) + " INTEGER,"
				+ columnName(19) + " INTEGER,"
				+ columnName(20) + " INTEGER,"
				+ columnName(21) + " INTEGER,"
				+ columnName(22) + " INTEGER,"
				+ columnName(23) + " INTEGER,"
				+ columnName(24) + " INTEGER,"
				+ columnName(25) + " FLOAT,"
				+ columnName(26) + " INTEGER,"
				+ columnName(27) + " INTEGER,"
				+ columnName(28) + " INTEGER,"
				+ columnName(29) + " FLOAT,"
				+ columnName(30) + " FLOAT,"
				+ columnName(31) + " INTEGER,"
				+ columnName(32) + " INTEGER);";
		
		database.execSQL(query);
		
		// The color table keys rows by an autoincremented PARAM1, while saveColor looks up
		// existing rows by PARAM2.
		query = "CREATE TABLE IF NOT EXISTS " + colorTableName + " ("
				+ columnName(1) + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ columnName(2) + " INTEGER,"
				+ columnName(3) + " INTEGER,"
				+ columnName(4) + " INTEGER,"
				+ columnName(5) + " FLOAT,"
				+ columnName(6) + " TEXT);";
		
		database.execSQL(query);
		
		// Closing here leaves a new instance with no open handle, so openDatabase must come first.
		closeDatabase();
		
	}
	
	/*
	 * Open a database with specified properties
	 */
	public void openDatabase() {
		try{
			// Any failure is swallowed and the field keeps its previous value, which is null
			// before the first successful open.
			database = context.openOrCreateDatabase(databaseFileName, SQLiteDatabase.CREATE_IF_NECESSARY, null);
			database.setLocale(Locale.getDefault());
			database.setVersion(1);
		}
		catch(Exception e){
		}
	}
	
	/*
	 * Close an opened database
	 */
	public void closeDatabase() {
		try{
			// Errors are ignored, including those from a null field, so a failed or repeated close
			// raises nothing.
			database.close();
		}
		catch(Exception e){
		}
	}
	
	/*
	 * Save color information as a record
	 */
	public boolean saveColor(ContentValues values, boolean replace){
		
		// PARAM2 must be present in values: getAsInteger returns null for a missing key, and
		// unboxing that null throws here.
		int id = values.getAsInteger(columnName(2));
		
		// If a row with this PARAM2 exists, it is updated only when replace is true; otherwise a
		// new row is inserted. An existing row with replace false, or any thrown error, ends at
		// the false return.
		Cursor cursor = database.query(colorTableName, null, columnName(2) + "=" + id, null, null, null, null);
		if (cursor.getCount()>0){
			if (replace){
				try{
					database.update(colorTableName, values, columnName(2) + "=" + id, null);
					cursor.close();
					return true;
				} catch(Exception e){
				}
			}
		}
		else{
			try{
				database.insert(colorTableName, null, values);
				cursor.close();
				return true;
			} catch(Exception e){
			}
		}
	
		
		
		
		cursor.close();
		return false;
	}
	
	/*
	 * Query all color records
	 */
	public Cursor queryColors(){
		// Only PARAM1, PARAM2 and PARAM6 are returned. An empty table yields null rather than an
		// empty cursor, so callers must null-check.
		Cursor cursor = database.query(colorTableName, 
				new String[]{columnName(1), columnName(2), columnName(6)}, 
				null, null, null, null, null);
		
		if(cursor.getCount()>0){
			cursor.moveToFirst();
		}
		else{
			cursor.close();
			cursor = null;
		}
		return cursor;
	}
	
	/*
	 * Get color information of specified ID
	 */
	public Cursor getColor(int id){
		Cursor cursor = database.query(colorTableName, null, columnName(1)+"="+id, null, null, null, null);
		// Any id without exactly one row falls back to row 1. If row 1 is missing too, the
		// returned cursor is empty and not positioned on a row.
		if (cursor.getCount() == 1){
			cursor.moveToFirst();
		}
		else{
			cursor.close();
			cursor = database.query(colorTableName, null, columnName(1)+"=1", null, null, null, null);
			cursor.moveToFirst();
		}
		
		return cursor;
	}

	/*
	 * Save information to a record
	 */
	public boolean saveTheme(ContentValues values, boolean replace) {
		// Same upsert rule as saveColor, but keyed on the primary key PARAM1, which values must
		// contain.
		int id = values.getAsInteger(columnName(1));
		
		Cursor cursor = database.query(tableName, null, columnName(1) + "=" + id, null, null, null, null);
		if (cursor.getCount()>0){
			if (replace){
				try{
					database.update(tableName, values, columnName(1) + "=" + id, null);
					cursor.close();
					return true;
				} catch(Exception e){
				}
			}
		}
		else{
			try{
				database.insert(tableName, null, values);
				cursor.close();
				return true;
			} catch(Exception e){
			}
		}
	
		
		
		
		cursor.close();
		return false;
	}
	
	/*
	 * Query all records sequentially
	 */
	public Cursor queryThemes() {
		// This is a distinct query grouped by name and ordered by id, so themes sharing a name
		// appear once. It returns null when the table is empty.
		Cursor cursor = database.query(true, tableName, 
				new String[]{columnName(1),columnName(2)}, 
				null, null, columnName(2), null, columnName(1), null);
		
		if(cursor.getCount()>0){
			cursor.moveToFirst();
		}
		else{
			cursor.close();
			cursor = null;
		}
		return cursor;
	}
	

	/*
	 * Get information by id
	 */
	public Cursor getTheme(int id){
		Cursor cursor = database.query(tableName, null, columnName(1)+"="+id, null, null, null, null);
		if (cursor.getCount() == 1){
			cursor.moveToFirst();
		}
		else{
			cursor.close();
			cursor = database.query(tableName, null, columnName(1)+"=1", null, null, null, null);
			cursor.moveToFirst();
		}
		
		return cursor;
	}
	
	/*
	 * Get id corresponding to the name given
	 */
	public int getIdByName(String name){
		// Matching uses the value returned by DisplayConfig.escapeQuotes, not the raw name. An unmatched name returns 1,
		// the same fallback id that getTheme uses.
		name = DisplayConfig.escapeQuotes(name);
		Cursor cursor = database.query(tableName, null, columnName(2)+"='"+name+"'", null, null, null, null);
		if (cursor.getCount() > 0){
			cursor.moveToFirst();
			int id = cursor.getInt(cursor.getColumnIndex(columnName(1)));
			cursor.close();
			return id;
		}
		else{
			cursor.close();
			return 1;
		}
	}
	
	/*
	 * Remove all themes whose theme pack is not installed
	 */
	public void removeUninstalledThemes(Context context){
		Cursor cursor = database.query(tableName, new String[]{columnName(1)}, null, null, null, null, columnName(1));
		int length = cursor.getCount();
		// With four or fewer theme rows, nothing is checked or removed.
		if (length>4){
			int i;
			int packid,theme;
			ArrayList<Integer> packlist = new ArrayList<Integer>();
			cursor.moveToFirst();
			
			int idindex = cursor.getColumnIndex(columnName(1));
			for(i=0;i<length;i++){
				packid = cursor.getInt(idindex);
				
				theme = 0;
				
				// Integer division already rounds each id down to its pack base, so the floor adds
				// nothing. For example, 2045 becomes 2040 in the 20-wide range 2000–2999, and 37
				// becomes 30 in the 10-wide range below 2000. Ids under 10, or 3000 and above,
				// give 0 and are skipped.
				if (packid>=2000 && packid<3000){
					double packdouble = packid / 20;
					theme = (int) (20 * Math.floor(packdouble));
				}
				else if (packid<2000){
					double packdouble = packid / 10;
					theme = (int) (10*Math.floor(packdouble));
				}
				
				// packlist holds each base once, so each pack's package is looked up only one
				// time.
				if (theme!=0 && theme!=1 && !packlist.contains(theme)){
					packlist.add(theme);
				}
				
				cursor.moveToNext();
			}
			
			cursor.close();
			
			length = packlist.size();
			
			if (length!=0){
				for(i=0;i<length;i++){
					int p = packlist.get(i);
					// Bases 10–19 are never checked. Below 1000 the package number is base/10 − 1
					// (30 gives 2); from 1000 it is (base − 1000)/10 + 1 (1020 gives 3).
					if (p>=20 && p<2000){
						String packagename;
						if (p<1000){
							packagename = comPackagePrefix + "BraviMex.iSense"+"Theme"+"Pack"+((int)(Math.floor(p/10)-1));
						}
						else{
							packagename = comPackagePrefix + "BraviMex.iSen"+"seM"+"ixTheme"+"Pack"+((int)(Math.floor((p-1000)/10)+1));
						}
						if (!isPackageInstalled(packagename,context)){
							// This builds "PARAM1 IN (p,…,p+9);", which covers the ten ids of an
							// uninstalled pack.
							String deleteQuery = columnName(1) + " IN (";
							int k;
							for (k = 0;k<9;k++){
								deleteQuery += (p + k) + ",";
							}
							deleteQuery += (p + k) + ");";
							database.delete(tableName, deleteQuery, null);
						}
					}
					// The 2000 range works the same way: the package number is (base − 2000)/20 +
					// 1 (2040 gives 3), and the delete covers the twenty ids p through p+19.
					if (p>=2000 && p<3000){
						String packagename = "com.S"+"mo"+"othA"+"pps.iS"+"enseMe"+"gaTheme"+"Pack"+((int)(Math.floor((p-2000)/20)+1));
						if (!isPackageInstalled(packagename,context)){
							String deleteQuery = columnName(1) + " IN (";
							int k;
							for (k = 0;k<19;k++){
								deleteQuery += (p + k) + ",";
							}
							deleteQuery += (p + k) + ");";
							database.delete(tableName, deleteQuery, null);
						}
					}
				}
			}
			
		}
		else{
			cursor.close();
		}
	}
	
	/*
	 * Get column name given its id
	 */
	public static String columnName(int id){
		// columnName(1) gives "PARAM1"; both tables use this naming.
		return "PARAM"+id;
	}
	
	/*
	 * Method that returns whether a package is installed given its package name
	 */
	private boolean isPackageInstalled(String packageName, Context context) {
        // Only NameNotFoundException marks the package as absent; any other exception propagates
        // to the caller.
        boolean found = true;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }
	
}
