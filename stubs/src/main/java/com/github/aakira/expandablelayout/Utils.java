/*
 * Stand-in for the expandable-layout library (com.github.aakira:expandable-layout, which no
 * registry here serves): a small working expand/collapse layout written from the app's calls.
 */
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class Utils {

	public static final int LINEAR_INTERPOLATOR = 8;

	public static TimeInterpolator createInterpolator(int type) {
		switch (type) {
			case LINEAR_INTERPOLATOR:
				return new LinearInterpolator();
			default:
				return new AccelerateDecelerateInterpolator();
		}
	}
}
