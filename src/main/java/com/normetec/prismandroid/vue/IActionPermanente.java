package com.normetec.prismandroid.vue;

/**
 * The actions the agent can take at any time.
 */
public interface IActionPermanente {

	/**
	 * The mowing states an alert tells (1 being the plain mowing zone).
	 */
	enum ACTION_ETAT {
		/**
		 * The values start at 2, because alertFauchage uses 1 for the plain mowing zone.
		 */
		FAUCHAGE_AMBROISIES(2), FAUCHAGE_OBSTACLE(3), FAUCHAGE_PLANTES_INVASIVES(4);

		private final int value;

		ACTION_ETAT(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
