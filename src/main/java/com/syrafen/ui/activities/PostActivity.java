/*
 * Shows one post of the timeline in full: image, title, date and text, with its like button. A like
 * changes the post at once and is sent to the server; finish always returns the post, with its
 * current like state, under "post".
 */
package com.syrafen.ui.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.syrafen.R;
import com.syrafen.models.Post;
import com.syrafen.remote.api.TimelineService;
import com.syrafen.remote.requests.LikeUnlikeRequest;
import com.syrafen.remote.response.LikeUnlikeResponse;

import java.text.SimpleDateFormat;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PostActivity extends BaseActivity {

    /**
     * Extra key for both the post this screen receives and the post it hands back in finish.
     */
    public static final String POST = "post";

    private Post mPost;
    private ImageButton buttonFav;
    private TextView textFavCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        // The Intent must carry a Post under POST; every line below reads mPost.
        mPost = getIntent().getParcelableExtra(POST);

        setUpToolbar((Toolbar) findViewById(R.id.toolbar), R.string.post);

        TextView textTitle = (TextView) findViewById(R.id.textTitle);
        textTitle.setText(mPost.getTitle());
        textTitle.setTextColor(getPrimaryColor());
        ((TextView) findViewById(R.id.textDate)).setText(
                new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(mPost.getCreatedTime()));
        TextView textBody = (TextView) findViewById(R.id.textBody);
        // The comment text is parsed as HTML, and LinkMovementMethod makes the links in it
        // tappable.
        textBody.setText(Html.fromHtml(mPost.getComment()));
        textBody.setMovementMethod(LinkMovementMethod.getInstance());

        ImageView imagePost = (ImageView) findViewById(R.id.imagePost);
        // A post with no image hides the view; an image that fails to load shows error_image_ph
        // instead.
        if (mPost.getImage() != null) {
            Picasso.with(this).load(mPost.getImage()).error(R.drawable.error_image_ph).into(imagePost);
        } else {
            imagePost.setVisibility(View.GONE);
        }

        buttonFav = (ImageButton) findViewById(R.id.buttonFav);
        textFavCount = (TextView) findViewById(R.id.textFavCount);
        // Draws the initial like state before the click listener is attached.
        showFavorite();
        buttonFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                likeUnlikePost();
            }
        });
    }

    /**
     * The count shows only when above zero, and the filled icon is tinted with the primary color
     * only while the post is liked.
     */
    private void showFavorite() {
        textFavCount.setText(String.valueOf(mPost.getFavCount()));
        textFavCount.setVisibility(mPost.getFavCount() > 0 ? View.VISIBLE : View.GONE);
        if (mPost.isFavorite()) {
            buttonFav.setImageResource(R.drawable.ic_fav_selected);
            buttonFav.setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);
        } else {
            buttonFav.setImageResource(R.drawable.ic_fav_unselected);
            buttonFav.clearColorFilter();
        }
    }

    /** Flips the like at once; the server toggles it too and its count is taken when it answers. */
    private void likeUnlikePost() {
        // Disabled until the server answers, so a second tap can't send a second toggle while one
        // is pending.
        buttonFav.setEnabled(false);
        mPost.setFavorite(!mPost.isFavorite());
        // Guessed count: liking a post at 3 gives 4, and unliking a post at 0 stays at 0 through
        // Math.max.
        mPost.setFavCount(Math.max(0, mPost.getFavCount() + (mPost.isFavorite() ? 1 : -1)));
        showFavorite();

        LikeUnlikeRequest request = new LikeUnlikeRequest();
        request.setPostId(mPost.getId());
        new TimelineService().getApi().likeUnlikePost(request, new Callback<LikeUnlikeResponse>() {
            @Override
            public void success(LikeUnlikeResponse likeUnlikeResponse, Response response) {
                buttonFav.setEnabled(true);
                // The server's count replaces the guessed one, while the local isFavorite flip is
                // kept.
                mPost.setFavCount(likeUnlikeResponse.getFavCount());
                showFavorite();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the local flip and count stay as they are; only the button is enabled
                // again.
                buttonFav.setEnabled(true);
            }
        });
    }

    @Override
    public void finish() {
        // Every exit goes through here, back and up included, so the caller always gets RESULT_OK
        // with the post's latest like state and count.
        setResult(RESULT_OK, new Intent().putExtra(POST, mPost));
        super.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through finish, so it returns the post just like back does.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
