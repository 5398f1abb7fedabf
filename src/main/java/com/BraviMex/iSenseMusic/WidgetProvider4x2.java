/*
 * Keeps the 4x2 home-screen player widget in step with the iSenseMusic service. The Android
 * callbacks onEnabled, onUpdate and onDisabled only record in the shared preferences whether a 4x2
 * widget exists; onUpdate also asks the service for a refresh, throttled by a timestamp shared
 * with the other widget sizes. The views themselves are built by pushUpdate, reached through
 * getInstance() and updateIfEnabled(), which takes the service as its context. pushUpdate rebuilds
 * the whole RemoteViews (buttons, eleven rating hot spots, five star images, artwork and titles)
 * and sends it to every placed instance. Every method that touches ISenseMusicActivity.prefs or
 * prefsEditor calls DisplayConfig.ensurePreferences first.
 */
package com.BraviMex.iSenseMusic;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

public class WidgetProvider4x2 extends AppWidgetProvider {
	// Singleton pattern
	private static WidgetProvider4x2 instance;

	// Flag used to keep track of whether the widget has just been added to the desktop.
	static boolean justEnabled = false;
	
	/**
	 * Returns one lazily created instance for callers outside the widget broadcasts. It is
	 * synchronized so that two threads cannot each create one. State that must be seen by both
	 * this instance and the broadcast receivers lives in static fields.
	 */
	static synchronized WidgetProvider4x2 getInstance() {
		if (instance == null) {
			instance = new WidgetProvider4x2();
		}
		return instance;
	}

