/*
 * Exercises the static helpers of the embedded SCOOP utilities: GPS fix validity, distance text,
 * ITS/UTC time conversion, battery and disk readings, Wi-Fi SSID and MAC address, missing
 * permissions, the server ping through the configurable log class, and the status icon. Each test
 * prepares Android state through Robolectric shadows or default shared preferences, then checks
 * what the helper returns. The Journal logger collects log output so the ping test can check the
 * messages written. The icon test combines a preference, the connection state held by Utic and the
 * test locations fed to the shared location manager.
 */
package com.normetec.prismandroid.service.embeddedscoop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.neogls.prismandroid.R;
import com.normetec.prismandroid.service.PrismLocationManager;
import com.normetec.prismandroid.vue.util.PrismUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import serveur.ServeurCentral;

@RunWith(RobolectricTestRunner.class)
public class EmbeddedScoopCommonUtilsTest {

	private final Application application = RuntimeEnvironment.getApplication();

	/**
	 * A log of the embedded SCOOP that keeps what it is given.
	 */
	public static class Journal implements ILogger {

		/**
		 * Static because LogFactory builds the logger from its class name, so the test can only
		 * reach the messages through the class. It is a synchronized list so that adds from other
		 * threads do not corrupt it.
		 */
		static final List<String> lignes = Collections.synchronizedList(new ArrayList<String>());

		@Override
		public void log(String message) {
			lignes.add(message);
		}

		@Override
		public void error(String message, Exception e) {
			// Keeps only the message, with an "ERREUR " prefix, and drops the exception. The ping
			// test matches on that prefix.
			lignes.add("ERREUR " + message);
		}
	}

	/**
	 * Accuracy is 10, and the elapsed-realtime stamp is set to now, so the fix is also current on
	 * that clock.
	 */
	private static Location position(String fournisseur, long heure, double latitude, double longitude) {
		Location position = new Location(fournisseur);
		position.setTime(heure);
		position.setLatitude(latitude);
		position.setLongitude(longitude);
		position.setAccuracy(10);
		position.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return position;
	}

	@Test
	public void lesMesuresDuGpsDuTempsEtDeLaTablette() {
		long maintenant = System.currentTimeMillis();
		// Maximum age here is 1000 ms, so a fix 500 ms old passes.
		assertTrue(EmbeddedScoopCommonUtils.isValidGpsPosition(position("gps", maintenant - 500, 48.1, -1.6), 1000, maintenant));
		// A fix exactly 1000 ms old fails, so the limit itself is excluded.
		assertFalse(EmbeddedScoopCommonUtils.isValidGpsPosition(position("gps", maintenant - 1000, 48.1, -1.6), 1000, maintenant));
		// A NaN latitude is rejected even though the fix is fresh, and so is a longitude of
		// exactly 0.0.
		assertFalse(EmbeddedScoopCommonUtils.isValidGpsPosition(position("gps", maintenant, Double.NaN, -1.6), 1000, maintenant));
		assertFalse(EmbeddedScoopCommonUtils.isValidGpsPosition(position("gps", maintenant, 48.1, 0.0), 1000, maintenant));

		assertEquals(Arrays.asList("2.5km", "1.4km", "400m", "90m"), Arrays.asList(EmbeddedScoopCommonUtils.distanceToString(2740),
				EmbeddedScoopCommonUtils.distanceToString(1370), EmbeddedScoopCommonUtils.distanceToString(420),
				EmbeddedScoopCommonUtils.distanceToString(87)));
		// ITS time 0 maps to 5000 ms before START_OF_2004. The next check requires the two
		// conversions to undo each other exactly to the millisecond.
		assertEquals(EmbeddedScoopCommonUtils.START_OF_2004 - 5000, EmbeddedScoopCommonUtils.timestampItsToUtc(0));
		assertEquals(maintenant, EmbeddedScoopCommonUtils.timestampItsToUtc(EmbeddedScoopCommonUtils.timestampUtcToIts(maintenant)));

		// Status 2 means plugged. Level 45 on a scale of 50 gives 45 / 50 = 90 percent.
		application.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", 2).putExtra("level", 45).putExtra("scale", 50));
		EmbeddedScoopCommonUtils.BatteryState batterie = EmbeddedScoopCommonUtils.getBatteryStatus(application);
		assertTrue(batterie.plugged);
		assertEquals(90, batterie.battPercent);
		// Registers 100 blocks with 37 free and 37 available for the system storage folder, so
		// usage is (100 - 37) / 100 = 63 percent.
		ShadowStatFs.registerStats(PrismUtils.getDossierStockageSystem(), 100, 37, 37);
		assertEquals(63, EmbeddedScoopCommonUtils.getTabletDiskUsagePercent());
	}

