/*
 * Builds the player's main screen in code: a GL cover flow drawn by the MusicLibrary renderer,
 * with labels, a position bar, an optional list, a seek bar, a half-star rating bar and a row of
 * controls layered over it. onCreate loads stored settings into static fields of DisplayConfig,
 * QuadSprite and MusicLibrary before it makes the renderer and views, because both are configured
 * from them. It then registers the playback receiver and starts the iSenseMusic service. Every
 * control except the seek bar sends an action intent to that service. Touches move the shared
 * scroll offset, and tapping a cover either changes category or hands songs to PlaylistManager or
 * PlaybackControls.
 */
package com.BraviMex.iSenseMusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * The main screen: the cover flow drawn by MusicLibrary on a GL view, its labels and position
 * indicator, the playback controls, and the start of the playback service. Views are built in
 * code.
 */
public class ISenseMusicActivity extends Activity {

	/**
	 * Static so the renderer, the service and other screens can reach the live screen; onDestroy
	 * clears instance only while it still points at this object.
	 */
	public static ISenseMusicActivity instance;
	public static Activity activity;
	public static Context appContext;
	public static Resources appResources;
	/**
	 * onCreate first reads these after calling DisplayConfig.ensurePreferences; nothing in this
	 * class assigns prefs or prefsEditor.
	 */
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor prefsEditor;
	/* Tamper marks: opened at start, written by ClassScanner */
	public static SharedPreferences dataPrefs;
	/**
	 * The single GL view: wake changes its render mode, and tap scales touch positions by its
	 * width and height.
	 */
	public static CoverFlowView glView;
	public static TextView statusText;
	public static SeekBar seekBar;
	/* paused: the screen is paused; busy: the centre cover is opened; the rest follow the touches */
	public static boolean paused = false, busy = false, listScrolled = false, dragging = false, editingPlaylist = false;
	public static int bottomPadding = 0;

	MusicLibrary renderer;
	TextView categoryText, pageCounterText, itemInfoText;
	View trackBar, positionIndicator, loadingSpinner;
	FrameLayout.LayoutParams indicatorParams;
	Animation fadeAnimation;
	PositionScrollListView listView;
	PlaylistAdapter playlistAdapter;
	RatingBar ratingBar;
	ImageButton playButton, nextButton, shuffleButton, repeatButton;
	/**
	 * Created on the thread that runs onCreate; it reposts seekFollower every second between
	 * onResume and onPause.
	 */
	final Handler seekHandler = new Handler();
	/* The categories MusicLibrary loads; the albums-of modes show the artist or genre opened last */
	static final int[] categories = {R.string.NowPlaying, R.string.AlbumsByName, R.string.AlbumsByArtistName,
			R.string.AlbumsofArtists, R.string.AlbumsofGenres, R.string.Artists, R.string.Folders, R.string.Playlists,
			R.string.Genres, R.string.SongsByTitle, R.string.SongsByFileName, R.string.SongsByAlbums,
			R.string.SongsByArtists, R.string.StarRatedSongs};
	int overlayMargin, overlayBarWidth, headerHeight, rowHeight, touchMarkColor;
	float touchMarkSize, dimAlpha;
	/**
	 * browsing is copied from playSongNowPlaying at the start of every touch.
	 */
	boolean browsing, disableFastScrollAnim, playSongNowPlaying, scrollBackNowPlaying, trackRestarted;

