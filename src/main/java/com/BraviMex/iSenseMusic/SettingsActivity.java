/*
 * Builds a scrolling settings screen in code, from CheckBoxRow rows grouped under headers. Each
 * row's touch listener acts on ACTION_UP in one of three ways: it writes a preference through
 * ISenseMusicActivity.prefsEditor, it updates a static flag that the running player reads, or it
 * opens a managed dialog by numeric id through showDialog. onCreateDialog builds each dialog and
 * onPrepareDialog refreshes the text-only ones before they show. Long jobs (saving the folder
 * selection, importing and exporting ratings, caching album art from tags, clearing cached art)
 * run on background threads behind a non-cancelable ProgressDialog and report back through the
 * shared handler. Changes that need the main screen rebuilt set hasChanges, so that onBackPressed
 * restarts ISenseMusicActivity instead of simply going back.
 */
package com.BraviMex.iSenseMusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

/**
 * Most state lives in fields rather than locals because the anonymous touch listeners, dialog
 * callbacks and worker threads below all read and write it. These include the progress text, the
 * cancel flags, the folder arrays and the skin lists.
 */
public class SettingsActivity extends Activity {

    /**
     * Both context and activity are set to this instance in onCreate. Listeners and threads use
     * context for dialogs, toasts and content-resolver queries.
     */
    Context context;
    Resources resources;
    /**
     * Opened and closed around every use. It is used to read and save the folder check states and,
     * when useMusicFolders is on, to build the selection that filters songs out of MediaStore
     * queries.
     */
    MediaExclusionDatabase musicLibrary; //need to edit folder selection
    /**
     * Holds the built-in colour skins. It is queried once in onCreate to fill the skin lists and
     * again when a built-in skin is picked, to read that skin's full colour row.
     */
    DatabaseHelper database; //skins

    SettingsActivity activity;

    LinearLayout settingsContainer;
    ScrollView scrollView;

    //view containers
    CheckBoxRow disableFastScrollAnimToggle, scrollThumbToggle, randomArtToggle, reverseUiToggle, cacheArtFromTagsItem,
                maxThumbLoadCountItem, showTouchesToggle,
                musicFoldersItem, clearAlbumArtCacheItem,
                aboutItem, legalItem, disclaimerItem, refreshMediaStoreItem, moreAppsItem,
                showListPortraitToggle, showListLandscapeToggle,
                useLockScreenToggle, fullScreenToggle, showGuideToggle, scrollBackNowPlayingToggle,
                importExportRatingsItem, reduceCacheSizeToggle, playSongNowPlayingToggle,
                dimLightInBgToggle;

    //dialogs
    AlertDialog dialog;

    //folder checkbox settings dialog
    String[] folderPaths;
    /**
     * folderPaths, folderNames and folderChecked are parallel arrays indexed by the position in
     * the folder dialog. Paths are the full directory strings saved to musicLibrary, names are the
     * shortened labels shown to the user, and the checked flags are edited in place by the
     * multi-choice listener.
     */
    String [] folderNames;
    boolean[] folderChecked;

    //progress dialog
    ProgressDialog progressDialog;

    //import ratings variables
    String progressMessage, progressPrefix;
    /**
     * One cancel flag is shared by importRatings, exportRatings and cacheAlbumArt. Each of them
     * resets it to false before starting, and its worker checks it once per song.
     */
    boolean cancelImport;

    //cache art
    boolean overwriteArt, artForSongs;

    //skins
    ArrayList<String> skinTitles = new ArrayList<String>();
    /**
     * skinTitles, skinColors, skinIds and skinPackages are kept in step, so one index describes
     * one skin. A built-in skin has its database id and an empty package string, while a skin
     * package has id 0 and its package name.
     */
    ArrayList<Integer> skinColors = new ArrayList<Integer>();
    ArrayList<Integer> skinIds = new ArrayList<Integer>();
    ArrayList<String> skinPackages = new ArrayList<String>();
    /**
     * Every installed package whose name starts with this prefix is offered as a skin package in
     * the skin dialog.
     */
    String skinPackagePrefix = "com.BraviMex.iSenseSkinV2_";
    /**
     * The theme colour now in effect. The skin adapter labels any entry whose colour equals it as
     * the current skin, and the built-in branch of the skin click skips rewriting preferences when
     * the picked colour already equals it.
     */
    int currentSkinColor;

    //other
    boolean hasChanges = false;
    /**
     * Created together with the activity, so the runnables that worker threads post here run on
     * the UI thread and may touch the progress dialog and show toasts.
     */
    Handler handler = new Handler();
    /**
     * Separate from cancelImport and set only by the Cancel button of the clear-cache progress
     * dialog. The deletion loop checks it before each file.
     */
    boolean cancelClear = false;
    /**
     * Rebuilt on every tap of the thumbnail-count row. The choice listener parses the picked entry
     * back into an int.
     */
    String[] thumbLoadCountOptions;
    /**
     * Lets the skin adapter remove the list dividers on its first getView call only. Because it is
     * an activity field, this happens once per activity instance.
     */
    boolean firstSkinRow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All views are built in code with no layout file: a vertical LinearLayout inside a
        // ScrollView, so that the long list of rows can scroll.
        super.onCreate(savedInstanceState);
        context = (Context)this;
        activity = this;
        resources = getResources();
        musicLibrary = new MediaExclusionDatabase(context);

        scrollView = new ScrollView(this);
        settingsContainer = new LinearLayout(this);
        settingsContainer.setOrientation(LinearLayout.VERTICAL);
        settingsContainer.setBackgroundColor(Color.parseColor("#F2EEE6"));
        LinearLayout.LayoutParams vwParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        scrollView.addView(settingsContainer, vwParams);
        setContentView(scrollView);

        //resize checkbox rows
        DisplayMetrics dm = new DisplayDpiHelper().getMetrics(context, this);
        // Sizes are based on the shorter screen side so rows look the same in both orientations.
        // For example, a 720x1280 display gives screenSize 720, itemHeight 144, boxSize 72 and
        // padding 36.
        int screenSize = dm.widthPixels;
        if ( dm.widthPixels > dm.heightPixels ) {
            screenSize = dm.heightPixels;
        }
        // These are static fields. They are set here, before any CheckBoxRow, header, social icon
        // or skin row is created, because all of those read them.
        CheckBoxRow.itemHeight = (int)(screenSize * .20);
        CheckBoxRow.boxSize = (int)(screenSize * .10);
        CheckBoxRow.padding = (int)(screenSize * .05);

        // Runs before the first read of ISenseMusicActivity.prefs below.
        DisplayConfig.ensurePreferences(context);
        // If no theme colour has been stored, the default is opaque black.
        currentSkinColor = ISenseMusicActivity.prefs.getInt(DisplayConfig.themeColorKey, 0xff000000);

        // The second argument is true for every row whose listener later calls toggle(), and false
        // for rows that only open a dialog or an intent.
        disableFastScrollAnimToggle = new CheckBoxRow(this, true, resources.getString(R.string.disablefastscrollanim));
        scrollThumbToggle = new CheckBoxRow(this, true, resources.getString(R.string.scrollthumb));
        maxThumbLoadCountItem = new CheckBoxRow(this, false, resources.getString(R.string.maxthumbloadcount));
        randomArtToggle = new CheckBoxRow(this, true, resources.getString(R.string.randomart) + resources.getString(R.string.randomartsettingsdesc));
        reverseUiToggle = new CheckBoxRow(this, true, resources.getString(R.string.reverseui));
        showListPortraitToggle = new CheckBoxRow(this, true, resources.getString(R.string.showlistportrait));
        showListLandscapeToggle = new CheckBoxRow(this, true, resources.getString(R.string.showlistlandscape));
        showTouchesToggle = new CheckBoxRow(this, true, resources.getString(R.string.showtouches));
        useLockScreenToggle = new CheckBoxRow(this, true, resources.getString(R.string.uselockscreen));
        fullScreenToggle = new CheckBoxRow(this, true, resources.getString(R.string.fullscreen));
        dimLightInBgToggle = new CheckBoxRow(this, true, resources.getString(R.string.dimlightinbg));
        scrollBackNowPlayingToggle = new CheckBoxRow(this, true, resources.getString(R.string.scrollbacknowplaying));
        playSongNowPlayingToggle = new CheckBoxRow(this, true, resources.getString(R.string.playsongnowplaying));
        showGuideToggle = new CheckBoxRow(this, true, resources.getString(R.string.showguide));
        musicFoldersItem = new CheckBoxRow(this, false, resources.getString(R.string.musicfolders));
        importExportRatingsItem = new CheckBoxRow(this, false, resources.getString(R.string.importexportratings));
        cacheArtFromTagsItem = new CheckBoxRow(this, false, resources.getString(R.string.cacheartfromtags));
        aboutItem = new CheckBoxRow(this, false, resources.getString(R.string.about));
        disclaimerItem = new CheckBoxRow(this, false, resources.getString(R.string.disclaimer));
        refreshMediaStoreItem = new CheckBoxRow(this, false, resources.getString(R.string.refreshmediastore));
        moreAppsItem = new CheckBoxRow(this, false, resources.getString(R.string.moreapps));
        reduceCacheSizeToggle = new CheckBoxRow(this, true, resources.getString(R.string.reducecachesize));
        clearAlbumArtCacheItem = new CheckBoxRow(this, false, resources.getString(R.string.clearalbumartcache));
        legalItem = new CheckBoxRow(this, false, resources.getString(R.string.legal));

