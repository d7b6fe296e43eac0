package com.normetec.prismandroid.vue.evenements;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normetec.prismcentral.beans.onedrive.PrismOneDriveFile;
import com.normetec.prismcentral.beans.onedrive.PrismOneDriveFolder;
import com.normetec.prismcentral.beans.onedrive.PrismOneDriveItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The entries of a OneDrive folder in their order: the way up (".."), the folders ending with "/",
 * then the files, the selected ones highlighted.
 */
public class ComposantOneDriveItemAdapter extends BaseAdapter {

	private final Context context;

	private final List<PrismOneDriveItem> items;

	public ComposantOneDriveItemAdapter(Context context, LinkedHashMap<String, PrismOneDriveItem> items) {
		this.context = context;
		this.items = new ArrayList<PrismOneDriveItem>(items.values());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public PrismOneDriveItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nom = convertView == null ? new TextView(context) : (TextView) convertView;
		nom.setBackgroundColor(Color.TRANSPARENT);
		// The component measures the first entry even of an empty folder.
		if (position >= getCount()) {
			return nom;
		}
		PrismOneDriveItem item = getItem(position);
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
