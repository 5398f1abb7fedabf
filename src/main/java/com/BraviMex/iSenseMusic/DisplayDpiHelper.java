package com.BraviMex.iSenseMusic;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import java.lang.reflect.Method;

public class DisplayDpiHelper {

	//nothing is needed at ctor time
	public DisplayDpiHelper(){

	}

	/**
	 * Default display metrics with xdpi and ydpi replaced by the snapDpi result.
	 */
	public DisplayMetrics getMetrics(Context cntx, Activity act){

		//get a display handle
		@SuppressWarnings("deprecation")
		Display disp = act.getWindowManager().getDefaultDisplay();
		//declare metrics to store data in

		DisplayMetrics dispMetrics = new DisplayMetrics();
		//fill the metrics


		disp.getMetrics(dispMetrics);
		// snapDpi writes the snappedXdpi and snappedYdpi fields, so it must run before they are
		// copied, and each call overwrites them.
		snapDpi(dispMetrics);

		dispMetrics.xdpi = snappedXdpi;
		dispMetrics.ydpi = snappedYdpi;

		return dispMetrics;
	}

	/**
	 * From API 17 the real metrics are used; earlier, reflection is tried, then probing both
	 * orientations.
	 */
	public DisplayMetrics getCompatMetrics(Context cntx, Activity act, boolean portrait){

		//get a display handle
		@SuppressWarnings("deprecation")
		Display disp = act.getWindowManager().getDefaultDisplay();
		//declare metrics to store data in

		DisplayMetrics dispMetrics = new DisplayMetrics();
		//fill the metrics


		int apiLevel = Build.VERSION.SDK_INT;

		//we have the device's real Metrics only on >= 17
		if (apiLevel >= 17){
			disp.getRealMetrics(dispMetrics);
			snapDpi(dispMetrics);

			dispMetrics.xdpi = snappedXdpi;
			dispMetrics.ydpi = snappedYdpi;


		}

		else{
			
			disp.getMetrics(dispMetrics);
			snapDpi(dispMetrics);

			dispMetrics.xdpi = snappedXdpi;
			dispMetrics.ydpi = snappedYdpi;

			//try using hidden methods
			int realWidth = 0;

			int realHeight = 0;




			try {
				// getMethod throws when the method is absent, which sends control to the
				// orientation probe below.
				Method getRawH = Display.class.getMethod("getRawHeight");
				Method getRawW = Display.class.getMethod("getRawWidth");

				realWidth = (Integer)getRawW.invoke(disp);
				realHeight = (Integer)getRawH.invoke(disp);

				dispMetrics.widthPixels = realWidth;
				dispMetrics.heightPixels = realHeight;
			}

			catch (Exception e){

				int realWidth1 = 0;
				int realHeight1 = 0;


				//probe the other orientation and pick the higher value
				//for the long and the short side

				//store the resolution of the current orientation
				if (cntx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					
					DisplayMetrics curOrMetrics = getMetrics(cntx,act);

					realWidth = curOrMetrics.widthPixels;
					realHeight = curOrMetrics.heightPixels;

					// This changes the activity's requested orientation; it is set again below
					// from the portrait flag.
					act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					curOrMetrics = getMetrics(cntx,act);
					// The rotation happens later, so this reading may still be landscape: realWidth1
					// takes its long side and realHeight1 its short side, like realWidth and realHeight.
					realWidth1 = Math.max(curOrMetrics.widthPixels, curOrMetrics.heightPixels);
					realHeight1 = Math.min(curOrMetrics.widthPixels, curOrMetrics.heightPixels);


					

				}

				else {
					
					DisplayMetrics curOrMetrics = getMetrics(cntx,act);

					realWidth = curOrMetrics.heightPixels;
					realHeight = curOrMetrics.widthPixels;

					act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					curOrMetrics = getMetrics(cntx, act);
					realWidth1 = Math.max(curOrMetrics.widthPixels, curOrMetrics.heightPixels);
					realHeight1 = Math.min(curOrMetrics.widthPixels, curOrMetrics.heightPixels);
					
				}

				
				//restore orientation as asked

				if (portrait)
					act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				else
					act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);



				//pick highest
				if (realWidth > realWidth1) realWidth1 = realWidth; 
				// Keeps the larger reading of each side from the two orientations.
				if (realHeight > realHeight1) realHeight1 = realHeight;

				//assign to the metrics our results of change
				if (dispMetrics.widthPixels > dispMetrics.heightPixels){
					// The long side goes onto whichever axis is currently larger.
					dispMetrics.widthPixels = realWidth1;
					dispMetrics.heightPixels = realHeight1;
				}

				else {
					dispMetrics.heightPixels = realWidth1;
					dispMetrics.widthPixels = realHeight1;
				}

			}



		}

