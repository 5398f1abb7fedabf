/*
 * Creates the app's thumbnail folders on external storage and provides bitmap helpers to scale,
 * frame with rounded corners and randomly generate cover art. prepareStorage builds the folder
 * tree and a .nomedia marker, and saveCacheThumb writes scaled PNGs into a Cache folder beside a
 * given file. scaleBitmap, scaleBitmapFit and getRoundBitmap each draw their source into a new
 * ARGB_8888 bitmap through a Matrix. They recycle the source, except scaleBitmapFit with
 * cleanOriginal false, so a caller must not reuse a bitmap it passed in. generateCoverArt stacks a
 * gradient, a random shape, a dark band, a cached sign image and the title, then returns the
 * result of getRoundBitmap. The bitmap methods catch their own exceptions and return null instead
 * of throwing.
 */
package com.BraviMex.iSenseMusic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public class BitmapUtils
{
	// ------------------------------------------------------------------------
	// MEMBER VARIABLES
	// ------------------------------------------------------------------------
	public static String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	/**
	 * Static fields initialize in textual order, so externalStorageDir must stay declared above
	 * this line. Every folder path ends in "/" so that file names can be appended directly.
	 */
	public static String appDataDir = BitmapUtils.externalStorageDir + "iSenseFiles/";
	public static String albumThumbDir = BitmapUtils.appDataDir + "Albumthumbs/";
	public static String artistThumbDir = BitmapUtils.appDataDir + "Artistthumbs/";
	public static String playlistThumbDir = BitmapUtils.appDataDir + "Playlistthumbs/";
	public static String genreThumbDir = BitmapUtils.appDataDir + "Genrethumbs/";
	public static String folderThumbDir = BitmapUtils.appDataDir + "Folderthumbs/";
	public static String songThumbDir = BitmapUtils.appDataDir + "Songthumbs/";
	/**
	 * Relative folder name that saveCacheThumb appends to the parent folder of whatever path it is
	 * given.
	 */
	public static String cacheSubdir = "Cache/";
	
	/**
	 * prepareStorage sets this right after createThumbDirs returns, whatever mkdirs reported.
	 */
	public static boolean storageReady = false;
	
	/**
	 * borderWidth and layerCount shape the faded rim in getRoundBitmap. With 2 and 2, the fully
	 * opaque image starts 4 px in from every edge.
	 */
	public static int borderWidth = 2;
	public static int layerCount = 2;
	/**
	 * Passed as the quality argument to Bitmap.compress in saveCacheThumb.
	 */
	public static int thumbQuality = 100;
	public static int reflectionOffset = 0;
	
	public static String noMediaName = ".nomedia";
	
	/**
	 * Per-instance corner radius for the rounded frames, 2% of DisplayConfig.textureBucket. The
	 * int cast truncates it before it is stored as a float, so 512 gives 10.24 and then 10.
	 */
	float cornerRadius = (int)(0.02*DisplayConfig.textureBucket);
	
	int defaultColor = Color.parseColor("#1A1A1A");
	
	// Scaled sign for album art
	public static Bitmap signBitmap1 = null;
	/**
	 * Sign images shared by every instance and every call of generateCoverArt. Each is decoded and
	 * scaled only when missing or when the requested height changes.
	 */
	public static Bitmap signBitmap2 = null;
	
	// ============================= CREATE APP DIRECTORIES ===============================
	public void createThumbDirs()
	{
		// mkdirs also creates missing parents such as appDataDir, and it signals failure by
		// returning false. onError therefore runs only when an exception is thrown.
		try
		{
			// Create directories
			new File(albumThumbDir).mkdirs();
			new File(artistThumbDir).mkdirs();
			new File(playlistThumbDir).mkdirs();
			new File(genreThumbDir).mkdirs();
			new File(folderThumbDir).mkdirs();
			new File(songThumbDir).mkdirs();
		}
		catch(Exception e)
		{
			this.onError();
		}
	}
	
	// =========================== ERROR HOOK (DOES NOTHING) ====================
	public void onError()
	{
	}
	
	// ===================================== DISK ACCESS =================================
	
	// ============================== PREPARE THUMBNAIL/CACHE STORAGE ====================
	public void prepareStorage()
	{
		// The folders are created first so that appDataDir exists before the .nomedia file is
		// created inside it.
		createThumbDirs();
		storageReady = true;
		// CREATE NOMEDIA FILE (if required)
		try
		{
			// An empty .nomedia file makes the Android media scanner skip this folder and
			// everything below it, which keeps the generated thumbnails out of gallery listings.
			File noMedia = new File(appDataDir + noMediaName);
			if(!noMedia.exists())
			{
				noMedia.createNewFile();
			}
		}
		catch(Exception e)
		{
			onError();
		}
	}
	
	// =========================== SAVE THUMBNAIL CACHE ===================================
	public void saveCacheThumb(Bitmap reqThumb, String path)
	{
		try
		{
			File originalFile=new File(path);
			// Redirects the output into the Cache subfolder with the same file name, so
			// "/a/b/x.png" becomes "/a/b/Cache/x.png".
			path = originalFile.getParent() + "/" + cacheSubdir + originalFile.getName();
			File thumbFile = new File(path);
			
			// scaleBitmap recycles the bitmap passed in and returns a new tabWidth square. It
			// returns null for sources of 10 px or less, and then nothing is written.
			reqThumb = scaleBitmap(reqThumb, DisplayConfig.tabWidth, DisplayConfig.tabWidth, true);
			
			if(reqThumb != null)
			{
				// createNewFile does not create parent folders. If the Cache folder is missing,
				// this throws and the catch only logs the error.
				thumbFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(thumbFile);
				// The finally block closes the stream even when compress throws.
				try
				{
					reqThumb.compress(Bitmap.CompressFormat.PNG, thumbQuality, fos);
				}
				finally
				{
					fos.close();
				}
				// The scaled copy is released after writing. The caller's bitmap was already
				// recycled inside scaleBitmap, so the caller gets nothing back to use.
				reqThumb.recycle();
			}
		}
		catch(Exception e)
		{
			Log.e("create Cache Error","in function createCacheThumb()");
			if(reqThumb!=null) reqThumb.recycle();
		}
	}
	
	// ================================ FILENAME HASH FUNCTION ============================
	public static String hashKey(String stringToConvert)
	{
		// Null is handled like an empty string so that hashCode can still be called.
		if(stringToConvert==null)
		{
			stringToConvert = "";
		}
		
		// Turns the signed hash into a string and replaces the minus sign, so a hash of -123
		// becomes "S123". Equal inputs always give the same name.
		return (""+stringToConvert.hashCode()).replace('-','S');
	}
	
	// ================================ IMAGE EDITING FUNCTIONS ===============================
	
	// Basic Scaling Function : scaleBitmap(Bitmap,W,H,?_HQ)
	public static Bitmap scaleBitmap(Bitmap original, int width, int height, boolean highquality)
	{
		Bitmap scaledBitmap = null;
		try
		{
			// A null source, or one with either side of 10 px or less, returns null and is not
			// recycled.
			if (original != null && original.getWidth()>10 && original.getHeight()>10) // SCALING ALBUM ARTS ONLY IF THEY ARE BIGGER THAN 10 PIXELS
			{
				Matrix transformMatrix = new Matrix();
				
				float initialScaling;
				// This is a fill-and-crop scale. A 200x100 source aimed at 100x100 gets scale 1.0
				// and xTranslation (100-200)/2 = -50, which centres it and cuts 50 px from each
				// side.
				if(original.getWidth()>original.getHeight()) // WIDER THAN TALL: FIT HEIGHT
				{
					initialScaling = (float)height / (float)original.getHeight();
				}
				else // FIT WIDTH (SQUARE PASSES HERE)
				{
					initialScaling = (float)width / (float)original.getWidth();
				}
				float xTranslation = (width - (original.getWidth() * initialScaling)) / 2.0f;
				// There is no vertical offset, so taller sources are top-aligned. A 100x200 source
				// aimed at 100x100 keeps only its top half.
				float yTranslation = 0.0f;
				
				transformMatrix.setScale(initialScaling, initialScaling);
				transformMatrix.postTranslate(xTranslation, yTranslation);
				
				scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(scaledBitmap);
				Paint paint = new Paint();
				paint.setDither(true);
				paint.setFilterBitmap(highquality);
				paint.setAntiAlias(true);
				canvas.drawBitmap(original, transformMatrix, paint);
				// The source is recycled only after it has been drawn into the new bitmap.
				original.recycle();
			}
			else
			{
				scaledBitmap=null;
			}
		}
		catch(Exception e)
		{
			Log.e("Scaling Error", "in function CreateScaledBitmap()");
			e.printStackTrace();
			// On failure both bitmaps are released and null is returned, so the caller must not
			// touch the original either way.
			if(scaledBitmap!=null) scaledBitmap.recycle();
			if(original!=null) original.recycle();
			scaledBitmap=null;
		}
		return scaledBitmap;
	}
	
	// Bitmap Scaling Utility
	public static Bitmap scaleBitmapFit(Bitmap original, int maxWidth, int maxHeight, boolean upscale, boolean highquality, boolean cleanOriginal)
	{
		Bitmap scaledBitmap = null;
		try
		{
			// CHECKING FOR ZERO VALUES AND DERIVING THEM FROM THE ASPECT RATIO
			if(maxWidth==0)
			{
				// A zero side is derived from the other side and the aspect ratio using integer
				// division. For a 400x200 source with maxHeight 100, maxWidth becomes 400*100/200
				// = 200. A null source fails here, ends in the catch and returns null.
				maxWidth = (original.getWidth()*maxHeight)/original.getHeight();
			}
			else if(maxHeight==0)
			{
				maxHeight = (original.getHeight()*maxWidth)/original.getWidth();
			}
			
			// CREATING TRANSFORMATION MATRIX FOR THE ORIGINAL IMAGE
			float scalingFactor;
			float xTranslation=0.0f;
			float yTranslation=0.0f;
			Matrix transformMatrix = new Matrix();
			
			// The x and y scales are set independently, so the image is stretched to exactly
			// maxWidth x maxHeight.
			if(upscale) // NOT CLEANFIT (WILL NOT MAINTAIN ASPECT RATIO)
			{
				scalingFactor = (float)maxWidth / (float)original.getWidth();
				
				transformMatrix.setScale(scalingFactor, (float)maxHeight / (float)original.getHeight());
			}
			else // CLEANFIT (MAINTAINING ASPECT RATIO)
			{
				// WIDER THAN TALL: FIT HEIGHT
				if(original.getWidth()>original.getHeight())
				{
					// Wide sources are fitted to the height and centred horizontally. A 300x100
					// source aimed at 100x100 gets scale 1 and xTranslation -100.
					scalingFactor =(float)maxHeight / (float)original.getHeight();
					xTranslation = (maxWidth - (original.getWidth() * scalingFactor)) / 2.0f;
				}
				else // FIT WIDTH (SQUARE PASSES HERE)
				{
					scalingFactor = (float) maxWidth / (float) original.getWidth();
				}
				transformMatrix.setScale(scalingFactor, scalingFactor);
				// The translation is only non-zero for wider-than-tall sources. Taller ones stay
				// top-aligned and are cropped at the bottom.
				if(xTranslation!=0.0f) transformMatrix.postTranslate(xTranslation, yTranslation);
			}
			
			// CREATING THE BITMAP
			scaledBitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
			
			// SETTING UP THE GRAPHICS COMPONENTS
			Canvas canvas = new Canvas(scaledBitmap);
			Paint paint = new Paint();
			paint.setDither(true);
			paint.setFilterBitmap(highquality);
			paint.setAntiAlias(true);
			
			// APPLYING THE ORIGINAL IMAGE ONTO SCALED FRAME CANVAS AND CLEANING ORIGINAL
			canvas.drawBitmap(original, transformMatrix, paint);
			// With cleanOriginal false the caller keeps ownership of the source, and it is left
			// untouched even on failure.
			if(cleanOriginal) original.recycle();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(scaledBitmap!=null) scaledBitmap.recycle();
			if(original!=null && cleanOriginal) original.recycle();
			scaledBitmap=null;
		}
		return scaledBitmap;
	}
	
	// ========================================== ROUNDING ===================================
	public Bitmap getRoundBitmap(Bitmap original, int fixedWidth)
	{
		Bitmap roundBitmap = null;
		try
		{
			// The result is always a fixedWidth x fixedWidth square. Sources of 10 px or less
			// return null without being recycled.
			if (original != null && original.getWidth()>10 && original.getHeight()>10) // ROUNDING ALBUM ARTS ONLY IF THEY ARE BIGGER THAN 10 PIXELS
			{
				// MAKING A BITMAP FOR THE ALBUM ART
				roundBitmap = Bitmap.createBitmap(fixedWidth, fixedWidth, Bitmap.Config.ARGB_8888);
				
				// TAKING A CANVAS FOR OUR ALBUM ART
				Canvas canvas = new Canvas(roundBitmap);
				
				// TAKING A PAINT BRUSH FOR OUR ALBUM ART
				Paint paint = new Paint();
				paint.setDither(true);
				paint.setAntiAlias(true);
				paint.setFilterBitmap(true);
				
				// NEW SHADER FOR THE BITMAP
				BitmapShader shader = new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
				
				// SCALING THE SHADER
				if (original.getWidth() != fixedWidth || original.getHeight() != fixedWidth) // SHADER SCALED TO FILL THE ROUND FRAME (WITH A BIT OF CROPPING OF THE BITMAP IF REQUIRED)
				{
					// The shader is only rescaled when the source differs from the frame size;
					// otherwise it is sampled 1:1. The same fill-and-crop rule as scaleBitmap
					// applies: wide sources are fitted to the height, others to the width.
					Matrix transformMatrix = new Matrix();
					float initialScaling;
					float translation;
					if(original.getWidth()>original.getHeight()) // WIDER THAN TALL: FIT HEIGHT
					{
						initialScaling = (float)(fixedWidth) / (float)original.getHeight();
						// Example: a 200x100 source into a 100 frame gets scale 1.0 and a shift of
						// -50, which centres the crop.
						translation = (fixedWidth - (original.getWidth() * initialScaling)) / 2.0f;
					}
					else // FIT WIDTH (SQUARE PASSES HERE)
					{
						initialScaling = (float)(fixedWidth) / (float)original.getWidth();
						// In this branch the scaled width equals fixedWidth, so the translation is
						// always 0.
						translation = (fixedWidth - (original.getWidth() * initialScaling)) / 2.0f;
					}
					transformMatrix.setScale(initialScaling, initialScaling);
					transformMatrix.postTranslate(translation, 0.0f);
					shader.setLocalMatrix(transformMatrix);
				}
				
				// APPLYING THE SHADER ON THE PAINTBRUSH
				paint.setShader(shader);
				
				// DRAWING THE LAYERS
				int alpha;
				Path clippingPath;
				RectF rectBound;
				int i;
				// Each pass paints a 1 px rounded ring of the image, one pixel further in and more
				// opaque than the last, so the edge fades in. With fixedWidth 100, border 2 and 2
				// layers, the rings sit at 2..98 and 3..97.
				for (i = 0; i < layerCount; i++)
				{
					// COLOR LAYER ALPHA SETTINGS
					alpha = (i + 1) * 255 / (layerCount + 1);
					// Alpha rises with the layer index. With layerCount 2 it is 255/3 = 85 and
					// then 170.
					paint.setAlpha(alpha); // SETTING ALPHA BASED ON THE LAYER POSITION
					
					// CREATING THE CLIPPING PATH OF THE LAYER
					clippingPath = new Path();
					
					// CREATING THE RECTANGLE COORDINATES
					rectBound = new RectF(i + borderWidth, i + borderWidth, (fixedWidth - i - borderWidth), (fixedWidth - i - borderWidth));
					
					// MAKING THE ROUNDED RECTANGLE CLIP
					clippingPath.addRoundRect(rectBound, cornerRadius, cornerRadius, Path.Direction.CW);
					// The inner rectangle, one pixel smaller and drawn in the opposite direction,
					// cuts a hole under the default winding fill, which leaves only a 1 px ring.
					clippingPath.addRoundRect(new RectF(i + 1 + borderWidth, i + 1 + borderWidth, (fixedWidth - i - 1 - borderWidth), (fixedWidth - i - 1 - borderWidth)), cornerRadius, cornerRadius, Path.Direction.CCW);
					
					// DRAWING THE PATH IN THE CANVAS
					canvas.drawPath(clippingPath, paint);
				}
				
				// DRAWING THE OPAQUE INNER AREA
				paint.setAlpha(255);
				// After the loop, i equals layerCount, so the opaque body starts right inside the
				// last ring, for example at 4..96 for a 100 px frame.
				canvas.drawRoundRect(new RectF(i + borderWidth, i + borderWidth, (fixedWidth - i - borderWidth), (fixedWidth - i - borderWidth)), cornerRadius, cornerRadius, paint);
				
				// CLEANING UP
				original.recycle();
			}
			else
				roundBitmap = null;
		}
		catch(Exception e)
		{
			// Both bitmaps are released and null is returned.
			Log.e("ERROR ROUNDING","in function getRoundScaledBitmap()");
			if(roundBitmap!=null) roundBitmap.recycle();
			if(original!=null) original.recycle();
			roundBitmap=null;
		}
		return roundBitmap;
	}
	
	// ========================================== PROCEDURAL COVER ART GENERATION ===================================
	public Bitmap generateCoverArt(String overlay, int width, int height)
	{
		Bitmap outBitmap = null;
		try{
		// getRoundBitmap later uses only width as the frame size, so the final art is always width
		// x width.
		Bitmap art = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(art);
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		paint.setDither(true);
		
		// Background color
		canvas.drawColor(Color.rgb((int)(Math.random()*256),(int)(Math.random()*256),(int)(Math.random()*256)));
		
		// Generate Shader
		int color1 = Color.argb((int)(Math.random()*150)+50, 255, 255, 255);
		// color1 is white with alpha 50..199 and color2 is black with alpha 25..174. The gradient
		// lightens one side and darkens the other over the random background.
		int color2 = Color.argb((int)(Math.random()*150)+25, 0, 0, 0);
		LinearGradient lg = null; RadialGradient rg = null;
		// The value is 0..20. Cases 0-7 pick a linear gradient along a diagonal or edge, and cases
		// 8-20 pick a radial one. Exactly one of lg and rg ends up non-null.
		int my_rand = (int)(Math.random()*21);
		switch(my_rand)
		{
			case 0: lg = new LinearGradient(0.0f, 0.0f, width, height, color1, color2, Shader.TileMode.CLAMP);  break;
			case 1: lg = new LinearGradient( width, height, 0.0f, 0.0f, color1, color2,  Shader.TileMode.CLAMP);  break;
			case 2: lg = new LinearGradient( width, 0.0f, 0.0f, height, color1, color2,  Shader.TileMode.CLAMP);  break;
			case 3: lg = new LinearGradient( 0.0f, height, width , 0.0f, color1, color2,  Shader.TileMode.CLAMP);  break;
			case 4: lg = new LinearGradient( 0.0f, 0.0f, width , 0.0f, color1, color2,  Shader.TileMode.CLAMP);  break;
			case 5: lg = new LinearGradient( width, 0, 0.0f , 0.0f, color1, color2,  Shader.TileMode.CLAMP);  break;
			case 6: lg = new LinearGradient( 0.0f, 0, 0 , height, color1, color2,  Shader.TileMode.CLAMP);  break;
			case 7: lg = new LinearGradient( 0.0f, height, 0.0f , 0.0f, color1, color2,  Shader.TileMode.CLAMP);  break;
			case 8: rg = new RadialGradient(width/2, height/2, width/2, color1, color2, Shader.TileMode.CLAMP); break;
			case 9: rg = new RadialGradient(0, height/2, width, color1, color2, Shader.TileMode.CLAMP); break;
			case 10:rg = new RadialGradient(width, height/2, width, color1, color2, Shader.TileMode.CLAMP); break;
			case 11:rg = new RadialGradient(width/2, 0, height, color1, color2, Shader.TileMode.CLAMP); break;
			case 12:rg = new RadialGradient(width/2, height, height, color1, color2, Shader.TileMode.CLAMP); break;
			// 1.4142 is about the square root of 2, so a gradient centred on a corner of a square
			// reaches the opposite corner.
			case 13:rg = new RadialGradient(0.0f, 0.0f, width*1.4142f, color1, color2, Shader.TileMode.CLAMP); break;
			case 14:rg = new RadialGradient(width, 0.0f, width*1.4142f, color1, color2, Shader.TileMode.CLAMP); break;
			case 15:rg = new RadialGradient(width, height, width*1.4142f, color1, color2, Shader.TileMode.CLAMP); break;
			case 16:rg = new RadialGradient(0.0f, height, width*1.4142f, color1, color2, Shader.TileMode.CLAMP); break;
			case 17:rg = new RadialGradient(width/4, height/4, width, color1, color2, Shader.TileMode.CLAMP); break;
			case 18:rg = new RadialGradient(width*3/4, height/4, width, color1, color2, Shader.TileMode.CLAMP); break;
			case 19:rg = new RadialGradient(width/4, height*3/4, width, color1, color2, Shader.TileMode.CLAMP); break;
			case 20:rg = new RadialGradient(width*3/4, height*3/4, width, color1, color2, Shader.TileMode.CLAMP); break;
		}
		if(lg!=null) paint.setShader(lg);
		if(rg!=null) paint.setShader(rg);
		canvas.drawRect(new Rect(0, 0, width, height), paint);
		// The shader is cleared so that the shape and band below draw in plain colours.
		paint.setShader(null);
		
		paint.setColor(Color.WHITE);
		// Draw text
		float textSize = height*0.1f;
		// The text is 10% of the image height and is squeezed horizontally to 80%.
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextScaleX(0.8f);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float textBaselineY = (-fm.top)-textSize-fm.bottom;
		textBaselineY = (0.5f*(fm.top + fm.bottom) + 0.5f*textSize);
		Log.e("FONT",fm.top + "," + fm.bottom + "," + fm.ascent + "," + fm.descent + "," + fm.leading);
		// drawText uses this final value, placing the baseline at height - textAreaY/2 - (top +
		// bottom + textSize/2).
		textBaselineY = fm.top + fm.bottom + 0.5f * textSize;
		Log.e("FONT",textBaselineY + "," + textSize);
		String name = overlay.toUpperCase(Locale.getDefault());
		int MAXTITLEWIDTH = (int)(width*0.7f);
		// breakText returns how many characters of the title fit in 70% of the width. The fade-out
		// step later uses that count as the truncation length.
		int measuredWidth = paint.breakText(name, true, MAXTITLEWIDTH, null);
		
		Path myPath = new Path();
		int r = (int)width/6;
		// The scheme is 0..7. Circles and trapezoids each cover two cases, so each is twice as
		// likely as the other shapes.
		int scheme = (int)Math.floor(Math.random()*8);
		switch(scheme)
		{
		case 0: // TRIANGLE CLIPS
			myPath.moveTo(0, 0); myPath.lineTo( width, height); myPath.lineTo( 0, height); myPath.lineTo( 0, 0); myPath.close();
			// Rotates the lower-left triangle by 0, 90, 180 or 270 degrees about the centre.
			Matrix m1 = new Matrix(); m1.setRotate((float)90.0f*(float)Math.floor(Math.random()*4.0),width/2, height/2); myPath.transform(m1); 
			break;
		case 1:  // RANDOM CIRCLE CLIPS
		case 2:
			// The circle radius is 40% of the width, centred on the image.
			myPath.addCircle( width/2, height/2, width*0.4f, Path.Direction.CW);
			if((int)Math.floor(Math.random()*3.0)!=0)
			{
				// With a 2 in 3 chance, the circle is shifted by -3..3 quarters of the size on
				// each axis. With width 200, an x step of 1 moves it 50 px.
				Matrix m4 = new Matrix(); m4.setTranslate((int)(((float)Math.floor(Math.random()*7.0)-3)*(float)(width/4)),(int)(((float)Math.floor(Math.random()*7.0)-3)*(float)(height/4))); myPath.transform(m4); 
			}
			if((int)Math.floor(Math.random()*2.0)==1)
			{
				// A full-bounds rectangle in the opposite direction inverts the shape under the
				// default winding fill, so the area outside it is tinted instead.
				myPath.addRect(new RectF(0, 0, width, height), Path.Direction.CCW);
			}
			break;
		case 3: // RECTANGLE CLIPS
			// The band covers the middle half of the height and overhangs both sides. It is
			// rotated by 0, 45, 90 or 135 degrees.
			myPath.addRect(new RectF(-width/2, height/4, width+width/2, height-height/4), Path.Direction.CW);
			Matrix m5 = new Matrix(); m5.setRotate((float)45.0f*(float)Math.floor(Math.random()*4.0),width/2, height/2); myPath.transform(m5); 
			if((int)Math.floor(Math.random()*2.0)==1)
			{
				myPath.addRect(new RectF(0, 0, width, height), Path.Direction.CCW);
			}
			break;
		case 4: // TRAPEZOID CLIPS
		case 5:
			myPath.moveTo(0, 0); 
			// ypt is 1 to 4 quarters of the height, which sets how far the right edge is pinched.
			int ypt = (int)((Math.floor(Math.random()*4.0)+1.0)*(float)(height/4));
			myPath.lineTo(width, ypt ); myPath.lineTo(width, height - ypt ); myPath.lineTo( 0, height); myPath.lineTo( 0, 0); myPath.close();
			Matrix m2 = new Matrix(); m2.setRotate((float)90.0f*(float)Math.floor(Math.random()*4.0),width/2, height/2); myPath.transform(m2); 
			if((int)Math.floor(Math.random()*2.0)==1)
			{
				myPath.addRect(new RectF(0, 0, width, height), Path.Direction.CCW);
			}
			break;
		case 6: // RANDOM LINE CLIPS
			// Inverse even-odd fill tints the area outside the traced lines. Each moveTo at a
			// random point starts a new stroke there.
			myPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
			for(int i=0;i<40;i++)
			{
				int randWidth = (int)Math.floor(Math.random()*width);
				int randHeight = (int)Math.floor(Math.random()*height);
				myPath.lineTo(randWidth,randHeight );
				if((int)Math.floor(Math.random()*2.0)==1)
					myPath.moveTo(randWidth,randHeight );
			}
			if((int)Math.floor(Math.random()*2.0)==1)
			{
				myPath.addRect(new RectF(0, 0, width, height), Path.Direction.CCW);
			}
			break;
		case 7: // INTERLACED CLIPS
			myPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
			// There are 2..9 zones. With width 300 and 3 zones, zoneWidth is 100 and stripes are
			// added at i = 0 and 2 as both columns and rows. Under even-odd fill, their crossings
			// cancel.
			int ZONE_NUM = (int)(Math.floor(Math.random()*8.0)+2.0);
			int zoneWidth = width/ZONE_NUM;
			int zoneHeight = zoneWidth;
			for(int i=0;i<(ZONE_NUM);i+=2)
			{
				myPath.addRect(new RectF(i*zoneWidth, 0, i*zoneWidth+zoneWidth, height), Path.Direction.CW);
				myPath.addRect(new RectF(0, i*zoneWidth, width, i*zoneWidth+zoneHeight), Path.Direction.CW);
			}
			if((int)Math.floor(Math.random()*2.0)==1)
			{
				myPath.addRect(new RectF(0, 0, width, height), Path.Direction.CCW);
			}
			break;
		}
		
		// The tint is black or white, each half the time, with alpha 30..59, so the shape stays
		// faint.
		paint.setColor((int)(Math.random()*2.0)==0? Color.argb((int)(Math.random()*30.0)+30, 0, 0, 0): Color.argb((int)(Math.random()*30.0)+30, 255, 255, 255) );
		canvas.drawPath(myPath, paint);
		paint.setColor(Color.WHITE);
		paint.setAlpha(255);
		
		// Darken the text area at the bottom
		int textAreaY = (int)(height*0.2f);
		
		// A translucent black band covers the bottom 20% of the height, behind the title.
		paint.setColor(Color.parseColor("#66000000"));
		canvas.drawRect(0.0f, height-textAreaY, width, height, paint);
		paint.setColor(Color.WHITE);
		paint.setAlpha(255);
		
		// Draw sign above the text area
		switch((int)(Math.random()*2))
		{
		case 0:
			// The sign is 32% of the height, so a 300 px image gives 96. The cache is rebuilt when
			// that height differs from the stored bitmap.
			int newheight = (int)(height*0.32f);
			if (signBitmap1 == null || signBitmap1.getHeight()!=newheight)
			{
				BitmapLoader bp = new BitmapLoader(R.drawable.musicartsign1,1,newheight);
				signBitmap1 = BitmapFactory.decodeResource(ISenseMusicActivity.appResources, R.drawable.musicartsign1, bp.decodeOptions);
				// Rescales to exactly newheight with the width kept proportional. The decoded
				// bitmap is recycled because cleanOriginal is true.
				signBitmap1 = scaleBitmapFit(signBitmap1, signBitmap1.getWidth()*newheight/signBitmap1.getHeight(), newheight,true,true,true);
			}
		    // Placed slightly left of centre, then raised by half the text band so it sits above
		    // the title.
		    canvas.drawBitmap(signBitmap1, ((width - signBitmap1.getWidth()) * 0.47f), ((height - signBitmap1.getHeight()) * 0.55f)-((float)textAreaY/2.0f), paint);
			break;
		case 1:
			newheight = (int)(height*0.375f);
			if (signBitmap2 == null|| signBitmap2.getHeight()!=newheight)
			{
				BitmapLoader bp = new BitmapLoader(R.drawable.musicartsign2,1,newheight);
				signBitmap2 = BitmapFactory.decodeResource(ISenseMusicActivity.appResources, R.drawable.musicartsign2, bp.decodeOptions);
				signBitmap2 = scaleBitmapFit(signBitmap2, signBitmap2.getWidth()*newheight/signBitmap2.getHeight(), newheight,true,true,true);
			}
		    canvas.drawBitmap(signBitmap2, (width - signBitmap2.getWidth()) / 2.0f,  ((height - signBitmap2.getHeight()) * 0.55f)-((float)textAreaY/2.0f), paint);
			break;
		}
		
		// Text clipping: truncate and fade out the end
		if(name.length()>measuredWidth)
		{
			// Truncates the title to the number of characters that fit.
			name=name.substring(0,measuredWidth);
			int padding = (width - MAXTITLEWIDTH)/2;
		    // The gradient spans the 70% text column and stays white up to 80% of it, then fades
		    // to transparent by its end, so the cut reads as a fade.
		    Shader shade = new LinearGradient(padding, 0, width-padding , 0, new int[]{Color.WHITE, Color.parseColor("#00FFFFFF")}, new float[]{0.8f, 1f}, Shader.TileMode.CLAMP);
		    paint.setShader(shade);
		}
		
		// Draw text
	    canvas.drawText(name, width/2, height - textAreaY/2-textBaselineY, paint);
		
		// getRoundBitmap frames the art as a width-sized square and recycles art. It returns null
		// for sizes of 10 px or less.
		outBitmap = getRoundBitmap(art, width);
		}
		catch(Exception e)
		{
		}
		// This is null if any step above threw.
		return outBitmap;
	}
}
