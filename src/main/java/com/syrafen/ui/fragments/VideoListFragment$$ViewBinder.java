/*
 * Generated view binder that assigns VideoListFragment's list and progress views from the layout
 * and clears them on unbind.
 */
package com.syrafen.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.syrafen.R;

// Generated code from Butter Knife. Do not modify!
public class VideoListFragment$$ViewBinder<T extends com.syrafen.ui.fragments.VideoListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerVideos, "field 'recyclerVideos'");
    target.recyclerVideos = finder.castView(view, R.id.recyclerVideos, "field 'recyclerVideos'");
    view = finder.findRequiredView(source, R.id.viewProgress, "field 'viewProgress'");
    // Assigned without a cast because viewProgress is declared as a plain View.
    target.viewProgress = view;
  }

  /**
   * Nulls both bound fields so the fragment holds no views after unbind.
   */
  @Override public void unbind(T target) {
    target.recyclerVideos = null;
    target.viewProgress = null;
  }
}
