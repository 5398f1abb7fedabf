/*
 * Computes a downsampling factor for an image given as a file path, a resource id or a byte array,
 * without decoding its pixels. Each constructor stores its source field first, because
 * computeSampling reads that field. computeSampling then reads only the image bounds and fills
 * decodeOptions. Callers check sampled before using decodeOptions.
 */
package com.BraviMex.iSenseMusic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader
{
	final int sourceFile = 0;
	final int sourceResource = 1;
	final int sourceBytes = 2;

	BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	boolean sampled = false;

	int resourceId = 0;
	String filePath = null;
	byte[] data = null;

	BitmapLoader(int resId, int reqWidth, int reqHeight)
	{
		resourceId = resId;

		computeSampling(sourceResource, reqWidth, reqHeight);
	}

	BitmapLoader(String resPath, int reqWidth, int reqHeight)
	{
		filePath = resPath;

		computeSampling(sourceFile, reqWidth, reqHeight);
	}

	BitmapLoader(byte[] resBytes, int reqWidth, int reqHeight)
	{
		data = resBytes;

		computeSampling(sourceBytes, reqWidth, reqHeight);
	}

	private void computeSampling(int sourceType, int reqWidth, int reqHeight)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, the decode calls return no bitmap and only fill outWidth
		// and outHeight.
		options.inJustDecodeBounds = true;

		switch(sourceType)
		{
			case sourceFile:
				BitmapFactory.decodeFile(filePath, options);
				break;

			case sourceResource:
				BitmapFactory.decodeResource(ISenseMusicActivity.appResources, resourceId, options);
				break;

			case sourceBytes:
			{
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
			}
			break;
		}

		int fullWidth = options.outWidth;
		int fullHeight = options.outHeight;

		// Sides under 2 pixels, including bounds the decode left unset, keep sampled false and
		// decodeOptions at its defaults.
		if(fullWidth < 2 || fullHeight < 2)
			sampled = false;
		else
		{
			// The int division floors. For example, 2000x1500 requested at 500x500 gives
			// min(4, 3) = 3. reqWidth and reqHeight must be nonzero.
			int sample = Math.min(fullWidth / reqWidth, fullHeight / reqHeight);
			// The floored result is 0 when a requested side is larger than the image, as with 300
			// wide at 500 requested; 1 then keeps full size.
			if(sample < 1)
				sample = 1;

			sampled = true;
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inScaled = false;
			decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			decodeOptions.inDither = true;
			decodeOptions.inSampleSize = sample;
		}
	}
}
