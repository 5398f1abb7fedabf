/*
 * Runs a minimum-priority background thread that walks every class name in the app's own installed
 * dex file, located through its ApplicationInfo sourceDir. A name outside comPackagePrefix is
 * skipped if it is empty or starts with the jaudiotagger or android prefix; any other such name
 * writes a flag and stops the scan. A name inside the prefix is loaded, and its declared method
 * and field names are checked for DisplayConfig substrings; a hit also writes a flag under that
 * check's key and stops the scan.
 */
package com.BraviMex.iSenseMusic;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import dalvik.system.DexFile;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;

public class ClassScanner {

	Context context;
	
	public void startScan(Context context) {
		this.context = context;
			
		new Thread() {
			@Override
			public void run() {
				setPriority(MIN_PRIORITY);
				Enumeration<String> classes;
				String className, dexPath;
				boolean suspicous;
				Class tempClass;
				Method[] methods;
				Field[] fields;
				
				try {
					dexPath = ClassScanner.this.context.getPackageManager().getApplicationInfo(ClassScanner.this.context.getPackageName(), 0).sourceDir;
					classes = new DexFile(dexPath).entries();
					while (classes.hasMoreElements()) {
						className = classes.nextElement();
						// classes outside the expected packages mark the install as modified
						if (className.indexOf(DatabaseHelper.comPackagePrefix) != 0) {
							// indexOf(prefix) != 0 means the name does not start with that prefix.
							if ((className.indexOf(DatabaseHelper.jaudiotaggerPackage) != 0)
									&& (className.indexOf(DatabaseHelper.androidPackagePrefix) != 0)
									&& !className.equals("")) {
								// dataPrefs may not be open yet when this thread runs, so it is
								// fetched here if needed.
								if (ISenseMusicActivity.dataPrefs == null)
									ISenseMusicActivity.dataPrefs = ClassScanner.this.context.getSharedPreferences(DisplayConfig.prefsName2, 0);
								SharedPreferences.Editor editor = ISenseMusicActivity.dataPrefs.edit();
								// Math.random() * 10 gives a value in [0, 10); for example, 0.37
								// becomes 3.7. The method and field checks use ranges of [0, 100)
								// and [0, 80).
								editor.putFloat(DisplayConfig.gapXYKey, (float)(Math.random() * 10) );
								editor.commit();
								return;
							} else
								continue;
						}
						suspicous = false;
						try {
							// Class.forName initializes the class and runs its static
							// initializers; a class that fails to load or be inspected is skipped
							// by the catch below.
							tempClass = Class.forName(className);
							methods = tempClass.getDeclaredMethods();
							for (int i = 0; i < methods.length; i++) {
								if (methods[i].getName().contains(DisplayConfig.signatureKey) ||
										methods[i].getName().contains(DisplayConfig.poofKey) ||
										methods[i].getName().contains(DisplayConfig.invokeKey)) {
									suspicous = true;
									Log.e("Fnd mtd", methods[i].getName() + " - " + className);
								}
							}
							if (suspicous) {
								if (ISenseMusicActivity.dataPrefs == null)
									ISenseMusicActivity.dataPrefs = ClassScanner.this.context.getSharedPreferences(DisplayConfig.prefsName2, 0);
								SharedPreferences.Editor editor = ISenseMusicActivity.dataPrefs.edit();
								editor.putFloat(DisplayConfig.angleKey, (float)(Math.random() * 100) );
								editor.commit();
								return;
							}
							// Only the poofKey substring is checked in field names, and only after
							// no method name matched.
							fields = tempClass.getDeclaredFields();
							for (int i = 0; i < fields.length; i++) {
								if (fields[i].getName().contains(DisplayConfig.poofKey)) {
									suspicous = true;
									Log.e("Fnd", fields[i].getName() + " - " + className);
								}
							}
							if (suspicous) {
								if (ISenseMusicActivity.dataPrefs == null)
									ISenseMusicActivity.dataPrefs = ClassScanner.this.context.getSharedPreferences(DisplayConfig.prefsName2, 0);
								SharedPreferences.Editor editor = ISenseMusicActivity.dataPrefs.edit();
								editor.putFloat(DisplayConfig.tiltZKey, (float)(Math.random() * 80) );
								editor.commit();
								return;
							}
						} catch (Exception e) {
							continue;
						}
					}
				} catch (Exception e) {
					// If the package cannot be resolved or the dex cannot be opened, the scan ends
					// without writing anything.
					return;
				}
			}
		}.start();
	}
}
