/*
 * Empty stubs: setting the app ID, starting tracking and tracking events all do nothing.
 */
package com.jaeger.sdk;

public class EventTracker {
	public static void setAppID(String appID) {
	}

	public static void startTracking(String session_type) {
	}

	public static void trackEvent(String event) {
	}
}
