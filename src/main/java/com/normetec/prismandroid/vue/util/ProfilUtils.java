package com.normetec.prismandroid.vue.util;

import com.normetec.prismandroid.model.ModuleMetier;
import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;

import java.util.List;

/**
 * What the identified user's profile allows.
 */
public class ProfilUtils {

	public static boolean peutUtiliser(ModuleMetier moduleMetier) {
		List<String> profils = moduleMetier.getProfils();
		// A module without profiles can be used by nobody.
		return profils != null && profils.contains(IdentificationControleurFactory.getInstance().getProfil());
	}

	/**
	 * The profiles that may close an event are the intervention module's profilsCloture.
	 */
	public static boolean peutCloturerEvenement(Evenement evenement) {
		// Without profilsCloture the list is empty, so no profile may close.
		return PrismUtils.getListeIntervention("profilsCloture").contains(IdentificationControleurFactory.getInstance().getProfil());
	}
}
