/*
 * Checks that the external GPS provider, once started, publishes the Bluetooth receiver's fixes
 * through the shared location manager about once a second, and pushes the last fix again when no
 * new one arrives. The test builds the Bluetooth service itself and registers its binder under the
 * service's component name, so the binding and start made by the provider reach it.
 * positionPoussee polls the manager's last position until a matching fix appears. Stopping the
 * provider must stop the service, unbind the provider's own connection and record the service as
 * stopped.
 */
package com.normetec.prismandroid.service.bluetoothgps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.location.Location;
import android.os.Looper;

import com.normetec.prismandroid.model.Position;
import com.normetec.prismandroid.service.PrismLocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ExternalGpsProviderTest {

	/**
	 * The first position of the Bluetooth GPS pushed after this time, waited for up to 10 s.
	 */
	private static Location positionPoussee(long apres) throws InterruptedException {
		// Polls 100 times with 100 ms sleeps, which gives the 10 s limit. The time filter makes an
		// already-seen fix not count: passing the first fix's time accepts only a later push.
		for (int i = 0; i < 100; i++) {
			Location position = PrismLocationManager.getInstance().getLastPosition();
			// The provider-name check ignores positions from other sources that share the same
			// manager.
			if (position != null && ExternalGpsProvider.BLUETOOTH_GPS_PROVIDER.equals(position.getProvider()) && position.getTime() > apres) {
				return position;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("aucune position poussée");
	}

	@Test
	public void lesPositionsDuRecepteurSontPousseesChaqueSecondeJusquALArret() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		// The service is created but never bound for real. Its binder is handed to the shadow so
		// that any bind to this component returns it.
		ServiceController<BluetoothGpsService> service = Robolectric.buildService(BluetoothGpsService.class).create();
		shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, BluetoothGpsService.class),
				service.get().onBind(null));
		ExternalGpsProvider fournisseur = ExternalGpsProvider.getInstance();
		// getInstance must already have started the service, because the provider is never started
		// before this check.
		assertEquals(BluetoothGpsService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
		// Idling the main looper delivers the bind callback, so the connection is in place before
		// start.
		shadowOf(Looper.getMainLooper()).idle();

		// Taken before the fix is emitted, so a position pushed earlier in the run cannot satisfy
		// the wait.
		long debut = System.currentTimeMillis();
		// The fix is emitted before start, so the very first push already carries it.
		RecepteurGpsBluetooth.emettre(new Position(48.11, -1.68));
		fournisseur.start();
		Location premiere = positionPoussee(debut);
		assertEquals(48.11, premiere.getLatitude(), 0);
		assertEquals(-1.68, premiere.getLongitude(), 0);
		// without a new fix the last one is pushed again
		RecepteurGpsBluetooth.emettre(null);
		// Waiting past the first fix's time proves a second push happened. The 3000 ms bound
		// leaves slack over the one-second period.
		Location suivante = positionPoussee(premiere.getTime());
		assertEquals(48.11, suivante.getLatitude(), 0);
		assertTrue(suivante.getTime() - premiere.getTime() < 3000);

		fournisseur.stop();
		// stop must make the service stop itself and unbind the same connection object the
		// provider holds in connGps.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertEquals(fournisseur.connGps, shadowOf(application).getUnboundServiceConnections().get(0));
		assertEquals(BluetoothGpsService.class.getName(), shadowOf(application).getNextStoppedService().getComponent().getClassName());
	}
}
