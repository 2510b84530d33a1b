/*
 * Validates typed email and password values and restyles a text view's links. The email check uses
 * Android's email pattern, the password check needs at least four characters, and both return
 * false for null.
 */
package com.syrafen.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.widget.TextView;

/** Checks of the values the user types, and link styling. */
public class StringUtils {

    /**
     * Example: "1234" passes with length 4, while "12" fails.
     */
    private static final int PASSWORD_MINIMUM_LENGTH = 4;

    public static boolean isEmailAddressValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isPasswordMinimumLenghtReached(String password) {
        return password != null && password.length() >= PASSWORD_MINIMUM_LENGTH;
    }

    /** Shows the text's links in the given colour, without underline. */
    public static void removeLinkUnderlines(TextView textView, final int color) {
        // A copy of the text is made. Each link span is replaced by one with the same URL and
        // range, drawn in the colour without underline. The copy is then set back on the view.
        Spannable text = new SpannableString(textView.getText());
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void updateDrawState(TextPaint paint) {
                    super.updateDrawState(paint);
                    paint.setUnderlineText(false);
                    paint.setColor(color);
                }
            }, start, end, 0);
        }
        textView.setText(text);
    }
}
