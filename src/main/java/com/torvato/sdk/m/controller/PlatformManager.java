/*
 * Loads the platform class named in ChannelConfig.platformClass and keeps it in one static field,
 * so getPlatform answers null until createPlatform has succeeded. mapToJson serialises a string
 * map with org.json.
 */
package com.torvato.sdk.m.controller;

import com.torvato.channel.ChannelConfig;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Creates and keeps the channel platform; the game reaches it through getPlatform().
 */
public class PlatformManager {

	private static PlatformCore platform;

	public static void createPlatform() {
		try {
			// Needs a public no-argument constructor; any failure, including a class that is not a
			// PlatformCore, becomes an IllegalStateException naming the class.
			platform = (PlatformCore) Class.forName(ChannelConfig.platformClass).newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("unable create platform " + ChannelConfig.platformClass, e);
		}
	}

	public static PlatformCore getPlatform() {
		return platform;
	}

	public static String mapToJson(HashMap<String, String> map) {
		return new JSONObject(map).toString();
	}
}
