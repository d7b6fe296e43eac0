package com.normetec.prismandroid.service.embeddedscoop;

import com.normetec.prismandroid.service.embeddedscoop.beans.UticStatus;

/**
 * The embedded SCOOP's link to the UTIC over its bus.
 */
public class EmbeddedScoopService {

	/**
	 * Holds no state of its own: both answers are read from Utic at each call.
	 */
	private static final EmbeddedScoopService instance = new EmbeddedScoopService();

	public static EmbeddedScoopService getInstance() {
		return instance;
	}

	public boolean isBusConnected() {
		return Utic.estConnectee();
	}

	/**
	 * @return le dernier état donné par l'UTIC, null hors connexion
	 */
	public UticStatus getUticStatus() {
		return Utic.getStatut();
	}
}
