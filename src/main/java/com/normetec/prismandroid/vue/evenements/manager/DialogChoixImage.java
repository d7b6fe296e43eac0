/*
 * Dialog fragment that lists a field's image choices in a grid and reports the tapped one to a
 * ComposantChoixImageManager through onChoixImage. The field and manager come from init.
 * onCreateDialog builds the grid and, for a single-column layout, sizes it from the image width.
 * onItemClick maps the tapped position back to an index in the field's full value list. A
 * mandatory field with more than one value hides its first value, and the grid list and the index
 * mapping apply that same rule.
 */
package com.normetec.prismandroid.vue.evenements.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.normetec.prismandroid.model.evenements.champs.ChampChoixImage;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.neogls.prismandroid.R;

import java.util.List;

public class DialogChoixImage extends DialogFragment implements AdapterView.OnItemClickListener {

    private ComposantChoixImageManager manager;
    private ChampChoixImage champ;


    public DialogChoixImage() {
    }

    /**
     * Must be called before showing; a dialog that the system recreates without it closes.
     */
    public void init(ComposantChoixImageManager composantChoixImageManager, ChampChoixImage champ) {
        this.champ = champ;
        manager = composantChoixImageManager;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (champ == null) {
            // Recreated by the system, e.g. after a rotation: the form it was opened from is gone.
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder;

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.dialogchoiximage, null);

        builder = new AlertDialog.Builder(getActivity());

        builder.setView(layout);
        AlertDialog alertDialog = builder.create();

        TextView title = (TextView) layout.findViewById(R.id.title);
        title.setText(champ.getLibelle());

        GridView grid = (GridView) layout.findViewById(R.id.grid);
        ComposantChoixImageAdapter adapter = new ComposantChoixImageAdapter(getActivity(), getValeurs(), champ.getNom(), champ.getHauteurImage(), champ.getLargeurImage(), estObligatoire());
        grid.setAdapter(adapter);

        // Choix d'images sur une colonne : on adapte la largeur de la colonne et celle de la grille
        if(ComposantChoixImageAdapter.estSurUneColonne(champ.getLargeurImage())){
            grid.setNumColumns(1);
            // Largeur d'une colonne
            grid.setColumnWidth(champ.getLargeurImage()*(PrismUtils.isTablette()?2:3));

            // Largeur totale de la grille
            ViewGroup.LayoutParams layoutParams = grid.getLayoutParams();
            layoutParams.width = champ.getLargeurImage()*(PrismUtils.isTablette()?2:3);
            // The grid is made exactly one column wide, matching the column width set above.
            grid.setLayoutParams(layoutParams);
        }

        grid.setOnItemClickListener(this);

        return alertDialog;
    }

    /**
     * With a single value nothing is hidden, even on a mandatory field.
     */
    private boolean estObligatoire() {
        return champ.estObligatoire() && champ.getValeurs().size() > 1;
    }

    private List<String> getValeurs() {
        return estObligatoire() ? champ.getValeurs().subList(1, champ.getValeurs().size()) : champ.getValeurs();
    }

    /**
     * Undoes the shift from getValeurs: with values [v0, A, B] on a mandatory field, grid position
     * 0 maps back to index 1, which is A.
     */
    private int getIndice(int position) {
        return estObligatoire() ? position + 1 : position;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The manager receives both the index in the full list and the value at that index.
        dismiss();
        int indice = getIndice(position);
        manager.onChoixImage(indice, champ.getValeurs().get(indice));
    }
}
