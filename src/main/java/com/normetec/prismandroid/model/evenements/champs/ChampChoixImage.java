package com.normetec.prismandroid.model.evenements.champs;

import lombok.Getter;

/**
 * A choice among values shown as images of the given size.
 */
@Getter
public class ChampChoixImage extends ChampDropListe {

    private static final long serialVersionUID = 1L;

    /**
     * There is no setter, so both stay 0 unless filled when the field is read back.
     */
    private int largeurImage, hauteurImage;

    public ChampChoixImage(String nom) {
        super(nom);
    }

    @Override
    public Object getView(IComposantFactory composantFactory) {
        // Overridden so the ChampChoixImage overload is chosen, not the ChampDropListe one.
        return composantFactory.createView(this);
    }
}
