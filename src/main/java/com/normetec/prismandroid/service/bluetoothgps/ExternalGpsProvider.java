/*
 * Singleton that starts and binds the Bluetooth GPS service, receives positions from it through
 * the listener callback, and republishes the latest one once a second as a test-provider location
 * on PrismLocationManager. Creating the instance triggers the bind, and the binder registers this
 * object as soon as the connection arrives. start() schedules the publishing timer. stop() cancels
 * the timer, interrupts the thread if one is set, and unbinds and stops the service. The position
 * field is written by the service callback and read by the timer task.
 */
package com.normetec.prismandroid.service.bluetoothgps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.normetec.prismandroid.model.Position;
import com.normetec.prismandroid.service.PrismLocationManager;
import com.normetec.prismandroid.service.gps.ExternalGpsListener;
import com.normetec.prismandroid.vue.util.PrismUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ExternalGpsProvider implements ExternalGpsListener{

	public static final String LOGCAT_TAG = "ExternalGpsProvider";
	/**
	 * Created lazily by getInstance; its constructor starts the service bind.
	 */
	private static ExternalGpsProvider instance;

	public static final String BLUETOOTH_GPS_PROVIDER = "bluetoothGpsProvider";

	/**
	 * Null until onServiceConnected runs, because binding is asynchronous; it is cleared again on
	 * disconnection.
	 */
	private BluetoothGpsService.GpsBinder gpsBinder;

	/**
	 * start() schedules only while this is null; stop() cancels the timer but keeps the reference.
	 */
	private Timer timer;

	/**
	 * Latest non-null position from the service; the timer task publishes it again on every tick
	 * until a newer one arrives.
	 */
	private Position position;

	private Thread thread;
	
	private ExternalGpsProvider() {
		initialize();			
	}
	
	public static ExternalGpsProvider getInstance()
	{
		if (instance == null) {
			instance = new ExternalGpsProvider();
		}
		return instance;
	}

	private void initialize() {
		if (gpsBinder == null) {
			bindGpsService();
		}
	}

	public void start() {		
		if (timer == null) {
			timer = new Timer();
			// First publish after 5 s, then every 1 s at a fixed rate; ticks before any position
			// arrives publish nothing.
			timer.scheduleAtFixedRate(new LocationUpdateTimeTask(), 5000, 1000);
		}
	}
	
	public void stop() {
		if (timer != null) {
			timer.cancel();
		}
		if (thread!=null) {
			thread.interrupt();
		}
		stopService();
	}
	
	public ServiceConnection connGps = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d(LOGCAT_TAG, "Le service de gps bluetooth est maintenant d\ufffdconnect\ufffd");
			// Cleared so that stopService does not call stop on a binder from a lost connection.
			gpsBinder = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d(LOGCAT_TAG,"Le service de saleuse est connect\ufffd !");
			gpsBinder = (BluetoothGpsService.GpsBinder) service;
			// From here on, the service delivers fixes to onLocationReceived.
			gpsBinder.registerForGpsUpdate(ExternalGpsProvider.this);
		}
	};


	private void bindGpsService() {
		// Without a context, nothing is started or bound; this is only logged.
		if (PrismUtils.getPrismContext() != null) {
			Intent serviceIntent = new Intent(PrismUtils.getPrismContext(),
					BluetoothGpsService.class);
			// The service is both started and bound, so unbinding alone does not end it, and
			// stopService also calls stopService.
			ComponentName componentName = PrismUtils.getPrismContext().startService(serviceIntent);
			Log.i(LOGCAT_TAG, "service de gps lanc\ufffd. componentName="
					+ componentName);
			boolean bindService = PrismUtils.getPrismContext().bindService(
					serviceIntent, connGps, Context.BIND_AUTO_CREATE);
			if (!bindService) {
				Log.e(LOGCAT_TAG, "Impossible de bind le service du gps bluetooth");
			} else {
				Log.v(LOGCAT_TAG, "GPS bluetooth : bind ok");
			}
		} else {
			Log.e(LOGCAT_TAG,"Impossible de bind le service gps : application en cours de lancement");
		}
	}

	@Override
	public void onLocationReceived(Position gpsPosition) {
		System.out.println("Test "+gpsPosition);
		// Null fixes are dropped, so the previous position keeps being published.
		if (gpsPosition!=null) {
			this.position=gpsPosition;
		}		
	}

	/**
	 * The service is unbound and stopped even if it had not connected yet; unbind and stop each
	 * catch their own errors so one failing does not skip the other.
	 */
	private void stopService() {
		if (gpsBinder != null) {
			gpsBinder.stop();
		}
		if (PrismUtils.getPrismContext() != null) {
			try {
				PrismUtils.getPrismContext().unbindService(connGps);
			} catch (Exception e) {
				Log.e(LOGCAT_TAG, "ERROR UNBIND SERVICE SALEUSE", e);
			}
			try {
				PrismUtils.getPrismContext().stopService(
						new Intent(PrismUtils.getPrismContext(),
								BluetoothGpsService.class));
			} catch (Exception e) {
				Log.e(LOGCAT_TAG, "ERROR STOP SERVICE SALEUSE", e);
			}
		}
	}

	class LocationUpdateTimeTask extends TimerTask {


		@Override
		public void run() {
			
			if (position != null) {
				Location location = new Location(
						ExternalGpsProvider.BLUETOOTH_GPS_PROVIDER);
				// X is used as latitude and Y as longitude.
				location.setLatitude(position.getX());
				location.setLongitude(position.getY());
				location.setTime(System.currentTimeMillis());
				// The accuracy is a fixed 10 m, whatever the source fix reports.
				location.setAccuracy(10f);
				// The wall-clock time and the elapsed realtime are both taken when this tick
				// publishes, not when the fix was received, so a stale position looks fresh on
				// each tick.
				location.setElapsedRealtimeNanos(SystemClock
						.elapsedRealtimeNanos());
				PrismLocationManager.getInstance()
						.setTestProviderLocation(
								ExternalGpsProvider.BLUETOOTH_GPS_PROVIDER,
								location);
			}
		}
	}


}
