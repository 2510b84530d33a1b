package com.syrafen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.syrafen.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers shared by the screens: sizes, colouring of controls, dates, URL parameters, maps and mail.
 */
public class Util {

    /** The birth date format the app sends to the server. */
    private static final String DATE_USA = "MM/dd/yyyy";
    /** The date format the server may answer with. */
    private static final String DATE_SERVER = "yyyy-MM-dd";

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Colours a button: its background (darker while pressed, grey when disabled) and its text. */
    public static void setButtonStyle(Button button, int backgroundColor, int textColor) {
        StateListDrawable background = new StateListDrawable();
        float[] hsv = new float[3];
        Color.colorToHSV(backgroundColor, hsv);
        hsv[2] *= 0.8f;
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.HSVToColor(hsv)));
        background.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(Color.LTGRAY));
        background.addState(new int[]{}, new ColorDrawable(backgroundColor));
        button.setBackgroundDrawable(background);
        button.setTextColor(textColor);
    }

    /** Colours the text cursor and the underline of an edit text. */
    public static void setCursorDrawableColor(EditText editText, int color) {
        if (editText.getBackground() != null) {
            editText.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && editText.getTextCursorDrawable() != null) {
            Drawable cursor = editText.getTextCursorDrawable().mutate();
            cursor.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            editText.setTextCursorDrawable(cursor);
        }
    }

    /** Enables or disables every view inside the group, at any depth. */
    public static void setEnableChildren(ViewGroup group, boolean enabled) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                setEnableChildren((ViewGroup) child, enabled);
            }
        }
    }

    /** The date of a date picker's values (the month counts from 0). */
    public static Date getDateFromValues(int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, monthOfYear, dayOfMonth);
        return calendar.getTime();
    }

    /** The date as the user's locale shows it. */
    public static String getFormattedDate(Context context, Date date) {
        return android.text.format.DateFormat.getDateFormat(context).format(date);
    }

    public static String getDateFormatedUSA(Date date) {
        return new SimpleDateFormat(DATE_USA, Locale.US).format(date);
    }

    /** Reads a date in the app's or the server's format; null when there is none. */
    public static Date getDateFromString(String date) {
        if (date == null) {
            return null;
        }
        for (String pattern : new String[]{DATE_USA, DATE_SERVER}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                return format.parse(date);
            } catch (ParseException e) {
                // try the next format
            }
        }
        return null;
    }

    /** Appends the parameters to the URL as its URL-encoded query; null values are left out. */
    public static void appendParams(StringBuilder url, Map<String, String> params) {
        if (params == null) {
            return;
        }
        char separator = url.indexOf("?") < 0 ? '?' : '&';
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() == null) {
                continue;
            }
            url.append(separator).append(encode(param.getKey())).append('=').append(encode(param.getValue()));
            separator = '&';
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void openMapsInCoordinates(Context context, double latitude, double longitude, String label) {
        String position = latitude + "," + longitude;
        Uri uri = Uri.parse("geo:" + position + "?q=" + position + "(" + Uri.encode(label) + ")");
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void openMapsInAddess(Context context, String address, String city, String state) {
        StringBuilder query = new StringBuilder(address);
        for (String part : new String[]{city, state}) {
            if (part != null && part.length() > 0) {
                query.append(", ").append(part);
            }
        }
        Uri uri = Uri.parse("geo:0,0?q=" + Uri.encode(query.toString()));
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void openSendFeedbackApp(Activity activity) {
        sendMail(activity, activity.getString(R.string.send_feedback), "");
    }

    /** Opens the user's mail app with a message to the app's address. */
    public static void sendMail(Activity activity, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, subject));
    }
}
