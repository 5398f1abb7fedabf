package com.BraviMex.iSenseMusic;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;

/**
 * Plays tracks on two MediaPlayers (P and Q) and fades between them.
 */
public class DualPlayerCrossfader {

	// Fade widths, the margin kept before the end of a track, the polling
	// interval of the volume ticker and the default fade lengths (ms)
	int fadeInLengthP, fadeInLengthQ, fadeOutLengthP, fadeOutLengthQ,
			endMargin = 400, pollInterval = 500,
			defaultFadeIn = 5000, defaultFadeOut = 10000;

	public void setOnErrorListeners(OnErrorListener listenerP,
			OnErrorListener listenerQ) {
		playerP.setOnErrorListener(listenerP);
		playerQ.setOnErrorListener(listenerQ);
	}

	public void setAudioStreamType(int streamMusic) {
		playerP.setAudioStreamType(streamMusic);
		playerQ.setAudioStreamType(streamMusic);
	}

	public void setWakeMode(Context context, int partialWakeLock) {
		playerP.setWakeMode(context, partialWakeLock);
		playerQ.setWakeMode(context, partialWakeLock);
	}

	public void attachCompletionListeners() {
		playerP.setOnCompletionListener(onPlayerPCompletion);
		playerQ.setOnCompletionListener(onPlayerQCompletion);
	}

	/**
	 * Does nothing until the current player is prepared. Only the current player is sought and
	 * re-levelled.
	 */
	public void seekTo(int ms) {
		if (isPrepared()) {

			// Keep the seek position at least endMargin before the end
			int leaveToFade = endMargin;
			if (usingPlayerP) {
				// Example: with a 200000 ms track, a seek is capped at 199600.
				if (ms > (playerP.getDuration() - leaveToFade)) {
					ms = playerP.getDuration() - leaveToFade;
				}
				playerP.seekTo(ms);
			} else {
				if (ms > (playerQ.getDuration() - leaveToFade)) {
					ms = playerQ.getDuration() - leaveToFade;
				}
				playerQ.seekTo(ms);
			}

			// Update fade
			// Calculate our new offset from the fade point
			float f = 1; // Aka "volume"
			if (crossfadeEnabled) {
				int adjusted = 0;
				// Both branches use the fade-out length as width. Example: fadeOutStart 199600,
				// length 10000, ms 194600 gives adjusted 5000 and volume 0.5.
				if (ms > (getCurrentFadeOutStart() - getFadeOutLength(usingPlayerP)))
					adjusted = getCurrentFadeOutStart() - ms;
				else
					adjusted = ms - getFadeInOffset(usingPlayerP);
				f = getFadeVolume(getFadeOutLength(usingPlayerP), adjusted);
			}

			// Fade our player
			if (usingPlayerP)
				playerP.setVolume(f, f);
			else
				playerQ.setVolume(f, f);

		}
	}

	/**********************************************************************
	 * Gets the duration of the current player.
	 *
	 * @return
	 **********************************************************************/
	public int getDuration() {
		// Returns 0 while the current player is unprepared or if it throws.
		int d = 0;
		try {
			if (isPrepared())
				d = usingPlayerP ? playerP.getDuration() : playerQ
						.getDuration();
		} catch (Exception e) {
			// Throws InvalidState when it isn't prepared
		}
		return d;
	}

	/**********************************************************************
	 * Gets the fade out start position of the current player.
	 *
	 * @return
	 **********************************************************************/
	public int getCurrentFadeOutStart() {
		return usingPlayerP ? fadeOutStartP : fadeOutStartQ;
	}

	/**********************************************************************
	 * Gets the fade out start position of the given player.
	 *
	 * @param isP
	 * @return
	 **********************************************************************/
	public int getFadeOutStart(boolean isP) {
		// P = (playerP), Q = (playerQ)
		return isP ? fadeOutStartP : fadeOutStartQ;
	}

