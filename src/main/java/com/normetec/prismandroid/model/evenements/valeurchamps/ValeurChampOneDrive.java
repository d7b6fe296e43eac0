package com.normetec.prismandroid.model.evenements.valeurchamps;

/**
 * The OneDrive folder chosen for a field, as the text that OneDriveUtils.convertValueFrom builds
 * from a drive id and a folder id.
 */
public class ValeurChampOneDrive extends ValeurChamp {

    private static final long serialVersionUID = 1L;

    public ValeurChampOneDrive(String nom) {
        super(nom);
    }

    @Override
    public String getValeur() {
        // Narrows the return type to String; the text is returned exactly as it was set.
        return valeur;
    }
}