	// WidgetProvider4x2.onUpdate() Handler method
	/**
	 *  Whenever App Widget 4x2 is added to the desktop, android calls this method.
	 */
	@Override public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		DisplayConfig.ensurePreferences(context);
		// The flag is set to true on every update, so updateIfEnabled finds the widget even if the
		// stored flag was false before this broadcast.
		ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.widgetAvailable4x2Key, true);
		ISenseMusicActivity.prefsEditor.commit();
		// ask the service for a refresh right after enabling, else at most every 10 seconds
		if (justEnabled || System.currentTimeMillis() - DisplayConfig.lastTimestamp > 10000)
		{
			// Example: an update at t=0 ms stores the time. A second update at t=4000 ms, from
			// this size or another, skips the service request. One at t=12000 ms sends it.
			DisplayConfig.lastTimestamp = System.currentTimeMillis();

			ComponentName appWidgetComponentName = new ComponentName(context, iSenseMusic.class);
			// This only starts the service with widgetUpdateAction. No RemoteViews are built in
			// this method.
			Intent updateIntent = new Intent(iSenseMusic.widgetUpdateAction);
			updateIntent.setComponent(appWidgetComponentName);
			context.startService(updateIntent);
		}
		// The flag is cleared whether or not the request went out, so only the first onUpdate
		// after onEnabled bypasses the throttle.
		justEnabled = false;
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	// WidgetProvider4x2.pushUpdate() Main method
	public void pushUpdate(iSenseMusic context, int[] appWidgetIds)
	{
		String pkgName = context.getPackageName();
                // A fresh RemoteViews carries only what is set below, and updateAppWidget replaces
                // the previous views. Every button, image and text must therefore be set on every
                // push.
                RemoteViews views = new RemoteViews(pkgName, R.layout.widgetlayout4x2);
		
		// show the main layout
		views.setViewVisibility(R.id.widgetmainlayout42, View.VISIBLE);

		ComponentName relatedService = new ComponentName(context, iSenseMusic.class);
		Intent intent;
		PendingIntent pendingIntent;


		intent = new Intent(iSenseMusic.widgetPlayPauseAction);
		intent.setComponent(relatedService);
		// Every PendingIntent here uses request code 0 and no flags. They still stay distinct
		// because each Intent has its own action, and PendingIntent matching compares actions.
		pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.widgetpauseplay42, pendingIntent); 

		intent = new Intent(iSenseMusic.widgetPreviousAction);
		intent.setComponent(relatedService);
		pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.widgetprev42, pendingIntent); 

		intent = new Intent(iSenseMusic.widgetNextAction);
		intent.setComponent(relatedService);
		pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.widgetnext42, pendingIntent); 

		intent = new Intent(iSenseMusic.widgetShuffleAction);
		intent.setComponent(relatedService);
		pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.widgetshuffle42, pendingIntent); 

		intent = new Intent(iSenseMusic.widgetRepeatAction);
		intent.setComponent(relatedService);
		pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.widgetrepeat42, pendingIntent);

		Intent appIntent = new Intent(context, ISenseMusicActivity.class); 
		pendingIntent = PendingIntent.getActivity(context, 0, appIntent, 0);
		views.setOnClickPendingIntent(R.id.widgetthumb42, pendingIntent); 

		// Eleven hot spots map to ratings 0 through 10, and the loop index is appended to
		// widgetRatingAction. For example, widgetstarclick7 starts the service with
		// widgetRatingAction + "7". The array length and the loop bound of 10 must stay in step.
		int[] starClicks = new int[] { R.id.widgetstarclick0, R.id.widgetstarclick1, R.id.widgetstarclick2, R.id.widgetstarclick3, R.id.widgetstarclick4, R.id.widgetstarclick5, R.id.widgetstarclick6, R.id.widgetstarclick7, R.id.widgetstarclick8, R.id.widgetstarclick9, R.id.widgetstarclick10 };
		for (int i = 0; i <= 10; i ++)
		{
			intent = new Intent(iSenseMusic.widgetRatingAction + i);
			intent.setComponent(relatedService);
			pendingIntent = PendingIntent.getService(context, 0, intent, 0);
			views.setOnClickPendingIntent(starClicks[i], pendingIntent);
		}

		// makeWidgetBackground fills DisplayConfig.widgetBackground. Any exception from setting
		// the bitmap is swallowed, so a missing background does not stop the rest of the update.
		DisplayConfig.makeWidgetBackground(context);
		try {
			views.setImageViewBitmap(R.id.widgetbuttonsbg42, DisplayConfig.widgetBackground);
		} catch(Exception e) {}


		if (iSenseMusic.player.isPlaying())
			views.setImageViewResource(R.id.widgetpauseplay42, R.drawable.widget_pause);
		else views.setImageViewResource(R.id.widgetpauseplay42, R.drawable.widget_play);

		if (iSenseMusic.shuffle)
			views.setImageViewResource(R.id.widgetshuffle42, R.drawable.widget_shuffleon);
		else views.setImageViewResource(R.id.widgetshuffle42, R.drawable.widget_shuffle);

		// Only modes 0, 1 and 2 pick an image. Any other value leaves the repeat button as the
		// layout defines it.
		switch(iSenseMusic.repeatMode) {
		case 0:
			views.setImageViewResource(R.id.widgetrepeat42, R.drawable.widget_repeat);
			break;
		case 1:
			views.setImageViewResource(R.id.widgetrepeat42, R.drawable.widget_repeaton);
			break;
		case 2:
			views.setImageViewResource(R.id.widgetrepeat42, R.drawable.widget_repeatone);
		}

		// set the star ratings
		if (iSenseMusic.audioId != -1)
		{
			int[] stars = new int[] { R.id.widgetstar1, R.id.widgetstar2, R.id.widgetstar3, R.id.widgetstar4, R.id.widgetstar5 };
			// The rating database is opened and closed again on each push that has a current
			// audioId.
			MediaIdStore ratingDb = new MediaIdStore(context);
			ratingDb.openDatabase();
			int rating = ratingDb.getRating(iSenseMusic.audioId);
			ratingDb.closeDatabase();
			// The rating counts half stars. For example, 7 gives fullstars 3 and halfstar 1, so
			// stars 1 to 3 are on, star 4 is half and star 5 is off. A rating of 10 gives five
			// full stars and no half star.
			int fullstars = rating / 2;
			int halfstar = rating % 2;
			Bitmap starOn = null, starHalf = null, starOff = null;
			// Skinned bitmaps are used when a skin is active. Each one that comes back null falls
			// back to the built-in drawable, star by star.
			if (DisplayConfig.skinEnabled)
			{
				starOn = DisplayConfig.skinManager.getBitmap("staron");
				starHalf = DisplayConfig.skinManager.getBitmap("starhalf");
				starOff = DisplayConfig.skinManager.getBitmap("staroff");
			}
			int i = 0;
			// The i < 5 test stops the full stars at the fifth view.
			while (i < fullstars && i < 5)
			{
				if (starOn == null)
					views.setImageViewResource(stars[i++], R.drawable.staron);
				else
					views.setImageViewBitmap(stars[i++], starOn);
			}
			if (halfstar != 0)
			{
				if (starHalf == null)
					views.setImageViewResource(stars[i++], R.drawable.starhalf);
				else
					views.setImageViewBitmap(stars[i++], starHalf);
			}
			// The remaining stars are filled as off, so all five views get an image on every push.
			while (i < 5)
			{
				if (starOff == null)
					views.setImageViewResource(stars[i++], R.drawable.staroff);
				else
					views.setImageViewBitmap(stars[i++], starOff);
			}
		}
	
		// Load the album cover if the cached one is missing or stale.
		if (DisplayConfig.cachedArtwork == null || DisplayConfig.cachedArtwork.isRecycled() || DisplayConfig.cachedIndex != iSenseMusic.playOrder) {
			// cachedArtwork and cachedIndex are shared with the 4x1 and 4x3 providers, so the
			// first size to update loads the artwork for the current playOrder.
			DisplayConfig.cachedArtwork = context.loadArtwork(true);
		}

		// Set the album cover and the title.
		if (context.trackTitle != null)
		{
			// cachedIndex is advanced only when a title exists. With a null title the stale index
			// stays, so the next push reloads artwork if playOrder differs, and widgettitlebold42
			// keeps its layout text.
			views.setTextViewText(R.id.widgettitlebold42, context.artistName + "-" + context.albumName);
			views.setTextViewText(R.id.widgettitle42, context.trackTitle);
			DisplayConfig.cachedIndex = iSenseMusic.playOrder;
		}
		else
			views.setTextViewText(R.id.widgettitle42, context.getResources().getString(R.string.app_name)); // app name

		// With no artwork the thumbnail keeps whatever image the layout defines.
		if (DisplayConfig.cachedArtwork != null)
		{
			try {
				views.setImageViewBitmap(R.id.widgetthumb42, DisplayConfig.cachedArtwork);
			} catch(Exception e) {
			}
		}

