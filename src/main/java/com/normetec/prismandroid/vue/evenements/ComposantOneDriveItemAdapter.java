package com.normetec.prismandroid.vue.evenements;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.normetec.prismcentral.beans.onedrive.PrismOneDriveFile;
import com.normetec.prismcentral.beans.onedrive.PrismOneDriveFolder;
import com.normetec.prismcentral.beans.onedrive.PrismOneDriveItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The entries of a OneDrive folder in their order: the way up (".."), the folders ending with "/",
 * then the files, the selected ones highlighted.
 */
public class ComposantOneDriveItemAdapter extends ArrayAdapter<PrismOneDriveItem> {

	public ComposantOneDriveItemAdapter(Context context, LinkedHashMap<String, PrismOneDriveItem> items) {
		super(context, android.R.layout.simple_list_item_1, new ArrayList<PrismOneDriveItem>(items.values()));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The component measures the first entry even of an empty folder.
		if (position >= getCount()) {
			return new TextView(getContext());
		}
		TextView nom = (TextView) super.getView(position, convertView, parent);
		PrismOneDriveItem item = getItem(position);
		nom.setBackgroundColor(Color.TRANSPARENT);
		if (item.getType() == PrismOneDriveItem.TYPE_PARENT) {
			nom.setText("..");
		} else if (item.getType() == PrismOneDriveItem.TYPE_FOLDER) {
			nom.setText(((PrismOneDriveFolder) item).getFolderName() + "/");
		} else {
			nom.setText(((PrismOneDriveFile) item).getFileName());
			if (((PrismOneDriveFile) item).getSelected()) {
				nom.setBackgroundColor(Color.LTGRAY);
			}
		}
		return nom;
	}
}
