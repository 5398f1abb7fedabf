/*
 * Keeps a 4x4 home-screen music widget in step with the iSenseMusic service. The widget callbacks
 * record in shared preferences whether the widget is present, and they ask the service for a
 * refresh at most once every 10 seconds. updateIfEnabled takes the running iSenseMusic instance
 * and builds a fresh RemoteViews from it. That view gets click intents, button images from the
 * service's static play state, rating stars from MediaIdStore and cached artwork, and is pushed to
 * every instance of this provider. The state is shared through DisplayConfig (throttle timestamp,
 * cached artwork and index, skin) and through ISenseMusicActivity.prefs and prefsEditor.
 */
package com.BraviMex.iSenseMusic;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

public class WidgetProvider4x4 extends AppWidgetProvider
{

    /**
     * Set by onEnabled so that the next onUpdate skips the 10 s throttle; onUpdate clears it
     * again.
     */
    static boolean forceUpdate=false;

    private static WidgetProvider4x4 instance;

    /**
     * Creates the object lazily on first call and is synchronized so concurrent first callers get
     * the same object; it is separate from the instances the system creates for broadcasts.
     */
    static synchronized WidgetProvider4x4 getInstance() {
        if (instance==null) {
            instance=new WidgetProvider4x4();
        }
        return instance;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Runs before the static preferences editor is used, as in every callback here.
        DisplayConfig.ensurePreferences(context);
        // Marks the widget as present so that updateIfEnabled will draw it.
        ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.widgetAvailable4x4Key, true);
        ISenseMusicActivity.prefsEditor.commit();
        // Service update requests are limited to one per 10 s, using the shared timestamp in
        // DisplayConfig, unless forceUpdate is set.
        if (forceUpdate  ||  ((System.currentTimeMillis() - DisplayConfig.lastTimestamp)>10000))
        {
            // The stamp is taken before the service starts, so calls at 0 s and 4 s start only one
            // refresh and a call at 11 s starts another.
            DisplayConfig.lastTimestamp = System.currentTimeMillis();

            //Building widget update intent
            ComponentName thisWidget = new ComponentName(context, iSenseMusic.class);
            Intent updateIntent=new Intent(iSenseMusic.widgetUpdateAction);
            updateIntent.setComponent(thisWidget);
            // This only requests a refresh; the widget is drawn later through updateViews with the
            // service instance.
            context.startService(updateIntent);
        }
        // Cleared whether or not this call started the service, so a forced refresh happens once.
        forceUpdate=false;


        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    public void updateViews(iSenseMusic context, int[] appWidgetId)
    {
        //Getting remote views
        String thispackGae = context.getPackageName();

        RemoteViews updateViews = new RemoteViews(thispackGae, R.layout.widgetlayout4x4);

        updateViews.setViewVisibility(R.id.widgetmainlayout44, View.VISIBLE);

        //Create pending intents for all button

        //MAIN BUTTONS
        ComponentName thisWidget = new ComponentName(context, iSenseMusic.class);
        Intent intent=new Intent(iSenseMusic.widgetPlayPauseAction);
        intent.setComponent(thisWidget);
        // Every PendingIntent uses request code 0 and flags 0, so only the different actions keep
        // the system from treating them as the same intent.
        updateViews.setOnClickPendingIntent(R.id.widgetpauseplay44, PendingIntent.getService(context, 0 , intent, 0));

        intent=new Intent(iSenseMusic.widgetPreviousAction);
        intent.setComponent(thisWidget);
        updateViews.setOnClickPendingIntent(R.id.widgetprev44, PendingIntent.getService(context, 0 , intent, 0));

        intent=new Intent(iSenseMusic.widgetNextAction);
        intent.setComponent(thisWidget);
        updateViews.setOnClickPendingIntent(R.id.widgetnext44, PendingIntent.getService(context, 0 , intent, 0));

        intent=new Intent(iSenseMusic.widgetShuffleAction);
        intent.setComponent(thisWidget);
        updateViews.setOnClickPendingIntent(R.id.widgetshuffle44, PendingIntent.getService(context, 0 , intent, 0));

        intent=new Intent(iSenseMusic.widgetRepeatAction);
        intent.setComponent(thisWidget);
        updateViews.setOnClickPendingIntent(R.id.widgetrepeat44, PendingIntent.getService(context, 0 , intent, 0));

        // Tapping the artwork opens the activity rather than sending a command to the service.
        intent=new Intent(context, ISenseMusicActivity.class);
        updateViews.setOnClickPendingIntent(R.id.widgetthumb44, PendingIntent.getActivity(context, 0, intent, 0));

        //RATING BUTTONS
        int starClick[]=
                {
                        R.id.widgetstarclick0,
                        R.id.widgetstarclick1,
                        R.id.widgetstarclick2,
                        R.id.widgetstarclick3,
                        R.id.widgetstarclick4,
                        R.id.widgetstarclick5,
                        R.id.widgetstarclick6,
                        R.id.widgetstarclick7,
                        R.id.widgetstarclick8,
                        R.id.widgetstarclick9,
                        R.id.widgetstarclick10,
                };

        // Covers the 11 click areas 0 to 10, one per entry of starClick. Each action gets the
        // index as a suffix, so area 7 sends widgetRatingAction plus "7" and has its own
        // PendingIntent.
        for (int i=0;i<=10;i++)
        {
            intent=new Intent(iSenseMusic.widgetRatingAction+String.valueOf(i));
            intent.setComponent(thisWidget);
            PendingIntent pIntent=PendingIntent.getService(context, 0 , intent, 0);
            updateViews.setOnClickPendingIntent(starClick[i], pIntent);
        }

        //Background button
        DisplayConfig.makeWidgetBackground(context);
        // If setting the background fails, the rest of the widget is still built.
        try
        {
            updateViews.setImageViewBitmap(R.id.widgetbuttonsbg44, DisplayConfig.widgetBackground);
        }
        catch(Exception e) {}

        //Setting buttons bitmaps dynamically

        if (iSenseMusic.player.isPlaying()) updateViews.setImageViewResource(R.id.widgetpauseplay44, R.drawable.widget_pause);
        else updateViews.setImageViewResource(R.id.widgetpauseplay44, R.drawable.widget_play);

        if (iSenseMusic.shuffle) updateViews.setImageViewResource(R.id.widgetshuffle44, R.drawable.widget_shuffleon);
        else updateViews.setImageViewResource(R.id.widgetshuffle44, R.drawable.widget_shuffle);

        // Values 0, 1 and 2 pick the repeat, repeaton and repeatone images; any other value leaves
        // the image unchanged.
        switch(iSenseMusic.repeatMode)
        {
            case 0:
                updateViews.setImageViewResource(R.id.widgetrepeat44, R.drawable.widget_repeat);
                break;
            case 1:
                updateViews.setImageViewResource(R.id.widgetrepeat44, R.drawable.widget_repeaton);
                break;
            case 2:
                updateViews.setImageViewResource(R.id.widgetrepeat44, R.drawable.widget_repeatone);
                break;
        }

        // An audioId of -1 leaves the stars untouched.
        if (iSenseMusic.audioId!=-1)
        {
            int starArray[]={
                    R.id.widgetstar1,
                    R.id.widgetstar2,
                    R.id.widgetstar3,
                    R.id.widgetstar4,
                    R.id.widgetstar5,
            };

            MediaIdStore ratingDb=new MediaIdStore(context);
            ratingDb.openDatabase();
            // The database is opened and closed around this single lookup.
            int rating=ratingDb.getRating(iSenseMusic.audioId);
            ratingDb.closeDatabase();


            // The rating counts half stars, so 7 gives 3 full stars, one half star and one empty
            // star.
            int stars=rating / 2;
            // A rating of 10 gives 5 full stars and no half star, and 0 gives five empty ones.
            int halfStar=rating%2;

            Bitmap staron=null;
            Bitmap starhalf=null;
            Bitmap staroff=null;

            // When skinning is on, the skin's bitmaps are used; if one comes back null, the
            // built-in drawable is used for that kind of star.
            if (DisplayConfig.skinEnabled)
            {
                staron=DisplayConfig.skinManager.getBitmap("staron");
                starhalf=DisplayConfig.skinManager.getBitmap("starhalf");
                staroff=DisplayConfig.skinManager.getBitmap("staroff");
            }


            // i carries over through the three loops so they fill consecutive slots: full stars
            // first, then at most one half star, then empty stars up to five.
            int i=0;
            while ((i<stars)&&(i<5))
            {
                if (staron==null)
                {
                    updateViews.setImageViewResource(starArray[i], R.drawable.staron);
                }
                else
                {
                    updateViews.setImageViewBitmap(starArray[i], staron);
                }
                i++;
            }
            if (halfStar!=0)
            {
                if (starhalf==null)
                {
                    updateViews.setImageViewResource(starArray[i], R.drawable.starhalf);
                }
                else
                {
                    updateViews.setImageViewBitmap(starArray[i], starhalf);
                }
                i++;
            }
            while (i<5)
            {
                if (staroff==null)
                {
                    updateViews.setImageViewResource(starArray[i], R.drawable.staroff);
                }
                else
                {
                    updateViews.setImageViewBitmap(starArray[i], staroff);
                }
                i++;
            }
        }

        // Artwork is reloaded only when none is cached, the bitmap was recycled, or the cached
        // index no longer matches playOrder.
        if ((DisplayConfig.cachedArtwork==null) || (DisplayConfig.cachedArtwork.isRecycled()) || (DisplayConfig.cachedIndex!=iSenseMusic.playOrder))
        {
            DisplayConfig.cachedArtwork=context.loadArtwork(true);
        }

        //SETTING TITLE AND ARTIST
        if(context.trackTitle != null) {
            // The bold line joins artist and album with a dash, for example "Artist-Album".
            updateViews.setTextViewText(R.id.widgettitlebold44, context.artistName + "-" + context.albumName);
            updateViews.setTextViewText(R.id.widgettitle44, context.trackTitle);
            // The index is recorded only when a title exists, so while the title is null every
            // call reloads the artwork.
            DisplayConfig.cachedIndex=iSenseMusic.playOrder;
        }
        else
        {//SETTING APPLICATION TITLE
            Resources res = context.getResources();
            updateViews.setTextViewText(R.id.widgettitle44, res.getString(R.string.app_name));
        }

        if (DisplayConfig.cachedArtwork!=null)
        {
            //SETTING ARTWORK
            try
            {
                updateViews.setImageViewBitmap(R.id.widgetthumb44, DisplayConfig.cachedArtwork);
            }
            catch (Exception e) {}
        }

        //WIDGET UPDATE TRY-CATCH
        try
        {
            // Pushes the same view to all placed instances of this provider by ComponentName
            // rather than by the given ids.
            ComponentName fullWidget = new ComponentName(context, WidgetProvider4x4.class);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            appWidgetManager.updateAppWidget(fullWidget,updateViews);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void updateIfEnabled(iSenseMusic context, int[] appWidgetId)
    {
        DisplayConfig.ensurePreferences(context);

        // Skips all view building while the preference says no 4x4 widget is placed.
        if (ISenseMusicActivity.prefs.getBoolean(DisplayConfig.widgetAvailable4x4Key, false))
        {
            updateViews(context, appWidgetId);
        }
    }



    @Override
    public void onDisabled(Context context) {
        DisplayConfig.ensurePreferences(context);
        // Android calls onDisabled when the last instance is removed; clearing the flag stops
        // updateIfEnabled from drawing.
        ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.widgetAvailable4x4Key, false);
        ISenseMusicActivity.prefsEditor.commit();

        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        DisplayConfig.ensurePreferences(context);
        // forceUpdate is true only if the flag was false before, so a newly placed widget is drawn
        // by the onUpdate that follows, even inside the 10 s window.
        forceUpdate= !ISenseMusicActivity.prefs.getBoolean(DisplayConfig.widgetAvailable4x4Key, false);
        ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.widgetAvailable4x4Key, true);
        ISenseMusicActivity.prefsEditor.commit();

        super.onEnabled(context);
    }
}
