/*
 * Gson target for the donation type list reply: a status object plus a data array of donation type
 * items, each null when its key is missing.
 */
package com.syrafen.remote.response;

import com.syrafen.models.DonationTypeItem;
import com.syrafen.models.Status;

import java.util.List;

public class DonationTypeResponse {
  Status status;
  List<DonationTypeItem> data;

  public Status getStatus() {
    return status;
  }

  public List<DonationTypeItem> getData() {
    return data;
  }
}
