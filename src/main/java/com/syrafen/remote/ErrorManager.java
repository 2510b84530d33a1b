/*
 * Turns a failed Retrofit call into a message string for the user, and into a yes/no flag for
 * connectivity problems. Both methods sort errors the same way. A RetrofitError of kind NETWORK,
 * or one whose HTTP response has status 408, counts as a connection problem. Every other
 * RetrofitError, and any other Throwable, counts as a server error. Messages come from string
 * resources through the application singleton, so processError needs the application instance to
 * exist.
 */
package com.syrafen.remote;

import com.syrafen.R;
import com.syrafen.app.SiembraApplication;

import retrofit.RetrofitError;

public class ErrorManager {
  public static String processError(Throwable error) {
    String msg = null;
    if (error instanceof RetrofitError) {
      final RetrofitError retrofitError = (RetrofitError)error;
      if (retrofitError.getKind() == RetrofitError.Kind.NETWORK) {
        msg = SiembraApplication.getInstance().getResources()
            .getString(R.string.error_no_internet_connection);
      } else {
        // A RetrofitError with no HTTP response maps to status 0, which falls to the default case,
        // so for example a non-network failure without a reply yields the server-error message.
        final int responseStatus = retrofitError.getResponse() == null
            ? 0 : retrofitError.getResponse().getStatus();
        switch (responseStatus) {
          case 408:
            msg = SiembraApplication.getInstance().getResources()
                .getString(R.string.error_no_internet_connection);
            break;
          default:
            msg = SiembraApplication.getInstance().getResources()
                .getString(R.string.error_server_error_message);
            break;
        }
      }
    } else {
      msg = SiembraApplication.getInstance().getResources()
          .getString(R.string.error_server_error_message);
    }
    return msg;
  }

  /**
   * Keep this in step with processError: it returns true in exactly the cases where processError
   * returns the no-connection message.
   */
  public static boolean isNetworkError(Throwable error) {
    if (error instanceof RetrofitError) {
      final RetrofitError retrofitError = (RetrofitError)error;
      if (retrofitError.getKind() == RetrofitError.Kind.NETWORK) {
        return true;
      } else {
        final int responseStatus = retrofitError.getResponse() == null
            ? 0 : retrofitError.getResponse().getStatus();
        switch (responseStatus) {
          case 408:
            return true;
          default:
            return false;
        }
      }
    } else {
      return false;
    }
  }
}
