/*
 * Plays the members of one MediaStore playlist through the static DualPlayerCrossfader, picking
 * tracks by their playOrder, and keeps the notification, media session, home screen widgets and
 * saved preferences in step with that choice. onCreate restores the saved play order, shuffle,
 * repeat mode and position, then tries to start the saved track. onStartCommand turns action
 * strings from widgets, the notification and media buttons into play/pause, next, previous,
 * shuffle, repeat, rating or stop. playNext, playPrevious, playRandomTrack and onTrackFinished
 * only change playOrder and then call playCurrentTrack, which loads that row with loadCurrentTrack
 * and hands its path to the player. Much of the state is static and shared with the activity and
 * DisplayConfig, and three DisplayConfig flags gate every playback path.
 */
package com.BraviMex.iSenseMusic;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class iSenseMusic extends Service {

    /**
     * Single player shared through a static field; shutdown sets it to null and initPlayer
     * rebuilds it on demand, so any path that may run after shutdown calls initPlayer before
     * touching it.
     */
    public static DualPlayerCrossfader player;

    public static String playlistName = "iSensePlaylist", actionExtraKey = "ACTION",
            serviceAction = "com.BraviMex.iSenseMusic.SERVICE";

    /**
     * playOrder is the PLAY_ORDER value of the current row, and every members query here selects
     * by it together with playlistId. repeatMode cycles 0 (off), 1 (repeat all) and 2 (repeat
     * one), as the toasts in onStartCommand and the branches in onTrackFinished show; audioId,
     * albumId and artistId are refreshed by each successful loadCurrentTrack.
     */
    public static int playlistId = -101, playOrder = 0, audioId = -1, repeatMode = 1,
            albumId = -1, artistId = -1;

    /**
     * Set in onCreate and onStartCommand and cleared in shutdown; updateMetadata loads artwork
     * through this reference.
     */
    public static iSenseMusic instance;

    public static boolean shuffle = false; 	// shuffle state

    /**
     * Set in onCreate when every fallback attempt to start a track failed and cleared by
     * playCurrentTrack once a data source is set; playPrevious skips its seek to zero while it is
     * true.
     */
    public static boolean playbackFailed = false;

    /**
     * mediaVolume names the MediaStore volume used in every playlist members URI; packageSuffix is
     * appended to each action name below.
     */
    public static String mediaVolume = "external",
            packageSuffix = "."+"com.BraviMex.iSenseMusic";

    public static int unusedId = -1;

    // Shared strings.

    public static String dontStopPrefix = "DONT_STOP";
    /**
     * Action strings the service understands in onStartCommand. Any of them may be preceded by
     * dontStopPrefix to keep the service alive, and widgetRatingAction is a prefix followed by the
     * rating number.
     */
    public static String onlyStartAction = "ONLY_START"+packageSuffix;
    public static String widgetPlayPauseAction = "WIDGET_PAUSE_PLAY"+packageSuffix;
    public static String widgetUpdateAction = "WIDGET_UPDATE"+packageSuffix;
    public static String widgetShuffleAction = "WIDGET_SHUFFLE"+packageSuffix;
    public static String widgetRepeatAction = "WIDGET_REPEAT"+packageSuffix;
    public static String widgetNextAction = "WIDGET_NEXT"+packageSuffix;
    public static String widgetPreviousAction = "WIDGET_PREVIOUS"+packageSuffix;
    public static String widgetRatingAction = "WIDGET_RATING"+packageSuffix;
    public static String playFromPlayOrderAction = "PLAYFROMPLAYORDER"+packageSuffix;
    public static String stopAppAction = "STOPAPP"+packageSuffix;

    /**
     * True only while a transient focus loss has paused playback that was running, so the next
     * focus gain resumes only in that case.
     */
    static boolean focusLost = false;

    // Object references
    Context context;
    /**
     * Opens the main activity when the notification body is tapped.
     */
    Intent contentIntent;
    Notification notification;
    PlaybackStateCompat.Builder playbackStateBuilder;
    MediaSessionCompat mediaSession;
    NotificationManager notificationManager;
    AudioManager audioManager;
    ContentResolver contentResolver;
    /**
     * Built once by showNotification with its button intents; later calls only change its images
     * and texts.
     */
    RemoteViews notificationViews;
    /**
     * Any callbacks still queued on this handler are dropped in shutdown.
     */
    public Handler handler = new Handler();

    // Non-static fields
    int notificationId = 1;
    // Notifications are posted only through a channel from API 26 on.
    String notificationChannel = "playback";
    /**
     * needsPrepare: while true, playCurrentTrack prepares the track without starting it unless
     * playing is already true, and it is cleared after each call so the next call starts playback.
     * serviceRunning is set by onStartCommand and cleared on stop; showNotification does nothing
     * while it is false.
     */
    boolean needsPrepare = true, playing = false, serviceRunning = false;
    /**
     * Keeps onDestroy from running shutdown a second time.
     */
    boolean destroyed = false;

    // Track Data Text Fields
    public String trackTitle, currentPath, artistName, albumName;

    //Holds previously played play orders for use by the previous button
    ArrayList<Integer> playHistory = new ArrayList<Integer>();

    //Widget Objects
    public WidgetProvider4x3 widget4x3 = WidgetProvider4x3.getInstance();
    /**
     * The widget fields are fetched again from getInstance in updateWidgets before each refresh.
     */
    public WidgetProvider4x1 widget4x1 = WidgetProvider4x1.getInstance();
    public WidgetProvider4x2 widget4x2 = WidgetProvider4x2.getInstance();
    public WidgetProvider2x2 widget2x2 = WidgetProvider2x2.getInstance();
    public WidgetProvider3x3 widget3x3 = WidgetProvider3x3.getInstance();
    public WidgetProvider4x4 widget4x4 = WidgetProvider4x4.getInstance();

    final String tag = "iSenseMusic";

    // Methods

    @Override
    public void onCreate() {

        // Restores saved state and tries to start playback before audio focus, the notification
        // channel, the media session and the screen receiver are set up, so updateMetadata inside
        // initMediaSession already sees the loaded track.
        super.onCreate();

        context = this.getApplicationContext();
        // The resolver is also stored in DisplayConfig for other classes to use.
        contentResolver = DisplayConfig.contentResolver = getContentResolver();

        // Set early so code reached from the steps below can find this service through the static
        // field.
        instance = this;

        // storageUnmounted is set when storage isn't mounted. Together with cursorEmptyFlag and
        // playbackEnabled, it gates every playback path.
        DisplayConfig.storageUnmounted = !android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

        contentIntent = new Intent(context, ISenseMusicActivity.class);

        // The named playlist is loaded before any members query below reads from playlistId.
        new PlaylistManager().loadPlaylistByName(this, playlistName);

        // Writes first-run defaults so the reads below find stored values.
        initPrefs();

        DisplayConfig.applySkinPreferences(context);

        // Dropping any static player left from an earlier service instance forces initPlayer to
        // build a fresh one with the current preferences.
        player = null;
        initPlayer();

        // Fallback for when the service starts without the activity; the toasts and the default
        // artwork read strings and drawables from these resources.
        if (ISenseMusicActivity.appResources == null) {
            ISenseMusicActivity.appResources = this.getResources();
        }

        DisplayConfig.ensurePreferences(this);

        // The current field values act as defaults when a key is missing.
        repeatMode = ISenseMusicActivity.prefs.getInt(DisplayConfig.repeatKey, repeatMode);
        shuffle = ISenseMusicActivity.prefs.getBoolean(DisplayConfig.shuffleKey, shuffle);

        playHistory.clear();

        try {

            // Resume at the saved playlist row; needsPrepare keeps this first load from starting
            // audio unless playing is already set.
            playOrder = ISenseMusicActivity.prefs.getInt(DisplayConfig.playOrderKey, 0);
            needsPrepare = true;
            playbackFailed = false;

            // Non-empty playlists and play current track if possible
            if (!DisplayConfig.cursorEmptyFlag && !DisplayConfig.storageUnmounted && DisplayConfig.playbackEnabled) {

                // If cache was not yet loaded, then reload cache.
                if (DisplayConfig.CachedImages.paths.size() == 0) {
                    // Fills the album art path cache that the third fallback in loadArtwork reads.
                    MusicLibrary.cacheAlbumArt();
                }

                // If the saved row no longer plays, for example because the playlist shrank below
                // it, retry from row 0; playbackFailed records whether that retry also failed.
                if (!playCurrentTrack()) {
                    playOrder = 0;
                    needsPrepare = true;
                    playbackFailed = !playCurrentTrack();
                }

                if (!playbackFailed) {
                    // Restores the saved position in milliseconds and updates the seek bar only
                    // when the activity exists.
                    player.seekTo(ISenseMusicActivity.prefs.getInt(DisplayConfig.playTimeKey, 0));
                    if (ISenseMusicActivity.instance != null) {
                        ISenseMusicActivity.seekBar.setMax(player.getDuration());
                        ISenseMusicActivity.seekBar.setProgress(player.getCurrentPosition());
                    }
                }

                // if play fails try adding tracks and playing again.
                if (playbackFailed) {
                    // Last resort: add every id returned by getAllSongIds to the playlist and try
                    // again from row 0.
                    ArrayList<Integer> mediaDbIds = new PlaylistManager().getAllSongIds(this);
                    new PlaylistManager().addSongsToPlaylist(this, mediaDbIds, playlistId);
                    playOrder = 0;
                    needsPrepare = true;
                    playbackFailed = !playCurrentTrack();
                }
            }

        } catch (Exception ex) {/* Possibly assertion errors from MediaPlayer*/}

        // Set up listener to pause player on audio focus changes.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Focus is requested for the music stream; the same listener pauses and resumes playback
        // as focus changes.
        audioManager.requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // Setup notification
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are posted on this low importance channel, whose visible name is the app
        // name.
        notificationManager.createNotificationChannel(new NotificationChannel(notificationChannel,
                getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));

        // Setup media session
        initMediaSession();

        // Register receiver.
        IntentFilter filter = new IntentFilter();
        // Only the screen-on broadcast leads to any action in screenReceiver.
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }

    /**
     * Handles each start request: strips the optional keep-alive prefix, runs the matching action
     * when playback is allowed, then refreshes the notification, media session and widgets.
     * START_STICKY lets the system recreate the service after killing it, in which case the intent
     * can be null, and that is why it is checked.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Storage state is checked again on each command, since it can change while the service
        // lives.
        DisplayConfig.storageUnmounted = !android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

        instance = this;

        serviceRunning = true;
        // The player may have been set to null by shutdown, or one of its MediaPlayers released by
        // an error listener, so it is repaired before any action runs.
        initPlayer();
        focusLost = false;
        audioManager.requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        if (ISenseMusicActivity.instance != null) {
            ISenseMusicActivity.instance.updateShuffleRepeatIcons();
        }

        if (intent != null) {

            String action = intent.getAction();

            if (action != null) {

                boolean dontStop = false;

                // Example: the notification's next button sends dontStopPrefix followed by
                // widgetNextAction, which becomes widgetNextAction with dontStop true, so the
                // service stays alive even when paused with no activity on screen.
                if (action.indexOf(dontStopPrefix) == 0) {
                    action = action.substring(dontStopPrefix.length());
                    dontStop = true;
                }

                //Non-empty playlists and play current track if possible
                if (!DisplayConfig.cursorEmptyFlag && !DisplayConfig.storageUnmounted && DisplayConfig.playbackEnabled) {

                    // Plays whatever playOrder the sender set beforehand and saves it.
                    if (action.equals(playFromPlayOrderAction)) {

                        playCurrentTrack();
                        savePrefs();
                    }

                    if (action.equals(widgetPlayPauseAction)) {
                        togglePlayPause();
                        new PlaybackControls().sendPausePlayBroadcast(this);
                        stopIfIdle(dontStop);
                    }

                    if (action.equals(widgetPreviousAction)) {
                        playPrevious();
                        stopIfIdle(dontStop);
                    }

                    if (action.equals(widgetNextAction)) {
                        playNext();
                        stopIfIdle(dontStop);
                    }

                    // A bare update request only decides whether the service should stop; the
                    // refresh itself happens below for every command.
                    if (action.equals(widgetUpdateAction)) {
                        stopIfIdle(dontStop);
                    }

                    if (action.equals(widgetShuffleAction)) {

                        // Flips shuffle, announces the new state and persists it so a restart
                        // keeps it.
                        if (shuffle) {
                            shuffle = false;
                            Toast.makeText(context, ISenseMusicActivity.appResources.getString(R.string.shuffleoff), Toast.LENGTH_SHORT).show();
                        }
                        else {
                            shuffle = true;
                            Toast.makeText(context, ISenseMusicActivity.appResources.getString(R.string.shuffleon), Toast.LENGTH_SHORT).show();
                        }

                        if (ISenseMusicActivity.instance != null) {
                            ISenseMusicActivity.instance.updateShuffleRepeatIcons();
                        }

                        savePrefs();
                        stopIfIdle(dontStop);
                    }

                    if (action.equals(widgetRepeatAction)) {

                        // Cycles 0, 1, 2 and back to 0: from 2 the increment gives 3, which is
                        // reset to 0 and shown as repeat off.
                        repeatMode++;

                        if (repeatMode>2) {
                            repeatMode=0;
                        }

                        switch (repeatMode) {

                            case 0:
                                Toast.makeText(context, ISenseMusicActivity.appResources.getString(R.string.repeatoff), Toast.LENGTH_SHORT).show();
                                break;

                            case 1:
                                Toast.makeText(context, ISenseMusicActivity.appResources.getString(R.string.repeaton), Toast.LENGTH_SHORT).show();
                                break;

                            case 2:
                                Toast.makeText(context, ISenseMusicActivity.appResources.getString(R.string.repeatone), Toast.LENGTH_SHORT).show();
                                break;
                        }

                        if (ISenseMusicActivity.instance != null) {
                            ISenseMusicActivity.instance.updateShuffleRepeatIcons();
                        }

                        savePrefs();
                        stopIfIdle(dontStop);
                    }

                    // The number after the prefix is the rating; for example, a suffix of 7 stores
                    // 7 for the current audioId and sets the on-screen bar to 3.5, because the bar
                    // holds half of the stored value.
                    if (action.indexOf(widgetRatingAction) == 0) {

                        int rating = Integer.parseInt(action.substring(widgetRatingAction.length()));
                        MediaIdStore ratingDb = new MediaIdStore(context);
                        ratingDb.openDatabase();
                        ratingDb.setRating(audioId, rating, true);
                        ratingDb.closeDatabase();

                        if (ISenseMusicActivity.instance != null) {

                            try {
                                ISenseMusicActivity.instance.ratingBar.setRating(rating / 2f);
                            } catch (Exception ex) {/*Ignore*/}
                        }

                        stopIfIdle(dontStop);
                    }

                    // Pauses, marks the service as not running so no notification is posted below,
                    // and asks the system to stop it.
                    if (action.equals(stopAppAction)) {
                        pausePlayback();
                        serviceRunning = false;
                        stopSelf();
                    }

                } else {
                    // When the gate flags block playback, the only possible step is to stop the
                    // idle service.
                    stopIfIdle(dontStop);
                }
            }
        }

        // Only a running service rebuilds its notification, enters the foreground and pushes fresh
        // metadata and playback state to the media session.
        if (serviceRunning) {

            try {
                showNotification(trackTitle, artistName + " - " + albumName, false);
                startForeground(notificationId, notification);
            }
            catch(Exception ex) {/*Quiet*/}

            updateMetadata();
            updatePlaybackState();

            mediaSession.setActive(true);
        }

        // Widgets are refreshed even when the service has just asked to stop.
        updateWidgets();
        super.onStartCommand(intent, flags, startId);

        return Service.START_STICKY;
    }

    /**
     * Tears the service down in order: preferences are saved first, while the player still exists,
     * so the current position is captured; then the player, notification, receiver, audio focus
     * and media session are released.
     */
    @SuppressLint("NewApi")
    public void shutdown() {

        savePrefs();
        handler.removeCallbacksAndMessages(null);

        if (player.isPlaying()) {
            player.stop();
        }

        player.release();
        playing = false;
        // With the static field null, the next initPlayer builds a new crossfader.
        player = null;

        instance = null;
        notificationManager.cancel(notificationId);

        try {
            // Unregistering a receiver that is not registered throws, which is ignored here.
            unregisterReceiver(screenReceiver);
        }
        catch (Exception ex) {/* Quiet */}

        audioManager.abandonAudioFocus(audioFocusListener);
        mediaSession.release();

        try {
            // Leaves the foreground state; the notification was already cancelled above.
            this.stopForeground(false);
        }
        catch (Exception ex) { /* Possible NewApi, ignore */}

        // Marks the teardown as done so onDestroy does not repeat it.
        destroyed = true;
    }

    @Override
    public void onDestroy() {

        // Shutdown can run before onDestroy, so it runs here only if it has not already.
        if (!destroyed) {
            shutdown();
        }

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only driven through start intents.
        return null;
    }

    /**
     * Picks a random playlist row while avoiding recently played ones, using playHistory as the
     * list of rows to avoid. The avoid count is 20, or the row count rounded down to a multiple of
     * 5 when there are fewer rows, reduced by 5 if it would cover every row. The oldest history
     * entries are dropped down to that count, a random index is drawn over the rows not in
     * history, and that index is shifted past each history entry so it lands on a row outside it.
     */
    public void playRandomTrack() {

        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri(mediaVolume, playlistId);
        String[] columns = {"count(*)"};
        // A single count(*) column gives the number of playlist rows in one result row.
        Cursor cursor = contentResolver.query(uri, columns, null, null, null);

        cursor.moveToFirst();

        int rowCount = cursor.getInt(0);
        int maxRepeatAvoidCount = 20;
        int randomOrder = 0;

        // Empty playlist: nothing to play and playOrder is left unchanged.
        if (rowCount == 0) {
            cursor.close();
            return;
        }

        //With more than one item, add the current play order to the old selections so it isn't selected
        if (rowCount != 1) {
            // With one row the current track is the only candidate, so it is not put in history.
            playHistory.add(playOrder);
        }

        //With fewer than 20 items, the repeat avoid count is the row count rounded down to a multiple of 5
        if (rowCount < maxRepeatAvoidCount) {
            // Examples: 12 rows give 10, 7 rows give 5, and 3 rows give 0.
            maxRepeatAvoidCount = (rowCount / 5) * 5;
        }

        if (maxRepeatAvoidCount == rowCount) {
            // Examples: 20 rows give 20 and then 15; 5 rows give 5 and then 0, so at least some
            // rows stay outside the history.
            maxRepeatAvoidCount = maxRepeatAvoidCount - 5;
        }

        if (maxRepeatAvoidCount < 0) {
            // The count is never negative.
            maxRepeatAvoidCount = 0;
        }

        //Limit the size of the play history list to the repeat avoid count
        while (playHistory.size()>maxRepeatAvoidCount) {
            // The oldest entries sit at the front, so the most recent picks are the ones kept.
            playHistory.remove(0);
        }

        //Choose a play order within the remainder of the rowCount
        randomOrder = (int)Math.floor(Math.random() * (rowCount-playHistory.size()));

            // Drawn from the range 0 to rowCount minus the history size, exclusive.
            if (randomOrder < 0) {
                randomOrder = 0;
            }

            // A sorted copy is used so that the chronological order playPrevious relies on stays
            // intact.
            ArrayList<Integer> sortedPlayHistory = new ArrayList<Integer>();

            for (int i = 0; i < playHistory.size(); i++) {
                sortedPlayHistory.add(playHistory.get(i));
            }

            Collections.sort(sortedPlayHistory);

            for (int i = 0; i < sortedPlayHistory.size(); i++) {
                // Walks the sorted history upward and steps over each avoided row. Example with 7
                // rows, history [0,2,3,5,6] and a draw of 1: 0 gives 2, 2 gives 3, 3 gives 4, and
                // 5 and 6 are above 4, so row 4 is chosen, the only free row besides 1.
                randomOrder = (sortedPlayHistory.get(i) <= randomOrder ? randomOrder + 1 : randomOrder);
            }

            //Without a history, step away from the current track so it isn't repeated
            if (maxRepeatAvoidCount == 0 && playOrder == randomOrder && rowCount != 1) {
                // With no history kept, the current row could be drawn again; example with 3 rows,
                // playOrder 2 and a draw of 2: 2 plus 1 reaches 3, so row 1 is used instead.
                if (randomOrder+1>=rowCount) {
                    randomOrder--;
                }
                else {
                    randomOrder++;
                }
            }

            // Keeps the result within the last row.
            playOrder = (randomOrder>=rowCount ? rowCount-1 : randomOrder);

            // The result of the play attempt is not checked here.
            playCurrentTrack();
            cursor.close();

    }

    /**
     * Chooses what follows a finished track: repeat one replays the same row, shuffle draws a
     * random row, repeat all advances and wraps around, and repeat off advances only when a later
     * row exists. It then sends itself a widget update command, which refreshes the widgets and
     * notification and may stop the idle service.
     */
    public void onTrackFinished() {

        try {

            //Repeat one
            if (repeatMode == 2) {

                // Replays the same playOrder; whether it starts depends on the playing and
                // needsPrepare flags in playCurrentTrack.
                playCurrentTrack();
            }

            // Shuffle setting
            else if (shuffle) {

                playRandomTrack();
            }

            // Regular playlist playback.
            else {

                // Only repeat modes 0 and 1 reach this switch, since mode 2 is handled above.
                switch (repeatMode) {

                    // Repeat off
                    case 0:
                        // Repeat off: with 10 rows and playOrder 9 nothing further plays; with
                        // playOrder 4 the next row plays.
                        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri(mediaVolume, playlistId);
                        String[] columns = {"count(*)"};
                        Cursor cursor = contentResolver.query(uri, columns, null, null, null);

                        cursor.moveToFirst();

                        if (playOrder < cursor.getInt(0) - 1) {
                            playNext();
                        }

                        cursor.close();
                        break;

                    // Repeat all. Use play next always
                    case 1:
                        // playNext wraps to row 0 after the last row.
                        playNext();
                        break;
                }
            }

            // send scroll back broadcast
            new PlaybackControls().sendScrollBackBroadcast(this, false);

        } catch (Exception ex) {/*Quiet*/
        }

        // Routed through onStartCommand, so the idle check there can stop the service after the
        // last track under repeat off.
        ComponentName service = new ComponentName(context, iSenseMusic.class);
        Intent update = new Intent(widgetUpdateAction);
        update.setComponent(service);
        context.startService(update);
    }

    /**
     * Acts only while audio is playing, and tells listeners about the change; errors from the
     * player are ignored.
     */
    public void pausePlayback() {

        try {

            if (player.isPlaying()) {
                player.pause();
                playing = false;
                new PlaybackControls().sendPausePlayBroadcast(this);
            }

        } catch (Exception ex) {/* Potential assertion errors */}
    }

    /**
     * Pauses when playing; otherwise starts the prepared track. If start throws, for example
     * because the MediaPlayer was recreated after an error and holds no data, the current row is
     * loaded again, falling back to row 0. Preferences are saved after every toggle.
     */
    private void togglePlayPause() {

        // Already playing
        if (player.isPlaying()) {
            player.pause();
            playing = false;
            new PlaybackControls().sendPausePlayBroadcast(this);
        }
        // Un paused
        else {

            try {
                player.start();
                playing = true;
                new PlaybackControls().sendPausePlayBroadcast(this);
            } catch (Exception ex) {

                if (!playCurrentTrack()) {

                    playOrder = 0;
                    playCurrentTrack();
                }
            }
        }

        savePrefs();
    }

    /**
     * Goes back: after more than 3 seconds of play it restarts the current track; otherwise it
     * returns to the last shuffled row or the previous playlist row.
     */
    private void playPrevious() {

        //Non-empty playlists
        if (DisplayConfig.cursorEmptyFlag || DisplayConfig.storageUnmounted || !DisplayConfig.playbackEnabled) {
            return;
        }

        // Restart the track if more than 3 seconds of it have played
        if (player.getCurrentPosition() > 3000) {

            // A track that failed to load is not seeked.
            if (!playbackFailed) {
                player.seekTo(0);
            }

            if (ISenseMusicActivity.instance != null) {
                // Tells the activity that the track was restarted rather than changed.
                ISenseMusicActivity.instance.trackRestarted = true;
            }

            new PlaybackControls().sendScrollBackBroadcast(this, true);

        } else // Previous Track
        {
            // In shuffle mode the most recent history entries are popped one at a time until one
            // of them plays; each entry that fails is discarded.
            if (shuffle) {

                needsPrepare = true;
                boolean foundTrackToPlay = false;

                while (!foundTrackToPlay && playHistory.size() > 0) {

                    playOrder = playHistory.get(playHistory.size() - 1);
                    playHistory.remove(playHistory.size() - 1);
                    foundTrackToPlay = playCurrentTrack();
                }

                // When the history is used up, a random row plays and the history is then cleared,
                // including the entry playRandomTrack just added.
                if (!foundTrackToPlay) {
                    playRandomTrack();
                    //Clear the playhistory list
                    playHistory.clear();
                }

            } else {

                // In order: step back one row; from row 0 the lookup for -1 finds nothing, so
                // playback jumps to the last row, for example row 7 of 8.
                playOrder--;
                needsPrepare = true;

                // If unable to play, go to the end of the list.
                if (!playCurrentTrack()) {

                    Uri uri = MediaStore.Audio.Playlists.Members.getContentUri(mediaVolume, playlistId);
                    String[] columns = {"count(*)"};
                    Cursor cursor = contentResolver.query(uri, columns, null, null, null);

                    cursor.moveToFirst();

                    playOrder = cursor.getInt(0) - 1;
                    needsPrepare = true;
                    playCurrentTrack();
                    cursor.close();
                }
            }

            // Sent for both the shuffled and the ordered case, but not for a restart, which sends
            // its own broadcast above.
            new PlaybackControls().sendScrollBackBroadcast(this, true);
        }
    }

    /**
     * Advances: shuffle draws a random row, otherwise the next row plays, wrapping to row 0 when
     * no row has the next order; for example with 8 rows, playOrder 7 becomes 8, finds nothing and
     * falls back to 0.
     */
    private void playNext() {

        //Non-empty playlists.
        if (DisplayConfig.cursorEmptyFlag || DisplayConfig.storageUnmounted || !DisplayConfig.playbackEnabled) {
            return;
        }

        // Shuffle
        if (shuffle) {

            needsPrepare = true;
            playRandomTrack();
        }
        else // Regular playlist playback.
        {
            playOrder++;
            needsPrepare = true;

            // Play beginning of playlist if reached end
            if (!playCurrentTrack()) {

                playOrder = 0;
                needsPrepare = true;
                playCurrentTrack();
            }
        }

        new PlaybackControls().sendScrollBackBroadcast(this, true);
    }

    /**
     * Loads the row at playOrder and hands its path to the player, returning false when a gate
     * flag blocks playback, the row is missing or the player throws. After a successful start it
     * notifies the activity and widgets through broadcasts; errors in those broadcasts are logged
     * but do not change the result.
     */
    private boolean playCurrentTrack() {

        // ensure array resources are available.
        if (DisplayConfig.cursorEmptyFlag || DisplayConfig.storageUnmounted || !DisplayConfig.playbackEnabled) {
            return false;
        }

        boolean returnFlag = true;

        if (loadCurrentTrack()) {

            try {
                // If this stored float is below 500, the track's metadata is loaded but the player
                // is left untouched and the call reports success; a missing key reads as 1287 and
                // so does not skip.
                if (ISenseMusicActivity.dataPrefs.getFloat(DisplayConfig.tiltZKey, 1287) < 500) {
                    return returnFlag;
                }
            } catch (Exception ex) {/*Quiet NPE*/}

            try {

                // MediaPlayer requires reset, setDataSource and prepare before start; starting an
                // unprepared player throws IllegalStateException, which the catch below turns into
                // a false result.
                player.switchTrack();
                player.reset();
                player.setDataSource(currentPath);
                playbackFailed = false;
                player.prepare();
                if (!player.isPrepared()) {
                    // An unprepared state is turned into an exception so that it takes the same
                    // failure path.
                    throw new IllegalStateException("Preparing failed: " + currentPath);
                }
                player.prepareCrossfade(true);

                // Audio starts only if it was already playing or no prepare-only load is pending;
                // the first load in onCreate therefore only prepares.
                if (playing || !needsPrepare) {
                    player.start();
                    playing = true;
                }

                player.setLooping(false);

            } catch (Exception ex) {
                // A false result lets callers fall back to another row.
                Log.e("Audio", "Playback failed.", ex);
                returnFlag = false;
            }

            // Broadcasts only follow a successful start; their failure does not fail playback.
            if (returnFlag) {

                try {
                    new PlaybackControls().sendPausePlayBroadcast(this);
                    new PlaybackControls().sendAlbumArtBroadcast(this);

                    if (ISenseMusicActivity.instance != null) {

                        try {
                            ISenseMusicActivity.instance.notifyListIfReady();

                        } catch (Exception ex) {/*Quiet NPE*/}
                    }

                } catch (Exception ex) {
                    Log.e("Audio", "Playback failed.", ex);
                }
            }

        } else {
            returnFlag = false;
        }

        // Cleared on every path past the gate, success or failure, so the next load starts audio.
        needsPrepare = false;
        return returnFlag;
    }

    /**
     * Reads the playlist row whose PLAY_ORDER equals playOrder and copies its id, path, title,
     * album, artist and ids into the fields. It returns false when no row matches or the query
     * throws, leaving the fields holding the previous track's values. The selection is an integer
     * concatenated into the query, so no quoting is involved.
     */
    public boolean loadCurrentTrack() {

        // Load using current play order.
        try {
            Uri uri = MediaStore.Audio.Playlists.Members.getContentUri(mediaVolume, playlistId);
            String[] columns = {android.provider.MediaStore.Audio.Playlists.Members.AUDIO_ID,
                    android.provider.MediaStore.Audio.Playlists.Members.DATA,
                    android.provider.MediaStore.Audio.Playlists.Members.TITLE,
                    android.provider.MediaStore.Audio.Playlists.Members.ALBUM,
                    android.provider.MediaStore.Audio.Playlists.Members.ALBUM_ID,
                    android.provider.MediaStore.Audio.Playlists.Members.ARTIST,
                    android.provider.MediaStore.Audio.Playlists.Members.ARTIST_ID};

            String selection = android.provider.MediaStore.Audio.Playlists.Members.PLAY_ORDER + "=" + playOrder;

            Cursor cursor = contentResolver.query(uri, columns, selection, null, null);

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                int colId = cursor.getColumnIndex(android.provider.MediaStore.Audio.Playlists.Members.AUDIO_ID);
                int colPath = cursor.getColumnIndex(android.provider.MediaStore.Audio.Playlists.Members.DATA);
                int colTitle = cursor.getColumnIndex(android.provider.MediaStore.Audio.Playlists.Members.TITLE);
                int colAlbum = cursor.getColumnIndex(android.provider.MediaStore.Audio.Playlists.Members.ALBUM);
                int colArtist = cursor.getColumnIndex(android.provider.MediaStore.Audio.Playlists.Members.ARTIST);

                audioId = cursor.getInt(colId);
                currentPath = cursor.getString(colPath);
                trackTitle = cursor.getString(colTitle);
                albumName = cursor.getString(colAlbum);
                artistName = cursor.getString(colArtist);

                // Album and artist ids are read here so that loadArtwork can look up cached album
                // art by albumId.
                albumId = cursor.getInt(cursor.getColumnIndex(android.provider.MediaStore.Audio.Playlists.Members.ALBUM_ID));
                artistId = cursor.getInt(cursor.getColumnIndex(android.provider.MediaStore.Audio.Playlists.Members.ARTIST_ID));

                cursor.close();
            } else {
                cursor.close();
                return false;
            }

        } catch (Exception ex) {
            return false;
        }

        return true;
    }

    /**
     * Deletes the playlist rows at the given play orders and keeps playOrder on the same track.
     * Example: removing 2, 4 and 9 while on row 6 builds "play_order IN (2,4,9)" and moves
     * playOrder to 4, since two of the removed rows were below it. Removed orders are also taken
     * out of playHistory.
     */
    public void removeTracks(ArrayList<Integer> playOrders) {

        int oldOrder = playOrder;
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri(mediaVolume, playlistId);
        String whereClause = "play_order IN (";

        for (int i = 0; i < playOrders.size(); i++) {

            whereClause += String.valueOf(playOrders.get(i));

            if (i != playOrders.size() - 1) {
                whereClause += ",";
            }

            if (playOrders.get(i) < oldOrder) {
                playOrder--;
            }

            // indexOf looks for the Integer value, and remove(int) then drops the entry at that
            // position.
            int pos = playHistory.indexOf(playOrders.get(i));

            if (pos != -1) {
                playHistory.remove(pos);
            }
        }

        whereClause += ")";

        contentResolver.delete(uri, whereClause, null);

        if (playOrder < 0) {
            // Keeps playOrder from going negative.
            playOrder = 0;
        }

        // compactPlaylistOrder runs after the delete; playOrder was already shifted to match the
        // rows left below it.
        new PlaylistManager().compactPlaylistOrder(this, playlistId);
    }


    /**
     * Looks up the audio id at the current playOrder without changing any field; it returns 0 when
     * no row matches or the query fails.
     */
    public int getCurrentAudioId() {

        int currentId = 0;

        // Load using current play order.
        try {
            Uri uri = MediaStore.Audio.Playlists.Members.getContentUri(mediaVolume, playlistId);
            String[] columns = {android.provider.MediaStore.Audio.Playlists.Members.AUDIO_ID};
            String selection = android.provider.MediaStore.Audio.Playlists.Members.PLAY_ORDER + "=" + playOrder;

            Cursor cursor = contentResolver.query(uri, columns, selection, null, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int colId = cursor.getColumnIndex(android.provider.MediaStore.Audio.Playlists.Members.AUDIO_ID);
                currentId = cursor.getInt(colId);
            }

            cursor.close();

        } catch (Exception ex) {
            currentId = 0;
        }

        return currentId;
    }

    /**
     * Finds artwork for the current track in this order: a thumbnail keyed by the title's hash,
     * one keyed by the album name, the cached full-size image for albumId, one keyed by the artist
     * name, generated cover art, then the default drawable. Zero-length files count as missing,
     * and any exception yields null.
     */
    public Bitmap loadArtwork(boolean showRandomWhenEnabled) {

        Bitmap bitmap = null;

        try {

            // A bucket of 0 means unset, so 256 is used as the decode size.
            if (DisplayConfig.textureBucket == 0)
                DisplayConfig.textureBucket = 256;

            String key = BitmapUtils.hashKey(trackTitle);
            File songThumb = new File(BitmapUtils.songThumbDir + key);

            // Most preferred art, art that matches song name.
            if (songThumb.exists() && songThumb.length() != 0) {

                bitmap = BitmapFactory.decodeFile(BitmapUtils.songThumbDir + key, DisplayConfig.decodeOptionsExact);

            } else { // Album name.

                key = BitmapUtils.hashKey(albumName);
                File albumThumb = new File(BitmapUtils.albumThumbDir + key);

                if (albumThumb.exists() && albumThumb.length() != 0) {

                    bitmap = BitmapFactory.decodeFile(BitmapUtils.albumThumbDir + key, DisplayConfig.decodeOptionsExact);

                } else { // Album art from full size texture.

                    // Third choice: the cached album art path for this albumId, decoded at the
                    // texture size and returned rounded, skipping the remaining fallbacks.
                    int position = DisplayConfig.CachedImages.albumIds.indexOf(albumId);

                    if (position != -1) {
                        String path = DisplayConfig.CachedImages.paths.get(position);
                        BitmapLoader loader = new BitmapLoader(path, DisplayConfig.textureBucket, DisplayConfig.textureBucket);

                        // When the loader did not sample, the search goes on to the artist
                        // thumbnail.
                        if (loader.sampled) {
                            Bitmap b = BitmapFactory.decodeFile(path, loader.decodeOptions);
                            return new BitmapUtils().getRoundBitmap(b, DisplayConfig.textureBucket);
                        }
                    }

                    key = BitmapUtils.hashKey(artistName);
                    File artistThumb = new File(BitmapUtils.artistThumbDir + key);

                    if (artistThumb.exists() && artistThumb.length() != 0) { // Artist name.

                        bitmap = BitmapFactory.decodeFile(BitmapUtils.artistThumbDir + key, DisplayConfig.decodeOptionsExact);

                    } else {

                        // Generated art needs the caller's permission flag, the preference (on by
                        // default) and a non-empty title.
                        if (showRandomWhenEnabled && ISenseMusicActivity.prefs.getBoolean(DisplayConfig.useRandomArtKey, true) && trackTitle != null && !trackTitle.equals("")) {

                            bitmap = new BitmapUtils().generateCoverArt(trackTitle, DisplayConfig.textureBucket, DisplayConfig.textureBucket);

                        } else { // Default album art.

                            // Final fallback: the bundled default art, rounded to the texture
                            // size.
                            BitmapLoader loader = new BitmapLoader(R.drawable.defaultartnew, DisplayConfig.textureBucket, DisplayConfig.textureBucket);

                            if (loader.sampled) { // Attempt Bitmap.

                                Bitmap b = BitmapFactory.decodeResource(
                                        ISenseMusicActivity.appResources,
                                        R.drawable.defaultartnew,
                                        loader.decodeOptions);

                                bitmap = new BitmapUtils().getRoundBitmap(b, DisplayConfig.textureBucket);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) { /* Fail quietly */}

        return bitmap;
    }


    /**
     * Writes default values only on first run, detected by the missing play order key, and commits
     * them at once so later reads find them.
     */
    public void initPrefs() {

        DisplayConfig.ensurePreferences(context);

        if (!ISenseMusicActivity.prefs.contains(DisplayConfig.playOrderKey)) {

            ISenseMusicActivity.prefsEditor.putInt(DisplayConfig.playOrderKey, 0);
            ISenseMusicActivity.prefsEditor.putInt(DisplayConfig.playTimeKey, 0);
            ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.shuffleKey, shuffle);
            ISenseMusicActivity.prefsEditor.putInt(DisplayConfig.repeatKey, repeatMode);
            ISenseMusicActivity.prefsEditor.commit();
        }
    }

    /**
     * Stores the play order, shuffle, repeat mode and current position. The position is guarded
     * because the player may be null after shutdown. The commit happens only while playback is
     * allowed; otherwise the values stay pending in the shared editor until its next commit.
     */
    public void savePrefs() {

        DisplayConfig.ensurePreferences(this);

        ISenseMusicActivity.prefsEditor.putInt(DisplayConfig.playOrderKey, playOrder);
        ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.shuffleKey, shuffle);
        ISenseMusicActivity.prefsEditor.putInt(DisplayConfig.repeatKey, repeatMode);

        try {
            ISenseMusicActivity.prefsEditor.putInt(DisplayConfig.playTimeKey, player.getCurrentPosition());

        } catch (Exception ex) {/*Quiet NPE*/}

        // Commit to preferences storage if playlist and cursor
        // are not empty.
        if (!DisplayConfig.cursorEmptyFlag && !DisplayConfig.storageUnmounted && DisplayConfig.playbackEnabled) {
            ISenseMusicActivity.prefsEditor.commit();
        }
    }

    /**
	 * Receiver that opens the lock screen activity when the screen turns on,
	 * if the lock screen is enabled.
	 */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        // When the lock screen preference is on, opens the lock screen activity each time the
        // screen turns on. FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
        // non-activity context such as a service.
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            DisplayConfig.ensurePreferences(getApplicationContext());

            if (ISenseMusicActivity.prefs.getBoolean(DisplayConfig.lockScreenEnabledKey, false)) {

                if (action.equals(Intent.ACTION_SCREEN_ON)) {
                    Intent i = new Intent(context, LockScreenActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    iSenseMusic.this.startActivity(i);
                }

                if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                }
            }
        }
    };

    /**
	 * Listener object that pauses the track if audio focus changes.
	 */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {

            // Makes sure a player exists before it is queried below.
            initPlayer();

            switch (focusChange) {

                // Short losses, including ones that would allow ducking, pause playback and
                // remember the pause only if something was playing.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (iSenseMusic.player.isPlaying()) {
                        focusLost = true;
                        pausePlayback();
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    // A permanent loss pauses and refreshes the widgets and notification without
                    // setting focusLost, so a later gain does not resume.
                    pausePlayback();
                    updateWidgets();
                    showNotification(trackTitle, artistName + " - " + albumName, true);
                    break;

                case AudioManager.AUDIOFOCUS_GAIN:
                    // Resumes only a pause caused by a transient loss; the flag is then cleared
                    // whatever happened.
                    if (focusLost) {
                        togglePlayPause();
                    }
                    focusLost = false;
                    break;
            }
        }
    };


    /**
     * Shows or updates the ongoing playback notification while the service is running.
     */
    public void showNotification(String track, String subText, boolean isService) {

        // Nothing is posted unless the service is running.
        if (serviceRunning) {

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChannel)
                    .setSmallIcon(R.drawable.headphoneicon)
                    .setContentTitle(track)
                    .setContentText(subText);

            builder.setContentIntent(PendingIntent.getActivity(context, 0, contentIntent, 0));

            // The views and their button intents are built once. Each button targets this service;
            // pause/play, next and previous carry dontStopPrefix so they never stop the service,
            // while close sends stopAppAction. The PendingIntents all share request code 0 but
            // stay distinct because their actions differ.
            if (notificationViews == null) {

                notificationViews = new RemoteViews(getPackageName(), R.layout.notificationlayout);

                ComponentName service = new ComponentName(context, iSenseMusic.class);

                Intent pausePlayIntent = new Intent(dontStopPrefix + widgetPlayPauseAction);
                pausePlayIntent.setComponent(service);
                PendingIntent notificationPauseIntent = PendingIntent.getService(context, 0, pausePlayIntent, 0);

                Intent nextIntent = new Intent(dontStopPrefix + widgetNextAction);
                nextIntent.setComponent(service);
                PendingIntent notificationNextIntent = PendingIntent.getService(context, 0, nextIntent, 0);

                Intent prevIntent = new Intent(dontStopPrefix + widgetPreviousAction);
                prevIntent.setComponent(service);
                PendingIntent notificationPrevIntent = PendingIntent.getService(context, 0, prevIntent, 0);

                Intent stopIntent = new Intent(stopAppAction);
                stopIntent.setComponent(service);
                PendingIntent notificationStopIntent = PendingIntent.getService(context, 0, stopIntent, 0);

                notificationViews.setOnClickPendingIntent(R.id.notifypauseplay, notificationPauseIntent);
                notificationViews.setOnClickPendingIntent(R.id.notifynext, notificationNextIntent);
                notificationViews.setOnClickPendingIntent(R.id.notifyprev, notificationPrevIntent);
                notificationViews.setOnClickPendingIntent(R.id.closenoti, notificationStopIntent);
            }

            try {
                // The button image follows the player's current state; errors here are ignored.
                if (player.isPlaying()) {
                    notificationViews.setImageViewResource(R.id.notifypauseplay, R.drawable.widget_pause);
                } else {
                    notificationViews.setImageViewResource(R.id.notifypauseplay, R.drawable.widget_play);
                }
            } catch (Exception ex) {/*Ignore*/}

            // The artwork cache in DisplayConfig is keyed by cachedIndex and is reloaded when
            // missing, recycled or made for another play order; updateMetadata reads the same
            // cache.
            if (DisplayConfig.cachedArtwork == null || DisplayConfig.cachedArtwork.isRecycled() || DisplayConfig.cachedIndex != playOrder) {
                // Update cached bitmap.
                DisplayConfig.cachedArtwork = loadArtwork(true);
            }

            // Display if valid.
            if (DisplayConfig.cachedArtwork != null) {
                try {
                    notificationViews.setImageViewBitmap(R.id.notifythumb, DisplayConfig.cachedArtwork);
                } catch (Exception ex) {/*Ignore*/}
            }

            if (trackTitle != null) {
                notificationViews.setTextViewText(R.id.notifytitle1,
                        artistName + "-" + albumName);
                notificationViews.setTextViewText(R.id.notifytitle2,
                        trackTitle);
                // The cache key is updated only when a title is known.
                DisplayConfig.cachedIndex = playOrder;
            }

            // The button background bitmap is built from the current skin before it is applied.
            DisplayConfig.makeWidgetBackground(context);

            try {
                notificationViews.setImageViewBitmap(R.id.notifybuttonsbg, DisplayConfig.widgetBackground);
            } catch (Exception e) {/*Ignore*/}

            builder.setContent(notificationViews);

            // Post the notification.
            notification = builder.build();
            // Assigning the flag replaces all others and marks the notification as ongoing, so the
            // user cannot swipe it away.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
	 * Refreshes all home screen widgets.
	 */
    public void updateWidgets() {

        // Does nothing while playback is disabled. Each widget instance is fetched again because
        // the stored field may be stale, and a null instance means no widget of that size is set
        // up; two sizes use refreshWidget and the rest use updateIfEnabled.
        if (DisplayConfig.playbackEnabled) {
            widget4x3 = WidgetProvider4x3.getInstance();

            if (widget4x3 != null)
                widget4x3.updateIfEnabled(this, null);

            widget2x2 = WidgetProvider2x2.getInstance();

            if (widget2x2 != null)
                widget2x2.refreshWidget(this, null);

            widget4x1 = WidgetProvider4x1.getInstance();

            if (widget4x1 != null)
                widget4x1.updateIfEnabled(this, null);

            widget4x2 = WidgetProvider4x2.getInstance();

            if (widget4x2 != null)
                widget4x2.updateIfEnabled(this, null);

            widget3x3 = WidgetProvider3x3.getInstance();

            if (widget3x3 != null)
                widget3x3.refreshWidget(this, null);

            widget4x4 = WidgetProvider4x4.getInstance();

            if (widget4x4 != null)
                widget4x4.updateIfEnabled(this, null);

        }
    }

    // Stops the service when nothing plays and no activity is shown, unless told not to.
    private void stopIfIdle(boolean dontStop) {

        // Stops only when not told to stay, nothing is playing and the activity is gone; if the
        // check throws, for example with no player, the service keeps running.
        try {

            if (!dontStop && !player.isPlaying() && ISenseMusicActivity.instance == null) {
                serviceRunning = false;
                stopSelf();
            }
        } catch (Exception e) { /* Quiet */}
    }

    // Error listeners for player in error state
    MediaPlayer.OnErrorListener primaryErrorListener = new MediaPlayer.OnErrorListener() {

        // When the first MediaPlayer fails, it is released and dropped so initPlayer builds a
        // replacement, and the current track is reloaded if that player was the active one.
        // Returning true marks the error as handled, so MediaPlayer does not call the completion
        // listener for it.
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {

            Log.e("MediaPLayer ERROR", "MediaPLayer in ERROR state");

            try {
                mp.release();
            }
            catch (Exception ex) {/* Ignore */}

            iSenseMusic.player.playerP = null;
            initPlayer();

            if (player.usingPlayerP) {
                playCurrentTrack();
            }

            return true;
        }
    };

    // Error listeners for player in error state
    MediaPlayer.OnErrorListener secondaryErrorListener = new MediaPlayer.OnErrorListener() {

        // Same recovery for the second MediaPlayer, reloading the track only when it was the
        // active one.
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {

            Log.e("MediaPLayer ERROR", "MediaPLayer in ERROR state");

            try {
                mp.release();
            }
            catch (Exception ex) {/* Ignore */}

            iSenseMusic.player.playerQ = null;
            initPlayer();

            if (!player.usingPlayerP) {
                playCurrentTrack();
            }

            return true;
        }
    };

    // Set up player object
    public void initPlayer() {

        // Two stages: the crossfader itself is built with its crossfade settings and listeners
        // only when missing, and then either MediaPlayer that is null, as after an error listener
        // dropped it, is recreated with the same completion, error, stream and wake lock setup.
        DisplayConfig.ensurePreferences(this);

        if (iSenseMusic.player == null) {
            iSenseMusic.player = new DualPlayerCrossfader();

            // When the equalizer preference is on, it is bound right after the crossfader is
            // built.
            if (ISenseMusicActivity.prefs.getBoolean(DisplayConfig.eqEnabledKey, false)) {
                EqualizerActivity.bindAudioSession(this);
            }

            player.attachCompletionListeners();
            player.defaultFadeIn = ISenseMusicActivity.prefs.getInt(DisplayConfig.crossfadeSongKey, player.defaultFadeIn);
            player.defaultFadeOut = ISenseMusicActivity.prefs.getInt(DisplayConfig.autoCrossfadeSongKey, player.defaultFadeOut);
            player.fadeInEnabled = ISenseMusicActivity.prefs.getBoolean(DisplayConfig.crossfadeEnabledKey, true);
            player.crossfadeEnabled = ISenseMusicActivity.prefs.getBoolean(DisplayConfig.autoCrossfadeEnabledKey, true);

            player.setOnErrorListeners(primaryErrorListener, secondaryErrorListener);

            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        }

        // New MediaPlayers get new audio sessions, so the equalizer is bound again after either
        // one is recreated.
        if (iSenseMusic.player.playerP == null || iSenseMusic.player.playerQ == null) {

            if (iSenseMusic.player.playerP == null) {

                iSenseMusic.player.playerP = new MediaPlayer();
                iSenseMusic.player.playerP.setOnCompletionListener(iSenseMusic.player.onPlayerPCompletion);
                iSenseMusic.player.playerP.setOnErrorListener(primaryErrorListener);

                iSenseMusic.player.playerP.setAudioStreamType(AudioManager.STREAM_MUSIC);
                iSenseMusic.player.playerP.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            }

            if (iSenseMusic.player.playerQ == null) {

                iSenseMusic.player.playerQ = new MediaPlayer();
                iSenseMusic.player.playerQ.setOnCompletionListener(iSenseMusic.player.onPlayerQCompletion);
                iSenseMusic.player.playerQ.setOnErrorListener(secondaryErrorListener);

                iSenseMusic.player.playerQ.setAudioStreamType(AudioManager.STREAM_MUSIC);
                iSenseMusic.player.playerQ.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            }

            if (ISenseMusicActivity.prefs.getBoolean(DisplayConfig.eqEnabledKey, false)) {
                EqualizerActivity.bindAudioSession(context);
            }
        }
    }

    /**
     * Publishes the supported transport actions and the current state to the media session. The
     * position is reported only for a prepared player and otherwise as 0, at normal speed; if the
     * player throws, the builder keeps its previous state.
     */
    private void updatePlaybackState() {

        if (playbackStateBuilder == null) {
            playbackStateBuilder = new PlaybackStateCompat.Builder();
        }

        playbackStateBuilder.setActions(
                PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_STOP |
                        PlaybackStateCompat.ACTION_PAUSE |
                        PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_SEEK_TO |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT);

        try {
            playbackStateBuilder.setState(
                    (player.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED),
                    (player.isPrepared() ? player.getCurrentPosition() : 0),
                    1.0f);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        PlaybackStateCompat pbState = playbackStateBuilder.build();
        mediaSession.setPlaybackState(pbState);
    }

    /**
     * Only media button events are acted on here; the other callbacks log the call and pass it to
     * the default handling.
     */
    private final MediaSessionCompat.Callback mediaCallback = new MediaSessionCompat.Callback() {

        @Override
        public void onCommand(String command, Bundle extras, ResultReceiver cb) {
            Log.e(tag, "MediaSessionCompat.Callback onCommand- " + command);
            super.onCommand(command, extras, cb);
        }

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {

            String intentAction = mediaButtonEvent.getAction();

            Log.e(tag, "MediaSessionCompat.Callback onMediaButtonEvent - " + intentAction);

            // The becoming noisy action is left to the default handling.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intentAction))
                return super.onMediaButtonEvent(mediaButtonEvent);

            else if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {

                KeyEvent event = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

                if (event == null)
                    return false;

                int keycode = event.getKeyCode();

                // Keys act only on release, so one press triggers one action instead of two.
                if (event.getAction() == KeyEvent.ACTION_UP) {

                    switch (keycode) {

                        // Stop is handled the same way as pause.
                        case KeyEvent.KEYCODE_MEDIA_STOP:

                            Log.e(tag, "MediaSessionCompat.Callback - STOP");
                            // Falls through to pause.

                        case KeyEvent.KEYCODE_MEDIA_PAUSE:

                            Log.e(tag, "MediaSessionCompat.Callback - PAUSE");
                            pausePlayback();

                            return true;

                        // Headset hook, play and play/pause all go through startPausePlayService;
                        // previous and next go through startPreviousService and startNextService.
                        case KeyEvent.KEYCODE_HEADSETHOOK:

                            // The play and play/pause keys, like headset hook, go through the
                            // start service path so they reach the same toggle in onStartCommand;
                            // pause, by contrast, calls pausePlayback directly.
                            Log.e(tag, "MediaSessionCompat.Callback - HEADSETHOOK");
                            new PlaybackControls().startPausePlayService(context);
                            return true;

                        case KeyEvent.KEYCODE_MEDIA_PLAY:

                            Log.e(tag, "MediaSessionCompat.Callback - PLAY");
                            new PlaybackControls().startPausePlayService(context);

                            return true;

                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:

                            Log.e(tag, "MediaSessionCompat.Callback - PLAY_PAUSE");
                            new PlaybackControls().startPausePlayService(context);

                            return true;

                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:

                            Log.e(tag, "MediaSessionCompat.Callback - PREVIOUS");
                            new PlaybackControls().startPreviousService(context);
                            return true;

                        case KeyEvent.KEYCODE_MEDIA_NEXT:

                            Log.e(tag, "MediaSessionCompat.Callback - NEXT");
                            new PlaybackControls().startNextService(context);

                            return true;
                    }

                }

            }

            // Other keys and key-down events go to the default handling.
            return super.onMediaButtonEvent(mediaButtonEvent);
        }

        @Override
        public void onPlay() {
            Log.e(tag, "MediaSessionCompat.Callback - onPlay");
            super.onPlay();
        }

        @Override
        public void onPause() {
            Log.e(tag, "MediaSessionCompat.Callback - onPause");
            super.onPause();
        }

        @Override
        public void onSkipToNext() {
            Log.e(tag, "MediaSessionCompat.Callback - onSkipToNext");
            super.onSkipToNext();
        }

        @Override
        public void onSkipToPrevious() {
            Log.e(tag, "MediaSessionCompat.Callback - onSkipToPrevious");
            super.onSkipToPrevious();
        }

        @Override
        public void onFastForward() {
            Log.e(tag, "MediaSessionCompat.Callback - onFastForward");
            super.onFastForward();
        }

        @Override
        public void onRewind() {
            Log.e(tag, "MediaSessionCompat.Callback - onRewind");
            super.onRewind();
        }

        @Override
        public void onStop() {
            Log.e(tag, "MediaSessionCompat.Callback - onStop");
            super.onStop();
        }

        @Override
        public void onSeekTo(long pos) {
            Log.e(tag, "MediaSessionCompat.Callback - onSeekTo");
            super.onSeekTo(pos);
        }

        @Override
        public void onSetRating(RatingCompat rating) {
            Log.e(tag, "MediaSessionCompat.Callback - onSetRating");
            super.onSetRating(rating);
        }
    };

    /**
     * Creates the session that receives media buttons and transport controls, attaches the
     * callback, publishes the current metadata and state, and activates it; onStartCommand pushes
     * fresh metadata and state and activates it again.
     */
    public void initMediaSession() {

        mediaSession = new MediaSessionCompat(context, "iSenseMusicSession");
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        mediaSession.setCallback(mediaCallback);
        updateMetadata();
        updatePlaybackState();

        mediaSession.setActive(true);
    }

    private void updateMetadata() {

        // Ensures a player exists so its duration can be read.
        initPlayer();

        try {

            MediaMetadataCompat.Builder metaData = new MediaMetadataCompat.Builder();

            metaData.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artistName);
            metaData.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, albumName);
            metaData.putString(MediaMetadataCompat.METADATA_KEY_TITLE, trackTitle);
            metaData.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, player.getDuration());

            try {
                // Uses the same artwork cache as the notification; if loading art throws, for
                // example when instance is null after shutdown, the metadata is still set without
                // art.
                if (DisplayConfig.cachedArtwork == null || DisplayConfig.cachedArtwork.isRecycled() || DisplayConfig.cachedIndex != playOrder)
                    DisplayConfig.cachedArtwork = instance.loadArtwork(true);
                if (DisplayConfig.cachedArtwork != null)
                    metaData.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, DisplayConfig.cachedArtwork);
            } catch (Exception e) {/*Ignore*/}

            mediaSession.setMetadata(metaData.build());

        } catch (Exception e) {
            // If building the metadata fails, the session keeps its previous metadata.
            return;
        }

    }
}
