/*
 * Turns each image's bytes into a square thumbnail, 100 or 200 density-independent pixels per
 * side, cropped to fill. Views handed back by the grid are reused, and the image is decoded again
 * on every call.
 */
package com.normetec.prismandroid.vue.evenements;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * The thumbnails of an images field, over the field's own list of images; each is described by the
 * label and its rank.
 */
public class ComposantPhotoAdapter extends ArrayAdapter<byte[]> {

	private final String libelle;

	private final int taille;

	public ComposantPhotoAdapter(Context context, String libelle, List<byte[]> images, boolean grandFormat) {
		super(context, 0, images);
		this.libelle = libelle;
		// With a density of 2.0, a small thumbnail is 200 px per side and a large one is 400 px.
		taille = Math.round((grandFormat ? 200 : 100) * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view can only be an ImageView, because this adapter creates no other kind.
		ImageView vignette = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
		vignette.setLayoutParams(new AbsListView.LayoutParams(taille, taille));
		vignette.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// If the bytes cannot be decoded, BitmapFactory returns null and the thumbnail stays
		// empty.
		vignette.setImageBitmap(BitmapFactory.decodeByteArray(getItem(position), 0, getItem(position).length));
		// Ranks start at 1, so the first image is described as the label followed by " 1".
		vignette.setContentDescription(libelle + " " + (position + 1));
		return vignette;
	}
}
