package com.dalnevo.snowwhite;

import android.app.Application;
import android.content.Context;

/**
 * Exposes the application context statically for static code such as Main.loadSlides() and the
 * page fragments.
 */
public class Public extends Application {
	public static Context context;

	@Override
	public void onCreate() 
	{
		context = getApplicationContext();

		super.onCreate();
		context = this;

	}
}
