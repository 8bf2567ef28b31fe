/*
 * Defines the log tag that the dispatcher writes under and the tests filter on.
 */
package com.vungle.sdk;

public class SdkConstants {
	public static final String LOG_TAG = "VungleSDK";
}
