package com.normetec.prismandroid.service.bluetoothgps;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.normetec.prismandroid.model.Position;
import com.normetec.prismandroid.service.gps.ExternalGpsListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Connected to the Bluetooth GPS receiver while it runs, it passes each fix on to the listeners
 * registered through its binder.
 */
public class BluetoothGpsService extends Service implements ExternalGpsListener {

	/**
	 * Copy-on-write, so a listener can register while a fix is being passed on; each pass iterates
	 * a snapshot of the list.
	 */
	private final List<ExternalGpsListener> listeners = new CopyOnWriteArrayList<ExternalGpsListener>();

	public class GpsBinder extends Binder {

		public void registerForGpsUpdate(ExternalGpsListener listener) {
			listeners.add(listener);
		}

		public void stop() {
			stopSelf();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Connected on creation and disconnected in onDestroy, so the receiver runs exactly while
		// the service lives.
		RecepteurGpsBluetooth.connecter(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// A new binder for each bind, all sharing this service's one listener list.
		return new GpsBinder();
	}

	@Override
	public void onLocationReceived(Position position) {
		for (ExternalGpsListener listener : listeners) {
			listener.onLocationReceived(position);
		}
	}

	@Override
	public void onDestroy() {
		RecepteurGpsBluetooth.deconnecter();
		// A listener registered twice is told each fix twice; clearing here drops them all.
		listeners.clear();
		super.onDestroy();
	}
}
