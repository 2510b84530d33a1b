/*
 * Request body for an attendance call; Gson writes its fields as the keys event and
 * current_status.
 */
package com.syrafen.remote.requests;

public class AttendanceRequest {
  private int event;
  private String currentStatus;

  public AttendanceRequest(int event, String currentStatus) {
    this.event = event;
    this.currentStatus = currentStatus;
  }
}
