package com.normetec.prismandroid.service.gps;

import com.normetec.prismandroid.model.Position;

/**
 * Told of each fix of a GPS outside the tablet.
 */
public interface ExternalGpsListener {

	/**
	 * Called for each fix, once per registered listener, by BluetoothGpsService.
	 */
	void onLocationReceived(Position position);
}