	/**********************************************************************
	 * Sets the fade out start position of the given player.
	 *
	 * @param isP
	 * @param i
	 **********************************************************************/
	public void setFadeOutStart(boolean isP, int i) {
		if (isP)
			fadeOutStartP = i;
		else
			fadeOutStartQ = i;
	}

	/**********************************************************************
	 * Gets the fade in length of the given player.
	 **********************************************************************/
	public int getFadeInLength(boolean isP) {
		return isP ? fadeInLengthP : fadeInLengthQ;
	}

	/**********************************************************************
	 * Gets the fade out length of the given player.
	 **********************************************************************/
	public int getFadeOutLength(boolean isP) {
		return isP ? fadeOutLengthP : fadeOutLengthQ;
	}

	/**********************************************************************
	 * Gets the fade in offset of the given player.
	 **********************************************************************/
	public int getFadeInOffset(boolean isP) {
		return isP ? fadeInOffsetP : fadeInOffsetQ;
	}

	int fadeInOffsetP = 0, fadeInOffsetQ = 0, fadeOutStartP = 0;
	int fadeOutStartQ = 0, durationP = 0, durationQ = 0;
	/** Track volume level */
	boolean volumeAtFullP = false, volumeAtFullQ = false,
			usingPlayerP = false, fadingOut = false;
	// Whether each player has been prepared
	boolean preparedP = false, preparedQ = false;

	// Fades
	boolean fadeInEnabled = true, crossfadeEnabled = true;

	/** Set once the current track has passed its fade out point. */
	boolean nearEnd = false;

	// **********************************************************************
	/**
	 * Constructor
	 **********************************************************************/

	DualPlayerCrossfader() {
		playerP = new MediaPlayer();
		playerQ = new MediaPlayer();

		// The ticker starts only if the app instance already exists. Without it, volumes are never
		// adjusted.
		if (iSenseMusic.instance != null)
			iSenseMusic.instance.handler.post(volumeTicker);
	}

