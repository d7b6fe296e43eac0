package com.normetec.prismcentral.beans;

/**
 * A vehicle bar of the road information bulletin, known by its id.
 */
public class BarreauVH {

	/**
	 * Stays null until setId is called; nothing here checks its form.
	 */
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
