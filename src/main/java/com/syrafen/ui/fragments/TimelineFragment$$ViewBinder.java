/*
 * Generated view binder that finds four views in the timeline layout, assigns them to
 * TimelineFragment's bound fields, and clears those fields again on unbind.
 */
package com.syrafen.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.syrafen.R;

// Generated code from Butter Knife. Do not modify!
public class TimelineFragment$$ViewBinder<T extends com.syrafen.ui.fragments.TimelineFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.timeline_swipe_refresh, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.timeline_swipe_refresh, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.recyclerTimeline, "field 'recyclerTimeline'");
    target.recyclerTimeline = finder.castView(view, R.id.recyclerTimeline, "field 'recyclerTimeline'");
    view = finder.findRequiredView(source, R.id.txt_timeline_no_feeds, "field 'txtTimelineNoFeeds'");
    // Assigned without castView because the target field is declared as a plain View.
    target.txtTimelineNoFeeds = view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  /**
   * Nulls every field that bind set, so the fragment stops holding views after unbind.
   */
  @Override public void unbind(T target) {
    target.swipeLayout = null;
    target.recyclerTimeline = null;
    target.txtTimelineNoFeeds = null;
    target.progressBar = null;
  }
}
