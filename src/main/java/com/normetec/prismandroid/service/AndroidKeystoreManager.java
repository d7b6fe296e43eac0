package com.normetec.prismandroid.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.normetec.prismandroid.PrismApplication;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.util.encoders.Hex;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.UUID;

/**
 * The tablet's own key pair, which identifies it to the central server, and what its enrollment
 * stored: the server's public key and the tablet's name. The pair is generated once and kept, in
 * the AndroidKeyStore where the device has one, else in the app's private preferences.
 */
public class AndroidKeystoreManager {

	private static final String ALIAS = "prism_tablette";

	private static final String CLE_SERVEUR = "cle_serveur";

	private static final String NOM_TABLETTE = "nom_tablette";

	private static final String CLE_PUBLIQUE = "cle_publique";

	private static final String CLE_PRIVEE = "cle_privee";

	private SharedPreferences getPreferences() {
		// One private file holds the server key, the tablet name and, without the keystore, the
		// key pair; forgetAll clears all of it.
		return PrismApplication.getContext().getSharedPreferences("enrolement", Context.MODE_PRIVATE);
	}

	/**
	 * @return l'identifiant de la tablette, tiré de sa clé publique
	 */
	public String getOwnId() throws CryptoException {
		// A name-based (type 3) UUID of the encoded public key: the same key always gives the same
		// id, and a new key gives a new id.
		return UUID.nameUUIDFromBytes(getOwnPublicKey().getEncoded()).toString();
	}

	/**
	 * @return la clé publique de la tablette (X.509) en hexadécimal
	 */
	public String getOwnPublicKeyHex() throws CryptoException {
		return Hex.toHexString(getOwnPublicKey().getEncoded());
	}

	private PublicKey getOwnPublicKey() throws CryptoException {
		try {
			KeyStore keyStore = getAndroidKeyStore();
			if (keyStore != null) {
				// Generated only once; later calls reuse the pair stored under the alias.
				if (!keyStore.containsAlias(ALIAS)) {
					KeyPairGenerator generateur = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
					// The private key stays in the keystore and signs only with SHA-256; only the
					// public key is read out here.
					generateur.initialize(new KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_SIGN)
							.setDigests(KeyProperties.DIGEST_SHA256).build());
					generateur.generateKeyPair();
				}
				// The keystore exposes the public key through the certificate it makes for the
				// pair.
				return keyStore.getCertificate(ALIAS).getPublicKey();
			}
			SharedPreferences preferences = getPreferences();
			// Fallback without the keystore: a 256-bit EC pair, stored as hex of its encodings
			// (X.509 for the public key, PKCS#8 for the private one).
			if (!preferences.contains(CLE_PUBLIQUE)) {
				KeyPairGenerator generateur = KeyPairGenerator.getInstance("EC");
				generateur.initialize(256);
				KeyPair paire = generateur.generateKeyPair();
				// commit writes synchronously, so the pair is stored before any id is derived from
				// it.
				preferences.edit().putString(CLE_PUBLIQUE, Hex.toHexString(paire.getPublic().getEncoded()))
						.putString(CLE_PRIVEE, Hex.toHexString(paire.getPrivate().getEncoded())).commit();
			}
			// Always read back from the stored hex, so every call returns the same key.
			return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Hex.decode(preferences.getString(CLE_PUBLIQUE, ""))));
		} catch (Exception e) {
			// Any failure on either path comes out as a CryptoException.
			throw new CryptoException("Clé de la tablette indisponible : " + e.getMessage(), e);
		}
	}

	/**
	 * @return le magasin de clés du système, null sans lui
	 */
	private static KeyStore getAndroidKeyStore() {
		try {
			KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
			// The AndroidKeyStore is opened with load(null); it takes no stream and no password.
			keyStore.load(null);
			return keyStore;
		} catch (Exception e) {
			// Null makes callers use the preferences fallback instead.
			return null;
		}
	}

	/**
	 * Forgets the enrollment and the tablet's keys: the next enrollment is a new tablet's.
	 */
	public void forgetAll() {
		// Clears the server key, the tablet name and any fallback pair.
		getPreferences().edit().clear().commit();
		KeyStore keyStore = getAndroidKeyStore();
		try {
			if (keyStore != null) {
				// A missing alias or a failed delete is ignored.
				keyStore.deleteEntry(ALIAS);
			}
		} catch (Exception e) {
			// no key to forget
		}
	}

	public String getServerPublicKey() {
		// Null until a server key has been stored.
		return getPreferences().getString(CLE_SERVEUR, null);
	}

	public void storeServerPublicKey(String cle) {
		getPreferences().edit().putString(CLE_SERVEUR, cle).commit();
	}

	public String getLastTabletName() {
		// "" until a name has been stored.
		return getPreferences().getString(NOM_TABLETTE, "");
	}

	public void storeTabletName(String nom) {
		getPreferences().edit().putString(NOM_TABLETTE, nom).commit();
	}
}
