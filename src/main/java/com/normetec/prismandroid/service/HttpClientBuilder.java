package com.normetec.prismandroid.service;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The HTTP clients of the calls to the central server.
 */
public class HttpClientBuilder {

	/**
	 * Short calls give up after 5 s, downloads after a minute without data.
	 */
	public static OkHttpClient build(boolean appelCourt) {
		long secondes = appelCourt ? 5 : 60;
		return new OkHttpClient.Builder().connectTimeout(secondes, TimeUnit.SECONDS)
				.readTimeout(secondes, TimeUnit.SECONDS).build();
	}

	/**
	 * Without an argument the client is the long one: 60 s to connect and 60 s between two reads.
	 */
	public static OkHttpClient build() {
		return build(false);
	}
}
