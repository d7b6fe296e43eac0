package com.normetec.prismandroid.vue.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * The values of a drop list in its spinner; in the open list, the selected line stands out from
 * the others.
 */
public class MySpinnerAdapter extends ArrayAdapter<String> {

	public static final int COULEUR_LIGNE_BASE = Color.TRANSPARENT;

	public static final int COULEUR_LIGNE_SELECTIONNEE = Color.LTGRAY;

	private final SearchableSpinner spinner;

	public MySpinnerAdapter(Context context, SearchableSpinner spinner, String[] valeurs) {
		// The closed spinner shows the simple item layout; the open list uses the dropdown layout
		// set below.
		super(context, android.R.layout.simple_spinner_item, valeurs);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spinner = spinner;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View ligne = super.getDropDownView(position, convertView, parent);
		// Set on every call, not only on the selected row: recycled rows would otherwise keep the
		// grey of another position.
		ligne.setBackgroundColor(position == spinner.getSelectedItemPosition() ? COULEUR_LIGNE_SELECTIONNEE : COULEUR_LIGNE_BASE);
		return ligne;
	}
}
