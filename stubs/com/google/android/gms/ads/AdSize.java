/*
 * Stand-in for the ad service's AdSize: not the real ad library. Only the banner size that PopQuiz
 * asks for, in dp.
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width, height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
