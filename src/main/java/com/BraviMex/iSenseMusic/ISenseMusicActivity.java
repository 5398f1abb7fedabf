package com.BraviMex.iSenseMusic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The main screen: the cover flow drawn by MusicLibrary on a GL view, its labels and position
 * indicator, the playback controls, and the start of the playback service. Views are built in
 * code.
 */
public class ISenseMusicActivity extends Activity {

	public static ISenseMusicActivity instance;
	public static Activity activity;
	public static Context appContext;
	public static Resources appResources;
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor prefsEditor;
	/* Tamper marks, opened by ClassScanner */
	public static SharedPreferences dataPrefs;
	public static CoverFlowView glView;
	public static TextView statusText;
	public static SeekBar seekBar;
	/* flagF: the screen is paused; busy: the centre cover is opened; the rest follow the touches */
	public static boolean flagF = false, busy = false, listScrolled = false, dragging = false, editingPlaylist = false;
	public static int bottomPadding = 0;

	MusicLibrary renderer;
	TextView categoryText, pageCounterText, itemInfoText;
	View trackBar, layoutAO, loadingSpinner;
	FrameLayout.LayoutParams indicatorParams;
	Animation fadeAnimation;
	PositionScrollListView listView;
	PlaylistAdapter bitmapHolderER;
	RatingBar ratingBar;
	Button playButton, shuffleButton, repeatButton;
	int overlayMargin, overlayBarWidth, headerHeight, rowHeight, touchMarkColor;
	float touchMarkSize, dimAlpha;
	boolean browsing, disableFastScrollAnim, playSongNowPlaying, scrollBackNowPlaying, trackRestarted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		activity = this;
		appContext = getApplicationContext();
		appResources = getResources();
		DisplayConfig.ensurePreferences(this);
		DisplayConfig.contentResolver = getContentResolver();
		DisplayConfig.applySkinPreferences(this);
		DisplayMetrics dm = new DisplayDpiHelper().getMetrics(this, this);
		DisplayConfig.setScreenSize(dm.widthPixels, dm.heightPixels);
		if (QuadSprite.vertexBuffer == null) {
			QuadSprite.initBuffers();
		}

		// Settings stored by SettingsActivity and the cover flow
		QuadSprite.currentMode = prefs.getString(DisplayConfig.selectTypeKey, getString(R.string.AlbumsByName));
		DisplayConfig.widgetFlagL = prefs.getBoolean(DisplayConfig.useMusicFoldersKey, false);
		DisplayConfig.dimRatio = prefs.getFloat(DisplayConfig.fontHeightRatioKey, DisplayConfig.dimRatio);
		MusicLibrary.showTouchMarks = prefs.getBoolean(DisplayConfig.showTouchesKey, true);
		MusicLibrary.showBackground = prefs.getBoolean(DisplayConfig.showDimLightKey, false);
		MusicLibrary.forceLoad = prefs.getBoolean(DisplayConfig.scrollThumbKey, false);
		MusicLibrary.cacheEnabled = prefs.getBoolean(DisplayConfig.useRandomArtKey, true);
		touchMarkColor = prefs.getInt(DisplayConfig.touchColorKey, Color.WHITE);
		dimAlpha = prefs.getFloat(DisplayConfig.touchAlphaKey, DisplayConfig.dimAlpha);
		playSongNowPlaying = prefs.getBoolean(DisplayConfig.playSongNowPlayingKey, false);
		scrollBackNowPlaying = prefs.getBoolean(DisplayConfig.scrollBackNowPlayingKey, true);
		disableFastScrollAnim = prefs.getBoolean(DisplayConfig.disableFastScrollAnimKey, false);
		if (prefs.getBoolean(DisplayConfig.fullScreenKey, false)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (!prefs.contains(DisplayConfig.createdKey)) {
			prefsEditor.putBoolean(DisplayConfig.createdKey, true);
			prefsEditor.commit();
		}

		renderer = new MusicLibrary();
		renderer.maxLoadQueue = prefs.getInt(DisplayConfig.maxThumbLoadCountKey, renderer.maxLoadQueue);
		buildViews();
		startService(new Intent(this, iSenseMusic.class));
		new UpdateChecker(this, prefs);
	}

