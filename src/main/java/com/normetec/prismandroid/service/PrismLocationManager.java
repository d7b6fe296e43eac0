package com.normetec.prismandroid.service;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.normetec.prismandroid.vue.util.PrismUtils;

/**
 * The tablet's positions, through Android's location manager: those of its own providers, and
 * those of the GPS outside it, given as a test provider.
 */
public class PrismLocationManager {

	private static final PrismLocationManager instance = new PrismLocationManager();

	/**
	 * The last position given as a test provider's.
	 */
	private Location derniereTest;

	public static PrismLocationManager getInstance() {
		return instance;
	}

	private LocationManager getLocationManager() {
		return (LocationManager) PrismUtils.getPrismContext().getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Gives this position as the one of this provider, added as a test provider the first time.
	 */
	public synchronized void setTestProviderLocation(String fournisseur, Location position) {
		LocationManager locationManager = getLocationManager();
		// The provider is added and enabled only the first time; later calls only set its
		// position.
		if (!locationManager.getAllProviders().contains(fournisseur)) {
			locationManager.addTestProvider(fournisseur, false, true, false, false, true, true, true,
					Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
			locationManager.setTestProviderEnabled(fournisseur, true);
		}
		locationManager.setTestProviderLocation(fournisseur, position);
		// Kept as well, so getLastPosition still has this position when the manager gives no last
		// location for the test provider.
		derniereTest = position;
	}

	/**
	 * @return la position la plus récente de tous les fournisseurs, test ou non, null sans aucune
	 */
	public synchronized Location getLastPosition() {
		LocationManager locationManager = getLocationManager();
		// Starts from the test position; a provider's fix replaces it only when its time is
		// strictly later, so on equal times the earlier one stays.
		Location derniere = derniereTest;
		for (String fournisseur : locationManager.getAllProviders()) {
			Location position = locationManager.getLastKnownLocation(fournisseur);
			if (position != null && (derniere == null || position.getTime() > derniere.getTime())) {
				derniere = position;
			}
		}
		return derniere;
	}
}
