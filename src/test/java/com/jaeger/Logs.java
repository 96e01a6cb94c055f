/*
 * Collects the message text of every Robolectric log entry under one tag, in the order logged, so
 * tests can assert what the code reported.
 */
package com.jaeger;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** The messages logged under a tag, in order: what the Lua, native and UC stand-ins were told. */
public class Logs {
	public static List<String> of(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}
}
