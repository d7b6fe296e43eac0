package com.normetec.prismandroid.service.embeddedscoop;

import com.normetec.prismandroid.service.embeddedscoop.beans.UticStatus;

/**
 * STAND-IN for the UTIC, the roadside unit the embedded SCOOP reaches over its bus, a device: it is
 * connected or not, and while connected gives its last status.
 */
public class Utic {

	private static UticStatus statut;

	public static void connecter(int itsg5) {
		statut = new UticStatus(itsg5);
	}

	public static void deconnecter() {
		statut = null;
	}

	static boolean estConnectee() {
		return statut != null;
	}

	static UticStatus getStatut() {
		return statut;
	}
}
