/*
 * Gson target for a single-church reply: a status object plus one church under data.
 */
package com.syrafen.remote.response;

import com.syrafen.models.Church;
import com.syrafen.models.Status;

public class ChurchResponse {
  Status status;
  Church data;

  public Status getStatus() {
    return status;
  }

  public Church getData() {
    return data;
  }
}
