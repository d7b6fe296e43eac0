/*
 * Enrolls the tablet with the configured server. The dialog shows the keystore's tablet id, the
 * last stored name and an OTP field. Confirming stores the name and sends a GET carrying id,
 * public key, name and OTP from a single-thread executor; the response body is saved as the server
 * public key. Results are posted back to the main looper, which dismisses the shared progress
 * dialog, shows a toast, and then either refreshes PrismPreferencesActivity's enrollment titles or
 * shows an error dialog. tabletId and publicKey are filled by createDialog and read by
 * enrollTablet, so createDialog must come first.
 */
package com.normetec.prismandroid.vue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.normetec.prismandroid.PrismApplication;
import com.normetec.prismandroid.service.AndroidKeystoreManager;
import com.normetec.prismandroid.service.HttpClientBuilder;
import com.normetec.prismandroid.service.preferences.ConfigurationControleurFactory;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.neogls.prismandroid.R;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.bouncycastle.crypto.CryptoException;

public class TabletEnrollmentDialog
{
	private static final String LOGCAT_TAG = TabletEnrollmentDialog.class.getName();

	private AlertDialog progressDialog;

	private final static int TIME_OUT = 5000;

	private final AndroidKeystoreManager keystore = new AndroidKeystoreManager();

	/**
	 * Left null when the keystore throws. Encoding a null value then throws inside enrollTablet's
	 * try, which leads to the generic error dialog.
	 */
	private String tabletId, publicKey;

	public void createDialog(Activity context)
	{
		// Charger la vue personnalisée
		View dialogView = context.getLayoutInflater().inflate(R.layout.dialog_tablet_enrollment, null);

		EditText editTextTabletId = dialogView.findViewById(R.id.editTextTabletId);
		EditText editTextName = dialogView.findViewById(R.id.editTextName);
		EditText editTextOTP = dialogView.findViewById(R.id.editTextOTP);
		// Prefills the name with the one saved at the last confirmation.
		editTextName.setText(keystore.getLastTabletName());

		// Générer l'id de la tablette ainsi que la clé publique associée
		try
		{
			tabletId = keystore.getOwnId();
			editTextTabletId.setText(tabletId);
			publicKey = keystore.getOwnPublicKeyHex();
		}
		catch (CryptoException e)
		{
			Log.e(LOGCAT_TAG, "Unable to compute ID", e);
			// The exception message takes the place of the id, so the user sees why no id is
			// shown.
			editTextTabletId.setText(e.getMessage());
		}

		// Créer l'AlertDialog
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(R.string.enroll_tablet_action)
				.setView(dialogView)
				.setPositiveButton(R.string.enroll_tablet_action, (dialog, which) ->
				{
					String otp = editTextOTP.getText().toString();
					String name = editTextName.getText().toString();
					// The name is saved before the request, so it is kept even when enrollment
					// fails.
					keystore.storeTabletName(name);
					enrollTablet(context, name, otp);
				})
				.setNegativeButton(R.string.cancel, null);

		AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();
	}

