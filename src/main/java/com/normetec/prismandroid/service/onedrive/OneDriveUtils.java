package com.normetec.prismandroid.service.onedrive;

import com.normetec.prismandroid.vue.util.PrismUtils;
import com.normetec.prismcentral.beans.onedrive.PrismOneDriveFile;
import com.normetec.prismcentral.beans.onedrive.PrismOneDriveFolder;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The OneDrive folders and files as the form shows them, over the drive service (the "onedrive"
 * folder of the app's storage). The tree read from the root is kept: a folder read again takes
 * its place in it. A field's value is the drive id and the folder id joined by "|"; the root's
 * folder id is "".
 */
public class OneDriveUtils {

	private static final String SEPARATEUR = "|";

	private static final OneDriveUtils instance = new OneDriveUtils();

	private ServiceOneDrive drive;

	private PrismOneDriveFolder racine;

	public static OneDriveUtils getInstance() {
		return instance;
	}

	/**
	 * Reads the drive's whole tree again: its folders at every depth and, unless only the folders
	 * are shown, their files.
	 */
	public PrismOneDriveFolder getRoot(Boolean dossiersSeuls) {
		// Each call builds a new drive service over the onedrive folder.
		drive = new ServiceOneDrive(new File(PrismUtils.getDossierStockageSystem(), "onedrive"));
		// Cleared first, so getFolder builds a new root instead of refilling the kept tree.
		racine = null;
		// dossiersSeuls must not be null, since it is unboxed here; Integer.MAX_VALUE as the depth
		// means remplir descends into every sub-folder.
		racine = getFolder(drive.getDriveId(), "", Integer.MAX_VALUE, dossiersSeuls);
		return racine;
	}

	/**
	 * Reads the folder's content down to this depth; a folder of the kept tree is filled in place.
	 */
	public PrismOneDriveFolder getFolder(String driveId, String folderId, int profondeur, boolean dossiersSeuls) {
		// A folder already in the kept tree is refilled in place, so the tree getRoot returned
		// shows the new content.
		PrismOneDriveFolder dossier = racine == null ? null : rechercheFolder(racine, folderId);
		if (dossier == null) {
			dossier = new PrismOneDriveFolder();
			dossier.setDriveId(driveId);
			dossier.setFolderId(folderId);
			// Only a folder outside the kept tree asks the drive for its name, and it is given no
			// parent id.
			dossier.setFolderName(drive.getNom(folderId));
		}
		remplir(dossier, profondeur, dossiersSeuls);
		return dossier;
	}

	/**
	 * Fills the folder with its content down to this depth, its sub-folders in place.
	 */
	private void remplir(PrismOneDriveFolder dossier, int profondeur, boolean dossiersSeuls) {
		String driveId = dossier.getDriveId();
		String folderId = dossier.getFolderId();
		// Linked maps keep the drive's listing order; a repeated id keeps the first one's position
		// but holds the last element.
		Map<String, PrismOneDriveFolder> dossiers = new LinkedHashMap<String, PrismOneDriveFolder>();
		Map<String, PrismOneDriveFile> fichiers = new LinkedHashMap<String, PrismOneDriveFile>();
		for (ServiceOneDrive.Element element : drive.getEnfants(folderId)) {
			if (element.dossier) {
				PrismOneDriveFolder sousDossier = new PrismOneDriveFolder();
				sousDossier.setDriveId(driveId);
				sousDossier.setFolderId(element.id);
				sousDossier.setFolderName(element.nom);
				sousDossier.setParentId(folderId);
				dossiers.put(element.id, sousDossier);
			} else if (!dossiersSeuls) {
				PrismOneDriveFile fichier = new PrismOneDriveFile();
				fichier.setFileName(element.nom);
				fichier.setDownloadUrl(element.urlTelechargement);
				fichiers.put(element.id, fichier);
			}
		}
		// The maps are replaced, not merged, so elements gone from the drive disappear, and the
		// sub-folders are new objects without their former content.
		dossier.setFoldersMap(dossiers);
		dossier.setFilesMap(fichiers);
		// Depth 1 lists this folder's children without filling them; depth 2 also fills its direct
		// sub-folders.
		if (profondeur > 1) {
			for (PrismOneDriveFolder sousDossier : dossiers.values()) {
				remplir(sousDossier, profondeur - 1, dossiersSeuls);
			}
		}
	}

	/**
	 * @return le dossier de cet id dans l'arbre de ce dossier, null sans lui
	 */
	public static PrismOneDriveFolder rechercheFolder(PrismOneDriveFolder dossier, String folderId) {
		// Depth-first: the first folder found with this id is returned.
		if (dossier.getFolderId().equals(folderId)) {
			return dossier;
		}
		for (PrismOneDriveFolder sousDossier : dossier.getFoldersMap().values()) {
			PrismOneDriveFolder trouve = rechercheFolder(sousDossier, folderId);
			if (trouve != null) {
				return trouve;
			}
		}
		return null;
	}

	public static String convertValueFrom(String driveId, String folderId) {
		// For example, drive "d1" and the root "" give "d1|".
		return driveId + SEPARATEUR + folderId;
	}

	/**
	 * @return l'id du drive et celui du dossier de cette valeur; sans dossier, celui de la racine
	 */
	public static String[] splitValueFrom(String valeur) {
		// A value without "|" is taken as a bare drive id with the root folder; null gives two
		// empty ids.
		if (valeur == null || !valeur.contains(SEPARATEUR)) {
			return new String[]{valeur == null ? "" : valeur, ""};
		}
		// Limit 2 splits at the first "|" only, so "d1|" still gives {"d1", ""}.
		return valeur.split(Pattern.quote(SEPARATEUR), 2);
	}

	/**
	 * @return IMAGE, PDF, DOC (documents and texts) or AUTRE, by the name's extension
	 */
	public String determinerTypeFichier(PrismOneDriveFile fichier) {
		// Locale.ROOT, so the lower-casing does not depend on the device language, such as Turkish
		// dotless i.
		String nom = fichier.getFileName().toLowerCase(Locale.ROOT);
		// Without a dot lastIndexOf gives -1, so the whole name becomes the extension; "a.PDF"
		// gives "pdf".
		String extension = nom.substring(nom.lastIndexOf('.') + 1);
		switch (extension) {
		case "jpg":
		case "jpeg":
		case "png":
		case "gif":
			return "IMAGE";
		case "pdf":
			return "PDF";
		case "doc":
		case "docx":
		case "txt":
			return "DOC";
		default:
			return "AUTRE";
		}
	}
}
