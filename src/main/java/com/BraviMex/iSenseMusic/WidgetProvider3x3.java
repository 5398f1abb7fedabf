/*
 * Drives the 3x3 home-screen player widget, which adds eleven rating tap targets and five star
 * images to the 2x2 controls. onUpdate records in shared preferences that the widget exists and,
 * within the shared 10-second throttle, starts the iSenseMusic service with widgetUpdateAction.
 * refreshWidget checks that flag before updateWidget builds RemoteViews from the service's static
 * state, reads the current track's rating from MediaIdStore and pushes the result. onEnabled and
 * onDisabled keep the flag in step. onEnabled also sets forceUpdate when the flag was previously
 * false.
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

public class WidgetProvider3x3 extends AppWidgetProvider{
    /**
     * Lazily created by the synchronized getInstance, so concurrent first calls get the same
     * object.
     */
    private static WidgetProvider3x3 instance;
    /**
     * Raised by onEnabled and cleared by the next onUpdate, whether or not a request was sent.
     */
    static boolean forceUpdate = false;
    
    static synchronized WidgetProvider3x3 getInstance(){
        if(instance == null){
            instance = new WidgetProvider3x3();
        }
        
        return instance;
    }
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetId) {
        // Called before any use of the static prefs and prefsEditor.
        DisplayConfig.ensurePreferences(context);
        ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.widgetAvailable3x3Key, true);
        ISenseMusicActivity.prefsEditor.commit();
        
        //Ask the service for an update at most every 10 seconds unless forced
        long currentTime = System.currentTimeMillis();
        long lastUpdateTime = DisplayConfig.lastTimestamp;
        // Example: a request sent at 5000 ms blocks the next one until the clock passes 15000.
        // lastTimestamp is shared with the 2x2 widget, so a request from either blocks both.
        if(forceUpdate || currentTime - lastUpdateTime > 10000){
            DisplayConfig.lastTimestamp = System.currentTimeMillis();
            
            ComponentName thisWidget = new ComponentName(context, iSenseMusic.class);
            Intent intent = new Intent(iSenseMusic.widgetUpdateAction);
            intent.setComponent(thisWidget);
            context.startService(intent);
        }
        // Cleared after one pass, so a forced update bypasses the throttle just once.
        forceUpdate = false;
        
        super.onUpdate(context, appWidgetManager, appWidgetId);
    }
    
    /**
     * Calls player.isPlaying and reads the track fields of the passed service, so the player must
     * exist first.
     */
    public void updateWidget(iSenseMusic context, int[] appWidgetId){
        String packageName = context.getPackageName();
        RemoteViews remoteViews = new RemoteViews(packageName, R.layout.widgetlayout3x3);
        
        remoteViews.setViewVisibility(R.id.widgetmainlayout33, View.VISIBLE);
        
        //Create click handlers
        ComponentName thisWidget = new ComponentName(context, iSenseMusic.class);
        
        //Playback actions
        Intent pausePlayIntent = new Intent(iSenseMusic.widgetPlayPauseAction);
        pausePlayIntent.setComponent(thisWidget);
        // Request code 0 is shared by every PendingIntent here; each stays distinct because its
        // Intent action differs.
        remoteViews.setOnClickPendingIntent(R.id.widgetpauseplay33, PendingIntent.getService(context, 0, pausePlayIntent, 0));
        
        Intent previousIntent = new Intent(iSenseMusic.widgetPreviousAction);
        previousIntent.setComponent(thisWidget);
        remoteViews.setOnClickPendingIntent(R.id.widgetprev33, PendingIntent.getService(context, 0, previousIntent, 0));
        
        Intent nextIntent = new Intent(iSenseMusic.widgetNextAction);
        nextIntent.setComponent(thisWidget);
        remoteViews.setOnClickPendingIntent(R.id.widgetnext33, PendingIntent.getService(context, 0, nextIntent, 0));
        
        Intent shuffleIntent = new Intent(iSenseMusic.widgetShuffleAction);
        shuffleIntent.setComponent(thisWidget);
        remoteViews.setOnClickPendingIntent(R.id.widgetshuffle33, PendingIntent.getService(context, 0, shuffleIntent, 0));
        
        Intent repeatIntent = new Intent(iSenseMusic.widgetRepeatAction);
        repeatIntent.setComponent(thisWidget);
        remoteViews.setOnClickPendingIntent(R.id.widgetrepeat33, PendingIntent.getService(context, 0, repeatIntent, 0));
        
        Intent appIntent = new Intent(context, ISenseMusicActivity.class);
        // The thumbnail opens the main activity rather than sending a service command.
        remoteViews.setOnClickPendingIntent(R.id.widgetthumb33, PendingIntent.getActivity(context, 0, appIntent, 0));
        
        //Rating actions
        int[] starIDs = new int[] {
                R.id.widgetstarclick0, R.id.widgetstarclick1, R.id.widgetstarclick2, R.id.widgetstarclick3,
                R.id.widgetstarclick4, R.id.widgetstarclick5, R.id.widgetstarclick6, R.id.widgetstarclick7,
                R.id.widgetstarclick8, R.id.widgetstarclick9, R.id.widgetstarclick10
                };
        // Builds eleven actions for indexes 0 through 10, one per starIDs entry. Each action is
        // widgetRatingAction with the index appended, for example index 3 gives widgetRatingAction
        // + "3". The different actions keep the PendingIntents apart even though all use request
        // code 0.
        for(int i=0; i<=10; i++){
            Intent intent = new Intent(iSenseMusic.widgetRatingAction + i);
            intent.setComponent(thisWidget);
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
            
            //Set on click action
            remoteViews.setOnClickPendingIntent(starIDs[i], pendingIntent);
        }
        
        //Set the background bitmap
        DisplayConfig.makeWidgetBackground(context);
        
        try{
            // Any failure while setting the background is ignored so that the rest of the widget
            // still updates.
            remoteViews.setImageViewBitmap(R.id.widgetbuttonsbg33, DisplayConfig.widgetBackground);
        }
        catch(Exception e){
        }
        
        // Check the state of the player and update the remote views
        if(iSenseMusic.player.isPlaying()){
            remoteViews.setImageViewResource(R.id.widgetpauseplay33, R.drawable.widget_pause);
        }
        else{
            remoteViews.setImageViewResource(R.id.widgetpauseplay33, R.drawable.widget_play);
        }
        
        if(iSenseMusic.shuffle){
            remoteViews.setImageViewResource(R.id.widgetshuffle33, R.drawable.widget_shuffleon);
        }
        else{
            remoteViews.setImageViewResource(R.id.widgetshuffle33, R.drawable.widget_shuffle);
        }
        
        // Values other than 0, 1 and 2 set no repeat image.
        switch(iSenseMusic.repeatMode){
        case 0:
            remoteViews.setImageViewResource(R.id.widgetrepeat33, R.drawable.widget_repeat);
            break;
        case 1:
            remoteViews.setImageViewResource(R.id.widgetrepeat33, R.drawable.widget_repeaton);
            break;
        case 2:
            remoteViews.setImageViewResource(R.id.widgetrepeat33, R.drawable.widget_repeatone);
            break;
        }
        
        // Pull the rating from the database and draw correct stars
        if(iSenseMusic.audioId != -1){
            int[] starDraw = new int[] {
                    R.id.widgetstar1, R.id.widgetstar2, R.id.widgetstar3, R.id.widgetstar4,
                    R.id.widgetstar5
            };
            MediaIdStore ratingDb = new MediaIdStore(context);
            ratingDb.openDatabase();
            // The helper is opened only for this single read and closed again right after it.
            int rating = ratingDb.getRating(iSenseMusic.audioId);
            ratingDb.closeDatabase();
            
            // The rating counts half stars. Example: 7 gives plusVal 3 and remainVal 1, so stars 1
            // to 3 are full, star 4 is half and star 5 is off. A rating of 10 gives five full
            // stars.
            int plusVal = rating / 2;
            int remainVal = rating % 2;
            
            int idx=0;
            
            //Full value stars
            Bitmap staron = null;
            // With a skin enabled, its bitmap is used; a null bitmap falls back to the built-in
            // drawable.
            if(DisplayConfig.skinEnabled){
                staron = DisplayConfig.skinManager.getBitmap("staron");
            }
            // The idx < 5 bound keeps a large plusVal from indexing past the five star views.
            while(idx < plusVal && idx < 5){
                if(staron == null){
                    remoteViews.setImageViewResource(starDraw[idx], R.drawable.staron);
                }
                else{
                    remoteViews.setImageViewBitmap(starDraw[idx], staron);
                }
                idx++;
            }
            
            //Half value star
            Bitmap starhalf = null;
            if(DisplayConfig.skinEnabled){
                starhalf = DisplayConfig.skinManager.getBitmap("starhalf");
            }
            // The half star goes right after the last full star, and idx moves past it so the
            // off-star loop starts after it.
            if(remainVal != 0){
                if(starhalf == null){
                    remoteViews.setImageViewResource(starDraw[idx], R.drawable.starhalf);
                }
                else{
                    remoteViews.setImageViewBitmap(starDraw[idx], starhalf);
                }
                idx++;
            }
            
            //Off stars
            Bitmap staroff = null;
            if(DisplayConfig.skinEnabled){
                staroff = DisplayConfig.skinManager.getBitmap("staroff");
            }
            // Fills every remaining slot up to five with the off image, so each update redraws all
            // five stars.
            while(idx < 5){
                if(staroff == null){
                    remoteViews.setImageViewResource(starDraw[idx], R.drawable.staroff);
                }
                else{
                    remoteViews.setImageViewBitmap(starDraw[idx], staroff);
                }
                idx++;
            }
        }
        
        // Load the album artwork
        if(DisplayConfig.cachedArtwork == null ||
                DisplayConfig.cachedArtwork.isRecycled() == true || 
                DisplayConfig.cachedIndex != iSenseMusic.playOrder){
            
            // The artwork is reloaded only when the cache is missing or recycled, or when
            // playOrder has moved away from cachedIndex. The cache is shared with the 2x2 widget.
            DisplayConfig.cachedArtwork = context.loadArtwork(true);
        }
        
        // Add the title, artist, and album to the text view
        if(context.trackTitle != null){
            // The bold line shows "artist-album", for example "A-B", and the second line shows the
            // title.
            remoteViews.setTextViewText(R.id.widgettitlebold33, context.artistName + "-" +
                    context.albumName);
            remoteViews.setTextViewText(R.id.widgettitle33, context.trackTitle);
            // cachedIndex moves only when a title exists, marking the cached artwork as belonging
            // to this playOrder.
            DisplayConfig.cachedIndex = iSenseMusic.playOrder;
        }
        else{
            // With no title, the app name goes in the title line and the bold line keeps its
            // previous text.
            remoteViews.setTextViewText(R.id.widgettitle33, context.getResources().getString(R.string.app_name));
        }
        
        if(DisplayConfig.cachedArtwork != null){
            try{
                remoteViews.setImageViewBitmap(R.id.widgetthumb33, DisplayConfig.cachedArtwork);
            }
            catch(Exception e){
            }
        }
        
        // Push update for this widget to the home screen
        try{
            ComponentName thisWidget2 = new ComponentName(context, WidgetProvider3x3.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // Updating by ComponentName pushes these views to every placed 3x3 widget at once.
            manager.updateAppWidget(thisWidget2, remoteViews);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    
    public void refreshWidget(iSenseMusic context, int[] widgetIDs){
        //Only update if the widget is actually running
        DisplayConfig.ensurePreferences(context);
        // A flag that was never written reads as false, so nothing is drawn until onUpdate or
        // onEnabled has set it.
        boolean widgetAvailable = ISenseMusicActivity.prefs.getBoolean(DisplayConfig.widgetAvailable3x3Key, false);
        if(widgetAvailable)
            updateWidget(context, widgetIDs);
    }
    
    @Override
    public void onDisabled(Context context){
        DisplayConfig.ensurePreferences(context);
        ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.widgetAvailable3x3Key, false);
        ISenseMusicActivity.prefsEditor.commit();
        super.onDisabled(context);
    }
    
    @Override
    public void onEnabled(Context context) {
        DisplayConfig.ensurePreferences(context);
        // Inverted on the next line, so forceUpdate is true only when the flag was false before
        // this enable.
        forceUpdate = ISenseMusicActivity.prefs.getBoolean(DisplayConfig.widgetAvailable3x3Key, false);
        forceUpdate = !forceUpdate;
        
        ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.widgetAvailable3x3Key, true);
        ISenseMusicActivity.prefsEditor.commit();
        super.onEnabled(context);
    }
}
