/*
 * Collects what a new donation is sent with, through setters only: the amount and int values for
 * its type, member, church and payment method.
 */
package com.syrafen.models;

public class DonationSimple {
    double amount;
    int type;
    int churchMember;
    int church;
    int paymentMethod;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setChurchMember(int churchMember) {
        this.churchMember = churchMember;
    }

    public void setChurch(int church) {
        this.church = church;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
