package com.normetec.prismcentral.beans.onedrive;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * An entry of a OneDrive folder listing; its type tells a file, a folder and the link up to the
 * parent folder apart.
 */
@Getter
@Setter
public class PrismOneDriveItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int TYPE_FILE = 0;

	public static final int TYPE_FOLDER = 1;

	public static final int TYPE_PARENT = 2;

	/**
	 * One of TYPE_FILE, TYPE_FOLDER or TYPE_PARENT; 0, the default of an int, reads as a file.
	 */
	private int type;
}
