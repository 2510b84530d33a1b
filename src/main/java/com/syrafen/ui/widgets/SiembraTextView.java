/*
 * Text view that draws with a font loaded from the app's assets, whatever typeface is requested.
 */
package com.syrafen.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("NewApi")
public class SiembraTextView extends TextView {
	
	public static final String PATH_REGULAR ="fonts/GILLSANSMTPRO-BOOK.OTF";

	public SiembraTextView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public SiembraTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SiembraTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SiembraTextView(Context context) {
		super(context);
	}

	/**
	 * Both arguments are ignored. Every call reads the asset at PATH_REGULAR again and applies it
	 * through the one-argument setTypeface, so a requested bold or italic style is dropped.
	 */
	@Override
	public void setTypeface(Typeface tf, int style) {
		Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
				PATH_REGULAR);
		super.setTypeface(typeface);
	}
}
