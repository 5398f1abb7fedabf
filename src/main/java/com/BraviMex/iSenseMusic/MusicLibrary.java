/*
 * Drives a GLSurfaceView that shows a scrolling row of media artwork, one item per row of the
 * chosen media list. When needsReload is set, onDrawFrame stops the ArtLoaderThread and clears its
 * queues. It then calls loadItems, which queries the media store for QuadSprite.currentMode and
 * fills items and DisplayConfig.Titles, and loadArtTextures, which sizes the texture arrays,
 * before starting a fresh loader. On later frames the fling physics from computeFling move
 * DisplayConfig.scrollOffset, and the center index is derived from it. Passing scrollThreshold
 * wakes the loader, which decodes one bitmap at a time into pendingBitmap and raises
 * loadRequested; the GL thread then uploads or deletes that texture and clears the flag. Views are
 * changed only through runnables posted to the Handlers, and most state is static and shared with
 * DisplayConfig, QuadSprite and ISenseMusicActivity.
 */
package com.BraviMex.iSenseMusic;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.Process;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.nio.Buffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * OpenGL renderer that loads the selected media list and draws its artwork
 * frames with fling and bounce scrolling.
 */
public class MusicLibrary implements GLSurfaceView.Renderer {

	/**
	 * Length of the running fling in seconds, always stored positive. onDrawFrame compares
	 * flingElapsed against it, and the loader reads the time still remaining.
	 */
	static float flingDuration;

	/**
	 * Current renderer instance.
	 */
	public static MusicLibrary instance;

	/**
	 * Artwork loading thread.
	 */
	public static ArtLoaderThread artLoader;

	/**
	 * Deceleration in the position formula start + v*t - a*t*t/2. It carries the sign of the
	 * velocity, so the motion slows toward flingTarget.
	 */
	static float flingAccel;
	/**
	 * Distance from flingStart to the end offset. The last frame of a fling sets scrollOffset to
	 * exactly flingStart + flingTarget, so rounding in the formula cannot leave the row between
	 * items.
	 */
	static float flingTarget;
	/**
	 * scrollOffset at the moment the fling was computed; every fling frame measures from here.
	 */
	static float flingStart;

	/**
	 * While true, onDrawFrame returns right after the reload step. It is set for the length of a
	 * reload and cleared by onSurfaceCreated and at the end of the reload.
	 */
	public static boolean reloading = true;
	/**
	 * Set only when loadItems runs to its end. Its early returns for empty queries leave it as it
	 * was.
	 */
	public static boolean dataLoaded = false;
	/**
	 * Checked at the start of every frame; setting it makes the next frame stop the loader and
	 * rebuild the list. onSurfaceCreated sets it so that the first frame loads.
	 */
	public static boolean needsReload = true;
	/**
	 * True only while onDrawFrame is performing a reload.
	 */
	public static boolean isLoading = false;

	/**
	 * When false, loading the now playing list scrolls to the playing track.
	 */
	public static boolean scrollToPlaying = false;

	/**
	 * Center index of the last rendered frame.
	 */
	static int lastIndex = -1;

	static int spareRange = 5;

	/**
	 * Count of consecutive frames without animation.
	 */
	static int stableFrames = 0;

	public static boolean sizeCheck = false;

	/**
	 * True while a fling or slide animation runs.
	 */
	public static boolean isFlinging = false;

	/**
	 * Result of the stable-frame check at the end of the previous frame. It stays true only after
	 * more than four frames in a row in which no drawn item had a negative delay, and it is one of
	 * the conditions for leaving continuous rendering.
	 */
	public static boolean settled = false;
	/**
	 * Start speed of a fling in offset units per second. computeFling scales it by the display
	 * factor first; the slide branch then overwrites it.
	 */
	public static float flingVelocity = 0.0f;

	/**
	 * Value of {@link DisplayConfig#nearZ} used by the last projection.
	 */
	public static float lastNearZ = 0.0f;

	/**
	 * Deceleration used for slides to a chosen slot, in offset units per second squared. For
	 * example, a slide of 30 units starts at sqrt(60 * 2 * 30) = 60 and lasts 60 / 60 = 1 second.
	 */
	static float baseDecel = 60.0f;
	static float prevOffset = 0.0f;
	/**
	 * Seconds since the fling started, advanced by frameDelta on each frame.
	 */
	static float flingElapsed = 0.0f;
	/**
	 * Timestamp in milliseconds of the previous frame. It is also pushed forward by the time spent
	 * on a texture upload.
	 */
	static long lastFrameTime = 0L;
	/**
	 * Seconds since the previous frame. A gap of more than 200 ms counts as 0, so the fling does
	 * not jump after a stall.
	 */
	static float frameDelta = 0.0f;

	/**
	 * Makes the text size check run once after each surface change; onSurfaceChanged clears it.
	 */
	public static boolean sizeCheckPosted = false;
	/**
	 * Requested depth test state, applied at the end of the next frame when depthChanged is set;
	 * depthChanged is then cleared.
	 */
	public static boolean depthTest = false;
	public static boolean depthChanged = false;

	/**
	 * Show Touch Marks.
	 */
	public static boolean showTouchMarks = true;

	/**
	 * When true, the background quad is drawn at every frame with DisplayConfig.backgroundAlpha.
	 */
	public static boolean showBackground = false;

	/**
	 * Generate artwork for items without any image.
	 */
	public static boolean randomArtEnabled = true;

	/**
	 * Touch positions as x, y pairs.
	 */
	public static ArrayList<Float> touchPoints = new ArrayList<Float>();

	/**
	 * Lets the loader work even during a fling or while the surface is touched.
	 */
	static boolean forceLoad = false;

	/**
	 * One texture name each, created in onSurfaceCreated for the background and the touch mark.
	 */
	public int[] bgTexture;
	public int[] circleTexture;

	/**
	 * Created in onSurfaceCreated and used both by the GL thread (default art) and by the loader
	 * thread (decoding and generated art).
	 */
	BitmapUtils bitmapUtils;

	/**
	 * Bitmap decoded by the loading thread, waiting to be uploaded.
	 */
	Bitmap pendingBitmap;

	/**
	 * One entry per list position, replaced by each load. Its length matches itemCount after
	 * a successful load.
	 */
	public QuadSprite[] items;

	/**
	 * Center index at the last load request.
	 */
	int lastRequestIndex;

	/**
	 * Array index of load texture.
	 */
	int loadListPos;

	/**
	 * Array index of free texture.
	 */
	int evictListPos;

	/**
	 * Set by the loader to tell the GL thread which of the two tasks the current handoff holds;
	 * both may be true at once.
	 */
	boolean hasLoadTask;
	boolean hasEvictTask;

	/**
	 * Count of rendered item pairs still visible.
	 */
	int drawnCount;

	/**
	 * Appended to text sort orders for case insensitive ordering.
	 */
	String collateSuffix = " collate nocase";

	/**
	 * Distance ahead and behind of the current center index to render.
	 */
	int preloadDistance = 0;

	int selectedArtistId = 33;

	/**
	 * Consecutive fling frames spent past either end of the list. It is reset to 0 as soon as the
	 * offset is back in range.
	 */
	int bounceCount = 0;

	/**
	 * Music library exclusion filter database.
	 */
	MediaExclusionDatabase mediaFilter = null;

	/**
	 * These Handlers are bound to the looper of the thread that constructs the renderer, so
	 * runnables posted from the GL thread run there and may touch views.
	 */
	public final Handler uiHandler = new Handler();
	public final Handler prefsHandler = new Handler();

	/**
	 * Four corners of x, y and z each, in triangle strip order: bottom left, top left, bottom
	 * right, top right.
	 */
	public float[] bgQuad = new float[12];
	public float[] touchQuad = new float[12];

	/**
	 * Set when onSurfaceChanged runs while paused; the first frame after pausing ends repeats the
	 * surface setup.
	 */
	boolean pendingSurfaceRefresh = false;
	/**
	 * False until the first onSurfaceChanged; onDrawFrame and the loader do nothing before then.
	 */
	boolean surfaceReady = false;
	int surfaceWidth = 0;
	int surfaceHeight = 0;

	public final Handler indicatorHandler = new Handler();

	/**
	 * Refreshes the page counter, the item info and the position indicator for the current center
	 * item. onDrawFrame posts it whenever the center index changes.
	 */
	public Runnable labelUpdater = new Runnable() {
		@Override
		public void run() {
			try {
				// Shown one-based: scrollIndex 4 of 20 items reads "<<  5/20  >>".
				ISenseMusicActivity.instance.pageCounterText
						.setText("<<  "
								+ (DisplayConfig.scrollIndex + 1) + "/"
								+ DisplayConfig.itemCount + "  >>");

				// Name and tag come from the item under the center; an out-of-range index is
				// absorbed by the surrounding catch.
				ISenseMusicActivity.instance.itemInfoText
						.setText(items[DisplayConfig.scrollIndex].name
								+ "("
								+ items[DisplayConfig.scrollIndex].tag
								+ ")");

			} catch (Exception e) {

			}

			// Show the position indicator
			try {
				// Usable travel is the track width minus the indicator width, so the indicator
				// never runs past the track's right end.
				int width = ISenseMusicActivity.instance.trackBar
						.getWidth()
						- ISenseMusicActivity.instance.indicatorParams
								.width;

				// Multiplies before dividing, to keep integer precision: a travel of 300 at index
				// 5 of 11 items gives 300 * 5 / 10 = 150, plus the margin. Math.max keeps the
				// divisor at least 1 for a single item, whose index is then 0.
				int posx = width
						* DisplayConfig.scrollIndex
						/ Math.max(1, DisplayConfig.itemCount - 1)
						+ ISenseMusicActivity.instance.overlayMargin;

				ISenseMusicActivity.instance.indicatorParams.leftMargin = posx;

				if (ISenseMusicActivity.instance.positionIndicator
						.getVisibility() != View.VISIBLE) {

					ISenseMusicActivity.instance.positionIndicator
							.setVisibility(View.VISIBLE);

				}

				ISenseMusicActivity.instance.positionIndicator
						.requestLayout();

				// A fade that is still running is cancelled and reset, so the indicator stays
				// visible while scrolling goes on.
				if (ISenseMusicActivity.instance.fadeAnimation
						.hasStarted() == true
						&& ISenseMusicActivity.instance.fadeAnimation
								.hasEnded() == false) {

					ISenseMusicActivity.instance.fadeAnimation
							.cancel();

					ISenseMusicActivity.instance.fadeAnimation
							.reset();

				}

				// Restarts the one-second timer, so indicatorFader runs only one second after the
				// last position change.
				indicatorHandler.removeCallbacks(indicatorFader);

				indicatorHandler.postDelayed(indicatorFader, 1000L);

			} catch (Exception e) {

			}
		}
	};

