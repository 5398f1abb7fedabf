/*
 * Draws a full-screen music lock screen over the keyguard: a status strip with the track title and
 * a clock, a seek strip, an animated album-art widget with playback buttons and an equalizer-style
 * bar row, a battery gauge, and a slide-to-unlock track. onCreate scales every bitmap by
 * densityScale and builds the whole view tree in code. onResume registers battery and playback
 * receivers and starts three handler loops (layout, visualizer, clock), and onPause removes them
 * again. Playback state is read from static fields of iSenseMusic, and commands go out through
 * PlaybackControls, whose broadcasts call back into updateTrackInfo and refreshAlbumArt. Dragging
 * the lock thumb to either end of its track finishes the activity.
 */
package com.BraviMex.iSenseMusic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Calendar;

public class LockScreenActivity extends Activity {
	RelativeLayout rootLayout;
	Activity activity;
	RelativeLayout lockLayout, progressLayout, widgetLayout, sliderLayout;
	LinearLayout bottomLayout, batteryRow, batteryBar, batteryBarFill;
	TextView titleView, clockView, elapsedView, durationView, batteryText;
	ImageView statusBar, lockLeft, lockRight, lockThumb, lockGlow, widgetTop, widgetBottom;
	ImageView volumeButton, pauseButton, playButton, nextButton, prevButton, batteryLeft, batteryRight;
	Bitmap statusBarBitmap, lockEndBitmap, lockThumbBitmap, lockThumbHighlight, lockThumbNormal, glowBitmap;
	Bitmap batteryLeftBitmap, batteryRightBitmap, widgetTopBitmap, albumBitmap, widgetBottomBitmap;
	BitmapDrawable wingDrawable, batteryFillDrawable;
	Bitmap volumeBitmap, volumeHighlight, pauseBitmap, pauseHighlight, playBitmap, playHighlight, nextBitmap, nextHighlight, prevBitmap, prevHighlight;
	Context context;
	VolumeSlider unlockOverlay;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while an instance exists.
	 * Being static, it can be reached without holding a reference to the activity.
	 */
	public static LockScreenActivity activeInstance;
	Resources resources;
	/**
	 * Displayed gauge level from 0 to 100, kept as a float so charging can step it by 0.2.
	 * visualizerRunnable moves it toward batteryLevel one frame at a time.
	 */
	float batteryPercent = 0;
	/**
	 * lockTrackWidth, edgeThreshold and the lock bitmaps together decide where the thumb counts as
	 * being at an end. fixedWidth and lockHeight are only set once layoutRunnable has measured the
	 * root.
	 */
	int titleTextSize, minHeight, barIndex, lockHeight, padding, seekHeight, seekMargin, tapCount, edgeThreshold;
	int touchDownX, fixedWidth, lockTrackWidth, screenWidth, albumSize, glowSpacing, screenMode, batteryLevel;
	Handler uiHandler = new Handler();
	/**
	 * animationInterval is the visualizer frame delay in milliseconds, about 30 frames per second
	 * at 33. vibrateMillis is the buzz length when the thumb reaches an end.
	 */
	int textColor, highlightColor, barColor, dragStartX, accentColor = Color.GREEN, vibrateMillis = 50, animationInterval = 33;
	/**
	 * seeking stops clockRunnable from overwriting the seek bar while the user drags it.
	 * artworkReady tells the album animation chain whether the shown art is current. layoutDone
	 * makes the battery row get built only once.
	 */
	boolean unlockReady = false, seeking = false, use24Hour = false, layoutDone = false, artworkReady = false, firstAlbumPending = true, batteryRising = true, batteryChanging = false;
	boolean swipeRight = true, lowBattery = false, charging = false;
	/**
	 * These reference-pixel sizes are multiplied by densityScale in onCreate. bandWidth and
	 * bandHeight are then overwritten from the lock geometry. bandInitialWidth keeps the scaled
	 * 280 as part of the glow radius limit.
	 */
	int barCount = 50, barStep = 2, barMaxWidth = 30, barSpacing = 8, baseSize, gradientOffset, bandWidth = 280, bandInitialWidth, bandHeight = 42;
	/**
	 * Per-bar target top margin. A bar is barMaxWidth tall inside a container of the same height,
	 * so a margin of 0 shows the whole bar and a margin of barMaxWidth or more pushes it fully
	 * below the container's bottom edge.
	 */
	int[] barTops;
	static SeekBar seekBar;
	float densityScale = 1.0f;
	TranslateAnimation slideInAnim, slideSettleAnim, slideOutAnim, slideUpAnim;
	LinearLayout.LayoutParams[] barParams;
	LinearLayout[] barViews;
	LinearLayout.LayoutParams barFillParams;
	RelativeLayout.LayoutParams fillParams, lockThumbParams, lockLeftParams, lockRightParams;
	BitmapDrawable albumDrawable;
	AnimationSet fadeInSet, fadeOutSet;
	Vibrator vibrator;

