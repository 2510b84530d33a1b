/*
 * Binds the video row's views for VideoListAdapter.VideoViewHolder: bind finds the web view, title
 * and date by id and casts each into the holder's field, and unbind sets all three back to null.
 */
package com.syrafen.ui.adapters;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrafen.R;

public class VideoListAdapter$VideoViewHolder$$ViewBinder<T extends VideoListAdapter.VideoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The web view is looked up as optional, so a layout without it leaves webViewVideo null
    // instead of failing; title and date are required.
    view = finder.findOptionalView(source, R.id.webViewVideo, null);
    target.webViewVideo = finder.castView(view, R.id.webViewVideo, "field 'webViewVideo'");
    view = finder.findRequiredView(source, R.id.textTitle, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.textTitle, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.textDate, "field 'textDate'");
    target.textDate = finder.castView(view, R.id.textDate, "field 'textDate'");
  }

  @Override public void unbind(T target) {
    target.webViewVideo = null;
    target.textTitle = null;
    target.textDate = null;
  }
}
