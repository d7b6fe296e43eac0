package com.normetec.prismandroid.model.evenements.champs;

import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChamp;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import lombok.Getter;
import lombok.Setter;

/**
 * A date and time, month counted from 0 as in Calendar; a year of 0 or less means no date. With a
 * checkbox shown, the date counts only once checked. Its text is in MetierCommun.formatValeurDate,
 * or "" without a date.
 */
public class ChampDateHeure extends ChampAbstrait {

    private static final long serialVersionUID = 1L;

    @Getter
    @Setter
    private int annee, mois, jour, heure, minute;

    @Getter
    private boolean afficheCheckBox;

    @Getter
    @Setter
    private boolean checked;

    public ChampDateHeure(String nom) {
        super(nom);
    }

    @Override
    public Object getView(IComposantFactory composantFactory) {
        return composantFactory.createView(this);
    }

    @Override
    public ValeurChamp getValeurChamp() {
        // Every part must be set, with a year above 0, and the box must be checked when it is
        // shown; otherwise the text is "".
        boolean renseigne = annee > 0 && mois >= 0 && jour >= 0 && heure >= 0 && minute >= 0 && (checked || !afficheCheckBox);
        // Rebuilt from the parts on every call. GregorianCalendar is lenient, so a month of 12
        // rolls over to January of the next year.
        return parseValeur(renseigne
                ? MetierCommun.formatValeurDate.format(new GregorianCalendar(annee, mois, jour, heure, minute).getTime()) : "");
    }

    /**
     * A date checks the field and takes its place; an empty or unreadable text leaves no date.
     */
    @Override
    public void setValeurChamp(ValeurChamp valeurChamp) {
        // Cleared first, so an empty or unreadable text leaves no date and the box unchecked.
        annee = 0;
        checked = false;
        String texte = getTexte(valeurChamp);
        if (texte != null && !texte.isEmpty()) {
            try {
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(MetierCommun.formatValeurDate.parse(texte));
                annee = calendar.get(Calendar.YEAR);
                mois = calendar.get(Calendar.MONTH);
                jour = calendar.get(Calendar.DAY_OF_MONTH);
                heure = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
                // Checked only after a complete read, so a failed read stays unchecked.
                checked = true;
            } catch (ParseException e) {
            }
        }
    }
}
