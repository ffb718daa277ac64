// Stand-in for the ad SDK's AdRequest: a request with nothing to set, and the error code that
// the stand-in AdView answers with.
package com.google.ads;

public class AdRequest {
	/**
	 * Only NO_FILL exists here, unlike the SDK, which also has other error codes.
	 */
	public enum ErrorCode {
		NO_FILL
	}
}
