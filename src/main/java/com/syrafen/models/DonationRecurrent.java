/*
 * Write-only holder for a recurring donation's settings: every field has a setter and none a
 * getter, so values leave it only through same-package access or reflection.
 */
package com.syrafen.models;

public class DonationRecurrent {
    int status;
    String frequency;
    String observation;
    String start;
    String end;
    /**
     * amount is a double here, while Recurrence keeps amount as a String.
     */
    double amount;
    int type;
    int churchMember;
    int church;
    int paymentMethod;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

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
