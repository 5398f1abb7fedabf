package com.BraviMex.iSenseMusic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * Class to check the update page for a newer version of the app
 */
public class UpdateChecker {
	Context context;
	SharedPreferences preferences;
	final String updateUrl = "http://updates.example/AppUpdates/iSenseMusic.html";
	Handler handler = new Handler();
	int currentVersion=0;
	int latestVersion = 0;
	String changelog="";
	String updateTitle="";
	final long checkIntervalMs = 1000*60*60*24; // one day
	public final String prefKeyLastChecked = "lastCheckedUpdate";
	public final String prefKeyCancelVersion = "cancelUpdateVersion";

	/**
	 * The check runs at most once a day, measured from the last time a version number was read. An
	 * installed version code of 0 skips the check entirely.
	 */
	UpdateChecker(Context context, SharedPreferences preferences){
		this.context = context;
		this.preferences = preferences;
		// if checkIntervalMs time has passed since update was checked, do the check
		if (System.currentTimeMillis() - preferences.getLong(prefKeyLastChecked, 0) >= checkIntervalMs){
			currentVersion = getInstalledVersionCode();
			if (currentVersion!=0){
				// Network reading runs off the calling thread. The dialog is posted through
				// handler, which is bound to the thread that built this object, so that thread
				// needs a Looper.
				final Thread checkThread = new Thread() {
					public void run(){
						// run the check at low priority
						setPriority(Thread.MIN_PRIORITY);
						BufferedReader reader = null;
						try{
							URL url = new URL(updateUrl);
							URLConnection con = url.openConnection();
							reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
							// check for latest version code on first line
							latestVersion = Integer.parseInt(reader.readLine());
							// now that the latest version is known, save the time of this check
							if (preferences == null)
								return;
							SharedPreferences.Editor editor = preferences.edit();
							editor.putLong(prefKeyLastChecked, System.currentTimeMillis());
							editor.commit();
							// If update canceled once, do not remind about the same update
							if (preferences.getInt(prefKeyCancelVersion, 0)==latestVersion)
								return;
							if (currentVersion<latestVersion){ // New update to be loaded
								// Get title for changelog on second line
								updateTitle = reader.readLine();
								// All other lines are changelog lines
								while (true){
									String changeLine = reader.readLine();
									if (changeLine!=null)
										changelog += changeLine + "\n";
									else
										break; // End of changelog
								}
								handler.post(new Runnable() {
									public void run() {
										try{
											AlertDialog.Builder builder = new AlertDialog.Builder(context);
											builder.setTitle(updateTitle);
											builder.setMessage(changelog);
											// Get the resources instance
											Resources res = context.getResources();
											builder.setPositiveButton(res.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													openMarketPage(); // open the market page
												}
											});
											builder.setNegativeButton(res.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													SharedPreferences.Editor editor = preferences.edit();
													editor.putInt(prefKeyCancelVersion, latestVersion);
													editor.commit();
												}
											});
											// Remind later saves nothing, so the same dialog
											// returns after the next one-day interval.
											builder.setNeutralButton(res.getString(R.string.remindLater), new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													// nothing to be done when remind later button clicked
												}
											});
											AlertDialog dialog = builder.create();
											dialog.show();
										} catch (Exception e){}
									}
								});
							}
						} catch (Exception e){
						} finally {
							if (reader!=null){
								try {
									reader.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				};
				checkThread.start();
			}
		}
	}

	/**
	 * Method to open market page to update the app
	 */
	public void openMarketPage(){
		// Opens this app's store listing through the market URI scheme.
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.BraviMex.iSenseMusic"));
		context.startActivity(marketIntent);
	}

	/**
	 * Method to get installed version of the app
	 * @return version code of the app, or 0 if it could not be read
	 */
	public int getInstalledVersionCode(){
		// Stays 0 if the lookup fails, and the constructor treats 0 as a reason not to check.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
