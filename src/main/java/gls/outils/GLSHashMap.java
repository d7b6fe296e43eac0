package gls.outils;

import java.util.HashMap;

/**
 * Valeurs nommées, par exemple les paramètres d'un composant de saisie (clés "nom", "libelle", ...).
 */
public class GLSHashMap extends HashMap<String, Object> {

	/**
	 * Values are untyped; readers convert them, as GLS.getInt does for numbers.
	 */
	private static final long serialVersionUID = 1L;
}
