/*
 * Gson target for one timeline page: a status object plus a data object that holds the page's
 * posts and the total page count. The caller can use that count to know when no further page is
 * worth requesting.
 */
package com.syrafen.remote.response;

import com.syrafen.models.Post;
import com.syrafen.models.Status;

import java.util.List;

public class TimelineResponse {
  Status status;
  Data data;

  public Status getStatus() {
    return status;
  }

  public Data getData() {
    return data;
  }

  public class Data {
    List<Post> posts;
    /**
     * Filled from the total_pages key through the underscore naming policy; stays 0 if the key is
     * absent.
     */
    int totalPages;

    public int getTotalPages() {
      return totalPages;
    }

    public List<Post> getPosts() {
      return posts;
    }
  }
}
