package com.normetec.prismandroid.vue.evenements;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normetec.prismandroid.model.Document;
import com.normetec.prismandroid.vue.util.PrismUtils;

import java.util.List;

/**
 * The documents of a documents field, by name; those not yet on the tablet are greyed.
 */
public class ComposantDocumentsItemAdapter extends BaseAdapter {

	private final Context context;

	private final List<Document> documents;

	public ComposantDocumentsItemAdapter(Context context, List<Document> documents) {
		this.context = context;
		this.documents = documents;
	}

	@Override
	public int getCount() {
		return documents.size();
	}

	@Override
	public Document getItem(int position) {
		return documents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nom = convertView == null ? new TextView(context) : (TextView) convertView;
		nom.setText(getItem(position).getNom());
		nom.setEnabled(PrismUtils.documentExiste(getItem(position)));
		return nom;
	}
}
