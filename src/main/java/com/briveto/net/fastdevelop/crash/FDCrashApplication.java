package com.briveto.net.fastdevelop.crash;

import android.app.Application;

/**<p>Extends this class if you want to catch your  global un-catched exception and save it
 * to file system. </p>
 * @Title FDCrashApplication.java
 * @Package com.briveto.net.fastdevelop.crash
 */
public class FDCrashApplication extends Application {

	@Override
	public void onCreate() {
		// Initialised before super.onCreate(), and given the application context rather than this.
		FDCrashHandler crashHandler = FDCrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		super.onCreate();
	}

}
