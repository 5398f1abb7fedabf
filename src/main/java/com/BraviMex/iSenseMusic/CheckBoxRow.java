/*
 * Builds a full-width list row with a text label and, optionally, a square checkbox image pinned
 * to the right, and tracks whether it is checked. The first row constructed loads the checkbox
 * bitmaps and the pressed color into static fields, and every later row shares them. The static
 * onTouchHighlight helper switches any view's background between the pressed and normal colors as
 * a touch goes down and then up or is cancelled.
 */
package com.BraviMex.iSenseMusic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CheckBoxRow extends RelativeLayout {
	/**
	 * These sizes are shared by every row and must be set to positive values before the first row
	 * is built, because createScaledBitmap rejects a zero width or height.
	 */
	public static int itemHeight = 0;
	public static int boxSize = 0;
	public static int padding = 0;
	
	static Bitmap checkedBitmap = null;
	static Bitmap uncheckedBitmap = null;
	/**
	 * In #AARRGGBB form this is a faint, mostly transparent black, used as the unpressed
	 * background.
	 */
	static int normalColor = Color.parseColor("#11000000");
	static int pressedColor = 0;
	
	public TextView label;
	ImageView checkBox;
	
	public boolean checked = false;
	boolean hasCheckBox = false;
	
	
	public CheckBoxRow(Context context, boolean hasCheckbox, String newLabel) {
		super(context);
		
		// This is null only before the first construction, so decoding, scaling and the
		// theme-color lookup run once, and pressedColor keeps the value read at that moment.
		if(checkedBitmap == null)
		{
			checkedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.checkboxchecked);
			checkedBitmap = Bitmap.createScaledBitmap(checkedBitmap, boxSize, boxSize, false);
			
			uncheckedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.checkboxunchecked);
			uncheckedBitmap = Bitmap.createScaledBitmap(uncheckedBitmap, boxSize, boxSize, false);
			
			DisplayConfig.ensurePreferences(context);	
			pressedColor = ISenseMusicActivity.prefs.getInt(DisplayConfig.themeColorKey, Color.GRAY);
		}
				
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		this.setGravity(Gravity.LEFT);
		this.setBackgroundColor(normalColor);
		this.hasCheckBox = hasCheckbox;
		
		LayoutParams title_par = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
		LayoutParams cb_par;
		if(hasCheckbox)
		{
			checkBox = new ImageView(context);
			checkBox.setScaleType(ImageView.ScaleType.CENTER);
			checkBox.setImageBitmap(uncheckedBitmap);
			checkBox.setBackgroundColor(normalColor);
			// Id 1 lets the label's LEFT_OF rule end the label at the checkbox; without a checkbox
			// the label spans the whole row width.
			checkBox.setId(1);
			cb_par = new LayoutParams(itemHeight, itemHeight);
			cb_par.addRule(ALIGN_PARENT_RIGHT);
			addView(checkBox, cb_par);
			
			title_par.addRule(LEFT_OF, checkBox.getId());
		}
		
		label = new TextView(context);
		label.setPadding(padding, 0, padding, 0);
		label.setTextColor(Color.BLACK);
		label.setGravity(Gravity.CENTER_VERTICAL);
		label.setText(newLabel);
		addView(label, title_par);
	}
	
	/**
	 * ACTION_OUTSIDE and ACTION_MOVE leave the background as it is.
	 */
	public static void onTouchHighlight(View v, MotionEvent e)
	{
		switch(e.getAction())
		{
			case MotionEvent.ACTION_DOWN: v.setBackgroundColor(pressedColor);
				break;
				
			case MotionEvent.ACTION_OUTSIDE:break;
			
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: v.setBackgroundColor(normalColor);
				break;
			case MotionEvent.ACTION_MOVE:break;
		}
	}
	
	public void setchecked(boolean value)
	{
		this.checked = value;
		updateCheckBox();
	}
	
	/**
	 * Valid only on rows built with a checkbox; otherwise checkBox is null and this throws
	 * NullPointerException, as setchecked and toggle then do too.
	 */
	public void updateCheckBox()
	{
		if(checked)
			checkBox.setImageBitmap(checkedBitmap);
		else
			checkBox.setImageBitmap(uncheckedBitmap);
	}
	
	public void toggle()
	{
		if(checked)
			checked = false;
		else
			checked = true;
		
		updateCheckBox();
	}

}
