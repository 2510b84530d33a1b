/*
 * Holds a member's saved card or bank account as read by field name from the server, and lets
 * Android pass it between screens as a Parcel. All seven fields go into the parcel, so a copy
 * rebuilt through CREATOR keeps every value, the masked number included. getObfustcedAccountNumber
 * and getAccountNumber both return that same masked field.
 */
package com.syrafen.models;

import android.os.Parcel;
import android.os.Parcelable;

/** A member's card ("cc") or bank account ("ach"); the server only ever sends its number masked. */
public class PaymentMethod implements Parcelable {

    int id;
    String type;
    String alias;
    String cardholderName;
    String nameOnBankAccount;
    /** "MMYY". */
    String expireDate;
    String obfuscatedAccountNumber;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getAlias() {
        return alias;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public String getNameOnBankAccount() {
        return nameOnBankAccount;
    }

    /**
     * Kept as the text the server sent, for example "0125" for month 01 and year 25; nothing here
     * parses or checks it.
     */
    public String getExpireDate() {
        return expireDate;
    }

    public String getObfustcedAccountNumber() {
        return obfuscatedAccountNumber;
    }

    /** The number to show: the masked one. */
    public String getAccountNumber() {
        return obfuscatedAccountNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor below, field for
        // field.
        dest.writeInt(this.id);
        dest.writeString(this.type);
        dest.writeString(this.alias);
        dest.writeString(this.cardholderName);
        dest.writeString(this.nameOnBankAccount);
        dest.writeString(this.expireDate);
        dest.writeString(this.obfuscatedAccountNumber);
    }

    public PaymentMethod() {
    }

    /**
     * Reads the seven fields in the order writeToParcel writes them.
     */
    protected PaymentMethod(Parcel in) {
        this.id = in.readInt();
        this.type = in.readString();
        this.alias = in.readString();
        this.cardholderName = in.readString();
        this.nameOnBankAccount = in.readString();
        this.expireDate = in.readString();
        this.obfuscatedAccountNumber = in.readString();
    }

    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel source) {
            return new PaymentMethod(source);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };
}
