package com.normetec.prismcentral.beans.onedrive;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * A OneDrive folder, known by its drive and folder ids, with its sub-folders and files by id. An
 * expiry of 0 means its content has not been kept and must be fetched again.
 */
@Getter
@Setter
public class PrismOneDriveFolder extends PrismOneDriveItem {

	private static final long serialVersionUID = 1L;

	private String driveId;

	private String folderId;

	private String folderName;

	private String parentId;

	private long expire;

	/**
	 * LinkedHashMap keeps sub-folders and files in the order they were put in, so a listing shows
	 * them in that order.
	 */
	private Map<String, PrismOneDriveFolder> foldersMap = new LinkedHashMap<>();

	private Map<String, PrismOneDriveFile> filesMap = new LinkedHashMap<>();

	public PrismOneDriveFolder() {
		// Marked TYPE_FOLDER at creation.
		setType(TYPE_FOLDER);
	}
}
