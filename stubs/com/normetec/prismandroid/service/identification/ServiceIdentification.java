package com.normetec.prismandroid.service.identification;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the sign-in against the central server, which cannot be had: it accepts the user and
 * gives what the server gives at sign-in, the settings file the app ships (assets/parametres.json,
 * see README).
 */
public class ServiceIdentification {

	public static final String PARAMETRES = "parametres.json";

	public static JsonObject identifier(Context context, String utilisateur, String motDePasse) throws IOException {
		try (Reader lecteur = new InputStreamReader(context.getAssets().open(PARAMETRES), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(lecteur).getAsJsonObject();
		}
	}
}
