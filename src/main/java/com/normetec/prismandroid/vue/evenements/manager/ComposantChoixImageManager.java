/*
 * Manages an image-choice field. The constructor inflates the layout, draws the field's current
 * choice and opens a DialogChoixImage when the button is pressed; the selection then comes back
 * through onChoixImage. The ChampChoixImage is the shared state: the dialog, rule actions in
 * executeAction and the free-text box all write into it, and updateUi redraws the image and label
 * from it. When the field offers an "other" choice, an EditText accepts a typed value; it is
 * hidden unless that choice is selected and is enabled only when the field is editable.
 */
package com.normetec.prismandroid.vue.evenements.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.model.PrismActionOnChange;
import com.normetec.prismandroid.model.evenements.champs.Champ;
import com.normetec.prismandroid.model.evenements.champs.ChampChoixImage;
import com.normetec.prismandroid.scoop.ScoopUtils;
import com.normetec.prismandroid.service.preferences.ConfigurationUI;
import com.normetec.prismandroid.service.ressources.RessourcesControleurFactory;
import com.normetec.prismandroid.service.scoop.ScoopService;
import com.normetec.prismandroid.vue.evenements.ChampEvenementListAdapter;
import com.neogls.prismandroid.R;

/**
 * ComposantManager pour le choix d'une valeur par image
 */
public class ComposantChoixImageManager extends ComposantManager {
    private View button;
    private TextView titre;
    private ChampChoixImage champ;
    private ImageView image;
    private TextView valeur;
    /**
     * Free-text box for the "other" choice; its TextWatcher copies the whole text into the field
     * on every change.
     */
    private EditText textASaisir;


    public ComposantChoixImageManager(ChampChoixImage champ, Activity context, boolean lectureSeule,
                                      ChampEvenementListAdapter adapter) {
        super(context, adapter, lectureSeule, champ.getNom());
        this.champ = champ;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Activity.LAYOUT_INFLATER_SERVICE);
        //we create the view based on the layout
        view = inflater.inflate(R.layout.composantchoiximage, null);
        titre = (TextView) view.findViewById(R.id.titre);

        // The manager is stored as the view's tag, so code holding only the view can get back to
        // it.
        view.setTag(this);
        majLibelleTitre();

        image = (ImageView) view.findViewById(R.id.image);
        valeur = (TextView) view.findViewById(R.id.text);

