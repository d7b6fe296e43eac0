/*
 * Double dispatch: each field's getView passes itself here, and overload resolution on its static
 * type picks the component builder for that kind.
 */
package com.normetec.prismandroid.model.evenements.champs;

/**
 * Builds the on-screen component of each kind of field.
 */
public interface IComposantFactory {

    Object createView(ChampTexte champ);

    Object createView(ChampEntier champ);

    Object createView(ChampDateHeure champ);

    Object createView(ChampDropListe champ);

    Object createView(ChampChoixImage champ);

    Object createView(ChampMultiCheckBox champ);

    Object createView(ChampImages champ);

    /**
     * ChampSignature overrides getView, so a signature lands here rather than in the ChampImages
     * overload.
     */
    Object createView(ChampSignature champ);

    Object createView(ChampDocuments champ);

    Object createView(ChampOneDrive champ);
}
