/*
 * Maps an equalizer preset name to an array of per-band levels. getPresetNames offers the full
 * preset list only when the band count is at most 6 and levelRange is at most 14000.
 * getPresetLevels matches a name by exact string comparison and hands off to one method per
 * preset. Each preset method builds a fixed 5- or 6-band shape scaled by levelRange, and uses
 * createFlatLevels for any other band count. As a result, callers get an array of length numbers
 * for any non-negative count. None of the level methods read or write fields.
 */
package com.BraviMex.iSenseMusic;

import java.util.ArrayList;

public class EqualizerPresets {
	ArrayList<Integer> savedLevels = new ArrayList<Integer>();
	/**
	 * Returns the levels for presetName, or all zeros when no branch matches, which includes
	 * "Flat" since it has no branch of its own. Any exception while matching or building, such as
	 * a NullPointerException from a null presetName, is printed and also yields the zero array.
	 * numbers must not be negative: the fallback allocation runs outside the try, so a negative
	 * size would throw to the caller.
	 */
	public int[] getPresetLevels(String presetName,int numbers, int levelRange){
		int[] levels = null;
	try{
		if(presetName.equals("Bass Booster")){
			levels = getBassBoosterLevels(numbers, levelRange);
		}else if(presetName.equals("Treble Booster")){			
			levels = getTrebleBoosterLevels(numbers, levelRange);			
		}else if(presetName.equals("Bass & Treble Booster")){
			levels = getBassTrebleBoosterLevels(numbers, levelRange);				
		}else if(presetName.equals("Dance")){
			levels = getDanceLevels(numbers, levelRange);				
		}else if(presetName.equals("Rock")){
			levels = getRockLevels(numbers, levelRange);
		}else if(presetName.equals("Pop")){
			levels = getPopLevels(numbers, levelRange);			
		}else if(presetName.equals("R&B")){
			levels = getRnbLevels(numbers, levelRange);				
		}else if(presetName.equals("Hip-Hop")){
			levels = getHipHopLevels(numbers, levelRange);				
		}else if(presetName.equals("Jazz")){
			levels = getJazzLevels(numbers, levelRange);				
		}else if(presetName.equals("Latino")){
			levels = getLatinoLevels(numbers, levelRange);				
		}else if(presetName.equals("Acoustic")){
			levels = getAcousticLevels(numbers, levelRange);				
		}else if(presetName.equals("Classical")){
			levels = getClassicalLevels(numbers, levelRange);				
		}else if(presetName.equals("Deep")){
			levels = getDeepLevels(numbers, levelRange);
		}else if(presetName.equals("Vocal Booster")){
			levels = getVocalBoosterLevels(numbers, levelRange);
		}else if(presetName.equals("Headphones")){
				levels = getHeadphonesLevels(numbers, levelRange);
		}else if(presetName.equals("Electronic")){
			levels = getElectronicLevels(numbers, levelRange);
		}else if(presetName.equals("Loud")){
			levels = getLoudLevels(numbers, levelRange);
		}else if(presetName.equals("Lounge")){
			levels = getLoungeLevels(numbers, levelRange);
		}else if(presetName.equals("Piano")){
			levels = getPianoLevels(numbers, levelRange);
		}else if(presetName.equals("Volume Booster")){
			levels = getVolumeBoosterLevels(numbers, levelRange);
		}else if(presetName.equals("Beats Emulation")){
			levels = getBeatsEmulationLevels(numbers, levelRange);
		}
		// Every preset method returns a non-null array, so null here means only that no name
		// matched.
		if(levels!=null){
			return levels;
		}
    }catch (Exception ex) {
    	ex.printStackTrace();	
	}
		// unknown preset or error: fall back to flat levels
		levels = new int[numbers];
		for(int i=0;i<numbers;i++){
			levels[i] = 0;
		}
		return levels;	
	}
	/**
	 * Returns the names getPresetLevels recognises: 21 presets plus "Flat" (22 in all) when
	 * numbers <= 6 and levelRange <= 14000, otherwise only "Flat". Band counts below 5 also pass
	 * this test, but those presets then resolve to all-zero arrays. Within this bound the largest
	 * product, 550 * 14000 = 7,700,000, stays well inside int range.
	 */
	public ArrayList<String> getPresetNames(int numbers,int levelRange){
		ArrayList<String> list = new ArrayList<String>();
		if(numbers<=6 && levelRange<=14000){
			list.add("Dance");
			list.add("Pop");
			list.add("Rock");
			list.add("R&B");
			list.add("Hip-Hop");
			list.add("Jazz");
			list.add("Latino");
			list.add("Acoustic");
			list.add("Classical");
			list.add("Deep");
			list.add("Bass Booster");
			list.add("Treble Booster");
			list.add("Bass & Treble Booster");
			list.add("Vocal Booster");
			list.add("Volume Booster");
			list.add("Beats Emulation");
			list.add("Headphones");
			list.add("Electronic");
			list.add("Loud");
			list.add("Lounge");
			list.add("Piano");
			list.add("Flat");
			return list;
		}else{
			list.add("Flat");
		}
		return list;	
	}
	/**
	 * Returns a zero-filled array of length numbers and serves as the fallback for every preset
	 * method. A length of 0 gives an empty array, and a negative length throws
	 * NegativeArraySizeException.
	 */
	public int[] createFlatLevels(int numbers) {
		int[] levels = new int[numbers];
		for(int i=0;i<numbers;i++){
			levels[i] = 0;
		}
		return levels;
	}
	/**
	 * Each level is coefficient * levelRange / 1200 in int arithmetic, with the multiply done
	 * before the divide, so the (int) cast changes nothing. At levelRange 1200 each entry equals
	 * its coefficient; otherwise fractions truncate toward zero. For example, at 1500 the 5-band
	 * result is 500, 343, -93, 187, 375. The 6-band shape repeats the first coefficient ahead of
	 * the 5-band shape.
	 */
	public int[] getRockLevels(int numberFilters,int levelRange){    	
		int[] levels = null;
		if(numberFilters == 5){
			levels = new int[]{(int)(400*levelRange/1200), (int)(275*levelRange/1200), (int)(-75*levelRange/1200), (int)(150*levelRange/1200), (int)(300*levelRange/1200)};			
		}else if(numberFilters == 6){
			levels = new int[]{(int)(400*levelRange/1200), (int)(400*levelRange/1200), (int)(275*levelRange/1200), (int)(-75*levelRange/1200), (int)(150*levelRange/1200), (int)(300*levelRange/1200)};
		}
		// Any band count other than 5 or 6, including 0, gets a flat array of that length.
		if(levels == null)levels = createFlatLevels(numberFilters);
		return levels;
   }
	/**
	 * Boosts only the low bands and leaves the upper ones at 0. At levelRange 600 the first three
	 * bands are 237, 150 and 50, since 475*600/1200 = 237.5 truncates to 237. The 6-band shape
	 * adds one more zero band.
	 */
	public int[] getBassBoosterLevels(int numberFilters,int levelRange){    	
		int[] levels = null;
		if(numberFilters == 5){
			levels = new int[]{(int)(475*levelRange/1200), (int)(300*levelRange/1200), (int)(100*levelRange/1200), (int)(0*levelRange/1200), (int)(0*levelRange/1200)};			
		}else if(numberFilters == 6){
			levels = new int[]{(int)(475*levelRange/1200), (int)(300*levelRange/1200), (int)(100*levelRange/1200), (int)(0*levelRange/1200), (int)(0*levelRange/1200), (int)(0*levelRange/1200)};
		}
		if(levels == null)levels = createFlatLevels(numberFilters);
		return levels;
   }
	/**
	 * Mirrors the bass shape onto the top bands. The low entries are literal zeros, and the 6-band
	 * shape has three of them. At levelRange 2400 the boosted bands are 200, 600 and 950.
	 */
	public int[] getTrebleBoosterLevels(int numberFilters,int levelRange){    	
		int[] levels = null;
		if(numberFilters == 5){
			levels = new int[]{0, 0, (int)(100*levelRange/1200), (int)(300*levelRange/1200), (int)(475*levelRange/1200)};
		}else if(numberFilters == 6){
			levels = new int[]{0, 0, 0, (int)(100*levelRange/1200), (int)(300*levelRange/1200), (int)(475*levelRange/1200)};
		}
		if(levels == null)levels = createFlatLevels(numberFilters);
		return levels;
   }
	/**
	 * Combines both boost curves symmetrically. In the 5-band shape a single 100 coefficient sits
	 * in the middle; in the 6-band shape the middle 100 appears twice.
	 */
	public int[] getBassTrebleBoosterLevels(int numberFilters,int levelRange){    	
		int[] levels = null;
		if(numberFilters == 5){
			levels = new int[]{(int)(475*levelRange/1200), (int)(300*levelRange/1200), (int)(100*levelRange/1200), (int)(300*levelRange/1200), (int)(475*levelRange/1200)};			
		}else if(numberFilters == 6){
			levels = new int[]{(int)(475*levelRange/1200), (int)(300*levelRange/1200), (int)(100*levelRange/1200), (int)(100*levelRange/1200), (int)(300*levelRange/1200), (int)(475*levelRange/1200)};
		}
		if(levels == null)levels = createFlatLevels(numberFilters);
		return levels;
   }

