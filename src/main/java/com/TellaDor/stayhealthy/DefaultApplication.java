/*
 * Runs once when the app process starts. It initialises Parse and reads the saved "notifications"
 * preference. It then points push notifications at MainActivity or at no activity, and sets up the
 * image loader singleton with its default configuration.
 */
package com.TellaDor.stayhealthy;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.parse.Parse;
import com.parse.PushService;

public class DefaultApplication extends Application{

	boolean notifications;
	SharedPreferences prefs;
	
	public void onCreate(){
		super.onCreate();

		prefs = this.getSharedPreferences("com.TellaDor.stayhealthy", Context.MODE_PRIVATE);
		
		// Initialize Parse
		Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");

		// A missing preference counts as true, so notifications stay on until the preference is
		// saved as false.
		notifications = prefs.getBoolean("notifications", true);
		
		if(notifications){
			PushService.setDefaultPushCallback(this, MainActivity.class);

		} else {
			PushService.setDefaultPushCallback(this, null);

		}
		
		/**
		 * Default configuration for the universal image loader.
		 */
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
		ImageLoader.getInstance().init(config);
	}
}
