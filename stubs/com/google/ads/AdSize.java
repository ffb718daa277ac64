// Stand-in for the ad SDK's AdSize: only the banner, 320 x 50 dp.
package com.google.ads;

public class AdSize {
	/**
	 * Only BANNER exists here, unlike the SDK's AdSize, which offers other sizes.
	 */
	public static final AdSize BANNER = new AdSize(320, 50);

	final int widthDp, heightDp;

	private AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
