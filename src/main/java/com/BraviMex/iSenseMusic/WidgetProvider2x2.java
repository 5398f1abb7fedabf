/*
 * Drives the 2x2 home-screen player widget. onUpdate records in shared preferences that the widget
 * exists and, no more often than the throttle allows, starts the iSenseMusic service with
 * widgetUpdateAction. refreshWidget receives the running iSenseMusic instance, checks the same
 * preference flag and then calls updateWidget. updateWidget builds RemoteViews from the service's
 * static player state and pushes them. onEnabled and onDisabled set the flag, and onEnabled may
 * also set forceUpdate so that the next onUpdate skips the throttle.
 */
package com.BraviMex.iSenseMusic;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

public class WidgetProvider2x2 extends AppWidgetProvider{
    /**
     * Lazily created shared object handed out by getInstance; the method is synchronized so that
     * two first calls cannot create two objects.
     */
    private static WidgetProvider2x2 instance;
    /**
     * Set by onEnabled; onUpdate reads it once and then clears it.
     */
    static boolean forceUpdate = false;
    
    static synchronized WidgetProvider2x2 getInstance(){
        if(instance == null){
            instance = new WidgetProvider2x2();
        }
        
        return instance;
    }
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetId) {
        // Called before every use of the static prefs and prefsEditor in this class.
        DisplayConfig.ensurePreferences(context);
        ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.widgetAvailable2x2Key, true);
        ISenseMusicActivity.prefsEditor.commit();
        
        //Ask the service for an update at most every 10 seconds unless forced
        long currentTime = System.currentTimeMillis();
        long lastUpdateTime = DisplayConfig.lastTimestamp;
        // Example: with lastTimestamp at 1000 ms, a call at 8000 gives 7000, which is not above
        // 10000, so no request is sent; a call at 12000 gives 11000 and sends one. The 3x3
        // provider shares DisplayConfig.lastTimestamp, so a request from either widget throttles
        // both.
        if(forceUpdate || currentTime - lastUpdateTime > 10000){
            DisplayConfig.lastTimestamp = System.currentTimeMillis();
            
            ComponentName thisWidget = new ComponentName(context, iSenseMusic.class);
            // The explicit component sends this action only to the iSenseMusic service.
            Intent intent = new Intent(iSenseMusic.widgetUpdateAction);
            intent.setComponent(thisWidget);
            context.startService(intent);
        }
        // Cleared whether or not a request was sent, so a forced update happens only once.
        forceUpdate = false;
        
        super.onUpdate(context, appWidgetManager, appWidgetId);
    }
    
    /**
     * Reads iSenseMusic.player, shuffle, repeatMode and playOrder, plus the track fields of the
     * passed instance, so the player must already exist when this is called.
     */
    public void updateWidget(iSenseMusic context, int[] appWidgetId){
        String packageName = context.getPackageName();
        RemoteViews remoteViews = new RemoteViews(packageName, R.layout.widgetlayout2x2);
        
        remoteViews.setViewVisibility(R.id.widgetmainlayout22, View.VISIBLE);
        
        //Create click handlers
        ComponentName thisWidget = new ComponentName(context, iSenseMusic.class);
        
        Intent pausePlayIntent = new Intent(iSenseMusic.widgetPlayPauseAction);
        pausePlayIntent.setComponent(thisWidget);
        // Every PendingIntent here uses request code 0 and no flags. They stay separate because
        // each Intent has a different action, and the action is part of PendingIntent matching.
        remoteViews.setOnClickPendingIntent(R.id.widgetpauseplay22, PendingIntent.getService(context, 0, pausePlayIntent, 0));
        
        Intent previousIntent = new Intent(iSenseMusic.widgetPreviousAction);
        previousIntent.setComponent(thisWidget);
        remoteViews.setOnClickPendingIntent(R.id.widgetprev22, PendingIntent.getService(context, 0, previousIntent, 0));
        
        Intent nextIntent = new Intent(iSenseMusic.widgetNextAction);
        nextIntent.setComponent(thisWidget);
        remoteViews.setOnClickPendingIntent(R.id.widgetnext22, PendingIntent.getService(context, 0, nextIntent, 0));
        
        Intent shuffleIntent = new Intent(iSenseMusic.widgetShuffleAction);
        shuffleIntent.setComponent(thisWidget);
        remoteViews.setOnClickPendingIntent(R.id.widgetshuffle22, PendingIntent.getService(context, 0, shuffleIntent, 0));
        
        Intent repeatIntent = new Intent(iSenseMusic.widgetRepeatAction);
        repeatIntent.setComponent(thisWidget);
        remoteViews.setOnClickPendingIntent(R.id.widgetrepeat22, PendingIntent.getService(context, 0, repeatIntent, 0));
        
        Intent appIntent = new Intent(context, ISenseMusicActivity.class);
        // A tap on the thumbnail opens the main activity instead of sending a command to the
        // service.
        remoteViews.setOnClickPendingIntent(R.id.widgetthumb22, PendingIntent.getActivity(context, 0, appIntent, 0));
        
        //Set the background bitmap
        DisplayConfig.makeWidgetBackground(context);
        
        try{
            // makeWidgetBackground runs first so that widgetBackground is filled. Any failure here
            // is ignored and the rest of the widget is still built.
            remoteViews.setImageViewBitmap(R.id.widgetbuttonsbg22, DisplayConfig.widgetBackground);
        }
        catch(Exception e){
        }
        
        // Check the state of the player and update the remote views
        if(iSenseMusic.player.isPlaying()){
            remoteViews.setImageViewResource(R.id.widgetpauseplay22, R.drawable.widget_pause);
        }
        else{
            remoteViews.setImageViewResource(R.id.widgetpauseplay22, R.drawable.widget_play);
        }
        
        if(iSenseMusic.shuffle){
            remoteViews.setImageViewResource(R.id.widgetshuffle22, R.drawable.widget_shuffleon);
        }
        else{
            remoteViews.setImageViewResource(R.id.widgetshuffle22, R.drawable.widget_shuffle);
        }
        
        // 0, 1 and 2 pick the off, repeat-on and repeat-one images. Any other value sets no image,
        // leaving whatever the layout shows.
        switch(iSenseMusic.repeatMode){
        case 0:
            remoteViews.setImageViewResource(R.id.widgetrepeat22, R.drawable.widget_repeat);
            break;
        case 1:
            remoteViews.setImageViewResource(R.id.widgetrepeat22, R.drawable.widget_repeaton);
            break;
        case 2:
            remoteViews.setImageViewResource(R.id.widgetrepeat22, R.drawable.widget_repeatone);
            break;
        }
        
        // Load the album artwork
        if(DisplayConfig.cachedArtwork == null || DisplayConfig.cachedArtwork.isRecycled() || 
                DisplayConfig.cachedIndex != iSenseMusic.playOrder){
            // The artwork is reloaded only when the cache is empty or recycled, or when
            // cachedIndex differs from playOrder. The cache fields are shared with the 3x3 widget,
            // so whichever widget updates first loads the artwork for both.
            DisplayConfig.cachedArtwork = context.loadArtwork(true);
        }
        
        // Add the title, artist, and album to the text view
        if(context.trackTitle != null){
            // Example: title "Song", artist "A" and album "B" give "Song(A-B)".
            remoteViews.setTextViewText(R.id.widgettitle22, context.trackTitle + "(" +
                    context.artistName + "-" + context.albumName + ")");
            // cachedIndex is advanced only when a title exists. Without a title it keeps its old
            // value, and the artwork check above can keep reloading.
            DisplayConfig.cachedIndex = iSenseMusic.playOrder;
        }
        else{
            // With no current title, the app name is shown instead.
            remoteViews.setTextViewText(R.id.widgettitle22, context.getResources().getString(R.string.app_name));
        }
        
        if(DisplayConfig.cachedArtwork != null){
            try{
                remoteViews.setImageViewBitmap(R.id.widgetthumb22, DisplayConfig.cachedArtwork);
            }
            catch(Exception e){
            }
        }
        
        // Push update for this widget to the home screen
        try{
            ComponentName thisWidget2 = new ComponentName(context, WidgetProvider2x2.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // Updating by ComponentName pushes the same views to every placed instance of this
            // provider.
            manager.updateAppWidget(thisWidget2, remoteViews);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    
    public void refreshWidget(iSenseMusic context, int[] widgetIDs){
        //Only update if the widget is actually running
        DisplayConfig.ensurePreferences(context);
        // Defaults to false when the key was never written, so no update is pushed before onUpdate
        // or onEnabled has run.
        boolean widgetAvailable = ISenseMusicActivity.prefs.getBoolean(DisplayConfig.widgetAvailable2x2Key, false);
        if(widgetAvailable)
            updateWidget(context, widgetIDs);
    }
    
    @Override
    public void onDisabled(Context context){
        DisplayConfig.ensurePreferences(context);
        ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.widgetAvailable2x2Key, false);
        ISenseMusicActivity.prefsEditor.commit();
        super.onDisabled(context);
    }
    
    @Override
    public void onEnabled(Context context) {
        DisplayConfig.ensurePreferences(context);
        // forceUpdate ends up true only when the flag was false before, so the first enable skips
        // the 10-second throttle.
        forceUpdate = ISenseMusicActivity.prefs.getBoolean(DisplayConfig.widgetAvailable2x2Key, false);
        forceUpdate = !forceUpdate;
        
        ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.widgetAvailable2x2Key, true);
        ISenseMusicActivity.prefsEditor.commit();
        super.onEnabled(context);
    }
}