try {
		// Fetch a reference to the AppWidgetManager
		ComponentName appWidgetComponentName = new ComponentName(context, WidgetProvider4x2.class);
		// The ComponentName form updates every placed instance of this provider at once.
		AppWidgetManager awm = AppWidgetManager.getInstance(context);

		// Update widgets
		awm.updateAppWidget(appWidgetComponentName, views);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// WidgetProvider4x2.pushUpdate() Main method ends here


	// WidgetProvider4x2.updateIfEnabled() Utility method
	public void updateIfEnabled(iSenseMusic context, int[] appWidgetIds)
	{
		boolean widgetAvailable;
		DisplayConfig.ensurePreferences(context);
		// The flag defaults to false, so nothing is built until onEnabled or onUpdate has stored
		// true.
		widgetAvailable = ISenseMusicActivity.prefs.getBoolean(DisplayConfig.widgetAvailable4x2Key, false);
		if (widgetAvailable)
			pushUpdate(context, appWidgetIds);
	}

	// WidgetProvider4x2.onDisabled() Handler method
	@Override public void onDisabled(Context context) {
		DisplayConfig.ensurePreferences(context);
		// Android calls this when the last 4x2 widget is removed. Clearing the flag stops
		// updateIfEnabled from building views for it.
		ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.widgetAvailable4x2Key, false);
		ISenseMusicActivity.prefsEditor.commit();
		super.onDisabled(context);
	}

	// WidgetProvider4x2.onEnabled() Handler method
	@Override
	public void onEnabled(Context context) {
		DisplayConfig.ensurePreferences(context);
		// The flag is read before it is written, so justEnabled is true only when the flag was
		// false, as on a first add. Swapping these two lines would always leave justEnabled false.
		justEnabled = !ISenseMusicActivity.prefs.getBoolean(DisplayConfig.widgetAvailable4x2Key, false);
		ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.widgetAvailable4x2Key, true);
		ISenseMusicActivity.prefsEditor.commit();
		super.onEnabled(context);
	}
}
/*! @file WidgetProvider4x2.java
	@brief Holds the APIs related to the 4x2 Widget.
	@class WidgetProvider4x2
 */

/*! @class WidgetProvider4x2
	@discussion Holds Handler methods used to update different components of the Widget and other related methods.
	@defines WidgetProvider4x2
	@extendsclass AppWidgetProvider
 */
