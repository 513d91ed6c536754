/* Stand-in for the umeng analytics SDK's settings (not served): accepted, no effect. */
package com.umeng.a;

public class a_2 {

	/** Turns the SDK's debug mode on or off. */
	public static void a(boolean debug) {
	}
}
