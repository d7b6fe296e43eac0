package com.normetec.prismandroid.model.evenements.champs;

/**
 * A signature, kept and exported as an image.
 */
public class ChampSignature extends ChampImages {

    private static final long serialVersionUID = 1L;

    public ChampSignature(String nom) {
        super(nom);
    }

    @Override
    public Object getView(IComposantFactory composantFactory) {
        // Overridden so the ChampSignature overload is chosen, not the ChampImages one.
        return composantFactory.createView(this);
    }
}
