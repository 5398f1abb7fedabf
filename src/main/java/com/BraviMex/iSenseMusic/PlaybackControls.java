package com.BraviMex.iSenseMusic;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class PlaybackControls {

	// actions of the broadcasts sent by this class
	public static String pausePlayUpdateAction = "UPDATEPAUSEPLAY_BROADCAST" + iSenseMusic.ACTION_SUFFIX;
	public static String albumArtUpdateAction = "UPDATEALBUMART_BROADCAST" + iSenseMusic.ACTION_SUFFIX;
	public static String scrollBackAction = "scrollbackfunction_BROADCAST" + iSenseMusic.ACTION_SUFFIX;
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
		Intent playbackServiceIntent = new Intent(iSenseMusic.ACTION_PLAYBACK);
		playbackServiceIntent.setComponent(serviceComponentName);
		context.startService(playbackServiceIntent);
	}

	public void startNextService(Context context){
		ComponentName serviceComponentName = new ComponentName(context, iSenseMusic.class);
		Intent nextServiceIntent = new Intent(iSenseMusic.ACTION_NEXT);
		nextServiceIntent.setComponent(serviceComponentName);
		context.startService(nextServiceIntent);
	}

	public void startPreviousService(Context context){
		ComponentName serviceComponentName = new ComponentName(context, iSenseMusic.class);
		Intent previousServiceIntent = new Intent(iSenseMusic.ACTION_PREVIOUS);
		previousServiceIntent.setComponent(serviceComponentName);
		context.startService(previousServiceIntent);
	}

	public void startSeekService(Context context){
		ComponentName serviceComponentName = new ComponentName(context, iSenseMusic.class);
		// Seek, repeat and shuffle put ACTION_PREFIX before the action, while play, next and
		// previous do not. The service sees only these exact strings.
		Intent seekServiceIntent = new Intent(iSenseMusic.ACTION_PREFIX + iSenseMusic.ACTION_SEEK);
		seekServiceIntent.setComponent(serviceComponentName);
		context.startService(seekServiceIntent);
	}

	public void startRepeatService(Context context){
		ComponentName serviceComponentName = new ComponentName(context, iSenseMusic.class);
		Intent repeatServiceIntent = new Intent(iSenseMusic.ACTION_PREFIX + iSenseMusic.ACTION_REPEAT);
		repeatServiceIntent.setComponent(serviceComponentName);
		context.startService(repeatServiceIntent);
	}

	public void startShuffleService(Context context){
		ComponentName serviceComponentName = new ComponentName(context, iSenseMusic.class);
		Intent shuffleServiceIntent = new Intent(iSenseMusic.ACTION_PREFIX + iSenseMusic.ACTION_SHUFFLE);
		shuffleServiceIntent.setComponent(serviceComponentName);
		context.startService(shuffleServiceIntent);
	}

	/**
	 * True sends the bare toggle action and false sends the prefixed one. The service tells them
	 * apart by the action alone.
	 */
	public void setServiceToggle(Context context, boolean playWhenReady){
		ComponentName serviceComponentName = new ComponentName(context, iSenseMusic.class);
		Intent playWhenReadyServiceIntent = new Intent();

		// without the flag the toggle action carries the prefix
		if (playWhenReady)
			playWhenReadyServiceIntent.setAction(iSenseMusic.ACTION_TOGGLE);
		else
			playWhenReadyServiceIntent.setAction(iSenseMusic.ACTION_PREFIX + iSenseMusic.ACTION_TOGGLE);

		playWhenReadyServiceIntent.setComponent(serviceComponentName);
		context.startService(playWhenReadyServiceIntent);
	}

	// Broadcasts that the play/pause state should be updated.
	public void sendPausePlayBroadcast(Context context){
		// No component is set, so every receiver registered for this action gets it.
		Intent showKeyguardForNotification = new Intent(pausePlayUpdateAction);
		context.sendBroadcast(showKeyguardForNotification);
	}

	// Broadcasts that the album art should be updated.
	public void sendAlbumArtBroadcast(Context context){
		Intent showKeyguardForNotification = new Intent(albumArtUpdateAction);
		context.sendBroadcast(showKeyguardForNotification);
	}

	// Broadcasts a scroll back, telling whether an animation is running.
	public void sendScrollBackBroadcast(Context context, boolean duringAnimation){
		Intent scrollBackBroadcast = new Intent(scrollBackAction);
		// Readers must look up the flag under this same key to see it.
		scrollBackBroadcast.putExtra(duringAnimationKey, duringAnimation);
		context.sendBroadcast(scrollBackBroadcast);
	}
}
