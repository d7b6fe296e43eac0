package com.normetec.prismandroid.service.ressources;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.normetec.prismandroid.model.ModuleMetier;
import com.normetec.prismandroid.vue.util.PrismUtils;

import java.io.File;
import java.io.InputStream;

/**
 * The app's folders, and the images its assets hold: the business modules' and the image choices'
 * (images/choix/field name/value.png).
 */
public class RessourcesControleurFactory {

	private static final RessourcesControleurFactory instance = new RessourcesControleurFactory();

	public static RessourcesControleurFactory getInstance() {
		return instance;
	}

	public String getCheminRepertoirePhotoEvenements() {
		// Ends with a separator, so callers can append a file name directly.
		return getRepertoire("photos") + File.separator;
	}

	public String getCheminRepertoireTemporaire() {
		return getRepertoire("tmp");
	}

	/**
	 * The folder of the storage, created if needed.
	 */
	private String getRepertoire(String nom) {
		File repertoire = new File(PrismUtils.getDossierStockageSystem(), nom);
		// Called at every lookup; it does nothing when the folder already exists.
		repertoire.mkdirs();
		return repertoire.getAbsolutePath();
	}

	/**
	 * Returned as Object: a Bitmap, or null when there is no image.
	 */
	public Object getModuleMetierImage(ModuleMetier moduleMetier) {
		return getImage(moduleMetier.getImage());
	}

	public Object getChoixImageBitmap(String nomChamp, String valeur) {
		// For example, field f with value v gives images/choix/f/v.png.
		return getImage("images/choix/" + nomChamp + "/" + valeur + ".png");
	}

	public Object getNatureImage(String nature) {
		return getImage("images/natures/" + nature + ".png");
	}

	/**
	 * @return l'image des assets à ce chemin, null sans elle
	 */
	private Bitmap getImage(String chemin) {
		try (InputStream image = PrismUtils.getPrismContext().getAssets().open(chemin)) {
			return BitmapFactory.decodeStream(image);
		} catch (Exception e) {
			return null;
		}
	}
}
