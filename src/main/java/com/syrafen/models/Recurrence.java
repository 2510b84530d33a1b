/*
 * Read-only record of an existing recurring donation: it has getters but no setters, so nothing in
 * it assigns its fields. Unlike DonationRecurrent, it adds an id and timestamps, and keeps amount
 * as a String alongside a currency code.
 */
package com.syrafen.models;

public class Recurrence {

    int id;
    String lastUpdate;
    String createdTime;
    String updatedTime;
    int status;
    String frequency;
    String observation;
    String start;
    String end;
    /**
     * amount is text, so callers must parse it before doing arithmetic.
     */
    String amount;
    String currencyCode;
    int type;
    int churchMember;
    int church;
    int paymentMethod;

    public int getId() {
        return id;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public int getStatus() {
        return status;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getObservation() {
        return observation;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public int getType() {
        return type;
    }

    public int getChurchMember() {
        return churchMember;
    }

    public int getChurch() {
        return church;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

}
