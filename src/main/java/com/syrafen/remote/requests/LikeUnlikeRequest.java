/*
 * Request body for a like or unlike call, sent as JSON with the single key post_id.
 */
package com.syrafen.remote.requests;

public class LikeUnlikeRequest {
  private int postId;

  public void setPostId(int postId) {
    this.postId = postId;
  }
}
