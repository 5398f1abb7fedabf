/*
 * Vertical layout showing one bitmap stretched to fill a row whose height comes from
 * ISenseMusicActivity.instance, which also records the top of its window's visible display frame
 * on request.
 */
package com.BraviMex.iSenseMusic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class StatusImageLayout extends LinearLayout {

	ImageView imageView;
	LinearLayout.LayoutParams imageParams;

	//in pixels relative to the display
	int windowTop = -1;
	Bitmap image;
	int padding = 0;

	public StatusImageLayout(Context context) {
		super(context);

		imageView = new ImageView(context);
		// ISenseMusicActivity.instance must already be set when this is constructed.
		imageParams= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ISenseMusicActivity.instance.rowHeight);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.TOP);
		addView(imageView, imageParams);
		// image is still null here, so no bitmap shows yet.
		imageView.setImageBitmap(image);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
	}

	//stores the top of the visible display frame
	public void updateWindowTop(){
		Rect rect = new Rect();
		this.getWindowVisibleDisplayFrame(rect);
		// windowTop stays -1 until this runs.
		windowTop = rect.top;
	}



}