	/**
	 * Same integer scaling as the other presets. Unlike most, the 6-band shape starts with its own
	 * 550 coefficient instead of repeating the 5-band first value, so at levelRange 1200 it reads
	 * 550, 450, 300, 275, 375, 150.
	 */
	public int[] getDanceLevels(int numberFilters,int levelRange){    	
		int[] levels = null;
		if(numberFilters == 5){
			levels = new int[]{(int)(450*levelRange/1200), (int)(300*levelRange/1200), (int)(275*levelRange/1200), (int)(375*levelRange/1200), (int)(150*levelRange/1200)};			
		}else if(numberFilters == 6){
			levels = new int[]{(int)(550*levelRange/1200), (int)(450*levelRange/1200), (int)(300*levelRange/1200), (int)(275*levelRange/1200), (int)(375*levelRange/1200), (int)(150*levelRange/1200)};
		}
		if(levels == null)levels = createFlatLevels(numberFilters);
		return levels;
   }
	/**
	 * Cuts the outer bands and peaks the middle. At levelRange 1500 the 5-band result is -125,
	 * 125, 406, 125, -125, since 325*1500/1200 = 406.25 truncates.
	 */
	public int[] getPopLevels(int numberFilters,int levelRange){    	
		int[] levels = null;
		if(numberFilters == 5){
			levels = new int[]{(int)(-100*levelRange/1200), (int)(100*levelRange/1200), (int)(325*levelRange/1200), (int)(100*levelRange/1200), (int)(-100*levelRange/1200)};			
		}else if(numberFilters == 6){
			levels = new int[]{(int)(-100*levelRange/1200), (int)(-100*levelRange/1200), (int)(100*levelRange/1200), (int)(325*levelRange/1200), (int)(100*levelRange/1200), (int)(-100*levelRange/1200)};
		}
		if(levels == null)levels = createFlatLevels(numberFilters);
		return levels;
   }
	/**
	 * Dips one mid band. At levelRange 1500 that band is -260*1500/1200 = -325 exactly. The 6-band
	 * shape repeats the leading 450.
	 */
	public int[] getRnbLevels(int numberFilters,int levelRange){    	
		int[] levels = null;
		if(numberFilters == 5){
			levels = new int[]{(int)(450*levelRange/1200), (int)(300*levelRange/1200), (int)(-260*levelRange/1200), (int)(200*levelRange/1200), (int)(300*levelRange/1200)};			
		}else if(numberFilters == 6){
			levels = new int[]{(int)(450*levelRange/1200), (int)(450*levelRange/1200), (int)(300*levelRange/1200), (int)(-260*levelRange/1200), (int)(200*levelRange/1200), (int)(300*levelRange/1200)};
		}
		if(levels == null)levels = createFlatLevels(numberFilters);
		return levels;
   }
	/**
	 * At levelRange 1000 the 5-band result is 375, 166, -83, 0, 187: each quotient truncates
	 * toward zero, so -83.3 becomes -83.
	 */
	public int[] getHipHopLevels(int numberFilters,int levelRange){    	
		int[] levels = null;
		if(numberFilters == 5){
			levels = new int[]{(int)(450*levelRange/1200), (int)(200*levelRange/1200), (int)(-100*levelRange/1200), (int)(0*levelRange/1200), (int)(225*levelRange/1200)};			
		}else if(numberFilters == 6){
			levels = new int[]{(int)(450*levelRange/1200), (int)(450*levelRange/1200), (int)(200*levelRange/1200), (int)(-100*levelRange/1200), (int)(0*levelRange/1200), (int)(225*levelRange/1200)};
		}
		if(levels == null)levels = createFlatLevels(numberFilters);
		return levels;
   }
	/**
	 * The 6-band shape is not a prefixed copy of the 5-band one: it starts at 400 and ends at 350
	 * where the 5-band shape ends at 300.
	 */
	public int[] getLatinoLevels(int numberFilters,int levelRange){    	
		int[] levels = null;
		if(numberFilters == 5){
			levels = new int[]{(int)(300*levelRange/1200), (int)(0*levelRange/1200), (int)(-100*levelRange/1200), (int)(-60*levelRange/1200), (int)(300*levelRange/1200)};			
		}else if(numberFilters == 6){
			levels = new int[]{(int)(400*levelRange/1200), (int)(300*levelRange/1200), (int)(0*levelRange/1200), (int)(-100*levelRange/1200), (int)(-60*levelRange/1200), (int)(350*levelRange/1200)};
		}
		if(levels == null)levels = createFlatLevels(numberFilters);
		return levels;
   }
	/**
	 * The 75 coefficient gives 62 at levelRange 1000 (62.5 truncated). The 6-band shape repeats
	 * the leading 300.
	 */
	public int[] getJazzLevels(int numberFilters,int levelRange){    	
		int[] levels = null;
		if(numberFilters == 5){
			levels = new int[]{(int)(300*levelRange/1200), (int)(200*levelRange/1200), (int)(-100*levelRange/1200), (int)(75*levelRange/1200), (int)(300*levelRange/1200)};			
		}else if(numberFilters == 6){
			levels = new int[]{(int)(300*levelRange/1200), (int)(300*levelRange/1200), (int)(200*levelRange/1200), (int)(-100*levelRange/1200), (int)(75*levelRange/1200), (int)(300*levelRange/1200)};
		}
		if(levels == null)levels = createFlatLevels(numberFilters);
		return levels;
   }
	/**
	 * Every coefficient is positive, so every band is raised. The 6-band shape repeats the leading
	 * 400.
	 */
	public int[] getAcousticLevels(int numberFilters,int levelRange){    	
		int[] levels = null;
		if(numberFilters == 5){
			levels = new int[]{(int)(400*levelRange/1200), (int)(250*levelRange/1200), (int)(175*levelRange/1200), (int)(300*levelRange/1200), (int)(285*levelRange/1200)};			
		}else if(numberFilters == 6){
			levels = new int[]{(int)(400*levelRange/1200), (int)(400*levelRange/1200), (int)(250*levelRange/1200), (int)(175*levelRange/1200), (int)(300*levelRange/1200), (int)(285*levelRange/1200)};
		}
		if(levels == null)levels = createFlatLevels(numberFilters);
		return levels;
   }
	/**
	 * At levelRange 1500 the dipped band is -125*1500/1200 = -156.25, truncated to -156. The
	 * 6-band shape repeats the leading 325.
	 */
	public int[] getClassicalLevels(int numberFilters,int levelRange){    	
		int[] levels = null;
		if(numberFilters == 5){
			levels = new int[]{(int)(325*levelRange/1200), (int)(275*levelRange/1200), (int)(-125*levelRange/1200), (int)(100*levelRange/1200), (int)(325*levelRange/1200)};			
		}else if(numberFilters == 6){
			levels = new int[]{(int)(325*levelRange/1200), (int)(325*levelRange/1200), (int)(275*levelRange/1200), (int)(-125*levelRange/1200), (int)(100*levelRange/1200), (int)(325*levelRange/1200)};
		}
		if(levels == null)levels = createFlatLevels(numberFilters);
		return levels;
   }
	/**
	 * The top band is cut by -350, giving -437 at levelRange 1500 (-437.5 truncated toward zero).
	 * The 6-band shape prepends 450.
	 */
	public int[] getDeepLevels(int numberFilters,int levelRange){    	
		int[] levels = null;
		if(numberFilters == 5){
			levels = new int[]{(int)(400*levelRange/1200), (int)(100*levelRange/1200), (int)(300*levelRange/1200), (int)(0*levelRange/1200), (int)(-350*levelRange/1200)};			
		}else if(numberFilters == 6){
			levels = new int[]{(int)(450*levelRange/1200), (int)(400*levelRange/1200), (int)(100*levelRange/1200), (int)(300*levelRange/1200), (int)(0*levelRange/1200), (int)(-350*levelRange/1200)};
		}
		if(levels == null)levels = createFlatLevels(numberFilters);
		return levels;
   }
	/**
	 * Lowers the bass bands and lifts the middle. At levelRange 1000 the first band is -208, and
	 * the 6-band shape repeats it.
	 */
	public int[] getVocalBoosterLevels(int numberFilters,int levelRange){    	
		int[] levels = null;
		if(numberFilters == 5){
			levels = new int[]{(int)(-250*levelRange/1200), (int)(-75*levelRange/1200), (int)(300*levelRange/1200), (int)(275*levelRange/1200), (int)(-75*levelRange/1200)};			
		}else if(numberFilters == 6){
			levels = new int[]{(int)(-250*levelRange/1200), (int)(-250*levelRange/1200), (int)(-75*levelRange/1200), (int)(300*levelRange/1200), (int)(275*levelRange/1200), (int)(-75*levelRange/1200)};
		}
		if(levels == null)levels = createFlatLevels(numberFilters);
		return levels;
   }
	/**
	 * Unlike the coefficient presets, these levels are fractions of levelRange computed in double
	 * and truncated by the cast, so the middle bands reach the full levelRange. At levelRange 1200
	 * the 6-band array starts at 600, and its third and fourth entries are 1200.
	 */
	public int[] getVolumeBoosterLevels(int numberFilters,int levelRange){    	
		int[] levels = null;
		if(numberFilters == 5){
			levels = new int[]{(int)(1*.7*levelRange), (int)(1*levelRange), (int)(1*levelRange), (int)(1*levelRange), (int)(1*.8*levelRange)};			
		}else if(numberFilters == 6){
			levels = new int[]{(int)(1*.5*levelRange), (int)(1*.9*levelRange), (int)(1*levelRange), (int)(1*levelRange), (int)(1*.8*levelRange), (int)(1*.6*levelRange)};
		}
		if(levels == null)levels = createFlatLevels(numberFilters);
		return levels;
   }
	/**
	 * The strongest coefficient is 500, so the first band is 625 at levelRange 1500. The 6-band
	 * shape repeats that first band.
	 */
	public int[] getHeadphonesLevels(int numberFilters,int levelRange){    	
		int[] levels = null;
		if(numberFilters == 5){
			levels = new int[]{(int)(500*levelRange/1200), (int)(400*levelRange/1200), (int)(0*levelRange/1200), (int)(300*levelRange/1200), (int)(50*levelRange/1200)};			
		}else if(numberFilters == 6){
			levels = new int[]{(int)(500*levelRange/1200), (int)(500*levelRange/1200), (int)(400*levelRange/1200), (int)(0*levelRange/1200), (int)(300*levelRange/1200), (int)(50*levelRange/1200)};
		}
		if(levels == null)levels = createFlatLevels(numberFilters);
		return levels;
   }
	/**
	 * Symmetric about the middle. The 6-band shape widens the zero centre to two bands.
	 */
	public int[] getElectronicLevels(int numberFilters,int levelRange){    	
		int[] levels = null;
		if(numberFilters == 5){
			levels = new int[]{(int)(400*levelRange/1200), (int)(75*levelRange/1200), (int)(0*levelRange/1200), (int)(75*levelRange/1200), (int)(400*levelRange/1200)};			
		}else if(numberFilters == 6){
			levels = new int[]{(int)(400*levelRange/1200), (int)(75*levelRange/1200), (int)(0*levelRange/1200), (int)(0*levelRange/1200), (int)(75*levelRange/1200), (int)(400*levelRange/1200)};
		}
		if(levels == null)levels = createFlatLevels(numberFilters);
		return levels;
   }
	/**
	 * At levelRange 1000 the cut band is -275*1000/1200 = -229.17, truncated to -229. The 6-band
	 * shape repeats the leading 475.
	 */
	public int[] getLoudLevels(int numberFilters,int levelRange){    	
		int[] levels = null;
		if(numberFilters == 5){
			levels = new int[]{(int)(475*levelRange/1200), (int)(0*levelRange/1200), (int)(-100*levelRange/1200), (int)(-275*levelRange/1200), (int)(300*levelRange/1200)};			
		}else if(numberFilters == 6){
			levels = new int[]{(int)(475*levelRange/1200), (int)(475*levelRange/1200), (int)(0*levelRange/1200), (int)(-100*levelRange/1200), (int)(-275*levelRange/1200), (int)(300*levelRange/1200)};
		}
		if(levels == null)levels = createFlatLevels(numberFilters);
		return levels;
   }
	/**
	 * The 6-band shape prepends a deeper -300 cut ahead of the 5-band sequence.
	 */
	public int[] getLoungeLevels(int numberFilters,int levelRange){    	
		int[] levels = null;
		if(numberFilters == 5){
			levels = new int[]{(int)(-250*levelRange/1200), (int)(0*levelRange/1200), (int)(300*levelRange/1200), (int)(-100*levelRange/1200), (int)(125*levelRange/1200)};			
		}else if(numberFilters == 6){
			levels = new int[]{(int)(-300*levelRange/1200), (int)(-250*levelRange/1200), (int)(0*levelRange/1200), (int)(300*levelRange/1200), (int)(-100*levelRange/1200), (int)(125*levelRange/1200)};
		}
		if(levels == null)levels = createFlatLevels(numberFilters);
		return levels;
   }
	/**
	 * All bands are raised; for example, 325 gives 650 at levelRange 2400. The 6-band shape
	 * prepends 300.
	 */
	public int[] getPianoLevels(int numberFilters,int levelRange){    	
		int[] levels = null;
		if(numberFilters == 5){
			levels = new int[]{(int)(275*levelRange/1200), (int)(150*levelRange/1200), (int)(200*levelRange/1200), (int)(325*levelRange/1200), (int)(300*levelRange/1200)};			
		}else if(numberFilters == 6){
			levels = new int[]{(int)(300*levelRange/1200), (int)(275*levelRange/1200), (int)(150*levelRange/1200), (int)(200*levelRange/1200), (int)(325*levelRange/1200), (int)(300*levelRange/1200)};
		}
		if(levels == null)levels = createFlatLevels(numberFilters);
		return levels;
   }
	/**
	 * Like the volume preset, this uses double fractions of levelRange truncated by the cast. The
	 * 0*levelRange band is always 0, and the 6-band shape prepends a 0.3 fraction.
	 */
	public int[] getBeatsEmulationLevels(int numberFilters,int levelRange){    	
		int[] levels = null;
		if(numberFilters == 5){
			levels = new int[]{(int)(1*.2*levelRange), (int)(0*levelRange), (int)(1*.3*levelRange), (int)(1*.7*levelRange), (int)(1*.8*levelRange)};			
		}else if(numberFilters == 6){
			levels = new int[]{(int)(1*.3*levelRange), (int)(1*.2*levelRange), (int)(0*levelRange), (int)(1*.3*levelRange), (int)(1*.7*levelRange), (int)(1*.8*levelRange)};
		}
		if(levels == null)levels = createFlatLevels(numberFilters);
		return levels;
   }
	
}
