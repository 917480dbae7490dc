package com.torvato.sdk.m;

import android.app.Application;

import com.torvato.sdk.m.controller.PlatformManager;

/**
 * Entry of the channel layer: brings up the platform that ChannelConfig names.
 */
public class IFoxMsdk {

	/**
	 * Creates the platform that PlatformManager.getPlatform later returns to the game.
	 */
	public static void initApplication(Application application) {
		PlatformManager.createPlatform();
	}
}