	/**
	 * Builds the entire UI in code. It derives colours from the theme preference, scales sizes and
	 * bitmaps by densityScale, wires the album animation chain, and lays out the views. Nothing
	 * here starts a loop or registers a receiver; that is left to onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		activity = this;
		activeInstance = this;
		resources = getResources();
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		rootLayout = new RelativeLayout(context);
		setContentView(rootLayout, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// Preferences must exist before the theme colour is read from ISenseMusicActivity.prefs on
		// the next line.
		DisplayConfig.ensurePreferences(context);
		accentColor = ISenseMusicActivity.prefs.getInt(DisplayConfig.themeColorKey, accentColor);
		// A near-white accent (every channel above 200) would make white text unreadable, so text
		// turns black and the highlight is darkened by 105 per channel. For example, (230,240,250)
		// becomes (125,135,145). Each channel is above 200 before the subtraction, so none goes
		// below 96.
		if (Color.red(accentColor) > 200 && Color.green(accentColor) > 200 && Color.blue(accentColor) > 200) {
			textColor = Color.BLACK;
			highlightColor = Color.rgb(Color.red(accentColor) - 105, Color.green(accentColor) - 105, Color.blue(accentColor) - 105);
		} else {
			textColor = Color.WHITE;
			highlightColor = accentColor;
		}
		barColor = accentColor;
		// A near-black accent (every channel below 50) would hide the bars on a dark background,
		// so the bars are lightened by 55 per channel. For example, (10,20,30) becomes (65,75,85).
		if (Color.red(accentColor) < 50 && Color.green(accentColor) < 50 && Color.blue(accentColor) < 50) barColor = Color.rgb(Color.red(accentColor) + 55, Color.green(accentColor) + 55, Color.blue(accentColor) + 55);
		// The screen size is measured only when DisplayConfig has no values yet. densityScale
		// below depends on DisplayConfig.docSmallMax being set.
		if (DisplayConfig.textureBucket == 0 || DisplayConfig.docSmallMax == 0) {
			DisplayDpiHelper dpi = new DisplayDpiHelper();
			DisplayMetrics dm = dpi.getMetrics(context, activity);
			DisplayConfig.setScreenSize(dm.widthPixels, dm.heightPixels);
		}
		// The slider is added to rootLayout last, at the end of onCreate, so it is drawn above
		// every other layer. dispatchKeyEvent hides it whenever it is visible.
		unlockOverlay = new VolumeSlider(this);
		// Both branches set screenMode to 2, so every "screenMode != 0" scaling below runs.
		// densityScale compares DisplayConfig.docSmallMax with a reference of 480 or 800, e.g.
		// 720 / 800 = 0.9.
		if (ISenseMusicActivity.prefs.getBoolean(DisplayConfig.lockScreenXhdpiKey, false)) {
			screenMode = 2;
			densityScale = (float) DisplayConfig.docSmallMax / 480;
		} else {
			// Only this branch changes the requested orientation; the preference branch above
			// keeps whatever the manifest or system sets.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
			screenMode = 2;
			densityScale = (float) DisplayConfig.docSmallMax / 800;
		}
		// With densityScale 0.9, albumSize 256 becomes 230, barCount 50 becomes 45, barMaxWidth 30
		// becomes 27, barSpacing 8 becomes 7, edgeThreshold 4 becomes 3 and barStep 2 becomes 1.
		// The int casts truncate, so a densityScale below 0.5 turns barStep into 0 and the
		// equalizer bars stop moving.
		albumSize = 256;
		edgeThreshold = 4;
		baseSize = 10;
		if (screenMode != 0) {
			albumSize = (int) (albumSize * densityScale);
			edgeThreshold = (int) (edgeThreshold * densityScale);
			baseSize = (int) (baseSize * densityScale);
			bandWidth = (int) (bandWidth * densityScale);
			bandHeight = (int) (bandHeight * densityScale);
			barMaxWidth = (int) (barMaxWidth * densityScale);
			barCount = (int) (barCount * densityScale);
			barStep = (int) (barStep * densityScale);
			barSpacing = (int) (barSpacing * densityScale);
		}
		// Snapshot of the density-scaled band width, taken before bandWidth is recomputed from the
		// lock track further down.
		bandInitialWidth = bandWidth;
		gradientOffset = 1;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inScaled off, each resource is decoded at its stored pixel size, so densityScale is
		// the only resizing applied.
		opts.inScaled = false;
		Bitmap tempBitmap = BitmapFactory.decodeResource(resources, R.drawable.statusbarlock, opts);
		// Every asset below follows the same pattern: decode, then rescale both sides by
		// densityScale with filtering. The ternary is always true because screenMode is 2.
		statusBarBitmap = (screenMode != 0) ? Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth() * densityScale), (int) (tempBitmap.getHeight() * densityScale), true) : tempBitmap;
		tempBitmap = BitmapFactory.decodeResource(resources, R.drawable.locknend, opts);
		lockEndBitmap = (screenMode != 0) ? Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth() * densityScale), (int) (tempBitmap.getHeight() * densityScale), true) : tempBitmap;
		tempBitmap = BitmapFactory.decodeResource(resources, R.drawable.lockthumbn, opts);
		lockThumbBitmap = (screenMode != 0) ? Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth() * densityScale), (int) (tempBitmap.getHeight() * densityScale), true) : tempBitmap;
		// The lock track is four thumb widths wide. For example, a 90 px thumb gives a 360 px
		// track, of which 270 px is travel for the thumb's left edge.
		lockTrackWidth = (int) (4 * lockThumbBitmap.getWidth());
		tempBitmap = BitmapFactory.decodeResource(resources, R.drawable.lockthumbnh, opts);
		lockThumbHighlight = (screenMode != 0) ? Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth() * densityScale), (int) (tempBitmap.getHeight() * densityScale), true) : tempBitmap;
		tempBitmap = BitmapFactory.decodeResource(resources, R.drawable.lockthumbno, opts);
		lockThumbNormal = (screenMode != 0) ? Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth() * densityScale), (int) (tempBitmap.getHeight() * densityScale), true) : tempBitmap;
		tempBitmap = BitmapFactory.decodeResource(resources, R.drawable.batteryl, opts);
		batteryLeftBitmap = (screenMode != 0) ? Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth() * densityScale), (int) (tempBitmap.getHeight() * densityScale), true) : tempBitmap;
		tempBitmap = BitmapFactory.decodeResource(resources, R.drawable.batteryr, opts);
		batteryRightBitmap = (screenMode != 0) ? Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth() * densityScale), (int) (tempBitmap.getHeight() * densityScale), true) : tempBitmap;
		tempBitmap = BitmapFactory.decodeResource(resources, R.drawable.lockwingrad, opts);
		Bitmap scaledTemp = (screenMode != 0) ? Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth() * densityScale), (int) (tempBitmap.getHeight() * densityScale), true) : tempBitmap;
		// The wing image tiles horizontally to fill any width. Its minimum height sets the height
		// of both the seek strip and the bottom strip.
		wingDrawable = new BitmapDrawable(scaledTemp);
		wingDrawable.setTileModeX(TileMode.REPEAT);
		tempBitmap = BitmapFactory.decodeResource(resources, R.drawable.batterym, opts);
		scaledTemp = (screenMode != 0) ? Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth() * densityScale), (int) (tempBitmap.getHeight() * densityScale), true) : tempBitmap;
		// The battery overlay also repeats horizontally, so it can stretch over the whole gauge
		// width computed in layoutRunnable.
		batteryFillDrawable = new BitmapDrawable(scaledTemp);
		batteryFillDrawable.setTileModeX(TileMode.REPEAT);
		tempBitmap = BitmapFactory.decodeResource(resources, R.drawable.widgetboxtop, opts);
		widgetTopBitmap = (screenMode != 0) ? Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth() * densityScale), (int) (tempBitmap.getHeight() * densityScale), true) : tempBitmap;
		tempBitmap = BitmapFactory.decodeResource(resources, R.drawable.widgetboxbottom, opts);
		widgetBottomBitmap = (screenMode != 0) ? Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth() * densityScale), (int) (tempBitmap.getHeight() * densityScale), true) : tempBitmap;
		tempBitmap = BitmapFactory.decodeResource(resources, R.drawable.wbvolume, opts);
		volumeBitmap = (screenMode != 0) ? Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth() * densityScale), (int) (tempBitmap.getHeight() * densityScale), true) : tempBitmap;
		tempBitmap = BitmapFactory.decodeResource(resources, R.drawable.wbvolumeh, opts);
		volumeHighlight = (screenMode != 0) ? Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth() * densityScale), (int) (tempBitmap.getHeight() * densityScale), true) : tempBitmap;
		tempBitmap = BitmapFactory.decodeResource(resources, R.drawable.wbpause, opts);
		pauseBitmap = (screenMode != 0) ? Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth() * densityScale), (int) (tempBitmap.getHeight() * densityScale), true) : tempBitmap;
		tempBitmap = BitmapFactory.decodeResource(resources, R.drawable.wbpauseh, opts);
		pauseHighlight = (screenMode != 0) ? Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth() * densityScale), (int) (tempBitmap.getHeight() * densityScale), true) : tempBitmap;
		tempBitmap = BitmapFactory.decodeResource(resources, R.drawable.wbplay, opts);
		playBitmap = (screenMode != 0) ? Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth() * densityScale), (int) (tempBitmap.getHeight() * densityScale), true) : tempBitmap;
		tempBitmap = BitmapFactory.decodeResource(resources, R.drawable.wbplayh, opts);
		playHighlight = (screenMode != 0) ? Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth() * densityScale), (int) (tempBitmap.getHeight() * densityScale), true) : tempBitmap;
		tempBitmap = BitmapFactory.decodeResource(resources, R.drawable.wbnext, opts);
		nextBitmap = (screenMode != 0) ? Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth() * densityScale), (int) (tempBitmap.getHeight() * densityScale), true) : tempBitmap;
		tempBitmap = BitmapFactory.decodeResource(resources, R.drawable.wbnexth, opts);
		nextHighlight = (screenMode != 0) ? Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth() * densityScale), (int) (tempBitmap.getHeight() * densityScale), true) : tempBitmap;
		tempBitmap = BitmapFactory.decodeResource(resources, R.drawable.wbprev, opts);
		prevBitmap = (screenMode != 0) ? Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth() * densityScale), (int) (tempBitmap.getHeight() * densityScale), true) : tempBitmap;
		tempBitmap = BitmapFactory.decodeResource(resources, R.drawable.wbprevh, opts);
		prevHighlight = (screenMode != 0) ? Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth() * densityScale), (int) (tempBitmap.getHeight() * densityScale), true) : tempBitmap;
		// Seek bar height, seek margin and title text size are fixed fractions of the wing height.
		// For example, a 100 px wing gives 5 px, 8 px and 80 px.
		seekHeight = (int) (wingDrawable.getMinimumHeight() * .05);
		seekMargin = (int) (wingDrawable.getMinimumHeight() * .08);
		titleTextSize = (int) (wingDrawable.getMinimumHeight() * .8);
		// statusLayout, albumArt and barContainer are declared near the end of the class but are
		// created here with the other views.
		lockLayout = new RelativeLayout(context);
		progressLayout = new RelativeLayout(context);
		widgetLayout = new RelativeLayout(context);
		sliderLayout = new RelativeLayout(context);
		statusLayout = new RelativeLayout(context);
		bottomLayout = new LinearLayout(context);
		batteryRow = new LinearLayout(context);
		batteryBar = new LinearLayout(context);
		batteryBarFill = new LinearLayout(context);
		titleView = new TextView(context);
		clockView = new TextView(context);
		elapsedView = new TextView(context);
		durationView = new TextView(context);
		batteryText = new TextView(context);
		statusBar = new ImageView(context);
		lockLeft = new ImageView(context);
		lockRight = new ImageView(context);
		lockThumb = new ImageView(context);
		lockGlow = new ImageView(context);
		widgetTop = new ImageView(context);
		albumArt = new ImageView(context);
		widgetBottom = new ImageView(context);
		volumeButton = new ImageView(context);
		pauseButton = new ImageView(context);
		playButton = new ImageView(context);
		nextButton = new ImageView(context);
		prevButton = new ImageView(context);
		batteryLeft = new ImageView(context);
		batteryRight = new ImageView(context);
		statusBar.setAdjustViewBounds(true);
		lockLeft.setAdjustViewBounds(true);
		lockRight.setAdjustViewBounds(true);
		lockThumb.setAdjustViewBounds(true);
		lockGlow.setAdjustViewBounds(true);
		batteryLeft.setAdjustViewBounds(true);
		batteryRight.setAdjustViewBounds(true);
		widgetTop.setAdjustViewBounds(true);
		widgetBottom.setAdjustViewBounds(true);
		volumeButton.setAdjustViewBounds(true);
		pauseButton.setAdjustViewBounds(true);
		playButton.setAdjustViewBounds(true);
		nextButton.setAdjustViewBounds(true);
		prevButton.setAdjustViewBounds(true);
		albumArt.setAdjustViewBounds(true);
		// Entry animation for the album art: it fades in, shrinks from 2x, and unrotates 180
		// degrees around the centre of an albumSize square, all over 1500 ms.
		fadeInSet = new AnimationSet(true);
		use24Hour = DateFormat.is24HourFormat(context);
		ScaleAnimation albumScale = new ScaleAnimation(2f, 1f, 2f, 1f, albumSize / 2, albumSize / 2);
		RotateAnimation albumRotate = new RotateAnimation(180f, 0f, albumSize / 2, albumSize / 2);
		// The drop starts two album heights above and ends at minus half the widget-bottom height.
		// That is exactly where slideInAnim starts, so the chained animations join without a jump.
		TranslateAnimation albumTranslate = new TranslateAnimation(0f, 0f, -(albumSize * 2), (int) (-widgetBottomBitmap.getHeight() * .5));
		AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
		albumScale.setDuration(1500);
		fadeIn.setDuration(1500);
		albumRotate.setDuration(1500);
		albumTranslate.setDuration(1500);
		fadeInSet.setDuration(1500);
		fadeInSet.addAnimation(fadeIn);
		fadeInSet.addAnimation(albumScale);
		fadeInSet.addAnimation(albumRotate);
		fadeInSet.addAnimation(albumTranslate);
		// With a widget-bottom height of 200 px, the art slides from -100 to +30 (slideIn), then
		// back to 0 (slideSettle). On exit it goes 0 to +30 (slideOut), then +30 to -100
		// (slideUp), then -100 to -200 while fading (fadeOutSet).
		slideInAnim = new TranslateAnimation(0, 0, (int) (-widgetBottomBitmap.getHeight() * .5), (int) (widgetBottomBitmap.getHeight() * .15));
		slideInAnim.setDuration(300);
		slideSettleAnim = new TranslateAnimation(0, 0, (int) (widgetBottomBitmap.getHeight() * .15), 0);
		slideSettleAnim.setDuration(300);
		slideUpAnim = new TranslateAnimation(0, 0, (int) (widgetBottomBitmap.getHeight() * .15), (int) (-widgetBottomBitmap.getHeight() * .5));
		slideUpAnim.setDuration(300);
		slideOutAnim = new TranslateAnimation(0, 0, 0, (int) (widgetBottomBitmap.getHeight() * .15));
		slideOutAnim.setDuration(300);
		// The 400 ms set on the AnimationSet below is pushed down to its children, so the exit
		// fade and lift take 400 ms in total.
		fadeOutSet = new AnimationSet(true);
		AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setDuration(500);
		TranslateAnimation albumTranslateOut = new TranslateAnimation(0, 0, (int) (-widgetBottomBitmap.getHeight() * .5), -widgetBottomBitmap.getHeight());
		fadeOut.setDuration(500);
		fadeOutSet.addAnimation(fadeOut);
		fadeOutSet.addAnimation(albumTranslateOut);
		fadeOutSet.setDuration(400);
		// The album art cycles through these animations, swapping in new artwork while it is hidden
		fadeInSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				albumArt.startAnimation(slideInAnim);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
		});
		// Each listener starts the next animation in the cycle: fadeInSet, slideIn, slideSettle,
		// then (only when the art is stale) slideOut, slideUp and fadeOutSet, which leads back to
		// fadeInSet.
		slideInAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				albumArt.startAnimation(slideSettleAnim);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
		});
		slideSettleAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				// When artworkReady is true the chain stops here, with the art resting at offset
				// 0. If refreshAlbumArt delivered new art during the entry, artworkReady is false
				// and the art leaves again at once to fetch it.
				if (!artworkReady) albumArt.startAnimation(slideOutAnim);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
		});
		slideOutAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				albumArt.startAnimation(slideUpAnim);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
		});
		slideUpAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				albumArt.startAnimation(fadeOutSet);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
		});
		fadeOutSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				// The new drawable is swapped in only after the fade-out, while the art is
				// invisible and lifted away. artworkReady is set before the entry, so the next
				// settle ends the cycle.
				albumArt.setImageDrawable(albumDrawable);
				artworkReady = true;
				albumArt.startAnimation(fadeInSet);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
		});
		seekBar = new SeekBar(context);
		new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		minHeight = wingDrawable.getMinimumHeight();
		padding = (int) (minHeight * .2);
		// The status strip spans the full width and is as tall as the status bitmap. Its bottom
		// edge is where progressParams' topMargin places the seek strip.
		RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, statusBarBitmap.getHeight());
		statusParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		statusBar.setImageBitmap(statusBarBitmap);
		titleView.setTextColor(Color.WHITE);
		titleView.setSingleLine();
		titleView.setGravity(Gravity.LEFT | Gravity.CENTER);
		titleView.setHorizontalFadingEdgeEnabled(true);
		titleView.setFadingEdgeLength(statusBarBitmap.getHeight());
		clockView.setTextColor(Color.WHITE);
		clockView.setGravity(Gravity.LEFT | Gravity.CENTER);
		clockView.setSingleLine();
		// 0xCC alpha is 80 percent opaque black behind the status strip; the bottom strip below
		// uses 0x99, 60 percent.
		statusLayout.setBackgroundColor(Color.parseColor("#CC000000"));
		RelativeLayout.LayoutParams statusBarParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		statusParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		RelativeLayout.LayoutParams clockParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		clockParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The ids exist only so RelativeLayout rules can point at these views. The title is
		// stretched between the status icon and the clock and fades at its edges when too long.
		statusBar.setId(5);
		clockView.setId(6);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		titleParams.addRule(RelativeLayout.RIGHT_OF, statusBar.getId());
		titleParams.addRule(RelativeLayout.LEFT_OF, clockView.getId());
		statusLayout.addView(statusBar, statusBarParams);
		statusLayout.addView(titleView, titleParams);
		statusLayout.addView(clockView, clockParams);
		progressLayout.setGravity(Gravity.CENTER_VERTICAL);
		// The seek strip sits directly under the status strip, offset by the status bitmap height,
		// and is one wing height tall.
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, wingDrawable.getMinimumHeight());
		progressParams.topMargin = statusBarBitmap.getHeight();
		progressParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		progressLayout.setBackgroundDrawable(wingDrawable);
		elapsedView.setTextColor(Color.WHITE);
		// The elapsed time is centred and the duration is placed right of it, so the combined
		// "mm:ss/mm:ss" begins at the horizontal centre.
		elapsedView.setId(1);
		durationView.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams elapsedParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		elapsedParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		RelativeLayout.LayoutParams durationParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		durationParams.addRule(RelativeLayout.RIGHT_OF, elapsedView.getId());
		durationParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The blank thumb leaves only the progress drawable visible. Touches reach the bar through
		// the progressLayout listener.
		seekBar.setProgressDrawable(resources.getDrawable(R.drawable.isenseseek));
		seekBar.setThumb(resources.getDrawable(R.drawable.blankthumb));
		RelativeLayout.LayoutParams seekParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, seekHeight);
		seekParams.leftMargin = seekMargin;
		seekParams.rightMargin = seekMargin;
		seekParams.bottomMargin = seekMargin / 2;
		seekParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Only the elapsed time gets this pixel size, which is titleTextSize times
		// DisplayConfig.dimRatio. The duration keeps the default text size.
		elapsedView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (titleTextSize * DisplayConfig.dimRatio));
		progressLayout.addView(elapsedView, elapsedParams);
		progressLayout.addView(durationView, durationParams);
		progressLayout.addView(seekBar, seekParams);
		bottomLayout.setGravity(Gravity.CENTER);
		bottomLayout.setBackgroundColor(Color.parseColor("#99000000"));
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, wingDrawable.getMinimumHeight());
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The lock track is lockTrackWidth wide and one thumb tall, centred in the bottom strip by
		// its CENTER gravity.
		LinearLayout.LayoutParams trackParams = new LinearLayout.LayoutParams(lockTrackWidth, lockThumbBitmap.getHeight());
		bottomLayout.addView(lockLayout, trackParams);
		lockLeft.setImageBitmap(lockEndBitmap);
		lockRight.setImageBitmap(lockEndBitmap);
		lockThumb.setImageBitmap(lockThumbBitmap);
		lockLeftParams = new RelativeLayout.LayoutParams(lockEndBitmap.getWidth(), lockEndBitmap.getHeight());
		lockLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lockLeftParams.addRule(RelativeLayout.CENTER_VERTICAL);
		lockRightParams = new RelativeLayout.LayoutParams(lockEndBitmap.getWidth(), lockEndBitmap.getHeight());
		lockRightParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lockRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
		lockThumbParams = new RelativeLayout.LayoutParams(lockThumbBitmap.getWidth(), lockThumbBitmap.getHeight());
		lockThumbParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		RelativeLayout.LayoutParams glowParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		glowParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The two end caps are centred under the thumb's two extreme positions. With a 90 px
		// thumb, 30 px caps and a 360 px track, the left cap sits at 30, the right cap at
		// 360-90+30 = 300, and the thumb starts centred at (360-90)/2 = 135.
		lockLeftParams.leftMargin = (lockThumbBitmap.getWidth() - lockEndBitmap.getWidth()) / 2;
		lockRightParams.leftMargin = lockTrackWidth - lockThumbBitmap.getWidth() + lockLeftParams.leftMargin;
		lockThumbParams.leftMargin = (lockTrackWidth - lockThumbBitmap.getWidth()) / 2;
		lockLayout.addView(lockLeft, lockLeftParams);
		lockLayout.addView(lockRight, lockRightParams);
		// The glow band spans the gap between the two lock ends
		bandWidth = lockRightParams.leftMargin - lockLeftParams.leftMargin - lockEndBitmap.getWidth();
		// The glow band is 30 percent of the cap height. For the example above, bandWidth is
		// 300-30-30 = 240 and glowSpacing is (int)(240-72.9)/2 = 167/2 = 83.
		bandHeight = (int) (lockEndBitmap.getHeight() * .3);
		glowSpacing = (int) (bandWidth - lockThumbBitmap.getWidth() * .81) / 2;
		// The glow is added before the thumb, so the thumb is drawn over it.
		lockLayout.addView(lockGlow, glowParams);
		lockLayout.addView(lockThumb, lockThumbParams);
		// The battery row is pinned one wing height above the bottom edge, just over the unlock
		// strip. Its contents are added later by layoutRunnable.
		RelativeLayout.LayoutParams barContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		barContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		barContainerParams.bottomMargin = wingDrawable.getMinimumHeight();
		barContainer = new LinearLayout(context);
		barViews = new LinearLayout[barCount];
		barParams = new LinearLayout.LayoutParams[barCount];
		barTops = new int[barCount];
		// Each bar is 2 px wide with 1 px margins on each side, so it takes 4 px; 45 bars make a
		// 180 px row. Every bar starts with its top margin and target at barMaxWidth, which means
		// fully lowered.
		for (barIndex = 0; barIndex < barCount; barIndex++) {
			barViews[barIndex] = new LinearLayout(this);
			barViews[barIndex].setBackgroundColor(barColor);
			barParams[barIndex] = new LinearLayout.LayoutParams(2, barMaxWidth);
			barParams[barIndex].leftMargin = 1;
			barParams[barIndex].rightMargin = 1;
			barParams[barIndex].topMargin = barMaxWidth;
			barContainer.addView(barViews[barIndex], barParams[barIndex]);
			barTops[barIndex] = barMaxWidth;
		}
		int artSpacing, artSize;
		artSpacing = 8;
		artSize = 340;
		if (screenMode != 0) {
			artSpacing = (int) (artSpacing * densityScale);
			artSize = (int) (artSize * densityScale);
		}
		widgetTop.setImageBitmap(widgetTopBitmap);
		widgetBottom.setImageBitmap(widgetBottomBitmap);
		widgetBottom.setId(2);
		volumeButton.setImageBitmap(volumeBitmap);
		volumeButton.setId(3);
		pauseButton.setImageBitmap(pauseBitmap);
		playButton.setImageBitmap(playBitmap);
		nextButton.setImageBitmap(nextBitmap);
		nextButton.setId(4);
		prevButton.setImageBitmap(prevBitmap);
		RelativeLayout.LayoutParams widgetParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		widgetParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		RelativeLayout.LayoutParams widgetTopParams = new RelativeLayout.LayoutParams(widgetTopBitmap.getWidth(), widgetTopBitmap.getHeight());
		widgetTopParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		widgetTopParams.addRule(RelativeLayout.ABOVE, widgetBottom.getId());
		RelativeLayout.LayoutParams albumParams = new RelativeLayout.LayoutParams(albumSize, albumSize);
		albumParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		albumParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		RelativeLayout.LayoutParams widgetBottomParams = new RelativeLayout.LayoutParams(widgetBottomBitmap.getWidth(), widgetBottomBitmap.getHeight());
		widgetBottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		widgetBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The widget bottom is stacked above the unlock strip and the battery row with its
		// padding. For example, 100 + 20 + 40 + 20 = 180 px from the bottom.
		widgetBottomParams.bottomMargin = minHeight + padding + batteryLeftBitmap.getHeight() + padding;
		// The album art rests half a widget-bottom height higher than the widget bottom. The
		// animations then translate it relative to this spot.
		albumParams.bottomMargin = widgetBottomParams.bottomMargin + (widgetBottomBitmap.getHeight() / 2);
		RelativeLayout.LayoutParams volumeParams = new RelativeLayout.LayoutParams(volumeBitmap.getWidth(), volumeBitmap.getHeight());
		volumeParams.addRule(RelativeLayout.ALIGN_BOTTOM, widgetBottom.getId());
		volumeParams.addRule(RelativeLayout.ALIGN_LEFT, widgetBottom.getId());
		volumeParams.leftMargin = artSpacing;
		// Play and pause occupy the same slot right of the volume button, and updateTrackInfo
		// makes only one of them visible. All buttons are sized from the volume bitmap.
		RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(volumeBitmap.getWidth(), volumeBitmap.getHeight());
		playParams.addRule(RelativeLayout.ALIGN_BOTTOM, widgetBottom.getId());
		playParams.addRule(RelativeLayout.RIGHT_OF, volumeButton.getId());
		RelativeLayout.LayoutParams pauseParams = new RelativeLayout.LayoutParams(volumeBitmap.getWidth(), volumeBitmap.getHeight());
		pauseParams.addRule(RelativeLayout.ALIGN_BOTTOM, widgetBottom.getId());
		pauseParams.addRule(RelativeLayout.RIGHT_OF, volumeButton.getId());
		RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(volumeBitmap.getWidth(), volumeBitmap.getHeight());
		nextParams.addRule(RelativeLayout.ALIGN_BOTTOM, widgetBottom.getId());
		nextParams.addRule(RelativeLayout.ALIGN_RIGHT, widgetBottom.getId());
		nextParams.rightMargin = artSpacing;
		RelativeLayout.LayoutParams prevParams = new RelativeLayout.LayoutParams(volumeBitmap.getWidth(), volumeBitmap.getHeight());
		prevParams.addRule(RelativeLayout.ALIGN_BOTTOM, widgetBottom.getId());
		prevParams.addRule(RelativeLayout.LEFT_OF, nextButton.getId());
		// The bar row is one bar tall, centred, and lifted barSpacing above the widget bottom's
		// lower edge.
		RelativeLayout.LayoutParams barContainerBottomParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, barMaxWidth);
		barContainerBottomParams.addRule(RelativeLayout.ALIGN_BOTTOM, widgetBottom.getId());
		barContainerBottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		barContainerBottomParams.bottomMargin = barSpacing;
		widgetLayout.addView(albumArt, albumParams);
		widgetLayout.addView(widgetBottom, widgetBottomParams);
		widgetLayout.addView(widgetTop, widgetTopParams);
		// After the three adds the order is album, bottom, top. The two bringToFront calls reorder
		// it to top, album, bottom, so the art is drawn over the top box and under the bottom box.
		// The buttons added afterwards are drawn above all three.
		albumArt.bringToFront();
		widgetBottom.bringToFront();
		widgetLayout.addView(volumeButton, volumeParams);
		widgetLayout.addView(playButton, playParams);
		widgetLayout.addView(pauseButton, pauseParams);
		widgetLayout.addView(nextButton, nextParams);
		widgetLayout.addView(prevButton, prevParams);
		widgetLayout.addView(barContainer, barContainerBottomParams);
		// Root children are drawn in insertion order, so the widget layer covers the strips and
		// the volume slider covers everything.
		rootLayout.addView(statusLayout, statusParams);
		rootLayout.addView(progressLayout, progressParams);
		rootLayout.addView(bottomLayout, bottomParams);
		rootLayout.addView(batteryRow, barContainerParams);
		rootLayout.addView(widgetLayout, widgetParams);
		rootLayout.addView(unlockOverlay);
		setupTouchListeners();
	}

	/**
	 * Loads the current artwork and scales it to 128 or 256 px square, depending on
	 * DisplayConfig.textureBucket. It then marks the displayed art as stale. Any exception, for
	 * example when no artwork can be loaded, is swallowed and the previous art stays.
	 */
	public void refreshAlbumArt() {
		try {
			albumBitmap = iSenseMusic.instance.loadArtwork(true);
			if (DisplayConfig.textureBucket == 128) albumBitmap = Bitmap.createScaledBitmap(albumBitmap, 128, 128, true);
			else albumBitmap = Bitmap.createScaledBitmap(albumBitmap, 256, 256, true);
			albumDrawable = new BitmapDrawable(albumBitmap);
			// Clearing artworkReady makes a running chain continue past slideSettle and pick up
			// albumDrawable when fadeOutSet ends.
			artworkReady = false;
			// Because && binds tighter than ||, this reads as (every animation has ended) ||
			// firstAlbumPending. The chain is only restarted when idle, so two animations never
			// compete on albumArt. The first call always starts it.
			if (fadeInSet.hasEnded() && slideInAnim.hasEnded() && slideSettleAnim.hasEnded() && slideOutAnim.hasEnded() && slideUpAnim.hasEnded() && fadeOutSet.hasEnded() || firstAlbumPending) {
				albumArt.startAnimation(slideOutAnim);
				firstAlbumPending = false;
			}
		} catch (Exception ignored) {}
	}

