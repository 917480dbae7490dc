/*
 * Loads the properties once in the constructor and throws IllegalStateException when the file
 * cannot be opened or read. The getters read from the loaded set.
 */
package com.torvato.sdk.m.controller;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The channel settings shipped in assets/torvato_config.properties; 1 means true.
 */
public class PlatformConfig {

	private final Properties properties = new Properties();

	public PlatformConfig(Context context) {
		try (InputStream in = context.getAssets().open("torvato_config.properties")) {
			properties.load(in);
		} catch (Exception e) {
			throw new IllegalStateException("torvato_config.properties missing", e);
		}
	}

	public int getGameLand() {
		// An absent key defaults to "0"; a non-numeric value throws NumberFormatException.
		return Integer.parseInt(properties.getProperty("game_land", "0"));
	}

	public int getDebug() {
		return Integer.parseInt(properties.getProperty("debug", "0"));
	}

	public String getSdkServer() {
		// No default: null when sdk_server is not set.
		return properties.getProperty("sdk_server");
	}
}
