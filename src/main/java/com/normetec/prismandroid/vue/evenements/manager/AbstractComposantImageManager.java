/*
 * Base class for field managers that hold photos. Subclasses must save the photo, add one from a
 * Uri and report the current photo. genereNouvellePhoto builds a new file path from the event
 * photo directory given by RessourcesControleurFactory.
 */
package com.normetec.prismandroid.vue.evenements.manager;

import android.content.Context;
import android.net.Uri;

import com.normetec.prismandroid.service.ressources.RessourcesControleurFactory;
import com.normetec.prismandroid.vue.evenements.ChampEvenementListAdapter;

public abstract class AbstractComposantImageManager extends ComposantManager {

    protected AbstractComposantImageManager(Context context, ChampEvenementListAdapter adapter, boolean lectureSeule, String compositionEvenement) {
        super(context, adapter, lectureSeule, compositionEvenement);
    }

    public abstract void savePhoto();

    public abstract void addPhoto(Uri uri);

    public abstract String getPhotoEnCours();

    /**
     * The name is the current time in milliseconds plus ".jpeg", appended straight to the
     * directory string, so two calls in the same millisecond give the same path; e.g. directory
     * "photos/" at time 123 gives "photos/123.jpeg".
     */
    protected String genereNouvellePhoto() {
        // Nom de fichier base sur l'heure courante
        final String nomFichierPhoto = System.currentTimeMillis() + ".jpeg";
        return getCheminPhotosEvenement().concat(nomFichierPhoto);

    }

    /**
     * Chemin ou vont se trouver les photos de l'évènement
     */

    protected String getCheminPhotosEvenement() {
        return  RessourcesControleurFactory.getInstance().getCheminRepertoirePhotoEvenements();

    }


}
