/*
 * Tests the event form for the accident nature with Robolectric. It covers each field component,
 * saving and its checks, the actions the parameters attach to changes, the camera, gallery and
 * signature, documents fetched from a local central server, a browsable drive folder, and the
 * read-only display of a finished event. Each test identifies with the shared singleton, then
 * opens the form through ouvrir, which always adds the nature. The helpers reach a field's
 * component, view and value by field name through the form's list adapter. Dialogs are driven
 * through Robolectric's latest-dialog shadow, and the main looper is run after actions whose
 * effects are posted.
 */
package com.normetec.prismandroid.vue.evenements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.FileProvider;

import com.neogls.prismandroid.R;
import com.normetec.prismandroid.Attente;
import com.normetec.prismandroid.model.Document;
import com.normetec.prismandroid.model.PrismAction;
import com.normetec.prismandroid.model.PrismActionOnChange;
import com.normetec.prismandroid.model.evenements.ValeurNature;
import com.normetec.prismandroid.model.evenements.champs.ChampDocuments;
import com.normetec.prismandroid.model.evenements.champs.ChampEntier;
import com.normetec.prismandroid.model.evenements.champs.ChampOneDrive;
import com.normetec.prismandroid.service.onedrive.OneDriveUtils;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.normetec.prismcentral.beans.onedrive.PrismOneDriveFile;
import com.normetec.prismandroid.model.evenements.champs.ChampImages;
import com.normetec.prismandroid.vue.evenements.manager.ComposantImagesManager;
import com.normetec.prismandroid.vue.evenements.manager.ComposantMultiCheckBoxManager;
import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.model.evenements.champs.Champ;
import com.normetec.prismandroid.model.evenements.champs.ChampAbstrait;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.service.identification.ServiceIdentification;
import com.normetec.prismandroid.vue.util.FlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import serveur.ServeurCentral;

