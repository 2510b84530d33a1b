/*
 * Grey label button assembled from an inflated layout. init reads the label from index 0 of the
 * RectangularGreyButton styleable and writes it into the inner text view; the one- and
 * two-argument constructors use greyButtonStyle as the default style attribute. The touch and key
 * dispatch overrides call the listener in mListener only while the button is enabled. They do so
 * for a lift inside the bounds or a release of the centre or Enter key.
 */
package com.syrafen.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrafen.R;

public class RectangularGreyButton extends RelativeLayout {

	private TextView txtGreyButton;
	private OnClickListener mListener;

	public RectangularGreyButton(Context context) {
		this(context, null);
	}

	public RectangularGreyButton(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.greyButtonStyle);
	}

	public RectangularGreyButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public RectangularGreyButton(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs, defStyleAttr);
	}

	/**
	 * A null listener is ignored and the current one is kept; call removeClickListener to stop
	 * clicks.
	 */
	public void setClickListener(OnClickListener listener) {
		if (listener != null) {
			mListener = listener;
		}
	}

	public void removeClickListener() {
		mListener = null;
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		inflate(context, R.layout.rectangular_grey_button, this);
		txtGreyButton = (TextView) findViewById(R.id.txt_grey_button);

		final TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.RectangularGreyButton, defStyle, 0);

		// index 0: button text
		String text = arr
				.getString(0);

		txtGreyButton.setText(text);

		arr.recycle();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (int idx = 0; idx < getChildCount(); idx++) {
			getChildAt(idx).setEnabled(enabled);
		}
	}

	/**
	 * Only ACTION_UP is tested. The lift reaches this view only if some view in its tree accepted
	 * the matching ACTION_DOWN, because a parent stops sending a gesture to a view that declined
	 * its down event.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only a lift over the enabled button is a click, not one after the finger slid off it
		if (event.getAction() == MotionEvent.ACTION_UP && isEnabled() && event.getX() >= 0
				&& event.getX() < getWidth() && event.getY() >= 0 && event.getY() < getHeight()) {
			if(mListener != null) {
				mListener.onClick(this);
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (isEnabled() && event.getAction() == KeyEvent.ACTION_UP
				&& (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event
						.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			if(mListener != null) {
				mListener.onClick(this);
			}
		}
		return super.dispatchKeyEvent(event);
	}

}
