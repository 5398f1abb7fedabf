/*
 * Draws a rotary knob and turns drags on it into audio settings. The static setstaticimages loads
 * the shared background and knob bitmaps, and it must run before any instance is built, because
 * the constructor and every redraw read knobBitmap. A drag measures touch angles around the knob
 * centre and adds each change to rotation, kept within minAngle..maxAngle. applyValue then maps
 * rotation linearly onto value within minValue..maxValue and sends it to EqualizerActivity
 * according to the Integer tag on knobView: 0 or more for a band, -1 virtualizer, -2 bass boost,
 * -3 music volume. That tag must be set before any touch arrives. normalColor and activeColor are
 * static, so the most recently built knob sets the colors for all knobs.
 */
package com.BraviMex.iSenseMusic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("NewApi") public class EqKnobView extends RelativeLayout {
	static int halfWidth;
	
	/**
	 * minAngle works out to 48, so rotation sweeps 264 degrees from 48 to 312; onTouch also uses
	 * minAngle as the largest turn allowed per move event.
	 */
	private static int minAngle = 56 - 8, maxAngle = 312, normalColor, activeColor;
	
	static int totalWidth = 0;
	static Bitmap backgroundBitmap = null, knobBitmap = null;
	
	ImageView backgroundView, knobView;
	
	TextView topLabel, rightLabel, bottomLabel, valueText;
	
	/**
	 * rotation starts at minAngle, which matches value 0 under the default 0..100 range; value is
	 * derived from rotation and rotation from value, so the two must be changed together.
	 */
	int rotation = minAngle, touchStartAngle, minValue = 0, maxValue = 100, value = 0;
	
	// Creates a knob view.
	public EqKnobView(Context c) {
		super(c);
		
		// How far in the labels should be, for the corners.
		int labelInset = knobBitmap.getWidth() / 8;

		// Initiates our objects
		backgroundView = new ImageView(c);
		knobView = new ImageView(c);
		// The listener sits on knobView, so getTouchAngle measures angles around the centre of the
		// knob image rather than the whole layout.
		knobView.setOnTouchListener(touchListener);
		backgroundView.setImageBitmap(backgroundBitmap);
		RelativeLayout knobHolder = new RelativeLayout(c);
		// The ids 0x01 and 0x02 only need to be unique among siblings; the BELOW, ABOVE and ALIGN
		// rules below anchor on knobHolder's id.
		knobHolder.setId(0x01);
		topLabel = new TextView(c);
		rightLabel = new TextView(c);
		bottomLabel = new TextView(c);
		valueText = new TextView(c);
		topLabel.setTextColor(Color.WHITE);
		rightLabel.setTextColor(Color.WHITE);
		bottomLabel.setTextColor(Color.WHITE);
		bottomLabel.setId(0x02);
		valueText.setTextColor(Color.WHITE);
		
		// Creates the color scheme based on display config.
		DisplayConfig.ensurePreferences(c);
		// Falls back to opaque green when no theme color has been stored.
		int actualNormal = ISenseMusicActivity.prefs.getInt(DisplayConfig.themeColorKey, 0xFF00FF00);
		int actualR = Color.red(actualNormal);
		int actualG = Color.green(actualNormal);
		int actualB = Color.blue(actualNormal);
		// The active color is the theme color raised until its brightest channel reaches 255,
		// which keeps the hue. For example, rgb(0,200,0) gives maxC 55 and becomes rgb(55,255,55).
		int maxC = actualR > actualG ? actualR : actualG;
		maxC = maxC < actualB ? actualB : maxC;
		maxC = 255 - maxC;
		actualR = actualR + maxC; actualG = actualG + maxC; actualB = actualB + maxC;
		activeColor = Color.rgb(actualR, actualG, actualB);
		actualR = Color.red(activeColor); actualG = Color.green(activeColor); actualB = Color.blue(activeColor);
		// The normal color is the stored theme color, used unchanged.
		normalColor = actualNormal;
		
		// Then makes the knob a default state.
		setEqNoobBitmap(false);
		
		// Declares the parameters for button.
		RelativeLayout.LayoutParams knobParameter = new RelativeLayout.LayoutParams(knobBitmap.getWidth(), knobBitmap.getWidth());
		// Both image views share this square, centred layout, sized to the knob width, so they
		// overlap exactly.
		knobParameter.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		// Declares the parameters for valueText.
		RelativeLayout.LayoutParams valueTextParameter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		valueTextParameter.addRule(RelativeLayout.BELOW, knobHolder.getId());
		valueTextParameter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		// Adds views into the knobHolder.
		knobHolder.addView(backgroundView, knobParameter);
		// Added after backgroundView, so the knob draws on top of the background.
		knobHolder.addView(knobView, knobParameter);
	
		// Declare parameters for labels.
		RelativeLayout.LayoutParams bottomLabelParameter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// bottomLabel is anchored above the knob holder and centred horizontally.
		bottomLabelParameter.addRule(RelativeLayout.ABOVE, knobHolder.getId());
		bottomLabelParameter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		RelativeLayout.LayoutParams topLabelParameter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams rightLabelParameter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// The negative top margin pulls the two corner labels up into the knob's lower corners by
		// labelInset; a 160 px knob overlaps them by 20 px.
		topLabelParameter.topMargin = -labelInset;
		rightLabelParameter.topMargin = -labelInset;
		topLabelParameter.addRule(RelativeLayout.BELOW, knobHolder.getId());
		topLabelParameter.addRule(RelativeLayout.ALIGN_LEFT, knobHolder.getId());
		rightLabelParameter.addRule(RelativeLayout.BELOW, knobHolder.getId());
		rightLabelParameter.addRule(RelativeLayout.ALIGN_RIGHT, knobHolder.getId());
		
		// Create parameters for this main layout.
		LayoutParams mainParameter = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mainParameter.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		// Add all layouts into place.
		addView(topLabel, topLabelParameter);
		addView(rightLabel, rightLabelParameter);
		addView(bottomLabel, bottomLabelParameter);
		addView(valueText, valueTextParameter);
		// The holder is added last, but the label rules already reference its id, which
		// RelativeLayout resolves regardless of the order of addView calls.
		addView(knobHolder, mainParameter);
	}
	
	/**
	 * Prefers the skin's "eqbtn" bitmap when skins are enabled and falls back to the bundled
	 * resource. The previous knob bitmap is recycled first, so any view still showing it must be
	 * rebuilt or redrawn.
	 */
	public static void setstaticimages(Context context) {
		backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.eqbtnbg);
		if (knobBitmap != null && ! knobBitmap.isRecycled()) knobBitmap.recycle();
		knobBitmap = null;
		if (DisplayConfig.skinEnabled) knobBitmap = DisplayConfig.skinManager.getBitmap("eqbtn");
		if (knobBitmap == null) knobBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.eqbtn);
		
		if (DisplayConfig.docSmallMax > 0) {
			// Caps the knobs at 35% of docSmallMax. For example, 400 gives 140 px.
			int size = (int)(DisplayConfig.docSmallMax * 0.35);
			if (knobBitmap.getWidth() > size || knobBitmap.getHeight() > size) {
				knobBitmap = BitmapUtils.scaleBitmapFit(knobBitmap, size, size, true, true, true);
				backgroundBitmap = BitmapUtils.scaleBitmapFit(backgroundBitmap, size, size, true, true, true);
			} else {
				// When no downscaling is needed, only the background is resized, and only when its
				// width differs from the knob's.
				if (knobBitmap.getWidth() != backgroundBitmap.getWidth())
					backgroundBitmap = BitmapUtils.scaleBitmapFit(backgroundBitmap, knobBitmap.getWidth(), knobBitmap.getHeight(), true, true, true);
			}
		}
		
		// Integer halves: a 141 px knob gives halfWidth 70 and totalWidth 281.
		halfWidth = (knobBitmap.getWidth() / 2);
		totalWidth = knobBitmap.getWidth() + halfWidth + halfWidth;
	}
	
	// Draws a new image to the knobView.
	public void setEqNoobBitmap(boolean active) {
		// Builds a fresh bitmap on every call. A filled circle whose diameter is 81.25% of the
		// knob width goes underneath, in the active or normal color, and the knob image is drawn
		// rotated over it; a 160 px knob gets a radius of 65.
		Bitmap imageBitmap = Bitmap.createBitmap(knobBitmap.getWidth(), knobBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas imageCanvas = new Canvas(imageBitmap);
		Paint imagePaint = new Paint();
		imagePaint.setDither(true);
		imagePaint.setAntiAlias(true);
		imagePaint.setFilterBitmap(true);
		
		if (active) { 
			imagePaint.setColor(activeColor);
		} else {
			imagePaint.setColor(normalColor);
		}
		imageCanvas.drawCircle(knobBitmap.getWidth() / 2, knobBitmap.getWidth() / 2, (int)(knobBitmap.getWidth() * 0.8125) / 2, imagePaint);
		
		// Only the knob image drawn after this rotation is turned; the circle is already drawn.
		imageCanvas.rotate(rotation, knobBitmap.getWidth() / 2, knobBitmap.getWidth() / 2);
		imageCanvas.drawBitmap(knobBitmap, 0, 0, imagePaint);

		knobView.setImageBitmap(imageBitmap);
	}
	
	// Applies the value to the EqualizerActivity.
	public void applyValue() {
		// Gets the tag.
		int tagValue = (Integer)knobView.getTag();
		
		// Computes for the value.
		int appliedValue = value;
		// Linear mapping with integer truncation; with the default range 0..100, rotation 180
		// gives (100 * 132) / 264 + 0 = 50.
		value = (((maxValue - minValue) * (rotation - minAngle)) / (maxAngle - minAngle)) + minValue;
		
		// A failure is logged and the knob goes back to the value that was last applied.
		try {
			// Applies the value towards the activity.
			if (tagValue >= 0) {
				// The tag is the band index here, and the level is narrowed to short.
				EqualizerActivity.setBandLevelAll((short)tagValue, (short)value);
			} else if (tagValue == -1) {
				EqualizerActivity.setVirtualizerStrength((short)value);
			} else if (tagValue == -2) {
				EqualizerActivity.setBassBoostStrength((short)value);
			} else if (tagValue == -3) {
				// Volume receives value directly, so the caller must set minValue and maxValue to
				// the stream's volume range; the flag asks for no sound or vibration on the
				// change.
				EqualizerActivity.activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			}
		} catch (Exception e) {
			Log.e("EqKnobView", "Value not applied: " + value, e);
			// Restores the last applied value, and updateRotation moves the knob back to match it.
			value = appliedValue;
			updateRotation();
		}
	}
	
	// Updates the value text depending on the tag.
	public void updateValueText() {
		// Gets the tag.
		int tagValue = (Integer)knobView.getTag();
		
		// Changes the text depending on index.
		if (tagValue >= 0) {
			// Band levels are shown divided by 100 with truncation, so 1250 shows as "12".
			valueText.setText("" + ((value / 100)));
		} else if (tagValue == -1 || tagValue == -2) {
			// Virtualizer and bass boost are shown in tenths, so 1000 shows as "100".
			valueText.setText("" + ((value / 10)));
		} else if (tagValue == -3) {
			valueText.setText("" + value);
		}
	}
	
	/**
	 * Inverse of the mapping in applyValue: value 50 in 0..100 gives 50 * 264 / 100 + 48 = 180.
	 * maxValue must differ from minValue, or the integer division throws. The knob is redrawn in
	 * its normal colors.
	 */
	public void updateRotation() {
		// Set's the rotation.
		rotation = ((((value - minValue) * (maxAngle - minAngle)) / (maxValue - minValue)) + minAngle);
		setEqNoobBitmap(false);
	}
	
	View.OnTouchListener touchListener = new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
	    	switch (event.getAction()) {
	    		case MotionEvent.ACTION_DOWN:
	    			// Records where the drag starts, so the first move event turns the knob by the
	    			// change from this point.
	    			touchStartAngle = getTouchAngle(v, event);
	    			setEqNoobBitmap(true);
	    			
		    		// Resets the preset selection to its first entry.
		    		if ((Integer)knobView.getTag() >= 0 && EqualizerActivity.selectedPresetIndex != -2) {
		    			// Only band knobs (tag 0 or more) do this, and only when the selection is
		    			// not already -2, so repeated touches do not re-save or reset the spinner.
		    			EqualizerActivity.selectedPresetIndex = -2;
		    			EqualizerActivity.activity.savePreferences();
		    			EqualizerActivity.activity.presetSpinner.setSelection(0);
		    		}
	    			break;
	    		case MotionEvent.ACTION_MOVE:
	    			// Gets the roation angle values.
	    			int currentAngle = getTouchAngle(v, event), differenceAngle;
	    			
	    			// Handles the angle wrapping across 0/360 degrees.
	    			if (touchStartAngle < 90 && currentAngle > 270) {
	    				// Example: a start of 10 and a current angle of 350 give 350 - 370 = -20,
	    				// a small turn rather than 340 degrees.
	    				differenceAngle = currentAngle - (touchStartAngle + 360);
	    			} else if (currentAngle < 90 && touchStartAngle > 270) {
	    				// Example: a start of 350 and a current angle of 10 give 10 - (-10) = 20.
	    				differenceAngle = currentAngle - (touchStartAngle - 360);
	    			} else {
	    				differenceAngle = currentAngle - touchStartAngle;
	    			}

	    			// Keeps the current rotation.
	    			int value = rotation;
	    			
	    			// Check's if we should limit the rotation or now.
	    			if (differenceAngle > 0) {
	    				// Caps a single move event at 48 degrees in either direction, limiting how
	    				// far one jump of the finger can turn the knob.
	    				if (differenceAngle > minAngle) {
	    					differenceAngle = minAngle;
	    				}
	    			} else {
	    				if (differenceAngle < -minAngle) {
	    					differenceAngle = -minAngle;
	    				}
	    			}
	    			
	    			// Set's our new rotation value.
	    			rotation = value + differenceAngle;
	    			// Moves the reference angle forward, so each later event measures only its own
	    			// change.
	    			touchStartAngle = currentAngle;
	    			
	    			// Checks if the rotation is bound limited.
	    			if (rotation < minAngle) {
	    				rotation = minAngle;
	    			}
	    			if (rotation > maxAngle) {
	    				rotation = maxAngle;
	    			}
	    			
	    			// Set's the values to the context.
	    			applyValue();
	    			// Runs after applyValue, because the text reads the value that applyValue just
	    			// recomputed (or restored on failure).
	    			updateValueText();
	    			
	    			// Redraws the knob with the active colors.
	    			setEqNoobBitmap(true);

	    			break;
	    		case MotionEvent.ACTION_CANCEL:
	    		// Up and cancel both return the knob to its normal colors and save preferences,
	    		// then fall through to default, which only breaks.
	    		case MotionEvent.ACTION_UP:
	    			setEqNoobBitmap(false);
	    			EqualizerActivity.activity.savePreferences();
	    		default:
	    			break;
	    	}
	    	
	        // Consuming every event keeps the move and up events for this gesture coming to the
	        // listener.
	        return true;
	    }
	};
	
	public int getTouchAngle(View v, MotionEvent e) {
		// Converts the touch offset from the view centre to degrees in a float division, then adds
		// 90 and, on the right half, 180 more. A point 10 px left of and 10 px above the centre
		// gives atan(1) = 45 + 90 = 135; one 10 px right of and above it gives -45 + 90 + 180 =
		// 225.
		int angle = (int)(Math.atan((e.getY() - (v.getHeight() / 2)) / (e.getX() - (v.getWidth() / 2))) * (180 / Math.PI)) + 90;
		if (e.getX() > v.getWidth() / 2) {
			angle += 180;
		}
		if (angle < 0) angle += 360;
		if (angle > 360) angle -= 360;
		return angle;
	}
}
