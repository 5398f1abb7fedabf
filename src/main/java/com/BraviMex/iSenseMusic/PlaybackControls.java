package com.BraviMex.iSenseMusic;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class PlaybackControls {

	// actions of the broadcasts sent by this class
	public static String pausePlayUpdateAction = "UPDATEPAUSEPLAY_BROADCAST" + iSenseMusic.packageSuffix;
	public static String albumArtUpdateAction = "UPDATEALBUMART_BROADCAST" + iSenseMusic.packageSuffix;
	public static String scrollBackAction = "scrollbackfunction_BROADCAST" + iSenseMusic.packageSuffix;
	public static String duringAnimationKey = "duringAnimation";

	public PlaybackControls() {
		// Nothing needed to be constructed
	}

	/**
	 * Setting the component makes each intent explicit, so only the iSenseMusic service receives
	 * it.
	 */
	public void startPlaybackService(Context context){
		ComponentName serviceComponentName = new ComponentName(context, iSenseMusic.class);
		Intent playbackServiceIntent = new Intent(iSenseMusic.onlyStartAction);
		playbackServiceIntent.setComponent(serviceComponentName);
		context.startService(playbackServiceIntent);
	}

	public void startNextServiceStopIfIdle(Context context){
		ComponentName serviceComponentName = new ComponentName(context, iSenseMusic.class);
		Intent nextServiceIntent = new Intent(iSenseMusic.widgetNextAction);
		nextServiceIntent.setComponent(serviceComponentName);
		context.startService(nextServiceIntent);
	}

	public void startPlayFromPlayOrderService(Context context){
		ComponentName serviceComponentName = new ComponentName(context, iSenseMusic.class);
		Intent playFromPlayOrderServiceIntent = new Intent(iSenseMusic.playFromPlayOrderAction);
		playFromPlayOrderServiceIntent.setComponent(serviceComponentName);
		context.startService(playFromPlayOrderServiceIntent);
	}

	public void startPausePlayService(Context context){
		ComponentName serviceComponentName = new ComponentName(context, iSenseMusic.class);
		// Pause/play, next and previous put dontStopPrefix before the action, so the service keeps
		// running when it is idle afterwards. The service sees only these exact strings.
		Intent pausePlayServiceIntent = new Intent(iSenseMusic.dontStopPrefix + iSenseMusic.widgetPlayPauseAction);
		pausePlayServiceIntent.setComponent(serviceComponentName);
		context.startService(pausePlayServiceIntent);
	}

	public void startNextService(Context context){
		ComponentName serviceComponentName = new ComponentName(context, iSenseMusic.class);
		Intent nextServiceIntent = new Intent(iSenseMusic.dontStopPrefix + iSenseMusic.widgetNextAction);
		nextServiceIntent.setComponent(serviceComponentName);
		context.startService(nextServiceIntent);
	}

	public void startPreviousService(Context context){
		ComponentName serviceComponentName = new ComponentName(context, iSenseMusic.class);
		Intent previousServiceIntent = new Intent(iSenseMusic.dontStopPrefix + iSenseMusic.widgetPreviousAction);
		previousServiceIntent.setComponent(serviceComponentName);
		context.startService(previousServiceIntent);
	}

	/**
	 * Asks the service to refresh its widgets. True sends the bare update action, so the service
	 * stops itself when idle; false sends the prefixed one, which keeps it running.
	 */
	public void startUpdateService(Context context, boolean stopIfIdle){
		ComponentName serviceComponentName = new ComponentName(context, iSenseMusic.class);
		Intent updateServiceIntent = new Intent();

		if (stopIfIdle)
			updateServiceIntent.setAction(iSenseMusic.widgetUpdateAction);
		else
			updateServiceIntent.setAction(iSenseMusic.dontStopPrefix + iSenseMusic.widgetUpdateAction);

		updateServiceIntent.setComponent(serviceComponentName);
		context.startService(updateServiceIntent);
	}

	// Broadcasts that the play/pause state should be updated.
	public void sendPausePlayBroadcast(Context context){
		// No component is set, so every receiver registered for this action gets it.
		Intent pausePlayBroadcast = new Intent(pausePlayUpdateAction);
		context.sendBroadcast(pausePlayBroadcast);
	}

	// Broadcasts that the album art should be updated.
	public void sendAlbumArtBroadcast(Context context){
		Intent albumArtBroadcast = new Intent(albumArtUpdateAction);
		context.sendBroadcast(albumArtBroadcast);
	}

	// Broadcasts a scroll back, telling whether an animation is running.
	public void sendScrollBackBroadcast(Context context, boolean duringAnimation){
		Intent scrollBackBroadcast = new Intent(scrollBackAction);
		// Readers must look up the flag under this same key to see it.
		scrollBackBroadcast.putExtra(duringAnimationKey, duringAnimation);
		context.sendBroadcast(scrollBackBroadcast);
	}
}
