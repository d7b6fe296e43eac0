package com.normetec.prismandroid.service.embeddedscoop.beans;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * An administrative unit and the units under it.
 */
@Getter
public class Ua {

	private final long id;
	/**
	 * Empty at construction; children are added to the list the getter returns.
	 */
	private final List<Ua> enfants = new ArrayList<Ua>();

	public Ua(long id) {
		this.id = id;
	}
}
