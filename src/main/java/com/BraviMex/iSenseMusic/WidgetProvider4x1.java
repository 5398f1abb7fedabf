package com.BraviMex.iSenseMusic;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

/**
 * App widget provider for the 4x1 layout. Whether such a widget is placed is kept in the
 * preference widgetAvailable4x1Key, set true by onEnabled and onUpdate and false by onDisabled.
 */
public class WidgetProvider4x1 extends AppWidgetProvider {
	// Singleton pattern
	private static WidgetProvider4x1 instance;

	// Flag used to keep track of whether the widget has just been added to the desktop.
	static boolean justEnabled = false;
	
	/**
	 * Lazily creates one shared instance for callers outside the framework. Android builds its own
	 * receiver instances for the callbacks, which is why justEnabled is a static field.
	 */
	static synchronized WidgetProvider4x1 getInstance() {
		if (instance == null) {
			instance = new WidgetProvider4x1();
		}
		return instance;
	}

	// WidgetProvider4x1.onUpdate() Handler method
	/**
	 *  Whenever App Widget 4x1 is added to the desktop, android calls this method.
	 */
	@Override public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		DisplayConfig.ensurePreferences(context);
		// Setting the flag on every update means updateIfEnabled pushes to this size whenever the
		// host has asked for an update.
		ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.widgetAvailable4x1Key, true);
		ISenseMusicActivity.prefsEditor.commit();
		// ask the service for a refresh right after enabling, else at most every 10 seconds
		if (justEnabled || System.currentTimeMillis() - DisplayConfig.lastTimestamp > 10000)
		{
			// lastTimestamp lives in DisplayConfig and is shared by the 4x1, 4x2 and 4x3 providers,
			// so a request from any size holds off the others for 10 seconds. justEnabled bypasses
			// this for the first update after a widget is added.
			DisplayConfig.lastTimestamp = System.currentTimeMillis();

			ComponentName appWidgetComponentName = new ComponentName(context, iSenseMusic.class);
			Intent updateIntent = new Intent(iSenseMusic.widgetUpdateAction);
			updateIntent.setComponent(appWidgetComponentName);
			context.startService(updateIntent);
		}
		// Cleared whether or not a request was sent, so only the first onUpdate after onEnabled
		// skips the throttle.
		justEnabled = false;
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	// WidgetProvider4x1.pushUpdate() Main method
	public void pushUpdate(iSenseMusic context, int[] appWidgetIds)
	{
		// Rebuilds the whole 4x1 view tree and pushes it to every placed instance. Playback state
		// comes from static fields of iSenseMusic, and iSenseMusic.player is dereferenced without
		// a check, so it must be set.
		String pkgName = context.getPackageName();
                RemoteViews views = new RemoteViews(pkgName, R.layout.widgetlayout4x1);
 		// show the main layout
		views.setViewVisibility(R.id.widgetmainlayout41, View.VISIBLE);

		ComponentName relatedService = new ComponentName(context, iSenseMusic.class);
		Intent intent;
		PendingIntent pendingIntent;


		intent = new Intent(iSenseMusic.widgetPlayPauseAction);
		intent.setComponent(relatedService);
		// All buttons use request code 0 and flags 0. They still get separate PendingIntents
		// because their actions differ and Intent matching compares actions. Giving two buttons
		// the same action would make them fire the same command.
		pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.widgetpauseplay41, pendingIntent); 

		intent = new Intent(iSenseMusic.widgetPreviousAction);
		intent.setComponent(relatedService);
		pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.widgetprev41, pendingIntent); 

		intent = new Intent(iSenseMusic.widgetNextAction);
		intent.setComponent(relatedService);
		pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.widgetnext41, pendingIntent); 

		intent = new Intent(iSenseMusic.widgetShuffleAction);
		intent.setComponent(relatedService);
		pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.widgetshuffle41, pendingIntent); 

		intent = new Intent(iSenseMusic.widgetRepeatAction);
		intent.setComponent(relatedService);
		pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.widgetrepeat41, pendingIntent);

		Intent appIntent = new Intent(context, ISenseMusicActivity.class); 
		pendingIntent = PendingIntent.getActivity(context, 0, appIntent, 0);
		views.setOnClickPendingIntent(R.id.widgetthumb41, pendingIntent); 
	
		DisplayConfig.makeWidgetBackground(context);
		// A failed bitmap attach is ignored so the rest of the update is still sent; the view
		// keeps the layout's default.
		try {
			views.setImageViewBitmap(R.id.widgetbuttonsbg41, DisplayConfig.widgetBackground);
		} catch(Exception e) {
		}


		if (iSenseMusic.player.isPlaying())
			views.setImageViewResource(R.id.widgetpauseplay41, R.drawable.widget_pause);
		else views.setImageViewResource(R.id.widgetpauseplay41, R.drawable.widget_play);

		if (iSenseMusic.shuffle)
			views.setImageViewResource(R.id.widgetshuffle41, R.drawable.widget_shuffleon);
		else views.setImageViewResource(R.id.widgetshuffle41, R.drawable.widget_shuffle);

		// Only repeat modes 0, 1 and 2 set an icon; any other value leaves the layout default.
		switch(iSenseMusic.repeatMode) {
		case 0:
			views.setImageViewResource(R.id.widgetrepeat41, R.drawable.widget_repeat);
			break;
		case 1:
			views.setImageViewResource(R.id.widgetrepeat41, R.drawable.widget_repeaton);
			break;
		case 2:
			views.setImageViewResource(R.id.widgetrepeat41, R.drawable.widget_repeatone);
		}
 		
		// Load the album cover if the cached one is missing or stale.
		if (DisplayConfig.cachedArtwork == null || DisplayConfig.cachedArtwork.isRecycled() || DisplayConfig.cachedIndex != iSenseMusic.playOrder) {
			// cachedArtwork and cachedIndex are shared with the 4x2 and 4x3 providers, so
			// whichever size updates first loads the artwork for the current playOrder and the
			// others reuse it.
			DisplayConfig.cachedArtwork = context.loadArtwork(true);
		}

		// Set the album cover and the title.
		if (context.trackTitle != null)
		{
			// Produces text such as "Song(Artist-Album)", with no space before the parenthesis.
			views.setTextViewText(R.id.widgettitle41, context.trackTitle + "(" + context.artistName + "-" + context.albumName + ")");
			// cachedIndex is recorded only when a title is known; without one, the artwork is
			// loaded again on every push.
			DisplayConfig.cachedIndex = iSenseMusic.playOrder;
		}
		else
			views.setTextViewText(R.id.widgettitle41, context.getResources().getString(R.string.app_name)); // app name

		if (DisplayConfig.cachedArtwork != null)
		{
			try {
				views.setImageViewBitmap(R.id.widgetthumb41, DisplayConfig.cachedArtwork);
			} catch(Exception e) {
			}
		}

		try {
			// Fetch a reference to the AppWidgetManager
			ComponentName appWidgetComponentName = new ComponentName(context, WidgetProvider4x1.class);
			// updateAppWidget with a ComponentName replaces the views of every placed 4x1 instance
			// at once. Failures are logged and otherwise ignored.
			AppWidgetManager awm = AppWidgetManager.getInstance(context);

			// Update widgets
			awm.updateAppWidget(appWidgetComponentName, views);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// WidgetProvider4x1.pushUpdate() Main method ends here


	// WidgetProvider4x1.updateIfEnabled() Utility function
	public void updateIfEnabled(iSenseMusic context, int[] appWidgetIds)
	{
		boolean widgetAvailable;
		DisplayConfig.ensurePreferences(context);
		// When no 4x1 widget is placed, the artwork load and bitmap work are skipped entirely.
		widgetAvailable = ISenseMusicActivity.prefs.getBoolean(DisplayConfig.widgetAvailable4x1Key, false);
		if (widgetAvailable)
			pushUpdate(context, appWidgetIds);
	}

	// WidgetProvider4x1.onDisabled() Handler method
	@Override public void onDisabled(Context context) {
		DisplayConfig.ensurePreferences(context);
		// Android calls onDisabled when the last 4x1 instance is removed. Clearing the flag stops
		// updateIfEnabled from pushing to this size.
		ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.widgetAvailable4x1Key, false);
		ISenseMusicActivity.prefsEditor.commit();
		super.onDisabled(context);
	}

	// WidgetProvider4x1.onEnabled() Handler method
	@Override
	public void onEnabled(Context context) {
		DisplayConfig.ensurePreferences(context);
		// justEnabled becomes true only if the flag was false before, that is, the first time a
		// 4x1 widget appears after none were placed. onUpdate then requests a refresh without
		// waiting out the 10 second throttle.
		justEnabled = !ISenseMusicActivity.prefs.getBoolean(DisplayConfig.widgetAvailable4x1Key, false);
		ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.widgetAvailable4x1Key, true);
		ISenseMusicActivity.prefsEditor.commit();
		super.onEnabled(context);
	}

}
/*! @file WidgetProvider4x1.java
	@brief Holds the APIs related to the 4x1 Widget.
	@class WidgetProvider4x1
 */

/*! @class WidgetProvider4x1
	@discussion Holds Handler methods used to update different components of the Widget and other related methods.
	@defines WidgetProvider4x1
	@extendsclass AppWidgetProvider
 */
