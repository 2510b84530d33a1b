/*
 * Copies each view from the layout into the matching @Bind field of an EventActivity and clears
 * those fields again on unbind. bind looks each view up by id, and castView converts it to the
 * field's type. The quoted field description appears in the error raised when a required view is
 * missing or has the wrong type.
 */
package com.syrafen.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.syrafen.R;

public class EventActivity$$ViewBinder<T extends EventActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every binding is required, so a layout without one of these ids fails here instead of leaving
   * a null field for later code.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines looks up one id and assigns it, in the same order as the fields are
    // declared in EventActivity.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.eventTitle, "field 'mEventTitle'");
    target.mEventTitle = finder.castView(view, R.id.eventTitle, "field 'mEventTitle'");
    view = finder.findRequiredView(source, R.id.eventDateTime, "field 'mEventDateTime'");
    target.mEventDateTime = finder.castView(view, R.id.eventDateTime, "field 'mEventDateTime'");
    view = finder.findRequiredView(source, R.id.eventLocation, "field 'mEventLocation'");
    target.mEventLocation = finder.castView(view, R.id.eventLocation, "field 'mEventLocation'");
    view = finder.findRequiredView(source, R.id.attendanceButton, "field 'mEventAttendanceButton'");
    target.mEventAttendanceButton = finder.castView(view, R.id.attendanceButton, "field 'mEventAttendanceButton'");
    view = finder.findRequiredView(source, R.id.attendanceButtonText, "field 'mEventAttendanceButtonText'");
    target.mEventAttendanceButtonText = finder.castView(view, R.id.attendanceButtonText, "field 'mEventAttendanceButtonText'");
    view = finder.findRequiredView(source, R.id.attendanceButtonImage, "field 'mEventAttendanceButtonImage'");
    target.mEventAttendanceButtonImage = finder.castView(view, R.id.attendanceButtonImage, "field 'mEventAttendanceButtonImage'");
    view = finder.findRequiredView(source, R.id.eventDescription, "field 'mEventDescription'");
    target.mEventDescription = finder.castView(view, R.id.eventDescription, "field 'mEventDescription'");
    view = finder.findRequiredView(source, R.id.eventImage, "field 'mEventImage'");
    target.mEventImage = finder.castView(view, R.id.eventImage, "field 'mEventImage'");
    view = finder.findRequiredView(source, R.id.eventImageLoader, "field 'mEventImageLoader'");
    target.mEventImageLoader = finder.castView(view, R.id.eventImageLoader, "field 'mEventImageLoader'");
  }

  /**
   * Nulling the fields drops the activity's references to its views; any access after this point
   * sees null.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mEventTitle = null;
    target.mEventDateTime = null;
    target.mEventLocation = null;
    target.mEventAttendanceButton = null;
    target.mEventAttendanceButtonText = null;
    target.mEventAttendanceButtonImage = null;
    target.mEventDescription = null;
    target.mEventImage = null;
    target.mEventImageLoader = null;
  }
}
