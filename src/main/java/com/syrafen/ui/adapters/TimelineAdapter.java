/*
 * Feeds a RecyclerView with one church header row followed by one row per post, so the adapter
 * holds one more row than the post list. Positions map to view types in getItemViewType,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands either a post or the
 * shared church to the holder's bind. All user actions go out through a single
 * TimelineClickListener; the adapter itself only toggles the header's expandable section and
 * starts sharing. The header's open or closed state lives in the adapter rather than the holder,
 * so it survives rebinds and recycling.
 */
package com.syrafen.ui.adapters;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.Utils;
import com.syrafen.R;
import com.syrafen.model.Church;
import com.syrafen.models.Post;
import com.syrafen.ui.widgets.EllipsizedTextView;
import com.syrafen.ui.widgets.SiembraTextView;
import com.syrafen.utils.ShareUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Backing list for the post rows; adapter position p shows mItems.get(p - 1). updatePost
     * changes its elements in place.
     */
    private List<Post> mItems;

    /**
     * Read on every header bind and passed to onChurchClick; replace it through setChurch so the
     * header is redrawn.
     */
    private Church mChurch;

    private TimelineClickListener mTimelineClickListener;

    private final static int TYPE_HEADER = 0;

    private final static int TYPE_ITEM = 1;

    /**
     * Whether the church info section is open. It is written by the expand listener and read back
     * on each header bind to restore both the section and the arrow rotation.
     */
    private boolean mIsExpanded = false;

    /**
     * Created once and given to the expandable layout on every header bind.
     */
    private TimeInterpolator mInterpolator = Utils.createInterpolator(8);


    public TimelineAdapter(Context context, Church church, List<Post> items,
                           TimelineClickListener timelineClickListener) {
        mContext = context;
        mChurch = church;
        mItems = items;
        mTimelineClickListener = timelineClickListener;
    }

    /**
     * notifyDataSetChanged rebinds every row, not only the header, although only the header reads
     * mChurch.
     */
    public void setChurch(Church church) {
        mChurch = church;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Any view type other than TYPE_HEADER gets a post layout, so getItemViewType must return
        // TYPE_HEADER only for the header.
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_item_timeline_header, parent, false);

            holder = new TimelineItemHeaderViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_item_timeline, parent, false);

            holder = new TimelineItemViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TimelineItemViewHolder) {
            // Position 0 is the church header, so posts are shifted by one
            Post item = mItems.get(position - 1);

            TimelineItemViewHolder itemHolder = (TimelineItemViewHolder) holder;
            itemHolder.bind(item);

        } else if (holder instanceof TimelineItemHeaderViewHolder) {
            TimelineItemHeaderViewHolder headerHolder = (TimelineItemHeaderViewHolder) holder;
            headerHolder.bind();
        }
    }

    /**
     * The extra row is the header, so an empty post list still yields a count of 1 and shows the
     * header alone.
     */
    @Override
    public int getItemCount() {
        return mItems.size() + 1;
    }

    /**
     * Only position 0 is the header; with three posts, positions 1 to 3 are TYPE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }

        return TYPE_ITEM;
    }

    /**
     * Builds a fresh 300 ms rotation animator on each call; the caller must start it.
     */
    private ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(8));
        return animator;
    }

    /**
     * Shared by every tappable church detail in the header. It passes the tapped view along, so
     * the receiver can tell the address, phone, share and social icons apart by view.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mTimelineClickListener.onChurchClick(mChurch, view);
        }
    };


    /**
     * Holds the views of one post row. The post it shows is kept in mPost, so listeners set once
     * in the constructor always act on whichever post was bound last.
     */
    private class TimelineItemViewHolder extends RecyclerView.ViewHolder {

        private TextView textTimelineTitle;
        private TextView textTimelineDate;
        private EllipsizedTextView textTimelineBody;
        private TextView textFavCount;
        private ImageButton buttonFav;
        private ImageButton buttonShare;
        private ImageButton buttonImage;
        private TextView textTimeLineReadMore;

        private Post mPost;
        private ProgressBar mProgressBar;

        /**
         * Looks up the views and sets the listeners that do not depend on a particular post. Those
         * that capture the post are set in bind.
         */
        TimelineItemViewHolder(View itemView) {
            super(itemView);

            textTimelineTitle = (TextView) itemView.findViewById(R.id.txt_timeline_item_title);
            textTimelineTitle.setTextColor(mContext.getResources().getColor(R.color.primary_color));
            textTimelineDate = (TextView) itemView.findViewById(R.id.txt_timeline_item_date);
            textTimelineBody = (EllipsizedTextView) itemView.findViewById(R.id.txt_timeline_item_body);
            // The body is limited to two lines. The read-more label is shown only while the
            // ellipsize listener reports true and is hidden when it reports false.
            textTimelineBody.setMaxLines(2);
            textTimelineBody.addEllipsizeListener(new EllipsizedTextView.EllipsizeListener() {
                @Override
                public void ellipsizeStateChanged(boolean ellipsized) {

                    if (ellipsized) {
                        textTimeLineReadMore.setVisibility(View.VISIBLE);
                    } else {
                        textTimeLineReadMore.setVisibility(View.GONE);
                    }
                }
            });
            textTimeLineReadMore = (TextView) itemView.findViewById(R.id.textTimelineReadmore);
            // Starts hidden so the label does not flash on rows whose text fits within two lines.
            textTimeLineReadMore.setVisibility(View.GONE);
            textFavCount = (TextView) itemView.findViewById(R.id.textFavCount);
            buttonFav = (ImageButton) itemView.findViewById(R.id.buttonFav);
            buttonShare = (ImageButton) itemView.findViewById(R.id.buttonShare);
            buttonImage = (ImageButton) itemView.findViewById(R.id.buttonImage);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);

            // Reads mPost when clicked rather than when attached, so a recycled row reports the
            // post currently bound to it.
            buttonFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTimelineClickListener.onLikeUnlikeClick(mPost, buttonFav, textFavCount);
                }
            });

            buttonShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share();
                }
            });

        }

        /**
         * Must run before any click on the row, because share and the favourite button use mPost.
         * The row and body click listeners are replaced on every bind, since each captures the
         * post being bound.
         */
        public void bind(final Post post) {
            mPost = post;

            textTimelineTitle.setText(post.getTitle());

            // A new formatter is built per bind. It gives the abbreviated month, a two-digit day
            // and a four-digit year in the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
            textTimelineDate.setText(sdf.format(post.getCreatedTime()));

            // The comment is parsed as HTML, so tags become styled spans instead of showing as
            // literal text.
            textTimelineBody.setText(Html.fromHtml(post.getComment()), TextView.BufferType.SPANNABLE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTimelineClickListener.onItemClick(post);
                }
            });

            textTimelineBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTimelineClickListener.onItemClick(post);
                }
            });

            // The count text is always set, but it is shown only when positive. With a count of 0
            // the view is GONE, and a negative count would also be hidden.
            textFavCount.setText(String.valueOf(post.getFavCount()));

            if (post.getFavCount() > 0) {
                textFavCount.setVisibility(View.VISIBLE);
            } else {
                textFavCount.setVisibility(View.GONE);
            }

            // Both branches set the icon and the tint, so a recycled row never keeps the previous
            // post's favourite look.
            if (post.isFavorite()) {
                buttonFav.setImageResource(R.drawable.ic_fav_selected);
                buttonFav.setColorFilter(mContext.getResources().getColor(R.color.primary_color),
                        PorterDuff.Mode.SRC_IN);
            } else {
                buttonFav.setImageResource(R.drawable.ic_fav_unselected);
                buttonFav.clearColorFilter();
            }


            // Only toggles visibility; no click listener is attached to this button here.
            if (post.getImage() != null) {
                buttonImage.setVisibility(View.VISIBLE);
            } else {
                buttonImage.setVisibility(View.GONE);
            }

        }


        /**
         * The progress bar takes the share button's place while an image share is running.
         * hideShareLoader reverses exactly these two changes.
         */
        private void showShareLoader() {
            buttonShare.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        private void hideShareLoader() {
            mProgressBar.setVisibility(View.GONE);
            buttonShare.setVisibility(View.VISIBLE);
        }

        /**
         * Shares the title as subject and "title, newline, comment" as text. The comment here is
         * the raw string, not the HTML-parsed version shown in the row.
         */
        private void share() {
            String subject = mPost.getTitle();
            String text = mPost.getTitle() + "\n" + mPost.getComment();

            // A post without an image takes the direct share call and no loader is shown. With an
            // image, the loader stays visible until ShareUtils calls asyncShareFinished.
            if (mPost.getImage() == null) {
                ShareUtils.getInstance().share(mContext, subject, text);
            } else {
                showShareLoader();

                ShareUtils.getInstance().share(mContext, subject, text, mPost.getImage(),
                        new ShareUtils.AsyncShareListener() {
                            @Override
                            public void asyncShareFinished() {
                                hideShareLoader();
                            }
                        });

            }

        }


    }

    /**
     * Holds the views of the single church header row. Fields are looked up once here and filled
     * from mChurch in bind.
     */
    private class TimelineItemHeaderViewHolder extends RecyclerView.ViewHolder {

        ImageView imageAvatarTimeline;
        ImageView imageChurchBackgroundTimeline;
        TextView txtChurchNameTimeline;
        View buttonExpand;
        ExpandableLayout expandableChurchInfo;
        View buttonExpandImage;
        View viewAddressContainer;
        SiembraTextView textChurchAddress;
        SiembraTextView textChurchState;
        SiembraTextView textChurchPhone;
        ImageView imageShare;
        TextView textChurchWeb;
        SiembraTextView textChurchServices;
        View viewSocialMedia;
        ImageView imageFacebook;
        ImageView imageTwitter;
        ImageView imageInstagram;
        SiembraTextView textChurchMessage;


        public TimelineItemHeaderViewHolder(View itemView) {
            super(itemView);

            this.imageAvatarTimeline = (ImageView) itemView.findViewById(R.id.image_avatar_timeline);
            this.imageChurchBackgroundTimeline = (ImageView) itemView.findViewById(R.id.image_church_background_timeline);
            this.txtChurchNameTimeline = (TextView) itemView.findViewById(R.id.text_church_name_timeline);
            // The title color, the expand-button background and the share and social icons are all
            // tinted with primary_color once, when the holder is created.
            txtChurchNameTimeline.setTextColor(mContext.getResources().getColor(R.color.primary_color));

            this.buttonExpand = (View) itemView.findViewById(R.id.buttonExpand);
            this.expandableChurchInfo = (ExpandableLayout) itemView.findViewById(R.id.expandableChurchInfo);

            this.buttonExpandImage = (View) itemView.findViewById(R.id.buttonExpandImage);
            this.buttonExpandImage.getBackground().setColorFilter(mContext.getResources().getColor(R.color.primary_color),
                    PorterDuff.Mode.SRC_IN);

            this.viewAddressContainer = (View) itemView.findViewById(R.id.viewAddressContainer);
            this.textChurchAddress = (SiembraTextView) itemView.findViewById(R.id.textChurchAddress);
            this.textChurchState = (SiembraTextView) itemView.findViewById(R.id.textChurchState);
            this.textChurchPhone = (SiembraTextView) itemView.findViewById(R.id.textChurchPhone);
            this.imageShare = (ImageView) itemView.findViewById(R.id.imageShare);
            imageShare.setColorFilter(mContext.getResources().getColor(R.color.primary_color),
                    PorterDuff.Mode.SRC_IN);

            this.textChurchWeb = (TextView) itemView.findViewById(R.id.textChurchWeb);
            textChurchWeb.setLinkTextColor(mContext.getResources().getColor(R.color.primary_color));
            this.textChurchServices = (SiembraTextView) itemView.findViewById(R.id.textChurchServices);

            this.viewSocialMedia = (View) itemView.findViewById(R.id.viewSocialMedia);
            this.imageTwitter = (ImageView) itemView.findViewById(R.id.imageTwitter);
            imageTwitter.setColorFilter(mContext.getResources().getColor(R.color.primary_color),
                    PorterDuff.Mode.SRC_IN);

            this.imageFacebook = (ImageView) itemView.findViewById(R.id.imageFacebook);
            imageFacebook.setColorFilter(mContext.getResources().getColor(R.color.primary_color),
                    PorterDuff.Mode.SRC_IN);

            this.imageInstagram = (ImageView) itemView.findViewById(R.id.imageInstagram);
            imageInstagram.setColorFilter(mContext.getResources().getColor(R.color.primary_color),
                    PorterDuff.Mode.SRC_IN);

            this.textChurchMessage = (SiembraTextView) itemView.findViewById(R.id.textChurchMessage);

        }

        /**
         * Every optional section is given both a visible and a GONE branch, so a rebind with a
         * different church never leaves stale sections showing.
         */
        public void bind() {
            // The background image shows grey_circle_background until Picasso finishes, then is
            // scaled to fill and cropped to the view bounds.
            Picasso.with(mContext).load(mChurch.getTopImageUrl())
                    .placeholder(R.drawable.grey_circle_background)
                    .fit().centerCrop()
                    .into(imageChurchBackgroundTimeline);

            // An empty avatar URL hides the avatar entirely; the isEmpty call expects getImageUrl
            // to return a non-null string.
            if (mChurch.getImageUrl().isEmpty()) {
                imageAvatarTimeline.setVisibility(View.GONE);
            } else {
                imageAvatarTimeline.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(mChurch.getImageUrl())
                        .fit().centerCrop()
                        .into(imageAvatarTimeline);
            }


            txtChurchNameTimeline.setText(mChurch.getName());

            // Tapping the church name and tapping the expand button do the same thing, toggling
            // the info section.
            txtChurchNameTimeline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    expandableChurchInfo.toggle();
                }
            });

            expandableChurchInfo.setInterpolator(mInterpolator);
            // Restores the last known open or closed state before the listener is attached, so
            // this restore does not go through onPreOpen or onPreClose.
            expandableChurchInfo.setExpanded(mIsExpanded);
            // Each open or close rotates the arrow between 0 and 180 degrees and records the new
            // state in mIsExpanded, which outlives this holder.
            expandableChurchInfo.setListener(new ExpandableLayoutListenerAdapter() {
                @Override
                public void onPreOpen() {
                    createRotateAnimator(buttonExpand, 0f, 180f).start();
                    mIsExpanded = true;
                }

                @Override
                public void onPreClose() {
                    createRotateAnimator(buttonExpand, 180f, 0f).start();
                    mIsExpanded = false;
                }
            });

            // Sets the arrow's angle right away without animation, matching the restored state;
            // for example, an open section shows the arrow at 180 degrees.
            buttonExpand.setRotation(mIsExpanded ? 180f : 0f);
            buttonExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    expandableChurchInfo.toggle();
                }
            });

            String state = mChurch.getCityAndStateToShow();
            String address = mChurch.getAddress();
            // The address block needs both a non-empty city and state and a non-null address. With
            // an empty city and state it stays hidden even when an address exists.
            if (state.length() > 0 && address != null) {
                textChurchState.setText(state);
                textChurchAddress.setText(address);
                viewAddressContainer.setVisibility(View.VISIBLE);
                viewAddressContainer.setOnClickListener(onClickListener);
            } else {
                viewAddressContainer.setVisibility(View.GONE);
            }

            // Only null hides the phone; an empty string would still show an empty, clickable
            // view.
            String phone = mChurch.getPhone();
            if (phone != null) {
                textChurchPhone.setText(phone);
                textChurchPhone.setVisibility(View.VISIBLE);
                textChurchPhone.setOnClickListener(onClickListener);
            } else {
                textChurchPhone.setVisibility(View.GONE);
            }

            // Unlike the other details, the share icon is always wired, whatever data the church
            // has.
            imageShare.setOnClickListener(onClickListener);

            String web = mChurch.getWeb();
            if (web != null) {
                textChurchWeb.setText(web);
                textChurchWeb.setVisibility(View.VISIBLE);
                // Linkify scans the text for web addresses, email addresses, phone numbers and map
                // addresses, and makes each one a tappable link.
                Linkify.addLinks(textChurchWeb, Linkify.ALL);
            } else {
                textChurchWeb.setVisibility(View.GONE);
            }

            if (mChurch.hasServices()) {
                String services = mChurch.getServices();
                // The services text is placed into the my_church_services string resource as its
                // format argument.
                textChurchServices.setText(mContext.getString(R.string.my_church_services, services));
                textChurchServices.setVisibility(View.VISIBLE);
            } else {
                textChurchServices.setVisibility(View.GONE);
            }

            if (mChurch.hasExtraData()) {
                textChurchMessage.setVisibility(View.VISIBLE);
                textChurchMessage.setText(mChurch.getExtraData());
            } else {
                textChurchMessage.setVisibility(View.GONE);
            }

            // The social section is shown only when hasSocialMedia is true. Inside it, each of the
            // three icons is then shown or hidden on its own flag, and a clickable icon forwards
            // to onChurchClick.
            if (mChurch.hasSocialMedia()) {
                viewSocialMedia.setVisibility(View.VISIBLE);

                if (mChurch.hasFacebook()) {
                    imageFacebook.setVisibility(View.VISIBLE);
                    imageFacebook.setOnClickListener(onClickListener);
                } else {
                    imageFacebook.setVisibility(View.GONE);
                }

                if (mChurch.hasTwitter()) {
                    imageTwitter.setVisibility(View.VISIBLE);
                    imageTwitter.setOnClickListener(onClickListener);
                } else {
                    imageTwitter.setVisibility(View.GONE);
                }

                if (mChurch.hasInstagram()) {
                    imageInstagram.setVisibility(View.VISIBLE);
                    imageInstagram.setOnClickListener(onClickListener);
                } else {
                    imageInstagram.setVisibility(View.GONE);
                }
            } else {
                viewSocialMedia.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Copies only the favourite count and favourite flag from postUpdated onto the stored post
     * with the same id; other fields of the stored post are kept.
     */
    public void updatePost(Post postUpdated) {
        for (int i = 0; i <mItems.size(); i++){
            if (mItems.get(i).getId() == postUpdated.getId()){
                mItems.get(i).setFavCount(postUpdated.getFavCount());
                mItems.get(i).setFavorite(postUpdated.isFavorite());

                // Converts the list index to an adapter position past the header; the post at
                // index 2 is redrawn at position 3.
                notifyItemChanged(i+1);

                // Stops at the first matching id, so a duplicate id later in the list is left
                // unchanged. If no id matches, nothing is updated or redrawn.
                break;
            }
        }
    }


    /**
     * Receives every action from the timeline: a tap on a post, a favourite tap together with the
     * views to update, and a tap on any church detail in the header.
     */
    public interface TimelineClickListener {
        void onItemClick(Post item);

        void onLikeUnlikeClick(Post item, ImageButton buttonFav, TextView textFavCount);

        void onChurchClick(Church church, View view);
    }

}
