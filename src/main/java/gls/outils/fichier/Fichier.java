package gls.outils.fichier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Outils de fichiers : dossiers, existence, effacement, sérialisation d'objets.
 */
public class Fichier {

	/**
	 * Crée le dossier, et ceux qui le contiennent, s'il n'existe pas.
	 */
	public static void verifierDossier(String dossier) {
		// Does nothing if the folder is already there.
		new File(dossier).mkdirs();
	}

	public static boolean existe(String nomFichier) {
		return new File(nomFichier).exists();
	}

	public static void effacerFichier(String nomFichier) {
		new File(nomFichier).delete();
	}

	/**
	 * Efface les fichiers du dossier ; ses sous-dossiers restent.
	 */
	public void effacerFichiers(String dossier) {
		// listFiles gives null when the folder is missing or cannot be read, hence the test.
		File[] fichiers = new File(dossier).listFiles(File::isFile);
		if (fichiers != null) {
			for (File fichier : fichiers) {
				fichier.delete();
			}
		}
	}

	public static void serialise(String nomFichier, Object objet) throws IOException {
		// Replaces any file of that name; the stream is closed even when writing fails.
		try (ObjectOutputStream sortie = new ObjectOutputStream(new FileOutputStream(nomFichier))) {
			sortie.writeObject(objet);
		}
	}

	public static Object deserialise(String nomFichier) throws IOException, ClassNotFoundException {
		try (ObjectInputStream entree = new ObjectInputStream(new FileInputStream(nomFichier))) {
			// The caller casts the result; the object's class must be on the classpath or
			// ClassNotFoundException is thrown.
			return entree.readObject();
		}
	}
}
