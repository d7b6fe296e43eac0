package cartoj;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the CartesG2 map of the outside CartoJ library, which cannot be had: a map holding
 * named layers, each layer a serialisable content. Only what gls.outils.OutilsCartoJ needs.
 */
public class CartesG2 {

	private final Map<String, Serializable> couches = new HashMap<String, Serializable>();

	public void ajouterCouche(String nom, Serializable couche) {
		couches.put(nom, couche);
	}

	/**
	 * @return la couche de ce nom, null si la carte n'en a pas
	 */
	public Serializable getCouche(String nom) {
		return couches.get(nom);
	}
}