	/**
	 * Attaches all touch handling. The playback buttons and album art send commands through
	 * PlaybackControls, the lock thumb drives unlocking, and the seek strip forwards to the seek
	 * bar. Every handler returns true, so the views' default touch handling never runs.
	 */
	private void setupTouchListeners() {
		volumeButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					volumeButton.setImageBitmap(volumeHighlight);
					break;
				// ACTION_UP has no break and falls through to the ACTION_CANCEL branch, so the
				// normal bitmap is restored after the slider opens at the finger's raw Y position.
				// The other buttons use the same fall-through.
				case MotionEvent.ACTION_UP:
					unlockOverlay.show(accentColor, (int) event.getRawY());
				case MotionEvent.ACTION_CANCEL:
					volumeButton.setImageBitmap(volumeBitmap);
					break;
				}
				return true;
			}
		});
		pauseButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While DisplayConfig.storageUnmounted is set, the touch is not consumed and the button
				// neither highlights nor acts.
				if (DisplayConfig.storageUnmounted) return false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					pauseButton.setImageBitmap(pauseHighlight);
					break;
				case MotionEvent.ACTION_UP:
					// Pause and play both call startPausePlayService. Which of the two is visible is
					// set by updateTrackInfo.
					new PlaybackControls().startPausePlayService(context);
				// Reached both by a cancel and by falling through from ACTION_UP, so the highlight
				// is removed either way.
				case MotionEvent.ACTION_CANCEL:
					pauseButton.setImageBitmap(pauseBitmap);
					break;
				}
				return true;
			}
		});
		playButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (DisplayConfig.storageUnmounted) return false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					playButton.setImageBitmap(playHighlight);
					break;
				case MotionEvent.ACTION_UP:
					new PlaybackControls().startPausePlayService(context);
				case MotionEvent.ACTION_CANCEL:
					playButton.setImageBitmap(playBitmap);
					break;
				}
				return true;
			}
		});
		nextButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (DisplayConfig.storageUnmounted) return false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					nextButton.setImageBitmap(nextHighlight);
					break;
				case MotionEvent.ACTION_UP:
					new PlaybackControls().startNextService(context);
				case MotionEvent.ACTION_CANCEL:
					nextButton.setImageBitmap(nextBitmap);
					break;
				}
				return true;
			}
		});
		prevButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (DisplayConfig.storageUnmounted) return false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					prevButton.setImageBitmap(prevHighlight);
					break;
				case MotionEvent.ACTION_UP:
					new PlaybackControls().startPreviousService(context);
				case MotionEvent.ACTION_CANCEL:
					prevButton.setImageBitmap(prevBitmap);
					break;
				}
				return true;
			}
		});
		lockThumb.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// While the thumb is held, the window asks to dismiss the keyguard and stops
				// dimming or blurring what is behind it. These flags are cleared again when the
				// finger lifts or the touch is cancelled.
				case MotionEvent.ACTION_DOWN:
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
					lockThumb.setImageBitmap(lockThumbHighlight);
					dragStartX = (int) event.getX();
					return true;
				case MotionEvent.ACTION_MOVE:
					int xOffset = (int) event.getX() - dragStartX;
					dragStartX = (int) event.getX();
					// The track is centred in the root, so it starts at (rootWidth - track)/2, and
					// half a thumb more keeps the thumb centred under the finger. With a 720 px
					// root, a 360 px track and a 90 px thumb the offset is 225, so a finger at raw
					// x 400 puts the thumb's left edge at 175.
					int centerOffset = (rootLayout.getWidth() - lockTrackWidth + lockThumbBitmap.getWidth()) / 2;
					int targetX = (int) (event.getRawX() - centerOffset);
					if (targetX < 0) targetX = 0;
					// The margin is clamped to the 0 to (track - thumb) range, so the thumb never
					// leaves the track.
					if (targetX > lockTrackWidth - lockThumbBitmap.getWidth()) targetX = lockTrackWidth - lockThumbBitmap.getWidth();
					lockThumbParams.leftMargin = targetX;
					lockLayout.updateViewLayout(lockThumb, lockThumbParams);
					// Reaching either end of the track arms the unlock
					if (lockThumbParams.leftMargin < edgeThreshold || lockThumbParams.leftMargin > lockTrackWidth - lockThumbBitmap.getWidth() - edgeThreshold) {
						// The vibration and the plain bitmap happen once per arrival at an end.
						// unlockReady is only set again once the thumb leaves the edge zone, so
						// holding at an end does not buzz repeatedly.
						if (unlockReady) {
							vibrator.vibrate(vibrateMillis);
							lockThumb.setImageBitmap(lockThumbNormal);
							unlockReady = false;
						}
					} else {
						unlockReady = true;
						lockThumb.setImageBitmap(lockThumbHighlight);
					}
					return true;
				case MotionEvent.ACTION_UP:
					int currentMargin = lockThumbParams.leftMargin;
					// With a 270 px travel and edgeThreshold 3, lifting at a margin below 3 or
					// above 267 unlocks; anywhere else the thumb snaps back to the centre.
					if (lockThumbParams.leftMargin < edgeThreshold || lockThumbParams.leftMargin > lockTrackWidth - lockThumbBitmap.getWidth() - edgeThreshold) {
						activity.finish();
					} else {
						lockThumbParams.leftMargin = (lockTrackWidth - lockThumbBitmap.getWidth()) / 2;
						lockLayout.updateViewLayout(lockThumb, lockThumbParams);
						lockGlow.setAlpha(255);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					break;
				// Other actions return before the cleanup below, so the flags set on ACTION_DOWN
				// stay in place.
				default:
					return true;
				}
				// Runs after both ACTION_UP and ACTION_CANCEL. The bitmap is only reset when the
				// activity is staying open.
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				if (!activity.isFinishing()) lockThumb.setImageBitmap(lockThumbBitmap);
				return true;
			}
		});
		progressLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The seek bar is inset by seekMargin, so shifting x left by that amount turns a
				// strip coordinate into a seek bar coordinate before forwarding.
				event.offsetLocation(-seekMargin, 0);
				seekBar.dispatchTouchEvent(event);
				return true;
			}
		});
		seekBar.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (DisplayConfig.storageUnmounted) return false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// ACTION_DOWN falls through into ACTION_MOVE, so the first touch already moves
					// the progress to the finger.
					seeking = true;
				case MotionEvent.ACTION_MOVE:
					// Progress is proportional to x. For example, with a 240000 ms track, x 150 on
					// a 600 px bar gives 60000, shown as 01:00 over /04:00. The player is only
					// told on release.
					seekBar.setProgress((int) (seekBar.getMax() * event.getX() / v.getWidth()));
					int elapsedMinutes = seekBar.getProgress() / 60000;
					int elapsedSeconds = seekBar.getProgress() / 1000 - elapsedMinutes * 60;
					int totalMinutes = seekBar.getMax() / 60000;
					int totalSeconds = seekBar.getMax() / 1000 - totalMinutes * 60;
					String elapsedTime, totalTime;
					if (elapsedMinutes < 10) elapsedTime = "0" + elapsedMinutes;
					else elapsedTime = elapsedMinutes + "";
					if (elapsedSeconds < 10) elapsedTime = elapsedTime + ":0" + elapsedSeconds;
					else elapsedTime = elapsedTime + ":" + elapsedSeconds;
					if (totalMinutes < 10) totalTime = "0" + totalMinutes;
					else totalTime = totalMinutes + "";
					if (totalSeconds < 10) totalTime = totalTime + ":0" + totalSeconds;
					else totalTime = totalTime + ":" + totalSeconds;
					elapsedView.setText(elapsedTime);
					durationView.setText("/" + totalTime);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					try {
						// The seek is sent once on release or cancel. A failure, for example when
						// no player exists, is ignored, but seeking is still cleared so
						// clockRunnable resumes.
						iSenseMusic.player.seekTo(seekBar.getProgress());
					} catch (Exception ignored) {}
					seeking = false;
					break;
				}
				return true;
			}
		});
		albumArt.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// tapCount counts move events since the finger went down, and swipeRight follows
				// the last move's x relative to the down position.
				case MotionEvent.ACTION_DOWN:
					tapCount = 0;
					touchDownX = (int) event.getX();
					break;
				case MotionEvent.ACTION_MOVE:
					tapCount++;
					if (event.getX() > touchDownX) swipeRight = true;
					else swipeRight = false;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// A swipe skips tracks, a tap toggles playback
					if (tapCount > 1) {
						// More than one move counts as a swipe. The same event is handed to the
						// next or previous button, so the skip only happens when the action is
						// ACTION_UP, because a forwarded cancel only resets that button's bitmap.
						if (swipeRight) nextButton.dispatchTouchEvent(event);
						else prevButton.dispatchTouchEvent(event);
					} else new PlaybackControls().startPausePlayService(context);
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Syncs the play/pause pair with the player and writes "title(artist - album)" into the status
	 * strip. If no player exists or any call fails, nothing changes.
	 */
	public void updateTrackInfo() {
		try {
			boolean isPlaying = iSenseMusic.player.isPlaying();
			if (isPlaying) {
				pauseButton.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.GONE);
			} else {
				pauseButton.setVisibility(View.GONE);
				playButton.setVisibility(View.VISIBLE);
			}
			titleView.setText(iSenseMusic.instance.trackTitle + "(" + iSenseMusic.instance.artistName + " - " + iSenseMusic.instance.albumName + ")");
		} catch (Exception ignored) {}
	}

	/**
	 * Posted by every onResume. It polls every 250 ms until the root has a width, builds the
	 * battery row once, and then hands off to visualizerRunnable. On later resumes layoutDone is
	 * already true, so it goes straight to the visualizer.
	 */
	Runnable layoutRunnable = new Runnable() {

		@Override
		public void run() {
			if (layoutDone) {
				uiHandler.post(visualizerRunnable);
				return;
			}
			// The battery row is built once the root layout has been measured
			if (rootLayout.getWidth() > 0) {
				layoutDone = true;
				screenWidth = rootLayout.getWidth();
				// The gauge gets the screen width minus both paddings and both end caps. For
				// example, 720 - (20 + 20 + 15 + 15) leaves 650 px.
				fixedWidth = padding + padding + batteryLeftBitmap.getWidth() + batteryRightBitmap.getWidth();
				lockHeight = batteryLeftBitmap.getHeight();
				batteryRow.setOrientation(LinearLayout.HORIZONTAL);
				batteryRow.setPadding(padding, 0, padding, padding);
				batteryLeft.setImageBitmap(batteryLeftBitmap);
				batteryRight.setImageBitmap(batteryRightBitmap);
				batteryBar.setBackgroundDrawable(batteryFillDrawable);
				batteryText.setTextColor(textColor);
				batteryText.setGravity(Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(batteryLeftBitmap.getWidth(), batteryLeftBitmap.getHeight());
				LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(batteryRightBitmap.getWidth(), batteryRightBitmap.getHeight());
				RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, lockHeight);
				// The fill starts batteryPercent pixels wide, 0 on first build. visualizerRunnable
				// replaces these params with a proportional width on its frames.
				fillParams = new RelativeLayout.LayoutParams((int) batteryPercent, lockHeight);
				fillParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				barFillParams = new LinearLayout.LayoutParams(screenWidth - fixedWidth, lockHeight);
				RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, lockHeight);
				textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				textParams.leftMargin = padding / 2;
				batteryRow.addView(batteryLeft, leftParams);
				batteryRow.addView(sliderLayout, barFillParams);
				batteryRow.addView(batteryRight, rightParams);
				// The fill is added first, then the full-width tiled overlay, then the percentage
				// text, so each is drawn above the one before.
				sliderLayout.addView(batteryBarFill, fillParams);
				sliderLayout.addView(batteryBar, barParams);
				sliderLayout.addView(batteryText, textParams);
				uiHandler.post(visualizerRunnable);
			} else {
				uiHandler.postDelayed(layoutRunnable, 250);
			}
		}
	};
	/**
	 * One animation frame every animationInterval ms. It moves the battery fill, redraws the
	 * unlock glow, and steps each equalizer bar, then reposts itself until onPause removes it.
	 */
	Runnable visualizerRunnable = new Runnable() {

		@Override
		public void run() {
			screenWidth = rootLayout.getWidth();
			int availableWidth = screenWidth - fixedWidth;
			// While charging the fill sweeps back and forth above the current level
			if (batteryPercent <= batteryLevel) batteryRising = true;
			// While charging, the fill climbs by 1 per frame up to the real level, then creeps by
			// 0.2 up to 100 and back down to the level. For example, at 60 percent it sweeps 40
			// points each way, about 200 frames or roughly 6.6 s.
			if (batteryPercent >= 100) batteryRising = false;
			batteryChanging = false;
			if (charging) {
				if (batteryRising) {
					if (batteryPercent < batteryLevel) {
						batteryPercent += 1.0;
					} else {
						batteryPercent += .2;
					}
				} else batteryPercent -= .2;
				batteryChanging = true;
			} else {
				batteryChanging = true;
				// When not charging, the fill steps by 1 toward the level and stays put once
				// equal, so batteryChanging is false and no layout update runs.
				if (batteryPercent < batteryLevel) {
					batteryPercent += 1.0;
				} else {
					if (batteryPercent > batteryLevel) {
						batteryPercent -= 1.0;
					} else batteryChanging = false;
					// This catches a fractional value left from charging. For example, 60.4 drops
					// to 59.4 and is set to 60 instead of stepping back up.
					if (batteryPercent < batteryLevel) {
						batteryPercent = batteryLevel;
					}
				}
			}
			// For example, 650 px available at 60 percent gives 390 px of fill.
			int newWidth = (int) (availableWidth * batteryPercent / 100.0f);
			if (batteryChanging) {
				fillParams = new RelativeLayout.LayoutParams(newWidth, lockHeight);
				fillParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				barFillParams = new LinearLayout.LayoutParams(availableWidth, lockHeight);
				sliderLayout.updateViewLayout(batteryBarFill, fillParams);
				batteryRow.updateViewLayout(sliderLayout, barFillParams);
			}
			// Shimmering glow along the unlock track
			glowBitmap = Bitmap.createBitmap(bandWidth, bandHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(glowBitmap);
			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			paint.setAntiAlias(true);
			// gradientOffset is the ring radius. It starts at 1 and resets to 1, never 0, which
			// keeps it positive as RadialGradient requires. Each frame the
			// transparent-white-transparent ring widens by 15 px.
			paint.setShader(new RadialGradient(bandWidth / 2, bandHeight / 2, gradientOffset, new int[] { 0x00000000, 0xFFFFFFFF, 0x00000000 }, new float[] { 0, 0.5f, 1f },
					Shader.TileMode.CLAMP));
			float centerY = bandHeight / 2f;
			// Eight circles of radius bandHeight/2 are stamped from each end, stepped by
			// glowSpacing/8 with integer division. For example, 83/8 = 10 with bandHeight 12 gives
			// centres at -2, 8, and so on up to 68, mirrored from the right end.
			float spacing = glowSpacing / 8;
			int circleIndex;
			for (circleIndex = 0; circleIndex < 8; circleIndex++) {
				canvas.drawCircle((circleIndex + 1) * spacing - bandHeight, centerY, centerY, paint);
				canvas.drawCircle(bandWidth - ((circleIndex + 1) * spacing - bandHeight), centerY, centerY, paint);
			}
			lockGlow.setImageBitmap(glowBitmap);
			gradientOffset += 15;
			// The ring resets once its radius exceeds the current band width plus the initial
			// scaled width.
			if (gradientOffset > bandWidth + bandInitialWidth) gradientOffset = 1;
			// Equalizer bars move towards random targets and fall flat when nothing is playing
			for (barIndex = 0; barIndex < barCount; barIndex++) {
				// A bar whose margin is at or above its target rises by barStep, otherwise it
				// sinks. When it reaches or passes its target it draws a new random target from 0
				// to barMaxWidth inclusive.
				if (barParams[barIndex].topMargin >= barTops[barIndex]) {
					barParams[barIndex].topMargin = barParams[barIndex].topMargin - barStep;
					if (barParams[barIndex].topMargin <= barTops[barIndex]) barTops[barIndex] = (int) Math.floor(Math.random() * (barMaxWidth + 1));
				} else {
					barParams[barIndex].topMargin = barParams[barIndex].topMargin + barStep;
					if (barParams[barIndex].topMargin >= barTops[barIndex]) barTops[barIndex] = (int) Math.floor(Math.random() * (barMaxWidth + 1));
				}
				// With no player or a paused one, the target is pinned just below view. The bar
				// then alternates between barMaxWidth and barMaxWidth + barStep, both fully
				// hidden.
				if (iSenseMusic.instance != null && iSenseMusic.player != null) {
					if (!iSenseMusic.player.isPlaying()) barTops[barIndex] = barMaxWidth + barStep;
				} else barTops[barIndex] = barMaxWidth + barStep;
				barContainer.updateViewLayout(barViews[barIndex], barParams[barIndex]);
			}
			uiHandler.postDelayed(visualizerRunnable, animationInterval);
		}
	};
	/**
	 * Once per second it refreshes the seek bar and times from the player unless the user is
	 * dragging, and it always refreshes the clock. Each half swallows its own exceptions, so a
	 * missing player does not stop the clock.
	 */
	Runnable clockRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				if (!seeking) {
					seekBar.setMax(iSenseMusic.player.getDuration());
					seekBar.setProgress(iSenseMusic.player.getCurrentPosition());
					// Integer division floors, e.g. 125000 ms gives 02:05. Minutes over 99
					// show all their digits.
					int elapsedMinutes = seekBar.getProgress() / 60000;
					// Seconds are the remainder after whole minutes. For example, 125000 ms gives
					// 2 minutes and 125 - 120 = 5 seconds.
					int elapsedSeconds = seekBar.getProgress() / 1000 - elapsedMinutes * 60;
					int totalMinutes = seekBar.getMax() / 60000;
					int totalSeconds = seekBar.getMax() / 1000 - totalMinutes * 60;
					String elapsedTime, totalTime;
					if (elapsedMinutes < 10) elapsedTime = "0" + elapsedMinutes;
					else elapsedTime = elapsedMinutes + "";
					if (elapsedSeconds < 10) elapsedTime = elapsedTime + ":0" + elapsedSeconds;
					else elapsedTime = elapsedTime + ":" + elapsedSeconds;
					if (totalMinutes < 10) totalTime = "0" + totalMinutes;
					else totalTime = totalMinutes + "";
					if (totalSeconds < 10) totalTime = totalTime + ":0" + totalSeconds;
					else totalTime = totalTime + ":" + totalSeconds;
					elapsedView.setText(elapsedTime);
					durationView.setText("/" + totalTime);
				}
			} catch (Exception ignored) {}

			try {
				Calendar calendar = Calendar.getInstance();
				String rawMinute = "" + calendar.get(Calendar.MINUTE);
				// Minutes are zero-padded to two digits, while hours are not. For example, 9:05 in
				// 24-hour mode, or 12:07 followed by the am string for seven past midnight in
				// 12-hour mode.
				if (rawMinute.length() == 1) rawMinute = "0" + rawMinute;
				String timeString;
				if (use24Hour) {
					timeString = " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + rawMinute + " ";
				} else {
					int rawHour = calendar.get(Calendar.HOUR);
					// Calendar.HOUR runs 0 to 11, so 0 is shown as 12.
					if (rawHour == 0) rawHour = 12;
					timeString = " " + rawHour + ":" + rawMinute + " ";
					// AM_PM 0 is Calendar.AM, which selects the localized am string.
					if (calendar.get(Calendar.AM_PM) == 0) timeString += resources.getString(R.string.am) + " ";
					else timeString += resources.getString(R.string.pm) + " ";
				}
				clockView.setText(timeString);
			} catch (Exception ignored) {}
			uiHandler.postDelayed(clockRunnable, 1000);
		}
	};
	/**
	 * Tracks the charger state and level for the gauge and turns the fill red when the battery is
	 * low. The level is rawLevel * 100 / scale, so 45 of 50 reads 90.
	 */
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
				// A "plugged" extra of 0 means on battery, and any other value counts as charging.
				if (intent.getIntExtra("plugged", 0) == 0) charging = false;
				else charging = true;
				int rawLevel = intent.getIntExtra("level", 100);
				int scale = intent.getIntExtra("scale", 100);
				batteryLevel = (rawLevel * 100 / scale);
				// At 100 percent charging is treated as off, so the sweep stops and the gauge
				// stays full.
				if (batteryLevel == 100) charging = false;
				batteryText.setText(batteryLevel + "%");
				// The low flag set here or by ACTION_BATTERY_LOW is only cleared by
				// ACTION_BATTERY_OKAY, not by a later level above 15.
				if (batteryLevel <= 15) lowBattery = true;
			}
			if (action.equals(Intent.ACTION_BATTERY_LOW)) lowBattery = true;
			if (action.equals(Intent.ACTION_BATTERY_OKAY)) lowBattery = false;
			if (lowBattery) {
				batteryBarFill.setBackgroundColor(Color.RED);
			} else batteryBarFill.setBackgroundColor(accentColor);
		}
	};
	/**
	 * Forwards the two PlaybackControls broadcasts: a play/pause change refreshes the buttons and
	 * title, and an artwork change starts the album swap.
	 */
	private BroadcastReceiver musicReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(PlaybackControls.pausePlayUpdateAction)) updateTrackInfo();
			if (action.equals(PlaybackControls.albumArtUpdateAction)) refreshAlbumArt();
		}
	};
	RelativeLayout statusLayout;
	ImageView albumArt;
	LinearLayout barContainer;

	/**
	 * Undoes everything onResume set up. The activity lifecycle always runs onResume before
	 * onPause, so both receivers are registered when they are unregistered here. The widget4x3
	 * update runs only if both it and iSenseMusic.instance exist.
	 */
	@Override
	protected void onPause() {
		if (iSenseMusic.instance != null && iSenseMusic.instance.widget4x3 != null) iSenseMusic.instance.widget4x3.updateIfEnabled(iSenseMusic.instance, null);
		unregisterReceiver(batteryReceiver);
		unregisterReceiver(musicReceiver);
		uiHandler.removeCallbacks(layoutRunnable);
		uiHandler.removeCallbacks(visualizerRunnable);
		uiHandler.removeCallbacks(clockRunnable);
		super.onPause();
	}

	/**
	 * Registers both receivers and starts the layout and clock loops. It then blanks the album art
	 * so refreshAlbumArt animates the current art in fresh, and syncs the buttons and title.
	 */
	@Override
	protected void onResume() {
		IntentFilter batteryFilter = new IntentFilter();
		batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
		batteryFilter.addAction(Intent.ACTION_BATTERY_OKAY);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the last battery
		// state at once and the gauge has a level without waiting.
		registerReceiver(batteryReceiver, batteryFilter);
		IntentFilter musicFilter = new IntentFilter();
		musicFilter.addAction(PlaybackControls.pausePlayUpdateAction);
		musicFilter.addAction(PlaybackControls.albumArtUpdateAction);
		registerReceiver(musicReceiver, musicFilter);
		uiHandler.post(layoutRunnable);
		uiHandler.post(clockRunnable);
		albumArt.setImageBitmap(null);
		refreshAlbumArt();
		updateTrackInfo();
		super.onResume();
	}

	/**
	 * FLAG_SHOW_WHEN_LOCKED lets this window appear above the keyguard.
	 */
	@Override
	public void onAttachedToWindow() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		super.onAttachedToWindow();
		uiHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
			}
		}, 5000);
	}

	/**
	 * While the volume slider is visible, any key event just hides it and is consumed. Otherwise
	 * the home, menu, search and back keys are consumed without effect, and every other key gets
	 * the default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean b_dispatchKeyEvent = true;
		if (unlockOverlay.getVisibility() == View.VISIBLE) {
			unlockOverlay.hide();
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
		} else {
			b_dispatchKeyEvent = super.dispatchKeyEvent(event);
		}
		return b_dispatchKeyEvent;
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		// Resetting the displayed level makes the gauge refill from empty on the next visualizer
		// frames.
		batteryPercent = 0;
		super.onConfigurationChanged(config);
	}

	/**
	 * Clears the static instance and asks PlaybackControls to start its update service with true
	 * once the lock screen goes away.
	 */
	@Override
	protected void onDestroy() {
		activeInstance = null;
		new PlaybackControls().startUpdateService(context, true);
		super.onDestroy();
	}
}
