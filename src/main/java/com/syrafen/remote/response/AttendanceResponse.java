/*
 * Parsed attendance reply read from event_id and status; getPostId returns the event id.
 */
package com.syrafen.remote.response;

public class AttendanceResponse {
  private int eventId;
  private String status;

  public String getStatus() {
    return status;
  }

  public int getPostId() {
    return eventId;
  }
}