/**
 * The event form on the settings file's nature "accident", each field shown (a tall screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class CreerEvenementActivityTest {

	private final IdentificationControleurFactory identification = IdentificationControleurFactory.getInstance();

	/**
	 * Kept so that a test can recreate the activity, as it does when the screen turns.
	 */
	private ActivityController<CreerEvenementActivity> controleur;

	/**
	 * The activity from the last ouvrir; opening the form again replaces it.
	 */
	private CreerEvenementActivity activite;

	@Before
	public void identifier() throws Exception {
		identification.initialiser();
		identification.identifier("agent7", ServiceIdentification.identifier(RuntimeEnvironment.getApplication(), "agent7", ""));
		// FileProvider keeps the folders of the first test's application
		Field dossiers = FileProvider.class.getDeclaredField("sCache");
		// The cache is a private static field, so reflection is needed to reach it; clearing it
		// makes FileProvider read the folders again.
		dossiers.setAccessible(true);
		((Map<?, ?>) dossiers.get(null)).clear();
	}

	/**
	 * Adds the accident nature to whatever extras the caller set, and keeps the controller for
	 * recreate().
	 */
	private void ouvrir(Intent intent) {
		controleur = Robolectric.buildActivity(CreerEvenementActivity.class, intent.putExtra("nature", "accident")).setup();
		activite = controleur.get();
	}

	/**
	 * The form is a ListView of fields whose adapter maps each field name to its component.
	 */
	private ChampEvenementListAdapter formulaire() {
		return (ChampEvenementListAdapter) ((ListView) activite.findViewById(R.id.champs)).getAdapter();
	}

	/**
	 * Unchecked cast: the caller's type must match the view that the id names inside that field's
	 * view, or the failure comes where the result is used.
	 */
	@SuppressWarnings("unchecked")
	private <T extends View> T vue(String champ, int id) {
		return (T) formulaire().getComposant(champ).getView().findViewById(id);
	}

	/**
	 * Reads the value held by the field model rather than the widget, so the checks see what a
	 * save would store.
	 */
	private Object valeur(String champ) {
		return ((ChampAbstrait) formulaire().getComposant(champ).getChamp()).getValeurChamp().getValeur();
	}

	/**
	 * Selection changes are delivered through the looper, so idling applies the change and any
	 * actions it triggers.
	 */
	private void choisir(String champ, int position) {
		this.<Spinner>vue(champ, R.id.valeurDropListe).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Confirms the latest dialog and runs the posted work; it fails if no dialog has been shown.
	 */
	private static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Saving runs the field checks; on success the form finishes with RESULT_OK.
	 */
	private void enregistrer() {
		activite.findViewById(R.id.enregistrer).performClick();
	}

	@Test
	public void chaqueComposantPrendSaSaisieEtLEnregistrementRefuseLesChampsMalSaisis() throws Exception {
		// With a count as low as 2, the "sens" list opens a search dialog instead of its
		// drop-down.
		identification.getParametres().getAsJsonObject("configuration").addProperty("mce.combobox.nbItemActiveSearchCombo", 2);
		ouvrir(new Intent());
		// a new event holds what its fields show
		NumberPicker vehicules = vue("vehicules", R.id.valeurEntier);
		// Compares the picker's displayed text at its index, not the index itself, with the
		// field's value.
		assertEquals(vehicules.getDisplayedValues()[vehicules.getValue()], valeur("vehicules"));
		assertEquals(this.<Spinner>vue("gravite", R.id.valeurDropListe).getSelectedItem(), valeur("gravite"));
		assertEquals(this.<Spinner>vue("sens", R.id.valeurDropListe).getSelectedItem(), valeur("sens"));
		// The comment is required, so the first save fails with its label in the toast and the
		// form stays open.
		enregistrer();
		assertEquals(activite.getString(R.string.erreurchampobligatoire, "Commentaire"), ShadowToast.getTextOfLatestToast());
		this.<EditText>vue("commentaire", R.id.valeurTexte).setText("Chaussée glissante");
		((ChampEntier) formulaire().getComposant("vehicules").getChamp()).setValeur(21);
		// 21 was set on the model, bypassing the picker, so the range check from 1 to 20 is
		// reported on this save.
		enregistrer();
		assertEquals(activite.getString(R.string.erreurchampentier, "Véhicules impliqués", 1, 20), ShadowToast.getTextOfLatestToast());

		// the integer, typed in its picker
		EditText saisie = vehicules.findViewById(Resources.getSystem().getIdentifier("numberpicker_input", "id", "android"));
		// Focus, then text, then losing focus is the order in which a NumberPicker takes typed
		// text, which moves its index away from 0.
		saisie.requestFocus();
		saisie.setText("3");
		saisie.clearFocus();
		assertNotEquals(0, vehicules.getValue());
		assertEquals(vehicules.getDisplayedValues()[vehicules.getValue()], valeur("vehicules"));
		CheckBox blesses = vue("blesses", R.id.checkboxEntier);
		// The check box leaves the value empty until it is clicked, which sets it to "0".
		assertEquals("", valeur("blesses"));
		blesses.performClick();
		assertEquals("0", valeur("blesses"));

		// the drop list's "other" choice, then a search in a list longer than the configured count
		choisir("gravite", 2);
		// Position 2 is the "other" entry, whose text field supplies the saved value.
		this.<EditText>vue("gravite", R.id.valeurTexteASaisir).setText("Chute de pierres");
		vue("sens", R.id.valeurDropListe).performClick();
		// The search dialog holds a text box and then a result list; the filter text leaves
		// exactly one match.
		ViewGroup recherche = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		((EditText) recherche.getChildAt(0)).setText("DEUX");
		ListView trouvees = (ListView) recherche.getChildAt(1);
		assertEquals(1, trouvees.getAdapter().getCount());
		shadowOf(trouvees).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();

		// the date, checked then picked (after the list whose change fills it)
		assertTrue(this.<CheckBox>vue("fin", R.id.cb).isChecked());
		// The date button opens a dialog with a date picker followed by a time picker.
		vue("fin", R.id.choixDate).performClick();
		ViewGroup choix = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		((DatePicker) choix.getChildAt(0)).updateDate(2025, 0, 15);
		((TimePicker) choix.getChildAt(1)).setHour(9);
		((TimePicker) choix.getChildAt(1)).setMinute(30);
		ok();
		// The display reads day/month/year then hours:minutes, while the saved value checked at
		// the end is year-month-day.
		assertEquals("15/01/2025 09:30", this.<TextView>vue("fin", R.id.choixDate).getText().toString());

		// the image choice's "other" choice
		vue("vehicule", R.id.button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The image choice is a dialog fragment tagged CHOIX_IMAGE; item 2 is the choice that
		// reveals the text field.
		AdapterView<?> images = ((DialogFragment) activite.getFragmentManager().findFragmentByTag("CHOIX_IMAGE")).getDialog().findViewById(R.id.grid);
		images.performItemClick(null, 2, 2);
		this.<EditText>vue("vehicule", R.id.valeurImageASaisir).setText("Moto");

		// the multi check box, a value and the "other" text
		FlowLayout moyens = vue("moyens", R.id.valeurMultiCheckBox);
		// Child 1 is a value and child 4 is the "other" box, so the saved value joins them with
		// ";", as in "Pompiers;SAMU".
		moyens.getChildAt(1).performClick();
		moyens.getChildAt(4).performClick();
		this.<EditText>vue("moyens", R.id.autreValeur).setText("SAMU");

		enregistrer();
		assertTrue(activite.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activite).getResultCode());
		Evenement evenement = identification.getEvenements().get(0);
		// The first ten field values in form order; the second is null because that field was
		// never filled.
		assertEquals(Arrays.asList("Chaussée glissante", null, valeur("vehicules"), "0", valeur("debut"), "2025-01-15 09:30",
				"Chute de pierres", "Les deux sens", "Moto", "Pompiers;SAMU"), valeurs(evenement).subList(0, 10));
	}

	@Test
	public void lesActionsDesParametresSuiventLesChangements() {
		ouvrir(new Intent());
		// Choosing gravity entry 1 runs its configured actions: it fills the comment, sets the
		// vehicle to PL and asks for a photo.
		choisir("gravite", 1);
		assertEquals("Accident grave", this.<EditText>vue("commentaire", R.id.valeurTexte).getText().toString());
		assertEquals("PL", valeur("vehicule"));
		assertEquals(activite.getString(R.string.messageRajouterPhoto), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Accepting the prompt starts the camera for a result.
		ok();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activite).getNextStartedActivityForResult().intent.getAction());

		// Choosing direction entry 1 sets the end two hours after the event's creation; the
		// expected value is computed the same way from the creation time.
		choisir("sens", 1);
		Calendar fin = Calendar.getInstance();
		fin.setTimeInMillis(formulaire().getEvenement().getDateCreation());
		fin.add(Calendar.HOUR_OF_DAY, 2);
		assertEquals(MetierCommun.formatValeurDate.format(fin.getTime()), valeur("fin"));
	}

	@Test
	public void laCameraEtLaGalerieAjoutentUneVignetteEtLaSignatureDevientLImageDuChamp() throws Exception {
		// The photo extra makes the form ask for a picture straight away; accepting starts the
		// camera.
		ouvrir(new Intent().putExtra("photo", true));
		ok();
		Intent camera = shadowOf(activite).getNextStartedActivityForResult().intent;
		// No camera runs, so the test writes a 40×30 JPEG to the path the component reserved
		// before returning success.
		File photo = new File(((ComposantImagesManager) formulaire().getComposant("photos")).getPhotoEnCours());
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		shadowOf(activite).receiveResult(camera, Activity.RESULT_OK, null);
		// A gallery result carries the chosen file's URI as its data; the same file is used each
		// time.
		vue("photos", R.id.button_from_gallery).performClick();
		Intent galerie = shadowOf(activite).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, galerie.getAction());
		shadowOf(activite).receiveResult(galerie, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		vue("photos", R.id.button_from_gallery).performClick();
		shadowOf(activite).receiveResult(shadowOf(activite).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		// One camera picture and two gallery pictures make three images.
		assertEquals(3, ((ChampImages) formulaire().getComposant("photos").getChamp()).getValeurChamp().getValeurs().size());
		// every thumbnail shows, two a row, and a tap shows that photo
		GridView vignettes = vue("photos", R.id.layout_image_thumbnail);
		View composant = formulaire().getComposant("photos").getView();
		// Measured at 600 px wide with free height, then laid out, so the grid creates a child
		// view for each thumbnail.
		composant.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		composant.layout(0, 0, 600, composant.getMeasuredHeight());
		assertEquals(3, vignettes.getChildCount());
		vignettes.performItemClick(null, 0, 0);
		// The tapped photo opens in a dialog whose drawable is 100 wide, whereas the written image
		// was 40 wide.
		assertEquals(100, ((ImageView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getDrawable().getIntrinsicWidth());
		// Each of these action buttons has a non-empty label.
		for (Object[] bouton : new Object[][] { { "photos", R.id.button_camera }, { "photos", R.id.button_from_gallery },
				{ "signature", R.id.button_signature }, { "signature", R.id.button_from_gallery }, { "vehicule", R.id.button } }) {
			assertNotEquals("", this.<TextView>vue((String) bouton[0], (Integer) bouton[1]).getText().toString());
		}

		vue("signature", R.id.button_from_gallery).performClick();
		shadowOf(activite).receiveResult(shadowOf(activite).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		// A gallery pick for the signature stores the picture's bytes as the field value and shows
		// the image.
		byte[] choisie = (byte[]) valeur("signature");
		assertNotNull(choisie);
		assertNotNull(this.<ImageView>vue("signature", R.id.image_signature).getDrawable());
		vue("signature", R.id.button_signature).performClick();
		View pad = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// A down then a move draws a stroke, so the confirmed signature differs from the picked
		// picture.
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 80, 40, 0));
		ok();
		byte[] dessinee = (byte[]) valeur("signature");
		assertFalse(Arrays.equals(choisie, dessinee));
		assertNotNull(this.<ImageView>vue("signature", R.id.image_signature).getDrawable());
		// a gallery answer with no picture leaves the signature as it was
		vue("signature", R.id.button_from_gallery).performClick();
		// This result has no data URI.
		shadowOf(activite).receiveResult(shadowOf(activite).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		assertTrue(Arrays.equals(dessinee, (byte[]) valeur("signature")));
	}

	/**
	 * Builds an event over the accident fields with the given finished flag; a finished event
	 * opens read-only.
	 */
	private Intent evenement(boolean termine) throws Exception {
		Evenement evenement = new Evenement(new ValeurNature("accident", identification.getChamps("accident")));
		evenement.setTermine(termine);
		return new Intent().putExtra("evenement", evenement);
	}

	@Test
	public void unDocumentAbsentSeTelechargeDuServeurCentralPuisSOuvre() throws Exception {
		// The server's document folder holds only plan.pdf, whose bytes are checked at the end.
		File documents = new File(RuntimeEnvironment.getApplication().getCacheDir(), "documents");
		documents.mkdirs();
		Files.write(new File(documents, "plan.pdf").toPath(), "%PDF-1.4 plan".getBytes());
		// Local test server serving that folder; it is stopped in the finally block, so a failing
		// check does not leave it running.
		ServeurCentral serveur = new ServeurCentral(0, "000000");
		serveur.setDocuments(documents);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("serveur", serveur.getUrl()).commit();
		Intent intent = evenement(false);
		Document plan = new Document("plan.pdf", null, Document.SYNCHRONISATION_TOUS);
		plan.setId("7");
		Document absent = new Document("absent.pdf", null, Document.SYNCHRONISATION_TOUS);
		absent.setId("8");
		// Field 12 is the documents field; two documents are listed, and only the first exists on
		// the server.
		List<Document> liste = ((ChampDocuments) ((Evenement) intent.getSerializableExtra("evenement")).getValeurNature().getChamps().get(12)).getValeurChamp().getValeurs();
		liste.add(plan);
		liste.add(absent);
		ouvrir(intent);
		try {
			// A document not yet on the device asks before downloading; that question is the only
			// dialog shown.
			this.<GridView>vue("documents", R.id.layout_documents).performItemClick(null, 0, 0);
			assertEquals(1, ShadowDialog.getShownDialogs().size());
			assertEquals(activite.getString(R.string.documentmessage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			ok();
			// Confirming shows a progress dialog while the download runs, and the viewer starts
			// once it ends.
			assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
			Attente.jusqua(() -> shadowOf(activite).peekNextStartedActivity() != null);

			// one the server has not: the download fails and leaves no file behind
			this.<GridView>vue("documents", R.id.layout_documents).performItemClick(null, 1, 1);
			// The second document is missing on the server, so its download ends with the offline
			// toast.
			ok();
			Attente.jusqua(() -> activite.getString(R.string.documentoffline).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			serveur.arreter();
		}
		// The failed download leaves no file at the document's local path.
		assertFalse(new File(PrismUtils.getCheminDocument(absent)).exists());
		Intent vue = shadowOf(activite).getNextStartedActivity();
		// The viewer is opened with the PDF type, and the local copy has the server's bytes.
		assertEquals(Intent.ACTION_VIEW, vue.getAction());
		assertEquals("application/pdf", vue.getType());
		assertEquals("%PDF-1.4 plan", new String(Files.readAllBytes(new File(PrismUtils.getCheminDocument(plan)).toPath())));
	}

	/**
	 * Builds each item's view to read its label; the list's toString then gives a form such as
	 * "[chantiers/, photo.jpg]".
	 */
	private static String libelles(AdapterView<?> grille) {
		List<CharSequence> libelles = new ArrayList<CharSequence>();
		for (int i = 0; i < grille.getAdapter().getCount(); i++) {
			libelles.add(((TextView) grille.getAdapter().getView(i, null, grille)).getText());
		}
		return libelles.toString();
	}

	@Test
	public void leDriveSeParcourtSesFichiersSeChoisissentEnSaisieEtSOuvrentEnConsultation() throws Exception {
		// A drive folder in the device storage, with one file two levels down and one file at its
		// root.
		File drive = new File(PrismUtils.getDossierStockageSystem(), "onedrive");
		new File(drive, "chantiers/A12").mkdirs();
		Files.write(new File(drive, "chantiers/A12/plan.pdf").toPath(), new byte[]{1});
		Files.write(new File(drive, "photo.jpg").toPath(), new byte[]{2, 3});
		ouvrir(new Intent());
		AdapterView<?> grille = vue("dossier", R.id.layout_documents);
		// At the root, the folder is listed with a trailing "/" next to the file.
		assertEquals("[chantiers/, photo.jpg]", libelles(grille));
		// Item 0 opens chantiers, whose listing starts with ".."; item 1 then opens A12.
		grille.performItemClick(null, 0, 0);
		grille.performItemClick(null, 1, 1);
		assertEquals("[.., plan.pdf]", libelles(grille));
		// While editing, a click on a file selects it instead of opening it.
		grille.performItemClick(null, 1, 1);
		assertTrue(((PrismOneDriveFile) grille.getItemAtPosition(1)).getSelected());
		assertNull(shadowOf(activite).getNextStartedActivity());
		// Item 0, "..", goes back up one level.
		grille.performItemClick(null, 0, 0);
		assertEquals("[.., A12/]", libelles(grille));

		// a folder two levels down opens with its files
		Intent intent = evenement(true);
		((ChampOneDrive) ((Evenement) intent.getSerializableExtra("evenement")).getValeurNature().getChamps().get(13)).getValeurChamp()
				.setValeur(OneDriveUtils.convertValueFrom("onedrive", "chantiers/A12"));
		// Field 13 is the drive field; its value was built from the drive name and a path two
		// levels down.
		ouvrir(intent);
		// A finished event whose value names that folder opens directly in it, with no ".." entry.
		assertEquals("[plan.pdf]", libelles(vue("dossier", R.id.layout_documents)));

		// In a finished event, opening a file copies it to the download folder and starts a viewer
		// with an image type.
		ouvrir(evenement(true));
		this.<AdapterView<?>>vue("dossier", R.id.layout_documents).performItemClick(null, 1, 1);
		Attente.jusqua(() -> shadowOf(activite).peekNextStartedActivity() != null);
		assertEquals("image/*", shadowOf(activite).getNextStartedActivity().getType());
		assertTrue(Arrays.equals(new byte[]{2, 3}, Files.readAllBytes(new File(PrismUtils.getCheminStockageSystem(), "download/photo.jpg").toPath())));
	}

	@Test
	public void lAutreChoixLaValeurNcEtLaCorrespondance() {
		ouvrir(new Intent());
		EditText autre = vue("gravite", R.id.valeurTexteASaisir);
		// The "other" text field is shown only while position 2 is selected; leaving that position
		// clears its text.
		assertEquals(View.GONE, autre.getVisibility());
		choisir("gravite", 2);
		assertEquals(View.VISIBLE, autre.getVisibility());
		autre.setText("Chute de pierres");
		choisir("gravite", 1);
		assertEquals(View.GONE, autre.getVisibility());
		assertEquals("", autre.getText().toString());
		// Gravity drives the vehicle value: 1 gives PL, 0 gives VL, and the "other" choice at 2
		// leaves it unchanged.
		assertEquals("Grave", valeur("gravite"));
		assertEquals("PL", valeur("vehicule"));
		choisir("gravite", 0);
		assertEquals("VL", valeur("vehicule"));
		choisir("gravite", 2);
		assertEquals("VL", valeur("vehicule"));

		// Checking child 0, "Non connu", makes it the only value, unchecks the others and disables
		// them; unchecking it enables them again and leaves the value empty.
		FlowLayout moyens = vue("moyens", R.id.valeurMultiCheckBox);
		moyens.getChildAt(1).performClick();
		moyens.getChildAt(4).performClick();
		moyens.getChildAt(0).performClick();
		assertEquals("Non connu", valeur("moyens"));
		assertFalse(((CheckBox) moyens.getChildAt(1)).isChecked());
		assertFalse(moyens.getChildAt(1).isEnabled() || moyens.getChildAt(4).isEnabled());
		moyens.getChildAt(0).performClick();
		assertTrue(moyens.getChildAt(1).isEnabled());
		assertEquals("", valeur("moyens"));
		// a set action checks the value it names, once
		PrismAction set = new PrismAction();
		set.setAction("set");
		((ComposantMultiCheckBoxManager) formulaire().getComposant("moyens")).executeAction(PrismActionOnChange.parse(set), "Gendarmerie");
		// Child 2 is the Gendarmerie box.
		assertTrue(((CheckBox) moyens.getChildAt(2)).isChecked());
		assertEquals("Gendarmerie", valeur("moyens"));

		// the image choice, open while the screen turns, closes
		vue("vehicule", R.id.button).performClick();
		// Looper runs before and after recreate() let the fragment first show and then be removed.
		shadowOf(Looper.getMainLooper()).idle();
		activite = controleur.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activite.getFragmentManager().findFragmentByTag("CHOIX_IMAGE"));
	}

	@Test
	public void unEvenementTermineSeMontreEnLectureSeuleAvecSesValeurs() throws Exception {
		// Field 3 is the integer field shown as "blesses"; it is set to 10 before the form opens.
		Intent intent = evenement(true);
		((ChampEntier) ((Evenement) intent.getSerializableExtra("evenement")).getValeurNature().getChamps().get(3)).setValeur(10);
		ouvrir(intent);
		// the integer's list starts at its minimum whatever value it shows
		NumberPicker blesses = vue("blesses", R.id.valeurEntier);
		// Index 0 displays "0", and the index of the value displays "10".
		assertEquals("0", blesses.getDisplayedValues()[0]);
		assertEquals("10", blesses.getDisplayedValues()[blesses.getValue()]);
		// nothing can be changed, the other choice neither
		FlowLayout moyens = vue("moyens", R.id.valeurMultiCheckBox);
		// The last child is the "other" box; it and its text field are both disabled.
		assertFalse(moyens.getChildAt(moyens.getChildCount() - 1).isEnabled());
		assertFalse(vue("moyens", R.id.autreValeur).isEnabled());
	}

	/**
	 * Values in the nature's field order, so list indexes match the field indexes used in the
	 * tests above.
	 */
	private static List<Object> valeurs(Evenement evenement) {
		List<Object> valeurs = new ArrayList<Object>();
		for (Champ champ : evenement.getValeurNature().getChamps()) {
			valeurs.add(((ChampAbstrait) champ).getValeurChamp().getValeur());
		}
		return valeurs;
	}
}
