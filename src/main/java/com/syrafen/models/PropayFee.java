/*
 * Holds ACH and card fee figures, with the card fee split into tiers, and passes them between
 * Android components as a Parcelable. No setters exist, so in the shown code only the Parcel
 * constructor assigns values; the no-argument constructor leaves each amount 0 and the tier list
 * null. The Parcel constructor reads the three doubles and the list in the order writeToParcel
 * writes them.
 */
package com.syrafen.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PropayFee implements Parcelable{


    double achServiceFee;
    double achClientServiceFee;
    double ccClientServiceFee;

    List<Fee> ccServiceFeeTiers;

    public double getAchServiceFee() {
        return achServiceFee;
    }

    public double getAchClientServiceFee() {
        return achClientServiceFee;
    }

    public double getCcClientServiceFee() {
        return ccClientServiceFee;
    }

    public List<Fee>getCcServiceFeeTiers() {
        return ccServiceFeeTiers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.achServiceFee);
        dest.writeDouble(this.achClientServiceFee);
        dest.writeDouble(this.ccClientServiceFee);
        // Each Fee is Serializable, so writeList stores tiers as serialized objects, and the
        // reader needs Fee's class loader to rebuild them.
        dest.writeList(this.ccServiceFeeTiers);
    }

    public PropayFee() {
    }

    protected PropayFee(Parcel in) {
        this.achServiceFee = in.readDouble();
        this.achClientServiceFee = in.readDouble();
        this.ccClientServiceFee = in.readDouble();
        this.ccServiceFeeTiers = new ArrayList<Fee>();
        in.readList(this.ccServiceFeeTiers, Fee.class.getClassLoader());
    }

    public static final Parcelable.Creator<PropayFee> CREATOR = new Parcelable.Creator<PropayFee>() {
        @Override
        public PropayFee createFromParcel(Parcel source) {
            return new PropayFee(source);
        }

        @Override
        public PropayFee[] newArray(int size) {
            return new PropayFee[size];
        }
    };


    /**
     * One card fee tier with a minimum and maximum amount, a fixed amount and a percentage.
     */
    public static class Fee implements Serializable {
        double minAmount;
        double maxAmount;
        double fixedAmount;
        double percentage;

        public double getMinAmount() {
            return minAmount;
        }

        public double getMaxAmount() {
            return maxAmount;
        }

        public double getFixedAmount() {
            return fixedAmount;
        }

        public double getPercentage() {
            return percentage;
        }
    }
}
