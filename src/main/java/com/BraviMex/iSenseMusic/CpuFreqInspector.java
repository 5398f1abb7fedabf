/*
 * Decides from cpu0's Linux cpufreq sysfs files whether to report the CPU as limited, answering
 * true for a present cpu1, a missing cpu0, any exception or no usable data. isCpuLimited tries
 * readFreqKhz first and, only if the current frequency reads as 0, falls back to the (frequency,
 * time) pairs from readTimeInStates, comparing against freqThreshold.
 */
package com.BraviMex.iSenseMusic;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CpuFreqInspector {

	String tag = "CPUINFO";

	// frequency threshold in kHz the checks compare against
	int freqThreshold = 950000;

	final int curFreqKind = 0;
	final int maxFreqKind = 1;
	final int minFreqKind = 2;

	public boolean isCpuLimited(){

		try{

			//======BEGIN HEURISTIC
			if (new File("/sys/devices/system/cpu/cpu1").exists()){
				return true;
			}

			if (!new File("/sys/devices/system/cpu/cpu0").exists()){
				return true;
			}
			//=======END HEURISTIC
			
			int cpu0MaxFreq = 0;
			int cpu0CurFreq = 0;
			boolean cpu1MaxFreqExists = false;			

			//check the max and cur frequencies of cpu0
			cpu0MaxFreq = readFreqKhz(maxFreqKind, 0);
			cpu0CurFreq = readFreqKhz(curFreqKind, 0);

			// A current frequency of 0 means the read failed. When max is also 0 the second test
			// cannot pass, so both branches come down to cur > freqThreshold, e.g. 1200000 gives
			// true and 800000 false.
			if (cpu0CurFreq != 0){

				if (cpu0MaxFreq != 0){
					cpu1MaxFreqExists = true;
				}

				if (!cpu1MaxFreqExists){
					return cpu0CurFreq > freqThreshold || cpu0MaxFreq > freqThreshold;
				}

				else{

					return cpu0CurFreq > freqThreshold;
				}
			}


			//if no cur freq, try to get some timing info
			ArrayList<Integer> timeInFreqs = readTimeInStates(0);

			// Empty when time_in_state was unreadable or had no lines.
			if (timeInFreqs.size() == 0){
				return true;
			}

			//the list holds (freq, time) pairs; walk from the last state down and
			//compare the frequency of the first state with time > 0
			for (int i = timeInFreqs.size()-1; i>0; i = i - 2){

				// i always lands on a time entry; e.g. [300000, 0, 1000000, 50] starts at i=3,
				// finds time 50 and compares 1000000, giving true.
				if (timeInFreqs.get(i).intValue() > 0){
					return timeInFreqs.get(i-1).intValue() > freqThreshold;
				}
			}

		}
		catch(Exception ex){
			return true;
		}

		// Reached when every recorded time is 0.
		return true;

	}

	//nonzero if reading succeeds
	public int readFreqKhz(int freqKind, int cpuNum){

		int res = 0;
		String file = null;


		// Any other kind leaves file null, so opening the stream throws and the result is 0.
		switch(freqKind){

		case curFreqKind:
			file = "/sys/devices/system/cpu/" + "cpu" + cpuNum + "/cpufreq/scaling_cur_freq";
			break;

		case maxFreqKind:
			file = "/sys/devices/system/cpu/" + "cpu" + cpuNum + "/cpufreq/scaling_max_freq";
			break;

		case minFreqKind:
			file = "/sys/devices/system/cpu/" + "cpu" + cpuNum + "/cpufreq/scaling_min_freq";
			break;
		}

		try{
			FileInputStream fis = new FileInputStream(file);
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
			String line = reader.readLine();
			reader.close();
			res = Integer.parseInt(line);
		}
		catch(Exception ex){
			res = 0;
		}
		return res;
	}

	public ArrayList<Integer> readTimeInStates(int cpuNum){

		ArrayList<Integer> timesAndStates = new ArrayList<Integer>();
		FileInputStream is = null;
		BufferedReader reader = null;
		String[] pieces;
		String line = "";

		try{

			is = new FileInputStream("/sys/devices/system/cpu/cpu"+cpuNum+"/cpufreq/stats/time_in_state");
			reader = new BufferedReader(new InputStreamReader(is));

			while ((line = reader.readLine()) != null){

				pieces = line.split(" ");
				timesAndStates.add(Integer.parseInt(pieces[0]));
				// Times are parsed as long then narrowed to int; a line that fails to parse ends
				// the loop, keeping the pairs read before it.
				timesAndStates.add((int)Long.parseLong(pieces[1]));
			}

			reader.close();
		}

		catch (Exception ex){
			try { if (reader != null) reader.close(); } catch (Exception e) {}
		}


		return timesAndStates;
	}

}
