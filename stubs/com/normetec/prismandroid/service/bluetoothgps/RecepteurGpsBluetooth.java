package com.normetec.prismandroid.service.bluetoothgps;

import com.normetec.prismandroid.model.Position;
import com.normetec.prismandroid.service.gps.ExternalGpsListener;

/**
 * STAND-IN for the Bluetooth GPS receiver, a device: while BluetoothGpsService is connected to it,
 * each fix it emits (emettre) reaches the service; unconnected, a fix is lost.
 */
public class RecepteurGpsBluetooth {

	private static ExternalGpsListener destinataire;

	public static void connecter(ExternalGpsListener service) {
		destinataire = service;
	}

	public static void deconnecter() {
		destinataire = null;
	}

	public static void emettre(Position position) {
		ExternalGpsListener service = destinataire;
		if (service != null) {
			service.onLocationReceived(position);
		}
	}
}