        // Each toggle starts from its stored preference. randomArt, showTouches and
        // scrollBackNowPlaying default to checked when unset, and the rest default to unchecked.
        disableFastScrollAnimToggle.setchecked(ISenseMusicActivity.prefs.getBoolean(DisplayConfig.disableFastScrollAnimKey, false));
        scrollThumbToggle.setchecked(ISenseMusicActivity.prefs.getBoolean(DisplayConfig.scrollThumbKey, false));
        randomArtToggle.setchecked(ISenseMusicActivity.prefs.getBoolean(DisplayConfig.useRandomArtKey, true));
        reverseUiToggle.setchecked(ISenseMusicActivity.prefs.getBoolean(DisplayConfig.reverseUiKey, false));
        showListPortraitToggle.setchecked(ISenseMusicActivity.prefs.getBoolean(DisplayConfig.carouselListPortraitKey, false));
        showListLandscapeToggle.setchecked(ISenseMusicActivity.prefs.getBoolean(DisplayConfig.carouselListLandscapeKey, false));
        showTouchesToggle.setchecked(ISenseMusicActivity.prefs.getBoolean(DisplayConfig.showTouchesKey, true));
        useLockScreenToggle.setchecked(ISenseMusicActivity.prefs.getBoolean(DisplayConfig.lockScreenEnabledKey, false));
        fullScreenToggle.setchecked(ISenseMusicActivity.prefs.getBoolean(DisplayConfig.fullScreenKey, false));
        dimLightInBgToggle.setchecked(ISenseMusicActivity.prefs.getBoolean(DisplayConfig.showDimLightKey, false));

        //checked if any guide pref is set
        showGuideToggle.setchecked(ISenseMusicActivity.prefs.getBoolean(DisplayConfig.showInst1Key, true) || ISenseMusicActivity.prefs.getBoolean(DisplayConfig.showInst2Key, true) || ISenseMusicActivity.prefs.getBoolean(DisplayConfig.showInst3Key, true) || ISenseMusicActivity.prefs.getBoolean(DisplayConfig.showInst4Key, true) || ISenseMusicActivity.prefs.getBoolean(DisplayConfig.showInst6Key, true));
        scrollBackNowPlayingToggle.setchecked(ISenseMusicActivity.prefs.getBoolean(DisplayConfig.scrollBackNowPlayingKey, true));
        playSongNowPlayingToggle.setchecked(ISenseMusicActivity.prefs.getBoolean(DisplayConfig.playSongNowPlayingKey, false));
        // This setting is not a preference. It is kept as the presence of a .tsize file in the app
        // data directory, and its listener creates or deletes that file.
        reduceCacheSizeToggle.setchecked(new File(BitmapUtils.appDataDir + ".tsize").exists());

