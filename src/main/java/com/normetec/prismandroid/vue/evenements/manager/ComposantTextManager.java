/*
 * Binds a text field of an event form to an EditText, choosing its input mode, height and look
 * from the field's type. Every edit is written back to the field by the TextWatcher and followed
 * by refilter. executeAction lets another field's change set or map this value. Types "indication"
 * and "alerte" give large, disabled text, shown in red for "alerte".
 */
package com.normetec.prismandroid.vue.evenements.manager;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.model.PrismActionOnChange;
import com.normetec.prismandroid.model.evenements.champs.Champ;
import com.normetec.prismandroid.model.evenements.champs.ChampTexte;
import com.normetec.prismandroid.service.preferences.ConfigurationUI;
import com.normetec.prismandroid.vue.evenements.ChampEvenementListAdapter;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.neogls.prismandroid.R;

import gls.outils.GLS;

public class ComposantTextManager extends ComposantManager {
    private ChampTexte champ;
    private TextView titre;
    private EditText valeur;

    public ComposantTextManager(ChampTexte champ, Context context, boolean consultation, ChampEvenementListAdapter adapter) {
        super(context, adapter, consultation);
        this.champ = champ;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.composanttexte, null);
        titre = (TextView) view.findViewById(R.id.titre);
        valeur = (EditText) view.findViewById(R.id.valeurTexte);
        view.setTag(this);

        valeur.setTextSize(ConfigurationUI.instanceOf().getTailleFont());
        majLibelleTitre();

        valeur.setText(champ.getValeur());
        // Read-only when consulting; "indication" and "alerte" below disable the text whatever
        // this flag is.
        valeur.setEnabled(!consultation);

        // "decimal" gets a numeric keypad with a decimal point and a single component height; any
        // other type is multi-line, with its height from getHauteur.
        if (champ.getType() != null && champ.getType().equals("decimal")) {
            valeur.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            valeur.setHeight(ConfigurationUI.instanceOf().getHauteurComposant());
        } else {
            valeur.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            valeur.setHeight(getHauteur());
            valeur.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        if (GLS.egal(champ.getType(), "indication")) {
            setTextAppearance(context, android.R.style.TextAppearance_Large);
            valeur.setEnabled(false);

        }

        if (GLS.egal(champ.getType(), "alerte")) {
            setTextAppearance(context, android.R.style.TextAppearance_Large);
            valeur.setTextColor(ContextCompat.getColor(context, R.color.red));
            valeur.setEnabled(false);

        }

        valeur.setImeOptions(EditorInfo.IME_ACTION_DONE);
        valeur.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores on every keystroke, so the field matches the text shown. setText calls in
                // this class also pass through here.
                champ.setValeur(s.toString());
                refilter();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //Modifie l'apparence du texte. La taille, la couleur.
    public void setTextAppearance(Context context,int id){
        valeur.setTextAppearance(id);
    }

    /**
     * Values 2 to 9 are multiples of the standard component height, and 20 and above are used as
     * pixels. Anything else (0, 1, 10 to 19, negatives) gives twice the standard height, so with a
     * standard height of 60, a value of 4 gives 240.
     */
    private int getHauteur() {
        if (champ.getHauteur() > 1 && champ.getHauteur() < 10) {
            return ConfigurationUI.instanceOf().getHauteurComposant() * champ.getHauteur();
        } else if (champ.getHauteur() >= 20) {
            return champ.getHauteur();
        } else {
            return ConfigurationUI.instanceOf().getHauteurComposant() * 2;
        }
    }

    public void setIndication(String indication) {
        this.valeur.setHint(indication);
    }

    @Override
    public Champ getChamp() {
        return champ;
    }

    @Override
    protected boolean estRenseigne() {
        return !GLS.estVide(champ.getValeur());
    }

    @Override
    public TextView getTitre() {
        return titre;
    }


    @Override
    public void executeAction(PrismActionOnChange action, String valeurCourante) {
        // A "set" action writes its trigger value as is; a "correspondance" action finds the
        // current value in a source list and writes the matching entry of a destination list.
        if (action.estSet()) {
            champ.setValeur(action.getValeurDeclenchement());
            // setText also fires onTextChanged, which stores the same value again and calls
            // refilter.
            valeur.setText(action.getValeurDeclenchement());
        } else if (action.estCorrespondance()) {
            String valeursSrc = PrismUtils.getValeur(action.getParametreAction(), action.getParametreAction());
            String[] nomActionListeSrc = MetierCommun.getTableauString(valeursSrc);

            String valeursDest = PrismUtils.getValeur(action.getValeurDeclenchement(), action.getValeurDeclenchement());
            String[] nomActionListeDest = MetierCommun.getTableauString(valeursDest);

            // The source list comes from the action's parameter and the destination list from its
            // trigger value, and valeurCourante is the value looked up.
            String valeurDest = MetierCommun.getCorrespondanceValeurListe(valeurCourante, nomActionListeSrc, nomActionListeDest);
            champ.setValeur(valeurDest);
            valeur.setText(valeurDest);
        }
    }
}