	private void showErrorDialog(Activity context, Exception e)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// bouton central = OK
		if (e instanceof RemoteException)
		{
			builder.setMessage(R.string.enroll_tablet_error_denied);
		}
		else
		{
			builder.setMessage(R.string.enroll_tablet_error_other);
		}
		builder.setTitle(R.string.enroll_tablet_error_title);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setNeutralButton("ok", (DialogInterface dialog, int which) ->
				{
				});
		PrismUtils.afficherDialog(context, builder);
	}

	public void showProgressDialog(Activity context)
	{
		// Créer un LinearLayout pour contenir le ProgressBar et le TextView
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setPadding(30, 30, 30, 30);
		linearLayout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams layoutCentre = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutCentre.gravity = Gravity.CENTER;
		linearLayout.setLayoutParams(layoutCentre);

		// Créer un ProgressBar
		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		progressBar.setPadding(0, 0, 30, 0);
		progressBar.setLayoutParams(layoutCentre);

		// Créer un TextView avec le texte "en cours"
		LinearLayout.LayoutParams layoutText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutText.gravity = Gravity.CENTER;
		TextView progressTextView = new TextView(context);
		progressTextView.setText("en cours ");
		progressTextView.setLayoutParams(layoutText);

		// Ajouter le ProgressBar et le TextView au LinearLayout
		linearLayout.addView(progressBar);
		linearLayout.addView(progressTextView);

		// Créer un AlertDialog
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setCancelable(true);
		alertDialogBuilder.setView(linearLayout);
		// Kept in the field so the main-thread callbacks in enrollTablet can dismiss it; being
		// cancelable, the user may also close it first.
		progressDialog = alertDialogBuilder.create();
		progressDialog.show();

		// Redimensionner la boîte de dialogue pour l'adapter au contenu
		if (progressDialog.getWindow() != null)
		{
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			layoutParams.copyFrom(progressDialog.getWindow().getAttributes());
			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			progressDialog.getWindow().setAttributes(layoutParams);
		}
	}

	/**
	 * Lance en asynchrone un appel enrollTablet au PRISM
	 * 
	 * @param context
	 * @param name
	 * @param otp
	 */
	private void enrollTablet(Activity context, String name, String otp)
	{
		// A new executor per call, shut down in finally, so its single thread ends after this one
		// request. The handler brings UI work back to the main thread.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		Handler handler = new Handler(Looper.getMainLooper());
		showProgressDialog(context);
		executor.execute(() ->
		{
			try
			{
				OkHttpClient client = HttpClientBuilder.build(true);
				// Each parameter is URL-encoded as UTF-8; for example a name "Tab 1" is sent as
				// "Tab+1".
				String url = ConfigurationControleurFactory.getInstance().getServeurUrl() +
						"?type=enroll_tablet" +
						"&uuid=" + URLEncoder.encode(tabletId, StandardCharsets.UTF_8) +
						"&key=" + URLEncoder.encode(publicKey, StandardCharsets.UTF_8) +
						"&name=" + URLEncoder.encode(name, StandardCharsets.UTF_8) +
						"&otp=" + URLEncoder.encode(otp, StandardCharsets.UTF_8);
				// le code OTP n'est pas journalisé
				Log.i(LOGCAT_TAG, "Tablet enrollment url  : " + url.substring(0, url.lastIndexOf("&otp=")) + "&otp=***");

				Request request = new Request.Builder()
						.url(url)
						.get()
						.build();
				try (Response response = client.newCall(request).execute())
				{
					if (!response.isSuccessful())
					{
						// Any non-2xx status becomes a RemoteException, which the outer catch
						// turns into the "denied" error dialog.
						throw new RemoteException("Server rejected registration with error code " + response.code());
					}
					// The whole body, decoded with the platform default charset, is stored
					// unchanged as the server key. The try-with-resources closes the response.
					String serverKey = new String(response.body().bytes());
					Log.i(LOGCAT_TAG, "Received server public key : " + serverKey);
					keystore.storeServerPublicKey(serverKey);
					// Succès
					handler.post(() ->
					{
						if (progressDialog != null)
						{
							progressDialog.dismiss();
						}
						progressDialog = null;
						Toast.makeText(PrismApplication.getContext(), context.getString(R.string.enrollmentSuccess), Toast.LENGTH_LONG).show();
						// Titles are only refreshed when the dialog was opened from the
						// preferences screen.
						if (context instanceof PrismPreferencesActivity)
						{
							((PrismPreferencesActivity) context).majLibelleEnrolment();
						}
					});
				}
			}
			catch (Exception e)
			{
				Log.e(LOGCAT_TAG, "Exception in enrollTablet", e);
				handler.post(() ->
				{
					Toast.makeText(PrismApplication.getContext(), context.getString(R.string.enrollmentFail), Toast.LENGTH_LONG).show();
					if (progressDialog != null)
					{
						progressDialog.dismiss();
					}
					progressDialog = null;
					showErrorDialog(context, e);
				});
			}
			finally
			{
				// Runs on success and failure alike, letting the executor's thread exit once this
				// task returns.
				executor.shutdown();
			}
		});
	}
}
