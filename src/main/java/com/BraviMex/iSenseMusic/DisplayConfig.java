/*
 * Keeps the app's shared display geometry, preference key names and render settings in static
 * fields, with helpers that read and update them. setScreenSize turns the screen's pixel size into
 * view bounds, cover sizes and depths, then reads the stored document sizes and calls
 * setTextureBucket, so ISenseMusicActivity.prefs must be loaded first, for example by
 * ensurePreferences. applySkinPreferences sets skinEnabled and skinManager, which loadSkinBitmap
 * and makeWidgetBackground then read to prefer skin bitmaps over bundled ones. Other helpers build
 * direct buffers, pick nine-patch layouts by bitmap height, shuffle lists, extract folder names,
 * escape quotes and keep paired path lists in step.
 */
package com.BraviMex.iSenseMusic;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class DisplayConfig {

	/*
	 * *******************************************
	 * 
	 * ALL THE CONFIGURATION THAT'S SHARED AMONGST THE WHOLE APP (pretty much)
	 * 
	 * *******************************************
	 */
	/* Cover size at the front depth and at the back depth */
	public static float coverSize;
	public static float backCoverSize;
	/* This relates to the font size, a percentage of the cover size */
	public static float fontSize;
	/* How far apart the spines are, a percentage of the back cover size */
	public static float spineSpacing;
	/**
	 * Stored as a negative number, minus paddingPercentMax percent of coverSize, so cameraZ +
	 * coverDepth lies further from the camera; with coverSize 4.8 it is -1.68.
	 */
	public static float coverDepth;
	/**
	 * Set by setScreenSize to marginPercentMax percent of coverSize, so 1.2 when coverSize is 4.8.
	 */
	public static float coverMargin;
	public static float tiltZ;
	public static ContentResolver contentResolver;
	public static MusicLibrary renderer;
	public static PackageResources skinManager;
	public static int[] textureIds;
	public static boolean[] textureLoaded;
	/* App width and height */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * View bounds set by setScreenSize: plus or minus the aspect ratio along the long axis and
	 * plus or minus 1 along the short one.
	 */
	public static float xMin;
	public static float xMax;
	public static float yMax;
	public static float yMin;
	public static int viewWidth;
	public static int viewHeight;
	/* Larger and smaller side of the screen */
	public static int largeSide;
	public static int smallSide;
	public static int viewLeft;
	public static int viewTop;
	public static float longSpan;
	public static float shortSpan;
	/* Visible size at the front and back depths */
	public static float frontSize;
	public static float backSize;
	/**
	 * Full width and height of the view bounds, each twice the matching half-extent, swapped
	 * between landscape and portrait.
	 */
	public static float spanWidth;
	public static float spanHeight;
	public static float frontWidth;
	public static float frontHeight;
	public static float backWidth;
	public static float backHeight;
	public static float fadeAmount = 0.0f;
	/*
	 * docLargeMax and docSmallMax are used to calculate the texture sizes.
	 * Texture sizes are either 512 or 256 UNLESS tabletFlag is true in which case its 256 and 128
	 */
	public static int docLargeMax = 0;
	public static int docSmallMax = 0;
	public static String orientation = "horizontal";
	public static int viewMode = 1;
	public static String playNowString = "";
	public static int defaultPercent = 60;
	/**
	 * Texture edge chosen by setTextureBucket: 128, 256 or 512.
	 */
	public static int textureBucket = 0;
	public static boolean tabletFlag = false;
	/**
	 * One fifth of the screen's smaller side, as setScreenSize sets it in both orientations.
	 */
	public static int tabWidth = 0;
	public static int fontHeightPercent = 13;
	/**
	 * Read by setScreenSize as spineSpacing = backCoverSize * xPosition / 200, so 108 gives 54
	 * percent of backCoverSize.
	 */
	public static int xPosition = 108;
	/**
	 * Percentages of coverSize that setScreenSize uses for coverDepth and coverMargin
	 * respectively.
	 */
	public static int paddingPercentMax = 35;
	public static int marginPercentMax = 25;
	public static boolean isLandscape = false;
	/**
	 * With cameraZ -4 and nearZ -1 the ratio cameraZ / nearZ is 4, so setScreenSize makes the
	 * front view four times the short span.
	 */
	public static float cameraZ = -4.0f;
	public static float nearZ = -1.0f;
	public static float farZ = -50.0f;
	public static int ThumbSize = 80;
	public static int ThumbPadding = 25;
	public static int ThumbMax = 80;
	public static int ThumbsAcross = 10;
	public static int GLOverlayDivider = 45;
	/**
	 * Percent of frontSize that setScreenSize turns into xPosScaled; percentY does the same for
	 * yPosScaled.
	 */
	public static int percentX = 0;
	public static float xPosScaled = 0.0f;
	public static int percentY = 0;
	public static float yPosScaled = 0.0f;
	public static int rotationZPerSlot = 0;
	public static boolean mirrorRotationZ = false;
	public static int originRotationZ = 0;
	public static int rotationXPerSlot = 0;
	public static boolean mirrorRotationX = false;
	public static int extraRotationXPerSlot = 0;
	public static int pivotRotationX = 0;
	public static int rotationYPerSlot = 0;
	public static boolean mirrorRotationY = false;
	public static int pivotRotationY = 0;
	public static boolean mirrorOffsetY = false;
	public static int animationTime = 150;
	public static boolean animating = false;
	public static boolean scrollLeft = false;
	public static float scrollOffset = 0.0f;
	public static int scrollIndex = 0;
	public static int selectedIndex = -1;
	public static float startAngle = 0.0f;
	public static char plusChar = '+';
	public static boolean needsRefresh = false;
	public static boolean needsReload = false;
	public static boolean cursorEmptyFlag = false;
	public static boolean isLazy = true;
	/* Playback gates: storage not mounted, and playback allowed */
	public static boolean storageUnmounted = false;
	public static boolean playbackEnabled = true;
	/* Runtime copy of the useMusicFolders pref: the library is filtered by the folder exclusions */
	public static boolean useMusicFolders = false;
	/* Text size to view height ratio measured by the cover flow; also scales lock screen text */
	public static float dimRatio = 1.0f;
	/* Cover flow: item count, the "not ready" gate that holds back reloads, background fade-in */
	public static int itemCount = 0;
	public static boolean libraryNotReady = false;
	public static float backgroundAlpha = 0.0f;
	/* Hit point of the last tap on a cover */
	public static Vector3 lastHitPoint = new Vector3();
	/* Depth and Y turn of the sprite being drawn */
	public static float spriteDepth;
	public static float spriteTurnY;
	/* Cover style: reflection grey (0 = none), Y turn and y offset per slot, easing switches */
	public static int reflectionGrey = 0;
	public static float turnYPerSlot = 0.0f;
	public static float offsetYPerSlot = 0.0f;
	public static boolean easeWithinSlot = false;
	public static boolean reverseEasing = false;
	public static String textureEnabledKey = "textureenabled";
	public static int displayRested = 0;
	public static boolean lockScreen = false;
	public static float dimAlpha = 0.7f;
	public static int thumbLimit = 15;
	public static String styleKeyI = "iStyle";
	public static String styleKeyI2 = "iStyle";
	public static String styleKeyN = "nStyle";
	public static String styleKeyS = "sStyle";
	public static boolean styleChanged = false;
	public static boolean themeChanged = false;
	public static long lastTimestamp = 0L;
	public static int cachedIndex = -1;
	public static Bitmap cachedArtwork = null;
	public static Bitmap widgetBackground = null;
	/**
	 * Theme colour the current widgetBackground was drawn for; makeWidgetBackground rebuilds when
	 * the stored colour differs and resets this to -1 after a failure.
	 */
	public static int WidgetBackgroundColor = -1;
	public static boolean skinEnabled = false;
	public static String skinPackage = null;
	/**
	 * Both option sets are refilled at the end of every setScreenSize call: the exact set decodes
	 * without density scaling at sample size 1, the other allows scaling.
	 */
	public static BitmapFactory.Options decodeOptionsExact = new BitmapFactory.Options();
	public static BitmapFactory.Options scaledOptions = new BitmapFactory.Options();
	public static String albumArtUtilityPackage = "com.BraviMex.iSenseAlbumArtUtility";
	public static float densityScale = 0.0f;
	public static String prefsName = "iSensePreferences";
	public static String createdKey = "created";
	public static String thumbPercentKey = "thumbpercent";
	public static String fontHeightRatioKey = "fontheightratio";
	public static String xPosKey = "xpos";
	public static String selectTypeKey = "selecttype";
	public static String statusBarHeightKey = "statusbarheight";
	public static String playOrderKey = "playorder";
	public static String playTimeKey = "playtime";
	public static String styleKey = "style";
	public static String albumsOfIdKey = "albumsofid";
	public static String albumsOfNameKey = "albumsofname";
	public static String showTouchesKey = "showtouches";
	public static String lockScreenEnabledKey = "lockscreenEnabled";
	public static String fullScreenKey = "fullscreen";
	public static String buttonPressColorKey = "buttonPressColor";
	public static String themeColorKey = "themeColor";
	public static String themeColor2Key = "themeColor2";
	public static String touchColorKey = "touchColor";
	public static String touchAlphaKey = "touchAlpha";
	public static String showDimLightKey = "showdimlight";
	public static String docBigMaxKey = "docBigMax";
	public static String docSmallMaxKey = "docSmallMax";
	public static String tabletModeKey = "tabletmode";
	public static String themeIdKey = "themeId";
	public static String shuffleKey = "shuffle";
	public static String repeatKey = "repeat";
	public static String widgetAvailable4x1Key = "widgetavailable4x1";
	public static String widgetAvailable4x2Key = "widgetavailable4x2";
	public static String widgetAvailable4x3Key = "widgetavailable4x3";
	public static String widgetAvailable2x2Key = "widgetavailable2x2";
	public static String widgetAvailable3x3Key = "widgetavailable3x3";
	public static String widgetAvailable4x4Key = "widgetavailable4x4";
	public static String eqEnabledKey = "eqenabled";
	public static String bassStrengthKey = "bassstrength";
	public static String virtStrengthKey = "virtstrength";
	public static String eqBandKey = "eqband";
	public static String reverbKey = "reverb";
	public static String presetKey = "preset";
	public static String presetNameKey = "presetname";
	public static String scrollBackNowPlayingKey = "scrollbackNowPlaying";
	public static String playSongNowPlayingKey = "playsongNowPlaying";
	public static String showInst1Key = "showinst1";
	public static String showInst2Key = "showinst2";
	public static String showInst3Key = "showinst3";
	public static String showInst4Key = "showinst4";
	public static String showInst6Key = "showinst6";
	public static String obscuredKey = "lucuyputuher";
	public static String lockScreenXhdpiKey = "lockscreenXHDPI";
	public static String useMusicFoldersKey = "useMusicFolders";
	public static String maxThumbLoadCountKey = "maxthumbloadcount";
	public static String scrollThumbKey = "scrollthumb";
	public static String reverseUiKey = "reverseUI";
	public static String useRandomArtKey = "userandomart";
	public static String crossfadeSongKey = "crossfadesong";
	public static String autoCrossfadeSongKey = "autocrossfadesong";
	public static String crossfadeEnabledKey = "crossfadeenabled";
	public static String autoCrossfadeEnabledKey = "autocrossfadeenabled";
	public static String disableFastScrollAnimKey = "disablefastscrollanim";
	public static String carouselListPortraitKey = "carousellistportrait";
	public static String carouselListLandscapeKey = "carousellistlandscape";
	public static String skinV2Key = "skinV2";
	public static String skinV2PackageKey = "skinV2Package";
	public static String prefsName2 = "iSensePreferences2";
	public static String lastCheckKey = "lastcheck";
	public static String licencedKey = "licenced";
	public static String tempSuffix = ".temp";
	public static String angleKey = "angle";
	public static String tiltZKey = "3dTiltZ";
	public static String gapXYKey = "gapxy";
	public static String signatureKey = "ignature";
	public static String poofKey = "poof";
	public static String invokeKey = "invoke";
	public static String noTouchscreenKey = "notouchscreen";
	int state = 0;

	/* Reads the skin settings and loads or clears the skin */
	public static void applySkinPreferences(Context context) {
		// Needs ISenseMusicActivity.prefs to be loaded first, for example through ensurePreferences.
		skinEnabled = ISenseMusicActivity.prefs.getBoolean(skinV2Key, false);
		skinPackage = ISenseMusicActivity.prefs.getString(skinV2PackageKey, null);
		if (skinEnabled) {
			if (skinManager == null) {
				skinManager = new PackageResources(context, skinPackage);
			} else {
				skinManager.loadPackage(context, skinPackage);
			}
		} else if (skinManager != null) {
			// Blanks the package name but keeps the object, so a later enable goes through
			// loadPackage on the same skinManager.
			skinManager.packageName = "";
		}
	}

	/* Returns the skin's bitmap of that name, else the given resource */
	public static Bitmap loadSkinBitmap(Resources resources, int resId, String name) {
		Bitmap bitmap = null;
		if (skinEnabled) {
			// When skinEnabled is true, applySkinPreferences must have run so that skinManager exists.
			bitmap = skinManager.getBitmap(name);
		}
		// Decodes the bundled resource when the skin is off or has no bitmap of that name.
		return bitmap == null ? BitmapFactory.decodeResource(resources, resId) : bitmap;
	}

	/**
	 * Must run after prefs are loaded and again whenever the screen size changes; each derived
	 * value uses ones computed before it, so the order of the steps matters.
	 */
	public static void setScreenSize(int width, int height){
		screenWidth = width;
		screenHeight = height;
		if(screenWidth > screenHeight) {
			/* In landscape mode */
			float scaleBig = (float)screenWidth / (float)screenHeight;
			longSpan = scaleBig * 2;
			shortSpan = 1.0f * 2;
			spanWidth = longSpan;
			spanHeight = shortSpan;
			orientation = "horizontal";
			tabWidth = height / 5;
			xMin = -scaleBig;
			xMax = scaleBig;
			yMin = -1f;
			yMax = 1f;
			largeSide = screenWidth;
			smallSide = screenHeight;
		} else {
			/* In portrait mode */
			float scaleBig = (float)screenHeight / (float)screenWidth;
			longSpan = scaleBig * 2;
			shortSpan = 1.0f * 2;
			spanWidth = shortSpan;
			spanHeight = longSpan;
			orientation = "vertical";
			tabWidth = width / 5;
			xMin = -1f;
			xMax = 1f;
			yMin = -scaleBig;
			yMax = scaleBig;
			largeSide = screenHeight;
			smallSide = screenWidth;
		}

		// With shortSpan 2, cameraZ -4 and nearZ -1, frontSize is 8, coverSize at 60 percent is
		// 4.8, coverDepth -1.68 and coverMargin 1.2.
		frontSize = shortSpan * cameraZ / nearZ;
		coverSize = frontSize * defaultPercent / 100.0f;
		coverDepth = coverSize * paddingPercentMax / 100.0f * -1.0f;
		coverMargin = coverSize * marginPercentMax / 100.0f;
		xPosScaled = frontSize * percentX / 100.0f;
		yPosScaled = frontSize * percentY / 100.0f;
		// Same projection at the deeper plane: 2 * (-4 - 1.68) / -1 gives 11.36.
		backSize = shortSpan * (cameraZ + coverDepth) / nearZ;
		// Called once frontSize, coverSize, coverDepth, xPosScaled, yPosScaled and backSize are
		// set, but before backCoverSize, spineSpacing and fontSize are.
		MusicLibrary.updateQuadSize();
		// Scales coverSize by the depth ratio: -5.68 * 4.8 / -4 gives 6.816, and spineSpacing then
		// becomes 6.816 * 108 / 200, about 3.681.
		backCoverSize = (cameraZ + coverDepth) * coverSize / cameraZ;
		spineSpacing = backCoverSize * xPosition / 200.0f;
		// Has to follow backCoverSize, since the font size is taken from coverSize or
		// backCoverSize.
		updateFontSize();
		
		// Stored document sizes take priority; without them the current larger and smaller screen
		// sides are used.
		docLargeMax = ISenseMusicActivity.prefs.getInt(docBigMaxKey, largeSide);
		docSmallMax = ISenseMusicActivity.prefs.getInt(docSmallMaxKey, smallSide);
		// Set the texture size from the smaller side
		setTextureBucket(docSmallMax);
		/* Visible width and height at the front and back depths */
		frontWidth = spanWidth * cameraZ / nearZ;
		frontHeight = spanHeight * cameraZ / nearZ;
		backWidth = spanWidth * (cameraZ + coverDepth) / nearZ;
		backHeight = spanHeight * (cameraZ + coverDepth) / nearZ;
		
		decodeOptionsExact.inDither = true;
		decodeOptionsExact.inScaled = false;
		decodeOptionsExact.inPreferredConfig = Bitmap.Config.ARGB_8888;
		decodeOptionsExact.inSampleSize = 1;
		scaledOptions.inDither = true;
		scaledOptions.inScaled = true;
		scaledOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
	}
	
	/**
	 * Picks 256 below 640 and 512 otherwise, halves that on tablets, and forces 128 below 256
	 * whatever the tablet flag; the parameter shadows the static field of the same name. For 700
	 * the result is 512, or 256 on a tablet; for 300 it is 256 or 128; for 200 it is always 128.
	 */
	public static void setTextureBucket(int docSmallMax){
		
		/*
		 * Use the document size to set the texture size
		 */
		if (docSmallMax < 640) {
			textureBucket = 256;
		} else {
			textureBucket = 512;
		}
		if (tabletFlag) {
			textureBucket = textureBucket / 2;

		}
		if(docSmallMax < 256){
			textureBucket = 128;
		}
		
	}
	
	public static void updateFontSize(){
		
		// styleKeyI and styleKeyS start as different strings, so until one is reassigned the back
		// cover size is used; 6.816 at 13 percent gives about 0.886.
		if (styleKeyI.equals(styleKeyS)) {
			fontSize = coverSize * fontHeightPercent / 100.0f;
		} else {
			fontSize = backCoverSize * fontHeightPercent / 100.0f;
		}
	}

	/**
	 * Copies the bytes into a direct buffer and rewinds it so readers start at the first byte; the
	 * buffer keeps the default big-endian order.
	 */
	static ByteBuffer toDirectBuffer(byte[] b) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(b.length);
		buffer.put(b);
		((Buffer) buffer).position(0);
		return buffer;
	}
	
	static FloatBuffer toFloatBuffer(float[] f) {
		// Four bytes per float; native order makes the stored bytes match the platform's float
		// layout.
		ByteBuffer buffer = ByteBuffer.allocateDirect(f.length * 4);
		buffer.order(ByteOrder.nativeOrder());
		FloatBuffer fb = buffer.asFloatBuffer();
		fb.put(f);
		((Buffer) fb).position(0);
		return fb;
	}
	
	/**
	 * Wraps makeNinePatch's result in a drawable, passing all three flags through unchanged.
	 */
	static NinePatchDrawable makeNinePatchDrawable(Bitmap bitmap, Resources res,
			boolean patch, boolean short_done, boolean start_ended) {
		NinePatch ninepatch = makeNinePatch(bitmap, res, patch, short_done,
				start_ended);
		return new NinePatchDrawable(res, ninepatch);

	}
	
	/**
	 * Builds a nine-patch that draws the given bitmap with the stretch layout of a bundled patch
	 * resource, returning null for a null bitmap. When patch is false the plain set is used;
	 * otherwise short_done picks the short set over the long one, and start_ended picks the r
	 * variants. The index comes from NinePatchSelection over the height list that matches the
	 * chosen set.
	 */
	static NinePatch makeNinePatch(Bitmap bitmap,Resources res, boolean patch,boolean short_done, boolean start_ended) {
		if (bitmap == null)
			return null;

		Bitmap npbitmap = null;

		int height = bitmap.getHeight();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = true;
		// Source and target density are both 160, DENSITY_DEFAULT, so the patch decodes at its own
		// pixel size without scaling.
		options.inDensity = 160;
		options.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
		
		/* The patch chosen depends on which height band the bitmap falls in */
		int[] shortHeights = new int[]{10,16,20,30,50};
		int[] longHeights = new int[]{10,16,20,30,50,75,100};
		int[] plainHeights = new int[]{10,20,30,50,75,100};
		int[] shortPatches = new int[]{com.BraviMex.iSenseMusic.R.drawable.patchs10,com.BraviMex.iSenseMusic.R.drawable.patchs16,com.BraviMex.iSenseMusic.R.drawable.patchs20,com.BraviMex.iSenseMusic.R.drawable.patchs30,com.BraviMex.iSenseMusic.R.drawable.patchs50};
		int[] shortPatchesR = new int[]{com.BraviMex.iSenseMusic.R.drawable.patchs10r,com.BraviMex.iSenseMusic.R.drawable.patchs16r,com.BraviMex.iSenseMusic.R.drawable.patchs20r,com.BraviMex.iSenseMusic.R.drawable.patchs30r,com.BraviMex.iSenseMusic.R.drawable.patchs50r};
		int[] longPatches = new int[]{com.BraviMex.iSenseMusic.R.drawable.patchs10,com.BraviMex.iSenseMusic.R.drawable.patchb16,com.BraviMex.iSenseMusic.R.drawable.patchb20,com.BraviMex.iSenseMusic.R.drawable.patchb30,com.BraviMex.iSenseMusic.R.drawable.patchb50,com.BraviMex.iSenseMusic.R.drawable.patchb75,com.BraviMex.iSenseMusic.R.drawable.patchb100};
		int[] longPatchesR = new int[]{com.BraviMex.iSenseMusic.R.drawable.patchs10r,com.BraviMex.iSenseMusic.R.drawable.patchb16r,com.BraviMex.iSenseMusic.R.drawable.patchb20r,com.BraviMex.iSenseMusic.R.drawable.patchb30r,com.BraviMex.iSenseMusic.R.drawable.patchb50r,com.BraviMex.iSenseMusic.R.drawable.patchb75r,com.BraviMex.iSenseMusic.R.drawable.patchb100r};
		int[] plainPatches = new int[]{com.BraviMex.iSenseMusic.R.drawable.patchn10,com.BraviMex.iSenseMusic.R.drawable.patchn20,com.BraviMex.iSenseMusic.R.drawable.patchn30,com.BraviMex.iSenseMusic.R.drawable.patchn50,com.BraviMex.iSenseMusic.R.drawable.patchn75,com.BraviMex.iSenseMusic.R.drawable.patchn100};

		if (patch == true) {

			if (short_done == true) {

				if(start_ended == true){
					// For a 25 pixel bitmap, NinePatchSelection over shortHeights returns 2, so
					// patchs20r is used.
					npbitmap = BitmapFactory.decodeResource(res, shortPatchesR[NinePatchSelection(shortHeights,height)], options);
				}else{
					npbitmap = BitmapFactory.decodeResource(res, shortPatches[NinePatchSelection(shortHeights,height)], options);
					}

			}

			else {

				if(start_ended == true){

					npbitmap = BitmapFactory.decodeResource(res, longPatchesR[NinePatchSelection(longHeights,height)], options);
				}else{

				npbitmap = BitmapFactory.decodeResource(res, longPatches[NinePatchSelection(longHeights,height)], options);
				}
				}

		} else {
			
			npbitmap = BitmapFactory.decodeResource(res, plainPatches[NinePatchSelection(plainHeights,height)], options);
			
		}

		// Only the chunk, the stretch layout, comes from the decoded resource; the pixels drawn
		// are the given bitmap's.
		NinePatch np = new NinePatch(bitmap, npbitmap.getNinePatchChunk(), null);

		return np;

	}
	/* Index of the band the height falls in; the last band when it is above them all */
	static int NinePatchSelection(int[] values, int height){
		// Starts at 1 so values[0] is never compared: with shortHeights any height below 16, such
		// as 5 or 12, gives 0, heights 16 to 19 give 1, and 50 or more gives the last index, 4.
		for (int counter = 1; counter < values.length; counter++){
			if(height < values[counter]){
				return counter-1;
			}
		}
		return values.length-1;
	}
		/**
		 * Marks only a null cursor as empty; a cursor with no rows leaves the flag false.
		 */
		static void updateEmptyFlag(Cursor cursor) {
			if(cursor == null) {
				cursorEmptyFlag = true;
			}else {
				cursorEmptyFlag = false;
			}
	}
		/**
		 * Moves every element into a new list in random order, so the passed list is left empty;
		 * an empty input gives an empty result.
		 */
		static ArrayList<Integer> shuffle(ArrayList<Integer> list){
			
ArrayList<Integer> shufflad = new ArrayList<Integer>();
int random = 0;

while(list.size() > 0){
	// Uniform index over the elements still left, from 0 to size - 1.
	random = (int) Math.floor(Math.random() * list.size());
	shufflad.add(list.get(random));
	// random is an int, so this is remove(int) by position rather than remove(Object) by value;
	// each removal shifts the later elements, making the whole shuffle quadratic.
	list.remove(random);
}


		return shufflad;
		}

		/**
		 * Returns the name of the directory holding the file: for /music/rock/song.mp3 the parent
		 * is /music/rock and the result is rock. The path needs at least one slash, since
		 * lastIndexOf returns -1 otherwise and substring then throws; /song.mp3 gives an empty
		 * string.
		 */
		public static String parentFolderName(String filepath) {

		String parent = filepath.substring(0, filepath.lastIndexOf("/"));

		String folder = parent
				.substring(parent.lastIndexOf("/") + 1);

		return folder;
		}

		/**
		 * Loads the prefs and a new editor from prefsName in mode 0, the private mode, when either
		 * one is missing; otherwise leaves both as they are.
		 */
		public static void ensurePreferences(Context c) {
			
			if (ISenseMusicActivity.prefs == null || ISenseMusicActivity.prefsEditor == null) {
				ISenseMusicActivity.prefs = c.getSharedPreferences(
						prefsName, 0);
				ISenseMusicActivity.prefsEditor = ISenseMusicActivity.prefs.edit();
			}

	}
		
		/**
		 * Rebuilds the shared widget background only when none exists, the old one was recycled,
		 * or the theme colour changed, preferring the skin's widgetbuttonsbg bitmap, scaled to
		 * size, over a drawn gradient pill. Any exception clears the bitmap and the colour so that
		 * the next call tries again.
		 */
		public static void makeWidgetBackground(Context context){
			try {
				ensurePreferences(context);
				int newColor = ISenseMusicActivity.prefs.getInt(themeColorKey,
						Color.parseColor("#444444"));
				if (DisplayConfig.widgetBackground == null
						|| DisplayConfig.widgetBackground.isRecycled()
						|| WidgetBackgroundColor != newColor) {
					WidgetBackgroundColor = newColor;

					Bitmap dummy = BitmapFactory.decodeResource(
							context.getResources(),
							com.BraviMex.iSenseMusic.R.drawable.wprev);
					// Three times the width of the wprev resource, at its height; that bitmap is
					// decoded only to measure it.
					int width = dummy.getWidth() * 3;
					int height = dummy.getHeight();

					ensurePreferences(context);
					
					// The old bitmap is recycled before it is replaced, so anything still holding
					// it now has a recycled bitmap.
					if (DisplayConfig.widgetBackground != null) {
						DisplayConfig.widgetBackground.recycle();
						DisplayConfig.widgetBackground = null;
					}
					
					if (skinEnabled) {
						DisplayConfig.widgetBackground = skinManager.getBitmap("widgetbuttonsbg");
					}
					
					if (DisplayConfig.widgetBackground == null) {
						DisplayConfig.widgetBackground = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);

						/*
						 * Draw a dark rounded outline, then the same rounded
						 * rectangle filled with a vertical gradient of the
						 * theme colours
						 */
						int Gtop = Color.argb(255,Color.red(WidgetBackgroundColor),
								      Color.green(WidgetBackgroundColor), Color.blue(WidgetBackgroundColor));
						// A saved second theme colour is used as it is; without one, the bottom is
						// the theme colour at alpha 130.
						int Gbottom = 0;
						if(ISenseMusicActivity.prefs.contains(themeColor2Key)) {
							Gbottom = ISenseMusicActivity.prefs.getInt(themeColor2Key, 0);
						}else {
							Gbottom = Color.argb(130, Color.red(WidgetBackgroundColor),
									      Color.green(WidgetBackgroundColor), Color.blue(WidgetBackgroundColor));
						}
						int Gquarter = new ColorBlender().blendColors(Gtop, Gbottom, 0.4f);
						int Gquarter2 = new ColorBlender().blendColors(Gtop, Gbottom, 0.6f);
						int[] Gcolors = new int[] { Gtop, Gquarter, Gquarter2, Gbottom };

						Canvas offscreenCanvas = new Canvas(
								DisplayConfig.widgetBackground);
						Paint offscreenPaint = new Paint();
						offscreenPaint.setFilterBitmap(true);
						offscreenPaint.setAntiAlias(true);
						// The two inner stops both sit at 0.5, so the top half shades from Gtop to
						// Gquarter and the bottom half from Gquarter2 to Gbottom, with a hard step
						// between them.
						LinearGradient gradient = new LinearGradient(0, 0,
								0, height, Gcolors, new float[] { 0, 0.5f,
										0.5f, 1 }, Shader.TileMode.CLAMP);
						offscreenPaint.setColor(Color.BLACK);
						// The black shape is inset 1 pixel and lies underneath, showing through
						// wherever the gradient is translucent, as with the default bottom alpha
						// of 130; a radius of height / 2 in integer division fully rounds the
						// ends.
						offscreenCanvas.drawRoundRect(new RectF(1, 1, width - 1, height - 1),
								(height) / 2, (height) / 2, offscreenPaint);
						offscreenPaint.setAlpha(0xFF);
						offscreenPaint.setShader(gradient);
						offscreenCanvas.drawRoundRect(new RectF(0, 0, width,
								height), (height) / 2, (height) / 2,
								offscreenPaint);
					} else {
						// The skin bitmap is replaced by a filtered copy scaled to width by
						// height.
						DisplayConfig.widgetBackground = Bitmap.createScaledBitmap(DisplayConfig.widgetBackground, width, height, true);

					}
				}
			} catch (Exception ex) {
				// Resets both so the next call rebuilds from scratch.
				WidgetBackgroundColor = -1;
				DisplayConfig.widgetBackground = null;
			}
			
		}
		
		public static void setBackgroundDrawableCompat(View v,Drawable drawable){
			
			 // setBackground exists only from API level 16, so older versions fall back to the
			 // deprecated setBackgroundDrawable.
			 if(Build.VERSION.SDK_INT<16) {
				 
				 v.setBackgroundDrawable(drawable);
				 
		        } else {
		            v.setBackground(drawable);
		        }
		}
		
		/**
		 * Doubles each single quote for use inside an SQLite string literal, so it's becomes
		 * it''s; a string without quotes is returned as the same object, and a null string throws.
		 */
		public static String escapeQuotes(String s)
		  {
		    String ret = s;
		    StringBuilder newStr = new StringBuilder();

		    // Does string contain any single quotes?
		    if (s.indexOf('\'') != -1)
		    {
		      // Search the string, one character at a time.
		      int len = s.length();

		      for (int i = 0; i < len; ++i)
		      {
		        char c = s.charAt(i);
		        // Replace 1 single quote with 2.
		        // (SQLite requires this)
		        if (c == '\'')
		          newStr.append('\'');
		        newStr.append(c);
		      }
		      ret = newStr.toString();
		    }
		    else
		      // Use the string as-is.
		      newStr.append(s);

		    return ret;
		  }

	/* Art paths with their types, kept in step */
	public static class Titles {
		/**
		 * paths and types share indexes, so change them only through add and clear.
		 */
		public static ArrayList<String> paths = new ArrayList<>();
		public static ArrayList<Integer> types = new ArrayList<>();

		/**
		 * Appending to both lists together keeps the new path and its type at the same index,
		 * size() - 1.
		 */
		public static void add(String name, int id) {
			paths.add(name);
			types.add(Integer.valueOf(id));
		}

		public static void clear() {
			paths.clear();
			types.clear();
		}
	}

	/* Album art paths with their album ids, kept in step */
	public static class CachedImages {
		/**
		 * paths and albumIds share indexes, so change them only through add and clear.
		 */
		public static ArrayList<String> paths = new ArrayList<>();
		public static ArrayList<Integer> albumIds = new ArrayList<>();

		/**
		 * Appending to both lists together keeps the new path and its album id at the same index,
		 * size() - 1.
		 */
		public static void add(String name, int id) {
			paths.add(name);
			albumIds.add(Integer.valueOf(id));
		}

		public static void clear() {
			paths.clear();
			albumIds.clear();
		}
	}
}
