package com.normetec.prismandroid.service.audio;

/**
 * The alerts the agent hears.
 */
public interface IAudioService {

	/**
	 * The event and thermosonde alerts take no data; only the mowing one is given a state.
	 */
	void alertEvent();

	void alertThermosonde();

	/**
	 * @param etatFauchage 1 in a mowing zone, else an IActionPermanente.ACTION_ETAT value
	 */
	void alertFauchage(int etatFauchage);
}
