/*
 * Dialog fragment that shows a field's image choices in a grid and hands the tapped choice to a
 * ComposantImagesManager. init must supply the manager and the field before the dialog is created,
 * since onCreateDialog and onItemClick read both. When the field is mandatory with more than one
 * value, the first value is left out of the grid, and tap positions are shifted by one back into
 * the field's full list.
 */
package com.normetec.prismandroid.vue.evenements.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.normetec.prismandroid.model.evenements.champs.ChampChoixImage;
import com.neogls.prismandroid.R;

import java.util.List;

public class DialogCameraGalleryImage extends DialogFragment implements AdapterView.OnItemClickListener {

    protected final static String GALLERY = "gallery";
    protected final static String CAMERA = "camera";

    private ComposantImagesManager manager;
    private ChampChoixImage champ;


    public DialogCameraGalleryImage() {
    }

    public void init(ComposantImagesManager composantImagesManager, ChampChoixImage champ) {
        this.champ = champ;
        manager = composantImagesManager;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder;

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.dialog_camera_gallery_image, null);

        builder = new AlertDialog.Builder(getActivity());

        builder.setView(layout);
        AlertDialog alertDialog = builder.create();

        TextView title = (TextView) layout.findViewById(R.id.title);
        title.setText(champ.getLibelle());

        GridView grid = (GridView) layout.findViewById(R.id.grid);
        // The last argument tells the adapter whether the first value was dropped.
        ComposantChoixImageAdapter adapter = new ComposantChoixImageAdapter(getActivity(), getValeurs(), champ.getNom(), champ.getHauteurImage(), champ.getLargeurImage(), estObligatoire());
        grid.setAdapter(adapter);

        grid.setOnItemClickListener(this);

        return alertDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The dialog closes before the manager is notified.
        dismiss();
        int indice = getIndice(position);
        manager.onChoixImage(indice, champ.getValeurs().get(indice));
    }

    /**
     * For example, values [v0, A, B] on a mandatory field show only A and B; tapping position 1
     * gives index 2, so B is passed on.
     */
    private int getIndice(int position) {
        return estObligatoire() ? position + 1 : position;
    }

    private boolean estObligatoire() {
        return champ.estObligatoire() && champ.getValeurs().size() > 1;
    }

    private List<String> getValeurs() {
        return estObligatoire() ? champ.getValeurs().subList(1, champ.getValeurs().size()) : champ.getValeurs();
    }


    public void setSelection(String selection) {

    }
}
