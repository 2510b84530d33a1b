/*
 * Gson target for the church list reply: a status object plus a data array of churches, each null
 * when its key is missing.
 */
package com.syrafen.remote.response;

import com.syrafen.models.Church;
import com.syrafen.models.Status;

import java.util.List;

public class ChurchListResponse {
  Status status;
  List<Church> data;

  public Status getStatus() {
    return status;
  }

  public List<Church> getData() {
    return data;
  }
}
