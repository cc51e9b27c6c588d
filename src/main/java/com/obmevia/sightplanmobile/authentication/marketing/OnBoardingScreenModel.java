/*
 * Mutable view state for an onboarding screen: show flags for the top text, logo, center text and
 * main image, together with the texts and the image's drawable id.
 */
package com.obmevia.sightplanmobile.authentication.marketing;

import android.text.SpannableStringBuilder;

import androidx.annotation.DrawableRes;

public class OnBoardingScreenModel {

	private static final int NOT_SET = -1;

	public boolean showTopTextView = false;
	public SpannableStringBuilder topTextViewMessage = new SpannableStringBuilder();

	public boolean showLogoImageView = false;

	public boolean showCenterTextView = false;
	public SpannableStringBuilder centerTextViewMessage = new SpannableStringBuilder();

	public boolean showMainImageView = false;
	@DrawableRes
	public int mainImageViewDrawableResId = NOT_SET;

	/**
	 * Returns true once a drawable id other than the -1 default has been assigned.
	 */
	public boolean mainImageViewDrawableResIdSet() {
		return (mainImageViewDrawableResId != NOT_SET);
	}
}