	/* Sizes follow the short side of the screen, as SettingsActivity does for its rows */
	void buildViews() {
		int side = DisplayConfig.smallSide;
		headerHeight = side / 10;
		rowHeight = side / 10;
		overlayMargin = side / 40;
		overlayBarWidth = side / 20;
		touchMarkSize = side / 8;

		FrameLayout root = new FrameLayout(this);
		glView = new CoverFlowView(this);
		root.addView(glView);

		LinearLayout overlay = new LinearLayout(this);
		overlay.setOrientation(LinearLayout.VERTICAL);
		categoryText = label(overlay, headerHeight / 2);
		statusText = label(overlay, headerHeight / 3);
		pageCounterText = label(overlay, headerHeight / 3);
		itemInfoText = label(overlay, headerHeight / 3);

		FrameLayout bar = new FrameLayout(this);
		trackBar = bar;
		layoutAO = new View(this);
		layoutAO.setBackgroundColor(Color.LTGRAY);
		layoutAO.setVisibility(View.INVISIBLE);
		indicatorParams = new FrameLayout.LayoutParams(overlayBarWidth, overlayMargin);
		bar.addView(layoutAO, indicatorParams);
		bar.setPadding(0, 0, overlayMargin, 0);
		overlay.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, overlayMargin));
		fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeAnimation.setDuration(500);
		fadeAnimation.setFillAfter(true);

		LinearLayout middle = new LinearLayout(this);
		listView = new PositionScrollListView(this);
		boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		if (!prefs.getBoolean(landscape ? DisplayConfig.carouselListLandscapeKey : DisplayConfig.carouselListPortraitKey, false)) {
			listView.setVisibility(View.GONE);
		}
		middle.addView(listView, new LinearLayout.LayoutParams(side / 2, ViewGroup.LayoutParams.MATCH_PARENT));
		ProgressBar spinner = new ProgressBar(this);
		loadingSpinner = spinner;
		middle.addView(spinner, new LinearLayout.LayoutParams(headerHeight, headerHeight));
		overlay.addView(middle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

		seekBar = new SeekBar(this);
		overlay.addView(seekBar);
		ratingBar = new RatingBar(this, null, android.R.attr.ratingBarStyleSmall);
		ratingBar.setNumStars(5);
		ratingBar.setStepSize(0.5f);
		overlay.addView(ratingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(overlay);
		setContentView(root);
	}

	TextView label(LinearLayout parent, int size) {
		TextView view = new TextView(this);
		view.setTextColor(Color.WHITE);
		view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
		view.setGravity(Gravity.CENTER_HORIZONTAL);
		parent.addView(view);
		return view;
	}

	/* Re-applies the text sizes after the cover flow has measured a new text to height ratio */
	public void applyTextScale() {
		categoryText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, headerHeight / 2 * DisplayConfig.dimRatio);
	}

	/* Converts a speed in pixels into cover flow offset units, the factor the drag uses */
	public static float scaleByDisplayFactor(float pixels) {
		return pixels * DisplayConfig.frontWidth / DisplayConfig.screenWidth;
	}

	public void updateShuffleRepeatIcons() {
	}

	public void notifyListIfReady() {
		if (bitmapHolderER != null) {
			bitmapHolderER.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		flagF = true;
		glView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		flagF = false;
		glView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	/* The GL view that MusicLibrary draws into */
	public class CoverFlowView extends GLSurfaceView {
		public boolean touchDown = false;

		public CoverFlowView(Context context) {
			super(context);
			setRenderer(renderer);
		}
	}

	/* One row per cover flow item */
	public class PlaylistAdapter extends BaseAdapter {
		public int getCount() { return DisplayConfig.refreshCounter; }

		public Object getItem(int position) { return MusicLibrary.instance.items[position]; }

		public long getItemId(int position) { return position; }

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView row = convertView == null ? new TextView(ISenseMusicActivity.this) : (TextView) convertView;
			row.setHeight(rowHeight);
			row.setText(MusicLibrary.instance.items[position].name);
			return row;
		}
	}
}
