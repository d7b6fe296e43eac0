package com.normetec.prismcentral.beans.onedrive;

import lombok.Getter;
import lombok.Setter;

/**
 * A file of a OneDrive folder, with the address it is downloaded from and whether the user picked
 * it.
 */
@Getter
@Setter
public class PrismOneDriveFile extends PrismOneDriveItem {

	private static final long serialVersionUID = 1L;

	private String fileName;

	private String downloadUrl;

	private boolean selected;

	public PrismOneDriveFile() {
		// Each file marks itself TYPE_FILE, so a listing can tell it from folders by type alone.
		setType(TYPE_FILE);
	}

	public boolean getSelected() {
		return selected;
	}
}
