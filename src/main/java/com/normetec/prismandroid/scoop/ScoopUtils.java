package com.normetec.prismandroid.scoop;

import com.normetec.prismandroid.service.preferences.ConfigurationControleurFactory;
import com.normetec.prismandroid.vue.util.ScoopVersion;

import gls.outils.GLS;

/**
 * The SCOOP interface as the preferences set it.
 */
public class ScoopUtils {

	/**
	 * @return le libellé de la version SCOOP choisie
	 */
	public static String getScoopVersion() {
		String version = ConfigurationControleurFactory.getInstance().getVersionScoop();
		if (GLS.egal(version, ScoopVersion.PRE_BUS)) {
			return ScoopVersion.PRE_BUS_DESC;
		}
		return GLS.egal(version, ScoopVersion.POST_BUS_V0) ? ScoopVersion.POST_BUS_V0_DESC : ScoopVersion.POST_BUS_V1_DESC;
	}

	// ---- Formulaire d'événement ----


	// ---- Intervention ----


	// ---- Services ----


}
