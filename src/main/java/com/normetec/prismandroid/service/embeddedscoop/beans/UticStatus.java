package com.normetec.prismandroid.service.embeddedscoop.beans;

import lombok.Getter;

/**
 * The state the UTIC gives: itsg5 is 1 while its ITS-G5 radio works.
 */
@Getter
public class UticStatus {

	/**
	 * Set once at construction and read through the Lombok getter.
	 */
	private final int itsg5;

	public UticStatus(int itsg5) {
		this.itsg5 = itsg5;
	}
}
