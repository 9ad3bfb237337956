/*
 * Stand-in for the ad service's AdRequest: not the real ad library. It takes the targeting that
 * PopQuiz sets and asks for no ad.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 2;

	public static final class Builder {
		/**
		 * Ignores the gender; the library's builder records it.
		 */
		public Builder setGender(int gender) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
