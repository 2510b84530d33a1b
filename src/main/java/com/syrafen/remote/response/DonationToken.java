/*
 * Gson target for the temporary donation token reply, read from the token key.
 */
package com.syrafen.remote.response;

public class DonationToken {
  String token;

  public String getToken() {
    return token;
  }
}