	/**
	 * Fades out the position indicator. While browsing the now playing list, it also starts
	 * playback of the centered item.
	 */
	public Runnable indicatorFader = new Runnable() {
		@Override
		public void run() {
			try {
				ISenseMusicActivity.instance.positionIndicator
						.startAnimation(ISenseMusicActivity.instance.fadeAnimation);

				if (ISenseMusicActivity.instance.browsing == true
						&& QuadSprite.currentMode
								.equals(ISenseMusicActivity.appResources
										.getString(R.string.NowPlaying))) {

					// In now playing mode itemId holds the play order, so an item that is already
					// playing is left alone.
					if (iSenseMusic.playOrder == items[DisplayConfig.scrollIndex].itemId) {
						return;
					}

					// needsPrepare is set before playOrder changes and before the service call
					// that starts playback from that order.
					iSenseMusic.instance.needsPrepare = true;

					iSenseMusic.playOrder = items[DisplayConfig.scrollIndex].itemId;

					new PlaybackControls().startPlayFromPlayOrderService(ISenseMusicActivity.appContext);

				}
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Measures the ratio of text size to view height of the status text. It retries every second
	 * until both values are non-zero.
	 */
	public Runnable textSizeChecker = new Runnable() {
		@Override
		public void run() {
			try {

				if (ISenseMusicActivity.statusText
						.getTextSize() == 0.0f
						|| ISenseMusicActivity.statusText
								.getHeight() == 0) {

					prefsHandler.postDelayed(
							textSizeChecker, 1000L);

				} else {

					// For example, a text size of 24 in a 32 pixel high view gives 0.75.
					float newRatio = ISenseMusicActivity.statusText
							.getTextSize()
							/ ISenseMusicActivity.statusText
									.getHeight();

					// Only a changed ratio is stored and applied; the value goes into the shared
					// prefsEditor, which titleUpdater commits.
					if (DisplayConfig.dimRatio != newRatio) {
						DisplayConfig.dimRatio = newRatio;

						ISenseMusicActivity.prefsEditor
								.putFloat(
										DisplayConfig.fontHeightRatioKey,
										DisplayConfig.dimRatio);

						ISenseMusicActivity.instance
								.applyTextScale();
					}
				}
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Shows the category title and saves the user's media list selection.
	 */
	public Runnable titleUpdater = new Runnable() {
		@Override
		public void run() {
			try {
				// Both album sort modes share the generic Albums title, and the four song modes
				// share the Songs title.
				if (QuadSprite.currentMode.equals(ISenseMusicActivity.appResources
						.getString(R.string.AlbumsByName))
						|| QuadSprite.currentMode.equals(ISenseMusicActivity.appResources
								.getString(R.string.AlbumsByArtistName))) {

					ISenseMusicActivity.instance.categoryText
							.setText(
									ISenseMusicActivity.appResources
									.getString(R.string.Albums));

				} else if (QuadSprite.currentMode.equals(ISenseMusicActivity.appResources
								.getString(R.string.SongsByTitle))
								|| QuadSprite.currentMode.equals(ISenseMusicActivity.appResources
										.getString(R.string.SongsByFileName))
								|| QuadSprite.currentMode.equals(ISenseMusicActivity.appResources
										.getString(R.string.SongsByAlbums))
								|| QuadSprite.currentMode.equals(ISenseMusicActivity.appResources
										.getString(R.string.SongsByArtists))) {

					ISenseMusicActivity.instance.categoryText
							.setText(ISenseMusicActivity.appResources
									.getString(R.string.Songs));

				} else if (QuadSprite.currentMode
						.equals(ISenseMusicActivity.appResources
								.getString(R.string.AlbumsofArtists))
						|| QuadSprite.currentMode
								.equals(ISenseMusicActivity.appResources
										.getString(R.string.AlbumsofGenres))) {

					// The two filtered album modes show QuadSprite.secondaryMode; the
					// albums-of-artist query also uses it as the artist name.
					ISenseMusicActivity.instance.categoryText
							.setText(QuadSprite.secondaryMode);

				} else {

					ISenseMusicActivity.instance.categoryText
							.setText(QuadSprite.currentMode);

				}

				// Saves the mode so that it can be restored later. The commit also writes any
				// earlier put on the same editor, such as dimRatio.
				ISenseMusicActivity.prefsEditor
						.putString(
								DisplayConfig.selectTypeKey,
								QuadSprite.currentMode);

				ISenseMusicActivity.prefsEditor
						.commit();

			} catch (Exception e) {

			}
		}
	};

	/**
	 * Max number of textures kept in the load queue.
	 */
	int maxLoadQueue = 60;

	/**
	 * Scroll distance in items that triggers a new load request.
	 */
	int scrollThreshold = 6;

	/**
	 * True when the loading thread has a texture to upload or evict.
	 */
	boolean loadRequested = false;

	/**
	 * Set by the GL thread when the threshold is passed; the loader rebuilds its queues only when
	 * it finds this set.
	 */
	boolean scrollChanged = false;
	/**
	 * During the last 0.35 s of a fling these two decide whether the loader may go on. If the
	 * center item's texture is already loaded when the loader looks, it holds off until the fling
	 * ends. If it was not loaded, waitingForArt drops to false and loading continues through the
	 * rest of the fling.
	 */
	boolean canLoadNext = true;
	boolean waitingForArt = true;

	/**
	 * Distance between the current center index and the last load request.
	 */
	int requestDistance = 0;

	/**
	 * Artwork loading thread waiting time.
	 */
	int loaderWaitMs = 20;

	/**
	 * Poll interval in milliseconds once the loader is idle.
	 */
	int idleWaitMs = 2000;

	/**
	 * Texture slots to be loaded.
	 */
	ArrayList<Integer> loadQueue = new ArrayList<Integer>();

	/**
	 * Texture slots to be evicted from GPU memory.
	 */
	ArrayList<Integer> evictQueue = new ArrayList<Integer>();

	/**
	 * Hooking tool classes; the projection is only set when none is present.
	 */
	String[] detectorClassNames = {"lohan.smaliHook",
			"lohan.SmaliHook", "lohan.smalihook","lohan.Smalihook", "com.a.a.a.a.v" };

	/**
	 * Sets the static instance read by other classes. ISenseMusicActivity.appContext must already
	 * be set, as the filter database is built from it.
	 */
	public MusicLibrary() {
		instance = this;
		mediaFilter = new MediaExclusionDatabase(ISenseMusicActivity.appContext);
	}

	/**
	 * Computes the fling or slide animation that ends on an item boundary.
	 */
	public static void computeFling() {
		// Scaled before either branch; the slide branch below then replaces it.
		flingVelocity = ISenseMusicActivity.scaleByDisplayFactor(flingVelocity);

		// A selectedIndex other than -1 requests a slide to that slot. Otherwise the current velocity
		// decides the end point.
		if (DisplayConfig.selectedIndex != -1) {

			// fling target based on the selected slot
			flingTarget = (-DisplayConfig.selectedIndex * DisplayConfig.fontSize) - DisplayConfig.scrollOffset;

			// calculate velocity to reach target
			if (flingTarget > 0) {
				// Uses v = sqrt(2 * a * d), so the slide comes to rest exactly at the target. For
				// example, selectedIndex 3 with fontSize 100 from offset -100 gives a target of
				// -200 and v = -sqrt(60 * 2 * 200), about -154.9.
				flingVelocity = (float) Math.sqrt(baseDecel * 2.0f * flingTarget);

			} else {
				flingVelocity = (float) -Math.sqrt(baseDecel * -2.0f * flingTarget);

			}

			flingElapsed = 0.0f;
			// Duration takes the velocity's sign. In the example it is about -2.58, so the next
			// step makes it 2.58 s and sets the deceleration to -60. The end offset is -100 - 400
			// + 200 = -300.
			flingDuration = flingVelocity / baseDecel;
			flingAccel = baseDecel;

			if (flingDuration < 0.0f) {
				flingDuration = -flingDuration;
				flingAccel = -baseDecel;
			}

			// Both branches start measuring from the current offset, so onDrawFrame can restart
			// the fling clock at zero.
			flingStart = DisplayConfig.scrollOffset;

		} else {

			// no fling beyond the ends of the list
			if (DisplayConfig.scrollOffset > 0.0f || DisplayConfig.scrollOffset < -((DisplayConfig.itemCount - 1) * DisplayConfig.fontSize))
				flingVelocity = 0;

			// fling distance to reach zero velocity at normal deceleration
			if (flingVelocity > 0)
				flingTarget = flingVelocity * flingVelocity / (baseDecel * 2);
			else
				flingTarget = -(flingVelocity * flingVelocity) / (baseDecel * 2);

			// estimate item index at end of fling
			float target = -(DisplayConfig.scrollOffset + flingTarget) / DisplayConfig.fontSize;

			// Stretches the fling to the next item boundary in the direction of travel, never
			// short of the natural stop. For example, offset -550, fontSize 100 and velocity 120
			// stop naturally at 120 * 120 / 120 = 120 units, which is index 4.3. A positive
			// velocity takes floor(4.3) = 4, so the target distance is -400 + 550 = 150. A
			// negative velocity takes floor + 1 instead.
			if (flingVelocity != 0) {
				// adjust distance to reach the next item boundary
				flingTarget = -((flingVelocity > 0 ? (int) Math.floor(target) : (int) (Math.floor(target) + 1)) * DisplayConfig.fontSize) - DisplayConfig.scrollOffset;

			} else {
				// slide to nearest item
				int round = Math.round(target);
				// A stop before the first item or after the last is pulled back to that end item.
				if (round < 0)
					round = 0;

				if (round > DisplayConfig.itemCount - 1)
					round = DisplayConfig.itemCount - 1;

				// For example, offset -130 with fontSize 100 rounds index 1.3 to 1, giving a
				// target of 30 and a start velocity of sqrt(60 * 2 * 30) = 60.
				flingTarget = -(round * DisplayConfig.fontSize) - DisplayConfig.scrollOffset;

				// calculate velocity to reach target
				if (flingTarget > 0)
					flingVelocity = (float) Math.sqrt(baseDecel * 2 * flingTarget);

				else
					flingVelocity = (float) -Math.sqrt(baseDecel * -2 * flingTarget);
			}

			// deceleration required to reach target on current velocity
			flingAccel = (flingVelocity * flingVelocity) / (flingTarget * 2);

			// a = v * v / (2 * d) makes the given velocity run out exactly at flingTarget. In the
			// fling example a = 14400 / 300 = 48, the duration is 120 / 48 = 2.5 s, and the end
			// offset is -550 + 300 - 150 = -400.
			flingElapsed = 0.0f;

			flingDuration = flingVelocity / flingAccel;

			if (flingDuration < 0.0f)
				flingDuration = -flingDuration;

			flingStart = DisplayConfig.scrollOffset;
		}

		// Set after every call, so onDrawFrame animates slides and flings alike.
		isFlinging = true;
	}

	/**
	 * Reloads the media list when requested, then renders the background,
	 * the artwork frames and the touch marks.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		// Set only by onSurfaceChanged, which supplies the viewport and projection that drawing
		// needs.
		if (surfaceReady == false) {
			return;
		}

		if (needsReload == true) {
			// While DisplayConfig.libraryNotReady is set the reload is postponed. needsReload stays
			// true, so it is retried on every frame.
			if (DisplayConfig.libraryNotReady) {
				return;
			}

			// The GL thread may not touch views, so the loading spinner is shown through the UI
			// Handler.
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						ISenseMusicActivity.instance.loadingSpinner
								.setVisibility(View.VISIBLE);

					} catch (Exception e) {

					}
				}
			});

			isLoading = true;
			reloading = true;

			// No new frames are requested while the list is rebuilt; continuous rendering is
			// restored once the reload ends.
			ISenseMusicActivity.glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			// Cleared before the work, so a request made during the reload causes another reload
			// on a later frame.
			needsReload = false;

			// The loader must stop before loadItems replaces items, Titles and textureLoaded, which
			// it reads. notify and interrupt wake it from its timed wait, and join waits for it to
			// exit.
			artLoader.stopRequested = true;

			if (artLoader.isAlive() == true) {
				try {
					synchronized (artLoader) {
						artLoader.notify();
						artLoader.interrupt();
					}
				} catch (Exception e) {

				}

				try {
					artLoader.join();

				} catch (InterruptedException e) {
					e.printStackTrace();
					Log.e("CAN't JOIN", "CAN't JOIN");
				}
			}

			// Cleared once the loader has stopped, as it edits both queues.
			evictQueue.clear();
			loadQueue.clear();

			// Replaces items and the Titles art list for QuadSprite.currentMode; loadArtTextures
			// must follow, because the texture arrays are sized from Titles.
			loadItems();

			// With an empty category the user is told, the mode falls back to albums by name and
			// the list is loaded again. If that is also empty, itemCount stays at 0 and later
			// frames return before drawing.
			if (DisplayConfig.itemCount <= 0) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								ISenseMusicActivity.appContext,
								ISenseMusicActivity.appResources.getString(R.string.mediatypenotfound), 
								Toast.LENGTH_LONG).show();
					}
				});

				QuadSprite.currentMode = ISenseMusicActivity.appResources
						.getString(R.string.AlbumsByName);

				loadItems();
			}

			// Keeps texture 0 with the default art and creates fresh names for every other art
			// entry, all marked unloaded.
			loadArtTextures(gl);

			// Limits how far below the end a longer old offset may leave a new, shorter list. For
			// example, 10 items with fontSize 100 clamp the offset to -2500; stopping the fling
			// makes the call below slide back to the last item.
			if (DisplayConfig.scrollOffset < -(DisplayConfig.itemCount + 15) * DisplayConfig.fontSize) {
				DisplayConfig.scrollOffset = -(DisplayConfig.itemCount + 15) * DisplayConfig.fontSize;
				isFlinging = false;
			}

			// With zero velocity and no selected slot, computeFling takes the nearest-item branch,
			// which clamps the index into the new list.
			if (isFlinging == false) {
				flingVelocity = 0;
				DisplayConfig.selectedIndex = -1;
				computeFling();
			}

			reloading = false;
			lastIndex = -1;
			isLoading = false;
			// -(6 + 5) = -11 puts the first frame's distance over the threshold, so the new loader
			// gets a request at once. At index 0 the distance is 11 > 6.
			lastRequestIndex = -(scrollThreshold + 5);
			loadRequested = false;
			// A Thread cannot be started again after it ends, so every reload starts a new loader.
			artLoader = new ArtLoaderThread();
			artLoader.start();

			// Blocks until the GL commands issued during the reload, including the default art
			// upload, have completed.
			gl.glFinish();
			ISenseMusicActivity.glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

			// Runs on the UI thread: it hides the spinner, rebinds the list adapter at the current
			// index and sizes the position indicator.
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						ISenseMusicActivity.instance.loadingSpinner
								.setVisibility(View.GONE);
						
						if (ISenseMusicActivity.instance.listView != null) {

							ISenseMusicActivity.instance.playlistAdapter = ISenseMusicActivity.instance.new PlaylistAdapter();

							ISenseMusicActivity.instance.listView
									.setAdapter(ISenseMusicActivity.instance.playlistAdapter);

							ISenseMusicActivity.instance.listView
									.setSelection(DisplayConfig.scrollIndex);

						}

						// The indicator narrows as the list grows, bounded below by
						// overlayBarWidth and above by a third of the screen; the upper bound is
						// applied last and wins. For example, a 400 pixel track with 50 items
						// gives 350, which is capped to 300 on a 900 pixel screen.
						int tempBarWidth = ISenseMusicActivity.instance.trackBar
								.getWidth()
								- DisplayConfig.itemCount;

						if (tempBarWidth < ISenseMusicActivity.instance.overlayBarWidth) {
							tempBarWidth = ISenseMusicActivity.instance.overlayBarWidth;
						}

						if (tempBarWidth > DisplayConfig.screenWidth / 3) {
							tempBarWidth = DisplayConfig.screenWidth / 3;
						}

						ISenseMusicActivity.instance.indicatorParams.width = tempBarWidth;
					} catch (Exception e) {

					}
				}
			});

			// Posted after the reload so the category title and the saved mode match the list just
			// loaded.
			prefsHandler.post(titleUpdater);
		}

		// lastFrameTime is not updated on skipped frames, so the first frame after a long pause
		// hits the 200 ms rule below.
		if (ISenseMusicActivity.paused == true || reloading == true) {
			return;
		}

		/* Frame time calculations */
		long currentFrame = System.currentTimeMillis();
		// For example, a 500 ms gap gives frameDelta 0, so that frame does not move the fling.
		frameDelta = (float) (currentFrame - lastFrameTime);
		lastFrameTime = currentFrame;

		if (frameDelta > 200) {
			frameDelta = 0;
		}

		// Converted to seconds, the unit of flingVelocity and flingDuration.
		frameDelta = frameDelta / 1000;

		// No list means nothing to draw and no index to derive, so the frame ends before clearing.
		if (DisplayConfig.libraryNotReady || DisplayConfig.itemCount <= 0) {
			return;
		}

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		// Restarts the loader if it ended while ISenseMusicActivity.paused was set.
		if (artLoader.stopRequested == true && ISenseMusicActivity.paused == false) {
			artLoader = new ArtLoaderThread();
			artLoader.start();
		}

		// Fling physics
		if (isFlinging == true)
		{		
			// The offset is computed from the elapsed time rather than in steps, so uneven frame
			// times do not add up to an error.
			if (flingElapsed <= flingDuration) {
				flingElapsed += frameDelta;

				// The frame that passes the duration snaps to the exact end offset.
				if (flingElapsed > flingDuration) {
					DisplayConfig.scrollOffset = flingStart + flingTarget;

				} else {
					DisplayConfig.scrollOffset = flingStart + flingVelocity	* flingElapsed - ((flingAccel * flingElapsed * flingElapsed) / 2);
				}

				// Hit TOP
				if (DisplayConfig.scrollOffset > 0) {
					// bounceCount is compared before it is incremented, so the slide back starts
					// on the third frame in a row past the top. While the slide runs the count
					// goes on rising past 2, so the slide is started only once.
					if (bounceCount == 2) {
						DisplayConfig.selectedIndex = 0;
						isFlinging = false;
						computeFling(); // slide to reach top

					}

					bounceCount++;
					
				} else // Hit BOTTOM
				if (DisplayConfig.scrollOffset < -(DisplayConfig.itemCount - 1)	* DisplayConfig.fontSize) {

					// Same rule for the bottom end, sliding back to the last item (itemCount
					// - 1).
					if (bounceCount == 2) {
						DisplayConfig.selectedIndex = DisplayConfig.itemCount - 1;
						isFlinging = false;
						computeFling(); // slide to reach bottom
					}
					
					bounceCount++;
					
				} else {
					bounceCount = 0;
				}

				prevOffset = flingTarget;
			} else {
				// The previous frame already reached the end offset, so the fling ends here.
				isFlinging = false;
			}
		}

		// Posted once per surface change; onSurfaceChanged clears the flag so the ratio is
		// measured again.
		if (sizeCheckPosted == false) {
			prefsHandler.post(textSizeChecker);
			sizeCheckPosted = true;
		}

		// Fade-in background
		if (DisplayConfig.backgroundAlpha < 1.0f) {
			// Rises by 0.1 per frame, reaching full opacity after about ten frames.
			DisplayConfig.backgroundAlpha = (float) (DisplayConfig.backgroundAlpha + 0.1);
		}

		// Render background
		if (showBackground == true) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, bgTexture[0]);
			gl.glColor4f(1.f, 1.f, 1.f, DisplayConfig.backgroundAlpha);

			// The vertex pointer was bound once to this shared buffer in onSurfaceCreated, so
			// refilling it and rewinding to position 0 is enough before the draw call.
			QuadSprite.vertexBuffer.put(bgQuad);
			((Buffer) QuadSprite.vertexBuffer).position(0);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		}
		
		// Index of center item
		DisplayConfig.scrollIndex = Math.round(-DisplayConfig.scrollOffset / DisplayConfig.fontSize);

		if (DisplayConfig.scrollIndex < 0) {
			DisplayConfig.scrollIndex = 0;

		} else if (DisplayConfig.scrollIndex > DisplayConfig.itemCount - 1) {
			DisplayConfig.scrollIndex = DisplayConfig.itemCount - 1;
		}

		// Update labels
		if (lastIndex != DisplayConfig.scrollIndex) {
			indicatorHandler.removeCallbacks(labelUpdater);
			indicatorHandler.post(labelUpdater);
		}

		// Distance in items from the index of the last load request; the sign is dropped below.
		requestDistance = (lastRequestIndex - DisplayConfig.scrollIndex);

		if (requestDistance < 0) {
			requestDistance = -requestDistance;
		}

		// Scrolled beyond threshold: wake the loading thread
		if (requestDistance > scrollThreshold) {
			// The loader rebuilds its queues around this index.
			lastRequestIndex = DisplayConfig.scrollIndex;
			scrollChanged = true;
			// New work is expected, so the loader returns to short waits.
			loaderWaitMs = 20;

			try {
				// notify needs the loader's monitor; it ends the loader's timed wait early.
				synchronized (artLoader) {
					artLoader.notify();
				}
			} catch (Exception e) {

			}
		}

		// Upload or evict a texture prepared by the loading thread
		if (loadRequested == true) {
			try {
				// The slot is marked loaded even if no bitmap arrived, so the loader does not pick
				// it again.
				if (hasLoadTask == true) {
					if (pendingBitmap != null) {
						long startTime = System.currentTimeMillis();
						// Binds the texture name of the art slot chosen by the loader, at position
						// loadListPos of loadQueue.
						gl.glBindTexture(GL10.GL_TEXTURE_2D,
								DisplayConfig.textureIds[loadQueue.get(loadListPos)]);
						
						gl.glTexParameterf(GL10.GL_TEXTURE_2D,
								GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_NEAREST);
						
						gl.glTexParameterf(GL10.GL_TEXTURE_2D,
								GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

						// Automatic mipmap generation is enabled before texImage2D, as the mipmaps
						// are built when the image is uploaded; the minifying filter uses them.
						gl.glHint(GL11.GL_GENERATE_MIPMAP, GL10.GL_NICEST);
						gl.glTexParameterf(GL10.GL_TEXTURE_2D,
								GL11.GL_GENERATE_MIPMAP, 1.0f);

						// GL keeps its own copy of the pixels, so the bitmap can be recycled right
						// after.
						GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, pendingBitmap, 0);
						pendingBitmap.recycle();

						/*-- Exclude upload time from the scrolling frame time --*/
						lastFrameTime += System.currentTimeMillis() - startTime;
					}

					// Marks by art slot rather than by item, so every item sharing this artIndex
					// shows the texture.
					DisplayConfig.textureLoaded[loadQueue.get(loadListPos)] = true;
					pendingBitmap = null;
				}

				if (hasEvictTask == true) {
					// Deletes the texture name at offset evictQueue.get(evictListPos) in
					// textureIds and marks that slot unloaded, so the loader may queue it again
					// later.
					gl.glDeleteTextures(1, DisplayConfig.textureIds, evictQueue.get(evictListPos));
					DisplayConfig.textureLoaded[evictQueue.get(evictListPos)] = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Cleared after the work so the loader can prepare the next task without overwriting
			// pendingBitmap while it is being uploaded.
			loadRequested = false;
		}

		// Stop continuous rendering once idle
		if (ISenseMusicActivity.busy == true) {
			if (QuadSprite.dragOffset < QuadSprite.dragLimit) {
				QuadSprite.dragOffset = (float) (QuadSprite.dragOffset + 0.1);

			} else if ((loaderWaitMs == idleWaitMs && isFlinging == false)
					|| ISenseMusicActivity.listScrolled == true || ISenseMusicActivity.dragging == true) {
				ISenseMusicActivity.glView.
					setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

				stableFrames = 0;
			}
		} else {
			// When not busy, dragOffset falls back by 0.1 per frame and is held at 0.
			if (QuadSprite.dragOffset > 0.0f) {
				QuadSprite.dragOffset = (float) (QuadSprite.dragOffset - 0.1);

				if (QuadSprite.dragOffset < 0.0f) {
					QuadSprite.dragOffset = 0.0f;
				}
			} else {
				// Rendering stops only when the previous frame counted as settled, the loader is
				// idle and no fling runs; otherwise nothing changes here.
				if (settled == false || loaderWaitMs != idleWaitMs	|| isFlinging == true) {

				} else {
					ISenseMusicActivity.glView.
						setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

					stableFrames = 0;
				}
			}
		}

		// Assumed settled until a drawn item reports a negative delay.
		settled = true;
		lastIndex = DisplayConfig.scrollIndex;
		// Counts pairs in which at least one item is not finished; it sets how far the next frame
		// draws.
		drawnCount = 0;
		
		try {
			// Draws pairs from the farthest inwards, with the center item last, so nearer items
			// are painted over farther ones while the depth test is off.
			for (int i = preloadDistance; i > 0; i--) {
				int ahead = lastIndex + i;
				int behind = lastIndex - i;

				boolean ahead_visible = false;
				boolean behind_visible = false;

				// Items past either end of the list are skipped; only the side that exists is
				// drawn.
				if (ahead < DisplayConfig.itemCount) {
					items[ahead].draw(gl);

					if (items[ahead].finished == false) {
						ahead_visible = true;
					}

					if (items[ahead].delay < 0) {
						settled = false;
					}
				}

				if (behind >= 0) {
					items[behind].draw(gl);

					if (items[behind].finished == false) {
						behind_visible = true;
					}

					if (items[behind].delay < 0) {
						settled = false;
					}
				}

				if (ahead_visible == true || behind_visible == true) {
					drawnCount++;
				}
			}

			// The center item is drawn after all pairs, so it is painted on top.
			if (lastIndex >= 0 && lastIndex < DisplayConfig.itemCount) {
				items[lastIndex].draw(gl);
			}

			if (items[lastIndex].delay < 0) {
				settled = false;
			}

			// The range widens by one per frame while the outermost pair is still unfinished, and
			// shrinks to one past the last such pair. For example, starting at 0 only the center
			// is drawn; drawnCount 0 gives 1, and if pair 1 is unfinished the next frame draws 2
			// pairs.
			preloadDistance = drawnCount + 1;

			// Debounce: settled stays true only after more than four stable frames in a row, so a
			// single quiet frame does not stop rendering.
			if (settled == true) {

				stableFrames++;
				settled = false;

				if (stableFrames > 4) {
					settled = true;
				}

			} else {
				stableFrames = 0;
			}
		} catch (Exception e) {
			
		}

		// touchPoints holds x, y pairs: the first pair is always drawn, and a second pair is drawn
		// when more than two values exist.
		if (showTouchMarks == true) {
			try {
				if (touchPoints.size() != 0) {
					gl.glBindTexture(GL10.GL_TEXTURE_2D, circleTexture[0]);
					// The touch mark is drawn at the activity's dimAlpha opacity.
					gl.glColor4f(1.f, 1.f, 1.f, ISenseMusicActivity.instance.dimAlpha);

					updateTouchQuad(touchPoints.get(0),
							touchPoints.get(1));

					QuadSprite.vertexBuffer.put(touchQuad);
					((Buffer) QuadSprite.vertexBuffer).position(0);
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

					// Each mark refills touchQuad and the shared buffer before its own draw call.
					if (touchPoints.size() > 2) {
						updateTouchQuad(
								touchPoints.get(2), 
								touchPoints.get(3));

						QuadSprite.vertexBuffer.put(touchQuad);
						((Buffer) QuadSprite.vertexBuffer).position(0);
						gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
					}

				}
			} catch (Exception e) {

			}
		}

		// A change of nearZ rebuilds the projection, because its near value comes from
		// nearZ.
		if (lastNearZ != DisplayConfig.nearZ) {
			// Uses the screen height minus bottomPadding, the same size onSurfaceChanged worked
			// out for the visible surface.
			onSurfaceChanged(gl, DisplayConfig.screenWidth, DisplayConfig.screenHeight - ISenseMusicActivity.bottomPadding);
			lastNearZ = DisplayConfig.nearZ;
		}

		// Applies a refresh deferred while ISenseMusicActivity.paused was set.
		if (pendingSurfaceRefresh == true && ISenseMusicActivity.paused == false)
		{
			onSurfaceChanged(gl, DisplayConfig.screenWidth,
					DisplayConfig.screenHeight
							- ISenseMusicActivity.bottomPadding);

			pendingSurfaceRefresh = false;
		}

		// The requested depth state is applied on the GL thread, the only thread allowed to change
		// it.
		if (depthChanged == true) {
			if (depthTest == true) {
				gl.glEnable(GL10.GL_DEPTH_TEST);
			} else {
				gl.glDisable(GL10.GL_DEPTH_TEST);
			}

			depthChanged = false;
		}
	}

	/**
	 * Sets the viewport, the projection and the background quad.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The setup below still runs while paused, and the flag makes the first frame after
		// pausing ends run it again.
		if (ISenseMusicActivity.paused == true) {
			pendingSurfaceRefresh = true;
		}

		// The size is stored before the view and projection are set.
		surfaceWidth = width;
		surfaceHeight = height;

		gl.glViewport(0, 0, width, height);
		gl.glEnable(GL10.GL_NORMALIZE);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		// Makes the next frame post the text size check again, as view sizes may have changed.
		sizeCheckPosted = false;

		// A surface as wide as the screen but shorter means the difference is bottom padding: a
		// screen 1280 high with a surface 1180 high gives 100. Any other width leaves the old
		// padding.
		if (DisplayConfig.screenWidth == width && DisplayConfig.screenHeight == height) {
			ISenseMusicActivity.bottomPadding = 0;

		} else if (DisplayConfig.screenWidth == width) {
			ISenseMusicActivity.bottomPadding = 
					DisplayConfig.screenHeight - height;
		}

		// The frustum is set only when checkClassesAbsent returns true; otherwise the projection
		// stays at the identity loaded above.
		if (checkClassesAbsent() == true) {
			gl.glFrustumf(DisplayConfig.xMin,	DisplayConfig.xMax,
							DisplayConfig.yMin, DisplayConfig.yMax,
							-DisplayConfig.nearZ, 1.0f + -DisplayConfig.farZ);
		}

		// The matrix mode is left on modelview for the later draw calls.
		gl.glMatrixMode(GL10.GL_MODELVIEW);

		// The background size scales with farZ / nearZ. For example spanWidth 2 with
		// a ratio of 4 gives width 8 and corners at x = ±4.
		float xs = (DisplayConfig.spanWidth * DisplayConfig.farZ / DisplayConfig.nearZ);
		float ys = (DisplayConfig.spanHeight * DisplayConfig.farZ / DisplayConfig.nearZ);

		// Position bottom left
		bgQuad[0] = -xs / 2.0f;
		bgQuad[1] = -ys / 2.0f;
		bgQuad[2] = DisplayConfig.farZ;

		// Position top left
		bgQuad[3] = -xs / 2.0f;
		bgQuad[4] = ys / 2.0f;
		bgQuad[5] = DisplayConfig.farZ;

		// Position bottom right
		bgQuad[6] = xs / 2.0f;
		bgQuad[7] = -ys / 2.0f;
		bgQuad[8] = DisplayConfig.farZ;

		// Position top right
		bgQuad[9] = xs / 2.0f;
		bgQuad[10] = ys / 2.0f;
		bgQuad[11] = DisplayConfig.farZ;

		// -1 matches no index, so the next frame posts the label update.
		lastIndex = -1;
		// From here onDrawFrame may draw.
		surfaceReady = true;
	}

	/**
	 * Sets the GL state and creates the background and touch mark textures.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Runs on the GL thread, setting its priority, while the loader lowers its own to
		// background.
		Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
		gl.glEnable(GL10.GL_DITHER);
		gl.glClearColor(0.05f, 0.05f, 0.05f, 1.0f);
		// Depth test starts off, so items are drawn back to front by onDrawFrame's ordering;
		// depthTest and depthChanged can turn it on.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDepthMask(true);
		// The client array pointers are bound once to the static QuadSprite buffers; later draws
		// only refill those buffers.
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		// The vertex and texture coordinate pointers are bound once to the shared QuadSprite
		// buffers, which later draws refill.
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, QuadSprite.vertexBuffer);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Texturing and texture coordinates are enabled unless the texture preference is false; it
		// defaults to true.
		if (ISenseMusicActivity.prefs.getBoolean(DisplayConfig.textureEnabledKey, true)) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, QuadSprite.fullTexCoords);
		}

		// The color pointer is set to QuadSprite.colorBuffer.
		gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, QuadSprite.colorBuffer);

		// Created but not started: the first reload finds it dead, skips the join and starts its
		// own loader.
		artLoader = new ArtLoaderThread();
		bitmapUtils = new BitmapUtils();

		// Album art is scanned only when DisplayConfig.libraryNotReady is false and no scan result
		// exists yet.
		if (!DisplayConfig.libraryNotReady) {
			// The album art scan runs only when CachedImages is empty, so it is not repeated each
			// time the surface is created again.
			bitmapUtils.prepareStorage();

			if (DisplayConfig.CachedImages.paths.size() == 0) {
				cacheAlbumArt();
			}
		}

		// Clears reloading and sets needsReload so the first frame rebuilds the list and its
		// textures.
		reloading = false;
		needsReload = true;
		// Matching nearZ now means the first frame does not rebuild the projection.
		lastNearZ = DisplayConfig.nearZ;

		new ClassScanner().startScan(ISenseMusicActivity.appContext);

		/*-- Background texture --*/
		bgTexture = new int[1];
		// The background is decoded at the texture bucket size and uploaded once, with linear
		// filtering and no mipmaps.
		BitmapLoader bgOptions = new BitmapLoader(R.drawable.bg,
				DisplayConfig.textureBucket, DisplayConfig.textureBucket);

		Bitmap bgBitmap = BitmapFactory.decodeResource(ISenseMusicActivity.appResources,
				R.drawable.bg, bgOptions.decodeOptions);

		gl.glGenTextures(1, bgTexture, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, bgTexture[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

		if (bgBitmap != null) {
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bgBitmap, 0);
			bgBitmap.recycle();
		}

		/*-- Touch mark texture: solid inner circle with a half transparent ring --*/
		int markSize = DisplayConfig.textureBucket / 2;
		Bitmap markBitmap = Bitmap.createBitmap(markSize, markSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(markBitmap);
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);

		try {
			// If the activity is not available the bitmap stays transparent but is still uploaded.
			int markColor = ISenseMusicActivity.instance.touchMarkColor;
			paint.setColor(markColor);
			canvas.drawCircle(markSize / 2, markSize / 2, markSize / 4, paint);
			paint.setColor(Color.argb(128, Color.red(markColor),
					Color.green(markColor), Color.blue(markColor)));
			canvas.drawCircle(markSize / 2, markSize / 2, markSize / 2, paint);
		} catch (Exception e) {

		}

		// The mark texture uses linear filters without mipmaps, like the background.
		circleTexture = new int[1];
		gl.glGenTextures(1, circleTexture, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, circleTexture[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

		if (markBitmap != null) {
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, markBitmap, 0);
		}

		markBitmap.recycle();
	}

	/**
	 * Load list of media files based on selected media category.
	 */
	public void loadItems() {
		// Titles index 0 is always the default art, so an artIndex of 0 means the item has no art
		// of its own. The loader skips such items and the texture at index 0 is kept across
		// reloads.
		DisplayConfig.Titles.clear();
		DisplayConfig.Titles.add(BitmapUtils.appDataDir + "defaultart", 1);
		// A category without rows returns early, so the count of the last one must not stay.
		DisplayConfig.itemCount = 0;

		String sortBy = null;

		/*-- 1. Load the tracks of the now playing list --*/
		if (QuadSprite.currentMode
				.equals(ISenseMusicActivity.appResources.getString(R.string.NowPlaying))) {

			String[] projection = {"audio_id","title","album","album_id","artist","play_order" };

			/*-- 1.1 Find the now playing playlist id --*/
			if (iSenseMusic.instance == null) {
				Cursor playlistCursor = DisplayConfig.contentResolver.query(
						MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
						new String[] { "_id", "name" }, "name='"
								+ iSenseMusic.playlistName + "'",
						null, null);
				
				// When cursorEmptyFlag is set after updateEmptyFlag, the cursor is neither read
				// nor closed.
				DisplayConfig.updateEmptyFlag(playlistCursor);
				
				if (!DisplayConfig.cursorEmptyFlag && playlistCursor.getCount() > 0) {
					playlistCursor.moveToFirst();

					iSenseMusic.playlistId = playlistCursor.getInt(playlistCursor
							.getColumnIndex(MediaStore.Audio.Playlists._ID));

					playlistCursor.close();
				} else {
					// Without a now playing playlist the method returns. items keeps its old value,
					// itemCount stays 0 and dataLoaded is not set.
					if (!DisplayConfig.cursorEmptyFlag) playlistCursor.close();
					return;
				}
			}

			// Member rows of that playlist on the volume held in iSenseMusic.mediaVolume.
			Uri membersUri = MediaStore.Audio.Playlists.Members.getContentUri(
					iSenseMusic.mediaVolume, iSenseMusic.playlistId);

			/*-- 1.2 Populate playlist as per play order --*/
			Cursor cursor = DisplayConfig.contentResolver.query(membersUri, projection, null,
					null, MediaStore.Audio.Playlists.Members.PLAY_ORDER + collateSuffix);
			
			DisplayConfig.updateEmptyFlag(cursor);
			if (DisplayConfig.cursorEmptyFlag) {
				return;
			}

			// itemCount is set before the early return on zero rows, so the list reads as empty.
			DisplayConfig.itemCount = cursor.getCount();
			if (DisplayConfig.itemCount <= 0) {
				cursor.close();
				return;
			}

			int idColumn = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
			int albumIdColumn = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM_ID);
			int albumColumn = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM);
			int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.TITLE);
			int artistColumn = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST);
			int playorderColumn = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.PLAY_ORDER);

			// items is replaced only when there are rows, one QuadSprite per row in play order.
			if (DisplayConfig.itemCount > 0) {
				items = new QuadSprite[DisplayConfig.itemCount];
				cursor.moveToFirst();

				for (int i = 0; i < DisplayConfig.itemCount; i++) {
					items[i] = new QuadSprite(i);
					// Here itemId holds the play order, which indicatorFader and the scroll
					// below compare with iSenseMusic.playOrder.
					items[i].itemId = cursor.getInt(playorderColumn);
					// itemKey holds the audio id as text, while itemId holds the play order.
					items[i].itemKey = "" + cursor.getInt(idColumn);

					String title = cursor.getString(titleColumn);
					String album = cursor.getString(albumColumn);
					String artist = cursor.getString(artistColumn);

					// Art lookup order: song thumbnail, album thumbnail, media store album art,
					// artist thumbnail. Failing all of these, generated art from the title when
					// randomArtEnabled, else the default art.
					if (registerFileArt(BitmapUtils.songThumbDir + BitmapUtils.hashKey(title), i, 1)) {

					} else if (registerFileArt(BitmapUtils.albumThumbDir 
							+ BitmapUtils.hashKey(album), i, 1)) {

					} else if (registerArtById(
							cursor.getInt(albumIdColumn), i)) {

					} else if (registerFileArt(BitmapUtils.artistThumbDir 
							+ BitmapUtils.hashKey(artist), i, 1)) {

					} else if (randomArtEnabled == true) {
						// Generated art is not shared: each item gets its own Titles entry. With 5
						// entries so far, the item gets artIndex 5.
						items[i].artIndex = DisplayConfig.Titles.paths.size();
						DisplayConfig.Titles.add(title, 2);

					} else {
						items[i].artIndex = 0;
					}

					items[i].name = title;
					// The tag reads as artist-album; null values appear as the text null.
					items[i].tag = artist + "-" + album;
					cursor.moveToNext();
				}
			}

			cursor.close();

			/*-- 1.3 Scroll to the playing track --*/
			if (scrollToPlaying == false) {
				// Scrolls to the first row whose play order matches the playing one, unless the
				// center is already there.
				for (int i = 0; i < items.length; i++) {
					if (items[i].itemId == iSenseMusic.playOrder
							&& DisplayConfig.scrollIndex != i) {
						scrollToIndex(i);
						break;
					}
				}
			}

			// Reset after every now playing load, so setting it to true suppresses the scroll for
			// one load only.
			scrollToPlaying = false;
			sortBy = MediaStore.Audio.Playlists.Members.PLAY_ORDER;
		}

		/*-- 2. Load all Albums sorted by album name or by artist name --*/
		if (QuadSprite.currentMode
				.equals(ISenseMusicActivity.appResources.getString(R.string.AlbumsByName))
				|| QuadSprite.currentMode
						.equals(ISenseMusicActivity.appResources
								.getString(R.string.AlbumsByArtistName))) {

			String[] albumProj = { MediaStore.Audio.Albums._ID,
									MediaStore.Audio.Albums.ALBUM,
									MediaStore.Audio.Albums.ARTIST,
									MediaStore.Audio.Albums.NUMBER_OF_SONGS };

			if (QuadSprite.currentMode
					.equals(ISenseMusicActivity.appResources.getString(R.string.AlbumsByName))){
				// The album key gives the media store's own album ordering; the artist order uses
				// the case-insensitive suffix.
				sortBy = MediaStore.Audio.Albums.ALBUM_KEY;
			}

			if (QuadSprite.currentMode.equals(ISenseMusicActivity.appResources
					.getString(R.string.AlbumsByArtistName))){
				sortBy = MediaStore.Audio.Albums.ARTIST + collateSuffix;
			}

			/*-- 2.1 Filter out excluded media */
			String query = null;
			// The exclusion database stays open through the loop, which asks it for each album's
			// excluded count, and is closed after.
			if (DisplayConfig.useMusicFolders == true) {
				mediaFilter.openDatabase();
				query = mediaFilter.getFullAlbumsSelection();
			}

			Cursor cursor = DisplayConfig.contentResolver.query(
					MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
					albumProj, query, null, sortBy);
			
			DisplayConfig.updateEmptyFlag(cursor);
			if (DisplayConfig.cursorEmptyFlag || cursor.getCount() <= 0) {
				// An empty result closes the database and, when the cursor is usable, the cursor,
				// before returning.
				if (DisplayConfig.useMusicFolders) mediaFilter.closeDatabase();
				if (!DisplayConfig.cursorEmptyFlag) cursor.close();
				return;
			}

			DisplayConfig.itemCount = cursor.getCount();

			int idColumn = cursor.getColumnIndex(MediaStore.Audio.Albums._ID);
			int albumColumn = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
			int trackColumn = cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
			int tagColumn = cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST);

			if (DisplayConfig.itemCount > 0) {
				items = new QuadSprite[DisplayConfig.itemCount];
				cursor.moveToFirst();

				for (int i = 0; i < DisplayConfig.itemCount; i++) {
					items[i] = new QuadSprite(i);
					items[i].itemId = cursor.getInt(idColumn);
					items[i].itemKey = cursor.getString(albumColumn);

					// Centers the list on the current album when it appears here.
					if (iSenseMusic.albumId == items[i].itemId) {
						scrollToIndex(i);
					}

					String album = cursor.getString(albumColumn);

					if (registerFileArt(
							BitmapUtils.albumThumbDir
									+ BitmapUtils.hashKey(album), i, 1)) {
						
					} else if (registerArtById(
							cursor.getInt(idColumn), i)) {
						
					} else if (randomArtEnabled == true) {
						items[i].artIndex = DisplayConfig.Titles.paths.size();
						DisplayConfig.Titles.add(album, 2);

					} else {
						items[i].artIndex = 0;
					}

					// Subtracts the songs the exclusion filter removes: 12 songs with 2 excluded
					// show 10.
					int numtracks = cursor.getInt(trackColumn);

					if (DisplayConfig.useMusicFolders) {
						numtracks = numtracks
								- mediaFilter
										.getAlbumCount(items[i].itemId).intValue();
					}

					items[i].name = album;
					// For example "Artist(10 Songs)", with the word taken from the string
					// resources.
					items[i].tag = cursor.getString(tagColumn) + "(" + numtracks
							+ " " + ISenseMusicActivity.appResources.getString(R.string.Songs)
							+ ")";
					cursor.moveToNext();
				}
			}

			if (DisplayConfig.useMusicFolders) {
				mediaFilter.closeDatabase();
			}
			
			cursor.close();
		}

		/*-- 3. Load Albums of a specific artist --*/
		if (QuadSprite.currentMode
				.equals(ISenseMusicActivity.appResources
						.getString(R.string.AlbumsofArtists))) {

			String[] projection = {MediaStore.Audio.Albums._ID,
									MediaStore.Audio.Albums.ALBUM,
									MediaStore.Audio.Albums.NUMBER_OF_SONGS };
			
			/*-- 3.1 Filter out excluded media */
			String query = null;
			if (DisplayConfig.useMusicFolders) {
				mediaFilter.openDatabase();
				query = mediaFilter.getFullAlbumsSelection();
			}

			// Joins any filter to the artist condition with " and ", and uses no extra clause when
			// there is no filter.
			if (query == null)
				query = "";
			else
				query = " and " + query;

			// The artist name is quoted in the selection after escapeQuotes, and results come in
			// album key order.
			Cursor cursor = DisplayConfig.contentResolver
							.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, 
									MediaStore.Audio.Albums.ARTIST + "='"
											+ DisplayConfig.escapeQuotes(
													QuadSprite.secondaryMode)
											+ "'" + query, null,
									MediaStore.Audio.Albums.ALBUM_KEY);

			DisplayConfig.updateEmptyFlag(cursor);
			if (DisplayConfig.cursorEmptyFlag || cursor.getCount() <= 0) {
				return;
			}

			DisplayConfig.itemCount = cursor.getCount();
			int idColumn = cursor.getColumnIndex(MediaStore.Audio.Albums._ID);
			int albumColumn = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
			int trackColumn = cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS);

