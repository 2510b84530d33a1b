/*
 * Holds a message and numeric code; nothing here assigns either.
 */
package com.syrafen.models;

public class Status {


    String message;
    int code;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
