package com.normetec.prismandroid.service.preferences;

import com.normetec.prismandroid.vue.util.PrismUtils;

/**
 * Sizes of the event form's components, which the settings file's configuration may set: the font
 * size in sp ("ui.tailleFont") and the height of a one-line component in dp ("ui.hauteurComposant").
 */
public class ConfigurationUI {

	private static final ConfigurationUI instance = new ConfigurationUI();

	public static ConfigurationUI instanceOf() {
		return instance;
	}

	public float getTailleFont() {
		// The int setting is widened to float, in sp.
		return PrismUtils.getIntConfig("ui.tailleFont", 18);
	}

	/**
	 * In pixels, as TextView.setHeight takes it.
	 */
	public int getHauteurComposant() {
		// dp to pixels: dp times density, rounded; for example 48 dp at density 1.5 gives 72 px.
		return Math.round(PrismUtils.getIntConfig("ui.hauteurComposant", 48)
				* PrismUtils.getPrismContext().getResources().getDisplayMetrics().density);
	}
}
