/*
 * Settings screen built from the preferences XML. At creation it records the server URL,
 * delegation, centre and road zone. When it is destroyed it compares them with the current
 * configuration and runs either a full or an event-only reinitialisation, then restarts the
 * application on a background thread. The save, init and restore entries each end with finish(),
 * which leads into that destroy-time check. The enrollment entries open TabletEnrollmentDialog,
 * and majLibelleEnrolment keeps their titles in line with whether a server public key is stored.
 */
package com.normetec.prismandroid.vue;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

import com.normetec.prismandroid.PrismApplication;
import com.normetec.prismandroid.service.AndroidKeystoreManager;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.service.preferences.ConfigurationControleurFactory;
import com.normetec.prismandroid.service.saleuse.SaleuseService;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.neogls.prismandroid.R;

import gls.outils.GLS;

public class PrismPreferencesActivity extends PreferenceActivity
{

	private static final String LOGCAT_TAG = "PrismPrefAct";

	/**
	 * When true, the activity hides itself and closes at the end of onCreate. It is reset there,
	 * so only one launch acts on it.
	 */
	public static boolean FERMETURE_AUTO_PREMIER_DEMARRAGE = false;

	private SaleuseService.SaleuseBinder binder;

	/**
	 * Once bound, stops the saleuse service through its binder. The binder reference is dropped
	 * again on disconnection.
	 */
	private final ServiceConnection conn = new ServiceConnection()
	{
		@Override
		public void onServiceDisconnected(final ComponentName name)
		{
			Log.d(LOGCAT_TAG, "Le service de saleuse est maintenant déconnecté");
			binder = null;
		}

		@Override
		public void onServiceConnected(final ComponentName name, final IBinder service)
		{
			Log.d(LOGCAT_TAG, "Le service de saleuse est connecté !");
			binder = (SaleuseService.SaleuseBinder) service;
			binder.stop();
		}
	};

	private String serveur;

	private String delegation;

	private String centre;

	private String zoneRoutiere;

	private boolean firstFireDone = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		// Only the window is hidden; the rest of onCreate still runs, so the snapshot below is
		// taken before the automatic close.
		if (FERMETURE_AUTO_PREMIER_DEMARRAGE)
			setVisible(false);

		Preference save = findPreference(getString(R.string.save));

