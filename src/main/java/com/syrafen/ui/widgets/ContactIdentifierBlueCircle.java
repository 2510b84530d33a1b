/*
 * Round identifier badge: each constructor inflates its layout into the view itself, and a single
 * setter writes one character into the inner text view.
 */
package com.syrafen.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrafen.R;

public class ContactIdentifierBlueCircle extends RelativeLayout{
	
	private TextView txtIdentifier;

	public ContactIdentifierBlueCircle(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	public ContactIdentifierBlueCircle(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ContactIdentifierBlueCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ContactIdentifierBlueCircle(Context context) {
		super(context);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.contact_identifier_blue_circle, this);
		txtIdentifier = (TextView) findViewById(R.id.txt_identifier);
	}
	
	/**
	 * The maximum size of the text to show is 1 character
	 */
	public void setTextIdentifier(String character) {
		// Only lengths above one are rejected, so an empty string is accepted and clears the
		// badge, while a null argument fails here with a NullPointerException before any text is
		// set.
		if(character.length() > 1) {
			throw new IllegalArgumentException("the maximum size of the character to show is 1");
		}
		txtIdentifier.setText(character);		
	}

}
