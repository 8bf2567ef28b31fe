/*
 * Issues blocking GET requests and records the status code or the failure as a debug log line.
 */
package com.vungle.sdk;

import java.net.HttpURLConnection;
import java.net.URL;

public class UriDispatcher {
	/**
	 * Sends an HTTP GET for the URI on the calling thread; failures are logged, not thrown.
	 */
	static void dispatch(String uri) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
			try {
				// openConnection alone sends nothing; getResponseCode sends the request and blocks
				// until the status line arrives or an exception is thrown.
				Logger.debug(SdkConstants.LOG_TAG, "GET " + uri + " -> " + connection.getResponseCode());
			}
			finally {
				// Runs even when reading the status throws, so the connection is always released.
				connection.disconnect();
			}
		}
		catch(Exception e) {
			Logger.debug(SdkConstants.LOG_TAG, "GET " + uri + " failed: " + e);
		}
	}
}
