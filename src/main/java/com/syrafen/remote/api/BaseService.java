/*
 * Base class for the per-area API services. Each instance builds its own OkHttp client, cached
 * thread pool and Retrofit adapter builder against one endpoint, and subclasses turn that builder
 * into an API proxy through getAdapter. JSON keys are mapped between camelCase Java fields and
 * snake_case names, and Date fields use a fixed UTC text format. Callback requests run on the pool
 * and deliver results on the Android main thread. After cancel, the pool accepts no new work.
 */
package com.syrafen.remote.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.syrafen.R;
import com.syrafen.app.SiembraApplication;
import com.syrafen.model.User;
import com.syrafen.storage.StorageManager;
import com.squareup.okhttp.OkHttpClient;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.MainThreadExecutor;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class BaseService {
  protected OkHttpClient mOkHttpClient;
  protected ExecutorService mExecutorService;
  protected RestAdapter.Builder mAdapterBuilder;

  public BaseService() {
    // The default endpoint is read from the url_webservices string resource through the
    // application singleton.
    this(SiembraApplication.getInstance().getString(R.string.url_webservices));
  }

  public BaseService(String url) {
    // LOWER_CASE_WITH_UNDERSCORES maps a field such as totalPages to the JSON key total_pages, in
    // both directions, for every request and response class.
    Gson gsonConfig = new GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .registerTypeAdapter(Date.class, new DateTypeAdapter())
        .create();

    mOkHttpClient = new OkHttpClient();
    // Both timeouts are 120 seconds, so a stalled call can hold a pool thread for up to two
    // minutes.
    mOkHttpClient.setReadTimeout(120, TimeUnit.SECONDS);
    mOkHttpClient.setConnectTimeout(120, TimeUnit.SECONDS);
    // The cached pool adds a thread for each concurrent request and reuses idle ones. It belongs
    // to this instance and is what cancel shuts down.
    mExecutorService = Executors.newCachedThreadPool();
    mAdapterBuilder = new RestAdapter.Builder()
        .setClient(new OkClient(mOkHttpClient))
        .setEndpoint(url)
        .setExecutors(mExecutorService, new MainThreadExecutor())
        .setConverter(new GsonConverter(gsonConfig));
  }

  protected RestAdapter getAdapter() {
    RequestInterceptor requestInterceptor = new RequestInterceptor() {
      @Override
      public void intercept(RequestFacade request) {
        // The token is read from storage when each request is sent, not when the proxy is built,
        // so a token saved later is still used.
        String token =
            StorageManager.getString(SiembraApplication.getInstance(), User.TOKEN);
        // With no stored token (null or empty) the request goes out without an Authorization
        // header. Otherwise the header value is "Token " followed by the stored token.
        if (!TextUtils.isEmpty(token)) request.addHeader("Authorization", "Token " + token);
      }
    };

    // Each call sets the interceptor on the shared builder again and builds a new adapter, so
    // repeated getApi calls give new proxies that share one client and one pool.
    mAdapterBuilder.setRequestInterceptor(requestInterceptor);
    return mAdapterBuilder.build();
  }

  public void cancel() {
    try {
      // shutdownNow interrupts the running request threads and makes the pool reject later tasks,
      // so this instance cannot run callback calls afterwards.
      mExecutorService.shutdownNow();
    } catch (Exception e) {
      Log.w("Retrofit Cancel", e.getLocalizedMessage());
    }
  }

  /**
   * Writes and parses Dates with the pattern "yyyy-MM-dd HH:mm:ss" in UTC. Both methods are
   * synchronized because SimpleDateFormat keeps mutable state, and this one formatter is shared by
   * every conversion the Gson instance runs.
   */
  protected static class DateTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
    private final DateFormat dateFormat;

    private DateTypeAdapter() {
      dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
      dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public synchronized JsonElement serialize(Date date, Type type,
                                              JsonSerializationContext jsonSerializationContext) {
      return new JsonPrimitive(dateFormat.format(date));
    }

    @Override
    public synchronized Date deserialize(JsonElement jsonElement, Type type,
                                         JsonDeserializationContext jsonDeserializationContext) {
      Date date;
      try {
        // If parsing fails, a second formatter with the same pattern and zone is tried. If that
        // also fails, the current time is returned instead of an exception, so one bad date does
        // not fail the whole response.
        date = dateFormat.parse(jsonElement.getAsString());
      } catch (ParseException e) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
          date = df.parse(jsonElement.getAsString());
        } catch (ParseException e2) {
          // return current date
          date = new Date();
        }
      }
      return date;
    }
  }
}
