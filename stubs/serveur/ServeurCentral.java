package serveur;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.nio.file.Files;

/**
 * STAND-IN for the central server, which cannot be had: a plain JDK HTTP server on this machine
 * (localhost) answering the app's calls by their type= parameter, whatever the path.
 * Run: java serveur.ServeurCentral [port [one-time code]] (port 0: a free one); it prints its URL,
 * the value of the app's "serveur" preference.
 */
public class ServeurCentral {

	private final HttpServer serveur;

	/**
	 * The one-time code an enrollment must give.
	 */
	private final String otp;

	private final KeyPair cles;

	/**
	 * The enrolled tablets' public keys (X.509, hex), by tablet id.
	 */
	private final Map<String, String> tablettes = new ConcurrentHashMap<String, String>();

	public ServeurCentral(int port, String otp) throws Exception {
		this.otp = otp;
		KeyPairGenerator generateur = KeyPairGenerator.getInstance("EC");
		generateur.initialize(256);
		cles = generateur.generateKeyPair();
		serveur = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		serveur.createContext("/", this::repondre);
		serveur.createContext("/scoop/ping", echange -> envoyer(echange, 200, "pong".getBytes(StandardCharsets.UTF_8)));
		serveur.start();
	}

	public String getUrl() {
		return "http://localhost:" + serveur.getAddress().getPort() + "/prism/servlet/Prism";
	}

	public Map<String, String> getTablettes() {
		return tablettes;
	}

	public void arreter() {
		serveur.stop(0);
	}

	private void repondre(HttpExchange echange) throws IOException {
		Map<String, String> parametres = new HashMap<String, String>();
		String requete = echange.getRequestURI().getRawQuery();
		for (String parametre : requete == null ? new String[0] : requete.split("&")) {
			String[] cleValeur = parametre.split("=", 2);
			parametres.put(cleValeur[0], cleValeur.length < 2 ? "" : URLDecoder.decode(cleValeur[1], StandardCharsets.UTF_8));
		}
		try {
			switch (String.valueOf(parametres.get("type"))) {
			case "enroll_tablet":
				enrollerTablette(echange, parametres);
				break;

			case "document":
				envoyerDocument(echange, parametres);
				break;

			default:
				envoyer(echange, 400, "type inconnu".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			envoyer(echange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Keeps the tablet's key, a valid EC public key, and answers the server's; a wrong one-time code
	 * is refused (403).
	 */
	private void enrollerTablette(HttpExchange echange, Map<String, String> parametres) throws Exception {
		if (!otp.equals(parametres.get("otp"))) {
			envoyer(echange, 403, "code refusé".getBytes(StandardCharsets.UTF_8));
			return;
		}
		KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(HexFormat.of().parseHex(parametres.get("key"))));
		tablettes.put(parametres.get("uuid"), parametres.get("key"));
		envoyer(echange, 200, HexFormat.of().formatHex(cles.getPublic().getEncoded()).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The folder of the events' documents, by name (by default ./documents).
	 */
	private File documents = new File("documents");

	public void setDocuments(File documents) {
		this.documents = documents;
	}

	/**
	 * Answers the bytes of the document of this name; 404 when the folder has none.
	 */
	private void envoyerDocument(HttpExchange echange, Map<String, String> parametres) throws IOException {
		envoyerFichier(echange, documents, parametres.get("nom"));
	}

	/**
	 * Answers the bytes of the file of this name in the folder; 404 when it has none.
	 */
	private static void envoyerFichier(HttpExchange echange, File dossier, String nom) throws IOException {
		File fichier = new File(dossier, new File(nom).getName());
		if (fichier.isFile()) {
			envoyer(echange, 200, Files.readAllBytes(fichier.toPath()));
		} else {
			envoyer(echange, 404, "fichier absent".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void envoyer(HttpExchange echange, int code, byte[] corps) throws IOException {
		echange.sendResponseHeaders(code, corps.length);
		try (OutputStream sortie = echange.getResponseBody()) {
			sortie.write(corps);
		}
	}

	/**
	 * Serves the files of this folder (the app's update, a map archive, PDFs) at getUrlFichiers()/name.
	 */
	public void servirFichiers(File dossier) {
		serveur.createContext("/fichiers/", echange -> envoyerFichier(echange, dossier, echange.getRequestURI().getPath()));
	}

	public String getUrlFichiers() {
		return "http://localhost:" + serveur.getAddress().getPort() + "/fichiers";
	}

	public static void main(String[] args) throws Exception {
		ServeurCentral serveur = new ServeurCentral(args.length > 0 ? Integer.parseInt(args[0]) : 0,
				args.length > 1 ? args[1] : "000000");
		System.out.println(serveur.getUrl());
	}
}
