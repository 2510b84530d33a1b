/*
 * Retrofit proxy for the timeline and for post likes. getTimeline asks for one page of posts for a
 * user, passing page number and page size as query values. likeUnlikePost sends a post id and gets
 * back a status and the post's favorite count.
 */
package com.syrafen.remote.api;

import com.syrafen.remote.requests.LikeUnlikeRequest;
import com.syrafen.remote.response.LikeUnlikeResponse;
import com.syrafen.remote.response.TimelineResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public class TimelineService extends BaseService {
  public TimelineAPI getApi() {
    return getAdapter().create(TimelineAPI.class);
  }

  public interface TimelineAPI {
    @GET("/get_timeline")
    public void getTimeline(@Query("page") int page, @Query("items_per_page") int itemsPerPage,
                            @Query("user_id") int userId, Callback<TimelineResponse> callback);

    @POST("/favorites/add-or-remove/")
    public void likeUnlikePost(@Body LikeUnlikeRequest request,
                               Callback<LikeUnlikeResponse> callback);
  }
}
