package com.normetec.prismandroid.service.preferences;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.normetec.prismandroid.vue.util.PrismUtils;
import com.normetec.prismandroid.vue.util.ScoopVersion;

/**
 * The settings the preferences screen (xml/preferences) writes to the default preferences.
 */
public class ConfigurationControleurFactory {

	private static final ConfigurationControleurFactory instance = new ConfigurationControleurFactory();

	public static ConfigurationControleurFactory getInstance() {
		return instance;
	}

	private SharedPreferences getPreferences() {
		// Read again at each call, so a change made on the preferences screen applies at once.
		return PreferenceManager.getDefaultSharedPreferences(PrismUtils.getPrismContext());
	}

	/**
	 * Each key must match the one in xml/preferences; any other key silently gives the default.
	 */
	public String getServeurUrl() {
		// The empty default cannot be parsed as a URL by the server calls.
		return getPreferences().getString("serveur", "");
	}

	public String getZoneRoutiere() {
		return getPreferences().getString("zoneroutiere", "");
	}

	public String getDelegation() {
		return getPreferences().getString("delegation", "");
	}

	public String getCentre() {
		return getPreferences().getString("centre", "");
	}

	public boolean isScoopActive() {
		return getPreferences().getBoolean("scoop", false);
	}

	public boolean isEmbeddedScoopActive() {
		return getPreferences().getBoolean("citsembedded", false);
	}

	public String getVersionScoop() {
		return getPreferences().getString("versionscoop", ScoopVersion.POST_BUS_V1);
	}
}
