/*
 * Retrofit proxy for donation endpoints, built on the adapter that attaches the stored token.
 * Listing, token, type and cancel calls are asynchronous and use callbacks. The two POST calls
 * that make a donation are synchronous and return the raw Response, so they block the calling
 * thread until the server answers.
 */
package com.syrafen.remote.api;

import com.syrafen.models.Donation;
import com.syrafen.models.DonationRecurrent;
import com.syrafen.models.DonationSimple;
import com.syrafen.remote.response.DonationToken;
import com.syrafen.remote.response.DonationTypeResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public class DonationService extends BaseService {
  public DonationAPI getApi() {
    return getAdapter().create(DonationAPI.class);
  }

  public interface DonationAPI {
    @GET("/get_donation_type_list")
    void isDonationServerAvailable(@Query("church_id") int churchId, Callback<Response> callback);

    @GET("/get_temp_token_donation")
    void getDonationToken(Callback<DonationToken> callback);

    @POST("/donations/")
    Response makeSimpleDonation(@Body DonationSimple donationSimple);

    @POST("/recurrent-donations/")
    Response makeRecurrentDonation(@Body DonationRecurrent donationRecurrent);

    @GET("/recurrent-donations/")
    void getRecurrentDonations(Callback<List<Donation>> callback);

    /**
     * The fixed query string asks the server to order donations by date, newest first.
     */
    @GET("/donations/?order_by=-date")
    void getDonations(Callback<List<Donation>> callback);

    @GET("/recurrent-donations/{id}/cancel")
    void cancelRecurrentDonation(@Path("id") int id, Callback<Response> callback);

    @GET("/get_donation_type_list")
    void getDonationTypes(@Query("church_id") int churchId,
                          Callback<DonationTypeResponse> callback);
  }
}
