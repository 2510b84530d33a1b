/*
 * Retrofit proxy for login: it sends email and password as query parameters of a GET request and
 * passes the unparsed Response to the callback.
 */
package com.syrafen.remote.api;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

public class UserService extends BaseService {
  public UserAPI getApi() {
    return getAdapter().create(UserAPI.class);
  }

  public interface UserAPI {
    @GET("/login")
    public void login(@Query("email") String email, @Query("password") String password,
                      Callback<Response> callback);
  }
}
