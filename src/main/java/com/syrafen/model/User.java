/*
 * Models an app user in four forms: JSON through Gson's @SerializedName keys, a Parcel for passing
 * between Android components, StorageManager key-value entries, and an edit diff. persist saves
 * every field under the key constants, saves any attached church, marks sign-up and broadcasts
 * ACTION_USER_PERSISTED; loadFromStorage reads the entries back. writeToParcel and the Parcel
 * constructor must keep the same field order. getUpdatedUser builds a sparse copy holding only
 * changed values.
 */
package com.syrafen.model;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.google.gson.annotations.SerializedName;
import com.syrafen.storage.StorageManager;

import java.util.ArrayList;
import java.util.List;

public class User implements Parcelable{

    /**
     * Local broadcast action sent by notifyPersistenceUpdate at the end of every persist call.
     */
    public static final String ACTION_USER_PERSISTED = "USER.PERSISTED";

    private static final String ID = "id";
    private static final String FIRST_NAME = "first_name";
    private static final String LAST_NAME = "last_name";
    private static final String EMAIL = "email";
    private static final String PASSWORD = "password";
    private static final String PHONE = "phone";
    private static final String BIRTHDAY = "birthdate";
    private static final String CHURCH_ID = "church_id";
    public static final String TOKEN = "token";
    private static final String CHURCH_MEMBER_ID = "church_member_id";
    private static final String VOLUNTEER_TYPE = "volunteer_type";

    @SerializedName(PHONE)
    @Expose
    private String mPhoneNumber;

    @SerializedName(LAST_NAME)
    @Expose
    private String mLastName;

    @SerializedName(FIRST_NAME)
    @Expose
    private String mFirstName;

    @SerializedName(CHURCH_ID)
    @Expose
    private int mChurchId;

    @SerializedName(VOLUNTEER_TYPE)
    @Expose
    private List<VolunteerType> mVoluteerType;

    @SerializedName(ID)
    @Expose
    private int mId;

    @SerializedName(BIRTHDAY)
    @Expose
    private String mBirthday;

    @SerializedName(EMAIL)
    @Expose
    private String mEmail;

    @SerializedName(TOKEN)
    @Expose
    private String mToken;

    @SerializedName(CHURCH_MEMBER_ID)
    @Expose
    private int mChurchMemberId;

    private String mPassword;

    private Church mChurch;

    public User(){

    }

    /**
     * Only email and password are set; every other field stays null or 0.
     */
    public static User newUser(String email, String password){
        User user = new User();
        user.setEmail(email);
        user.setPassword(password);
        return user;
    }