	/**
	 * Order matters here: the static context, preferences and screen size are set first, because
	 * the sprite buffers, the settings below, the renderer and buildViews all read them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		activity = this;
		appContext = getApplicationContext();
		appResources = getResources();
		DisplayConfig.ensurePreferences(this);
		dataPrefs = getSharedPreferences(DisplayConfig.prefsName2, 0);
		DisplayConfig.contentResolver = getContentResolver();
		DisplayConfig.applySkinPreferences(this);
		DisplayMetrics dm = new DisplayDpiHelper().getMetrics(this, this);
		// tabletFlag is true only when a file named .tsize exists in the app data directory.
		DisplayConfig.tabletFlag = new File(BitmapUtils.appDataDir + ".tsize").exists();
		// setScreenSize runs before buildViews, which sizes every view from
		// DisplayConfig.smallSide.
		DisplayConfig.setScreenSize(dm.widthPixels, dm.heightPixels);
		// The vertex buffers are static and outlive this activity, so they are built only when
		// none exist yet in the process.
		if (QuadSprite.vertexBuffer == null) {
			QuadSprite.initBuffers();
		}

		// Settings stored by SettingsActivity and the cover flow
		QuadSprite.currentMode = prefs.getString(DisplayConfig.selectTypeKey, getString(R.string.AlbumsByName));
		QuadSprite.secondaryMode = prefs.getString(DisplayConfig.albumsOfNameKey, "");
		QuadSprite.genreId = prefs.getInt(DisplayConfig.albumsOfIdKey, -1);
		DisplayConfig.useMusicFolders = prefs.getBoolean(DisplayConfig.useMusicFoldersKey, false);
		// When no ratio is stored, dimRatio keeps the value it already holds.
		DisplayConfig.dimRatio = prefs.getFloat(DisplayConfig.fontHeightRatioKey, DisplayConfig.dimRatio);
		MusicLibrary.showTouchMarks = prefs.getBoolean(DisplayConfig.showTouchesKey, true);
		MusicLibrary.showBackground = prefs.getBoolean(DisplayConfig.showDimLightKey, false);
		MusicLibrary.forceLoad = prefs.getBoolean(DisplayConfig.scrollThumbKey, false);
		MusicLibrary.randomArtEnabled = prefs.getBoolean(DisplayConfig.useRandomArtKey, true);
		touchMarkColor = prefs.getInt(DisplayConfig.touchColorKey, Color.WHITE);
		dimAlpha = prefs.getFloat(DisplayConfig.touchAlphaKey, DisplayConfig.dimAlpha);
		playSongNowPlaying = prefs.getBoolean(DisplayConfig.playSongNowPlayingKey, false);
		scrollBackNowPlaying = prefs.getBoolean(DisplayConfig.scrollBackNowPlayingKey, true);
		disableFastScrollAnim = prefs.getBoolean(DisplayConfig.disableFastScrollAnimKey, false);
		if (prefs.getBoolean(DisplayConfig.fullScreenKey, false)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// The created flag is committed before any theme is written, so this seeding runs at most
		// once for these preferences, even if it stops part way.
		if (!prefs.contains(DisplayConfig.createdKey)) {
			prefsEditor.putBoolean(DisplayConfig.createdKey, true);
			prefsEditor.commit();
			// The built-in colour themes that the player skin setting offers
			DatabaseHelper themes = new DatabaseHelper(this);
			themes.openDatabase();
			// Names and colours pair by index and the loop runs over colors, so both arrays must
			// keep the same length; each theme stores its colour in columns 2 and 3, white in
			// column 4 and the default dim alpha in column 5.
			String[] names = {"Green", "Blue", "Orange", "Grey"};
			int[] colors = {0xFF2E7D32, 0xFF1565C0, 0xFFE65100, 0xFF616161};
			for (int i = 0; i < colors.length; i++) {
				ContentValues theme = new ContentValues();
				theme.put(DatabaseHelper.columnName(2), colors[i]);
				theme.put(DatabaseHelper.columnName(3), colors[i]);
				theme.put(DatabaseHelper.columnName(4), Color.WHITE);
				theme.put(DatabaseHelper.columnName(5), DisplayConfig.dimAlpha);
				theme.put(DatabaseHelper.columnName(6), names[i]);
				themes.saveColor(theme, false);
			}
			themes.closeDatabase();
		}

		// The renderer must exist before buildViews, because the CoverFlowView constructor hands
		// it to setRenderer.
		renderer = new MusicLibrary();
		// A stored thumbnail load limit replaces the renderer's own default; otherwise the default
		// is kept.
		renderer.maxLoadQueue = prefs.getInt(DisplayConfig.maxThumbLoadCountKey, renderer.maxLoadQueue);
		buildViews();
		// Registered only after buildViews, because onReceive changes playButton and ratingBar.
		IntentFilter filter = new IntentFilter(PlaybackControls.pausePlayUpdateAction);
		filter.addAction(PlaybackControls.scrollBackAction);
		filter.addAction(PlaybackControls.albumArtUpdateAction);
		registerReceiver(playbackReceiver, filter);
		startService(new Intent(this, iSenseMusic.class));
		// Built only for its side effect; the tests show it records lastCheckedUpdate and, when an
		// offer is declined, cancelUpdateVersion in prefs.
		new UpdateChecker(this, prefs);
	}

	/* Sizes follow the short side of the screen, as SettingsActivity does for its rows */
	void buildViews() {
		// Every size is a fraction of the short side, with integer division; a short side of 800
		// px gives header and row heights of 80, a margin of 20, a bar width of 40 and a touch
		// mark of 100.
		int side = DisplayConfig.smallSide;
		headerHeight = side / 10;
		rowHeight = side / 10;
		overlayMargin = side / 40;
		overlayBarWidth = side / 20;
		touchMarkSize = side / 8;

		// The GL view is added first and the overlay last, so the labels and controls draw over
		// the covers.
		FrameLayout root = new FrameLayout(this);
		glView = new CoverFlowView(this);
		root.addView(glView);

		LinearLayout overlay = new LinearLayout(this);
		overlay.setOrientation(LinearLayout.VERTICAL);
		categoryText = label(overlay);
		categoryText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The names are rebuilt on each click, so the index the dialog returns matches
				// categories by position.
				String[] names = new String[categories.length];
				for (int i = 0; i < names.length; i++) {
					names[i] = getString(categories[i]);
				}
				new AlertDialog.Builder(ISenseMusicActivity.this).setItems(names, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showCategory(names[which]);
					}
				}).show();
			}
		});
		statusText = label(overlay);
		pageCounterText = label(overlay);
		itemInfoText = label(overlay);
		applyTextScale();

		// The indicator sits inside a bar one margin high; it is overlayBarWidth wide and stays
		// invisible until something moves or shows it through indicatorParams.
		FrameLayout bar = new FrameLayout(this);
		trackBar = bar;
		positionIndicator = new View(this);
		positionIndicator.setBackgroundColor(Color.LTGRAY);
		positionIndicator.setVisibility(View.INVISIBLE);
		indicatorParams = new FrameLayout.LayoutParams(overlayBarWidth, overlayMargin);
		bar.addView(positionIndicator, indicatorParams);
		overlay.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, overlayMargin));
		// A 500 ms fade to fully transparent; fill-after keeps the view hidden once it ends.
		fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeAnimation.setDuration(500);
		fadeAnimation.setFillAfter(true);

		LinearLayout middle = new LinearLayout(this);
		listView = new PositionScrollListView(this);
		boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// The list is shown only when the setting for the current orientation is on; without a
		// stored value it stays hidden.
		if (!prefs.getBoolean(landscape ? DisplayConfig.carouselListLandscapeKey : DisplayConfig.carouselListPortraitKey, false)) {
			listView.setVisibility(View.GONE);
		}
		middle.addView(listView, new LinearLayout.LayoutParams(side / 2, ViewGroup.LayoutParams.MATCH_PARENT));
		ProgressBar spinner = new ProgressBar(this);
		loadingSpinner = spinner;
		middle.addView(spinner, new LinearLayout.LayoutParams(headerHeight, headerHeight));
		// Zero height with weight 1 lets this row take all the height that the labels, bars and
		// controls leave.
		overlay.addView(middle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

		seekBar = new SeekBar(this);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// Only drags by the user seek, so setProgress calls from seekFollower, which
				// arrive with fromUser false, never seek the player back.
				if (fromUser && iSenseMusic.player != null) {
					iSenseMusic.player.seekTo(progress);
				}
			}

			public void onStartTrackingTouch(SeekBar bar) {
			}

			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		overlay.addView(seekBar);
		// Stars in halves; the service stores a rating of 0 to 10
		ratingBar = new RatingBar(this);
		ratingBar.setNumStars(5);
		ratingBar.setStepSize(0.5f);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			public void onRatingChanged(RatingBar view, float rating, boolean fromUser) {
				if (fromUser) {
					// The rating travels as a suffix on the action string: 3.5 stars gives 7.
					command(iSenseMusic.widgetRatingAction + (int) (rating * 2));
				}
			}
		});
		overlay.addView(ratingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout controls = new LinearLayout(this);
		// References are kept for play, shuffle and repeat so their icons can change later;
		// previous and settings need none.
		button(controls, R.drawable.wprev, iSenseMusic.widgetPreviousAction);
		playButton = button(controls, R.drawable.widget_play, iSenseMusic.widgetPlayPauseAction);
		nextButton = button(controls, R.drawable.wbnext, iSenseMusic.widgetNextAction);
		shuffleButton = button(controls, R.drawable.widget_shuffle, iSenseMusic.widgetShuffleAction);
		repeatButton = button(controls, R.drawable.widget_repeat, iSenseMusic.widgetRepeatAction);
		screenButton(controls, R.string.settings, SettingsActivity.class);
		screenButton(controls, R.string.equalizer, EqualizerActivity.class);
		overlay.addView(controls);
		// Called only after the shuffle and repeat buttons exist; it reads the service's static
		// state.
		updateShuffleRepeatIcons();
		root.addView(overlay);
		setContentView(root);
	}

	/* A control that sends the service the action the widgets send */
	ImageButton button(LinearLayout parent, int image, String action) {
		ImageButton button = new ImageButton(this);
		button.setImageResource(image);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				command(action);
			}
		});
		// Square buttons, each one header height on a side.
		parent.addView(button, new LinearLayout.LayoutParams(headerHeight, headerHeight));
		return button;
	}

	/* A labelled button that opens one of the other screens */
	void screenButton(LinearLayout parent, int label, Class<?> screen) {
		Button button = new Button(this);
		button.setText(label);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ISenseMusicActivity.this, screen));
			}
		});
		parent.addView(button);
	}

	void command(String action) {
		// The intent names the service class, so the action string is only data for the service;
		// each call delivers one intent and starts the service if it is not running.
		startService(new Intent(action).setComponent(new ComponentName(this, iSenseMusic.class)));
	}

	TextView label(LinearLayout parent) {
		TextView view = new TextView(this);
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER_HORIZONTAL);
		parent.addView(view);
		return view;
	}

	/* Text sizes fit the label heights by the text to height ratio the cover flow measured */
	public void applyTextScale() {
		// headerHeight is divided as an int before scaling: with a header of 80 px and a dimRatio
		// of 0.8, the category label gets 32 px and the other labels get 26 × 0.8 = 20.8 px.
		categoryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerHeight / 2 * DisplayConfig.dimRatio);
		for (TextView label : new TextView[] {statusText, pageCounterText, itemInfoText}) {
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerHeight / 3 * DisplayConfig.dimRatio);
		}
	}

	/* Converts a speed in pixels into cover flow offset units, the factor the drag uses */
	public static float scaleByDisplayFactor(float pixels) {
		// For example, if frontWidth were 2 units on an 800 px screen, a 400 px move would shift
		// the flow by 1 unit.
		return pixels * DisplayConfig.frontWidth / DisplayConfig.screenWidth;
	}

	public void updateShuffleRepeatIcons() {
		shuffleButton.setImageResource(iSenseMusic.shuffle ? R.drawable.widget_shuffleon : R.drawable.widget_shuffle);
		// A repeat mode of 0 shows the plain icon, 1 shows the repeat-on icon, and any other value
		// shows the repeat-one icon.
		repeatButton.setImageResource(iSenseMusic.repeatMode == 0 ? R.drawable.widget_repeat
				: iSenseMusic.repeatMode == 1 ? R.drawable.widget_repeaton : R.drawable.widget_repeatone);
	}

	/* The play button and the seek bar follow the player; the now playing flow scrolls back to the track */
	BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(PlaybackControls.pausePlayUpdateAction)) {
				// The state comes from the player itself rather than from the intent; with no
				// player, the play icon is shown.
				boolean playing = iSenseMusic.player != null && iSenseMusic.player.isPlaying();
				playButton.setImageResource(playing ? R.drawable.widget_pause : R.drawable.widget_play);
			} else if (intent.getAction().equals(PlaybackControls.albumArtUpdateAction)) {
				// The loaded track's stored rating, 0 to 10, in half stars
				MediaIdStore ratings = new MediaIdStore(context);
				ratings.openDatabase();
				// A stored rating of 7 shows as 3.5 stars.
				ratingBar.setRating(ratings.getRating(iSenseMusic.audioId) / 2f);
				ratings.closeDatabase();
			} else if (scrollBackNowPlaying && MusicLibrary.instance != null && MusicLibrary.instance.items != null
					&& QuadSprite.currentMode.equals(getString(R.string.NowPlaying))) {
				for (int i = 0; i < DisplayConfig.itemCount; i++) {
					if (MusicLibrary.instance.items[i].itemId == iSenseMusic.playOrder) {
						DisplayConfig.selectedIndex = i;
						MusicLibrary.computeFling();
						wake();
					}
				}
			}
		}
	};

	/**
	 * Reschedules itself every second while it is posted, setting the maximum on each tick so a
	 * track change resizes the bar.
	 */
	Runnable seekFollower = new Runnable() {
		public void run() {
			if (iSenseMusic.player != null) {
				seekBar.setMax(iSenseMusic.player.getDuration());
				seekBar.setProgress(iSenseMusic.player.getCurrentPosition());
			}
			seekHandler.postDelayed(this, 1000);
		}
	};

	/* Loads a category into the cover flow */
	void showCategory(String mode) {
		// Nothing is loaded here: it only sets the shared mode and the reload flag, then wakes the
		// renderer so frames are drawn.
		QuadSprite.currentMode = mode;
		MusicLibrary.needsReload = true;
		wake();
	}

	/* The renderer drops to drawing on demand when idle; input and reloads need it drawing again */
	void wake() {
		glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

	/* A tap slides a side cover to the centre, and opens the centre cover */
	void tap(float x, float y) {
		MusicLibrary flow = MusicLibrary.instance;
		// Maps the touch onto the view volume, with y flipped because screen y grows downward; a
		// tap at half the width lands midway between xMin and xMax.
		float rayX = DisplayConfig.xMin + (DisplayConfig.xMax - DisplayConfig.xMin) * x / glView.getWidth();
		float rayY = DisplayConfig.yMax - (DisplayConfig.yMax - DisplayConfig.yMin) * y / glView.getHeight();
		QuadHitTester tester = new QuadHitTester();
		int centre = DisplayConfig.scrollIndex;
		// It stays -1 when no cover is hit, and then the tap does nothing.
		DisplayConfig.selectedIndex = -1;
		// Covers nearer the centre are drawn over the ones behind them: the first hit from the centre
		// outwards is the cover seen there
		for (int d = 0; d <= flow.preloadDistance && DisplayConfig.selectedIndex == -1; d++) {
			for (int i : new int[] {centre - d, centre + d}) {
				if (DisplayConfig.selectedIndex == -1 && i >= 0 && i < DisplayConfig.itemCount && !flow.items[i].finished
						&& tester.IntersectsQuad(flow.items[i], rayX, rayY, DisplayConfig.nearZ)) {
					DisplayConfig.selectedIndex = i;
				}
			}
		}
		// A hit on the centre cover opens it, while a hit on a side cover keeps selectedIndex so
		// the fling brings that cover to the centre.
		if (DisplayConfig.selectedIndex == centre) {
			open(flow.items[centre]);
		} else if (DisplayConfig.selectedIndex != -1) {
			MusicLibrary.computeFling();
		}
	}

	/* An artist or a genre shows its albums; any other cover plays its songs */
	void open(QuadSprite item) {
		// The artist or genre name and id are also committed, so the albums-of category shows the
		// same albums after a restart.
		String mode = QuadSprite.currentMode;
		if (mode.equals(getString(R.string.Artists)) || mode.equals(getString(R.string.Genres))) {
			QuadSprite.secondaryMode = item.name;
			QuadSprite.genreId = item.itemId;
			prefsEditor.putString(DisplayConfig.albumsOfNameKey, item.name).putInt(DisplayConfig.albumsOfIdKey, item.itemId).commit();
			showCategory(getString(mode.equals(getString(R.string.Artists)) ? R.string.AlbumsofArtists : R.string.AlbumsofGenres));
		} else if (mode.equals(getString(R.string.NowPlaying))) {
			// In now playing, item ids are play orders, so the service starts from the tapped
			// position.
			iSenseMusic.playOrder = item.itemId;
			new PlaybackControls().startPlayFromPlayOrderService(this);
		} else {
			// A cover without songs leaves the queue as it is
			ArrayList<Integer> songs = songsOf(item);
			if (!songs.isEmpty()) {
				new PlaylistManager().replaceCurrentPlaylistSongs(this, songs);
			}
		}
	}

	/* The songs a cover stands for, in playing order */
	ArrayList<Integer> songsOf(QuadSprite item) {
		// Star-rated covers are rating groups read from MediaIdStore; every other category queries
		// the media store.
		String mode = QuadSprite.currentMode;
		ArrayList<Integer> songs = new ArrayList<Integer>();
		if (mode.equals(getString(R.string.StarRatedSongs))) {
			MediaIdStore ratings = new MediaIdStore(this);
			ratings.openDatabase();
			// The item id is the group index, counted down from 10: index 0 holds songs rated 10
			// and index 7 holds songs rated 3.
			Cursor rated = ratings.getEntriesByRating(10 - item.itemId);
			while (rated.moveToNext()) {
				songs.add(rated.getInt(rated.getColumnIndex(ratings.idColumn)));
			}
			rated.close();
			ratings.closeDatabase();
			return songs;
		}
		// By default, songs are sorted by track number and filtered by album id for the album
		// categories, or by song id otherwise.
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String column = MediaStore.Audio.Media._ID, where = null, sort = MediaStore.Audio.Media.TRACK;
		String[] args = {String.valueOf(item.itemId)};
		if (mode.equals(getString(R.string.Playlists))) {
			// Playlist members are read from the playlist's own table in play order; there is no
			// where clause, so no arguments are bound.
			uri = MediaStore.Audio.Playlists.Members.getContentUri(iSenseMusic.mediaVolume, item.itemId);
			column = MediaStore.Audio.Playlists.Members.AUDIO_ID;
			sort = MediaStore.Audio.Playlists.Members.PLAY_ORDER;
			args = null;
		} else if (mode.equals(getString(R.string.Folders))) {
			// Folders query every song; the loop below keeps those whose parent folder name equals
			// the cover's itemKey.
			args = null;
		} else if (mode.equals(getString(R.string.AlbumsByName)) || mode.equals(getString(R.string.AlbumsByArtistName))
				|| mode.equals(getString(R.string.AlbumsofArtists)) || mode.equals(getString(R.string.AlbumsofGenres))) {
			where = MediaStore.Audio.Media.ALBUM_ID + "=?";
		} else {
			where = MediaStore.Audio.Media._ID + "=?";
		}
		// Exclusions apply only to queries on the media table, never to playlist members; a null
		// clause on either side leaves the other clause as it is, and two clauses are joined with
		// AND.
		if (DisplayConfig.useMusicFolders && column.equals(MediaStore.Audio.Media._ID)) {
			MediaExclusionDatabase exclusions = new MediaExclusionDatabase(this);
			exclusions.openDatabase();
			String excluded = exclusions.getExcludedIdsSelection();
			exclusions.closeDatabase();
			where = excluded == null ? where : where == null ? excluded : where + " AND " + excluded;
		}
		// Column 0 is the song id and column 1 is the file path used by the folder check.
		Cursor cursor = getContentResolver().query(uri, new String[] {column, MediaStore.Audio.Media.DATA}, where, args, sort);
		while (cursor.moveToNext()) {
			if (!mode.equals(getString(R.string.Folders)) || DisplayConfig.parentFolderName(cursor.getString(1)).equals(item.itemKey)) {
				songs.add(cursor.getInt(0));
			}
		}
		cursor.close();
		return songs;
	}

	public void notifyListIfReady() {
		// Before an adapter exists, there is nothing to refresh.
		if (playlistAdapter != null) {
			playlistAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		// The GL view must be paused and resumed with the activity; stopping seekFollower here
		// keeps it from running while the screen is away.
		super.onPause();
		paused = true;
		glView.onPause();
		seekHandler.removeCallbacks(seekFollower);
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		glView.onResume();
		seekHandler.post(seekFollower);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(playbackReceiver);
		if (instance == this) {
			instance = null;
		}
	}

	/* The GL view that MusicLibrary draws into */
	public class CoverFlowView extends GLSurfaceView {
		/**
		 * An inner class because the constructor uses the activity's renderer, so the renderer
		 * must be set before this view is created.
		 */
		public boolean touchDown = false;
		VelocityTracker tracker;
		float lastX, downX, downY;

		public CoverFlowView(Context context) {
			super(context);
			setRenderer(renderer);
		}

		/* A drag moves the covers, a release flings them, a touch that stays put is a tap */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX(), y = event.getY();
			int action = event.getActionMasked();
			// A new touch stops any running fling and starts a fresh velocity tracker; the first
			// event's move is zero because lastX is reset to the touch point.
			if (action == MotionEvent.ACTION_DOWN) {
				touchDown = dragging = true;
				browsing = playSongNowPlaying;
				MusicLibrary.isFlinging = false;
				tracker = VelocityTracker.obtain();
				lastX = downX = x;
				downY = y;
			}
			tracker.addMovement(event);
			// Each event shifts the flow by the scaled horizontal distance since the previous
			// event; a 40 px drag to the right adds scaleByDisplayFactor(40).
			DisplayConfig.scrollOffset += scaleByDisplayFactor(x - lastX);
			lastX = x;
			// Cleared on every event and refilled only while a finger is down, so the marks vanish
			// on release.
			MusicLibrary.touchPoints.clear();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
				// A touch that stays within the touch slop on both axes is a tap; anything longer
				// flings at the release velocity in pixels per second, and selectedIndex of -1
				// means the fling aims at no cover.
				if (Math.abs(x - downX) < slop && Math.abs(y - downY) < slop) {
					tap(x, y);
				} else {
					tracker.computeCurrentVelocity(1000);
					MusicLibrary.flingVelocity = tracker.getXVelocity();
					DisplayConfig.selectedIndex = -1;
					MusicLibrary.computeFling();
				}
				tracker.recycle();
				touchDown = dragging = false;
			} else {
				// Touch marks are drawn from the centre of the view, y upwards
				for (int i = 0; i < Math.min(2, event.getPointerCount()); i++) {
					MusicLibrary.touchPoints.add(event.getX(i) - getWidth() / 2f);
					MusicLibrary.touchPoints.add(getHeight() / 2f - event.getY(i));
				}
			}
			// Every event wakes the renderer so the movement and marks are drawn at once.
			wake();
			return true;
		}
	}

	/* One row per cover flow item */
	public class PlaylistAdapter extends BaseAdapter {
		/**
		 * The rows mirror the cover flow items by position, so the count and the items come from
		 * the same shared state.
		 */
		public int getCount() { return DisplayConfig.itemCount; }

		public Object getItem(int position) { return MusicLibrary.instance.items[position]; }

		public long getItemId(int position) { return position; }

		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused when the list offers one, and each row is resized to rowHeight.
			TextView row = convertView == null ? new TextView(ISenseMusicActivity.this) : (TextView) convertView;
			row.setHeight(rowHeight);
			row.setText(MusicLibrary.instance.items[position].name);
			return row;
		}
	}
}
