package com.syrafen.models;

public class DonationTypeItem {

    int id;
    String name;
    /** What the member gives to this type; it is typed in the app, not sent by the server. */
    double amount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
