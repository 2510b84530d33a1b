/*
 * Gson target for a like or unlike reply, read from the keys status, post_id and fav_count.
 */
package com.syrafen.remote.response;

public class LikeUnlikeResponse {
  private String status;
  private int postId;
  private int favCount;

  public String getStatus() {
    return status;
  }

  public int getPostId() {
    return postId;
  }

  public int getFavCount() {
    return favCount;
  }
}