        // Toggle rows share one pattern. The listener returns true to consume every event, so it
        // keeps receiving them through ACTION_UP. On release it flips the row, writes the new
        // checked value, commits at once and sets hasChanges. It then passes every event to
        // onTouchHighlight for the press colour.
        randomArtToggle.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    ((CheckBoxRow)v).toggle();
                    ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.useRandomArtKey, ((CheckBoxRow)v).checked);
                    ISenseMusicActivity.prefsEditor.commit();
                    hasChanges = true;
                }
                CheckBoxRow.onTouchHighlight(v, event);
                return true;
            }
        });

        reverseUiToggle.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    ((CheckBoxRow)v).toggle();
                    ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.reverseUiKey, ((CheckBoxRow)v).checked);
                    ISenseMusicActivity.prefsEditor.commit();
                    hasChanges = true;
                }
                CheckBoxRow.onTouchHighlight(v, event);
                return true;
            }
        });

        showListPortraitToggle.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    ((CheckBoxRow)v).toggle();
                    ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.carouselListPortraitKey, ((CheckBoxRow)v).checked);
                    ISenseMusicActivity.prefsEditor.commit();
                    hasChanges = true;
                }
                CheckBoxRow.onTouchHighlight(v, event);
                return true;
            }
        });

        showListLandscapeToggle.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    ((CheckBoxRow)v).toggle();
                    ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.carouselListLandscapeKey, ((CheckBoxRow)v).checked);
                    ISenseMusicActivity.prefsEditor.commit();
                    hasChanges = true;
                }
                CheckBoxRow.onTouchHighlight(v, event);
                return true;
            }
        });

        // Unlike the rows that set hasChanges, this one pushes the new value straight into
        // MusicLibrary.showTouchMarks, so it takes effect without restarting the main screen.
        showTouchesToggle.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    ((CheckBoxRow)v).toggle();
                    ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.showTouchesKey, ((CheckBoxRow)v).checked);
                    ISenseMusicActivity.prefsEditor.commit();
                    MusicLibrary.showTouchMarks = ((CheckBoxRow)v).checked;
                }
                CheckBoxRow.onTouchHighlight(v, event);
                return true;
            }
        });

        // The running player is updated only when ISenseMusicActivity.instance exists. Otherwise
        // the committed preference is all that changes.
        disableFastScrollAnimToggle.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    ((CheckBoxRow)v).toggle();
                    ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.disableFastScrollAnimKey, ((CheckBoxRow)v).checked);
                    ISenseMusicActivity.prefsEditor.commit();
                    if ( ISenseMusicActivity.instance != null ) { ISenseMusicActivity.instance.disableFastScrollAnim = ((CheckBoxRow)v).checked; }
                }
                CheckBoxRow.onTouchHighlight(v, event);
                return true;
            }
        });

        scrollThumbToggle.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    ((CheckBoxRow)v).toggle();
                    ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.scrollThumbKey, ((CheckBoxRow)v).checked);
                    ISenseMusicActivity.prefsEditor.commit();
                    // Sets MusicLibrary.forceLoad live from the new checked state, with no restart
                    // needed.
                    MusicLibrary.forceLoad = ((CheckBoxRow)v).checked;
                }
                CheckBoxRow.onTouchHighlight(v, event);
                return true;
            }
        });

        // Builds a single-choice dialog of the values 10 to 100 in steps of 10, with the stored
        // value preselected.
        maxThumbLoadCountItem.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    thumbLoadCountOptions = new String[10];
                    int savedCount = ISenseMusicActivity.prefs.getInt(DisplayConfig.maxThumbLoadCountKey, 60);
                    int currentIndex = 0;
                    // With the default of 60, option i=5 holds "60", so currentIndex becomes 5. A
                    // stored value that matches no option leaves currentIndex at 0, so "10" is
                    // preselected.
                    for ( int i = 0; i < 10; i++ ) {
                        thumbLoadCountOptions[i] = ((i+1) * 10) + "";
                        if ( savedCount == (i+1) * 10 ) {
                            currentIndex = i;
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(resources.getString(R.string.maxthumbloadcountdialogtitle));
                    // Choosing an item commits the new count right away and closes the dialog
                    // through the dialog field. There is no OK button.
                    builder.setSingleChoiceItems(thumbLoadCountOptions, currentIndex, new OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            hasChanges = true;
                            int i = Integer.parseInt(thumbLoadCountOptions[which]);
                            ISenseMusicActivity.prefsEditor.putInt(DisplayConfig.maxThumbLoadCountKey, i);
                            ISenseMusicActivity.prefsEditor.commit();
                            SettingsActivity.this.dialog.dismiss();

                            //Calculate ram usage
                            long ramUsage = 0;
                            // Sums the squares of textureBucket, halving it each time, while it
                            // stays above 8. For a textureBucket of 512 that is
                            // 512²+256²+128²+64²+32²+16², which equals 349440.
                            int temp = DisplayConfig.textureBucket;
                            while ( temp > 8 ) {
                                ramUsage += temp * temp;
                                temp /= 2;
                            }
                            ramUsage *= 4; //4 bytes

                            // Continuing with 512 and a choice of 60: 349440×4 = 1397760, times 63
                            // = 88058880, integer-divided by 1048576 gives 83, and adding 21 gives
                            // 104. The toast then shows 104 followed by the warning string.
                            ramUsage *= i + 3;
                            ramUsage /= 1024 * 1024; //convert to Mb
                            ramUsage += 21;
                            Toast.makeText(context, ramUsage + " " + resources.getString(R.string.ramusagewarning), Toast.LENGTH_LONG).show();
                        }
                    });
                    dialog = builder.create();
                    dialog.show();
                }
                CheckBoxRow.onTouchHighlight(v, event);
                return true;
            }
        });

        useLockScreenToggle.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    ((CheckBoxRow)v).toggle();
                    ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.lockScreenEnabledKey, ((CheckBoxRow)v).checked);
                    ISenseMusicActivity.prefsEditor.commit();
                    hasChanges = true;
                }
                CheckBoxRow.onTouchHighlight(v, event);
                return true;
            }
        });

        fullScreenToggle.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    ((CheckBoxRow)v).toggle();
                    ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.fullScreenKey, ((CheckBoxRow)v).checked);
                    ISenseMusicActivity.prefsEditor.commit();
                    hasChanges = true;
                }
                CheckBoxRow.onTouchHighlight(v, event);
                return true;
            }
        });

        // Updates MusicLibrary.showBackground live, so like showTouches it does not set
        // hasChanges.
        dimLightInBgToggle.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    ((CheckBoxRow)v).toggle();
                    ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.showDimLightKey, ((CheckBoxRow)v).checked);
                    ISenseMusicActivity.prefsEditor.commit();
                    MusicLibrary.showBackground = ((CheckBoxRow)v).checked;
                }
                CheckBoxRow.onTouchHighlight(v, event);
                return true;
            }
        });

        // Like the fast-scroll toggle, this writes straight into the running ISenseMusicActivity
        // when one exists.
        playSongNowPlayingToggle.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    ((CheckBoxRow)v).toggle();
                    ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.playSongNowPlayingKey, ((CheckBoxRow)v).checked);
                    ISenseMusicActivity.prefsEditor.commit();
                    if ( ISenseMusicActivity.instance != null ) { ISenseMusicActivity.instance.playSongNowPlaying = ((CheckBoxRow)v).checked; }
                }
                CheckBoxRow.onTouchHighlight(v, event);
                return true;
            }
        });

        scrollBackNowPlayingToggle.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    ((CheckBoxRow)v).toggle();
                    ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.scrollBackNowPlayingKey, ((CheckBoxRow)v).checked);
                    ISenseMusicActivity.prefsEditor.commit();
                    if ( ISenseMusicActivity.instance != null ) { ISenseMusicActivity.instance.scrollBackNowPlaying = ((CheckBoxRow)v).checked; }
                }
                CheckBoxRow.onTouchHighlight(v, event);
                return true;
            }
        });

        // One row drives five guide preferences. Toggling writes the same value to all five, which
        // matches the load rule that shows the row checked when any of them is true.
        showGuideToggle.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    ((CheckBoxRow)v).toggle();
                    boolean b = ((CheckBoxRow)v).checked;
                    ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.showInst1Key, b);
                    ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.showInst2Key, b);
                    ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.showInst3Key, b);
                    ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.showInst4Key, b);
                    ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.showInst6Key, b);
                    ISenseMusicActivity.prefsEditor.commit();
                    hasChanges = true;
                }
                CheckBoxRow.onTouchHighlight(v, event);
                return true;
            }
        });

        // Rows that open dialogs reset their highlight before calling showDialog, whereas toggle
        // rows highlight after acting. The dialog ids used are 0 about, 1 disclaimer, 2 skin, 3
        // ratings, 4 folders, 5 cache art, 6 clear cache and 7 legal.
        musicFoldersItem.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                CheckBoxRow.onTouchHighlight(v, event);
                // showDialog is the platform's managed-dialog API. onCreateDialog runs only for
                // the first request of an id, so the folder list built in case 4 is reused on
                // later taps within this activity.
                if ( event.getAction() == MotionEvent.ACTION_UP ) { showDialog(4); }
                return true;
            }
        });

        importExportRatingsItem.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                CheckBoxRow.onTouchHighlight(v, event);
                if ( event.getAction() == MotionEvent.ACTION_UP ) { showDialog(3); }
                return true;
            }
        });

        cacheArtFromTagsItem.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                CheckBoxRow.onTouchHighlight(v, event);
                if ( event.getAction() == MotionEvent.ACTION_UP ) { showDialog(5); }
                return true;
            }
        });

        aboutItem.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                CheckBoxRow.onTouchHighlight(v, event);
                if ( event.getAction() == MotionEvent.ACTION_UP ) { showDialog(0); }
                return true;
            }
        });

        disclaimerItem.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                CheckBoxRow.onTouchHighlight(v, event);
                if ( event.getAction() == MotionEvent.ACTION_UP ) { showDialog(1); }
                return true;
            }
        });

        moreAppsItem.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Tries the store app's market scheme first. If starting that intent throws, for
                // example because no app handles the scheme, it opens the web store page in a
                // browser instead.
                if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher"));
                        startActivity(intent);
                    } catch ( Exception e ) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExamplePublisher"));
                        startActivity(intent);
                    }
                }
                CheckBoxRow.onTouchHighlight(v, event);
                return true;
            }
        });

        refreshMediaStoreItem.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    // Broadcasts ACTION_MEDIA_MOUNTED for the external storage root to prompt a
                    // media rescan. This row is added to the screen only below API 19.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    Toast.makeText(context, resources.getString(R.string.refreshmediastoremsg), Toast.LENGTH_LONG).show();
                }
                CheckBoxRow.onTouchHighlight(v, event);
                return true;
            }
        });

        // The checked state decides whether the .tsize marker file exists and sets
        // DisplayConfig.tabletFlag to match. hasChanges is set because cached thumbnails and
        // textures depend on these values.
        reduceCacheSizeToggle.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    ((CheckBoxRow)v).toggle();
                    File f = new File(BitmapUtils.appDataDir + ".tsize");
                    // Both branches set the texture bucket to docSmallMax; only tabletFlag
                    // differs. Either way the clear-cache dialog (id 6) is offered next.
                    if ( ((CheckBoxRow)v).checked ) { //turn on
                        try {
                            // If creating the marker fails, the IOException is printed and the
                            // rest of the try block, which sets the flag and the bucket, is
                            // skipped. The clear-cache dialog below is still shown.
                            f.createNewFile();
                            DisplayConfig.tabletFlag = true;
                            DisplayConfig.setTextureBucket(DisplayConfig.docSmallMax);
                        } catch ( IOException e ) { e.printStackTrace(); }
                    } else { //turn off
                        f.delete();
                        DisplayConfig.tabletFlag = false;
                        DisplayConfig.setTextureBucket(DisplayConfig.docSmallMax);
                    }
                    // Offers to clear cached art, so thumbnails made under the old size setting
                    // can be regenerated.
                    showDialog(6); //clear cached album art
                    hasChanges = true;
                }
                CheckBoxRow.onTouchHighlight(v, event);
                return true;
            }
        });

        clearAlbumArtCacheItem.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                CheckBoxRow.onTouchHighlight(v, event);
                if ( event.getAction() == MotionEvent.ACTION_UP ) { showDialog(6); }
                return true;
            }
        });

        legalItem.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                CheckBoxRow.onTouchHighlight(v, event);
                if ( event.getAction() == MotionEvent.ACTION_UP ) { showDialog(7); }
                return true;
            }
        });

        // A local variable rather than a field, because nothing outside this listener refers to
        // it. It opens the skin picker, dialog 2.
        CheckBoxRow playerSkinItem = new CheckBoxRow(this, false, resources.getString(R.string.playerskin));
        playerSkinItem.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if ( event.getAction() == MotionEvent.ACTION_UP ) { showDialog(2); }
                CheckBoxRow.onTouchHighlight(v, event);
                return true;
            }
        });

        //Populate skins
        database = new DatabaseHelper(this);
        // The colour cursor is fetched between open and close, and its rows are copied into the
        // parallel skin lists below.
        database.openDatabase();
        Cursor colorCursor = database.queryColors();
        database.closeDatabase();

        // One entry per row: the id, colour and title come from the columns that
        // DatabaseHelper.columnName returns for 1, 2 and 6. The empty package string marks each of
        // these as a built-in skin for the adapter and the click handler.
        if ( colorCursor != null && colorCursor.getCount() > 0 ) {
            int idColumn = colorCursor.getColumnIndex(DatabaseHelper.columnName(1));
            int colorColumn = colorCursor.getColumnIndex(DatabaseHelper.columnName(2));
            int skinColumn = colorCursor.getColumnIndex(DatabaseHelper.columnName(6));
            for ( int i = 0; i < colorCursor.getCount(); i++ ) {
                skinIds.add(colorCursor.getInt(idColumn));
                skinColors.add(colorCursor.getInt(colorColumn));
                skinTitles.add(colorCursor.getString(skinColumn));
                skinPackages.add("");
                colorCursor.moveToNext();
            }
        }
        if ( colorCursor != null ) { colorCursor.close(); }

        //Populate skin packages
        List<PackageInfo> list = getPackageManager().getInstalledPackages(0);
        for ( int i = 0; i < list.size(); i++ ) {
            // indexOf(...) == 0 is a starts-with test. A package that merely contains the prefix
            // later in its name is not listed.
            if ( list.get(i).packageName.indexOf(skinPackagePrefix) == 0 ) {
                try {
                    String packageName = list.get(i).packageName;
                    PackageResources packageResources = new PackageResources(context, packageName);
                    String skinTitle = packageResources.getString("skin_title");
                    skinIds.add(0);
                    skinColors.add(Color.parseColor(packageResources.getString("color1")));
                    skinTitles.add(skinTitle);
                    skinPackages.add(packageName);
                } catch ( Exception e ) {}
            }
        }

        // Created only after both loops have run, because the adapter's getCount and getView read
        // the skin lists directly.
        skinAdapter = new SkinAdapter();

        //Social bar
        LinearLayout socialBar = new LinearLayout(context);
        socialBar.setOrientation(LinearLayout.HORIZONTAL);
        socialBar.setGravity(Gravity.LEFT);
        socialBar.setBackgroundColor(CheckBoxRow.normalColor);
        ImageView facebook = new ImageView(context);
        ImageView twitter = new ImageView(context);
        ImageView youtube = new ImageView(context);
        Bitmap facebookBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.facebook_icon), CheckBoxRow.boxSize, CheckBoxRow.boxSize, true);
        Bitmap twitterBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.twitter_icon), CheckBoxRow.boxSize, CheckBoxRow.boxSize, true);
        Bitmap youtubeBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.youtube_icon), CheckBoxRow.boxSize, CheckBoxRow.boxSize, true);

        // Half the row padding is used as inner padding for each icon. Only the first icon gets a
        // left margin, so the row lines up with the other rows' content.
        int pad = CheckBoxRow.padding/2;
        LinearLayout.LayoutParams socialParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        socialParams.leftMargin = pad;
        facebook.setPadding(pad, pad, pad, pad);
        twitter.setPadding(pad, pad, pad, pad);
        youtube.setPadding(pad, pad, pad, pad);
        facebook.setImageBitmap(facebookBitmap);
        twitter.setImageBitmap(twitterBitmap);
        youtube.setImageBitmap(youtubeBitmap);

        LinearLayout.LayoutParams lParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        socialBar.addView(facebook, socialParams);
        socialBar.addView(twitter, lParams2);
        socialBar.addView(youtube, lParams2);

        // Uses applyTouchHighlight rather than CheckBoxRow.onTouchHighlight: the icon turns
        // pressedColor on touch down and transparent on release or cancel.
        facebook.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                applyTouchHighlight(v, event);
                if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/pages/example-page/1000000000"));
                    startActivity(intent);
                }
                return true;
            }
        });

        twitter.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                applyTouchHighlight(v, event);
                if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExamplePublisher"));
                    startActivity(intent);
                }
                return true;
            }
        });

        youtube.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                applyTouchHighlight(v, event);
                if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/user/ExamplePublisher"));
                    startActivity(intent);
                }
                return true;
            }
        });

        // A 1-pixel top margin leaves a thin gap above the social bar.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayoutParams.topMargin = 1;

        // Rows appear in the order they are added here, grouped under headers. Rows that are
        // created but not added, such as fullScreen below API 19 or refreshMediaStore from API 19,
        // simply never appear.
        settingsContainer.addView(createGroupHeader(resources.getString(R.string.SettingGroup_userinterface), this));
        settingsContainer.addView(playerSkinItem);
        settingsContainer.addView(reverseUiToggle);
        settingsContainer.addView(useLockScreenToggle);
        if ( Build.VERSION.SDK_INT >= 19 ) {
            settingsContainer.addView(fullScreenToggle);
        }
        settingsContainer.addView(createGroupHeader(resources.getString(R.string.SettingGroup_albumartcarousel), this));
        settingsContainer.addView(randomArtToggle);
        settingsContainer.addView(disableFastScrollAnimToggle);
        settingsContainer.addView(scrollThumbToggle);
        settingsContainer.addView(maxThumbLoadCountItem);
        settingsContainer.addView(showListPortraitToggle);
        settingsContainer.addView(showListLandscapeToggle);
        settingsContainer.addView(showTouchesToggle);
        settingsContainer.addView(dimLightInBgToggle);
        settingsContainer.addView(createGroupHeader(resources.getString(R.string.SettingGroup_nowplayingcarousel), this));
        settingsContainer.addView(playSongNowPlayingToggle);
        settingsContainer.addView(scrollBackNowPlayingToggle);
        settingsContainer.addView(createGroupHeader(resources.getString(R.string.SettingGroup_musiclibrary), this));
        settingsContainer.addView(musicFoldersItem);
        settingsContainer.addView(importExportRatingsItem);
        if ( Build.VERSION.SDK_INT < 19 ) {
            settingsContainer.addView(refreshMediaStoreItem);
        }
        settingsContainer.addView(createGroupHeader(resources.getString(R.string.SettingGroup_cache), this));
        settingsContainer.addView(cacheArtFromTagsItem);
        settingsContainer.addView(reduceCacheSizeToggle);
        settingsContainer.addView(clearAlbumArtCacheItem);
        settingsContainer.addView(createGroupHeader(resources.getString(R.string.SettingGroup_other), this));
        settingsContainer.addView(showGuideToggle);
        settingsContainer.addView(aboutItem);
        settingsContainer.addView(moreAppsItem);
        settingsContainer.addView(disclaimerItem);
        settingsContainer.addView(legalItem);
        settingsContainer.addView(socialBar, linearLayoutParams);
    }

    /**
     * Returns a full-width block holding a bold title followed by a 2-pixel dark bar inset by the
     * row padding on both sides, which draws a divider under the title. With padding 36, the title
     * gets 45 pixels above it and 9 below.
     */
    public LinearLayout createGroupHeader(String text, Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout background = new LinearLayout(context);
        container.setBackgroundColor(CheckBoxRow.normalColor);
        background.setBackgroundColor(Color.parseColor("#333333"));

        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(lParams);

        TextView titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setText(text);
        titleView.setPadding(CheckBoxRow.padding, CheckBoxRow.padding + CheckBoxRow.padding/4, CheckBoxRow.padding, CheckBoxRow.padding/4);

        // The second argument fixes the bar's height at 2 pixels, and the left and right margins
        // inset it to line up with the title text.
        LinearLayout.LayoutParams lParamsBackground = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 2);
        container.addView(titleView, lParams);
        lParamsBackground.leftMargin = CheckBoxRow.padding;
        lParamsBackground.rightMargin = CheckBoxRow.padding;
        container.addView(background, lParamsBackground);

        return container;
    }

    @Override
    protected void onPause() { super.onPause(); }

    @Override
    protected void onResume() { super.onResume(); }

    @Override
    protected void onDestroy() { super.onDestroy(); }

    /**
     * When any setting that needs a rebuild has changed, the old main activity is finished if one
     * is registered and a fresh ISenseMusicActivity is started. That new activity reads the
     * committed preferences. Otherwise back behaves normally.
     */
    @Override
    public void onBackPressed() {
        if ( hasChanges ) {
            if ( ISenseMusicActivity.instance != null && ISenseMusicActivity.activity != null ) { ISenseMusicActivity.activity.finish(); }
            Intent intent = new Intent(this, ISenseMusicActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    //Custom dialogs
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        // Called once per id by the managed-dialog machinery. Ids 0, 1 and 7 share one AlertDialog
        // with placeholder text that onPrepareDialog replaces before each show. Unknown ids fall
        // through to the superclass.
        Dialog d = null;
        switch (id) {
        case 0: //about
        case 1: //disclaimer
        case 7: //Legal
            d = new AlertDialog.Builder(context).create();
            ((AlertDialog)d).setTitle(resources.getString(R.string.about));
            ((AlertDialog)d).setMessage("Default");
            ((AlertDialog)d).setButton(AlertDialog.BUTTON_NEUTRAL, resources.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
            break;
        case 2: //choose skin
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(resources.getString(R.string.selectskin));
            // A picked row is applied according to whether its package string is empty, meaning a
            // built-in colour skin, or names a skin package.
            builder.setAdapter(skinAdapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //apply built-in color theme
                    if ( skinPackages.get(which).equals("") ) {
                        // Reads the full colour row for the picked id: theme colour, button press
                        // colour, touch colour, touch alpha and name, from the columns that
                        // DatabaseHelper.columnName returns for 2 to 6.
                        int id = skinIds.get(which);
                        database.openDatabase();
                        Cursor c = database.getColor(id);
                        database.closeDatabase();
                        int colorColumn = c.getColumnIndex(DatabaseHelper.columnName(2));
                        int colorPressColumn = c.getColumnIndex(DatabaseHelper.columnName(3));
                        int colorTouchColumn = c.getColumnIndex(DatabaseHelper.columnName(4));
                        int alphaColumn = c.getColumnIndex(DatabaseHelper.columnName(5));
                        int nameColumn = c.getColumnIndex(DatabaseHelper.columnName(6));
                        Toast.makeText(context, c.getString(nameColumn), Toast.LENGTH_SHORT).show();
                        // The skin's name is toasted even when nothing changes. Preferences are
                        // rewritten only when the picked colour differs from currentSkinColor, so
                        // picking the current built-in skin again writes nothing.
                        if ( currentSkinColor != c.getInt(colorColumn) ) {
                            ISenseMusicActivity.prefsEditor.putInt(DisplayConfig.themeColorKey, c.getInt(colorColumn));
                            ISenseMusicActivity.prefsEditor.putInt(DisplayConfig.buttonPressColorKey, c.getInt(colorPressColumn));
                            ISenseMusicActivity.prefsEditor.putInt(DisplayConfig.touchColorKey, c.getInt(colorTouchColumn));
                            ISenseMusicActivity.prefsEditor.putFloat(DisplayConfig.touchAlphaKey, c.getFloat(alphaColumn));
                            // Turns the skin-package mode off and removes any secondary theme
                            // colour, so no value left over from a previously chosen package stays
                            // in effect.
                            ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.skinV2Key, false);
                            ISenseMusicActivity.prefsEditor.remove(DisplayConfig.themeColor2Key);
                            ISenseMusicActivity.prefsEditor.commit();
                            currentSkinColor = c.getInt(colorColumn);
                            // CheckBoxRow.pressedColor is a static field, so this screen's own row
                            // highlights switch to the new colour at once.
                            CheckBoxRow.pressedColor = c.getInt(colorColumn);
                        }
                        c.close();
                    } else { //apply skin pack
                        // Stores package mode and the package name first, then calls
                        // DisplayConfig.applySkinPreferences so that DisplayConfig.skinManager can
                        // be read for this package's colour strings.
                        ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.skinV2Key, true);
                        ISenseMusicActivity.prefsEditor.putString(DisplayConfig.skinV2PackageKey, skinPackages.get(which));
                        ISenseMusicActivity.prefsEditor.commit();
                        DisplayConfig.applySkinPreferences(context);

                        //Apply color settings
                        int color1 = Color.parseColor(DisplayConfig.skinManager.getString("color1"));
                        ISenseMusicActivity.prefsEditor.putInt(DisplayConfig.themeColorKey, color1);
                        int buttonPressColor = Color.parseColor(DisplayConfig.skinManager.getString("buttonPressColor"));
                        ISenseMusicActivity.prefsEditor.putInt(DisplayConfig.buttonPressColorKey, buttonPressColor);
                        int touchColor = Color.parseColor(DisplayConfig.skinManager.getString("touchColor"));
                        ISenseMusicActivity.prefsEditor.putInt(DisplayConfig.touchColorKey, touchColor);
                        float touchAlpha = Float.parseFloat(DisplayConfig.skinManager.getString("touchAlpha"));
                        ISenseMusicActivity.prefsEditor.putFloat(DisplayConfig.touchAlphaKey, touchAlpha);
                        // The secondary colour is optional. When the package returns null for it,
                        // the key is removed instead of being left from an earlier skin.
                        String color2 = DisplayConfig.skinManager.getString("color2");
                        if ( color2 == null ) { ISenseMusicActivity.prefsEditor.remove(DisplayConfig.themeColor2Key); }
                        else { ISenseMusicActivity.prefsEditor.putInt(DisplayConfig.themeColor2Key, Color.parseColor(color2)); }
                        ISenseMusicActivity.prefsEditor.commit();
                        currentSkinColor = color1;
                        CheckBoxRow.pressedColor = color1;
                    }
                    // Redraws the list so the current-skin label moves to the newly chosen entry.
                    // hasChanges makes back restart the main screen with the new skin.
                    skinAdapter.notifyDataSetChanged();
                    hasChanges = true;
                }
            });
            d = builder.create();
            break;
        case 3: //import/export ratings
            AlertDialog.Builder importExportBuilder = new AlertDialog.Builder(context);
            importExportBuilder.setTitle(resources.getString(R.string.importexportwarning));
            // Two plain items. Position 0 starts importRatings and position 1 starts
            // exportRatings, each on its own worker thread.
            importExportBuilder.setItems(new String[] { resources.getString(R.string.importratings), resources.getString(R.string.exportratings) }, new OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch ( which ) {
                    case 0: //import
                        importRatings();
                        break;
                    case 1: //export
                        exportRatings();
                        break;
                    default:
                        break;
                    }
                }
            });
            d = importExportBuilder.create();
            break;
        case 4: //music folders
            // Lists every song path sorted by path. When the query returns null, the method breaks
            // with d still null.
            Cursor mCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Media.DATA } , null, null, MediaStore.Audio.Media.DATA);
            if ( mCursor == null ) { break; } //no external storage

            int songCount = mCursor.getCount();
            mCursor.moveToFirst();
            int dataColumn = mCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            ArrayList<String> folderPathsList = new ArrayList<String>();
            ArrayList<String> folderNamesList = new ArrayList<String>();
            for ( int i = 0; i < songCount; i++ ) {
                String path = mCursor.getString(dataColumn);
                // Keeps the directory part including the trailing slash. For example,
                // /sdcard/Music/Rock/a.mp3 gives /sdcard/Music/Rock/. Duplicates are detected on
                // this full path, so each folder is listed once.
                String tempPath = path.substring(0, path.lastIndexOf('/')+1);
                if ( !folderPathsList.contains(tempPath) ) {
                    folderPathsList.add(tempPath);
                    // The display name is shortened by removing the first of several known
                    // storage-root prefixes that match. Each check runs in turn on the result of
                    // the one before it. The length test leaves a path that equals a prefix
                    // untouched instead of making it empty. If the external storage prefix does
                    // not match, /sdcard/Music/Rock/ ends up shown as Music/Rock/.
                    if ( tempPath.indexOf(BitmapUtils.externalStorageDir) == 0 && BitmapUtils.externalStorageDir.length() != tempPath.length() ) {
                        tempPath = tempPath.substring(BitmapUtils.externalStorageDir.length(), tempPath.length());
                    }
                    if ( tempPath.indexOf("mnt/sdcard/") == 0 && "mnt/sdcard/".length() != tempPath.length() ) {
                        tempPath = tempPath.substring("mnt/sdcard/".length(), tempPath.length());
                    }
                    if ( tempPath.indexOf("sdcard/") == 0 && "sdcard/".length() != tempPath.length() ) {
                        tempPath = tempPath.substring("sdcard/".length(), tempPath.length());
                    }
                    if ( tempPath.indexOf("/mnt/sdcard/") == 0 && "/mnt/sdcard/".length() != tempPath.length() ) {
                        tempPath = tempPath.substring("/mnt/sdcard/".length(), tempPath.length());
                    }
                    if ( tempPath.indexOf("/sdcard/") == 0 && "/sdcard/".length() != tempPath.length() ) {
                        tempPath = tempPath.substring("/sdcard/".length(), tempPath.length());
                    }
                    folderNamesList.add(tempPath);
                }
                mCursor.moveToNext();
            }
            mCursor.close();
            // toArray fills the presized arrays. folderPaths and folderNames stay the same length
            // and order as the lists, which the checked array depends on.
            folderPaths = new String[folderPathsList.size()];
            folderPaths = folderPathsList.toArray(folderPaths);
            folderNames = new String[folderPathsList.size()];
            folderNames = folderNamesList.toArray(folderNames);
            musicLibrary.openDatabase();
            // The initial tick marks come from the stored selection, one flag per entry of
            // folderPaths.
            folderChecked = musicLibrary.checkFolders(folderPaths);
            musicLibrary.closeDatabase();
            AlertDialog.Builder folderBuilder = new AlertDialog.Builder(context);
            folderBuilder.setTitle(R.string.musicfoldersdialogtitle);
            // Each tick writes straight into folderChecked, so when OK is pressed the array
            // already holds the final selection.
            folderBuilder.setMultiChoiceItems(folderNames, folderChecked, new OnMultiChoiceClickListener() {
                public void onClick(DialogInterface dialog, int which, boolean isChecked) { folderChecked[which] = isChecked; }
            });
            folderBuilder.setPositiveButton(android.R.string.ok, new OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The progress dialog has no Cancel button. Its key listener consumes every
                    // key, including back, so the user waits until the worker posts the dismiss.
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setOnKeyListener(new OnKeyListener() {
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) { return true; }
                    });
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(resources.getString(R.string.refreshinglibrary));
                    progressDialog.show();
                    // Saves the selection on a background-priority thread. hasChanges is set only
                    // inside the posted runnable, after the save has finished.
                    new Thread() {
                        public void run() {
                            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                            musicLibrary.openDatabase();
                            musicLibrary.saveFolderSelection(folderPaths, folderChecked);
                            musicLibrary.closeDatabase();
                            handler.post(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                    hasChanges = true;
                                    Toast.makeText(context, resources.getString(R.string.refreshinglibrarycomplete), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }.start();
                }
            });
            folderBuilder.setNegativeButton(android.R.string.cancel, new OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    return;
                }
            });
            d = folderBuilder.create();
            break;
        case 5: //cache album art
            AlertDialog.Builder cacheArtBuilder = new AlertDialog.Builder(context);
            cacheArtBuilder.setTitle(resources.getString(R.string.cacheartdialogtitle));
            // Three choices map onto cacheAlbumArt's two flags: 0 is (false, true), 1 is (true,
            // true) and 2 is (false, false). hasChanges is set first because cacheAlbumArt
            // finishes the main activity, which must be rebuilt on back.
            cacheArtBuilder.setItems(new String[] { resources.getString(R.string.overwriteartnot), resources.getString(R.string.overwriteart), resources.getString(R.string.cacheartforsong) }, new OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    hasChanges = true;
                    switch ( which ) {
                    case 0: //cache album art don't overwrite previous
                        cacheAlbumArt(false, true);
                        break;
                    case 1: //cache album art overwrite previous
                        cacheAlbumArt(true, true);
                        break;
                    case 2: //cache art for each song
                        cacheAlbumArt(false, false);
                        break;
                    default:
                        break;
                    }
                }
            });
            d = cacheArtBuilder.create();
            break;
        case 6: //clear album art cache
            AlertDialog.Builder clearCacheBuilder = new AlertDialog.Builder(context);
            clearCacheBuilder.setTitle(resources.getString(R.string.clearalbumartcache));
            clearCacheBuilder.setMessage(resources.getString(R.string.clearalbumartcache));
            clearCacheBuilder.setPositiveButton(android.R.string.ok, new OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The flag is reset before each run, so a cancel from an earlier clear does
                    // not stop this one.
                    cancelClear = false;
                    progressPrefix = resources.getString(R.string.clearing) + " ";
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage(progressPrefix);
                    progressDialog.setOnKeyListener(new OnKeyListener() {
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) { return true; }
                    });
                    progressDialog.setButton(AlertDialog.BUTTON_NEUTRAL, resources.getString(android.R.string.cancel), new OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) { cancelClear = true; }
                    });
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    hasChanges = true;
                    new Thread() {
                        public void run() {
                            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                            boolean brk = false;
                            ArrayList<String> files = new ArrayList<String>();
                            // Twelve directories are listed, each cache subfolder path placed just
                            // before its parent folder. Only the entries directly inside each
                            // directory are deleted, one level deep.
                            files.add(BitmapUtils.albumThumbDir + BitmapUtils.cacheSubdir);
                            files.add(BitmapUtils.albumThumbDir);
                            files.add(BitmapUtils.artistThumbDir + BitmapUtils.cacheSubdir);
                            files.add(BitmapUtils.artistThumbDir);
                            files.add(BitmapUtils.genreThumbDir + BitmapUtils.cacheSubdir);
                            files.add(BitmapUtils.genreThumbDir);
                            files.add(BitmapUtils.folderThumbDir + BitmapUtils.cacheSubdir);
                            files.add(BitmapUtils.folderThumbDir);
                            files.add(BitmapUtils.playlistThumbDir + BitmapUtils.cacheSubdir);
                            files.add(BitmapUtils.playlistThumbDir);
                            files.add(BitmapUtils.songThumbDir + BitmapUtils.cacheSubdir);
                            files.add(BitmapUtils.songThumbDir);
                            // The two default-art files are removed before the loop. A cancel
                            // during the loop therefore leaves them deleted.
                            new File(BitmapUtils.appDataDir + "defaultart").delete();
                            new File(BitmapUtils.appDataDir + "defaultartcache").delete();
                            for ( int i = 0; i < files.size(); i++ ) {
                                File[] dirFiles = new File(files.get(i)).listFiles();
                                // listFiles returns null for a missing or unreadable directory,
                                // which is skipped rather than failing.
                                if ( dirFiles == null ) { continue; }
                                for ( int j = 0; j < dirFiles.length; j++ ) {
                                    // The flag is checked before each deletion. brk carries the
                                    // cancel out of the inner loop so the outer loop stops as
                                    // well.
                                    if ( cancelClear ) { brk = true; break; }
                                    dirFiles[j].delete();
                                }
                                if ( brk ) { break; }
                            }
                            // Whether the run finished or was cancelled, the dismiss is posted to
                            // the UI thread.
                            handler.post(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                    hasChanges = true;
                                }
                            });
                        }
                    }.start();
                }
            });
            clearCacheBuilder.setNegativeButton(android.R.string.cancel, new OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    return;
                }
            });
            d = clearCacheBuilder.create();
            break;
        default:
            d = super.onCreateDialog(id);
            break;
        }
        return d;
    }

    /**
     * Reads a RATING tag from every song file and stores it in MediaIdStore against the song's
     * MediaStore id. The work runs on a background thread behind a progress dialog whose only exit
     * is its Cancel button.
     */
    public void importRatings() {
        cancelImport = false;
        progressPrefix = resources.getString(R.string.importfiles) + " ";
        progressDialog = new ProgressDialog(context);
        progressDialog.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) { return true; }
        });
        progressDialog.setButton(AlertDialog.BUTTON_NEUTRAL, resources.getString(android.R.string.cancel), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cancelImport = true;
            }
        });
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread() {
            public void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                // A null selection returns every song from the external audio table.
                String selection = null;
                // Excluded songs are filtered out only when useMusicFolders is set; otherwise every
                // song is read.
                if ( DisplayConfig.useMusicFolders ) {
                    musicLibrary.openDatabase();
                    selection = musicLibrary.getExcludedIdsSelection();
                    musicLibrary.closeDatabase();
                }
                Cursor mCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA } , selection, null, null);
                int songCount = mCursor.getCount();
                mCursor.moveToFirst();
                int idColumn = mCursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int dataColumn = mCursor.getColumnIndex(MediaStore.Audio.Media.DATA);

                MediaIdStore ratingDatabase = new MediaIdStore(context);
                ratingDatabase.openDatabase();

                // Cancel is checked at the top of each song, so the song already in progress
                // finishes first.
                for ( int i = 0; i < songCount; i++ ) {
                    if ( cancelImport ) {
                        break;
                    }
                    // progressMessage is a shared field that is overwritten on each pass. Each
                    // posted runnable shows whatever value the field holds when it runs, so fast
                    // loops may skip some counts on screen.
                    progressMessage = progressPrefix + (i + 1) + "/" + songCount;
                    handler.post(new Runnable() {
                        public void run() {
                            progressDialog.setMessage(progressMessage);
                        }
                    });
                    String path = mCursor.getString(dataColumn);
                    File testFile = new File(path);
                    // Songs whose file no longer exists are skipped. The cursor must be advanced
                    // before continue, or the next pass would read the same row.
                    if ( !testFile.exists() ) {
                        mCursor.moveToNext();
                        continue;
                    }
                    try {
                        AudioFile f = AudioFileIO.read(testFile);
                        Tag tag = f.getTag();
                        // An empty or missing rating leaves the stored rating untouched. A
                        // non-numeric value makes parseInt throw, and the catch below skips that
                        // song.
                        String tempRating = tag.getFirst(FieldKey.RATING);
                        if ( tempRating != null && !tempRating.equals("") ) {
                            // The raw tag number is converted by ratingValueToIndex before being
                            // stored against the MediaStore id.
                            int ratingIndex = ratingDatabase.ratingValueToIndex(Integer.parseInt(tempRating));
                            ratingDatabase.setRating(mCursor.getInt(idColumn), ratingIndex, true);
                        }
                    } catch (Exception e) {}
                    mCursor.moveToNext();
                }

                // The completion toast and hasChanges are posted before the rating database and
                // cursor are closed on this thread.
                handler.post(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        hasChanges = true;
                        Toast.makeText(context, resources.getString(R.string.importcomplete), Toast.LENGTH_LONG).show();
                    }
                });
                ratingDatabase.closeDatabase();
                mCursor.close();
            }
        }.start();
    }

    /**
     * The opposite of importRatings. For every stored path-and-rating row whose file exists, it
     * writes the rating into the file's RATING tag. It reuses cancelImport and the same
     * progress-dialog pattern.
     */
    public void exportRatings() {
        cancelImport = false;
        progressPrefix = resources.getString(R.string.exportfiles) + " ";
        progressDialog = new ProgressDialog(context);
        progressDialog.setButton(AlertDialog.BUTTON_NEUTRAL, resources.getString(android.R.string.cancel), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cancelImport = true;
            }
        });
        progressDialog.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread() {
            public void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                MediaIdStore ratingDatabase = new MediaIdStore(context);
                ratingDatabase.openDatabase();
                Cursor mCursor = ratingDatabase.getPathRatings();
                int songCount = mCursor.getCount();
                mCursor.moveToFirst();
                int ratingColumn = mCursor.getColumnIndex(ratingDatabase.ratingColumn);
                int pathColumn = mCursor.getColumnIndex(ratingDatabase.pathColumn);

                for ( int i = 0; i < songCount; i++ ) {
                    if ( cancelImport ) {
                        break;
                    }
                    progressMessage = progressPrefix + (i + 1) + "/" + songCount;
                    handler.post(new Runnable() {
                        public void run() {
                            progressDialog.setMessage(progressMessage);
                        }
                    });
                    String path = mCursor.getString(pathColumn);
                    File testFile = new File(path);
                    if ( !testFile.exists() ) {
                        mCursor.moveToNext();
                        continue;
                    }
                    try {
                        AudioFile f = AudioFileIO.read(testFile);
                        // getTagOrCreateDefault gives files that have no tag a new one, so the
                        // rating can still be written to them.
                        Tag tag = f.getTagOrCreateDefault();
                        int rating = mCursor.getInt(ratingColumn);
                        // A stored rating of 0 is never exported, so any existing tag value on
                        // such a file is left as it is.
                        if ( rating != 0 ) {
                            String tempRating = "";
                            try { tempRating = tag.getFirst(FieldKey.RATING); } catch (Exception e) {}
                            // The file is rewritten only when its tag value differs. For example,
                            // a stored 3 against a tag of "3" writes nothing, while a tag of "5"
                            // is cleared, set to "3" and saved.
                            if ( tempRating == null || tempRating.equals("") || !tempRating.equals(rating + "") ) {
                                try { tag.deleteField(FieldKey.RATING); } catch (Exception e) {}
                                tag.setField(FieldKey.RATING, rating + "");
                                f.setTag(tag);
                                AudioFileIO.write(f);
                            }
                        }
                    } catch (Exception e) { }

                    mCursor.moveToNext();
                }

                handler.post(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(context, resources.getString(R.string.exportcomplete), Toast.LENGTH_LONG).show();
                    }
                });
                ratingDatabase.closeDatabase();
                mCursor.close();
            }
        }.start();
    }

    /**
     * Decodes embedded artwork from each song's tags and writes rounded PNG thumbnails into the
     * cache. With artForSongs true it stores one thumbnail per album name under albumThumbDir.
     * With false it stores one per song title under songThumbDir. overwriteArt replaces thumbnails
     * that already exist.
     */
    public void cacheAlbumArt(boolean overwriteArt, boolean artForSongs) {
        // The worker thread reads these copies of the arguments through SettingsActivity.this.
        this.overwriteArt = overwriteArt;
        this.artForSongs = artForSongs;
        cancelImport = false;
        progressPrefix = resources.getString(R.string.importfiles) + " ";
        progressDialog = new ProgressDialog(context);
        progressDialog.setButton(AlertDialog.BUTTON_NEUTRAL, resources.getString(android.R.string.cancel), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cancelImport = true;
            }
        });
        progressDialog.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The main activity is finished and a garbage collection is requested before decoding
        // begins. The caller has already set hasChanges, so back starts a fresh main activity.
        if ( ISenseMusicActivity.instance != null && ISenseMusicActivity.activity != null ) { ISenseMusicActivity.activity.finish(); }
        System.gc();

        new Thread() {
            public void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

                String cachingMessage = resources.getString(R.string.cachingAlbumArt) + " ";
                int cacheCount = 0;
                // Updated only after a thumbnail has been written. In album mode, later songs of
                // an album that already got art are skipped, while songs of an album whose earlier
                // songs had no usable art are still tried.
                String lastAlbumString = "00xk.q1928392839";

                String selection = null;
                if ( DisplayConfig.useMusicFolders ) {
                    musicLibrary.openDatabase();
                    selection = musicLibrary.getExcludedIdsSelection();
                    musicLibrary.closeDatabase();
                }
                // Sorted by album, so all songs of an album arrive in a row. The lastAlbumString
                // check relies on this order.
                Cursor mCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE } , selection, null, MediaStore.Audio.Media.ALBUM);
                int songCount = mCursor.getCount();
                mCursor.moveToFirst();
                int albumColumn = mCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int dataColumn = mCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                int titleColumn = mCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                BitmapUtils artworkCache = new BitmapUtils();
                artworkCache.prepareStorage();

                // A texture bucket of 0 cancels before the loop starts. The dismiss and the
                // completion toast are still posted.
                if ( DisplayConfig.textureBucket == 0 ) { cancelImport = true; }

                for ( int i = 0; i < songCount; i++ ) {
                    if ( cancelImport ) break;
                    // The progress text is two lines: the song position, then the number of the
                    // next thumbnail to be written. For example, "prefix 12/300" followed by the
                    // caching text and 5 after four thumbnails have been written.
                    progressMessage = progressPrefix + (i + 1) + "/" + songCount + "\n" + cachingMessage + (cacheCount+1);
                    handler.post(new Runnable() {
                        public void run() {
                            progressDialog.setMessage(progressMessage);
                        }
                    });

                    File testFile = new File(mCursor.getString(dataColumn));
                    Bitmap testBitmap = null;
                    if ( !testFile.exists() ) {
                        mCursor.moveToNext();
                        continue;
                    }

                    try {
                        String tempHash = "";
                        String thumbPath;
                        if ( SettingsActivity.this.artForSongs ) {
                            String album = mCursor.getString(albumColumn);
                            thumbPath = BitmapUtils.albumThumbDir + BitmapUtils.hashKey(album);
                            tempHash = album;
                        } else {
                            String song = mCursor.getString(titleColumn);
                            thumbPath = BitmapUtils.songThumbDir + BitmapUtils.hashKey(song);
                            tempHash = song;
                        }
                        File cacheFile = new File(thumbPath);
                        // In song mode every song is considered. In album mode a song is skipped
                        // when its album equals the last album that got art.
                        if ( !SettingsActivity.this.artForSongs || !lastAlbumString.equals(tempHash) ) {
                            // The file is read only when overwriting is on, or when no thumbnail
                            // exists yet, or when the existing one is empty. Zero-length files
                            // count as missing.
                            if ( SettingsActivity.this.overwriteArt || !cacheFile.exists() || cacheFile.length() == 0 ) {
                                AudioFile f = AudioFileIO.read(testFile);
                                Tag tag = f.getTag();
                                Artwork artwork = tag.getFirstArtwork();
                                if ( artwork != null ) {
                                    byte[] artData = artwork.getBinaryData();
                                    // The bitmap is decoded with bLoad's decodeOptions only when
                                    // bLoad reports sampled. Otherwise testBitmap stays null and
                                    // nothing is written for this song.
                                    BitmapLoader bLoad = new BitmapLoader(artData, DisplayConfig.textureBucket, DisplayConfig.textureBucket);
                                    if ( bLoad.sampled ) { testBitmap = BitmapFactory.decodeByteArray(artData, 0, artData.length, bLoad.decodeOptions); }
                                    // Images 10 pixels high or less are ignored. The kept bitmap
                                    // is rounded to textureBucket, written as PNG at thumbPath,
                                    // and also passed to saveCacheThumb.
                                    if ( testBitmap != null && testBitmap.getHeight() > 10 ) {
                                        testBitmap = artworkCache.getRoundBitmap(testBitmap, DisplayConfig.textureBucket);
                                        cacheFile.createNewFile();
                                        FileOutputStream fos = new FileOutputStream(cacheFile);
                                        // The finally block closes the stream even if compress
                                        // throws.
                                        try { testBitmap.compress(Bitmap.CompressFormat.PNG, BitmapUtils.thumbQuality, fos); } finally { fos.close(); }
                                        artworkCache.saveCacheThumb(testBitmap, thumbPath);
                                        testBitmap.recycle();
                                        cacheCount++;
                                        lastAlbumString = tempHash;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure in reading, decoding or writing skips this song. The bitmap
                        // is recycled and a collection requested before moving on.
                        if ( testBitmap != null ) {
                            testBitmap.recycle();
                        }
                        System.gc();
                    }
                    mCursor.moveToNext();
                }

                handler.post(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(context, resources.getString(R.string.cachingcomplete), Toast.LENGTH_LONG).show();
                    }
                });

                mCursor.close();
            }
        }.start();
    }

    /**
     * Runs before every show of a managed dialog. It sets the real title and text for ids 0, 1 and
     * 7. Every dialog built in onCreateDialog is an AlertDialog, which is why the cast is made for
     * all ids.
     */
    @Override
    @Deprecated
    protected void onPrepareDialog(int id, Dialog dialog) {
        AlertDialog d = (AlertDialog)dialog;
        switch (id) {
        case 0: //about
            d.setTitle(resources.getString(R.string.about));
            d.setMessage(resources.getString(R.string.abouttxt));
            break;
        case 1: //disclaimer
            d.setTitle(resources.getString(R.string.disclaimer));
            d.setMessage(resources.getString(R.string.disclaimertxt));
            break;
        case 7:
            d.setTitle(resources.getString(R.string.legal));
            InputStream is = null;
            String message = "";
            // Reads the Legal.txt asset line by line, adding a newline after each line. If an
            // IOException occurs, the message keeps whatever was read before it.
            try { is = resources.getAssets().open("Legal.txt"); BufferedReader rd = new BufferedReader(new InputStreamReader(is)); for ( ; ; ) { String line = rd.readLine(); if ( line == null ) { break; } message += line + "\n"; } rd.close(); }
            catch (IOException e) {
                e.printStackTrace();
            }
            // Closes the asset stream in case it was opened but the reader was not closed because
            // an error came first.
            if ( is != null ) {
                try { is.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            d.setMessage(message);
            break;
        default:
            break;
        }
        super.onPrepareDialog(id, d);
    }

    /**
     * A static press highlight for plain views. It paints pressedColor on touch down and clears to
     * transparent on release or cancel, and leaves other actions such as moves alone.
     */
    public static void applyTouchHighlight(View v, MotionEvent event) {
        switch ( event.getAction() ) {
        case MotionEvent.ACTION_DOWN:
            v.setBackgroundColor(CheckBoxRow.pressedColor);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            v.setBackgroundColor(Color.TRANSPARENT);
            break;
        default:
            break;
        }
    }

    @Override
    public void onLowMemory() {
        // Requests a collection before passing the callback on to the superclass.
        System.gc();
        super.onLowMemory();
    }

    //region CUSTOM ADAPTERS
    class SkinItemView extends LinearLayout {
        /**
         * The only child. The skin preview is drawn as this view's background, with white text and
         * a black shadow on top so the title stays readable over light or dark previews.
         */
        TextView titleView;

        /**
         * Padding comes from the static CheckBoxRow.padding set in onCreate, and the row height
         * comes from the AbsListView params set in getView.
         */
        public SkinItemView(Context context) {
            super(context);
            titleView = new TextView(context);
            super.setGravity(Gravity.LEFT);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setTextColor(Color.WHITE);
            titleView.setShadowLayer(1.0f, 1.0f, 1.0f, Color.BLACK);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
            super.setPadding(CheckBoxRow.padding, CheckBoxRow.padding, CheckBoxRow.padding, CheckBoxRow.padding);
            super.addView(titleView, layoutParams);
        }
    }

    /**
     * Assigned in onCreate after the skin lists are filled, and handed to the skin dialog's
     * builder.
     */
    SkinAdapter skinAdapter;

    /**
     * Adapter for the skin picker. Its count is the size of skinTitles, and each position indexes
     * the four parallel skin lists.
     */
    class SkinAdapter extends BaseAdapter {
        public int getCount() { return skinTitles.size(); }
        /**
         * Returns the position itself. The click handler uses the index it receives rather than
         * this object.
         */
        public Object getItem(int position) {return position; }
        public long getItemId(int position) { return position; }

        public View getView(int position, View convertView, ViewGroup parent) {
            // The parent is cast to ListView on the first call only, to remove the dividers so
            // that the preview backgrounds touch.
            if ( firstSkinRow ) {
                ((ListView) parent).setDividerHeight(0);
                firstSkinRow = false;
            }
            SkinItemView view;
            // Recycled rows are reused as they are. A new row gets a fixed height of
            // CheckBoxRow.itemHeight so previews scale to it.
            if ( convertView == null ) {
                view = new SkinItemView(context);
                view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, CheckBoxRow.itemHeight));
            } else {
                view = (SkinItemView)convertView;
            }

            // The current skin is recognised by colour alone, so any entry whose colour equals
            // currentSkinColor gets the current-skin suffix.
            if ( currentSkinColor != skinColors.get(position) ) {
                view.titleView.setText(skinTitles.get(position));
            } else {
                view.titleView.setText(skinTitles.get(position) + "(" + resources.getString(R.string.currentskin) + ")");
            }

            int color = skinColors.get(position);
            // Two copies of the skin colour, one at full alpha and one at 0x82 alpha. For example,
            // 0xff3366cc gives bright 0xff3366cc and dim 0x823366cc.
            int brightColor = Color.argb(0xff, Color.red(color), Color.green(color), Color.blue(color));
            int dimColor = Color.argb(0x82, Color.red(color), Color.green(color), Color.blue(color));

            Drawable d = null;
            // Only skin packages supply their own preview. A preview-type string other than
            // bitmapdrawable loads a drawable. A missing type or bitmapdrawable loads a bitmap
            // scaled to the row height and tiled horizontally.
            if ( !skinPackages.get(position).equals("") ) {
                PackageResources pr = new PackageResources(context, skinPackages.get(position));
                String type = pr.getString("skinpreviewtype");
                if ( type != null && !type.equals("bitmapdrawable") ) { //other drawable
                    d = pr.getDrawable("skinpreview");
                } else {
                    Bitmap bitmap = pr.getBitmap("skinpreview");
                    bitmap = BitmapUtils.scaleBitmapFit(bitmap, 0, CheckBoxRow.itemHeight, false, true, true);
                    d = new BitmapDrawable(resources, bitmap);
                    ((BitmapDrawable)d).setTileModeX(Shader.TileMode.REPEAT);
                }
            }
            // Built-in skins, and packages whose preview came back null, get a generated square of
            // side itemHeight. It is painted black, then overlaid with a vertical gradient from
            // dim to bright at 7.5% height and back to dim at the bottom. It is tiled across the
            // row.
            if ( d == null ) {
                Bitmap b = Bitmap.createBitmap(CheckBoxRow.itemHeight, CheckBoxRow.itemHeight, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                Paint p = new Paint();
                c.drawColor(Color.BLACK);
                p.setShader(new LinearGradient(0, 0, 0, CheckBoxRow.itemHeight, new int[] {dimColor, brightColor, dimColor}, new float[] {0, 0.075f, 1}, TileMode.CLAMP));
                c.drawRect(new Rect(0, 0, CheckBoxRow.itemHeight, CheckBoxRow.itemHeight), p);
                d = new BitmapDrawable(resources, b);
                ((BitmapDrawable)d).setTileModeX(Shader.TileMode.REPEAT);
            }
            // setBackgroundDrawable is used so the preview fills the whole row behind the padded
            // title.
            view.setBackgroundDrawable(d);

            return view;
        }
    }
    //endregion
}
