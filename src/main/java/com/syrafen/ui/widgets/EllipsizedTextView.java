/*
 * After each layout, works out whether the text is cut short and tells the registered listeners
 * only when that answer changes. setText forgets the last answer, so the first layout of new text
 * always reports, even when the result matches the old text.
 */
package com.syrafen.ui.widgets;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A TextView that tells its listeners whether its laid-out text is cut at its maximum lines. */
public class EllipsizedTextView extends TextView {

    public interface EllipsizeListener {
        void ellipsizeStateChanged(boolean ellipsized);
    }

    private final List<EllipsizeListener> mListeners = new ArrayList<>();
    /**
     * Null means nothing has been reported yet for the current text, a state that false could not
     * express.
     */
    private Boolean mEllipsized;

    public EllipsizedTextView(Context context) {
        super(context);
    }

    public EllipsizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addEllipsizeListener(EllipsizeListener listener) {
        mListeners.add(listener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        // Cut counts when the layout has more lines than the maximum, or when its last line has
        // ellipsized characters. The second test is skipped when there are no lines.
        boolean ellipsized = layout.getLineCount() > getMaxLines()
                || (layout.getLineCount() > 0 && layout.getEllipsisCount(layout.getLineCount() - 1) > 0);
        if (mEllipsized == null || mEllipsized != ellipsized) {
            mEllipsized = ellipsized;
            for (EllipsizeListener listener : mListeners) {
                listener.ellipsizeStateChanged(ellipsized);
            }
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        mEllipsized = null;
        super.setText(text, type);
    }
}