			if (DisplayConfig.itemCount > 0) {
				items = new QuadSprite[DisplayConfig.itemCount];
				cursor.moveToFirst();

				for (int i = 0; i < DisplayConfig.itemCount; i++) {
					items[i] = new QuadSprite(i);
					items[i].itemId = cursor.getInt(idColumn);
					items[i].itemKey = cursor.getString(albumColumn);

					if (iSenseMusic.albumId == items[i].itemId) {
						scrollToIndex(i);
					}

					String album = cursor.getString(albumColumn);

					if (registerFileArt(
							BitmapUtils.albumThumbDir
									+ BitmapUtils.hashKey(album), i, 1)) {
						
					} else if (registerArtById(
							cursor.getInt(idColumn), i)) {
						
					} else if (randomArtEnabled == true) {
						items[i].artIndex = DisplayConfig.Titles.paths.size();
						DisplayConfig.Titles.add(album, 2);

					} else {
						items[i].artIndex = 0;
					}

					int numberoftracks = cursor
							.getInt(trackColumn);

					if (DisplayConfig.useMusicFolders) {
						numberoftracks = numberoftracks
								- mediaFilter
										.getAlbumCount(items[i].itemId).intValue();
					}

					items[i].name = album;
					items[i].tag = numberoftracks	+ " " + ISenseMusicActivity.appResources.getString(R.string.Songs);
					cursor.moveToNext();
				}
			}

