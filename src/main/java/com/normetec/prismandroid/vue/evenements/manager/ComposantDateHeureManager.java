/*
 * Manages a date-and-time field. ChampDateHeure holds the year, month, day, hour and minute, the
 * button label shows them, and an optional checkbox says whether a date is set at all. Checking
 * the box, picking in a ChoixDateHeure dialog and an add action from executeAction each write all
 * five parts into the field and refresh the label. A date counts as filled when the year is
 * positive and the other parts are not negative. An unfilled date shows today's date, or a "not
 * filled" text in read-only mode.
 */
package com.normetec.prismandroid.vue.evenements.manager;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.model.PrismActionOnChange;
import com.normetec.prismandroid.model.evenements.champs.Champ;
import com.normetec.prismandroid.model.evenements.champs.ChampDateHeure;
import com.normetec.prismandroid.vue.ChoixDateHeure;
import com.normetec.prismandroid.vue.evenements.ChampEvenementListAdapter;
import com.neogls.prismandroid.R;

import gls.outils.GLS;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ComposantDateHeureManager extends ComposantManager {
    private ChampDateHeure champ;
    private TextView titre;
    private Button boutonChoixDate;
    /**
     * When shown, controls whether the field holds a date at all.
     */
    private CheckBox cb;

    public ComposantDateHeureManager(ChampDateHeure champ, Context context, boolean lectureSeule,
                                     ChampEvenementListAdapter adapter) {
        super(context, adapter, lectureSeule);
        this.champ = champ;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        //we create the view based on the layout
        view = inflater.inflate(R.layout.composantdateheure, null);
        titre = (TextView) view.findViewById(R.id.titre);
        boutonChoixDate = (Button) view.findViewById(R.id.choixDate);
        cb = (CheckBox) view.findViewById(R.id.cb);

        view.setTag(this);
        boutonChoixDate.setOnClickListener(view -> afficherChoixDate());
        // The state is restored before the listener is attached, so restoring it does not run the
        // initialisation in the listener.
        cb.setChecked(champ.isChecked());
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                // Unchecking only disables the button and clears the flag; the date parts stay, so
                // checking again shows the earlier date.
                boutonChoixDate.setEnabled(check);
                ComposantDateHeureManager.this.champ.setChecked(check);
                if (check) {
                    // With no stored date, checking fills the field with the current date and
                    // time. Calendar.MONTH starts at 0, so January is stored as 0, which
                    // aUneDateRemplie accepts.
                    if (!aUneDateRemplie()) {
                        // On initialise la date
                        Calendar cal = GregorianCalendar.getInstance();
                        ComposantDateHeureManager.this.champ.setAnnee(cal.get(Calendar.YEAR));
                        ComposantDateHeureManager.this.champ.setMois(cal.get(Calendar.MONTH));
                        ComposantDateHeureManager.this.champ.setJour(cal.get(Calendar.DAY_OF_MONTH));
                        ComposantDateHeureManager.this.champ.setHeure(cal.get(Calendar.HOUR_OF_DAY));
                        ComposantDateHeureManager.this.champ.setMinute(cal.get(Calendar.MINUTE));
                    }
                    update();
                }
            }
        });
        // Hidden in read-only mode or when the field has no checkbox.
        cb.setVisibility(lectureSeule || !champ.isAfficheCheckBox() ? View.GONE : View.VISIBLE);
        // Without a checkbox the date is always active. If the box was unchecked, this change
        // fires the listener, which marks the field checked and fills an empty date with now.
        if (!champ.isAfficheCheckBox()) {
            cb.setChecked(true);
        }

        majLibelleTitre();

        // The button is usable only when the field is editable and the box is checked; read-only
        // always disables it.
        boutonChoixDate.setEnabled(!lectureSeule && cb.isChecked());
        if (champ.isChecked()) {
            initDateWithChamp();
        } else {
            initDateIfNotChecked();
            if (!champ.isAfficheCheckBox()) {
                // On affiche directement la date
                update();
            }
        }

    }

    /**
     * The dialog starts at the stored date when there is one, otherwise at the date parsed from
     * the button label. Its action writes the picked parts back, relabels the button and
     * refilters.
     */
    private void afficherChoixDate() {
        //recuperation des donnees de la date
        Calendar date = new GregorianCalendar();
        if (aUneDateRemplie()) {
            date.setTimeInMillis(MetierCommun.getValeurDateLong(champ.getValeurChamp()));
        } else {

            try {
                date.setTimeInMillis(MetierCommun.formatDate.parse(boutonChoixDate.getText().toString()).getTime());
            } catch (ParseException e) {
                // On a parse failure the calendar keeps the current time it was created with.
            }
        }

        new ChoixDateHeure(context, date) {
            @Override
            public void action(Calendar cal) {
                //recuperation de la selection
                champ.setAnnee(cal.get(Calendar.YEAR));
                champ.setMois(cal.get(Calendar.MONTH));
                champ.setJour(cal.get(Calendar.DAY_OF_MONTH));
                champ.setHeure(cal.get(Calendar.HOUR_OF_DAY));
                champ.setMinute(cal.get(Calendar.MINUTE));
                updateLibelleDate();
                refilter();

            }
        };

    }

    /**
     * Only sets the button text; nothing is written into the field.
     */
    protected void initDateIfNotChecked() {
        boutonChoixDate.setText(getLibelleDateNoChecked());
    }

    /**
     * A checked field with no date gets a label only when there is no checkbox; otherwise the
     * label is left as it is.
     */
    protected void initDateWithChamp() {
        if (aUneDateRemplie()) {
            updateLibelleDate();
        } else if (!champ.isAfficheCheckBox()) {
            update();
        }
    }

    private void update() {
        updateLibelleDate();

    }

    private void updateLibelleDate() {
        if (aUneDateRemplie()) {
            boutonChoixDate.setText(getLibelleDate());
        } else {
            boutonChoixDate.setText(getLibelleDateNoChecked());
        }
    }

    private String getLibelleDate() {
        return MetierCommun.getValeurDate(champ.getValeurChamp());
    }

    /**
     * An editable field shows today's date formatted with formatDate, which afficherChoixDate can
     * parse back to start the picker there; a read-only field shows the datenonremplie string.
     */
    private String getLibelleDateNoChecked() {
        if (!lectureSeule) {
            return MetierCommun.formatDate.format(GregorianCalendar.getInstance().getTime());
        } else {
            return context.getString(R.string.datenonremplie);
        }
    }

    @Override
    public Champ getChamp() {
        return champ;
    }

    /**
     * The year must be positive, while month, hour and minute may be 0 because those ranges start
     * at 0. A year of 0 or any negative part means no date.
     */
    protected boolean aUneDateRemplie() {
        return champ.getAnnee() > 0 && champ.getMois() >= 0 && champ.getJour() >= 0 && champ.getHeure() >= 0 && champ.getMinute() >= 0;
    }

    @Override
    protected boolean estRenseigne() {
        // Without a checkbox the field always counts as filled; otherwise it is filled exactly
        // when checked, whatever date is stored.
        if (!champ.isAfficheCheckBox()) {
            return true;
        }
        return champ.isChecked();
    }

    @Override
    public TextView getTitre() {
        return titre;
    }

    @Override
    public String getErreur() {
        Log.d("ComposantManager", "Appel de getErreur");
        // The required-field error comes first; verificationDate returns null, so a filled field
        // gives no error.
        if (estObligatoireEtNonRenseigne()) {
            return getErreurChampObligatoire();
        }

        return verificationDate();
    }

    private String verificationDate() {
        return null;
    }

    @Override
    public void executeAction(PrismActionOnChange action, String valeurActuelleTextAutomatique) {
        // Only add actions apply. The base date is the event's creation date, its update date, or
        // now when the second element of the first valueOf entry is empty. If none of these
        // applies, the date stays -1 and nothing changes.
        if (action.estAjout()) {
            long date = -1;
            if (action.estDateBaseSta()) {
                date = adapter.getEvenement().getDateCreation();
            } else if (action.estDateBaseInp()) {
                date = adapter.getEvenement().getDateMaj();
            } else if (GLS.estVide(champ.valueOf().get(0)[1])) {
                date = System.currentTimeMillis();
            }
            if (date != -1) {
                Calendar dateRemplissage = GregorianCalendar.getInstance();
                dateRemplissage.setTimeInMillis(date);
                //calcul du delta
                int delta = action.getValeurDeclenchementInt();
                // A delta of -1 skips the update. Otherwise the checkbox is ticked, which fires
                // its listener, and the delta is added in hours, days or months. For example, a
                // base of the 10th at 14:00 with a day delta of 3 gives the 13th at 14:00. Any
                // other unit keeps the base date.
                if (delta != -1) {
                    if (champ.isAfficheCheckBox()) {
                        cb.setChecked(true);
                    }
                    //on determine de quelle unite il s'agit
                    if (action.estHeure()) {
                        dateRemplissage.add(Calendar.HOUR_OF_DAY, delta);
                    } else if (action.estJour()) {
                        dateRemplissage.add(Calendar.DAY_OF_YEAR, delta);
                    } else if (action.estMois()) {
                        dateRemplissage.add(Calendar.MONTH, delta);
                    }
                    // Calendar.add carries overflow into larger fields, so 23:00 plus 2 hours is
                    // stored as 01:00 on the next day.
                    champ.setAnnee(dateRemplissage.get(Calendar.YEAR));
                    champ.setMois(dateRemplissage.get(Calendar.MONTH));
                    champ.setJour(dateRemplissage.get(Calendar.DAY_OF_MONTH));
                    champ.setHeure(dateRemplissage.get(Calendar.HOUR_OF_DAY));
                    champ.setMinute(dateRemplissage.get(Calendar.MINUTE));
                    update();

                }
            }
        }
    }
}
