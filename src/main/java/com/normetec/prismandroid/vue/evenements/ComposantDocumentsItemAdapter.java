package com.normetec.prismandroid.vue.evenements;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.normetec.prismandroid.model.Document;
import com.normetec.prismandroid.vue.util.PrismUtils;

import java.util.List;

/**
 * The documents of a documents field, by name; those not yet on the tablet are greyed.
 */
public class ComposantDocumentsItemAdapter extends ArrayAdapter<Document> {

	public ComposantDocumentsItemAdapter(Context context, List<Document> documents) {
		super(context, android.R.layout.simple_list_item_1, documents);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View nom = super.getView(position, convertView, parent);
		nom.setEnabled(PrismUtils.documentExiste(getItem(position)));
		return nom;
	}
}
