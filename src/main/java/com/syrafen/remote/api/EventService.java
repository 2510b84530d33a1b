/*
 * Retrofit proxy for events: it fetches the event list and posts a user's attendance for one
 * event, each through a callback. sendAttendance uses Callback<Void>, so the caller learns only
 * success or failure.
 */
package com.syrafen.remote.api;

import com.syrafen.models.Event;
import com.syrafen.remote.requests.AttendanceRequest;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

public class EventService extends BaseService {
  public EventAPI getApi() {
    return getAdapter().create(EventAPI.class);
  }

  public interface EventAPI {
    @GET("/events/")
    public void getEvents(Callback<List<Event>> callback);

    @POST("/events/attendance/")
    public void sendAttendance(@Body AttendanceRequest request, Callback<Void> callback);
  }
}
