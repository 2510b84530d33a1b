/*
 * Stand-in for the expandable-layout library (com.github.aakira:expandable-layout, which no
 * registry here serves): a small working expand/collapse layout written from the app's calls.
 */
package com.github.aakira.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A LinearLayout that shows or hides its content by animating its height. */
public class ExpandableLinearLayout extends LinearLayout implements ExpandableLayout {

	/**
	 * Animates its layout height between 0 and the height measured at the parent's width for a
	 * fixed 300 ms, then setExpanded restores WRAP_CONTENT and the visibility.
	 */
	private static final int DURATION = 300;

	private boolean mExpanded = true;
	private TimeInterpolator mInterpolator;
	private ExpandableLayoutListener mListener;

	public ExpandableLinearLayout(Context context) {
		super(context);
	}

	public ExpandableLinearLayout(Context context, AttributeSet attrs) {
		// Reads none of its own XML attributes in this stub, unlike the library, which reads its
		// ael_ attributes.
		super(context, attrs);
	}

	@Override
	public void toggle() {
		animateTo(!mExpanded);
	}

	@Override
	public void setExpanded(boolean expanded) {
		mExpanded = expanded;
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params != null) {
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			setLayoutParams(params);
		}
		setVisibility(expanded ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setInterpolator(TimeInterpolator interpolator) {
		mInterpolator = interpolator;
	}

	@Override
	public void setListener(ExpandableLayoutListener listener) {
		mListener = listener;
	}

	private void animateTo(final boolean expand) {
		if (mListener != null) {
			if (expand) {
				mListener.onPreOpen();
			} else {
				mListener.onPreClose();
			}
		}
		mExpanded = expand;
		setVisibility(View.VISIBLE);
		int width = ((View) getParent()).getWidth();
		measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int full = getMeasuredHeight();
		ValueAnimator animator = expand ? ValueAnimator.ofInt(0, full) : ValueAnimator.ofInt(getHeight(), 0);
		animator.setDuration(DURATION);
		if (mInterpolator != null) {
			animator.setInterpolator(mInterpolator);
		}
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				getLayoutParams().height = (Integer) animation.getAnimatedValue();
				requestLayout();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				setExpanded(expand);
			}
		});
		animator.start();
	}
}
