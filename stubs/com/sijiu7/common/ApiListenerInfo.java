/* Stand-in for the platform SDK's listener, which can't be had here: callers override what they need. */
package com.sijiu7.common;

public class ApiListenerInfo {
	public void onSuccess(Object data) {
	}

	public void onFailed(Object data) {
	}
}
