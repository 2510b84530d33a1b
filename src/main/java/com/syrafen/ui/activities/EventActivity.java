/*
 * Shows one event passed in through the intent, lets the user change their attendance status
 * through an options dialog, and opens a donation page in the browser. onCreate binds the views,
 * reads the event, fills the screen through bindEvent, then wires the attendance and donate
 * buttons and tints them with the base activity's colors. An attendance change updates the button
 * at once and posts the new status to the server. The status is written into the shared mEvent
 * only when the request succeeds, and finish returns that mEvent to the caller.
 */
package com.syrafen.ui.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.models.Event;
import com.syrafen.remote.api.DonationService;
import com.syrafen.remote.api.EventService;
import com.syrafen.remote.requests.AttendanceRequest;
import com.syrafen.remote.response.DonationToken;
import com.syrafen.utils.AlertUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EventActivity extends BaseActivity {

    /**
     * Intent extra key under which the Parcelable event is both received in onCreate and returned
     * in the result from finish.
     */
    public static final String EVENT = "event";
    public static final int REQUEST_EVENT_VIEW = 1001;

    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.eventTitle) TextView mEventTitle;
    @Bind(R.id.eventDateTime) TextView mEventDateTime;
    @Bind(R.id.eventLocation) TextView mEventLocation;
    @Bind(R.id.attendanceButton) RelativeLayout mEventAttendanceButton;
    @Bind(R.id.attendanceButtonText) TextView mEventAttendanceButtonText;
    @Bind(R.id.attendanceButtonImage) ImageView mEventAttendanceButtonImage;
    @Bind(R.id.eventDescription) TextView mEventDescription;
    @Bind(R.id.eventImage) ImageView mEventImage;
    @Bind(R.id.eventImageLoader) ProgressBar mEventImageLoader;

    /**
     * Event being shown; the attendance click dispatches on its current status, which stays as it
     * came from the intent until a server request succeeds.
     */
    Event mEvent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        // Binding must happen before any @Bind field is used by setSupportActionBar, bindEvent or
        // setAttendanceButtonAction below.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        // The event has to be read before bindEvent and the click handlers, which all dereference
        // mEvent.
        mEvent = getIntent().getParcelableExtra(EVENT);
        setTitle(getString(R.string.event));
        bindEvent();
        setAttendanceButtonAction();

        final FloatingActionButton buttonDonate = (FloatingActionButton) findViewById(R.id.buttonDonate);
        buttonDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled while the token request is in flight so repeated taps do not start
                // parallel requests; both callbacks re-enable it.
                buttonDonate.setEnabled(false);
                new DonationService().getApi().getDonationToken(new Callback<DonationToken>() {
                    @Override
                    public void success(DonationToken donationToken, Response response) {
                        // The donation URL is the root and donation-path string resources followed
                        // by the token returned by the server.
                        String url = getString(R.string.url_root) + getString(R.string.url_donation) + donationToken.getToken();

                        try{
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(browserIntent);
                        }catch(Exception e) {
                            Toast.makeText(EventActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }

                        buttonDonate.setEnabled(true);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        buttonDonate.setEnabled(true);
                    }
                });
            }
        });

        mToolbar.setBackgroundColor(this.getPrimaryColor());
        mToolbar.setTitleTextColor(this.getTextColor());

        int colorInt = getTextColor();
        ColorStateList csl = ColorStateList.valueOf(colorInt);
        buttonDonate.setBackgroundTintList(ColorStateList.valueOf(this.getPrimaryColor()));

        // SRC_IN keeps the icon's shape and replaces its colors with the text color.
        Drawable dr = getResources().getDrawable(R.drawable.ic_fab_donate);
        dr.setColorFilter(this.getTextColor(), PorterDuff.Mode.SRC_IN);
        buttonDonate.setImageDrawable(dr);
    }

    @Override
    public void finish() {
        // Every exit path, including the toolbar home button, hands the possibly updated event
        // back to the calling activity with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra(EVENT, mEvent);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (back arrow) item finishes, but every item is reported as handled because
        // true is returned unconditionally.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Fills every view from mEvent; the attendance button starts from the status the event arrived
     * with.
     */
    private void bindEvent() {
        setImage();
        mEventTitle.setText(mEvent.getTitle());
        mEventDateTime.setText(getDateTime(mEvent.getEventDate()));
        mEventLocation.setText(mEvent.getAddress());
        mEventDescription.setText(mEvent.getDescription());
        setAttendanceButton(mEvent.getCurrentStatus());
    }

    /**
     * Formats as day without leading zero, full month name in the device locale, four-digit year,
     * and 24-hour hours and minutes.
     */
    private String getDateTime(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM yyyy HH:mm", Locale.getDefault());
        return dateFormat.format(date);
    }

    private void setAttendanceButtonAction() {
        mEventAttendanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each status opens a dialog offering the other two statuses; any unrecognised
                // status is treated like not going, so going and interested are offered. A null
                // status throws from the string switch.
                switch (mEvent.getCurrentStatus()) {
                    case "going":
                        goingClickAction();
                        break;
                    case "interested":
                        interestedClickAction();
                        break;
                    case "not going":
                        notGoingClickAction();
                        break;
                    default:
                        notGoingClickAction();
                        break;
                }
            }
        });
    }

    /**
     * Positions 0 and 1 in the listener follow the order of the options array, so the array and
     * the switch must be changed together.
     */
    private void goingClickAction() {
        String title = getString(R.string.choose_option);
        CharSequence[] options = new CharSequence[]{Event.getStatusLabel("interested"), Event.getStatusLabel("not going")};
        AlertUtils.OptionAlertListener listener = new AlertUtils.OptionAlertListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        // The button is updated before the request so the change shows at once;
                        // sendAttendance restores it if the request fails.
                        setAttendanceButton("interested");
                        sendAttendance("interested");
                        break;
                    case 1:
                        setAttendanceButton("not going");
                        sendAttendance("not going");
                        break;
                }
            }
        };
        AlertUtils.getInstance().showOptionsAlert(this, title, options, listener);
    }

    private void notGoingClickAction() {
        String title = getString(R.string.choose_option);
        CharSequence[] options = new CharSequence[]{Event.getStatusLabel("going"), Event.getStatusLabel("interested")};
        AlertUtils.OptionAlertListener listener = new AlertUtils.OptionAlertListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        setAttendanceButton("going");
                        sendAttendance("going");
                        // Choosing going also opens the calendar insert screen, right after the
                        // request is started and without waiting for its result.
                        addEventToCalendar();
                        break;
                    case 1:
                        setAttendanceButton("interested");
                        sendAttendance("interested");
                        break;
                }
            }
        };
        AlertUtils.getInstance().showOptionsAlert(this, title, options, listener);
    }

    /**
     * Same pattern as the other click actions, with going and not going as options; going again
     * triggers the calendar insert.
     */
    private void interestedClickAction() {
        String title = getString(R.string.choose_option);
        CharSequence[] options = new CharSequence[]{Event.getStatusLabel("going"), Event.getStatusLabel("not going")};
        AlertUtils.OptionAlertListener listener = new AlertUtils.OptionAlertListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        setAttendanceButton("going");
                        sendAttendance("going");
                        addEventToCalendar();
                        break;
                    case 1:
                        setAttendanceButton("not going");
                        sendAttendance("not going");
                        break;
                }
            }
        };
        AlertUtils.getInstance().showOptionsAlert(this, title, options, listener);
    }

    private void sendAttendance(final String status) {
        // A loading indicator covers the request and is hidden in both callbacks.
        AlertUtils.getInstance().showLoading(this);
        EventService eventService = new EventService();
        eventService.getApi().sendAttendance(new AttendanceRequest(mEvent.getId(), status), new Callback<Void>() {
            @Override
            public void success(Void aVoid, Response response) {
                // Only a successful request writes the status into mEvent, so later clicks and the
                // result from finish see the confirmed value.
                mEvent.setCurrentStatus(status);
                AlertUtils.getInstance().hideLoading();
            }

            @Override
            public void failure(RetrofitError error) {
                AlertUtils.getInstance().hideLoading();
                // mEvent still holds the old status here, so this rolls back the button change the
                // caller made before sending.
                setAttendanceButton(mEvent.getCurrentStatus());
            }
        });
    }

    private void setAttendanceButton(String status) {
        mEventAttendanceButtonText.setText(Event.getStatusLabel(status));
        // Not going is drawn in gray; every other status (going, interested or unknown) uses the
        // primary color.
        if (status.equals("not going")) {
            mEventAttendanceButtonText.setTextColor(ContextCompat.getColor(this, R.color.gray));
            mEventAttendanceButtonImage.setColorFilter(ContextCompat.getColor(this, R.color.gray));
        } else {
            mEventAttendanceButtonText.setTextColor(ContextCompat.getColor(this, R.color.primary_color));
            mEventAttendanceButtonImage.setColorFilter(ContextCompat.getColor(this, R.color.primary_color));
        }
    }

    private void setImage() {
        // With no image URL, the image view is hidden and neither the download nor the loader is
        // started.
        if (mEvent.getImage() != null) {
            downloadPostImage();
            mEventImage.setVisibility(View.VISIBLE);
        } else {
            mEventImage.setVisibility(View.GONE);
        }
    }

    private void downloadPostImage() {
        // The loader is shown before the request and hidden in both the success and failure
        // callbacks.
        mEventImageLoader.setVisibility(View.VISIBLE);
        final EventActivity activity = this;
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mEventImage.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                mEventImageLoader.setVisibility(View.GONE);
            }
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // Picasso passes the configured error placeholder here, so the view shows it
                // alongside the alert.
                mEventImage.setImageDrawable(errorDrawable);
                mEventImageLoader.setVisibility(View.GONE);
                AlertUtils.getInstance().showSimpleAlert(getString(R.string.error_download_image_title), getString(R.string.error_download_image), activity);
            }
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {}
        };
        Picasso.with(this).load(mEvent.getImage()).error(R.drawable.error_image_ph).into(target);
        // Picasso keeps only a weak reference to the target, so hold it on the view
        mEventImage.setTag(target);
    }

    private void addEventToCalendar() {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType("vnd.android.cursor.item/event");
        // Begin is the event time in epoch milliseconds; end adds 60 * 60 * 1000 = 3,600,000 ms,
        // so every entry lasts one hour.
        long eventTime = mEvent.getEventDate().getTime();
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, eventTime);
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, eventTime + 60 * 60 * 1000);
        // Title, description and location come from the on-screen text views, which bindEvent
        // filled from mEvent.
        intent.putExtra(CalendarContract.Events.TITLE, mEventTitle.getText().toString());
        intent.putExtra(CalendarContract.Events.DESCRIPTION, mEventDescription.getText().toString());
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, mEventLocation.getText().toString());
        // The entry is created as a single occurrence.
        intent.putExtra(CalendarContract.Events.RRULE, "FREQ=YEARLY;COUNT=1");
        startActivity(intent);
    }
}
