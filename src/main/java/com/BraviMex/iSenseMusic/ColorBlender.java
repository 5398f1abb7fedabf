/*
 * Mixes two ARGB colours by linear interpolation on each channel. Ratio 0 gives color1 and ratio 1
 * gives color2, while red 100 to red 200 at ratio 0.25 gives 125.
 */
package com.BraviMex.iSenseMusic;

import android.graphics.Color;

public class ColorBlender
{
	public int blendColors(int color1, int color2, float ratio)
	{
		int red1 = Color.red(color1);
		int green1 = Color.green(color1);
		int blue1 = Color.blue(color1);
		int alpha1 = Color.alpha(color1);

		int red2 = Color.red(color2);
		int green2 = Color.green(color2);
		int blue2 = Color.blue(color2);
		int alpha2 = Color.alpha(color2);

		int red3 = (int)(red1 + (red2 - red1) * ratio);
		int green3 = (int)(green1 + (green2 - green1) * ratio);
		int blue3 = (int)(blue1 + (blue2 - blue1) * ratio);
		int alpha3 = (int)(alpha1 + (alpha2 - alpha1) * ratio);

		// A ratio outside 0 to 1 can push a channel out of range, so each channel is clamped to
		// 0..255.
		if(red3 > 255) red3 = 255;
		if(red3 < 0) red3 = 0;
		if(green3 > 255) green3 = 255;
		if(green3 < 0) green3 = 0;
		if(blue3 > 255) blue3 = 255;
		if(blue3 < 0) blue3 = 0;
		if(alpha3 > 255) alpha3 = 255;
		if(alpha3 < 0) alpha3 = 0;

		return Color.argb(alpha3, red3, green3, blue3);
	}
}
