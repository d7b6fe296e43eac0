package com.normetec.prismandroid.scoop;

import com.neogls.prismandroid.R;
import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.service.preferences.ConfigurationControleurFactory;
import com.normetec.prismandroid.vue.util.PrismUtils;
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
		// Any version other than these two is shown as POST_BUS_V1.
		if (GLS.egal(version, ScoopVersion.PRE_BUS)) {
			return ScoopVersion.PRE_BUS_DESC;
		}
		return GLS.egal(version, ScoopVersion.POST_BUS_V0) ? ScoopVersion.POST_BUS_V0_DESC : ScoopVersion.POST_BUS_V1_DESC;
	}

	/**
	 * The colour of the texts of the form's fields while SCOOP is connected.
	 */
	public static int getColorText() {
		return PrismUtils.getPrismContext().getColor(R.color.fondbleu);
	}

	public static boolean estInterfaceScoopActivee() {
		return ConfigurationControleurFactory.getInstance().isScoopActive();
	}

	/**
	 * Without the SCOOP interface, the B2B exchange names the agent handling the current
	 * intervention by the event's user code.
	 */
	public static void remplirChampB2BInterventionEnCours() {
		Evenement intervention = PrismUtils.getInterventionEnCours();
		// With no intervention in progress, nothing changes.
		if (intervention != null) {
			// The event's user code becomes the identified user.
			intervention.setCodeUtilisateur(IdentificationControleurFactory.getInstance().getUtilisateur());
		}
	}
}
