package com.normetec.prismandroid.vue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.service.identification.ServiceIdentification;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.neogls.prismandroid.R;

/**
 * The identification: the user signs in to the central server, which gives his settings; the
 * activity then ends with RESULT_OK, or RESULT_CANCELED once cancelled.
 */
public class IdentificationActivity extends Activity {

	private EditText login;

	private EditText motDePasse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identification);
		login = findViewById(R.id.login);
		motDePasse = findViewById(R.id.motDePasse);
		findViewById(R.id.connexion).setOnClickListener(v -> identifier());
	}

	private void identifier() {
		String utilisateur = login.getText().toString().trim();
		if (utilisateur.isEmpty()) {
			PrismUtils.afficherDialog(this, new AlertDialog.Builder(this).setMessage(R.string.identifiantobligatoire)
					.setPositiveButton(R.string.reessayer, new IdentificationNoOpListener(this))
					.setNegativeButton(R.string.cancel, new IdentificationAnnulerListener(this)));
			return;
		}
		try {
			IdentificationControleurFactory.getInstance().identifier(utilisateur,
					ServiceIdentification.identifier(this, utilisateur, motDePasse.getText().toString()));
			setResult(RESULT_OK);
			finish();
		} catch (Exception e) {
			Log.e("Identification", "identification impossible", e);
			PrismUtils.afficherDialog(this, new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(R.string.erreuridentification).setPositiveButton(R.string.cancel, new IdentificationCancelListener(this)));
		}
	}

	/**
	 * Asks whether to give up the identification.
	 */
	@Override
	public void onBackPressed() {
		PrismUtils.afficherDialog(this, new AlertDialog.Builder(this).setMessage(R.string.annuleridentification)
				.setPositiveButton(R.string.yes, new IdentificationAnnulerDialogListener(this))
				.setNegativeButton(R.string.no, new IdentificationNoOpListener(this)));
	}

	/**
	 * Forgets the user and goes back.
	 */
	public void annuler() {
		IdentificationControleurFactory.getInstance().effacerUtilisateur();
		setResult(RESULT_CANCELED);
		finish();
	}
}