	/**********************************************************************
	 * Tick method on volume.
	 **********************************************************************/
	Runnable volumeTicker = new Runnable() {
		public void run() {

			// Make sure we know when our track is near the end
			if (crossfadeEnabled) {
				// nearEnd latches, so onTrackFinished fires once per crossing. It clears only when
				// the position falls back before the fade. Example: start 199600 and length 10000
				// trigger past 189600.
				if (transitioning
						&& getCurrentPosition() > getCurrentFadeOutStart()
								- getFadeOutLength(usingPlayerP)) {
					if (!nearEnd) {
						nearEnd = true;
						fadingOut = true;
						if (iSenseMusic.instance != null)
							iSenseMusic.instance.onTrackFinished();
					}
				} else {
					nearEnd = false;
				}

				// Stop auto-fade players that linger
				if (isPlayingTrack(true)
						&& getPosition(true) > getFadeOutStart(true))
					stopTrack(true);
				if (isPlayingTrack(false)
						&& getPosition(false) > getFadeOutStart(false))
					stopTrack(false);
			} else {
				// Without crossfade the current track is stopped at its fade-out start and
				// reported finished once.
				if (getCurrentPosition() > getCurrentFadeOutStart()) {
					if (!nearEnd) {
						nearEnd = true;
						if (iSenseMusic.instance != null) {
							stop();
							iSenseMusic.instance.onTrackFinished();
						}
					}
				} else
					nearEnd = false;

				// Stop the other player once it has passed its fade out start
				if (isPlayingTrack(!usingPlayerP)
						&& getPosition(!usingPlayerP) > getFadeOutStart(!usingPlayerP)) {
					if (iSenseMusic.instance != null)
						stopTrack(!usingPlayerP);

				}
			}

			// **********************************************************************
			// ADJUST VOLUME

			// P
			if (durationP > 0 && isPlayingTrack(true)) {
				int pos = getPosition(true);

				// Are we fading out
				int fLen = 0;
				// Fading out uses the fade-out width; otherwise the fade-in width is used. A width
				// of 0 gives full volume, or silence before the offset.
				if (fadingOut) {
					if (crossfadeEnabled)
						fLen = fadeOutLengthP;
				} else {
					if (fadeInEnabled)
						fLen = fadeInLengthP;
				}

				// Calculate our new offset from the fade point
				int fPos = 0;
				// Near the fade-out start the volume ramps down, otherwise up from the fade-in
				// offset. Example: start 199600, width 10000, pos 194600 gives 0.5.
				if (pos > (fadeOutStartP - fLen))
					fPos = fadeOutStartP - pos;
				else
					fPos = pos - fadeInOffsetP;

				// Calculate our new volume (same for both fade in and out)
				float f = getFadeVolume(fLen, fPos);

				// Skip setting the volume while it stays at full
				if (!volumeAtFullP || f < 1) {
					playerP.setVolume(f, f);
				}
				// An exact float compare works because getFadeVolume returns the literal 1 when
				// full.
				volumeAtFullP = f == 1;
			}

			// Q
			if (durationQ > 0 && playerQ.isPlaying()) {
				int pos = getPosition(false);

				// Are we fading out
				int fLen = 0;
				if (fadingOut) {
					if (crossfadeEnabled)
						fLen = fadeOutLengthQ;
				} else {
					if (fadeInEnabled)
						fLen = fadeInLengthQ;
				}

				// Calculate our new offset from the fade point
				int fPos = 0;
				if (pos > (fadeOutStartQ - fLen))
					fPos = fadeOutStartQ - pos;
				else
					fPos = pos - fadeInOffsetQ;

				// Calculate our new volume (same for both fade in and out)
				float f = getFadeVolume(fLen, fPos);

				// Skip setting the volume while it stays at full
				if (!volumeAtFullQ || f < 1)
					playerQ.setVolume(f, f);
				volumeAtFullQ = f == 1;
			}

			// Reposts itself every pollInterval ms. If the instance is null the ticker stops for
			// good.
			if (iSenseMusic.instance != null)
				iSenseMusic.instance.handler.postDelayed(volumeTicker,
						pollInterval);
		}
	};

