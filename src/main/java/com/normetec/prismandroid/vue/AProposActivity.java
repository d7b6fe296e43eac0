/*
 * Builds an about screen that shows the app version (plus the Scoop version when Scoop is active),
 * the background and vector map versions, and the package name. Tapping the version shows the
 * Android SDK level, and tapping the package shows which signing certificate the install carries.
 * Each text getter catches its own failures and returns an empty or partial string, so one failing
 * source never stops the screen from filling. onCreate wires the views and listeners, and the
 * private getters build each line of text.
 */
package com.normetec.prismandroid.vue;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normetec.prismandroid.scoop.ScoopUtils;
import com.normetec.prismandroid.service.preferences.ConfigurationControleurFactory;
import com.normetec.prismandroid.vue.util.AfficheMessage;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.neogls.prismandroid.R;


public class AProposActivity extends Activity {
	/**
	 * Reference values compared with the absolute hash of the first signing signature in
	 * getSignature; a match picks the label shown.
	 */
	int hashSecure = 1762488038;

	int hashClassique = 292306463;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aproposactivity);

		final TextView viewAppVersion = (TextView) findViewById(R.id.textViewAppVersion);
		viewAppVersion.setText(" " + getVersion());
		// The click handler only builds and shows text, so it can be tapped repeatedly without
		// side effects.
		viewAppVersion.setOnClickListener(v -> afficherVersionAndroid());

		if (PrismUtils.isEnrolled()) {
			findViewById(R.id.tabletEnrolled).setVisibility(View.VISIBLE);
		}
		((TextView) findViewById(R.id.textViewCartoFond)).setText(" " + getVersionCartoFond());
		final TextView viewCartoVec = (TextView) findViewById(R.id.textViewCartoVec);
		viewCartoVec.setText(" " + getVersionCartoVectorielle());
		// Red marks a SpatiaLite map error while the version text is still displayed.
		if (PrismUtils.estErreurCartoSpatiaLite()) {
			viewCartoVec.setTextColor(Color.RED);
		}
		final TextView viewAppPackage = (TextView) findViewById(R.id.textViewAppPackage);
		viewAppPackage.setText(" " + getPackage());
		viewAppPackage.setOnClickListener(v -> afficherSignature());
	}

	/**
	 * Starts from an empty string, so a failed package lookup still lets the Scoop suffix be
	 * added, giving " S2" rather than "3.1 S2".
	 */
	private String getVersion() {
		String version = "";
		try {
			final PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
			version = pInfo.versionName;
		} catch (final NameNotFoundException e) {
			// on ne fait rien
		}
		// Kept in a separate try so a Scoop failure keeps the versionName already read.
		try {
			if (ConfigurationControleurFactory.getInstance().isScoopActive()) {
				version = version + " " + ScoopUtils.getScoopVersion();
			}
		} catch (final Exception e) {
			// on ne fait rien en cas de problème
		}
		return version;
	}
	/**
	 * Version de la carto vectorielle.
	 */
	private String getVersionCartoVectorielle() {
		final StringBuffer buffer = new StringBuffer();
		try {
			if (PrismUtils.isCartoEnable()) {
				// The version is appended before estAncienneCarto is evaluated, so if that call
				// throws, the buffer keeps the bare version without a suffix.
				buffer.append(PrismUtils.getVersionCartoVectorielleMin()).append(PrismUtils
					.estAncienneCarto() ? " (SpatialLite)" : " (SqLite)");
			} else {
				buffer.append("(Carto d\u00e9sactiv\u00e9e)");
			}
		} catch (final Exception e) {
			// on ne fait rien en cas de problème
		}
		return buffer.toString();
	}

	private String getPackage() {
		String nomPackage = "";
		try {
			nomPackage= getApplicationContext().getPackageName();
		} catch (final Exception e) {
			// on ne fait rien en cas de problème
		}
		return nomPackage;
	}

	private void afficherSignature() {
		AfficheMessage.affiche(this, null, getSignature());
	}

	private void afficherVersionAndroid() {
		AfficheMessage.affiche(this, null, getVersionAndroid());
	}

	private String getVersionAndroid() {
		final StringBuilder builder = new StringBuilder("AndroidVersion : ");
		// The compile SDK figure is a fixed literal, not read from the build, while SDK_INT is the
		// running device's level.
		builder.append(Build.VERSION.SDK_INT).append(" - CompileSDK : ").append(37);
		return builder.toString();
	}

	private String getSignature() {
		String texteSignature = "";
		try {
			final Signature[] signatures = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			// Only the first signature is examined; an empty array throws inside the try and
			// yields an empty string.
			int hash = signatures[0].hashCode();
			String info = "";
			// The absolute value is used for matching, so a hash of -1762488038 matches just as
			// 1762488038 would.
			if (Math.abs(hash) == hashSecure) {
				info = "Signature s\u00e9curis\u00e9e 2023 (\u00e9lev\u00e9e) / SHA256withRSA / 2048 bits ";
			} else if (Math.abs(hash) == hashClassique) {
				info = "Signature originelle 2012 (faible) / SHA1withRSA / 1024 bits ";
			} else {
				info = "Autre signature (Debug/Non d\u00e9finie) ";
			}
			// The text shows the signed hash between pipes, for example "Autre signature
			// (Debug/Non définie) |-5|".
			texteSignature = info + "|" + hash + "|";
		} catch (final Exception e) {
			// on ne fait rien en cas de problème
		}
		return texteSignature;
	}
	/**
	 * Version de la carto de fond.
	 */
	private String getVersionCartoFond() {
		final StringBuffer buffer = new StringBuffer();
		try {
			if (PrismUtils.isCartoEnable()) {
			buffer.append(PrismUtils.getVersionCartoFondMin());
			} else {
				buffer.append("(Carto d\u00e9sactiv\u00e9e)");
			}
		} catch (final Exception e) {
			// on ne fait rien en cas de problème
		}
		return buffer.toString();
	}

}
