/*
 * Progress panel that switches between three display states over a progress bar, a progress
 * message and an error message. init inflates the layout, tints the bar's indeterminate drawable
 * with primary_color, and applies message texts and colours from the SiembraProgressView
 * styleable. showLoading shows the bar and the message, showError shows only the error message,
 * and showDone shows only the message. Each int overload first sets the text from a string
 * resource and then switches state.
 */
package com.syrafen.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrafen.R;

public class SiembraProgressView extends LinearLayout {

	private TextView txtProgressView;
	private TextView txtProgressError;
	private ProgressBar pgProgress;

	public SiembraProgressView(Context context) {
		this(context, null);
	}

	public SiembraProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.siembraProgressStyle);
	}

	public SiembraProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SiembraProgressView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs, defStyleAttr);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		inflate(context, R.layout.siembra_progress_view, this);
		txtProgressView = (TextView) findViewById(R.id.txt_progress_view);
		txtProgressError = (TextView) findViewById(R.id.txt_progress_error);
		pgProgress = (ProgressBar) findViewById(R.id.pg_progress);
		// SRC_IN keeps the drawable's shape and alpha and replaces its colours with primary_color.
		pgProgress.getIndeterminateDrawable().setColorFilter(
				getResources().getColor(R.color.primary_color),
				PorterDuff.Mode.SRC_IN);

		// indices: 0 progress text, 1 error text, 2 progress text color, 3 error text color
		final TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.SiembraProgressView, defStyle, 0);
		String text = arr
				.getString(0);
		// A null text means the attribute is not set, so the text already in the layout is kept.
		// The colours, by contrast, are always applied, with white and black as the defaults.
		if (text != null) {
			txtProgressView.setText(text);
		}
		int textColor = arr
				.getColor(2,
						getResources().getColor(android.R.color.white));
		txtProgressView.setTextColor(textColor);

		String textError = arr
				.getString(1);
		if (textError != null) {
			txtProgressError.setText(textError);
		}
		int errorColor = arr
				.getColor(3,
						getResources().getColor(android.R.color.black));
		txtProgressError.setTextColor(errorColor);

		arr.recycle();
	}

	/**
	 * resMessageId must be a string resource id, since TextView.setText(int) throws
	 * Resources.NotFoundException for an unknown one.
	 */
	public void showLoading(int resMessageId) {
		if (txtProgressView != null) {
			txtProgressView.setText(resMessageId);
		}
		showLoading();
	}

	public void showLoading() {
		pgProgress.setVisibility(View.VISIBLE);
		txtProgressView.setVisibility(View.VISIBLE);
		txtProgressError.setVisibility(View.GONE);
	}

	public void showError(int resMessageId) {
		if (txtProgressError != null) {
			txtProgressError.setText(resMessageId);
		}
		showError();
	}

	public void showError() {
		pgProgress.setVisibility(View.GONE);
		txtProgressView.setVisibility(View.GONE);
		txtProgressError.setVisibility(View.VISIBLE);
	}

	/**
	 * Loading and done share txtProgressView, so after showDone(id) a plain showLoading() shows
	 * the done message until a new one is set.
	 */
	public void showDone(int resMessageId) {
		if (txtProgressView != null) {
			txtProgressView.setText(resMessageId);
		}
		showDone();
	}

	public void showDone() {
		pgProgress.setVisibility(View.GONE);
		txtProgressView.setVisibility(View.VISIBLE);
		txtProgressError.setVisibility(View.GONE);
	}
}