        // The text colour is overridden only when the Scoop service exists and has a non-null
        // connection.
        if (ScoopService.getInstance() != null && ScoopService.getInstance().getScoopConnection() != null) {
            valeur.setTextColor(ScoopUtils.getColorText());
        }
         textASaisir = (EditText) view.findViewById(R.id.valeurImageASaisir);
        button = view.findViewById(R.id.button);
        // Draws the stored selection before any listener is attached.
        updateUi();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new dialog bound to this manager and field, shown under the
                // tag CHOIX_IMAGE.
                DialogChoixImage newFragment = new DialogChoixImage();
                newFragment.init(ComposantChoixImageManager.this, champ);
                newFragment.show(context.getFragmentManager(),
                        "CHOIX_IMAGE");
            }
        });
        textASaisir.setTextSize(ConfigurationUI.instanceOf().getTailleFont());

        textASaisir.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Free text exists only for fields with an "other" choice; otherwise the box stays hidden
        // and disabled, and the button is disabled only in read-only mode.
        if (champ.estAutreChoix()) {
            textASaisir.setText(champ.getValeur());
            textASaisir.setFocusable(true);
            textASaisir.setFocusableInTouchMode(true);
            // The watcher is added after the initial setText, so loading the stored value does not
            // write it back into the field.
            textASaisir.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    champ.setValeur(s.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            if (!lectureSeule) {
                // No focus or keyboard is requested at construction; the box is shown only if the
                // "other" entry is already the selection.
                activerSaisieTexteLibre(false);
                button.setEnabled(true);
            } else {
                textASaisir.setVisibility(View.GONE);
                button.setEnabled(false);
                textASaisir.setEnabled(false);
            }
        } else {
            textASaisir.setVisibility(View.GONE);
            textASaisir.setEnabled(false);
            if (lectureSeule) {
                button.setEnabled(false);
            }
        }
    }

    /**
     * When the "other" index is selected, the label and image use the list entry at that index,
     * read directly instead of through getValeurSelectionnee; otherwise both use the selected
     * value. The image is looked up by field name and value.
     */
    private void updateUi() {
        if (champ.getIndexSelectionnee() == champ.getIndiceAutreChoix()) {
            valeur.setText(champ.getValeurs().get(champ.getIndiceAutreChoix()));
            Bitmap bitmap = (Bitmap) RessourcesControleurFactory.getInstance().getChoixImageBitmap(champ.getNom(), champ.getValeurs().get(champ.getIndiceAutreChoix()));
            image.setImageBitmap(bitmap);
        } else {

            Bitmap bitmap = (Bitmap) RessourcesControleurFactory.getInstance().getChoixImageBitmap(champ.getNom(), champ.getValeurSelectionnee());
            image.setImageBitmap(bitmap);
            valeur.setText(champ.getValeurSelectionnee());
        }

    }

    @Override
    public Champ getChamp() {
        return champ;
    }

    @Override
    public TextView getTitre() {
        return titre;
    }

    /**
     * The index is set first because activerSaisieTexteLibre reads it to show or clear the
     * free-text box. The value is stored after that call because clearing the box fires the
     * TextWatcher, which can write an empty string through champ.setValeur. The display is then
     * redrawn and the list refiltered.
     */
    public void onChoixImage(int index, String valeurSelectionnee) {
        champ.setIndexSelectionnee(index);

        activerSaisieTexteLibre(false);
        champ.getValeurChamp().setValeur(valeurSelectionnee);
        onChange(valeurSelectionnee);
        updateUi();
        adapter.refilter();

    }

    @Override
    public void executeAction(PrismActionOnChange action, String valeurActuelleTextAutomatique) {
        // A set action selects the list entry equal to the trigger value. A value that is not in
        // the list (index -1) leaves the selection unchanged, but the display is still redrawn.
        if (action.estSet()) {
            int indice = MetierCommun.getIndiceObjetListe(champ.getValeurs(), action.getValeurDeclenchement());
            if (indice > -1) {
                champ.setIndexSelectionnee(indice);
                champ.setValeur(action.getValeurDeclenchement());
            }
            updateUi();
        } else if (action.estCorrespondance()) {
            int indice = MetierCommun.getIndiceObjetListe(champ.getValeurs(), action.getCorrespondance(valeurActuelleTextAutomatique));
            if (indice > -1) {
                champ.setIndexSelectionnee(indice);
                champ.setValeur(champ.getValeurs().get(indice));

            }
            updateUi();

        }
    }

    /**
     * Does nothing for fields without an "other" choice. When "other" is selected, the box is made
     * visible, even in read-only mode, but is enabled only when editable. When another entry is
     * selected, the box is disabled, hidden and emptied.
     */
    private void activerSaisieTexteLibre(final boolean demanderFocus) {
        if (champ.estAutreChoix()) {
            if (champ.getIndexSelectionnee() == champ.getIndiceAutreChoix()) {

                if (!lectureSeule) {
                    textASaisir.setEnabled(true);
                    if (demanderFocus) {
                        // On s'assure d'etre appele a la fin du dessin
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                textASaisir.requestFocus();
                                InputMethodManager imgr = (InputMethodManager) context.getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                                imgr.showSoftInput(textASaisir, InputMethodManager.SHOW_IMPLICIT);

                            }
                        });
                    }
                }
                textASaisir.setVisibility(View.VISIBLE);
            } else {
                textASaisir.setEnabled(false);
                textASaisir.setVisibility(View.GONE);
                textASaisir.setText("");
            }
        }
    }


    @Override
    protected boolean estRenseigne() {
        // A required field counts as filled only when the selected index is above 0, so entry 0 or
        // -1 means no choice. An optional field is always filled.
        if (champ.estObligatoire()) {
            return champ.getIndexSelectionnee() > 0;
        } else {
            return true;
        }
    }
}
