/*
 * Retrofit proxy for church data: getInfo fetches one church by id and getList fetches the church
 * list, both asynchronously, with parsed results passed to callbacks on the main thread.
 */
package com.syrafen.remote.api;

import com.syrafen.remote.response.ChurchListResponse;
import com.syrafen.remote.response.ChurchResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public class ChurchService extends BaseService {
  public ChurchAPI getApi() {
    return getAdapter().create(ChurchAPI.class);
  }

  public interface ChurchAPI {
    @GET("/church_info")
    void getInfo(@Query("church_id") int churchId, Callback<ChurchResponse> callback);

    @GET("/church_list")
    void getList(Callback<ChurchListResponse> callback);
  }
}
