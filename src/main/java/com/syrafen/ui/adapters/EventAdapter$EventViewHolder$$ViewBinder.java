/*
 * Fills the six view fields of an event row holder by looking each id up in the source view, and
 * clears them again on unbind. Each lookup goes through findRequiredView, so a row layout lacking
 * any of these ids fails at bind time instead of leaving a null field behind.
 */
package com.syrafen.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrafen.R;

public class EventAdapter$EventViewHolder$$ViewBinder<T extends EventAdapter.EventViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.eventMonth, "field 'eventMonth'");
    target.eventMonth = finder.castView(view, R.id.eventMonth, "field 'eventMonth'");
    view = finder.findRequiredView(source, R.id.eventDay, "field 'eventDay'");
    target.eventDay = finder.castView(view, R.id.eventDay, "field 'eventDay'");
    view = finder.findRequiredView(source, R.id.eventDateTime, "field 'eventDateTime'");
    target.eventDateTime = finder.castView(view, R.id.eventDateTime, "field 'eventDateTime'");
    view = finder.findRequiredView(source, R.id.eventTitle, "field 'eventTitle'");
    target.eventTitle = finder.castView(view, R.id.eventTitle, "field 'eventTitle'");
    // The id here is eventDescription but the field it fills is eventDescriptionTitle, so the
    // error text names the field, not the id.
    view = finder.findRequiredView(source, R.id.eventDescription, "field 'eventDescriptionTitle'");
    target.eventDescriptionTitle = finder.castView(view, R.id.eventDescription, "field 'eventDescriptionTitle'");
    view = finder.findRequiredView(source, R.id.eventStatus, "field 'eventStatus'");
    target.eventStatus = finder.castView(view, R.id.eventStatus, "field 'eventStatus'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field releases the holder's references to the row's views.
    target.eventMonth = null;
    target.eventDay = null;
    target.eventDateTime = null;
    target.eventTitle = null;
    target.eventDescriptionTitle = null;
    target.eventStatus = null;
  }
}