			if (DisplayConfig.useMusicFolders) {
				mediaFilter.closeDatabase();
			}

			cursor.close();
		}

		/*-- 4. Load Albums of a genre --*/
		if (QuadSprite.currentMode.equals(ISenseMusicActivity.appResources.getString(R.string.AlbumsofGenres))) 
		{

			Uri genreUri = MediaStore.Audio.Genres.Members.getContentUri(
					iSenseMusic.mediaVolume, QuadSprite.genreId);

			String[] projection = {
					MediaStore.Audio.Playlists.Members.ALBUM_ID,
					MediaStore.Audio.Playlists.Members.ALBUM };

			/*-- 4.1 Filter out excluded media */
			ArrayList<Integer> currentAlbums = null;
			// Album ids listed by the filter are left out of the genre.
			if (DisplayConfig.useMusicFolders) {
				mediaFilter.openDatabase();
				currentAlbums = mediaFilter.getFullAlbumIds();
			}

			Cursor cursor = DisplayConfig.contentResolver.query(genreUri,
					projection, null, null, MediaStore.Audio.Playlists.Members.ALBUM_KEY);

			DisplayConfig.updateEmptyFlag(cursor);
			if (DisplayConfig.cursorEmptyFlag || cursor.getCount() <= 0) {
				return;
			}

			/*-- 4.2 Collect unique albums and their track counts --*/
			ArrayList<Integer> genreAlbums = new ArrayList<Integer>();
			ArrayList<String> genreAlbumNames = new ArrayList<String>();
			ArrayList<Integer> genreAlbumTrackCount = new ArrayList<Integer>();

			int idColumn = cursor.getColumnIndex( MediaStore.Audio.Playlists.Members.ALBUM_ID);
			int albumColumn = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM);
			cursor.moveToFirst();

			// Genre members are tracks, so rows are merged by album id in the order first seen,
			// counting tracks per album. For example, album ids 7, 7, 9 give albums [7, 9] with
			// counts [2, 1].
			for (int i = 0; i < cursor.getCount(); i++) {
				boolean allowed = true;

				if (DisplayConfig.useMusicFolders) {
					allowed = !currentAlbums.contains(cursor.getInt(idColumn));
				}

				if (allowed) {
					int position = genreAlbums.indexOf(cursor.getInt(idColumn));

					if (position == -1) {
						genreAlbums.add(cursor.getInt(idColumn));
						genreAlbumNames.add(cursor.getString(albumColumn));
						genreAlbumTrackCount.add(1);

					} else {
						genreAlbumTrackCount.set(position,
								genreAlbumTrackCount.get(position) + 1);
					}
				}
				cursor.moveToNext();
			}

			cursor.close();
			// The count is the number of distinct allowed albums, which may be zero even when the
			// genre has rows.
			DisplayConfig.itemCount = genreAlbums.size();

			if (DisplayConfig.itemCount > 0) {
				items = new QuadSprite[DisplayConfig.itemCount];

				for (int i = 0; i < DisplayConfig.itemCount; i++) {
					items[i] = new QuadSprite(i);
					items[i].itemId = genreAlbums.get(i);
					items[i].itemKey = genreAlbumNames.get(i);

					if (iSenseMusic.albumId == items[i].itemId) {
						scrollToIndex(i);
					}

					String album = genreAlbumNames.get(i);

					if (registerFileArt(
							BitmapUtils.albumThumbDir
									+ BitmapUtils.hashKey(album), i, 1)) {
						
					} else if (registerArtById(items[i].itemId, i)) {
						
					} else if (randomArtEnabled == true) {
						items[i].artIndex = DisplayConfig.Titles.paths.size();
						DisplayConfig.Titles.add(album, 2);

					} else {
						items[i].artIndex = 0;
					}

					// Shown count: the album's tracks in this genre minus those the filter
					// excludes for the album.
					int count = 0;

					if (DisplayConfig.useMusicFolders) {
						count = mediaFilter.getAlbumCount(items[i].itemId).intValue();
					}

					count = genreAlbumTrackCount.get(i) - count;
					items[i].name = album;
					items[i].tag = count	+ " " + ISenseMusicActivity.appResources.getString(R.string.Songs);
				}
			}

			if (DisplayConfig.useMusicFolders) {
				mediaFilter.closeDatabase();
			}

		}

		/*-- 5. Load all Artists --*/
		if (QuadSprite.currentMode
				.equals(ISenseMusicActivity.appResources.getString(R.string.Artists))) 
		{
			// artistAlbumIds, artistAlbumNames and artistNames hold one entry per album row;
			// artists and artistAlbumsCount hold one entry per distinct artist with its album
			// count.
			ArrayList<Integer> artistAlbumIds = new ArrayList<Integer>();
			ArrayList<String> artistAlbumNames = new ArrayList<String>();
			ArrayList<String> artistNames = new ArrayList<String>();
			ArrayList<Integer> artistAlbumsCount = new ArrayList<Integer>();
			ArrayList<String> artists = new ArrayList<String>();

			/*-- 5.1 Query all albums with their artists --*/
			String[] projection = { MediaStore.Audio.Albums._ID,
									MediaStore.Audio.Albums.ALBUM,
									MediaStore.Audio.Albums.ARTIST };
			String query = null;

			// Only the selection text is needed here, so the database is closed at once; it is
			// opened again for the artist query.
			if (DisplayConfig.useMusicFolders) { // Filter out excluded media
				mediaFilter.openDatabase();
				query = mediaFilter.getFullAlbumsSelection();
				mediaFilter.closeDatabase();
			}

			Cursor cursor = DisplayConfig.contentResolver.query(
					MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection,
					query, null, null);

			DisplayConfig.updateEmptyFlag(cursor);
			if (DisplayConfig.cursorEmptyFlag) {
				return;
			}

			// No early return on zero albums: the artist query below still runs.
			int count = cursor.getCount();
			int idColumn = cursor.getColumnIndex(MediaStore.Audio.Albums._ID);
			int albumColumn = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
			int artistColumn = cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST);

			if (count > 0) {
				cursor.moveToFirst();

				for (int i = 0; i < count; i++) {
					artistAlbumIds.add(cursor.getInt(idColumn));
					artistAlbumNames.add(cursor.getString(albumColumn));
					artistNames.add(cursor.getString(artistColumn));

					// Counts albums per artist for use when the media store's own album count
					// would include excluded albums.
					int position = artists.indexOf(cursor.getString(artistColumn));

					if (position == -1) {
						artists.add(cursor.getString(artistColumn));
						artistAlbumsCount.add(1);

					} else {
						artistAlbumsCount.set(position, 
								artistAlbumsCount.get(position) + 1);
					}

					cursor.moveToNext();
				}
			}

			cursor.close();

			/*-- 5.2 Query all Artists --*/
			projection = new String[] { MediaStore.Audio.Artists._ID,
					MediaStore.Audio.Artists.ARTIST,
					MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
					MediaStore.Audio.Artists.NUMBER_OF_TRACKS };
			query = null;

			if (DisplayConfig.useMusicFolders) {
				mediaFilter.openDatabase();
				query = mediaFilter.getFullArtistsSelection();
			}

			cursor = DisplayConfig.contentResolver
					.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
							projection, query, null, MediaStore.Audio.Artists.ARTIST_KEY);

			DisplayConfig.updateEmptyFlag(cursor);
			if (DisplayConfig.cursorEmptyFlag) {
				return;
			}

			DisplayConfig.itemCount = cursor.getCount();
			
			if (DisplayConfig.itemCount <= 0) {
				return;
			}

			idColumn = cursor.getColumnIndex(MediaStore.Audio.Artists._ID);
			int totalalbumsColumn = cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS);
			int totalTracksColumn = cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);
			int artistNameColumn = cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST);

			if (DisplayConfig.itemCount > 0) {
				items = new QuadSprite[DisplayConfig.itemCount];
				cursor.moveToFirst();

				for (int i = 0; i < DisplayConfig.itemCount; i++) {
					items[i] = new QuadSprite(i);
					items[i].itemId = cursor.getInt(idColumn);
					items[i].itemKey = cursor.getString(artistNameColumn);

					if (iSenseMusic.artistId == items[i].itemId) {
						scrollToIndex(i);
					}

					String artistName = cursor.getString(artistNameColumn);

					if (registerFileArt(
							BitmapUtils.artistThumbDir
									+ BitmapUtils.hashKey(artistName), i, 1)) {

					} else {
						String imgAlbumName = "";
						int imgAlbumId = 0;

						// Falls back to the art of the artist's first album row. With no album
						// row, the name is empty and the id 0, which is tried anyway.
						int position = artistNames
								.indexOf(cursor.getString(artistNameColumn));
						if (position != -1) {
							imgAlbumName = artistAlbumNames.get(position);
							imgAlbumId = artistAlbumIds.get(position);
						}

						if (registerFileArt(
								BitmapUtils.albumThumbDir
										+ BitmapUtils.hashKey(imgAlbumName), i, 1)) {
							
						} else if (registerArtById(
								imgAlbumId, i)) {
							
						} else if (randomArtEnabled == true) {
							items[i].artIndex = DisplayConfig.Titles.paths.size();
							DisplayConfig.Titles.add(artistName, 2);

						} else {
							items[i].artIndex = 0;
						}
					}

					int noOfTracks = cursor.getInt(totalTracksColumn);
					int noOfAlbums = cursor.getInt(totalalbumsColumn);

					// With filtering on, tracks lose the excluded count and the album count comes
					// from the filtered album query above.
					if (DisplayConfig.useMusicFolders) {
						noOfTracks = noOfTracks
								- mediaFilter.getArtistCount(
										cursor.getInt(idColumn)).intValue();

						int position = artists.indexOf(cursor.getString(artistNameColumn));
						
						if (position != -1) {
							noOfAlbums = artistAlbumsCount.get(position);
						}
					}

					items[i].name = artistName;
					items[i].tag = noOfAlbums	+ " "
									+ ISenseMusicActivity.appResources.getString(R.string.Albums)
									+ "(" + noOfTracks + " " + ISenseMusicActivity.appResources.getString(R.string.Songs)
									+ ")";

					cursor.moveToNext();
				}
			}

			if (DisplayConfig.useMusicFolders) {
				mediaFilter.closeDatabase();
			}

			cursor.close();
		}
		
		/*-- 6. Load Folders --*/
		if (QuadSprite.currentMode
				.equals(ISenseMusicActivity.appResources
						.getString(R.string.Folders))) {

			/*-- 6.1 Filter out excluded media */
			String query = null;

			// Songs are filtered by the excluded ids selection; the database is closed once the
			// text is built.
			if (DisplayConfig.useMusicFolders) {
				mediaFilter.openDatabase();
				query = mediaFilter.getExcludedIdsSelection();
				mediaFilter.closeDatabase();
			}

			/*-- 6.2 Query all songs --*/
			Cursor cursor = DisplayConfig.contentResolver
					.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Audio.Media.DATA,
									MediaStore.Audio.Media.ALBUM,
									MediaStore.Audio.Media.ALBUM_ID}, query, null, null);

			DisplayConfig.updateEmptyFlag(cursor);
			if (DisplayConfig.cursorEmptyFlag || cursor.getCount() <= 0) {
				return;
			}

			int pathColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
			int imgAlbumColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
			int imgAlbumIdColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);

			cursor.moveToFirst();
			ArrayList<String> folders = new ArrayList<String>();
			ArrayList<ArrayList<String>> folderAlbums = new ArrayList<ArrayList<String>>();
			ArrayList<ArrayList<Integer>> folderAlbumIds = new ArrayList<ArrayList<Integer>>();
			ArrayList<Integer> count = new ArrayList<Integer>();

			/*-- 6.3 Group songs by folder --*/
			for (int i = 0; i < cursor.getCount(); i++) {
				try {
					String path = cursor.getString(pathColumn);
					path = DisplayConfig.parentFolderName(path);
					int position = folders.indexOf(path);

					// A new folder starts with this song's album in both lists.
					if (position == -1) {
						folders.add(path);
						count.add(1);
						ArrayList<String> albums = new ArrayList<String>();
						albums.add(cursor.getString(imgAlbumColumn));
						folderAlbums.add(albums);

						ArrayList<Integer> albumIds = new ArrayList<Integer>();
						albumIds.add(cursor.getInt(imgAlbumIdColumn));
						folderAlbumIds.add(albumIds);

					} else {
						/*-- For each folder, add unique album id without repeat --*/
						count.set(position, count.get(position) + 1);
						
						ArrayList<String> albums = folderAlbums.get(position);
						ArrayList<Integer> albumIds = folderAlbumIds.get(position);
						
						// An album id already seen in the folder is not added twice, so the name
						// list stays aligned with the id list.
						if (!albumIds.contains(cursor.getInt(imgAlbumIdColumn))) {
							albums.add(cursor.getString(imgAlbumColumn));
							albumIds.add(cursor.getInt(imgAlbumIdColumn));
						}
					}

				} catch (Exception e) {

				}

				cursor.moveToNext();
			}

			cursor.close();
			ArrayList<String> sortedFolders = new ArrayList<String>();
			ArrayList<Integer> folderIndexes = new ArrayList<Integer>();
			// Insertion sort ignoring case, with folderIndexes mapping each sorted position back
			// to the folder's index in the unsorted lists.
			sortedFolders.add(folders.get(0));
			folderIndexes.add(0);

			/*-- 6.4 Sort folders by name, keeping their original indexes --*/
			for (int i = 1; i < folders.size(); i++) {
				// Moves past every name that compares equal or lower, so equal names keep the
				// order in which they were found. For example, folders [b, A, c] sort to [A, b, c]
				// with indexes [1, 0, 2].
				int j = 0;
				while (j < sortedFolders.size()	&& folders.get(i).compareToIgnoreCase(sortedFolders.get(j)) >= 0) {
					j++;
				}

				sortedFolders.add(j, folders.get(i));
				folderIndexes.add(j, i);
			}

			DisplayConfig.itemCount = sortedFolders.size();

			if (DisplayConfig.itemCount > 0) {
				items = new QuadSprite[DisplayConfig.itemCount];

				// The parent folder of the current path; it stays empty when there is none, or
				// when the lookup throws.
				String currentParent = "";

				try {
					currentParent = DisplayConfig.parentFolderName(
							iSenseMusic.instance.currentPath);
				} catch (Exception e) {

				}

				for (int i = 0; i < DisplayConfig.itemCount; i++) {
					items[i] = new QuadSprite(i);
					items[i].itemKey = sortedFolders.get(i);

					String folderName = sortedFolders.get(i);

					if (currentParent.equals(items[i].itemKey)) {
						scrollToIndex(i);
					}

					// Folder art comes first; then the first album of the folder with a thumbnail
					// or media store art; then generated or default art.
					if (!registerFileArt(BitmapUtils.folderThumbDir
							+ BitmapUtils.hashKey(folderName), i, 1)) {
						
						ArrayList<String> curAlbums = 
								folderAlbums.get(folderIndexes.get(i));

						ArrayList<Integer> curAlbumIds = 
								folderAlbumIds.get(folderIndexes.get(i));

						boolean imageExists = false;

						for (int j = 0; j < curAlbums.size(); j++) {
							String album = curAlbums.get(j);

							if (registerFileArt(
									BitmapUtils.albumThumbDir
											+ BitmapUtils.hashKey(album), i, 1)) {
								imageExists = true;
								break;

							} else if (registerArtById(
									curAlbumIds.get(j),	i)) {
								imageExists = true;
								break;

							}
						}

						if (imageExists == false) {
							if (randomArtEnabled == true) {
								items[i].artIndex = DisplayConfig.Titles.paths.size();
								DisplayConfig.Titles.add(sortedFolders.get(i), 2);

							} else {
								items[i].artIndex = 0;
							}
						}
					}

					items[i].name = folderName;
					items[i].tag = count.get(folderIndexes.get(i))
							+ " "+ ISenseMusicActivity.appResources.getString(R.string.Songs);
				}
			}
		}

		/*-- 7. Load all Playlists --*/
		if (QuadSprite.currentMode
				.equals(ISenseMusicActivity.appResources.getString(R.string.Playlists))) {
			
			// Lists every playlist except the one named by iSenseMusic.playlistName, sorted by
			// name ignoring case.
			Cursor cursor = DisplayConfig.contentResolver.query(
					MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Playlists._ID,
							MediaStore.Audio.Playlists.NAME },
							MediaStore.Audio.Playlists.NAME + "<>'"
							+ iSenseMusic.playlistName + "'", null,
							MediaStore.Audio.Playlists.NAME + collateSuffix);

			DisplayConfig.updateEmptyFlag(cursor);
			if (DisplayConfig.cursorEmptyFlag) {
				return;
			}

			DisplayConfig.itemCount = cursor.getCount();
			if (DisplayConfig.itemCount <= 0) {
				return;
			}

			int idColumn = cursor
					.getColumnIndex(MediaStore.Audio.Playlists._ID);
			int nameColumn = cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME);
			if (DisplayConfig.itemCount > 0) {
				items = new QuadSprite[DisplayConfig.itemCount];
				int numberoftracks = 0;
				cursor.moveToFirst();
				
				for (int i = 0; i < DisplayConfig.itemCount; i++) {
					items[i] = new QuadSprite(i);
					items[i].itemId = cursor.getInt(idColumn);
					items[i].itemKey = cursor.getString(nameColumn);

					String playlistName = cursor.getString(nameColumn);
					boolean imageExists = false;

					if (registerFileArt(BitmapUtils.playlistThumbDir
							+ BitmapUtils.hashKey(playlistName), i, 1)) {
						imageExists = true;
					}

					// Members of this playlist on the external volume, used for the track count
					// and for album art.
					Uri playlistUri = MediaStore.Audio.Playlists.Members
							.getContentUri("external", cursor.getInt(idColumn));

					/*-- 7.1 Use the art of an album in the playlist --*/
					Cursor membersCursor = DisplayConfig.contentResolver.query(playlistUri,
							new String[] { MediaStore.Audio.Playlists.Members.ALBUM,
											MediaStore.Audio.Playlists.Members.ALBUM_ID },
							null, null, null);

					int albCol,imgAlbumIdColumn;
					if (membersCursor != null) {
						numberoftracks = membersCursor.getCount();

						if (imageExists == false) {
							albCol = membersCursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM);
							imgAlbumIdColumn = membersCursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM_ID);

							membersCursor.moveToFirst();
							// Tries member albums in order and stops at the first one with art.
							for (int j = 0; j < membersCursor.getCount(); j++) {
								String album = membersCursor.getString(albCol);

								if (registerFileArt(
										BitmapUtils.albumThumbDir
												+ BitmapUtils.hashKey(album), i, 1)) {
									imageExists = true;
									break;

								} else if (registerArtById(
										membersCursor.getInt(imgAlbumIdColumn), i)) {
									imageExists = true;
									break;

								}

								membersCursor.moveToNext();
							}
						}

						if (imageExists == false) {
							if (randomArtEnabled == true) {
								items[i].artIndex = DisplayConfig.Titles.paths.size();
								DisplayConfig.Titles.add(playlistName, 2);

							} else {
								items[i].artIndex = 0;
							}
						}

						membersCursor.close();
					}

					items[i].name = playlistName;
					items[i].tag = numberoftracks 
							+ " "+ ISenseMusicActivity.appResources.getString(R.string.Songs);
					cursor.moveToNext();
				}
			}

			cursor.close();
		}
		
		/*-- 8. Load all Genres --*/
		if (QuadSprite.currentMode
				.equals(ISenseMusicActivity.appResources.getString(R.string.Genres))) {
			
			/*-- 8.1 Filter out excluded media */
			String query = null, excludedIdsQuery = null;

			// The genre selection filters the genre list; the excluded ids selection filters the
			// member queries below.
			if (DisplayConfig.useMusicFolders) {
				mediaFilter.openDatabase();
				query = mediaFilter.getFullGenresSelection();
				excludedIdsQuery = mediaFilter.getExcludedIdsSelection();
			}

			/*-- 8.2 Query all Genres --*/
			Cursor cursor = DisplayConfig.contentResolver.query(
					MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, new String[] {
							MediaStore.Audio.Genres._ID,
							MediaStore.Audio.Genres.NAME }, query, null,
					MediaStore.Audio.Genres.NAME + collateSuffix);

			DisplayConfig.updateEmptyFlag(cursor);
			if (DisplayConfig.cursorEmptyFlag) {
				if (DisplayConfig.useMusicFolders) mediaFilter.closeDatabase();
				return;
			}

			DisplayConfig.itemCount = cursor.getCount();
			
			if (DisplayConfig.itemCount <= 0) {
				if (DisplayConfig.useMusicFolders) mediaFilter.closeDatabase();
				cursor.close();
				return;
			}

			int idColumn = 
					cursor.getColumnIndex(MediaStore.Audio.Genres._ID);
			int nameColumn = 
					cursor.getColumnIndex(MediaStore.Audio.Genres.NAME);
			int columnAlbum, columnAlbumId;

			if (DisplayConfig.itemCount > 0) {
				items = new QuadSprite[DisplayConfig.itemCount];
				cursor.moveToFirst();

				for (int i = 0; i < DisplayConfig.itemCount; i++) {
					items[i] = new QuadSprite(i);
					items[i].itemId = cursor.getInt(idColumn);
					items[i].itemKey = cursor.getString(nameColumn);

					/*-- 8.3 Obtain song count and album count of a Genre --*/
					ArrayList<Integer> albums = new ArrayList<Integer>();
					String genreName = cursor.getString(nameColumn);
					boolean genreHasImage = registerFileArt(
							BitmapUtils.genreThumbDir
									+ BitmapUtils.hashKey(genreName), i, 1);

					Uri genreUri = MediaStore.Audio.Genres.Members
							.getContentUri("external", cursor.getInt(idColumn));
					
					// hasAll stays -1 without filtering. Only when getGenreHasAll returns 0 is the
					// member query restricted by the excluded ids selection.
					int hasAll = -1, numberoftracks = 0;

					if (DisplayConfig.useMusicFolders)
						hasAll = mediaFilter
								.getGenreHasAll(cursor.getInt(idColumn));

					Cursor membersCursor;

					if (hasAll == 0)
						membersCursor = DisplayConfig.contentResolver.query(genreUri,
								new String[] {
										MediaStore.Audio.Playlists.Members.ALBUM,
										MediaStore.Audio.Playlists.Members.ALBUM_ID },
								excludedIdsQuery, null, null);

					else
						membersCursor = DisplayConfig.contentResolver.query(genreUri,
								new String[] {
										MediaStore.Audio.Playlists.Members.ALBUM,
										MediaStore.Audio.Playlists.Members.ALBUM_ID },
								null, null, null);

					// The shown track count is the row count of that member query.
					numberoftracks = membersCursor.getCount();
					boolean imageExists = false;

					/*-- 8.4 Collect the genre's albums --*/
					if (membersCursor.getCount() > 0) {
						columnAlbum = membersCursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM);
						columnAlbumId = membersCursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM_ID);

						membersCursor.moveToFirst();

						// The loop goes on after art is found, to collect every distinct album id.
						for (int j = 0; j < membersCursor.getCount(); j++) {							
							if (imageExists == false) {
								String album = membersCursor.getString(columnAlbum);

								if (registerFileArt(
										BitmapUtils.albumThumbDir
												+ BitmapUtils.hashKey(album), i, 1)) {
									imageExists = true;

								} else if (registerArtById(
										membersCursor.getInt(columnAlbumId), i)) {
									imageExists = true;
								}
							}

							if (albums.contains(membersCursor.getInt(columnAlbumId)) == false) {
								albums.add(membersCursor.getInt(columnAlbumId));

								// A genre containing the current album scrolls to itself; as the
								// loop does not stop there, the last such genre wins.
								if (iSenseMusic.albumId == membersCursor.getInt(columnAlbumId)) {
									scrollToIndex(i);
								}

							}

							membersCursor.moveToNext();
						}
					}

					// Stores the genre's distinct album ids on the item; their count goes into the
					// tag.
					items[i].frameIndices = albums;

					if (genreHasImage == false && imageExists == false) {
						if (randomArtEnabled == true) {
							items[i].artIndex = DisplayConfig.Titles.paths.size();
							DisplayConfig.Titles.add(genreName, 2);

						} else {
							items[i].artIndex = 0;
						}
					}

					membersCursor.close();
					items[i].name = cursor.getString(nameColumn);
					items[i].tag = albums.size() + " "
							+ ISenseMusicActivity.appResources.getString(R.string.Albums) + "("
							+ numberoftracks + " " + ISenseMusicActivity.appResources.getString(R.string.Songs)
							+ ")";
					cursor.moveToNext();
				}
			}

			if (DisplayConfig.useMusicFolders) {
				mediaFilter.closeDatabase();
			}

			cursor.close();
		}
		
		/*-- 9. Load individual songs --*/
		if ((QuadSprite.currentMode.equals(ISenseMusicActivity.appResources
					.getString(R.string.SongsByTitle)))
					|| (QuadSprite.currentMode.equals(ISenseMusicActivity.appResources
								.getString(R.string.SongsByFileName)))
					|| (QuadSprite.currentMode.equals(ISenseMusicActivity.appResources
								.getString(R.string.SongsByAlbums)))
					|| (QuadSprite.currentMode.equals(ISenseMusicActivity.appResources
								.getString(R.string.SongsByArtists)))) {

			String[] projection = { MediaStore.Audio.Media._ID,
									MediaStore.Audio.Media.DISPLAY_NAME,
									MediaStore.Audio.Media.TITLE,
									MediaStore.Audio.Media.ALBUM_ID,
									MediaStore.Audio.Media.ALBUM,
									MediaStore.Audio.Media.ARTIST };

			sortBy = MediaStore.Audio.Media.ALBUM_KEY;
			
			// 0 sorts by title, 1 by file name (the file name is shown), 2 by album (tag is the
			// album), and 3 by artist (tag is the artist). Title order keeps the combined
			// artist-album tag.
			int sortMode = 0;

			if (QuadSprite.currentMode
					.equals(ISenseMusicActivity.appResources
							.getString(R.string.SongsByTitle))) {
				sortBy = MediaStore.Audio.Media.TITLE_KEY;
			}

			if (QuadSprite.currentMode
					.equals(ISenseMusicActivity.appResources
							.getString(R.string.SongsByFileName))) {
				sortBy = MediaStore.Audio.Media.DISPLAY_NAME + collateSuffix;
				sortMode = 1;
			}

			if (QuadSprite.currentMode
					.equals(ISenseMusicActivity.appResources
							.getString(R.string.SongsByAlbums))) {
				sortBy = MediaStore.Audio.Media.ALBUM_KEY;
				sortMode = 2;
			}

			if (QuadSprite.currentMode
					.equals(ISenseMusicActivity.appResources
							.getString(R.string.SongsByArtists))) {
				sortBy = MediaStore.Audio.Media.ARTIST_KEY;
				sortMode = 3;
			}

			/*-- 9.1 Filter out excluded media */
			String query = null;

			if (DisplayConfig.useMusicFolders) {
				mediaFilter.openDatabase();
				query = mediaFilter.getExcludedIdsSelection();
				mediaFilter.closeDatabase();
			}

			Cursor cursor = DisplayConfig.contentResolver.query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
					query, null, sortBy);

			DisplayConfig.updateEmptyFlag(cursor);

			if (DisplayConfig.cursorEmptyFlag) {
				return;
			}

			DisplayConfig.itemCount = cursor.getCount();
			
			if (DisplayConfig.itemCount <= 0) {
				return;
			}

			int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
			int albumIdColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
			int fileColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
			int albumColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
			int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
			int artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);

			if (DisplayConfig.itemCount > 0) {
				items = new QuadSprite[DisplayConfig.itemCount];
				cursor.moveToFirst();

				for (int i = 0; i < DisplayConfig.itemCount; i++) {

					items[i] = new QuadSprite(i);
					items[i].itemId = cursor.getInt(idColumn);

					if (iSenseMusic.audioId == items[i].itemId) {
						scrollToIndex(i);
					}

					String title = cursor.getString(titleColumn);
					String album = cursor.getString(albumColumn);

					if (registerFileArt(BitmapUtils.songThumbDir
							+ BitmapUtils.hashKey(title), i, 1)) {
						
					} else if (registerFileArt(BitmapUtils.albumThumbDir
							+ BitmapUtils.hashKey(album), i, 1)) {
						
					} else if (registerArtById(
							cursor.getInt(albumIdColumn), i)) {
						
					} else if (randomArtEnabled == true) {
						items[i].artIndex = DisplayConfig.Titles.paths.size();
						DisplayConfig.Titles.add(title, 2);
						
					} else {
						items[i].artIndex = 0;
					}

					// File name mode shows the display name; every other mode shows the title.
					if (sortMode == 1) {
						items[i].name = cursor.getString(fileColumn);
						
					} else {
						items[i].name = cursor.getString(titleColumn);
					}

					if (sortMode == 2) {
						items[i].tag = cursor.getString(albumColumn);

					} else if (sortMode == 3) {
						items[i].tag = cursor.getString(artistColumn);

					} else {
						items[i].tag = cursor.getString(artistColumn) + "-"
										+ cursor.getString(albumColumn);
					}

					cursor.moveToNext();
				}
			}

			cursor.close();
		}

		/*-- 10. Load star rated songs --*/
		if (QuadSprite.currentMode
				.equals(ISenseMusicActivity.appResources
						.getString(R.string.StarRatedSongs))) {

			String[] ratings = {
					ISenseMusicActivity.appResources.getString(R.string.star5),
					ISenseMusicActivity.appResources.getString(R.string.star45),
					ISenseMusicActivity.appResources.getString(R.string.star4),
					ISenseMusicActivity.appResources.getString(R.string.star35),
					ISenseMusicActivity.appResources.getString(R.string.star3),
					ISenseMusicActivity.appResources.getString(R.string.star25),
					ISenseMusicActivity.appResources.getString(R.string.star2),
					ISenseMusicActivity.appResources.getString(R.string.star15),
					ISenseMusicActivity.appResources.getString(R.string.star1),
					ISenseMusicActivity.appResources.getString(R.string.star05) };

			/*-- 10.1 Fill song counts from rating database --*/
			DisplayConfig.itemCount = 10;
			// Ten fixed rows, created even when no song is rated.
			items = new QuadSprite[DisplayConfig.itemCount];

			MediaIdStore mediaRatings = new MediaIdStore(
					ISenseMusicActivity.appContext);
			
			mediaRatings.openDatabase();

			for (int i = 0; i < DisplayConfig.itemCount; i++) {
				items[i] = new QuadSprite(i);
				items[i].itemId = i;
				items[i].name = ratings[items[i].itemId];

				// Row i asks for rating 10 - i, so row 0 holds rating 10 and row 9 holds rating 1.
				// The labels run from star5 down to star05 in the same order.
				Cursor cursor = mediaRatings
						.getEntriesByRating(DisplayConfig.itemCount - i);

				int numberoftracks = cursor.getCount();
				items[i].tag = numberoftracks
								+ " " + ISenseMusicActivity.appResources.getString(R.string.Songs);

				if (numberoftracks > 0) {
					// Builds an id list: ids 4, 8 and 15 give "_id IN (4,8,15)". The loop appends
					// all but the last id with commas, and the last closes the list.
					String selection = "_id IN (";
					cursor.moveToFirst();
					int colIndex = cursor.getColumnIndex(mediaRatings.idColumn);

					for (int j = 0; j < numberoftracks - 1; j++) {
						selection = selection + cursor.getInt(colIndex) + ",";
						cursor.moveToNext();
					}

					/*-- 10.2 Query the albums of the rated songs --*/
					selection = selection + cursor.getInt(colIndex) + ")";

					// Album rows of the rated songs, used only to find art for the row.
					Cursor albumCursor = DisplayConfig.contentResolver
							.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
									new String[] {MediaStore.Audio.Media.ALBUM,
											MediaStore.Audio.Media.ALBUM_ID },
											selection, null, null);
					
					int countMediaEntries = albumCursor.getCount();
					
					boolean imageExists = false;

					if (countMediaEntries > 0) {
						albumCursor.moveToFirst();
						int columnAlbum = albumCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
						int columnAlbumId = albumCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);

						for (int j = 0; j < countMediaEntries; j++) {
							String album = albumCursor.getString(columnAlbum);

							if (registerFileArt(BitmapUtils.albumThumbDir
									+ BitmapUtils.hashKey(album), i, 1)) {
								imageExists = true;
								break;

							} else if (registerArtById(
									albumCursor.getInt(columnAlbumId), i)) {
								imageExists = true;
								break;

							}

							albumCursor.moveToNext();
						}

						if (imageExists == false) {
							items[i].artIndex = 0;
						}
					} else {
						items[i].artIndex = 0;
					}

					albumCursor.close();

				} else {
					items[i].artIndex = 0;
				}

				cursor.close();

				if (randomArtEnabled == true) {
					// A row still at artIndex 0 gets art generated from its rating label.
					if (items[i].artIndex == 0) {
						items[i].artIndex = DisplayConfig.Titles.paths.size();
						DisplayConfig.Titles.add(ratings[i], 2);
					}
				}
			}

			// The rating database is closed after all ten rows are built.
			mediaRatings.closeDatabase();
		}

		dataLoaded = true;
	}

	/**
	 * Recreates the texture names for the current art list and uploads the
	 * default art into the first texture.
	 */
	private void loadArtTextures(GL10 gl) {
		int rootTexture;

		/*-- 1. Delete all textures but the default one --*/
		if (DisplayConfig.textureIds != null) {
			// On a reload the default art texture at slot 0 keeps its name; the other names, from
			// offset 1 on, are deleted.
			rootTexture = DisplayConfig.textureIds[0];
			gl.glDeleteTextures(DisplayConfig.textureIds.length - 1, DisplayConfig.textureIds, 1);

		} else {
			rootTexture = 0;
		}

		int numArtworks = DisplayConfig.Titles.paths.size();
		// Both arrays are sized to the new art list, all slots marked unloaded.
		DisplayConfig.textureLoaded = new boolean[numArtworks];
		DisplayConfig.textureIds = new int[numArtworks];

		for (int i = 0; i < numArtworks; i++) {
			DisplayConfig.textureLoaded[i] = false;
		}

		gl.glEnable(GL10.GL_TEXTURE_2D);

		Bitmap cachedArt = null;
		Bitmap decodeData;

		/*-- 2. Create the default texture --*/
		if (rootTexture == 0) {
			// On the first load every name, slot 0 included, is generated, and the default art is
			// uploaded into slot 0.
			gl.glGenTextures(numArtworks, DisplayConfig.textureIds, 0);
			
			// A skin's default art is used when skins are enabled and it provides one; otherwise
			// the bundled drawable is decoded at bucket size.
			if (DisplayConfig.skinEnabled == true) {
				cachedArt = DisplayConfig.skinManager.getBitmap("defaultart");
			}
			
			if (cachedArt == null) {
				BitmapLoader bitmapOptions = 
						new BitmapLoader(R.drawable.defaultartnew, 
								DisplayConfig.textureBucket,
								DisplayConfig.textureBucket);

				Bitmap defaultArt = BitmapFactory
						.decodeResource(ISenseMusicActivity.appResources,
										R.drawable.defaultartnew,
										bitmapOptions.decodeOptions);

				// The default art is passed through getRoundBitmap at bucket size, like the loaded
				// covers.
				decodeData = bitmapUtils.getRoundBitmap(defaultArt, DisplayConfig.textureBucket);

			} else {
				decodeData = bitmapUtils.getRoundBitmap(cachedArt, DisplayConfig.textureBucket);
			}

			gl.glBindTexture(GL10.GL_TEXTURE_2D, DisplayConfig.textureIds[0]);

			gl.glTexParameterf(GL10.GL_TEXTURE_2D,
								GL10.GL_TEXTURE_MIN_FILTER,
								GL10.GL_LINEAR_MIPMAP_NEAREST);
			
			gl.glTexParameterf(GL10.GL_TEXTURE_2D,
							GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

			gl.glHint(GL11.GL_GENERATE_MIPMAP, GL10.GL_NICEST);
			gl.glTexParameterf(	GL10.GL_TEXTURE_2D,
								GL11.GL_GENERATE_MIPMAP, 1.0f);

			if (decodeData != null) {
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, decodeData, 0);
			}

		} else {
			/*-- 2.1 Keep the existing default texture --*/
			numArtworks--;
			// Names are generated only for slots 1 and up: 40 art entries give 39 new names at
			// 1..39, with slot 0 restored to the kept name.
			gl.glGenTextures(numArtworks, DisplayConfig.textureIds, 1);
			DisplayConfig.textureIds[0] = rootTexture;
			decodeData = null;
		}

		// Slot 0 counts as loaded in both paths; the loader skips artIndex 0, so this texture is
		// never replaced or evicted.
		DisplayConfig.textureLoaded[0] = true;

		// GL holds its own copy after texImage2D, so the default art bitmap can be recycled.
		if (decodeData != null) {
			decodeData.recycle();
		}
	}
	
	/**
	 * Updates the item quad corners from the art size.
	 */
	public static void updateQuadSize() {
		// Sets only the x and y of the four corners, leaving the z values at indices 2, 5, 8 and
		// 11 as they are. For example, coverSize 2 puts the corners at plus and minus 1.
		float f = DisplayConfig.coverSize / 2.0f;

		// Position bottom left
		QuadSprite.quadVertexData[0] = -f;
		QuadSprite.quadVertexData[1] = -f;

		// Position top left
		QuadSprite.quadVertexData[3] = -f;
		QuadSprite.quadVertexData[4] = f;

		// Position bottom right
		QuadSprite.quadVertexData[6] = f;
		QuadSprite.quadVertexData[7] = -f;

		// Position top right
		QuadSprite.quadVertexData[9] = f;
		QuadSprite.quadVertexData[10] = f;
	}

	/**
	 * Jumps to the item at the given index without animation.
	 */
	public void scrollToIndex(int i) {
		// selectedIndex makes a later computeFling aim at this item. For example i = 3 with fontSize
		// 100 gives an offset of -300.
		DisplayConfig.selectedIndex = i;
		DisplayConfig.scrollIndex = i;
		DisplayConfig.scrollOffset = -(DisplayConfig.fontSize * i);
		// Stops any fling so the next frame does not move the offset away from this item.
		isFlinging = false;
	}

	/**
	 * Collects the album art files known to the media store and deletes
	 * album thumbnails that are older than them.
	 */
	public static void cacheAlbumArt() {
		// Rebuilt from scratch, keeping path and album id in matching positions.
		DisplayConfig.CachedImages.clear();

		String[] projection = { MediaStore.Audio.Albums._ID,
								MediaStore.Audio.Albums.ALBUM,
								MediaStore.Audio.Albums.ALBUM_ART };
		
		String sortBy = MediaStore.Audio.Albums._ID;

		// The content resolver is fetched on demand when none has been set.
		if (DisplayConfig.contentResolver == null) {
			try {
				DisplayConfig.contentResolver = 
					ISenseMusicActivity.appContext.getContentResolver();
			} catch (Exception e) {

			}
		}

		// Only albums whose art column is not null, in album id order.
		Cursor cursor = DisplayConfig.contentResolver.query(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				projection,	MediaStore.Audio.Albums.ALBUM_ART + " not null",
				null, sortBy);

		DisplayConfig.updateEmptyFlag(cursor);
		// With DisplayConfig.libraryNotReady set the scan stops here and CachedImages stays empty.
		if (DisplayConfig.cursorEmptyFlag || DisplayConfig.libraryNotReady == true) {
			return;
		}

		int count = cursor.getCount();

		if (count > 0) {
			cursor.moveToFirst();
		}

		int columnIndex = cursor.getColumnIndex(MediaStore.Audio.Albums._ID);
		int albumColumn = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
		int albumArt = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);

		for (int i = 0; i < count; i++) {
			String path = cursor.getString(albumArt);
			File file = new File(path);
			// Only art files that exist and are not empty are collected.
			if (file.exists() && (file.length() != 0)) {
				String album = cursor.getString(albumColumn);
				File diskAlbumfile = new File(BitmapUtils.albumThumbDir
						+ BitmapUtils.hashKey(album));
				
				if (diskAlbumfile.exists()) {
					// An album thumbnail older than the media store art is deleted. The album
					// thumbnail is tried before the media store art, so a stale thumbnail would
					// otherwise win.
					if (diskAlbumfile.lastModified() < file.lastModified()) {
						diskAlbumfile.delete();
					}
				}
				
				// loadItems' art lookup by album id reads this list.
				DisplayConfig.CachedImages.add(path, cursor.getInt(columnIndex));
			}
			cursor.moveToNext();
		}

		cursor.close();
	}

	/**
	 * Places the touch mark quad at the given screen position.
	 */
	public void updateTouchQuad(float touchX, float touchY) {
		// The touch mark lies just in front of the near plane, at nearZ - 0.01.
		float z = DisplayConfig.nearZ - 0.01f;
		// Both axes are divided by screenWidth, so the mark keeps its aspect. For example xscale
		// 2, width 1000 and touchX = 250 give x = 0.5. z sits 0.01 in front of nearZ.
		float xscale = (DisplayConfig.spanWidth * z / DisplayConfig.nearZ);
		float qSize = (ISenseMusicActivity.instance.touchMarkSize * xscale)	/ DisplayConfig.screenWidth;
		float x = (touchX * xscale) / DisplayConfig.screenWidth;
		float y = (xscale * touchY) / DisplayConfig.screenWidth;

		// Position bottom left
		touchQuad[0] = x - qSize / 2;
		touchQuad[1] = y - qSize / 2;
		touchQuad[2] = z;

		// Position top left
		touchQuad[3] = x - qSize / 2;
		touchQuad[4] = qSize / 2 + y;
		touchQuad[5] = z;

		// Position bottom right
		touchQuad[6] = qSize / 2 + x;
		touchQuad[7] = y - qSize / 2;
		touchQuad[8] = z;

		// Position top right
		touchQuad[9] = x + qSize / 2;
		touchQuad[10] = y + qSize / 2;
		touchQuad[11] = z;
	}

	/**
	 * Returns true if none of the listed hooking tool classes can be loaded.
	 */
	public boolean checkClassesAbsent() {
		boolean flag = true;

		// Stops at the first class that can be loaded.
		for (int i = 0; i < detectorClassNames.length; i++) {
			try {
				// A class that loads makes the result false; a lookup that throws leaves it true.
				Class.forName(detectorClassNames[i]);
				flag = false;
				break;
			} catch (Exception ex) {
			}
		}

		return flag;
	}

	/**
	 * Uses the image file at the given path as the item's art if it exists.
	 */
	private boolean registerFileArt(String basename, int index, int type) {
		boolean registered = false;

		File file = new File(basename);

		if (file.exists() && (file.length() != 0)) {
			// Entries are shared by path: a path already listed reuses its index, so items with
			// the same file share one texture.
			int pos = DisplayConfig.Titles.paths.indexOf(basename);

			// A new path is appended with the given type, and its index becomes the item's
			// artIndex.
			if (pos == -1) {
				items[index].artIndex = DisplayConfig.Titles.paths.size();
				DisplayConfig.Titles.add(basename, type);
			} else {
				items[index].artIndex = pos;
			}

			registered = true;
		}

		return registered;
	}

	/**
	 * Uses the media store album art of the given album as the item's art if
	 * it is known.
	 */
	private boolean registerArtById(int id, int index) {
		boolean registered = false;
		// Finds the album id in the scanned art list; an album absent from that list leaves
		// artIndex unchanged and returns false.
		int pos = DisplayConfig.CachedImages.albumIds.indexOf(id);

		if (pos != -1) {
			String basename = DisplayConfig.CachedImages.paths.get(pos);
			pos = DisplayConfig.Titles.paths.indexOf(basename);

			if (pos == -1) {
				items[index].artIndex = DisplayConfig.Titles.paths.size();
				// Media store art is stored as type 0, which the loader decodes through
				// BitmapLoader and rounds.
				DisplayConfig.Titles.add(basename, 0);
			} else {
				items[index].artIndex = pos;
			}

			registered = true;
		}

		return registered;
	}

	/**
	 * Decodes the artwork near the current position in the background and
	 * hands it to the renderer for upload or eviction.
	 */
	public class ArtLoaderThread extends Thread {
		/**
		 * Ends the loop. The GL thread sets it before a reload, and the thread sets it itself
		 * while paused.
		 */
		boolean stopRequested = false;

		@Override
		public void run()
		{
			// Background priority keeps decoding from competing with the GL thread.
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

			// Until the GL thread records a real index, the request check below stays false, so no
			// queue is built too early.
			lastRequestIndex = -(scrollThreshold + 5);

			while (stopRequested == false) 
			{
				try 
				{
					// Work happens only when not paused, the surface is ready, the library is
					// ready and no handoff is pending. forceLoad skips the fling and touch
					// conditions; otherwise there must be no fling, or only its last 0.35 s with
					// canLoadNext set, and no finger on the surface.
					if (ISenseMusicActivity.paused == false && surfaceReady == true 
							&& DisplayConfig.libraryNotReady == false
							&& (forceLoad || ((isFlinging == false
									|| (flingDuration - flingElapsed < 0.35f
											&& flingDuration - flingElapsed > 0.0f && canLoadNext == true))
									&& ISenseMusicActivity.glView.touchDown == false))
							&& loadRequested == false) 
					{
						// Only during a fling: holds loading if the center art is already loaded
						// and waitingForArt is still set.
						if (forceLoad == false && isFlinging == true) {
							if (DisplayConfig.textureLoaded[items[DisplayConfig.scrollIndex].artIndex] == true) {
								if (waitingForArt == true) {
									canLoadNext = false;
									// continue skips the wait and checks again at once; with
									// canLoadNext false the condition fails and the thread falls
									// through to its wait.
									continue;
								}
							} else {
								waitingForArt = false;
							}
						} else {
							// Outside a fling the hold is reset for the next one.
							waitingForArt = true;
						}

						canLoadNext = true;

						// Rebuilds the queues only after a threshold crossing and once the GL
						// thread has recorded a real center index.
						if (scrollChanged == true && lastRequestIndex > -1) {
							scrollChanged = false;
							lastRequestIndex = DisplayConfig.scrollIndex;

							// Keeps the old entries of both queues, so anything not queued again
							// can be evicted.
							ArrayList<Integer> prevLoadQueue = new ArrayList<Integer>();
							prevLoadQueue.addAll(evictQueue);
							prevLoadQueue.addAll(loadQueue);
							evictQueue.clear();
							loadQueue.clear();
							// Upper starts at the center and lower one below it, so the walk
							// covers the center, center - 1, center + 1, and so on outward.
							int lower = lastRequestIndex - 1;
							int upper = lastRequestIndex;

							// Walks outward from the center, visiting center, center-1, center+1,
							// center-2 and so on. Loads are therefore queued nearest first. Items
							// with artIndex 0 use the shared default texture and are skipped.
							while (lower >= 0 || upper < items.length) {
								if (upper < items.length
										&& items[upper].artIndex != 0) {
									// An unloaded slot is queued only if its art can be produced:
									// generated art (type 2) when randomArtEnabled, or an existing
									// non-empty file. Already loaded slots are queued so they are
									// kept.
									if (DisplayConfig.textureLoaded[items[upper].artIndex] == false) {
										boolean imageExists = false;

										if (randomArtEnabled == true
												&& DisplayConfig.Titles.types
														.get(items[upper].artIndex) == 2) {
											imageExists = true;

										} else {
											File artFile = new File(
													DisplayConfig.Titles.paths
															.get(items[upper].artIndex));

											if (artFile.exists()
													&& artFile.length() != 0) {
												imageExists = true;
											}
										}

										// An unloaded slot is queued only once, even when many
										// items share it.
										if (imageExists == true) {
											if (loadQueue.contains(items[upper].artIndex) == false) {
												loadQueue.add(items[upper].artIndex);
											}
										}

									} else if (loadQueue.contains(items[upper].artIndex) == false) {
										loadQueue.add(items[upper].artIndex);
									}
								}

								if (lower >= 0
										&& items[lower].artIndex != 0) {
									if (DisplayConfig.textureLoaded[items[lower].artIndex] == false) {
										boolean imageExists = false;

										if (randomArtEnabled == true
												&& DisplayConfig.Titles.types
														.get(items[lower].artIndex) == 2) {
											imageExists = true;

										} else {
											File artFile = new File(
													DisplayConfig.Titles.paths
															.get(items[lower].artIndex));

											if (artFile.exists()
													&& artFile.length() != 0) {
												imageExists = true;
											}
										}

										if (imageExists == true) {
											if (loadQueue.contains(items[lower].artIndex) == false) {
												loadQueue.add(items[lower].artIndex);
											}
										}

									} else if (loadQueue.contains(items[lower].artIndex) == false) {
										loadQueue.add(items[lower].artIndex);
									}
								}

								// The walk stops after the queue grows past maxLoadQueue; one
								// round can add two entries, so the queue may end slightly above
								// the limit.
								if (loadQueue.size() > maxLoadQueue) {
									break;
								}

								lower--;
								upper++;
							}

							// Old entries not queued again become evictions. For example, an old
							// queue [3, 4, 5] and a new one [5, 6, 7] evict 3 and 4. A slot cannot
							// be in both queues.
							for (int i = 0; i < prevLoadQueue.size(); i++) {
								if (loadQueue.contains(prevLoadQueue.get(i)) == false) {
									evictQueue.add(prevLoadQueue.get(i));
								}
							}
						}

						// Takes the first unloaded slot in the queue, which is the one nearest the
						// center.
						hasLoadTask = false;
						pendingBitmap = null;

						// Loaded slots in the queue are passed over; they stay queued so they are
						// not evicted.
						for (int i = 0; i < loadQueue.size(); i++) {
							if (DisplayConfig.textureLoaded[loadQueue.get(i)] == false) {
								loadListPos = i;
								hasLoadTask = true;
								break;
							}
						}

						hasEvictTask = false;

						// Entries already unloaded are dropped from the front; the first loaded
						// one becomes the eviction task.
						while (evictQueue.size() > 0) {
							if (DisplayConfig.textureLoaded[evictQueue.get(0)] == true) {
								evictListPos = 0;
								hasEvictTask = true;
								break;
							} else {
								evictQueue.remove(0);
							}
						}

						if (hasLoadTask == true) {
							long startTime = System.currentTimeMillis();

							try {
								// Type 2 is generated from the stored text, type 1 is a thumbnail
								// file decoded directly, and anything else is media store art
								// decoded with sampling and rounded.
								int type = DisplayConfig.Titles.types.get(loadQueue.get(loadListPos));

								if (randomArtEnabled == true && type == 2) {
									pendingBitmap = bitmapUtils.generateCoverArt(
											DisplayConfig.Titles.paths
													.get(loadQueue.get(loadListPos)),
											DisplayConfig.textureBucket, DisplayConfig.textureBucket);

								} else if (type == 1) {
									pendingBitmap = BitmapFactory
											.decodeFile(
													DisplayConfig.Titles.paths
															.get(loadQueue.get(loadListPos)),
													DisplayConfig.decodeOptionsExact);

								} else {
									String imagePath = DisplayConfig.Titles.paths
											.get(loadQueue.get(loadListPos));

									BitmapLoader bitmapOptions = 
											new BitmapLoader(imagePath, DisplayConfig.textureBucket, DisplayConfig.textureBucket);

									// Media store art is decoded only when BitmapLoader reports
									// sampled; otherwise pendingBitmap stays null and the default
									// art is used below.
									if (bitmapOptions.sampled == true) {
										pendingBitmap = BitmapFactory
											.decodeFile(imagePath, bitmapOptions.decodeOptions);
										
										pendingBitmap = bitmapUtils
											.getRoundBitmap(pendingBitmap, DisplayConfig.textureBucket);
									}
								}
							} catch (Exception e) {
								pendingBitmap = null;
							}

							try {
								// A failed or skipped decode falls back to the default art, so the
								// slot still gets a texture.
								if (pendingBitmap == null) {
									BitmapLoader bitmapOptions = 
											new BitmapLoader(R.drawable.defaultartnew, 
													DisplayConfig.textureBucket, DisplayConfig.textureBucket);

									pendingBitmap = BitmapFactory
										.decodeResource(
												ISenseMusicActivity.appResources,
											R.drawable.defaultartnew,
												bitmapOptions.decodeOptions);

									pendingBitmap = 
										bitmapUtils.getRoundBitmap(pendingBitmap,
												DisplayConfig.textureBucket);
								}
							} catch (Exception e) {
								pendingBitmap = null;
							}

							// Logs the decode time for every load task.
							Log.e("Decode Time","Decode Time - "+ (System.currentTimeMillis() - startTime));
						}

						// Hands the task to the GL thread. With nothing to do, the thread switches
						// to the long idle wait, which also tells the GL thread that loading is
						// done.
						if ((hasLoadTask == true || hasEvictTask == true)) {
							loadRequested = true;
						} else {
							// The loader then polls every 2 s until the GL thread lowers the wait
							// again.
							loaderWaitMs = idleWaitMs;
						}
					}

				} catch (Exception e) {

				}

				try {
					// Waits on its own monitor, so a notify from the GL thread ends the wait
					// early; an interrupt during a reload surfaces as InterruptedException.
					synchronized (this) {
						wait(loaderWaitMs);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// While ISenseMusicActivity.paused is set the thread ends. onDrawFrame starts a new
				// one once it clears.
				if (ISenseMusicActivity.paused == true) {
					stopRequested = true;
				}
			}
		}
	}
}
