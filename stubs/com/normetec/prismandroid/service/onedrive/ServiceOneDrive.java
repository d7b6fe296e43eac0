package com.normetec.prismandroid.service.onedrive;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * STAND-IN for the OneDrive drive service, which cannot be had: a drive over a local folder tree.
 * An item's id is its path from the drive's root ("" for the root, "/" between folders); a file is
 * downloaded from its file: URL.
 */
public class ServiceOneDrive {

	/**
	 * A folder or a file of the drive.
	 */
	public static class Element {

		public final String id;

		public final String nom;

		public final boolean dossier;

		public final String urlTelechargement;

		Element(String id, File fichier) {
			this.id = id;
			nom = fichier.getName();
			dossier = fichier.isDirectory();
			urlTelechargement = dossier ? null : fichier.toURI().toString();
		}
	}

	private final File racine;

	public ServiceOneDrive(File racine) {
		this.racine = racine;
	}

	public String getDriveId() {
		return racine.getName();
	}

	public String getNom(String id) {
		return id.isEmpty() ? racine.getName() : new File(racine, id).getName();
	}

	/**
	 * @return les dossiers puis les fichiers de ce dossier, chacun par ordre de nom
	 */
	public List<Element> getEnfants(String id) {
		File[] fichiers = new File(racine, id).listFiles();
		List<Element> enfants = new ArrayList<Element>();
		if (fichiers != null) {
			Arrays.sort(fichiers, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareTo(b.getName()));
			for (File fichier : fichiers) {
				enfants.add(new Element(id.isEmpty() ? fichier.getName() : id + "/" + fichier.getName(), fichier));
			}
		}
		return enfants;
	}
}
