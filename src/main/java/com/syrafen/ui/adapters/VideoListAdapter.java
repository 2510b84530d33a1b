/*
 * Feeds a RecyclerView from a VideoList: position 0 is reserved for the list's default URL, and
 * the positions after it show the videos, or a single empty-list row when there are none.
 * getItemViewType, onCreateViewHolder and onBindViewHolder agree on this layout through three
 * view-type codes. A video row loads its URL in a JavaScript-enabled WebView, opens the URL in an
 * external viewer when tapped, and fills the title and a reformatted date. setVideoList replaces
 * the whole data set and rebinds every row.
 */
package com.syrafen.ui.adapters;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.app.SiembraApplication;
import com.syrafen.models.Video;
import com.syrafen.models.VideoList;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    DateFormat mDateFormat;

    VideoList mVideoList;

    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder; they are instance fields,
     * not constants, so the only rule is that the three values stay distinct.
     */
    int ITEM_HOLDER = 0;
    int ITEM_VIDEO = 1;
    int ITEM_EMPTY = 2;

    public VideoListAdapter(VideoList videoList) {
        mDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        mVideoList = videoList;
    }

    public void setVideoList(VideoList videoList) {
        mVideoList = videoList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is a placeholder when the default URL is null or empty, and a video row
        // otherwise; any later position is a video row if the list has videos, else the empty row.
        // Example: with no videos and an empty default URL, the two rows get types 0 and 2.
        return position == 0 ? (TextUtils.isEmpty(mVideoList.getDefaultUrl()) ? ITEM_HOLDER : ITEM_VIDEO) : (
                mVideoList.getVideos().size() > 0 ? ITEM_VIDEO : ITEM_EMPTY
        );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // The video layout and the placeholder layout both use VideoViewHolder, so the placeholder
        // layout must also contain textTitle and textDate, which the binder requires.
        if (viewType == ITEM_VIDEO) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_video, parent, false);
            holder = new VideoViewHolder(view);
        } else if (viewType == ITEM_HOLDER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_video_holder, parent, false);
            holder = new VideoViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_video_empty_list_holder, parent, false);
            holder = new EmptyVideoListHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // this item is reserved for the Default video Url
            if (!TextUtils.isEmpty(mVideoList.getDefaultUrl()))
                ((VideoViewHolder)holder).bind(mVideoList.getDefaultUrl());
        } else if (mVideoList.getVideos().size() > 0) {
            // Rows are shifted by one because of the reserved first row: with three videos,
            // position 3 shows index 2.
            final Video video = mVideoList.getVideos().get(position - 1);
            ((VideoViewHolder)holder).bind(video);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields two rows, the first row and the empty-list row; otherwise
        // there is one row per video plus the first row, so 3 videos give 4.
        return mVideoList.getVideos().size() == 0 ? 2 : mVideoList.getVideos().size() + 1;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        /**
         * Optional in the binder, so it is null when the inflated layout lacks it; both bind
         * methods use it and need a layout that contains it.
         */
        @Nullable @Bind(R.id.webViewVideo) WebView webViewVideo;
        @Bind(R.id.textTitle) TextView textTitle;
        @Bind(R.id.textDate) TextView textDate;

        public VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final Video video) {
            webViewVideo.setWebChromeClient(new WebChromeClient());
            webViewVideo.setWebViewClient(new VideoListAdapter.VideoViewHolder.MyWebViewClient());
            webViewVideo.getSettings().setJavaScriptEnabled(true);
            webViewVideo.loadUrl(video.getUrl());
            // Returning true consumes every touch, so the page never receives taps or scrolls
            // itself; only the finger-up event opens the URL through an ACTION_VIEW intent.
            webViewVideo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP) {
                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(video.getUrl()));
                            // NEW_TASK lets startActivity run from a context that is not an
                            // Activity; a failure, such as no app able to handle the URL, is only
                            // logged.
                            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            SiembraApplication.getInstance().startActivity(browserIntent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    return true;
                }
            });
            textTitle.setText(video.getTitle());

            // Parse date
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Video dates arrive as year-month-day text parsed in Locale.US and are rewritten with
            // mDateFormat; any parse failure, including a null date, is logged and the date text
            // is left blank.
            try {
                Date date = dateFormat.parse(video.getDate());
                textDate.setText(mDateFormat.format(date));
            } catch (Exception ex) {
                ex.printStackTrace();
                textDate.setText("");
            }
        }

        /**
         * Binds the first row to the default URL with the same WebView and tap handling as
         * bind(Video), but with a fixed live-streaming title and an empty date.
         */
        public void bind(final String url) {
            webViewVideo.setWebChromeClient(new WebChromeClient());
            webViewVideo.setWebViewClient(new VideoListAdapter.VideoViewHolder.MyWebViewClient());
            webViewVideo.getSettings().setJavaScriptEnabled(true);
            webViewVideo.loadUrl(url);
            webViewVideo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP) {
                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            SiembraApplication.getInstance().startActivity(browserIntent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    return true;
                }
            });
            textTitle.setText(R.string.text_live_streaming);
            textDate.setText("");
        }

        private class MyWebViewClient extends WebViewClient {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link followed inside the page loads in the same WebView instead of being
                // handed to another app.
                view.loadUrl(url);
                return false;
            }
        }
    }

    public class EmptyVideoListHolder extends RecyclerView.ViewHolder {

        public EmptyVideoListHolder(View itemView) {
            super(itemView);
        }
    }
}
