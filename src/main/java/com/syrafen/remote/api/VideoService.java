/*
 * Retrofit proxy with one asynchronous call that fetches the channel video list as a VideoList.
 */
package com.syrafen.remote.api;

import com.syrafen.models.VideoList;

import retrofit.Callback;
import retrofit.http.GET;

public class VideoService extends BaseService {
  public VideoAPI getApi() {
    return getAdapter().create(VideoAPI.class);
  }

  public interface VideoAPI {
    @GET("/channel-video")
    void getVideos(Callback<VideoList> callback);
  }
}
