/*
 * Stateless static helpers for the embedded Scoop integration. They cover its storage directories
 * under the Prism system storage path, GPS fix validation, device and network identity (user
 * agent, Wi-Fi gateway host, SSID, MAC address), a permission check, a server ping, battery and
 * disk readings, readable distance strings, the status icon update, and conversion between ITS and
 * UTC timestamps. The methods do not call one another apart from the directory getters, the
 * emulator check and the validation overloads. The only shared values are the constants.
 */
package com.normetec.prismandroid.service.embeddedscoop;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.normetec.prismandroid.service.PrismLocationManager;
import com.normetec.prismandroid.service.embeddedscoop.beans.Ua;
import com.normetec.prismandroid.service.preferences.ConfigurationControleurFactory;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.neogls.prismandroid.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmbeddedScoopCommonUtils {
   public static final String FILENAME_CURRENT_CONFIG_JSON = "config.json";
   public static final String FILENAME_APPLIST_CONFIG_JSON = "applist.json";
   public static final String FILENAME_UPDATE_CONFIG_JSON = "update.json";
   /**
    * Epoch-millisecond offset added or removed by timestampItsToUtc and timestampUtcToIts.
    */
   public static final long START_OF_2004 = 1072915200000L;
   /**
    * In whole seconds; the conversions multiply it by 1000.
    */
   public static final int LEAP_SECONDS_SINCE_2004 = 5;
   /**
    * Request code handed to requestPermissions; the activity's permission-result callback receives
    * the same value.
    */
   private static final int PERMISSION_REQUEST = 4897;

   public static File getFileParentDirectory() {
      File dir = new File(PrismUtils.getCheminStockageSystem(), "scoop_in_prism");
      // mkdirs returns false both when the directory exists and when it cannot be created; the
      // result is ignored, so the File is returned either way.
      dir.mkdirs();
      return dir;
   }

   public static File getFileUpdateDirectory() {
      File dir = new File(getFileParentDirectory(), "update");
      dir.mkdirs();
      return dir;
   }

   public static boolean isValidGpsPosition(Location location, int ageMaxMillis) {
      // Ages the fix against the current wall-clock time, so location.getTime() must be epoch
      // milliseconds.
      return isValidGpsPosition(location, ageMaxMillis, System.currentTimeMillis());
   }

   /**
    * A fix is rejected if it is as old as or older than ageMaxMillis, if either coordinate is NaN,
    * or if either coordinate is exactly 0.0.
    */
   public static boolean isValidGpsPosition(Location location, int ageMaxMillis, long currentTimeMilliSeconds) {
      // Example: now 10000, fix time 8500, ageMaxMillis 2000 gives an age of 1500 < 2000, so the
      // fix is valid if its coordinates are set; a null location throws NullPointerException.
      return currentTimeMilliSeconds - location.getTime() < ageMaxMillis && !Double.isNaN(location.getLongitude()) && !Double.isNaN(location.getLatitude()) && location.getLongitude() != 0.0 && location.getLatitude() != 0.0;
   }

   public static String getHttpUserAgent(Context context) {
      try {
         PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
         return "PRSIM_WITH_SCOOP v" + packageInfo.versionName;
      } catch (Exception e) {
         // A lookup failure for the app's own package becomes an unchecked exception.
         throw new RuntimeException("Error getting user agent", e);
      }
   }

   public static int getTabletDiskUsagePercent() {
      File parentDir = PrismUtils.getDossierStockageSystem();
      StatFs stat = new StatFs(parentDir.getPath());
      // Example: total 32 GB and 8 GB available gives (24 * 100 / 32) = 75; a total of 0 gives
      // NaN, which Math.round turns into 0.
      return (int)Math.round((stat.getTotalBytes() - stat.getAvailableBytes()) * 100.0D / stat.getTotalBytes());
   }

   public static List<String> getMissingPermission(Context context) {
      List<String> permissionList = new ArrayList<>();
      // Only these two permissions are checked; the list is empty when both are granted.
      if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
         permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
      }

      if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
         permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      }

      return permissionList;
   }

   public static void checkPermission(Activity activity, Runnable onSufficientPermission, Runnable onInsufficientPermission) {
      List<String> missingPermission = getMissingPermission(activity);
      if (missingPermission.isEmpty()) {
         onSufficientPermission.run();
      } else if (onInsufficientPermission == null) {
         ActivityCompat.requestPermissions(activity, missingPermission.toArray(new String[0]), PERMISSION_REQUEST);
      } else {
         onInsufficientPermission.run();
      }

   }

   public static boolean isMyServiceRunning(Context ctx, String serviceClassName) {
      ActivityManager manager = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
      // Since Android 8, getRunningServices lists only the calling app's own services.
      for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
         // Compares against the fully qualified class name of each running service.
         if (serviceClassName.equals(service.service.getClassName())) {
            return true;
         }
      }

      return false;
   }

   public static boolean checkWebServiceConnection(String uticUrl) {
      try {
         // Sleeps and makes a blocking HTTP call, so this must not run on the main thread, where
         // Android rejects network access.
         Thread.sleep(250L);
         String urlString = uticUrl + "/scoop/ping";
         LogFactory.getLog().log("Ping URL : " + urlString);
         URL url = new URL(urlString);
         HttpURLConnection urlc = (HttpURLConnection)url.openConnection();
         urlc.setConnectTimeout(5000);
         urlc.setReadTimeout(5000);
         urlc.connect();
         // Only an exact 200 counts as reachable; another status, a 5 s connect or read timeout, a
         // bad URL or an interrupt all give false.
         boolean networkOK = urlc.getResponseCode() == HttpURLConnection.HTTP_OK;
         urlc.disconnect();
         return networkOK;
      } catch (Exception e) {
         LogFactory.getLog().error("Error testing server connection : " + e.getMessage(), e);
         return false;
      }
   }

   /**
    * True when the id is the parent's own or belongs to a direct child; grandchildren are not
    * searched.
    */
   private static boolean isCircuitValidUAs(long idUaImodPemi, Ua uaParent) {
      if (idUaImodPemi == uaParent.getId()) {
         return true;
      } else if (!uaParent.getEnfants().isEmpty()) {
         for (Ua uaFils : uaParent.getEnfants()) {
            if (uaFils.getId() == idUaImodPemi) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   /**
    * Thresholds are strict: exactly 2000 takes the second branch, giving round(10) / 5 = 2.0km.
    */
   public static String distanceToString(double distance) {
      if (distance > 2000.0D) {
         // Half-kilometre steps: 2600 gives round(5.2) / 2 = 2.5km.
         return Math.round(distance / 500.0D) / 2.0D + "km";
      } else if (distance > 1000.0D) {
         // Steps of 0.2 km: 1300 gives round(6.5) = 7, and 7 / 5 = 1.4km.
         return Math.round(distance / 200.0D) / 5.0D + "km";
      } else if (distance > 150.0D) {
         // Steps of 100 m: 420 gives round(4.2) * 100 = 400m.
         return Math.round(distance / 100.0D) * 100L + "m";
      } else {
         // Steps of 10 m: 147 gives round(14.7) * 10 = 150m.
         return Math.round(distance / 10.0D) * 10L + "m";
      }
   }

   public static String getUticHostname(Context context) {
      // On a device, the DHCP gateway of the current Wi-Fi network is used as the host, formatted
      // as a dotted IPv4 string.
      return isEmulator() ? "10.0.2.2" : Formatter.formatIpAddress(((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getDhcpInfo().gateway);
   }

   public static String getWifiSsid(Context context) {
      if (isEmulator()) {
         return "Android Emulator";
      } else {
         String ssid = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
         // Android wraps a readable SSID in double quotes; they are stripped here.
         if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
         }

         // An empty value or one wrapped in angle brackets, as Android reports when no SSID is
         // known, gives null.
         return !ssid.isEmpty() && (!ssid.startsWith("<") || !ssid.endsWith(">")) ? ssid : null;
      }
   }

   public static boolean isEmulator() {
      // && binds tighter than ||, so the BRAND and DEVICE tests count only when both start with
      // "generic".
      return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion") || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") || "google_sdk".equals(Build.PRODUCT);
   }

   public static String getWifiMacAddr(Context context) {
      if (isEmulator()) {
         return "EM:UL:AT:OR:AN:DR";
      } else {
         try {
            // From Android 13 on, only the stored preference is used, and it is an empty string if
            // unset; older versions use the preference if it is non-empty and otherwise read the
            // wlan0 interface.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
               return PreferenceManager.getDefaultSharedPreferences(context).getString("macaddress", "");
            } else if (PreferenceManager.getDefaultSharedPreferences(context).getString("macaddress", "").length() > 0) {
               return PreferenceManager.getDefaultSharedPreferences(context).getString("macaddress", "");
            } else {
               List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
               for (NetworkInterface intf : all) {
                  // Only the interface named wlan0 is read; the other interfaces are skipped.
                  if (!intf.getName().equalsIgnoreCase("wlan0")) {
                     continue;
                  }

                  byte[] mac = intf.getHardwareAddress();
                  if (mac == null) {
                     return "";
                  }

                  StringBuilder buf = new StringBuilder();
                  for (byte b : mac) {
                     // %02X prints a Byte as unsigned, so the bytes {0x0A, -1} become "0A:FF:";
                     // the trailing colon is removed below.
                     buf.append(String.format("%02X:", b));
                  }

                  if (buf.length() > 0) {
                     buf.deleteCharAt(buf.length() - 1);
                  }

                  return buf.toString();
               }

               // Returned when no wlan0 interface exists or when any step throws.
               return "F2:00:00:00:00:00";
            }
         } catch (Exception e) {
            return "F2:00:00:00:00:00";
         }
      }
   }

   /**
    * The choice of icon is made on the caller's thread, and only the view changes are posted to
    * the main looper, so any thread may call this.
    */
   public static void updateUticStatusImage(final ImageView imageView) {
      if (imageView != null) {
         try {
            if (ConfigurationControleurFactory.getInstance().isEmbeddedScoopActive()) {
               imageView.setVisibility(View.VISIBLE);
               Location lastPos = PrismLocationManager.getInstance().getLastPosition();
               boolean gpsMasked = lastPos == null || !lastPos.getProvider().equals("ScoopUticGpsProvider");
               // Assigned exactly once on each path, so it is effectively final and the Runnable
               // below can capture it.
               int imageRes;
               // OK needs the bus connected and an ITS-G5 status of 1; if the last fix did not
               // come from ScoopUticGpsProvider, WARN is shown instead; any other state shows NOK.
               if (EmbeddedScoopService.getInstance().isBusConnected() && EmbeddedScoopService.getInstance().getUticStatus().getItsg5() == 1) {
                  imageRes = gpsMasked ? R.drawable.utic_warn : R.drawable.utic_ok;
               } else {
                  imageRes = R.drawable.utic_nok;
               }

               Handler mainloop = new Handler(Looper.getMainLooper());
               mainloop.post(new Runnable() {
				   @Override
				   public void run() {
					   imageView.setVisibility(View.VISIBLE);
					   imageView.setImageResource(imageRes);
				   }
               });
            } else {
               Handler mainloop = new Handler(Looper.getMainLooper());
               mainloop.post(new Runnable() {
				   @Override
				   public void run() {
					   imageView.setVisibility(View.GONE);
				   }
              });
            }
         } catch (Throwable e) {
            Log.e("ESCOOPCOUTILS", "Erreur update utic status image", e);
         }
      }
   }

   public static BatteryState getBatteryStatus(Context context) {
      // With a null receiver, registerReceiver registers nothing and returns the last sticky
      // battery broadcast.
      Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
      BatteryState batteryState = new BatteryState();
      int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
      // Charging and full both count as plugged.
      batteryState.plugged = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
      // Level scaled to a percentage: level 9 on scale 10 gives round(90.0) = 90.
      batteryState.battPercent = Math.round(batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100.0F / batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1));
      return batteryState;
   }

   // ITS time counts from the start of 2004 and lags UTC by the leap seconds added since then
   public static long timestampItsToUtc(long itsTimestamp) {
      // Example: an ITS time of 0 maps to START_OF_2004 - 5000 ms.
      return itsTimestamp + START_OF_2004 - LEAP_SECONDS_SINCE_2004 * 1000L;
   }

   public static long timestampUtcToIts(long utcTimestamp) {
      // Exact inverse of timestampItsToUtc, so converting a value one way and back returns it
      // unchanged.
      return utcTimestamp - START_OF_2004 + LEAP_SECONDS_SINCE_2004 * 1000L;
   }

   /**
    * Plain mutable holder that getBatteryStatus fills in.
    */
   public static class BatteryState {
      public boolean plugged;
      public int battPercent;
   }
}