	OnCompletionListener onPlayerPCompletion = new OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// A player that finishes after being swapped out reports nothing.
			if (usingPlayerP) {
				// Only signal that we have finished if we are using this player
				if (iSenseMusic.instance != null)
					iSenseMusic.instance.onTrackFinished();
			}
		}
	};

	OnCompletionListener onPlayerQCompletion = new OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			if (!usingPlayerP && iSenseMusic.instance != null) {
				iSenseMusic.instance.onTrackFinished();
			}
		}
	};

	/** The two players */
	MediaPlayer playerP, playerQ;

	/**********************************************************************
	 * Method: getCurrentPosition()
	 **********************************************************************/
	public int getCurrentPosition() {
		if (!isPrepared())
			return 0;
		// Returns 0 rather than calling into an unprepared player.
		return usingPlayerP ? playerP.getCurrentPosition() : playerQ
				.getCurrentPosition();
	}

	/**********************************************************************
	 * Task: getPosition(boolean isP)
	 **********************************************************************/
	public int getPosition(boolean isP) {
		// Returns 0 when the given player is unprepared or throws.
		try {
			if (isP) {
				if (preparedP)
					return playerP.getCurrentPosition();
			} else {
				if (preparedQ)
					return playerQ.getCurrentPosition();
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**********************************************************************
	 * Task: isPlaying()
	 **********************************************************************/
	public boolean isPlaying() {
		// Is the current player playing
		if (!isPrepared())
			return false;
		return usingPlayerP ? playerP.isPlaying() : playerQ.isPlaying();
	}

	/**********************************************************************
	 * Task: isPlayingTrack(boolean isP);
	 **********************************************************************/
	public boolean isPlayingTrack(boolean isP) {
		// Is the given player playing
		if (!isPreparedTrack(isP))
			return false;
		return isP ? playerP.isPlaying() : playerQ.isPlaying();
	}

	/**********************************************************************
	 * Task: release()
	 **********************************************************************/
	public void release() {
		// Release our players
		playerP.release();
		playerQ.release();
	}

	/**********************************************************************
	 * Task: pause()
	 **********************************************************************/
	public void pause() {
		if (!isPrepared())
			return;

		// start() resumes only the current player, so a paused outgoing player stays paused.
		if (usingPlayerP)
			playerP.pause();
		else
			playerQ.pause();

		// Pause the other player too
		pauseTrack(!usingPlayerP);
	}

	/**********************************************************************
	 * Task PauseTrack.
	 * 
	 * @param isP
	 **********************************************************************/
	public void pauseTrack(boolean isP) {
		if (!isPreparedTrack(isP))
			return;
		if (isPlayingTrack(isP)) {
			if (isP)
				playerP.pause();
			else
				playerQ.pause();
		}
	}

	/**********************************************************************
	 * Task: start()
	 **********************************************************************/
	public void start() {
		// Throws while the current player isn't prepared, so that the caller can load the track.
		if (!isPrepared())
			throw new IllegalStateException("The player is not prepared");
		if (usingPlayerP)
			playerP.start();
		else
			playerQ.start();
	}

	/**********************************************************************
	 * Task: setDataSource(String path)
	 * 
	 * @param path
	 **********************************************************************/
	public void setDataSource(String path) {
		// The prepared flag is cleared first, so a failed call leaves the player marked
		// unprepared. Exceptions are swallowed.
		try {
			if (usingPlayerP) {
				preparedP = false;
				playerP.setDataSource(path);
			} else {
				preparedQ = false;
				playerQ.setDataSource(path);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * The flag is set only after prepare returns. On failure the position and duration getters
	 * keep returning 0.
	 */
	public void prepare() {
		// Prepares the current player
		try {
			if (usingPlayerP) {
				playerP.prepare();
				preparedP = true;
			} else {
				playerQ.prepare();
				preparedQ = true;
			}
		} catch (Exception e) {

		}
	}

	public void reset() {
		// Reset the current player
		if (usingPlayerP) {
			playerP.reset();
		} else {
			playerQ.reset();
		}
	}

	public void stop() {
		// Stops the current player
		try {
			if (isPrepared()) {
				if (usingPlayerP) {
					playerP.stop();
				} else {
					playerQ.stop();
				}
			}
		} catch (Exception e) {

		}
	}

	public boolean isPrepared() {
		// Is the current player prepared
		return usingPlayerP ? preparedP : preparedQ;
	}

	public boolean isPreparedTrack(boolean isP) {
		// Is the given player prepared
		return isP ? preparedP : preparedQ;
	}

	public void stopTrack(boolean isP) {
		// Stops the given player
		try {
			if (isP) {
				if (preparedP)
					playerP.stop();
			} else {
				if (preparedQ)
					playerQ.stop();
			}
		} catch (Exception e) {

		}
	}

	public void setLooping(boolean value) {
		// Sets looping of the active player
		if (usingPlayerP)
			playerP.setLooping(value);
		else
			playerQ.setLooping(value);
	}

	/**********************************************************************
	 * Swaps the current player and sets up the fade out of the previous one.
	 *********************************************************************/
	public void switchTrack() {

		// Swap our player
		usingPlayerP = !usingPlayerP;

		// Stop transitioning
		transitioning = false;

		// Start fading out the player (that is no longer the current player)
		// Only fade out if not near the end
		// This can happen when a player changes without a fade
		if (nearEnd) {
			// Past the fade point fadingOut stays true. The old player keeps its start at duration
			// minus endMargin.
			fadingOut = true;
		} else {
			// After the swap, !usingPlayerP names the outgoing player.
			if (isPlayingTrack(!usingPlayerP)) {
				int pos = getPosition(!usingPlayerP);
				// The fade-out start becomes pos + min(pos, fade-in length). Example: 3000 with
				// width 5000 gives 6000, and 20000 gives 25000.
				if (fadeInEnabled) {
					// Set the new fade out position
					// If the player is "fresh" than we can't fade in for the
					// entire track
					setFadeOutStart(!usingPlayerP,
							(pos > getFadeInLength(!usingPlayerP)
									? getFadeInLength(!usingPlayerP)
									: pos)
									+ getPosition(!usingPlayerP));
				} else {
					// The start equals the current position, so the next tick stops the outgoing
					// player.
					setFadeOutStart(!usingPlayerP,
							getPosition(!usingPlayerP));
				}
			}
			// With fadingOut false the ticker ramps the old player down over its fade-in width
			// before its new start.
			fadingOut = false;
		}

		// The new current track is not near its end yet
		nearEnd = false;
	}

	/**********************************************************************
	 * Set while a crossfade to the next track is prepared.
	 **********************************************************************/
	boolean transitioning = false;

	/**********************************************************************
	 * @param mute
	 **********************************************************************/
	public void prepareCrossfade(boolean mute) {
		// Acts on the current player only. It must follow prepare(), since an unprepared player
		// gives duration 0 and disables its fades.
		if (usingPlayerP) {
			if (getTrackDuration(true) > 0) {
				// Mute the player
				if (mute)
					playerP.setVolume(0, 0);

				// Only if prepared correctly
				durationP = getTrackDuration(true);
				// Example: a 200000 ms track starts fading out at 199600.
				fadeOutStartP = durationP - endMargin;

				// Adjust our fade widths if neccessary
				fadeInLengthP = defaultFadeIn;
				// Fades are capped at half the track. Example: a 15000 ms track gets fade-in 5000
				// and fade-out 7500.
				if (durationP < defaultFadeIn * 2)
					fadeInLengthP = durationP / 2;
				fadeOutLengthP = defaultFadeOut;
				if (durationP < defaultFadeOut * 2)
					fadeOutLengthP = durationP / 2;

				// Set flag
				transitioning = true;

				// Reset the status of full volume
				volumeAtFullP = false;
			} else {
				durationP = 0;
			}
		} else {
			if (getTrackDuration(false) > 0) {
				// Mute the player
				if (mute)
					playerQ.setVolume(0, 0);

				// Only if prepared correctly
				durationQ = getTrackDuration(false);
				fadeOutStartQ = durationQ - endMargin;

				// Adjust our fade widths if neccessary
				fadeInLengthQ = defaultFadeIn;
				if (durationQ < defaultFadeIn * 2)
					fadeInLengthQ = durationQ / 2;
				fadeOutLengthQ = defaultFadeOut;
				if (durationQ < defaultFadeOut * 2)
					fadeOutLengthQ = durationQ / 2;

				// Set flag
				transitioning = true;

				// Reset the status of full volume
				volumeAtFullQ = false;
			} else {
				durationQ = 0;
			}
		}
	}

	/**********************************************************************
	 * Gets the duration of the given player, or 0 if it isn't prepared.
	 **********************************************************************/
	public int getTrackDuration(boolean isP) {
		// Returns 0 when the given player is unprepared or throws.
		try {
			if (isP) {
				if (preparedP)
					return playerP.getDuration();
			} else {
				if (preparedQ)
					return playerQ.getDuration();
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Returns the volume we should be given our fade position.
	 * 
	 * @param fadeWidth The width of the fade
	 * @param pos The position in the fade
	 * @return Our fade multiplier
	 */
	public float getFadeVolume(int fadeWidth, int pos) {
		// Linear ramp from 0 to 1. A width of 0 or less returns 1 for any pos of 0 or more, so it
		// never divides by zero.
		if (pos < 0)
			return 0;
		if (pos < fadeWidth)
			return (float) pos / fadeWidth;
		return 1;
	}
}
