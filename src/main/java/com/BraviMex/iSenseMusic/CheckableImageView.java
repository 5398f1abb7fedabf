/*
 * An image view that shows one of two skin bitmaps depending on a checked flag. The two bitmaps
 * are static, so every instance shares them. Each constructor call reloads and rescales them to a
 * square of the activity's header height, but only on the first call or when that height has
 * changed. setChecked and toggle flip the flag and then redraw through updateImage.
 */
package com.BraviMex.iSenseMusic;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class CheckableImageView extends ImageView {

	/**
	 * Shared by all instances and replaced, not resized in place, when iconSize changes.
	 */
	static Bitmap checkedBitmap = null;
	static Bitmap uncheckedBitmap = null;
	private boolean checked = false;
	/**
	 * Default edge length in pixels, kept whenever the activity's header height can't be read.
	 */
	static int iconSize = 40;
	
	public CheckableImageView(Context context) {
		super(context);
		boolean bitmapUpdated = false;
		// If ISenseMusicActivity.instance isn't available, the exception is swallowed and the
		// previous iconSize stays, so no reload is forced.
		try {
			if (iconSize != ISenseMusicActivity.instance.headerHeight) {
				bitmapUpdated = true;
			}
			iconSize = ISenseMusicActivity.instance.headerHeight;
		} catch(Exception e) { }
		
		if (checkedBitmap == null || bitmapUpdated) {
			checkedBitmap = DisplayConfig.loadSkinBitmap(context.getResources(),
					R.drawable.checkboxchecked, 
					"checkboxchecked");
			checkedBitmap = Bitmap.createScaledBitmap(checkedBitmap, iconSize, iconSize, true);
			uncheckedBitmap = DisplayConfig.loadSkinBitmap(context.getResources(),
					R.drawable.checkboxunchecked, 
					"checkboxunchecked");
			uncheckedBitmap = Bitmap.createScaledBitmap(uncheckedBitmap, iconSize, iconSize, true);
		}
		updateImage();
	}
	
	public boolean isChecked() {
		return checked;
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
		updateImage();
	}
	
	public void toggle() {
		if(checked == true) {
			checked = false;
		} else {
			checked = true;
		}
		updateImage();
	}
	
	/**
	 * Reads the static bitmaps at call time, so a view picks up rescaled bitmaps on its next state
	 * change.
	 */
	private void updateImage() {
		if (checked) {
			setImageBitmap(checkedBitmap);
		} else {
			setImageBitmap(uncheckedBitmap);
		}
	}
	
	
	
	
}
