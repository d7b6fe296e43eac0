package com.normetec.prismandroid.service.scoop;

/**
 * The connection to the SCOOP box; there is none until one is opened.
 */
public class ScoopService {

	/**
	 * A single shared holder, created when the class loads.
	 */
	private static final ScoopService instance = new ScoopService();

	private Object scoopConnection;

	public static ScoopService getInstance() {
		return instance;
	}

	/**
	 * @return la connexion SCOOP ouverte, null sans elle
	 */
	public Object getScoopConnection() {
		return scoopConnection;
	}
}
