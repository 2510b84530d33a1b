package com.syrafen.models;

/**
 * Holds one donation as read by field name from the server: its status, its date, type name,
 * amount and frequency as text, and its Recurrence. It offers getters only.
 */
public class Donation {

    int id;
    int status;
    String date;
    String typeName;
    String amount;
    String frequency;
    Recurrence recurrence;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getAmount() {
        return amount;
    }

    public String getFrequency() {
        return frequency;
    }

    public Recurrence getRecurrence() {
        return recurrence;
    }
}
