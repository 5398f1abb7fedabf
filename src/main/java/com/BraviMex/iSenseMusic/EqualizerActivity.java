/*
 * Drives the Android equalizer, bass boost, virtualizer and preset reverb effects, and keeps their
 * settings in ISenseMusicActivity's shared preferences. The effects live in static fields, so
 * bindAudioSession can rebuild them without this screen. It picks two audio session ids,
 * initEffects creates one instance per session, and loadPresets restores stored strengths, band
 * levels and reverb. Every setter writes both instances of an effect, while getters read only the
 * primary one. The activity builds knobs and spinners in buildUi from those getters, relayout
 * arranges them for the screen shape, and user changes go straight to the effects and the
 * preferences.
 */
package com.BraviMex.iSenseMusic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class EqualizerActivity extends Activity
{
	/**
	 * Session ids that the paired effects attach to. bindAudioSession sets them and initEffects
	 * reads them, so they must be set before effects are built.
	 */
	static int primarySessionId = 0;
	static int secondarySessionId = 0;
	/**
	 * Upper band level as the equalizer reports it. loadPresets and buildUi refresh it, and it is
	 * passed to EqualizerPresets so its level tables fit the device range. The start value matches
	 * the fallback in getMaxBandLevel.
	 */
	static int bandLevelMax = 10000;

	/**
	 * One equalizer per session. The pair counts as present only when both exist.
	 */
	static Equalizer eqPrimary;
	static Equalizer eqSecondary;

	static BassBoost bassBoostPrimary;
	static BassBoost bassBoostSecondary;

	static Virtualizer virtualizerPrimary;
	static Virtualizer virtualizerSecondary;

	/**
	 * A single reverb on session 0, not on the two player sessions.
	 */
	static PresetReverb reverb;

	/**
	 * Parallel arrays. A reverb spinner position indexes both, giving the label shown and the
	 * preset value sent to the reverb.
	 */
	String[] reverbNames;
	short[] reverbValues;

	/**
	 * Name and code of the chosen preset. The code is -2 for the custom entry, -1 for a preset
	 * from the EqualizerPresets tables, and otherwise a device preset number for
	 * Equalizer.usePreset; both are saved on each spinner choice.
	 */
	static String currentPreset = "Flat";
	static int selectedPresetIndex = 0;

	/**
	 * Parallel lists behind the preset spinner. Entry i is shown as presetNames.get(i) and applied
	 * through the code presetIndices.get(i).
	 */
	static ArrayList<String> presetNames;
	static ArrayList<Integer> presetIndices;
	/**
	 * Static handle to the visible screen, cleared in onDestroy. The toggle passes it to
	 * bindAudioSession.
	 */
	static EqualizerActivity activity;
	static Context appContext = null;

	LinearLayout rootLayout;
	TouchBlockingScrollView scrollView;
	LinearLayout effectsLayout;
	CheckableImageView toggleSwitch;

	Spinner presetSpinner;
	Spinner reverbSpinner;
	EqKnobView bassSlider;
	EqKnobView virtualizerSlider;
	EqKnobView volumeSlider;
	/**
	 * One knob per equalizer band, sized by getBandCount, so it has no entries when no equalizer
	 * exists.
	 */
	EqKnobView[] bandSliders = null;

	AudioManager audioManager;
	/**
	 * Background painted under the toggle while pressed, taken from the theme color preference.
	 */
	int pressedColor;
	/**
	 * bandsContainer sits inside the horizontal scroll view; relayout fills it with controlsRow
	 * and, in portrait, with bandsRow as well.
	 */
	LinearLayout bandsContainer;
	LinearLayout controlsRow;
	LinearLayout bandsRow;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(rootLayout);

		// Both statics point here so static helpers that need a Context or the screen can reach
		// it.
		activity = this;
		appContext = this;
		// Preferences and skin are prepared before anything below reads ISenseMusicActivity.prefs.
		DisplayConfig.ensurePreferences(appContext);
		DisplayConfig.applySkinPreferences(appContext);

		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

		pressedColor = ISenseMusicActivity.prefs.getInt(DisplayConfig.themeColorKey, -1);
		// No effects are created here. buildUi uses whatever initEffects last produced, and the
		// getters return fallbacks when effects are absent.
		buildUi();
	}

	/**
	 * Recreates all four effects for the current session ids, then applies the stored enabled flag
	 * and stored settings. Each pair is released first so old instances do not stay attached to
	 * their sessions. If either constructor of a pair throws, both fields become null, so later
	 * helpers treat that effect as absent; only the equalizer failure is shown to the user. All
	 * effects share the one enabled preference.
	 */
	public static void initEffects(Context context)
	{
		releaseEqualizers();
		try
		{
			eqPrimary = new Equalizer(0, primarySessionId);
			eqSecondary = new Equalizer(0, secondarySessionId);
		}
		catch (Exception e)
		{
			// A primary made before the secondary failed is released, not just dropped.
			if (eqPrimary != null) eqPrimary.release();
			eqPrimary = null;
			eqSecondary = null;
			Toast.makeText(context, context.getResources().getString(R.string.equalizerInUse), Toast.LENGTH_LONG).show();
		}
		setEqualizerEnabled(ISenseMusicActivity.prefs.getBoolean(DisplayConfig.eqEnabledKey, false));

		releaseBassBoost();
		try
		{
			bassBoostPrimary = new BassBoost(0, primarySessionId);
			bassBoostSecondary = new BassBoost(0, secondarySessionId);
		}
		catch (Exception e)
		{
			if (bassBoostPrimary != null) bassBoostPrimary.release();
			bassBoostPrimary = null;
			bassBoostSecondary = null;
		}
		setBassBoostEnabled(ISenseMusicActivity.prefs.getBoolean(DisplayConfig.eqEnabledKey, false));

		releaseVirtualizer();
		try
		{
			virtualizerPrimary = new Virtualizer(0, primarySessionId);
			virtualizerSecondary = new Virtualizer(0, secondarySessionId);
		}
		catch (Exception e)
		{
			if (virtualizerPrimary != null) virtualizerPrimary.release();
			virtualizerPrimary = null;
			virtualizerSecondary = null;
		}
		setVirtualizerEnabled(ISenseMusicActivity.prefs.getBoolean(DisplayConfig.eqEnabledKey, false));

		releaseReverb();
		try
		{
			reverb = new PresetReverb(0, 0);
		}
		catch (Exception e)
		{
			// A reverb failure is silent and only leaves the field null.
			reverb = null;
		}
		setReverbEnabled(ISenseMusicActivity.prefs.getBoolean(DisplayConfig.eqEnabledKey, false));
		// Runs last because it needs the new equalizer to count bands and presets.
		loadPresets(context);
	}

	/**
	 * Restores stored strengths, builds the preset list, then applies the stored preset or band
	 * levels. The list starts with the table names from EqualizerPresets for this band count and
	 * range, with the custom entry placed first. A device preset whose name is already listed
	 * takes over that entry's code. Any other device preset is inserted at position 1, so
	 * unmatched device presets end up in reverse order right after the custom entry.
	 */
	public static void loadPresets(Context context)
	{
		if (isBassBoostStrengthSupported() == true)
		{
			// The stored strength falls back to the effect's current strength, so a missing key
			// leaves the strength unchanged.
			setBassBoostStrength((short)ISenseMusicActivity.prefs.getInt(DisplayConfig.bassStrengthKey, getBassBoostStrength()));
		}
		if (isVirtualizerStrengthSupported() == true)
		{
			setVirtualizerStrength((short)ISenseMusicActivity.prefs.getInt(DisplayConfig.virtStrengthKey, getVirtualizerStrength()));
		}
		int presetCount = getPresetCount();
		int bandCount = getBandCount();
		bandLevelMax = getMaxBandLevel();
		presetNames = new EqualizerPresets().getPresetNames(bandCount, bandLevelMax);
		presetNames.add(0, context.getResources().getString(R.string.customPreset));
		presetIndices = new ArrayList<Integer>();
		// Every table entry starts with code -1, and the first (custom) entry then gets -2.
		for (int i = 0; i < presetNames.size(); i++)
		{
			presetIndices.add(-1);
		}
		presetIndices.set(0, -2);
		for (int i = 0; i < presetCount; i++)
		{
			String name = getPresetName((short)i);
			int index = presetNames.indexOf(name);
			// Example: table names Flat and Rock give [custom, Flat, Rock] with codes [-2, -1,
			// -1]. Device presets Normal (0) and Rock (1): Normal is not listed and goes in at 1,
			// giving [custom, Normal, Flat, Rock] with codes [-2, 0, -1, -1]. Rock is then found
			// at 3 and its code becomes 1.
			if (index == -1)
			{
				presetNames.add(1, name);
				presetIndices.add(1, i);
			}
			else
			{
				presetIndices.set(index, i);
			}
		}
		// The defaults -1 and Flat mean that, with nothing stored, the Flat table levels are
		// applied through the last branch.
		selectedPresetIndex = ISenseMusicActivity.prefs.getInt(DisplayConfig.presetKey, -1);
		currentPreset = ISenseMusicActivity.prefs.getString(DisplayConfig.presetNameKey, "Flat");
		if (selectedPresetIndex == -2)
		{
			// Custom: each band gets its stored level, or keeps its current level when none was
			// saved.
			for (short i = 0; i < bandCount; i++)
			{
				setBandLevelAll(i, (short)ISenseMusicActivity.prefs.getInt(DisplayConfig.eqBandKey + i, getBandLevelAt(i)));
			}
		}
		else if (selectedPresetIndex >= 0)
		{
			usePreset((short)selectedPresetIndex);
		}
		else
		{
			// The table preset is looked up by name, and only as many bands as the returned array
			// holds are set.
			int[] presetLevels = new EqualizerPresets().getPresetLevels(currentPreset, bandCount, bandLevelMax);
			for (short i = 0; i < presetLevels.length; i++)
			{
				setBandLevelAll(i, (short)presetLevels[i]);
			}
		}
		// The reverb is applied even without an equalizer; setReverbPreset does nothing when there
		// is no reverb.
		setReverbPreset((short)ISenseMusicActivity.prefs.getInt(DisplayConfig.reverbKey, getReverbPreset()));
	}

	/**
	 * Writes the current effect values into the shared editor and commits them. Band levels are
	 * stored only while the custom entry is chosen, because named presets are restored from their
	 * name and code. Levels are read from the primary equalizer, so without one they are stored as
	 * 0.
	 */
	public void savePreferences()
	{
		if (isBassBoostStrengthSupported() == true)
		{
			ISenseMusicActivity.prefsEditor.putInt(DisplayConfig.bassStrengthKey, getBassBoostStrength());
		}
		if (isVirtualizerStrengthSupported() == true)
		{
			ISenseMusicActivity.prefsEditor.putInt(DisplayConfig.virtStrengthKey, getVirtualizerStrength());
		}
		if (selectedPresetIndex == -2)
		{
			int bandCount = getBandCount();
			int i = 0;
			while (i < bandCount)
			{
				ISenseMusicActivity.prefsEditor.putInt(DisplayConfig.eqBandKey + i, getBandLevelAt((short)i));
				i++;
			}
		}
		ISenseMusicActivity.prefsEditor.commit();
	}

	/**
	 * Rebuilds the whole view tree from the current effects, so it must run again whenever
	 * bindAudioSession replaces them, as the toggle does. Knob tags are -2 for bass, -1 for
	 * virtualizer, -3 for volume, and the band number for each band. Knob ranges come from the
	 * effects and their labels are shown scaled. The method ends with relayout, which places the
	 * knobs.
	 */
	public void buildUi()
	{
		rootLayout.removeAllViews();
		EqKnobView.setstaticimages(this);
		new LinearLayout.LayoutParams((EqKnobView.totalWidth - (int)(EqKnobView.halfWidth * 1.25)), EqKnobView.totalWidth);

		LinearLayout.LayoutParams paramsWrapLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams paramsFillLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		int bandCount = getBandCount();

		scrollView = new TouchBlockingScrollView(this);
		bandsContainer = new LinearLayout(this);
		bandsContainer.setOrientation(LinearLayout.VERTICAL);
		controlsRow = new LinearLayout(this);
		controlsRow.setOrientation(LinearLayout.HORIZONTAL);
		bandsRow = new LinearLayout(this);
		bandsRow.setOrientation(LinearLayout.HORIZONTAL);

		BitmapDrawable brushedMetal;
		// A skin may supply the tiled background. Without a skin, or without that image in it, the
		// built-in image is used.
		if (DisplayConfig.skinEnabled)
		{
			brushedMetal = (BitmapDrawable)DisplayConfig.skinManager.getDrawable("fiberbg");
		}
		else
		{
			brushedMetal = null;
		}
		if (brushedMetal == null)
		{
			brushedMetal = (BitmapDrawable)getResources().getDrawable(R.drawable.fiberbg);
		}
		brushedMetal.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		bandsContainer.setBackgroundDrawable(brushedMetal);
		BitmapDrawable scrollbg = (BitmapDrawable)getResources().getDrawable(R.drawable.fiberbg);
		scrollbg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		scrollView.setBackgroundDrawable(scrollbg);
		scrollView.setScrollbarFadingEnabled(false);
		LinearLayout effectsContainer = new LinearLayout(this);
		effectsContainer.setBackgroundDrawable((NinePatchDrawable)getResources().getDrawable(R.drawable.brightbgnocurve));
		effectsLayout = new LinearLayout(this);
		((BitmapDrawable)getResources().getDrawable(R.drawable.eqbottomshadow)).setTileModeX(Shader.TileMode.REPEAT);
		effectsLayout.setGravity(Gravity.CENTER);
		bandSliders = new EqKnobView[bandCount];
		bassSlider = new EqKnobView(this);
		virtualizerSlider = new EqKnobView(this);
		volumeSlider = new EqKnobView(this);
		// The bass and virtualizer knobs are always created but only configured when strength is
		// supported. relayout adds them whenever the effect exists.
		if (isBassBoostStrengthSupported() == true)
		{
			bassSlider.knobView.setTag(-2);
			bassSlider.minValue = 0;
			bassSlider.maxValue = 1000;
			// Strength runs 0..1000, so dividing by 10 labels the ends 0 and 100.
			bassSlider.topLabel.setText(bassSlider.minValue / 10 + "");
			bassSlider.rightLabel.setText(bassSlider.maxValue / 10 + "");
			bassSlider.bottomLabel.setText(getResources().getString(R.string.bassboost));
			// The knob starts from the stored strength, which loadPresets has already applied to
			// the effect.
			bassSlider.value = ISenseMusicActivity.prefs.getInt(DisplayConfig.bassStrengthKey, getBassBoostStrength());
			bassSlider.updateRotation();
			bassSlider.updateValueText();
		}
		if (isVirtualizerStrengthSupported() == true)
		{
			virtualizerSlider.knobView.setTag(-1);
			virtualizerSlider.minValue = 0;
			virtualizerSlider.maxValue = 1000;
			virtualizerSlider.topLabel.setText(virtualizerSlider.minValue / 10 + "");
			virtualizerSlider.rightLabel.setText(virtualizerSlider.maxValue / 10 + "");
			virtualizerSlider.bottomLabel.setText(getResources().getString(R.string.virtualizer));
			virtualizerSlider.value = ISenseMusicActivity.prefs.getInt(DisplayConfig.virtStrengthKey, getVirtualizerStrength());
			virtualizerSlider.updateRotation();
			virtualizerSlider.updateValueText();
		}
		int bandLevelMin = getMinBandLevel();
		bandLevelMax = getMaxBandLevel();
		for (int i = 0; i < bandSliders.length; i++)
		{
			bandSliders[i] = new EqKnobView(this);
			bandSliders[i].knobView.setTag(i);
			bandSliders[i].minValue = bandLevelMin;
			bandSliders[i].maxValue = bandLevelMax;
			// Equalizer reports levels in millibels and center frequencies in milliHertz, so these
			// divisions give dB and Hz. For example, a range of -1500..1500 is labelled -15 and
			// 15, and a center of 60000 is labelled 60Hz.
			bandSliders[i].topLabel.setText(bandSliders[i].minValue / 100 + "");
			bandSliders[i].rightLabel.setText(bandSliders[i].maxValue / 100 + "");
			bandSliders[i].bottomLabel.setText((getCenterFrequency((short)i) / 1000) + "Hz");
		}
		volumeSlider.knobView.setTag(-3);
		volumeSlider.minValue = 0;
		// The volume knob uses the music stream's own range and current level rather than an
		// effect.
		volumeSlider.maxValue = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volumeSlider.topLabel.setText(volumeSlider.minValue + "");
		volumeSlider.rightLabel.setText(volumeSlider.maxValue + "");
		volumeSlider.bottomLabel.setText(getResources().getString(R.string.volume));
		volumeSlider.value = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeSlider.updateRotation();
		volumeSlider.updateValueText();

		scrollView.addView(bandsContainer, paramsWrapLayout);
		rootLayout.addView(scrollView);
		effectsContainer.addView(effectsLayout, paramsFillLayout);
		rootLayout.addView(effectsContainer, paramsFillLayout);

		LinearLayout.LayoutParams toggleEffectLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		toggleSwitch = new CheckableImageView(this);
		toggleSwitch.setChecked(ISenseMusicActivity.prefs.getBoolean(DisplayConfig.eqEnabledKey, false));
		LinearLayout toggleSwitchContainer = new LinearLayout(this);
		toggleSwitchContainer.setGravity(Gravity.CENTER);
		TextView toggleSwitchLabel = new TextView(this);
		toggleSwitchLabel.setText(getResources().getString(R.string.useequalizer));
		toggleSwitchLabel.setTextColor(Color.BLACK);
		toggleSwitchContainer.addView(toggleSwitch, toggleEffectLayoutParams);
		toggleSwitchContainer.addView(toggleSwitchLabel, toggleEffectLayoutParams);
		effectsLayout.addView(toggleSwitchContainer, toggleEffectLayoutParams);
		int padshift = EqKnobView.halfWidth / 4;
		toggleSwitchContainer.setPadding(padshift, padshift, padshift, padshift);
		toggleSwitchContainer.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				onTouchFeedback(v, event);
				// Only the release flips the switch. The flag is committed before bindAudioSession
				// because that method reads it to choose sessions and enabled state; buildUi then
				// rebuilds for the recreated effects.
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					toggleSwitch.toggle();
					ISenseMusicActivity.prefsEditor.putBoolean(DisplayConfig.eqEnabledKey, toggleSwitch.isChecked());
					ISenseMusicActivity.prefsEditor.commit();
					bindAudioSession(activity);
					buildUi();
				}
				// Returning true claims the gesture, so the later ACTION_UP is delivered here.
				return true;
			}
		});
		LinearLayout.LayoutParams optionsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		optionsParams.setMargins(padshift, 0, padshift, 0);
		RelativeLayout otherOptionsContainer = new RelativeLayout(this);

		LinearLayout presetSpinnerContainer = null;
		// presetNames is static and filled by loadPresets, so this only runs when presets were
		// never loaded in this process.
		if (presetNames == null)
		{
			loadPresets(this);
		}
		if (presetNames.size() > 0)
		{
			presetSpinner = new Spinner(this);
			presetSpinnerContainer = new LinearLayout(this);
			presetSpinnerContainer.setOrientation(LinearLayout.VERTICAL);
			// Id 97 is the anchor the reverb container is placed next to, through RIGHT_OF and
			// ALIGN_TOP on reverbParams. Both uses must change together.
			presetSpinnerContainer.setId(97);
			presetSpinnerContainer.setPadding(0, 0, padshift, 0);
			TextView presetLabel = new TextView(this);
			presetLabel.setTextColor(Color.BLACK);
			presetLabel.setText(getResources().getString(R.string.presets));
			ArrayAdapter<String> presetOptionsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, presetNames);
			presetOptionsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			presetSpinner.setAdapter(presetOptionsAdapter);
			// The stored preset name picks the entry; an unknown name falls back to the first
			// (custom) entry.
			int selectedPreset = presetNames.indexOf(currentPreset);
			if (selectedPreset != -1)
			{
				presetSpinner.setSelection(selectedPreset);
			}
			else
			{
				presetSpinner.setSelection(0);
			}
			presetSpinnerContainer.addView(presetLabel, toggleEffectLayoutParams);
			presetSpinnerContainer.addView(presetSpinner, toggleEffectLayoutParams);
			presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				// Applies the chosen entry and saves its name and code. Position 0 restores each
				// band from its stored level, or keeps the current level if none was stored. Other
				// entries use the device preset when the code is 0 or more, and otherwise the
				// table levels by name; the knobs are then read back from the primary equalizer.
				// Errors are swallowed, so a failed effect call leaves the screen usable.
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					try
					{
						currentPreset = presetNames.get(position);
						selectedPresetIndex = presetIndices.get(position);
						if (position == 0)
						{
							for (int i = 0; i < bandSliders.length; i++)
							{
								bandSliders[i].value = ISenseMusicActivity.prefs.getInt(DisplayConfig.eqBandKey + i, getBandLevelAt((short)i));
								setBandLevelAll((short)i, (short)bandSliders[i].value);
								bandSliders[i].updateValueText();
								bandSliders[i].updateRotation();
							}
						}
						else
						{
							if (selectedPresetIndex >= 0)
							{
								usePreset((short)selectedPresetIndex);
							}
							else
							{
								int[] presetLevels = new EqualizerPresets().getPresetLevels(currentPreset, getBandCount(), bandLevelMax);
								Log.e("preset", "New Preset Used: " + currentPreset);
								for (short i = 0; i < presetLevels.length; i++)
								{
									setBandLevelAll(i, (short)presetLevels[i]);
								}
							}
							for (int i = 0; i < bandSliders.length; i++)
							{
								bandSliders[i].value = getBandLevelAt((short)i);
								bandSliders[i].updateValueText();
								bandSliders[i].updateRotation();
							}
						}
						ISenseMusicActivity.prefsEditor.putString(DisplayConfig.presetNameKey, currentPreset);
						ISenseMusicActivity.prefsEditor.putInt(DisplayConfig.presetKey, selectedPresetIndex);
						ISenseMusicActivity.prefsEditor.commit();
					}
					catch (Exception e)
					{}
				}

				public void onNothingSelected(AdapterView<?> parent)
				{}
			});
		}

		LinearLayout reverbSpinnerContainer = null;
		try
		{
			// Seven labels paired with the values 0..6, which span the PresetReverb preset
			// constants from none to plate.
			reverbNames = new String[] { getResources().getString(R.string.reverbarray1), getResources().getString(R.string.reverbarray2), getResources().getString(R.string.reverbarray3), getResources().getString(R.string.reverbarray4), getResources().getString(R.string.reverbarray5), getResources().getString(R.string.reverbarray6), getResources().getString(R.string.reverbarray7) };
			reverbValues = new short[] { 0, 1, 2, 3, 4, 5, 6 };
			// The stored reverb preset falls back to the reverb's current preset.
			short curReverbPreset = (short)ISenseMusicActivity.prefs.getInt(DisplayConfig.reverbKey, getReverbPreset());
			// Falls back to the first entry when the stored preset is not in the list
			short reverbPresetIndex = 0;
			for (short i = 0; i < reverbValues.length; i++)
			{
				if (reverbValues[i] == curReverbPreset)
				{
					reverbPresetIndex = i;
					break;
				}
			}
			reverbSpinner = new Spinner(this);
			reverbSpinnerContainer = new LinearLayout(this);
			reverbSpinnerContainer.setOrientation(LinearLayout.VERTICAL);

			TextView reverbLabel = new TextView(this);
			reverbLabel.setTextColor(Color.BLACK);
			reverbLabel.setText(getResources().getString(R.string.reverb));
			ArrayAdapter<String> reverbOptionsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, reverbNames);
			reverbOptionsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
			reverbSpinner.setAdapter(reverbOptionsAdapter);
			if (reverbPresetIndex >= 0 && reverbPresetIndex < reverbNames.length)
			{
				reverbSpinner.setSelection(reverbPresetIndex);
			}
			reverbSpinnerContainer.addView(reverbLabel, toggleEffectLayoutParams);
			reverbSpinnerContainer.addView(reverbSpinner, toggleEffectLayoutParams);
			reverbSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					try
					{
						// The spinner position indexes both arrays, so labels and values must stay
						// the same length and in the same order.
						setReverbPreset(reverbValues[position]);
						ISenseMusicActivity.prefsEditor.putInt(DisplayConfig.reverbKey, reverbValues[position]);
						ISenseMusicActivity.prefsEditor.commit();
					}
					catch (Exception e)
					{}
				}

				public void onNothingSelected(AdapterView<?> parent)
				{}
			});
		}
		catch (Exception e)
		{}

		// The preset block is pinned to the left edge, and the reverb block sits to its right with
		// its top edges aligned.
		RelativeLayout.LayoutParams presetParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		presetParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		presetParams.addRule(RelativeLayout.CENTER_VERTICAL);

		RelativeLayout.LayoutParams reverbParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		reverbParams.addRule(RelativeLayout.RIGHT_OF, 97);
		reverbParams.addRule(RelativeLayout.ALIGN_TOP, 97);

		// Adding a null child throws. So when the preset list is empty, or the reverb block
		// failed, that container is simply left out.
		try
		{
			otherOptionsContainer.addView(presetSpinnerContainer, presetParams);
		}
		catch (Exception e)
		{}

		try
		{
			otherOptionsContainer.addView(reverbSpinnerContainer, reverbParams);
		}
		catch (Exception e)
		{}

		effectsLayout.addView(otherOptionsContainer, optionsParams);
		// Knobs are created above but only placed by relayout.
		relayout();

	}

	/**
	 * Only relayout runs, so knob values and spinner choices stay as they were.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		relayout();
	}

	/**
	 * Places the existing knobs by screen shape without recreating them. In portrait, the band
	 * knobs get their own row above bass, virtualizer and volume, with a taller scroll area and
	 * shorter knobs. In landscape, everything goes in one row: bass, virtualizer, bands, volume.
	 * Knobs of absent effects are left out, but volume always appears. Rows are cleared first
	 * because a view can have only one parent.
	 */
	public void relayout()
	{
		DisplayDpiHelper display = new DisplayDpiHelper();
		DisplayMetrics metrics = display.getMetrics(activity, activity);
		int displayHeight = metrics.heightPixels, displayWidth = metrics.widthPixels;
		bandsContainer.removeAllViews();
		controlsRow.removeAllViews();
		bandsRow.removeAllViews();
		if (displayHeight > displayWidth)
		{
			//Portrait Mode
			LinearLayout.LayoutParams paramsScrollView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(EqKnobView.totalWidth * 1.7));
			bandsContainer.setPadding(0, (int)(EqKnobView.totalWidth * .05), 0, (int)(EqKnobView.totalWidth * .05));
			scrollView.setLayoutParams(paramsScrollView);
			effectsLayout.setOrientation(LinearLayout.VERTICAL);
			// Example: totalWidth 200 and halfWidth 100 give knobs 75 wide and 160 high, inside a
			// 340-high scroll area.
			LinearLayout.LayoutParams sliderParams = new LinearLayout.LayoutParams((EqKnobView.totalWidth - (int)(EqKnobView.halfWidth * 1.25)), (int)(EqKnobView.totalWidth * .8));
			if (isBassBoostNull() == false)
			{
				controlsRow.addView(bassSlider, sliderParams);
			}
			if (isVirtualizerNull() == false)
			{
				controlsRow.addView(virtualizerSlider, sliderParams);
			}
			if (isEqualizerNull() == false && bandSliders != null)
			{
				for (int i = 0; i < bandSliders.length; i++)
				{
					bandsRow.addView(bandSliders[i], sliderParams);
				}
			}
			controlsRow.addView(volumeSlider, sliderParams);
			bandsContainer.addView(bandsRow);
			bandsContainer.addView(controlsRow);
		}
		else
		{
			LinearLayout.LayoutParams paramsScrollView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, EqKnobView.totalWidth);
			bandsContainer.setPadding(0, 0, 0, 0);
			scrollView.setLayoutParams(paramsScrollView);
			effectsLayout.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams sliderParams = new LinearLayout.LayoutParams((EqKnobView.totalWidth - (int)(EqKnobView.halfWidth * 1.25)), EqKnobView.totalWidth);
			if (isBassBoostNull() == false)
			{
				controlsRow.addView(bassSlider, sliderParams);
			}
			if (isVirtualizerNull() == false)
			{
				controlsRow.addView(virtualizerSlider, sliderParams);
			}
			if (isEqualizerNull() == false && bandSliders != null)
			{
				for (int i = 0; i < bandSliders.length; i++)
				{
					controlsRow.addView(bandSliders[i], sliderParams);
				}
			}
			controlsRow.addView(volumeSlider, sliderParams);
			bandsContainer.addView(controlsRow);
		}
	}

	@Override
	protected void onDestroy()
	{
		// Cleared so the static field does not keep a finished screen.
		activity = null;
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * Chooses the two session ids and recreates every effect on them. getAudioSessionId is looked
	 * up by reflection. If that lookup, a call to it or the Equalizer class check throws, the
	 * method returns false before initEffects, and the old effects stay in place.
	 */
	@SuppressLint("NewApi")
	public static boolean bindAudioSession(Context context)
	{
		appContext = context;
		DisplayConfig.ensurePreferences(context);
		try
		{
			Method getId = MediaPlayer.class.getMethod("getAudioSessionId");
			// With the equalizer enabled and a player present, effects attach to the sessions of
			// the player's two MediaPlayers. Otherwise they attach to the sessions of two newly
			// created players, released once their ids are read. The choice depends on the enabled
			// flag, so this must run again whenever that flag changes.
			if (ISenseMusicActivity.prefs.getBoolean(DisplayConfig.eqEnabledKey, false) == true && iSenseMusic.instance != null && iSenseMusic.player != null)
			{
				primarySessionId = (Integer)getId.invoke(iSenseMusic.player.playerP);
				secondarySessionId = (Integer)getId.invoke(iSenseMusic.player.playerQ);

			}
			else
			{
				// These players exist only to obtain fresh session ids.
				MediaPlayer primaryPlayer = new MediaPlayer();
				MediaPlayer secondaryPlayer = new MediaPlayer();
				primarySessionId = (Integer)getId.invoke(primaryPlayer);
				secondarySessionId = (Integer)getId.invoke(secondaryPlayer);
				primaryPlayer.release();
				secondaryPlayer.release();
			}
			// Check for errors
			Class.forName("android.media.audiofx.Equalizer");
			initEffects(context);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * A horizontal scroller that never intercepts touches. Drags reach the knobs inside first, and
	 * it scrolls only on events the knobs leave unhandled.
	 */
	class TouchBlockingScrollView extends HorizontalScrollView
	{
		public TouchBlockingScrollView(Context context)
		{
			super(context);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent event)
		{
			return false;
		}
	}

	/**
	 * Paints the pressed color on down and clears it on up or cancel. Other actions leave the
	 * background as it is.
	 */
	public void onTouchFeedback(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		{
			v.setBackgroundColor(pressedColor);
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		{
			v.setBackgroundColor(Color.TRANSPARENT);
			break;
		}
		}
	}

	/**
	 * Every equalizer helper checks this first, so callers may use any of them when no equalizer
	 * exists.
	 */
	static boolean isEqualizerNull()
	{
		return eqPrimary == null || eqSecondary == null;
	}

	/**
	 * Releases the pair but leaves the fields set; initEffects assigns them right after.
	 */
	static void releaseEqualizers()
	{
		if (isEqualizerNull() == false)
		{
			try
			{
				eqPrimary.release();
				eqSecondary.release();
			}
			catch (Exception e)
			{}
		}
	}

	/**
	 * Both instances get the same flag so the two sessions stay in step.
	 */
	static void setEqualizerEnabled(boolean enabled)
	{
		if (isEqualizerNull() == false)
		{
			try
			{
				eqPrimary.setEnabled(enabled);
				eqSecondary.setEnabled(enabled);
			}
			catch (Exception e)
			{}
		}
	}

	/**
	 * Equalizer getters read only the primary instance, since setters keep both the same. When
	 * absent or on error they return fallbacks: 0 for counts and levels, and "-" for names.
	 */
	static int getPresetCount()
	{
		if (isEqualizerNull() == false)
		{
			try
			{
				return eqPrimary.getNumberOfPresets();
			}
			catch (Exception e)
			{}
		}
		return 0;
	}

	static int getBandCount()
	{
		if (isEqualizerNull() == false)
		{
			try
			{
				return eqPrimary.getNumberOfBands();
			}
			catch (Exception e)
			{}
		}
		return 0;
	}

	static String getPresetName(short presetIndex)
	{
		if (isEqualizerNull() == false)
		{
			try
			{
				return eqPrimary.getPresetName(presetIndex);
			}
			catch (Exception e)
			{}
		}
		return "-";
	}

	static void usePreset(short presetIndex)
	{
		if (isEqualizerNull() == false)
		{
			try
			{
				eqPrimary.usePreset(presetIndex);
				eqSecondary.usePreset(presetIndex);
			}
			catch (Exception e)
			{}
		}
	}

	/**
	 * Sets one band on both instances so both sessions sound the same.
	 */
	static void setBandLevelAll(short band, short level)
	{
		if (isEqualizerNull() == false)
		{
			try
			{
				eqPrimary.setBandLevel(band, level);
				eqSecondary.setBandLevel(band, level);
			}
			catch (Exception e)
			{}
		}
	}

	static int getBandLevelAt(short band)
	{
		if (isEqualizerNull() == false)
		{
			try
			{
				return eqPrimary.getBandLevel(band);
			}
			catch (Exception e)
			{}
		}
		return 0;
	}
	static int getCenterFrequency(short band)
	{
		if (isEqualizerNull() == false)
		{
			try
			{
				return eqPrimary.getCenterFreq(band);
			}
			catch (Exception e)
			{}
		}
		return 0;
	}

	

	/**
	 * The fallback range of -10000..10000 matches the initial value of bandLevelMax.
	 */
	static int getMinBandLevel()
	{
		if (isEqualizerNull() == false)
		{
			try
			{
				return eqPrimary.getBandLevelRange()[0];
			}
			catch (Exception e)
			{}
		}
		return -10000;
	}

	static int getMaxBandLevel()
	{
		if (isEqualizerNull() == false)
		{
			try
			{
				return eqPrimary.getBandLevelRange()[1];
			}
			catch (Exception e)
			{}
		}
		return 10000;
	}

	/**
	 * Same pairing rule as the equalizer: bass boost counts as present only when both instances
	 * exist.
	 */
	static boolean isBassBoostNull()
	{
		return bassBoostPrimary == null || bassBoostSecondary == null;
	}

	static void releaseBassBoost()
	{
		if (isBassBoostNull() == false)
		{
			try
			{
				bassBoostPrimary.release();
				bassBoostSecondary.release();
			}
			catch (Exception e)
			{}
		}
	}

	static void setBassBoostEnabled(boolean enabled)
	{
		if (isBassBoostNull() == false)
		{
			try
			{
				bassBoostPrimary.setEnabled(enabled);
				bassBoostSecondary.setEnabled(enabled);
			}
			catch (Exception e)
			{}
		}
	}

	/**
	 * Returns false when absent, which skips all strength handling in loadPresets, savePreferences
	 * and buildUi.
	 */
	static boolean isBassBoostStrengthSupported()
	{
		if (isBassBoostNull() == false)
		{
			try
			{
				return bassBoostPrimary.getStrengthSupported();
			}
			catch (Exception e)
			{}
		}
		return false;
	}

	static void setBassBoostStrength(short strength)
	{
		if (isBassBoostNull() == false)
		{
			try
			{
				bassBoostPrimary.setStrength(strength);
				bassBoostSecondary.setStrength(strength);
			}
			catch (Exception e)
			{}
		}
	}

	static int getBassBoostStrength()
	{
		if (isBassBoostNull() == false)
		{
			try
			{
				// Reads the primary instance only, with 0 when absent; loadPresets uses this as
				// the default for the stored strength.
				return bassBoostPrimary.getRoundedStrength();
			}
			catch (Exception e)
			{}
		}
		return 0;
	}

	static boolean isVirtualizerNull()
	{
		// Same pairing rule for the virtualizer.
		return virtualizerPrimary == null || virtualizerSecondary == null;
	}

	static void releaseVirtualizer()
	{
		if (isVirtualizerNull() == false)
		{
			try
			{
				virtualizerPrimary.release();
				virtualizerSecondary.release();
			}
			catch (Exception e)
			{}
		}
	}

	static void setVirtualizerEnabled(boolean enabled)
	{
		if (isVirtualizerNull() == false)
		{
			try
			{
				virtualizerPrimary.setEnabled(enabled);
				virtualizerSecondary.setEnabled(enabled);
			}
			catch (Exception e)
			{}
		}
	}

	/**
	 * Returns false when absent, which skips the virtualizer strength handling as for bass boost.
	 */
	static boolean isVirtualizerStrengthSupported()
	{
		if (isVirtualizerNull() == false)
		{
			try
			{
				return virtualizerPrimary.getStrengthSupported();
			}
			catch (Exception e)
			{}
		}
		return false;
	}

	static void setVirtualizerStrength(short strength) 
	{
		if (isVirtualizerNull() == false)
		{
			try
			{
				virtualizerPrimary.setStrength(strength);
				virtualizerSecondary.setStrength(strength);
			}
			catch (Exception e)
			{}
		}
	}

	static int getVirtualizerStrength()
	{
		if (isVirtualizerNull() == false)
		{
			try
			{
				return virtualizerPrimary.getRoundedStrength();
			}
			catch (Exception e)
			{}
		}
		return 0;
	}

	/**
	 * The reverb is a single instance, so absence is just a null field.
	 */
	static boolean isReverbNull()
	{
		return reverb == null;
	}

	static void releaseReverb()
	{
		if (isReverbNull() == false)
		{
			try
			{
				reverb.release();
			}
			catch (Exception e)
			{}
		}
	}

	static void setReverbEnabled(boolean enabled)
	{
		if (isReverbNull() == false)
		{
			try
			{
				reverb.setEnabled(enabled);
			}
			catch (Exception e)
			{}
		}
	}

	/**
	 * Applied only to the one reverb on session 0; a value outside 0..6 throws and is ignored.
	 */
	static void setReverbPreset(short preset)
	{
		if (isReverbNull() == false)
		{
			try
			{
				reverb.setPreset(preset);
			}
			catch (Exception e)
			{}
		}
	}

	static int getReverbPreset()
	{
		if (isReverbNull() == false)
		{
			try
			{
				return reverb.getPreset();
			}
			catch (Exception e)
			{}
		}
		// Returns 0 when there is no reverb, which is the first reverb spinner value.
		return 0;
	}
}
