/*
 * Shows a church's picture as a circular image inside an inflated layout, with a separate
 * placeholder view laid over it until a load succeeds. Every constructor ends in init, which reads
 * one boolean style attribute to pick a small or a normal placeholder view and makes it visible.
 * loadImageForChurch then loads the church's image URL with Picasso and switches that placeholder
 * from the result callback.
 */
package com.syrafen.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrafen.R;
import com.syrafen.model.Church;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ChurchImageContainer extends RelativeLayout {

	/**
	 * Target of the Picasso request; it shows the grey circle drawable while the request is
	 * pending.
	 */
	private CircularImageView civChurchImage;
	/**
	 * Whichever of the two placeholder views init picked; this class never touches the other one,
	 * so it keeps the visibility the layout gives it.
	 */
	private ImageView ivChurchImageContainerPlaceholder;
	
	public ChurchImageContainer(Context context) {
		this(context, null);
	}
	
	public ChurchImageContainer(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.circularImageContainerStyle);
	}

	public ChurchImageContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ChurchImageContainer(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs, defStyleAttr);
	}
	
	private void init(Context context, AttributeSet attrs, int defStyle) {
		final TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CircularImageContainer, defStyle, 0);
		// index 0: whether the small placeholder is used
		boolean small = arr.getBoolean(0, false);
		inflate(getContext(), R.layout.church_image_container, this);
		civChurchImage = (CircularImageView) findViewById(R.id.civ_church_image);
		if(small) {
			ivChurchImageContainerPlaceholder = (ImageView) findViewById(R.id.iv_church_image_container_placeholder_small);	
		} else {
			ivChurchImageContainerPlaceholder = (ImageView) findViewById(R.id.iv_church_image_container_placeholder);
		}
		ivChurchImageContainerPlaceholder.setVisibility(View.VISIBLE);
		arr.recycle();
	}
	
	/**
	 * The church must not be null, because its URL is read before anything else. Success hides the
	 * placeholder and error shows it again, so a failed reload after a good one brings the
	 * placeholder back.
	 */
	public void loadImageForChurch(Church church) {
		String imageUrl = church.getImageUrl();
		Picasso.with(getContext())
		.load(imageUrl)
		.placeholder(R.drawable.grey_circle_background)
		.into(civChurchImage, new Callback() {
			
			@Override
			public void onSuccess() {
				ivChurchImageContainerPlaceholder.setVisibility(View.GONE);
			}
			
			@Override
			public void onError() {
				ivChurchImageContainerPlaceholder.setVisibility(View.VISIBLE);
			}
		});
	}

}