	@Test
	public void leWifiLAdresseMacEtLesPermissions() {
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setSSID("PRISM-12");
		shadowOf((WifiManager) application.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		assertEquals("PRISM-12", EmbeddedScoopCommonUtils.getWifiSsid(application));
		// Android reports "<unknown ssid>" when no SSID is known, and the helper turns it into
		// null.
		shadowOf(wifi).setSSID("<unknown ssid>");
		assertNull(EmbeddedScoopCommonUtils.getWifiSsid(application));
		// The MAC address comes from the "macaddress" preference, not from WifiInfo.
		PreferenceManager.getDefaultSharedPreferences(application).edit().putString("macaddress", "AA:BB:CC:00:11:22").commit();
		assertEquals("AA:BB:CC:00:11:22", EmbeddedScoopCommonUtils.getWifiMacAddr(application));

		// At first neither permission is granted. After granting fine location only storage
		// remains, so the list holds just what is still missing.
		assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE),
				EmbeddedScoopCommonUtils.getMissingPermission(application));
		shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), EmbeddedScoopCommonUtils.getMissingPermission(application));
	}

	@Test
	public void lePingDeLUticSurLeJournalChoisi() throws Exception {
		// The list is static and survives between tests, so it is cleared before each check.
		Journal.lignes.clear();
		LogFactory.setLogClass(Journal.class.getName());
		// Port 0 lets the server take a free port. The URL is cut before "/prism" to get the base,
		// and the helper adds "/scoop/ping" itself.
		ServeurCentral utic = new ServeurCentral(0, "000000");
		String url = utic.getUrl().substring(0, utic.getUrl().indexOf("/prism"));
		try {
			assertTrue(EmbeddedScoopCommonUtils.checkWebServiceConnection(url));
		} finally {
			// Stopping the server in finally shuts it even when the first assertion fails. The
			// second ping then hits a closed server and must return false.
			utic.arreter();
		}
		assertFalse(EmbeddedScoopCommonUtils.checkWebServiceConnection(url));
		assertEquals("Ping URL : " + url + "/scoop/ping", Journal.lignes.get(0));
		// Entry 0 is the first call's ping message. Entry 2 must be the failing call's error,
		// recorded with the ERREUR prefix.
		assertTrue(Journal.lignes.get(2).startsWith("ERREUR Error testing server connection"));

		// A class name that cannot be loaded makes LogFactory fall back to LogcatLogger.
		LogFactory.setLogClass("inconnu.Journal");
		assertTrue(LogFactory.getLog() instanceof LogcatLogger);
	}

	private int image(ImageView vue) {
		EmbeddedScoopCommonUtils.updateUticStatusImage(vue);
		// Idling the main looper runs any work the update posted there before the view is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the drawable's resource id while the view is visible, and View.GONE otherwise as
		// a marker for a hidden icon.
		return vue.getVisibility() == View.VISIBLE ? shadowOf(vue.getDrawable()).getCreatedFromResId() : View.GONE;
	}

	@Test
	public void lEtatDeLUticEnImage() {
		ImageView vue = new ImageView(application);
		// Without the "citsembedded" preference the icon stays hidden.
		assertEquals(View.GONE, image(vue));
		PreferenceManager.getDefaultSharedPreferences(application).edit().putBoolean("citsembedded", true).commit();
		Utic.deconnecter();
		assertEquals(R.drawable.utic_nok, image(vue));
		Utic.connecter(1);
		long maintenant = System.currentTimeMillis();
		// A connected state with a fresh fix from the ScoopUticGpsProvider shows the OK icon.
		PrismLocationManager.getInstance().setTestProviderLocation("ScoopUticGpsProvider", position("ScoopUticGpsProvider", maintenant, 48.1, -1.6));
		assertEquals(R.drawable.utic_ok, image(vue));
		// A newer fix from the tablet GPS, 1 ms later, switches the icon to the warning drawable.
		PrismLocationManager.getInstance().setTestProviderLocation("gpsTablette", position("gpsTablette", maintenant + 1, 48.1, -1.6));
		assertEquals(R.drawable.utic_warn, image(vue));
		// Connecting with 0 is treated like a disconnection and brings back the NOK icon.
		Utic.connecter(0);
		assertEquals(R.drawable.utic_nok, image(vue));
	}
}
