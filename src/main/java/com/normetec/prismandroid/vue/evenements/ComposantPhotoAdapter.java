package com.normetec.prismandroid.vue.evenements;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * The thumbnails of an images field, from the field's own list of images; each is described by the
 * label and its rank.
 */
public class ComposantPhotoAdapter extends BaseAdapter {

	private final Context context;

	private final String libelle;

	private final List<byte[]> images;

	private final int taille;

	public ComposantPhotoAdapter(Context context, String libelle, List<byte[]> images, boolean grandFormat) {
		this.context = context;
		this.libelle = libelle;
		this.images = images;
		taille = Math.round((grandFormat ? 200 : 100) * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public byte[] getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView vignette = convertView == null ? new ImageView(context) : (ImageView) convertView;
		vignette.setLayoutParams(new AbsListView.LayoutParams(taille, taille));
		vignette.setScaleType(ImageView.ScaleType.CENTER_CROP);
		vignette.setImageBitmap(BitmapFactory.decodeByteArray(getItem(position), 0, getItem(position).length));
		vignette.setContentDescription(libelle + " " + (position + 1));
		return vignette;
	}
}