    /**
     * Only the church's id is stored, not the Church object, so getChurch stays null; church must
     * be non-null because getId is called on it.
     */
    public static User newUser(String firstName, String lastName, String email, String birthday, String password, String phoneNumber, Church church){
        User user = new User();
        user.setPhoneNumber(phoneNumber);
        user.setFirstName(firstName);
        user.setLastName(lastName);
        user.setChurchId(church.getId());
        user.setBirthday(birthday);
        user.setEmail(email);
        user.setPassword(password);
        return user;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving a read or write on one
     * side alone shifts every later value. The list is created here because readList fills an
     * existing list.
     */
    private User(Parcel source) {
        mPhoneNumber = source.readString();
        mLastName = source.readString();
        mFirstName = source.readString();
        mChurchId = source.readInt();
        mVoluteerType = new ArrayList<VolunteerType>();
        source.readList(mVoluteerType, VolunteerType.class.getClassLoader());
        mId = source.readInt();
        mBirthday = source.readString();
        mEmail = source.readString();
        mPassword = source.readString();
        mChurch = source.readParcelable(Church.class.getClassLoader());
        mToken = source.readString();
        mChurchMemberId = source.readInt();

    }

    /**
     * Writes each field under its key constant, with the volunteer list as Gson JSON, then the
     * church if set. The sign-up mark and the broadcast come after all these writes.
     */
    public void persist(Context context){
        StorageManager.putString(context, PHONE, getPhoneNumber());
        StorageManager.putString(context, LAST_NAME, getLastName());
        StorageManager.putString(context, FIRST_NAME, getFirstName());
        StorageManager.putInt(context, CHURCH_ID, getChurchId());
        StorageManager.putInt(context, ID, getId());
        StorageManager.putString(context, BIRTHDAY, getBirthday());
        StorageManager.putString(context, EMAIL, getEmail());
        StorageManager.putString(context, PASSWORD, getPassword());
        StorageManager.putString(context, TOKEN, getToken());
        StorageManager.putInt(context, CHURCH_MEMBER_ID, getChurchMemberId());
        StorageManager.putString(context, VOLUNTEER_TYPE, new Gson().toJson(getVoluteerType()));
        // Only an attached Church is saved; a user built by the long newUser factory has just a
        // church id, already stored under CHURCH_ID.
        if(mChurch != null){
            mChurch.persist(context);
        }
        StorageManager.userSignedUp(context);

        notifyPersistenceUpdate(context);
    }

    private void notifyPersistenceUpdate(Context context) {
        LocalBroadcastManager lbManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(ACTION_USER_PERSISTED);
        lbManager.sendBroadcast(intent);
    }

    /**
     * Returns null unless StorageManager reports a signed-up user; otherwise each field, the
     * church from Church.loadFromStorage and the volunteer list decoded from JSON are read back
     * under the keys persist used.
     */
    public static User loadFromStorage(Context context){
        User user = null;
        if(StorageManager.hasUserSignedUp(context)){
            user = new User();
            user.setPhoneNumber(StorageManager.getString(context, PHONE));
            user.setFirstName(StorageManager.getString(context, FIRST_NAME));
            user.setLastName(StorageManager.getString(context, LAST_NAME));
            user.setChurchId(StorageManager.getInt(context, CHURCH_ID));
            user.setId(StorageManager.getInt(context, ID));
            user.setBirthday(StorageManager.getString(context, BIRTHDAY));
            user.setEmail(StorageManager.getString(context, EMAIL));
            user.setPassword(StorageManager.getString(context, PASSWORD));
            user.setChurch(Church.loadFromStorage(context));
            user.setToken(StorageManager.getString(context, TOKEN));
            user.setChurchMemberId(StorageManager.getInt(context, CHURCH_MEMBER_ID));
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds VolunteerType objects rather than generic maps.
            user.setVoluteerType(new Gson().<List<VolunteerType>>fromJson(StorageManager.getString(context, VOLUNTEER_TYPE),
                    new TypeToken<List<VolunteerType>>(){}.getType()));
        }
        return user;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        this.mLastName = lastName;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        this.mFirstName = firstName;
    }

    public int getChurchId() {
        return mChurchId;
    }

    public void setChurchId(int mChurchId) {
        this.mChurchId = mChurchId;
    }

    public List<VolunteerType> getVoluteerType() {
        return mVoluteerType;
    }

    public void setVoluteerType(List<VolunteerType> mVoluteerType) {
        this.mVoluteerType = mVoluteerType;
    }

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public void setBirthday(String mBirthday) {
        this.mBirthday = mBirthday;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public void setChurch(Church church) {
        this.mChurch = church;

    }

    public Church getChurch() {
        return mChurch;
    }

    public int getChurchMemberId() {
        return mChurchMemberId;
    }

    public void setChurchMemberId(int churchMemberId) {
        this.mChurchMemberId = churchMemberId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPhoneNumber);
        dest.writeString(mLastName);
        dest.writeString(mFirstName);
        dest.writeInt(mChurchId);
        dest.writeList(mVoluteerType);
        dest.writeInt(mId);
        dest.writeString(mBirthday);
        dest.writeString(mEmail);
        dest.writeString(mPassword);
        dest.writeParcelable(mChurch, flags);
        dest.writeString(mToken);
        dest.writeInt(mChurchMemberId);
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("Name: ");
        builder.append(mFirstName);
        builder.append(" ");
        builder.append(mLastName);
        builder.append("; ");
        builder.append("Birthday: ");
        builder.append(mBirthday);
        builder.append("; ");
        builder.append("Email: ");
        builder.append(mEmail);

        return builder.toString();
    }

    /**
     * Returns a new User holding only fields whose new value differs, plus this user's id;
     * unchanged strings stay null and an unchanged church id stays 0. With first name Ann and
     * church 3, passing Ann and 5 gives a null first name and church id 5. This user's first name,
     * last name, email and phone must be non-null, since equals is called on them.
     */
    public User getUpdatedUser(String firstName, String lastName, String email, String birthday, String phoneNumber, int churchId) {
        User user = new User();
        
        if(!mFirstName.equals(firstName)){
            user.setFirstName(firstName);
        }
        if(!mLastName.equals(lastName)){
            user.setLastName(lastName);
        }
        if(!mEmail.equals(email)){
            user.setEmail(email);
        }
        // A null old birthday counts as changed only when the new one is non-null.
        if(mBirthday == null && birthday != null){
            user.setBirthday(birthday);
        } else if(mBirthday != null && !mBirthday.equals(birthday)){
            user.setBirthday(birthday);
        }
        if(!mPhoneNumber.equals(phoneNumber)){
            user.setPhoneNumber(phoneNumber);
        }
        if(mChurchId != churchId){
            user.setChurchId(churchId);
        }
        // The id is always copied so the sparse result still names the user it updates.
        user.setId(getId());
        return user;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        this.mToken = token;
    }
}