		save.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{

			@Override
			public boolean onPreferenceClick(Preference preference)
			{

				fermer();
				return true;
			}
		});

		Preference init = findPreference(getString(R.string.init));

		init.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{

			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				try
				{
					IdentificationControleurFactory.getInstance().initialiserEvenement();
				}
				catch (Exception e)
				{
					Log.e(LOGCAT_TAG, "impossible initialiser pref prism evt", e);
				}
				fermer();
				return true;
			}
		});

		Preference restore = findPreference(getString(R.string.restore));

		restore.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{

			@Override
			public boolean onPreferenceClick(Preference preference)
			{

				try
				{
					// Wipes every default shared preference with a synchronous commit before the
					// full reinitialisation runs on the emptied settings.
					PreferenceManager.getDefaultSharedPreferences(PrismPreferencesActivity.this).edit().clear().commit();
					IdentificationControleurFactory.getInstance().initialiser();
				}
				catch (Exception e)
				{
					Log.e(LOGCAT_TAG, "impossible initialiser pref prism", e);
				}
				fermer();
				return true;
			}
		});

		// gestion de l'ouverture de la boite de dialogue d'enrolement de la tablette
		findPreference("enroll_tablet").setOnPreferenceClickListener((preference) ->
		{
			new TabletEnrollmentDialog().createDialog(PrismPreferencesActivity.this);
			return true;
		});

		// gestion de l'oubli des clés
		findPreference("enroll_tablet_forget").setOnPreferenceClickListener((preference) ->
		{
			// oublie les infos d'enrollement
			new AndroidKeystoreManager().forgetAll();
			// Refreshes the titles right after the keys are forgotten, so the forget entry becomes
			// disabled while the screen is still open.
			majLibelleEnrolment();
			return true;
		});
		majLibelleEnrolment();
		// Snapshot values that reinitialiserPrism and reinitialiserEvenement compare, through
		// equals, against the configuration when the activity is destroyed.
		serveur = ConfigurationControleurFactory.getInstance().getServeurUrl();
		delegation = ConfigurationControleurFactory.getInstance().getDelegation();
		centre = ConfigurationControleurFactory.getInstance().getCentre();
		zoneRoutiere = ConfigurationControleurFactory.getInstance().getZoneRoutiere();

		final CheckBoxPreference citsembedded = (CheckBoxPreference) findPreference("citsembedded");

		final Preference serveurscoop = findPreference("serveurscoop");

		final CheckBoxPreference scoop = (CheckBoxPreference) findPreference("scoop");
		firstFireDone = false;
		// Checking citsembedded enables serveurscoop and disables and unchecks scoop. Unchecking
		// it re-enables scoop but leaves it unchecked. Returning true lets the new value be saved.
		citsembedded.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				final boolean citsSelected = (Boolean) newValue;
				serveurscoop.setEnabled(citsSelected);
				scoop.setEnabled(!citsSelected);
				if (citsSelected)
				{
					scoop.setChecked(false);
				}
				return true;
			}

		});

		// The change listener only fires on user changes, so the scoop part of the rule is applied
		// here from the stored state; serveurscoop keeps its XML state until the first change.
		scoop.setEnabled(!citsembedded.isChecked());
		if (citsembedded.isChecked())
		{
			scoop.setChecked(false);
		}

		if (FERMETURE_AUTO_PREMIER_DEMARRAGE)
		{
			// Cleared before closing so that a later opening of the settings stays visible.
			FERMETURE_AUTO_PREMIER_DEMARRAGE = false;
			fermer();
		}
	}

	protected boolean estServeurVide()
	{
		// Reports true when the "serveur" preference is absent or stored as an empty string.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PrismUtils.getPrismContext());

		String serveur = sp.getString("serveur", "");

		if (serveur == null || serveur.equals(""))
		{
			return true;
		}
		return false;
	}

	// met à jour l'affichage de l'action d'enrolement
	public void majLibelleEnrolment()
	{
		Preference pref = findPreference("enroll_tablet");
		Preference prefForget = findPreference("enroll_tablet_forget");
		final AndroidKeystoreManager manager = new AndroidKeystoreManager();
		try
		{
			// A stored server public key means the tablet is enrolled: show the re-enroll title
			// and enable forgetting. If reading the key throws, the titles stay as they were.
			if (manager.getServerPublicKey() != null)
			{
				pref.setTitle(R.string.reenroll_tablet_action);
				prefForget.setTitle(R.string.enroll_tablet_forget);
				prefForget.setEnabled(true);
			}
			else
			{
				pref.setTitle(R.string.enroll_tablet_action);
				prefForget.setEnabled(false);

			}
		}
		catch (Exception e)
		{
			Log.e(LOGCAT_TAG, "ERR-GET-PUBLIC-SERVER-KEY", e);
		}
	}

	private boolean reinitialiserPrism()
	{
		// A change of server URL or road zone calls for a full reinitialisation.
		return !serveur.equals(ConfigurationControleurFactory.getInstance().getServeurUrl())
				|| !zoneRoutiere.equals(ConfigurationControleurFactory.getInstance().getZoneRoutiere());
	}

	private boolean reinitialiserEvenement()
	{
		// A change of delegation or centre only calls for an event reinitialisation.
		return !delegation.equals(ConfigurationControleurFactory.getInstance().getDelegation())
				|| !centre.equals(ConfigurationControleurFactory.getInstance().getCentre());
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// verification runs synchronously on the main thread, so any reinitialisation is complete
		// before relancer starts its restart thread.
		verification();
		relancer();
	}

	private void verificationServeur()
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PrismUtils.getPrismContext());

		String serveur = sp.getString("serveur", "");

		if (!GLS.estVide(serveur))
		{
			if (!serveur.startsWith("http://"))
			{
				serveur = "http://".concat(serveur).concat(".prism-savh.com/prism/servlet/Prism");

				PreferenceManager.getDefaultSharedPreferences(PrismUtils.getPrismContext()).edit().putString("serveur", serveur).commit();
			}
		}
	}

	private void verification()
	{
		// A full reinitialisation takes precedence; the event one only runs when server and zone
		// are unchanged. Failures are logged, not thrown, so destruction completes.
		if (reinitialiserPrism())
		{
			try
			{
				IdentificationControleurFactory.getInstance().initialiser();
			}
			catch (Exception e)
			{
				Log.e(LOGCAT_TAG, "impossible initialiser pref prism", e);
			}
		}
		else if (reinitialiserEvenement())
		{
			try
			{
				IdentificationControleurFactory.getInstance().initialiserEvenement();
			}
			catch (Exception e)
			{
				Log.e(LOGCAT_TAG, "impossible initialiser pref prism evt", e);
			}
		}
	}

	public void fermer()
	{
		finish();
	}

	private void relancer()
	{
		// Runs the restart off the main thread, and only while the main activity instance exists.
		// Otherwise it just logs.
		new Thread(new Runnable(){

			@Override
			public void run()
			{
				if (PrismAndroidActivity.getInstance() != null)
				{
					try
					{
						PrismApplication.relancer();
					}
					catch (Exception e)
					{
						Log.e(LOGCAT_TAG, "Erreur restart prism", e);
					}

				}
				else
					Log.e(LOGCAT_TAG, "ACT NULL QUIT PREF");
			}
		}).start();
	}
}
