/*
 * Pauses the calling thread, printing and swallowing any interruption so callers need not catch
 * it.
 */
package com.appdynamics.testappserver.runtime;

public class Sleep {
	
	public static void sleep(long msecs) {
		try {
			Thread.sleep(msecs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
