package com.syrafen.ui.widgets;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A clickable span drawn without underline that tells its listener which text (by string id) was tapped. */
public class SpannableNoUnderline extends ClickableSpan {

    public interface ISpannableClickListener {
        void onSpanClicked(int resId);
    }

    private final int mResId;
    private final ISpannableClickListener mListener;

    public SpannableNoUnderline(int resId, ISpannableClickListener listener) {
        mResId = resId;
        mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        mListener.onSpanClicked(mResId);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setUnderlineText(false);
    }
}
