package com.normetec.prismandroid.service;

import com.normetec.prismandroid.model.echanges.DocumentEvenementReponse;
import com.normetec.prismandroid.model.echanges.DocumentEvenementRequete;
import com.normetec.prismandroid.service.preferences.ConfigurationControleurFactory;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The calls to the central server at the URL of the settings, told apart by their type= parameter.
 */
public class HttpCommunication {

	/**
	 * Asks for an event's document (type=document, with its id and name); the server answers its
	 * bytes.
	 */
	public DocumentEvenementReponse getDocumentReponse(DocumentEvenementRequete requete) throws IOException {
		// HttpUrl.get throws IllegalArgumentException when the server setting is empty or not an
		// http(s) URL; the id and name are encoded as query values.
		HttpUrl url = HttpUrl.get(ConfigurationControleurFactory.getInstance().getServeurUrl()).newBuilder()
				.addQueryParameter("type", "document").addQueryParameter("id", requete.getDocumentId())
				.addQueryParameter("nom", requete.getDocumentName()).build();
		// The try-with-resources closes the response, releasing its connection, whether the body
		// was read or an exception leaves.
		try (Response reponse = HttpClientBuilder.build().newCall(new Request.Builder().url(url).build()).execute()) {
			if (!reponse.isSuccessful()) {
				throw new IOException("HTTP " + reponse.code());
			}
			DocumentEvenementReponse document = new DocumentEvenementReponse();
			// bytes() reads the whole document into memory before it is returned.
			document.setDocument(reponse.body().bytes());
			return document;
		}
	}
}
