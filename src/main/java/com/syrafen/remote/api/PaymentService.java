/*
 * Retrofit proxy for saved payment methods. It asks for a temporary token for a given payment
 * process type and entry class code, lists saved methods, and deletes one by id. All three calls
 * are asynchronous, and the delete hands back the unparsed Response.
 */
package com.syrafen.remote.api;

import com.syrafen.models.PaymentMethod;
import com.syrafen.models.TempToken;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public class PaymentService extends BaseService {
  public PaymentAPI getApi() {
    return getAdapter().create(PaymentAPI.class);
  }

  public interface PaymentAPI {
    @GET("/payment_methods/temp_token")
    void getTempToken(@Query("payment_process_type") String paymentProcessType,
                      @Query("standard_entry_classCode") String standardEntryClassCode,
                      Callback<TempToken> callback);

    @GET("/payment_methods")
    void getPaymentMethods(Callback<List<PaymentMethod>> callback);

    @DELETE("/payment_methods/{id}/")
    void deletePaymentMethod(@Path("id") int id, Callback<Response> callback);
  }
}
