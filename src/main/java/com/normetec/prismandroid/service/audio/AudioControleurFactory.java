package com.normetec.prismandroid.service.audio;

/**
 * Gives out the app's one audio service.
 */
public class AudioControleurFactory {

	/**
	 * One implementation, made when the class loads, shared by every caller.
	 */
	private static final IAudioService instance = new AudioServiceImpl();

	public static IAudioService getInstance() {
		return instance;
	}
}
