/*
 * Builds and runs a full-screen music lock screen, with every view created in code rather than
 * inflated. onCreate picks colours and a scale factor from the saved settings, decodes and
 * rescales every bitmap, assembles the status bar, progress panel, slider bar and control widget
 * into one RelativeLayout, and prepares the album-art animations. Touch listeners, animation
 * listeners, broadcast receivers and Runnables are separate classes that each receive this
 * activity and work through its package-private fields. onResume registers the receivers, starts
 * the clock and status tasks, then loads art and track text; onPause reverses that. The static
 * instance field lets outside code reach the live screen.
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
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class LockScreenActivityOldSTU extends Activity {

	RelativeLayout topBar, albumPanel, progressPanel, controlsPanel, rootLayout, spareLayout;
	Context context;
	Activity activity;
	Resources resources;
	LinearLayout bottomBar, footerLayout, extraLayout, auxLayout;
	Vibrator vibrator;

	/**
	 * Holds the current screen from onCreate until onDestroy clears it; it is null whenever no
	 * instance has been created or the last one was destroyed.
	 */
	public static LockScreenActivityOldSTU instance = null;
	/**
	 * Static, so the one SeekBar is reachable without an instance; each onCreate replaces it with
	 * a new bar.
	 */
	static SeekBar seekBar;

	TextView titleText, artistText, centerText, secondaryText, spareText;

	ImageView albumArtImage, statusBarImage, lockRoundImage, lockThumbImage,
			lockCenterImage, widgetTopImage, widgetBottomImage, volumeImage,
			playImage, pauseImage, nextImage, prevImage, hiddenImageA, hiddenImageB;
	Bitmap statusBarBitmap, lockRoundBitmap, lockThumbBitmap,
			lockThumbHighBitmap, batteryLeftBitmap, batteryRightBitmap,
			widgetTopBitmap, widgetBottomBitmap, volumeBitmap, 
			volumeHighBitmap, playBitmap, playHighBitmap, pauseBitmap,
			pauseHighBitmap, nextBitmap, nextHighBitmap, prevBitmap,
			prevHighBitmap, albumBitmap, spareBitmap;

    /**
     * Pixel sizes for the widget and slider. artSize, smallMargin and edgePadding start at
     * defaults in onCreate and are then multiplied by scale; smallGap and bottomHeight come from
     * the wing bitmap's height.
     */
    int smallGap, bottomHeight, spareHeight, spareSizeA, spareSizeB, artSize, smallMargin, edgePadding;
    /**
     * All three come from the wing drawable's minimum height, so they follow the scaled bitmap
     * rather than scale directly.
     */
    int progressHeight, progressMargin, titleTextSize;

	/**
	 * entryAnim fades, shrinks, spins and drops the art in; exitAnim fades it while moving it up.
	 * Both are AnimationSets built in onCreate.
	 */
	AnimationSet entryAnim, exitAnim;
	/**
	 * Vertical-only moves of the album art, measured in fractions of the widget bottom bitmap's
	 * height.
	 */
	TranslateAnimation slideInAnim, settleAnim, bounceAnim, slideOutAnim;

	OverlayView overlayView;
	BitmapDrawable lockWingDrawable, albumDrawable, batteryDrawable;

	LinearLayout.LayoutParams spareLinearParams;
	RelativeLayout.LayoutParams topBarParams, lockThumbParams;

	/**
	 * Created on the thread that builds the activity, so the tasks posted to it run on the UI
	 * thread and may touch views directly.
	 */
	Handler handler = new Handler();
	/**
	 * Reset to 0 on every configuration change.
	 */
	float lastAngle = 0;

	/**
	 * themeColor defaults to green when no colour is stored; textColor, secondaryColor and
	 * barColor are all derived from it in onCreate.
	 */
	int textColor, themeColor = Color.GREEN, secondaryColor, barColor, spareCountA = 33, spareCountB = 0,
			spareCountC = 50, spareCountD, spareCountE, spareCountF;
	boolean spareFlagA = false, spareFlagB = false, is24Hour = false;

    // Roboto font
    Typeface robotoTypeface;

    // Media visualizer properties
    LinearLayout barViews[], barContainer;
    LinearLayout.LayoutParams barParams[];
    int barHeights[], barIndex;

    // Non-zero when the layout values are scaled
    int layoutMode = 0;

    /*
        Scale layout based on current screen size.
     */
    float scale = 1.0f;
	
	// Multiple root views added into a RelativeLayout
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Setup order matters: settings are loaded before colours and screen size are read, scale
		// is fixed before any bitmap is decoded, bitmaps exist before any layout params use their
		// sizes, and listeners are bound last, once every view they touch exists.
		super.onCreate(savedInstanceState);
		
		context = this;
		activity = this;
		// Published as soon as onCreate starts, so outside code can see this instance before its
		// views are built.
		instance = this;
		resources = getResources();
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		rootLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// The root RelativeLayout is set as content while still empty; every panel is added to it
		// at the end of onCreate.
		setContentView(rootLayout, rootLayoutParams);

        // Must run before the AppSettings fields below are checked.
        AppSettings.load(context);

        // Reads the colour from the preferences object held statically by ISenseMusicActivity;
        // green is kept when no value is stored.
        themeColor = ISenseMusicActivity.preferences.getInt(AppSettings.KEY_THEME_COLOR, themeColor);
        // A very light theme, all channels above 200, gets black text and a darker secondary
        // colour. For (220, 230, 240) the secondary colour becomes (115, 125, 135). Any other
        // theme keeps white text and uses the theme itself as the secondary colour.
        if (Color.red(themeColor) > 200 && Color.green(themeColor) > 200 && Color.blue(themeColor) > 200) {
            textColor = Color.BLACK;
            secondaryColor = Color.rgb(Color.red(themeColor) - 105, Color.green(themeColor) - 105, Color.blue(themeColor) - 105);
        } else {
            textColor = Color.WHITE;
            secondaryColor = themeColor;
        }
        barColor = themeColor;
        // A very dark theme, all channels below 50, would make bars hard to see, so each channel
        // is raised by 55. For (10, 20, 30) the bars become (65, 75, 85). The raised values stay
        // within 0 to 255 because every channel starts below 50.
        if (Color.red(themeColor) < 50 && Color.green(themeColor) < 50 && Color.blue(themeColor) < 50) {
            barColor = Color.rgb(Color.red(themeColor) + 55, Color.green(themeColor) + 55, Color.blue(themeColor) + 55);
        }

        // Roboto Light font file name: Roboto-Light.ttf
        robotoTypeface = Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf");

        // Get device resolution and set current configuration if no resolution exists
        if (AppSettings.artResolution == 0 || AppSettings.screenSize == 0) {
            // Runs only when either stored value is zero, so the display is measured once and its
            // width and height are handed to setScreenSize.
            MetricsHelper deviceResolution = new MetricsHelper();
            DisplayMetrics metrics = deviceResolution.getDisplayMetrics(context,activity);
            AppSettings.setScreenSize(metrics.widthPixels, metrics.heightPixels);
        }

		overlayView = new OverlayView(this);

        // Scale factor relative to the reference resolution of the selected mode
		if (ISenseMusicActivity.preferences.getBoolean(AppSettings.KEY_STU_MODE,false)) {
            // Both branches set layoutMode to 2, so every "layoutMode != 0" block below runs and
            // every size is scaled.
            layoutMode = 2;
            // STU mode measures against 480. With a screenSize of 720, scale is 1.5, so artSize
            // becomes 384.
            scale = AppSettings.screenSize / 480.0f;
        } else {
            // Only the non-STU path lets the user's rotation setting decide orientation.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		    layoutMode = 2;
            // Measures against 800. With a screenSize of 720, scale is 0.9, so artSize becomes
            // (int) 230.4, which is 230.
            scale = AppSettings.screenSize / 800.0f;
        }


        // Default layout properties
        artSize = 256;
        smallMargin = 4;
        edgePadding = 10;

        if (layoutMode != 0) {
            // Scale initial values according to device resolution, when scaling is used
            artSize = (int) (artSize * scale);
            smallMargin = (int) (smallMargin * scale);
            edgePadding = (int) (edgePadding * scale);

            // layoutWidth, iconSize, textHeight, barLength, barCount, gapSmall and bottomGap are
            // field initialisers declared further down. Java assigns them before onCreate runs, so
            // here they still hold 280, 42, 38, 30, 50, 2 and 8.
            layoutWidth = (int) (layoutWidth * scale);

            iconSize = (int) (iconSize * scale);

            textHeight = (int) (textHeight * scale);
            barLength = (int) (barLength * scale);
            // The bar count is scaled too, so a larger screen gets more bars rather than wider
            // ones. At scale 1.5 there are 75 bars.
            barCount = (int) (barCount * scale);

            gapSmall = (int) (gapSmall * scale);
            bottomGap = (int) (bottomGap * scale);
        }

		// Example: at scale 1.5, layoutWidth is 420, so thirdWidth is 140 and hiddenOffset is
		// -140.
		thirdWidth = layoutWidth / 3;
		hiddenOffset = -thirdWidth;

		// No image scaling used in decode bitmaps.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Without this, decodeResource would resize each bitmap for screen density. Keeping raw
		// pixel sizes means scale is the only factor applied to them.
		opts.inScaled = false;

		Bitmap bmp = BitmapFactory.decodeResource(resources,
				R.drawable.statusbarlock, opts);
		statusBarBitmap = bmp;
        if (layoutMode != 0) {
            // Each bitmap follows the same pattern: decode it, then replace it with a copy scaled
            // by scale. The (int) casts truncate, so a 33 px edge at 1.5 becomes 49, not 50.
            statusBarBitmap = Bitmap.createScaledBitmap(bmp,(int) (bmp.getWidth() * scale),
                    (int) (bmp.getHeight() * scale), true);
        }

        // Decode bitmap
		bmp = BitmapFactory.decodeResource(resources, R.drawable.lockround,
				opts);
		lockRoundBitmap = bmp;

        // Scale image when scaling is used
        if (layoutMode != 0) {
            lockRoundBitmap = Bitmap.createScaledBitmap(bmp,(int) (bmp.getWidth() * scale),
                    (int) (bmp.getHeight() * scale), true);
        }

		bmp = BitmapFactory.decodeResource(resources, R.drawable.lockthumb,
				opts);
		lockThumbBitmap = bmp;
        if (layoutMode != 0) {
            lockThumbBitmap = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
                    (int) (bmp.getHeight() * scale), true);
        }

		bmp = BitmapFactory.decodeResource(resources, R.drawable.lockthumbh,
				opts);
		lockThumbHighBitmap = bmp;
        if (layoutMode != 0) {
            lockThumbHighBitmap = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
                    (int) (bmp.getHeight() * scale), true);
        }

		bmp = BitmapFactory.decodeResource(resources, R.drawable.batteryl,
				opts);
		batteryLeftBitmap = bmp;
        if (layoutMode != 0) {
            batteryLeftBitmap = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
                    (int) (bmp.getHeight() * scale), true);
        }

		bmp = BitmapFactory.decodeResource(resources, R.drawable.batteryr,
				opts);
		batteryRightBitmap = bmp;
        if (layoutMode != 0) {
            batteryRightBitmap = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
                    (int) (bmp.getHeight() * scale), true);
        }

		bmp = BitmapFactory.decodeResource(resources, R.drawable.lockwingrad,
				opts);
        if (layoutMode != 0) {
            // The scaled copy replaces bmp before it is wrapped, so the drawable and every size
            // read from it use scaled pixels.
            bmp = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
                    (int) (bmp.getHeight() * scale), true);
        }
		lockWingDrawable = new BitmapDrawable(bmp);
		// Repeating along X lets a narrow strip fill the full width of the progress panel and
		// bottom bar, while its height stays the bitmap's height.
		lockWingDrawable.setTileModeX(Shader.TileMode.REPEAT);

		// Get middle battery level image
		bmp = BitmapFactory.decodeResource(resources, R.drawable.batterym,
				opts);
        if (layoutMode != 0) {
            bmp = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
                    (int) (bmp.getHeight() * scale), true);
        }
		batteryDrawable = new BitmapDrawable(bmp);
		// The battery middle strip repeats horizontally in the same way.
		batteryDrawable.setTileModeX(Shader.TileMode.REPEAT);

		bmp = BitmapFactory.decodeResource(resources, R.drawable.widgetboxtop,
				opts);
		widgetTopBitmap = bmp;
        if (layoutMode != 0) {
            widgetTopBitmap = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
                    (int) (bmp.getHeight() * scale), true);
        }

		bmp = BitmapFactory.decodeResource(resources,
				R.drawable.widgetboxbottom, opts);
		widgetBottomBitmap = bmp;
        if (layoutMode != 0) {
            widgetBottomBitmap = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
                    (int) (bmp.getHeight() * scale), true);
        }

		bmp = BitmapFactory.decodeResource(resources, R.drawable.wbvolume,
				opts);
		volumeBitmap = bmp;
        if (layoutMode != 0) {
            volumeBitmap = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
                    (int) (bmp.getHeight() * scale), true);
        }

		bmp = BitmapFactory.decodeResource(resources, R.drawable.wbvolumeh,
				opts);
		volumeHighBitmap = bmp;
        if (layoutMode != 0) {
            volumeHighBitmap = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
                    (int) (bmp.getHeight() * scale), true);
        }

		bmp = BitmapFactory.decodeResource(resources, R.drawable.wbpause, opts);
		pauseBitmap = bmp;
        if (layoutMode != 0) {
            pauseBitmap = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
                    (int) (bmp.getHeight() * scale), true);
        }
		
		bmp = BitmapFactory.decodeResource(resources, R.drawable.wbpauseh, opts);
		pauseHighBitmap = bmp;
        if (layoutMode != 0) {
            pauseHighBitmap = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
                    (int) (bmp.getHeight() * scale), true);
        }

		bmp = BitmapFactory.decodeResource(resources, R.drawable.wbplay, opts);
		playBitmap = bmp;
        if (layoutMode != 0) {
            playBitmap = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
                    (int) (bmp.getHeight() * scale), true);
        }
		
		bmp = BitmapFactory.decodeResource(resources, R.drawable.wbplayh, opts);
		playHighBitmap = bmp;
        if (layoutMode != 0) {
            playHighBitmap = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
                    (int) (bmp.getHeight() * scale), true);
        }

		bmp = BitmapFactory.decodeResource(resources, R.drawable.wbnext, opts);
		nextBitmap = bmp;
        if (layoutMode != 0) {
            nextBitmap = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
                    (int) (bmp.getHeight() * scale), true);
        }
		
		bmp = BitmapFactory.decodeResource(resources, R.drawable.wbnexth, opts);
		nextHighBitmap = bmp;
        if (layoutMode != 0) {
            nextHighBitmap = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
                    (int) (bmp.getHeight() * scale), true);
        }

		bmp = BitmapFactory.decodeResource(resources, R.drawable.wbprev, opts);
		prevBitmap = bmp;
        if (layoutMode != 0) {
            prevBitmap = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
                    (int) (bmp.getHeight() * scale), true);
        }

		bmp = BitmapFactory.decodeResource(resources, R.drawable.wbprevh, opts);
		prevHighBitmap = bmp;
        if (layoutMode != 0) {
            prevHighBitmap = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
                    (int) (bmp.getHeight() * scale), true);
        }

        // Progress seekBar size, text size and margins
        progressHeight = (int) (lockWingDrawable.getMinimumHeight() * 0.05);
        progressMargin = (int) (lockWingDrawable.getMinimumHeight() * 0.08);
        titleTextSize = (int) (lockWingDrawable.getMinimumHeight() * 0.8);



		// The name albumPanel stands as written; it actually holds the slider's round, centre and
		// thumb images and sits inside bottomBar.
		albumPanel = new RelativeLayout(context);
		progressPanel = new RelativeLayout(context);
		controlsPanel = new RelativeLayout(context);
		spareLayout = new RelativeLayout(context);
		// Relative layout A (top bar)
		topBar = new RelativeLayout(context);
		bottomBar = new LinearLayout(context);
		footerLayout = new LinearLayout(context);
		extraLayout = new LinearLayout(context);
		auxLayout = new LinearLayout(context);

		titleText = new TextView(context);
		artistText = new TextView(context);
		centerText = new TextView(context);
        secondaryText = new TextView(context);
		spareText = new TextView(context);

		statusBarImage = new ImageView(context);
		lockRoundImage = new ImageView(context);
		lockThumbImage = new ImageView(context);
		lockCenterImage = new ImageView(context);
		widgetTopImage = new ImageView(context);
		albumArtImage = new ImageView(context);
		widgetBottomImage = new ImageView(context);
		volumeImage = new ImageView(context);
		pauseImage = new ImageView(context);
		playImage = new ImageView(context);
		nextImage = new ImageView(context);
		prevImage = new ImageView(context);
		hiddenImageA = new ImageView(context);
		hiddenImageB = new ImageView(context);

		// With adjustViewBounds, each image view keeps its bitmap's aspect ratio when its bounds
		// are constrained.
		statusBarImage.setAdjustViewBounds(true);
		lockRoundImage.setAdjustViewBounds(true);
		lockThumbImage.setAdjustViewBounds(true);
		lockCenterImage.setAdjustViewBounds(true);
		hiddenImageA.setAdjustViewBounds(true);
		hiddenImageB.setAdjustViewBounds(true);
		widgetTopImage.setAdjustViewBounds(true);
		widgetBottomImage.setAdjustViewBounds(true);
		volumeImage.setAdjustViewBounds(true);
		pauseImage.setAdjustViewBounds(true);
		playImage.setAdjustViewBounds(true);
		nextImage.setAdjustViewBounds(true);
		prevImage.setAdjustViewBounds(true);
		albumArtImage.setAdjustViewBounds(true);

		// Animations for album art
		entryAnim = new AnimationSet(true);

		// Read once at creation; a change to the system 12/24-hour setting is not seen until the
		// activity is recreated.
		is24Hour = DateFormat.is24HourFormat(context);

		// The pivots are absolute pixels at artSize / 2, which is the centre of the square art
		// view, so the art shrinks from double size and spins 180 degrees about its own middle.
		ScaleAnimation scaleA = new ScaleAnimation(2f, 1f, 2f, 1f, artSize / 2,
				artSize / 2);
		RotateAnimation rotateA = new RotateAnimation(180f, 0f, artSize / 2,
				artSize / 2);

        // The art starts two art-sizes above its place and ends half a widget-bottom height above
        // it. Example: with artSize 384, it starts at -768 px.
        TranslateAnimation translateUp = new TranslateAnimation(0,0,-artSize * 2,
                (int) (-widgetBottomBitmap.getHeight() * 0.5));
		AlphaAnimation fadeInA = new AlphaAnimation(0f, 1f);

		scaleA.setDuration(1500);
		fadeInA.setDuration(1500);
		rotateA.setDuration(1500);
		translateUp.setDuration(1500);

		// All four parts share the 1500 ms timing, so fade, shrink, spin and drop finish together.
		entryAnim.setDuration(1500);
		entryAnim.addAnimation(fadeInA);
		entryAnim.addAnimation(scaleA);
		entryAnim.addAnimation(rotateA);
		entryAnim.addAnimation(translateUp);

		// With a 200 px widget bottom, slideIn moves from -100 to +30 px; settle goes +30 to 0,
		// slideOut +30 to -100, and bounce 0 to +30. Each takes 300 ms.
		slideInAnim = new TranslateAnimation(0, 0,
                (int) (-widgetBottomBitmap.getHeight() * 0.5),
                (int) (widgetBottomBitmap.getHeight() * 0.15));
		slideInAnim.setDuration(300);

		settleAnim = new TranslateAnimation(0, 0,
                (int) (widgetBottomBitmap.getHeight() * 0.15), 0);
		settleAnim.setDuration(300);

		slideOutAnim = new TranslateAnimation(0, 0,
                (int) (widgetBottomBitmap.getHeight() * 0.15),
                (int) (-widgetBottomBitmap.getHeight() * 0.5));
		slideOutAnim.setDuration(300);

        // Art is moved down
        bounceAnim = new TranslateAnimation(0, 0,
                0, (int) (widgetBottomBitmap.getHeight() * 0.15));
        bounceAnim.setDuration(300);

		exitAnim = new AnimationSet(true);
		AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
		fadeOut.setDuration(500);

        TranslateAnimation translateOut = new TranslateAnimation(0, 0,
                (int) (-widgetBottomBitmap.getHeight() * 0.5),
                -widgetBottomBitmap.getHeight());
		fadeOut.setDuration(500);

		exitAnim.addAnimation(fadeOut);
		exitAnim.addAnimation(translateOut);
		// A duration set on an AnimationSet is pushed to its child animations when the set is
		// initialised, so this 400 ms is the timing the fade and move actually use.
		exitAnim.setDuration(400);

		// Each listener gets this activity, so the follow-up step after any animation is decided
		// inside those listener classes.
		entryAnim.setAnimationListener(new EntryAnimationListener(this));
		slideInAnim.setAnimationListener(new SlideInAnimationListener(this));
		settleAnim.setAnimationListener(new SettleAnimationListener(this));
		bounceAnim.setAnimationListener(new BounceAnimationListener(this));
		slideOutAnim.setAnimationListener(new SlideOutAnimationListener(this));
		exitAnim.setAnimationListener(new ExitAnimationListener(this));

		seekBar = new SeekBar(context);
		
		LinearLayout.LayoutParams sbLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		bottomHeight = lockWingDrawable.getMinimumHeight();
		// Example: a 100 px wing height gives a 20 px gap, which is used twice in the widget's
		// bottom margin.
		smallGap = (int) (bottomHeight * 0.20);


		// ************* Top action bar ************* //
		RelativeLayout.LayoutParams actionBarParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, statusBarBitmap.getHeight());
		actionBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		statusBarImage.setImageBitmap(statusBarBitmap);

		titleText.setTextColor(Color.WHITE);
		titleText.setSingleLine();
		titleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		titleText.setHorizontalFadingEdgeEnabled(true);
		// A fade length equal to the bar height softens the cut-off end of long single-line
		// titles.
		titleText.setFadingEdgeLength(statusBarBitmap.getHeight());
		artistText.setTextColor(Color.WHITE);
		artistText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		artistText.setSingleLine();
		
		// The top bar is semi-transparent black, so whatever lies beneath shows through.
		topBar.setBackgroundColor(Color.parseColor("#CC000000"));

		// Status bar item layout
		RelativeLayout.LayoutParams titleStatusParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		actionBarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // Artist is placed at the right side of the status bar
		RelativeLayout.LayoutParams systemStatusParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
		systemStatusParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // Status bar image and artist text have an ID
		statusBarImage.setId(5);
		artistText.setId(6);

        // Title text aligned between status bar image and artist text
        RelativeLayout.LayoutParams centerStatusParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
		// Placed between the status image and the artist text, the title gets whatever width
		// remains and fades at its edge.
		centerStatusParams.addRule(RelativeLayout.RIGHT_OF, statusBarImage.getId());
		centerStatusParams.addRule(RelativeLayout.LEFT_OF, artistText.getId());

		topBar.addView(statusBarImage, titleStatusParams);
		topBar.addView(titleText, centerStatusParams);
		topBar.addView(artistText, systemStatusParams);

        // ************** Progress panel ************** //
        progressPanel.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
                lockWingDrawable.getMinimumHeight());
		// The top margin equal to the status bar height places the progress panel directly under
		// the top bar.
		progressParams.topMargin = statusBarBitmap.getHeight();
		progressParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        progressPanel.setBackgroundDrawable(lockWingDrawable);

        // Centered in the middle of the progress panel
        centerText.setTextColor(Color.WHITE);
        // ID 1 anchors secondaryText to the right of this text.
        centerText.setId(1);

        secondaryText.setTextColor(Color.WHITE);

		// Centered text shown in progress panel
		RelativeLayout.LayoutParams centeredTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		centeredTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Secondary text aligned at the right of centered text
        RelativeLayout.LayoutParams secondaryParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        secondaryParams.addRule(RelativeLayout.RIGHT_OF,centerText.getId());
        secondaryParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // Seek bar drawables
        seekBar.setProgressDrawable(resources
                .getDrawable(R.drawable.isenseseek));
        // The blank thumb leaves only the progress track visible.
        seekBar.setThumb(resources.getDrawable(R.drawable.blankthumb));
        RelativeLayout.LayoutParams seekBarParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, progressHeight);
        // Example: with an 8 px margin, the bar is inset 8 px on each side and sits 4 px above the
        // panel's bottom edge.
        seekBarParams.leftMargin = progressMargin;
        seekBarParams.rightMargin = progressMargin;
        seekBarParams.bottomMargin = progressMargin / 2;
        seekBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The size is given in raw pixels, so the global textScale multiplies a size that is
        // already derived from the scaled bitmap, e.g. 80 * 1.0 = 80 px.
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleTextSize * AppSettings.textScale);

		progressPanel.addView(centerText,centeredTextParams);
        progressPanel.addView(secondaryText,secondaryParams);
		progressPanel.addView(seekBar,seekBarParams);

		// ****************** Bottom bar ******************//
		bottomBar.setGravity(Gravity.CENTER);
        bottomBar.setBackgroundColor(Color.parseColor("#99000000"));

		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
                lockWingDrawable.getMinimumHeight());
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// The slider container takes exactly the round bitmap's size, and bottomBar centres it.
		LinearLayout.LayoutParams albumPanelParams = new LinearLayout.LayoutParams(lockRoundBitmap.getWidth(),
                lockRoundBitmap.getHeight());
		bottomBar.addView(albumPanel,albumPanelParams);

		lockRoundImage.setImageBitmap(lockRoundBitmap);
		lockThumbImage.setImageBitmap(lockThumbBitmap);

        // Lock round bitmap is left-aligned relative to parent
		RelativeLayout.LayoutParams lockRoundParams = new RelativeLayout.LayoutParams(
				lockRoundBitmap.getWidth(), lockRoundBitmap.getHeight());
		lockRoundParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // Lock thumb bitmap should be left-aligned relative to parent
		lockThumbParams = new RelativeLayout.LayoutParams(
				lockThumbBitmap.getWidth(), lockThumbBitmap.getHeight());
		// Unlike the other params, these are kept in a field, so the thumb's placement can be
		// changed after onCreate.
		lockThumbParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // Center the lock image inside its parent
		RelativeLayout.LayoutParams lockCenterParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lockCenterParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Left padding of the thumb width minus two edge paddings
        lockCenterImage.setPadding(lockThumbBitmap.getWidth() - edgePadding - edgePadding,0,0,0);

		albumPanel.addView(lockRoundImage,lockRoundParams);
		albumPanel.addView(lockCenterImage,lockCenterParams);
		// The thumb is added last, so RelativeLayout draws it on top of the round and centre
		// images.
		albumPanel.addView(lockThumbImage,lockThumbParams);

        // ***************** Footer *************** //
        RelativeLayout.LayoutParams clockParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        clockParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The footer sits directly above the bottom bar because its bottom margin equals the bar's
        // height.
        clockParams.bottomMargin = lockWingDrawable.getMinimumHeight();


		// ***************** Visualizer ***************** //

		barContainer = new LinearLayout(context);
		barViews = new LinearLayout[barCount];
		barParams = new LinearLayout.LayoutParams[barCount];
		barHeights = new int[barCount];

		// barIndex is a field, so after this loop it holds barCount.
		for (barIndex = 0; barIndex < barCount; barIndex++) {
			barViews[barIndex] = new LinearLayout(this);
			barViews[barIndex].setBackgroundColor(barColor);
			// Each bar is 2 px wide with 1 px on each side, taking 4 px in total. 50 bars need 200
			// px, and 75 bars at scale 1.5 need 300 px. Each bar starts barLength tall, pushed
			// down by a top margin of the same size.
			barParams[barIndex] = new LinearLayout.LayoutParams(2, barLength);
			barParams[barIndex].leftMargin = 1;
			barParams[barIndex].rightMargin = 1;
			barParams[barIndex].topMargin = barLength;
			barContainer.addView(barViews[barIndex], barParams[barIndex]);

			// barHeights mirrors each bar's current height and starts at barLength.
			barHeights[barIndex] = barLength;
		}

        // Default 8px margin
        int buttonMargin = 8;

        if (layoutMode != 0) {
            // Example: at scale 1.5, the buttons sit 12 px in from the widget's edges.
            buttonMargin = (int) (8 * scale);
            int rulerWidth = (int) (340 * scale);
        }

		widgetTopImage.setImageBitmap(widgetTopBitmap);
		widgetBottomImage.setImageBitmap(widgetBottomBitmap);
		widgetBottomImage.setId(2);
		volumeImage.setImageBitmap(volumeBitmap);
		volumeImage.setId(3);
		pauseImage.setImageBitmap(pauseBitmap);
		playImage.setImageBitmap(playBitmap);
		nextImage.setImageBitmap(nextBitmap);
		nextImage.setId(4);
		prevImage.setImageBitmap(prevBitmap);

		// **************** Widget panel ************* //
		RelativeLayout.LayoutParams controlPanelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		controlPanelParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Widget top layout params
		RelativeLayout.LayoutParams widgetTopParams = new RelativeLayout.LayoutParams(
				widgetTopBitmap.getWidth(), widgetTopBitmap.getHeight());
		widgetTopParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		widgetTopParams.addRule(RelativeLayout.ABOVE, widgetBottomImage.getId());

		// Album art layout params
		RelativeLayout.LayoutParams artParams = new RelativeLayout.LayoutParams(
				artSize, artSize);
		artParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		artParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// Widget bottom layout params
		RelativeLayout.LayoutParams widgetBottomParams = new RelativeLayout.LayoutParams(
				widgetBottomBitmap.getWidth(), widgetBottomBitmap.getHeight());
		widgetBottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		widgetBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Stacks the widget above the bottom bar, a gap, the battery row and another gap. Example:
        // 100 + 20 + 30 + 20 = 170 px.
        widgetBottomParams.bottomMargin = bottomHeight + smallGap
                                          + batteryLeftBitmap.getHeight() + smallGap;
        // The art sits half a widget-bottom higher than the widget itself. With a 200 px bitmap,
        // 170 + 100 = 270 px.
        artParams.bottomMargin = widgetBottomParams.bottomMargin
                                 + (widgetBottomBitmap.getHeight() / 2);

		// Volume layout param
        RelativeLayout.LayoutParams volumeParams = new RelativeLayout.LayoutParams(
				volumeBitmap.getWidth(), volumeBitmap.getHeight());
		volumeParams.addRule(RelativeLayout.ALIGN_BOTTOM, widgetBottomImage.getId());
		volumeParams.addRule(RelativeLayout.ALIGN_LEFT, widgetBottomImage.getId());
		volumeParams.leftMargin = buttonMargin;

		// Pause layout params
		RelativeLayout.LayoutParams pauseParams = new RelativeLayout.LayoutParams(
				volumeBitmap.getWidth(), volumeBitmap.getHeight());
		// Pause and play share one slot right of volume; updateTrackInfo keeps exactly one of them
		// visible, so they never overlap on screen.
		pauseParams.addRule(RelativeLayout.ALIGN_BOTTOM, widgetBottomImage.getId());
		pauseParams.addRule(RelativeLayout.RIGHT_OF, volumeImage.getId());

		// Play layout params
		RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(
				volumeBitmap.getWidth(), volumeBitmap.getHeight());
		playParams.addRule(RelativeLayout.ALIGN_BOTTOM, widgetBottomImage.getId());
		playParams.addRule(RelativeLayout.RIGHT_OF, volumeImage.getId());

		// Next layout params
		RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(
				volumeBitmap.getWidth(), volumeBitmap.getHeight());
		nextParams.addRule(RelativeLayout.ALIGN_BOTTOM, widgetBottomImage.getId());
		// Next is pinned to the widget's right edge, and prev is placed to its left through ID 4.
		nextParams.addRule(RelativeLayout.ALIGN_RIGHT, widgetBottomImage.getId());
        nextParams.rightMargin = buttonMargin;

		// Last params (prev)
		RelativeLayout.LayoutParams prevParams = new RelativeLayout.LayoutParams(
				volumeBitmap.getWidth(), volumeBitmap.getHeight());
		prevParams.addRule(RelativeLayout.ALIGN_BOTTOM, widgetBottomImage.getId());
		prevParams.addRule(RelativeLayout.LEFT_OF, nextImage.getId());

		// Visualizer params
		RelativeLayout.LayoutParams visualizerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,barLength);
		// The visualizer's bottom lines up with the widget bottom, raised by bottomGap.
		visualizerParams.addRule(RelativeLayout.ALIGN_BOTTOM,widgetBottomImage.getId());
		visualizerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        visualizerParams.bottomMargin = bottomGap;


		// ****************** Add views into controlsPanel (widget) ***************** //
		controlsPanel.addView(albumArtImage, artParams);
		controlsPanel.addView(widgetBottomImage, widgetBottomParams);
		controlsPanel.addView(widgetTopImage, widgetTopParams);
		// bringToFront moves a child to the end of the drawing order. After both calls, the order
		// is top piece, art, bottom piece, so the art draws over the top piece and under the
		// bottom one. The buttons and bars added next draw above all three.
		albumArtImage.bringToFront();
		widgetBottomImage.bringToFront();
		controlsPanel.addView(volumeImage, volumeParams);
		controlsPanel.addView(playImage, playParams);
		controlsPanel.addView(pauseImage, pauseParams);
		controlsPanel.addView(nextImage, nextParams);
		controlsPanel.addView(prevImage, prevParams);
		controlsPanel.addView(barContainer, visualizerParams);

		// ****************** Add the views ****************** //

		// Status bar
		rootLayout.addView(topBar, actionBarParams);

		// Progress panel
		rootLayout.addView(progressPanel, progressParams);

		rootLayout.addView(bottomBar, bottomParams);
		rootLayout.addView(footerLayout, clockParams);
		rootLayout.addView(controlsPanel, controlPanelParams);

		// The overlay is added last, so it draws above every other panel.
		rootLayout.addView(overlayView);

        bindTouchListeners();

	}

	/**
	 * Reloads the player's art and starts the bounce on the art view. Any exception is swallowed,
	 * leaving whatever fields were assigned before it.
	 */
	public void loadAlbumArt() {
		try {
			albumBitmap = iSenseMusic.player.getAlbumArt(true);
			// Only a stored resolution of 128 gives 128x128; every other value, including 0, gives
			// 256x256.
			if (AppSettings.artResolution == 128) {
				albumBitmap = Bitmap.createScaledBitmap(albumBitmap, 128, 128,
						true);
			} else {
				albumBitmap = Bitmap.createScaledBitmap(albumBitmap, 256, 256,
						true);
			}
			albumDrawable = new BitmapDrawable(albumBitmap);
			
			// Cleared on every load, so the art is treated as not ready until other code sets it
			// again.
			albumReady = false;
			
			// Start the art animation only when no other animation is running, or on the first run
			if (entryAnim.hasEnded() && slideInAnim.hasEnded()
					&& settleAnim.hasEnded() 
					&& bounceAnim.hasEnded() && slideOutAnim.hasEnded()
					&& exitAnim.hasEnded() || firstRun) {
				// Because && binds tighter than ||, firstRun alone is enough to start the bounce.
				// Otherwise all six animations must report ended, so a new track never interrupts
				// a running one.
				albumArtImage.startAnimation(bounceAnim);
				firstRun = false;
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Every listener receives this activity and drives the screen through its fields.
	 */
	private void bindTouchListeners() {
        volumeImage.setOnTouchListener(new VolumeTouchListener(this));

        pauseImage.setOnTouchListener(new PauseTouchListener(this));

        playImage.setOnTouchListener(new PlayTouchListener(this));

        nextImage.setOnTouchListener(new NextTouchListener(this));

        prevImage.setOnTouchListener(new PrevTouchListener(this));

        lockThumbImage.setOnTouchListener(new ThumbTouchListener(this));

        progressPanel.setOnTouchListener(new PanelTouchListener(this));

        seekBar.setOnTouchListener(new SeekTouchListener(this));

        albumArtImage.setOnTouchListener(new AlbumTouchListener(this));
	}
	

	/**
	 * firstRun lets the very first loadAlbumArt start the bounce without waiting for the animation
	 * checks.
	 */
	boolean firstRun = true, spareFlagD = true, spareFlagE = false;
	
	/**
	 * Syncs the play/pause button and the title line with the player. Any exception is swallowed,
	 * leaving the views as they were.
	 */
	public void updateTrackInfo() {
		try {
			// Display pause button if play is on
			if (iSenseMusic.playback.isPlaying()) {
				pauseImage.setVisibility(View.VISIBLE);
				playImage.setVisibility(View.GONE);
			} else {
				pauseImage.setVisibility(View.GONE);
				playImage.setVisibility(View.VISIBLE);
			}
			
			// Example: title "Song", artist "A" and album "B" give "Song(A - B)", with no space
			// before the bracket.
			titleText.setText(iSenseMusic.player.title + "("
					+ iSenseMusic.player.artist + " - "
					+ iSenseMusic.player.album + ")");
		} catch (Exception e) {

		}
	}

	// Battery receiver
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

	// Media receiver: receives notifications related to playback
	private BroadcastReceiver mediaReceiver = new MediaReceiver(this);


	/**
	 * Field initialisers run before onCreate, which then scales these defaults.
	 */
	int barCount = 50, barLength = 30;

	// Default 2px gap between visualizer bars
	int gapSmall = 2, bottomGap = 8;

	boolean spareFlagC = false;

	// Album art overlay
	boolean albumReady = false;


	/**
	 * The reference width that onCreate scales and divides into thirds.
	 */
	int layoutWidth = 280;
	int thirdWidth;
	/**
	 * Stays 0 until onCreate sets it to minus thirdWidth.
	 */
	int hiddenOffset = 0;

	/**
	 * clockTask and statusTask are posted in onResume, and onPause removes all three tasks from
	 * the handler.
	 */
	Runnable clockTask = new ClockTask(this);

	boolean spareFlagF = true, spareFlagG = false, spareFlagH = false;

	Runnable refreshTask = new RefreshTask(this);

    /**
     * Both are scaled in onCreate along with the other layout sizes.
     */
    int iconSize = 42, textHeight = 38;

	Runnable statusTask = new StatusTask(this);

    @Override
    public void onAttachedToWindow() {
        // This flag lets the activity's window be shown over the system keyguard.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        super.onAttachedToWindow();
        // Posts the timeout task five seconds after the window is attached.
        handler.postDelayed(new AttachTimeoutTask(this),5000);
    }
	 

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Starts true, so any key this method keeps for itself is reported as handled.
		boolean returnValue = true;

		// While the overlay is showing, any key event only hides it and is consumed.
		if (overlayView.getVisibility() == View.VISIBLE) {
			overlayView.hide();
		} else {
			switch (event.getKeyCode()) {
			// Home, search, menu and back are swallowed so they cannot leave the lock screen; only
			// other keys reach normal dispatch.
			case KeyEvent.KEYCODE_HOME:
				break;
			case KeyEvent.KEYCODE_SEARCH:
				break;
			case KeyEvent.KEYCODE_MENU:
				break;
			case KeyEvent.KEYCODE_BACK:
				break;
			default:
				returnValue = super.dispatchKeyEvent(event);
				break;
			}
		}

		return returnValue;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The saved angle goes back to 0 whenever the configuration changes, such as on rotation.
		lastAngle = 0;
		super.onConfigurationChanged(newConfig);
	}

    @Override
    protected void onPause() {
        // Guards both links, since either the player or its remote client may be null here;
        // register is then called with null as its second argument.
        if (iSenseMusic.player != null && iSenseMusic.player.remoteClient != null) {
            iSenseMusic.player.remoteClient.register(iSenseMusic.player, null);
        }

        // These receivers are registered in onResume, so the pairing must stay balanced;
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(mediaReceiver);

        // Stop all runnable objects
        handler.removeCallbacks(clockTask);
        // Removing the tasks stops their repeated posts while the screen is paused.
        handler.removeCallbacks(refreshTask);
        handler.removeCallbacks(statusTask);

        super.onPause();
    }

    /*
        Register the receivers and start the periodic tasks
     */
    @Override
    protected void onResume() {

        // Battery level, low and okay actions feed one receiver.
        IntentFilter batteryFilter = new IntentFilter();

        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
        batteryFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registration.
        registerReceiver(batteryReceiver, batteryFilter);

        // Register media receiver for handling notifications
        IntentFilter mediaFilter = new IntentFilter();
        // Track and state change actions come from PlaybackActions.
        mediaFilter.addAction(PlaybackActions.ACTION_TRACK_CHANGED);
        mediaFilter.addAction(PlaybackActions.ACTION_STATE_CHANGED);
        registerReceiver(mediaReceiver, mediaFilter);

        // Both tasks run once right away on the UI thread; any repetition is handled inside the
        // tasks.
        handler.post(clockTask);

        handler.post(statusTask);

        // Clearing the image first keeps the previous track's art from showing before the new art
        // arrives.
        albumArtImage.setImageBitmap(null);

        loadAlbumArt();

        // Runs after the receivers are registered, so a change arriving during resume is still
        // delivered.
        updateTrackInfo();

        super.onResume();
    }

	@Override
	protected void onDestroy() {
		// Cleared before teardown, so outside code no longer reaches this destroyed activity.
		instance = null;

        PlaybackActions stopService = new PlaybackActions();
        // Passes true to PlaybackActions.update along with this context when the screen is
        // destroyed.
        stopService.update(context,true);

		super.onDestroy();
	}
}