		return dispMetrics;
	}


	

	/**
	 * Example: 480x800 px at 240 dpi gives sqrt(2^2 + 3.33^2) = 3.89, rounded to 3.9.
	 */
	public float getScreenSizeInches(Context cntx, Activity act){

		DisplayMetrics metr = getMetrics(cntx, act);
		// xdpi is a float, so this division is not truncated.
		double part1 = Math.pow((metr.widthPixels /metr.xdpi), 2);
		double part2 = Math.pow((metr.heightPixels /metr.ydpi), 2);

		double res = Math.sqrt(part1 + part2);
		return Math.round(res * 10) / 10.0f;

	}

	//diagonal in inches for the given size in pixels, rounded to one decimal
	public float getDiagonalInches(Context cntx, Activity act, int screenWidth, int screenHeight){
		
		DisplayMetrics metr = getMetrics(cntx, act);
		double part1 = Math.pow((screenWidth /metr.xdpi), 2);
		double part2 = Math.pow((screenHeight/metr.ydpi), 2);

		double res = Math.sqrt(part1 + part2);
		return Math.round(res * 10) / 10.0f;
		
	}

	float snappedXdpi;
	float snappedYdpi;

	//snaps the reported dpi to the nearest common density; the reported value is kept
	//only if it snaps to the device density, otherwise the density dpi is used
	public void snapDpi(DisplayMetrics dispMetrics){
		
		int d = (int)(160.0f*dispMetrics.density);
		int[] crossver = {120, 160, 240, 320};
		
		boolean isDensityAmongCrossversal = false; 

		for (int i = 0; i < crossver.length; i++){
			if (d == crossver[i]) 
				isDensityAmongCrossversal = true;
		}

		//snap xpdi
		snappedXdpi = 0.0f;
		for (int i = 0; i < crossver.length - 1; i ++){

			if (dispMetrics.xdpi >= crossver[i])
				if (dispMetrics.xdpi <= crossver[i+1]){

					// Integer midpoints are 140, 200 and 280; a value on a midpoint rounds up,
					// e.g. 200 becomes 240.
					if (dispMetrics.xdpi < ((crossver[i] + crossver[i+1])/2))
						snappedXdpi = crossver[i]; 

					else
						snappedXdpi = crossver[i+1];

					break;

				}
		}



		//maybe we didnt find a sensible value
		if (snappedXdpi == 0.0f){
			//set it to the extremes if it is out of them

			if (dispMetrics.xdpi < crossver[0])
				snappedXdpi = crossver[0];

			// Stays 0 only when xdpi lies outside 120..320, so clamping to an end value always
			// yields a nonzero result.
			if (dispMetrics.xdpi > crossver[crossver.length - 1])
				snappedXdpi = crossver[crossver.length - 1];
		}

		// The raw xdpi survives only when it snaps to d and d is 120, 160, 240 or 320; e.g. d=240
		// and xdpi 254 keeps 254, otherwise d is used.
		if ((snappedXdpi == d) && (isDensityAmongCrossversal)){
			snappedXdpi = dispMetrics.xdpi;
		}

		else
			snappedXdpi = d;

		//snap ypdi
		snappedYdpi = 0.0f;
		// Same interval search and midpoint rule as for xdpi.
		for (int i = 0; i < crossver.length - 1; i ++){

			if (dispMetrics.ydpi >= crossver[i])
				if (dispMetrics.ydpi <= crossver[i+1]){

					if (dispMetrics.ydpi < ((crossver[i] + crossver[i+1])/2))
						snappedYdpi = crossver[i]; 

					else
						snappedYdpi = crossver[i+1];

					break;

				}
		}



		//maybe we didnt find a sensible value
		if (snappedYdpi == 0.0f){
			//set it to the extremes if it is out of them

			if (dispMetrics.ydpi < crossver[0])
				snappedYdpi = crossver[0];

			if (dispMetrics.ydpi > crossver[crossver.length - 1])
				snappedYdpi = crossver[crossver.length - 1];
		}

		// Same rule as for x: the raw ydpi is kept only if it snaps to a listed d.
		if ((snappedYdpi == d) && (isDensityAmongCrossversal)){
			snappedYdpi = dispMetrics.ydpi;
		}

		else
			snappedYdpi = d;



	}
}
