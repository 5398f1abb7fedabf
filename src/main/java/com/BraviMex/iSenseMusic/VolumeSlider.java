/*
 * Shows a full-screen overlay holding a horizontal bar that sets the music stream volume by touch.
 * On its first call, show builds the bar's backgrounds. Each call then reads the current and
 * maximum volume, sizes the fill to match and places the bar at a vertical offset. Dragging on the
 * bar maps the touch x to a volume, writes it through AudioManager and moves the end of the fill
 * through its right margin. Releasing a touch anywhere outside the bar calls hide.
 */
package com.BraviMex.iSenseMusic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class VolumeSlider extends LinearLayout
{
	Context context = null;
	LinearLayout trackLayout = null;
	LinearLayout fillLayout = null;
	AudioManager audioManager = null;
	BitmapDrawable background = null;

	LinearLayout.LayoutParams trackParams = null;
	LinearLayout.LayoutParams fillParams = null;

	int maxVolume = 0;
	int volume = 0;
	int sidePadding = 0;
	int baseOffset = 0;
	/**
	 * Pixel length of the fill from the track's inner left edge, kept within 0..trackWidth.
	 */
	int thumbOffset = 0;
	int trackWidth = 0;

	public VolumeSlider(Context c)
	{
		super(c);
		context = c;
		this.setVisibility(View.GONE);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		trackLayout = new LinearLayout(c);
		fillLayout = new LinearLayout(c);

		// Sizes scale with DisplayConfig.docSmallMax. For example, 400 gives sidePadding 40,
		// widthPadding 28 and trackWidth 400 - 80 - 56 = 264.
		sidePadding = (int)(((double)DisplayConfig.docSmallMax) * 0.1);
		int widthPadding = (int)(((double)DisplayConfig.docSmallMax) * 0.07);
		trackWidth = DisplayConfig.docSmallMax - (sidePadding * 2) - (widthPadding * 2);

		// The fill is three quarters of sidePadding tall, 30 for sidePadding 40, with 48-pixel top
		// and bottom margins. The track's height is their sum, 126.
		fillParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(sidePadding - sidePadding * 0.25));

		fillParams.setMargins(sidePadding, (int)(sidePadding + sidePadding * 0.2), sidePadding + thumbOffset, (int)(sidePadding + sidePadding * 0.2));

		trackParams = new LinearLayout.LayoutParams(DisplayConfig.docSmallMax - (widthPadding * 2), fillParams.height + fillParams.topMargin + fillParams.bottomMargin);

		addView(trackLayout, trackParams);
		trackLayout.addView(fillLayout, fillParams);

		this.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent e)
			{
				// Only a release hides the overlay, and returning true consumes every event that
				// reaches it.
				if(e.getAction() == MotionEvent.ACTION_UP)
				{
					hide();
				}
				return true;
			}
		});

		trackLayout.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent e)
			{
				switch(e.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						// The touch x is measured from the fill's left margin and clamped to the
						// track. With sidePadding 40, trackWidth 264 and maxVolume 15, x 172 gives
						// thumbOffset 132, and the integer division gives volume 132 * 15 / 264 =
						// 7.
						thumbOffset = (int)(e.getX() - sidePadding);
						if(thumbOffset < 0)
							thumbOffset = 0;
						if(thumbOffset > trackWidth)
							thumbOffset = trackWidth;

						volume = (thumbOffset * maxVolume) / trackWidth;
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

						// The fill's width is the track width minus both margins, so the fill ends
						// at thumbOffset: 344 - 40 - 172 = 132 in the example. The cap keeps at
						// least 2 pixels of fill when thumbOffset is 0.
						fillParams.rightMargin = sidePadding + (trackWidth - thumbOffset);
						if(fillParams.rightMargin > sidePadding + (trackWidth - 2))
							fillParams.rightMargin = sidePadding + (trackWidth - 2);
						trackLayout.updateViewLayout(fillLayout, fillParams);
						break;
				}
				return true;
			}
		});
	}

	public void show(int baseColor, int baseOffset)
	{
		// The backgrounds are built only on the first call, so later calls ignore baseColor.
		if(background == null)
		{
			// A colour whose three channels all exceed stock loses stock - substitute = 55 on each
			// channel, so (230, 240, 250) becomes (175, 185, 195).
			int stock = 200;
			int substitute = 145;

			// Darken near-white colours
			if(Color.red(baseColor) > stock && Color.green(baseColor) > stock && Color.blue(baseColor) > stock)
				baseColor = Color.rgb(Color.red(baseColor) - (stock - substitute), Color.green(baseColor) - (stock - substitute), Color.blue(baseColor) - (stock - substitute));

			// Only the left 2x2 square is painted, so the tiled 4x2 bitmap gives 2-pixel columns
			// of colour between undrawn columns.
			Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setColor(baseColor);
			canvas.drawRect(new Rect(0, 0, 2, 2), paint);
			background = new BitmapDrawable(context.getResources(), bitmap);
			background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

			fillLayout.setBackgroundDrawable(background);

			Drawable d = null;
			// A skin may supply the track background, either as a bitmap scaled to the track
			// height and tiled horizontally or as a ready drawable. When no skin drawable results,
			// the bundled brightbgsmall resource is used.
			if(DisplayConfig.skinEnabled)
			{
				String skinType = DisplayConfig.skinManager.getString("brightbgsmalltype");
				if(skinType != null && skinType.equals("bitmapdrawable"))
				{
					Bitmap skinBitmap = BitmapUtils.scaleBitmapFit(DisplayConfig.skinManager.getBitmap("brightbgsmall"), 0, trackParams.height, false, true, true);
					BitmapDrawable skinDrawable = new BitmapDrawable(skinBitmap);
					skinDrawable.setTileModeX(Shader.TileMode.REPEAT);
					d = skinDrawable;
				}
				else
					d = DisplayConfig.skinManager.getDrawable("brightbgsmall");
			}
			if(d == null)
				d = context.getResources().getDrawable(R.drawable.brightbgsmall);

			trackLayout.setBackgroundDrawable(d);
			trackLayout.setPadding(0, 0, 0, 0);
			trackLayout.setGravity(Gravity.CENTER);
		}

		// hide clears audioManager, so it is fetched again on each show. The track listener reads
		// it, so show must run before the track is touched.
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// Volume 7 of 15 on a 264-pixel track gives thumbOffset 123, and the same 2-pixel cap as
		// in the touch handler applies.
		thumbOffset = (trackWidth * volume) / maxVolume;

		fillParams.rightMargin = sidePadding + (trackWidth - thumbOffset);
		if(fillParams.rightMargin > sidePadding + (trackWidth - 2))
			fillParams.rightMargin = sidePadding + (trackWidth - 2);
		trackLayout.updateViewLayout(fillLayout, fillParams);

		this.bringToFront();

		try
		{
			if(ISenseMusicActivity.instance != null)
			{
				// Keeps the bar on screen: with screenHeight 800 and a 126-pixel track, offsets
				// above 674 become 674. The check runs only when ISenseMusicActivity.instance is
				// set, and an exception leaves baseOffset as passed.
				if(baseOffset > DisplayConfig.screenHeight - trackParams.height)
					baseOffset = DisplayConfig.screenHeight - trackParams.height;
			}
		}
		catch(Exception e){}
		// The parameter shadows the field of the same name, which this method leaves unchanged.
		trackParams.topMargin = baseOffset;
		updateViewLayout(trackLayout, trackParams);
		this.setVisibility(View.VISIBLE);
	}

	public void hide()
	{
		this.setVisibility(View.GONE);
		audioManager = null;
	}
}
