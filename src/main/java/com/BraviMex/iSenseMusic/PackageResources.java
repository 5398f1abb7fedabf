/*
 * Loads the Resources of another installed package by name and looks up its strings, bitmaps and
 * drawables by resource name. loadPackage reloads only when the package name changes or a cached
 * piece is missing. If the package is not found, loaded becomes false and every getter returns
 * null. A name that resolves to id 0 also yields null.
 */
package com.BraviMex.iSenseMusic;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

public class PackageResources {
	 
	PackageManager packageManager = null;
	Resources resources;
	boolean loaded = false;
	String packageName = "";
	Context context;
	 
	PackageResources(Context context, String packageName) 
	{
		loadPackage(context, packageName);		
	}
	
	public void loadPackage(Context context, String packageName)
	{
		// The empty initial packageName and the null fields force a load on the first call.
		if (!this.packageName.equals(packageName)
				|| packageManager == null
				|| this.resources == null
				|| this.context == null)
		{
			this.packageName = packageName;
			this.context = context;
			packageManager = this.context.getPackageManager();
			try {
				this.resources = packageManager.getResourcesForApplication(this.packageName);
				loaded = true;
			} catch (PackageManager.NameNotFoundException e) {
				this.resources = null;
				loaded = false;
				e.printStackTrace();
			}
		}
	}
	
	public String getString(String resName)
	{
		int id = 0;
		if (loaded)
		{
			id = resolveId(resName, 0);
			if (id != 0)
				return resources.getString(id);
		}
		
		return null;
		
	}
	
	// type 0 resolves a string resource, any other value a drawable
	public int resolveId(String resName, int type)
	{
		// Does not check loaded; with resources null it throws NullPointerException, so each
		// getter calls it only after checking loaded. For example, package a.b with name title
		// looks up a.b:string/title.
		if(type == 0)
			return resources.getIdentifier(this.packageName + ":string/" + resName, "string", this.packageName);
		else
			return resources.getIdentifier(this.packageName + ":drawable/" + resName, "drawable", this.packageName);
	}
	
	public Bitmap getBitmap(String resName)
	{
		Bitmap bitmap = null;
		int id = 0;
		if (loaded)
		{
			id = resolveId(resName, 1);
			if (id != 0)
				bitmap = BitmapFactory.decodeResource(resources,id);
		}
		
		return bitmap;
		
	}
	
	public Drawable getDrawable(String resName)
	{
		Drawable drawable = null;
		int id = 0;
		if (loaded)
		{
			id = resolveId(resName, 1);
			if (id != 0)
				drawable = resources.getDrawable(id);
		}
		
		return drawable;
	}
}
