package com.normetec.prismandroid.vue.evenements.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetec.prismandroid.PrismApplication;
import com.normetec.prismandroid.service.ressources.RessourcesControleurFactory;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.neogls.prismandroid.R;

import java.util.List;

public class ComposantChoixImageAdapter extends BaseAdapter {
    public static final int TAILLE_MAX_2_COLONNES = 300;
    private Context context;
    private List<String> valeurs;
    private String nomChamp;
    private int largeur;
    private int hauteur;
    private boolean obligatoire;

    public ComposantChoixImageAdapter(Context context, List<String> valeurs, String nomChamp, int hauteur, int largeur, boolean obligatoire) {
        this.nomChamp = nomChamp;
        this.valeurs = valeurs;
        this.context = context;
        this.largeur = largeur;
        this.hauteur = hauteur;
        this.obligatoire = obligatoire;

    }

    /**
     * A width of 300 or more means the item takes a single column; below that, two items share a
     * row.
     */
    public static boolean estSurUneColonne(int largeur) {
        return largeur >= TAILLE_MAX_2_COLONNES;
    }

    @Override
    public int getCount() {
        return valeurs.size();
    }

    @Override
    public String getItem(int position) {
        return valeurs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String nature = getItem(position);
        View view = convertView;
        NatureBuffer buffer;
        if (view == null) {
            //we get the inflater and created the view
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.nature, null);
            /* Now we create a view holder */
            buffer = new NatureBuffer();
            /* We asign all the subviews we have in the layout */
            buffer.image = (ImageView) view.findViewById(R.id.image);
            buffer.text = (TextView) view.findViewById(R.id.label);
            /* We place this in the view's tag for future use */
            view.setTag(buffer);
        } else {
            /* If there is already a view present we obtain its tag buffer */
            buffer = (NatureBuffer) view.getTag();
        }

        // Only single-column items are enlarged; two-column items keep the size the layout gives
        // them.
        if (estSurUneColonne(largeur)) {
            int screenSize = PrismUtils.getScreenWidth(PrismApplication.getActivity());


            // The params object is changed in place and then set again so the new size takes
            // effect.
            ViewGroup.LayoutParams params = buffer.image.getLayoutParams();

            // Tablets get double the given size, other devices triple, e.g. 300x200 becomes
            // 600x400 on a tablet and 900x600 on a phone.
            params.width = largeur * 2;
            if (!PrismUtils.isTablette()) {
                params.width = largeur * 3;
            }
            if (PrismUtils.isTablette()) {
                params.height = hauteur * 2;

            } else {
                params.height = hauteur * 3;
            }
            buffer.image.setLayoutParams(params);
        }

        // The bitmap is fetched on each call, including for recycled views, so a reused row never
        // shows the previous item's image.
        Bitmap bitmap = (Bitmap) RessourcesControleurFactory.getInstance().getChoixImageBitmap(nomChamp, nature);
        buffer.image.setImageBitmap(bitmap);
        buffer.text.setText(nature);

        return view;
    }

    private class NatureBuffer {
        public ImageView image;
        public TextView text;

    }
}
