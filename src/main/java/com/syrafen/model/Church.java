/*
 * Holds one church's profile as Gson reads it from JSON. It can be moved between components as a
 * Parcelable and saved to or restored from StorageManager under fixed keys. The JSON names, the
 * parcel order and the storage keys are three separate mappings over the same fields, so a new
 * field has to be added to each one that should carry it. Position is handled by its own persist
 * and loadFromStorage. The display helpers build strings in a single shared StringBuilder that
 * each call clears first.
 */
package com.syrafen.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syrafen.storage.StorageManager;

public class Church implements Parcelable {
    @Expose
    @SerializedName("instagram")
    private String mInstagram;
    @Expose
    @SerializedName("twitter")
    private String mTwitter;
    /**
     * Mapped from the "_state" JSON key, which is separate from the "state" key behind
     * mLocationState.
     */
    @Expose
    @SerializedName("_state")
    private String mState;
    @Expose
    @SerializedName("skype")
    private String mSkype;
    @Expose
    @SerializedName("created_time")
    private String mCreatedTime;
    @Expose
    @SerializedName("id")
    private int mId;
    @Expose
    @SerializedName("city")
    private String mLocationCity;
    @Expose
    @SerializedName("linked_in")
    private String mLinkedin;
    @Expose
    @SerializedName("logo_id")
    private int mLogoId;
    /**
     * The location state used in getFullName and getCityAndStateToShow, not the record state held
     * in mState.
     */
    @Expose
    @SerializedName("state")
    private String mLocationState;
    @Expose
    @SerializedName("extra_data")
    private String mExtraData;
    @Expose
    @SerializedName("email")
    private String mEmail;
    @Expose
    @SerializedName("church_admin_id")
    private int mChurchAdminId;
    @Expose
    @SerializedName("web")
    private String mWeb;
    @Expose
    @SerializedName("phone")
    private String mPhone;
    @Expose
    @SerializedName("facebook")
    private String mFacebook;
    @Expose
    @SerializedName("address")
    private String mAddress;
    @Expose
    @SerializedName("services")
    private String mServices;
    @Expose
    @SerializedName("top_image_id")
    private int mTopImageId;
    @Expose
    @SerializedName("name")
    private String mName;
    @Expose
    @SerializedName("vimeo")
    private String mVimeo;
    @Expose
    @SerializedName("google_plus")
    private String mGooglePlus;
    @Expose
    @SerializedName("youtube")
    private String mYoutube;
    /**
     * Nested Parcelable that is parcelled with its own class loader and persisted by its own
     * methods.
     */
    @SerializedName("position")
    @Expose
    private Position mPosition;
    private String mImageUrl;
    private String mTopImageUrl;
    /**
     * Not mapped from JSON; it is read from the parcel and from storage and counts toward
     * hasFacebook.
     */
    private String mFacebookProfileID;
    @Expose
    @SerializedName("zip")
    private String mZip;

    /**
     * Storage keys for persist and loadFromStorage; the "c_" prefix keeps church values apart from
     * other StorageManager keys.
     */
    private static final String INSTAGRAM = "c_instagram";
    private static final String TWITTER = "c_twitter";
    private static final String STATE = "c_state";
    private static final String SKYPE = "c_skype";
    private static final String CREATED_TIME = "c_created_time";
    private static final String ID = "c_id";
    private static final String CITY = "c_city";
    private static final String LINKED_IN = "c_linked_in";
    private static final String LOGO_ID = "c_logo_id";
    private static final String LOCATION_STATE = "c_location_state";
    private static final String EXTRA_DATA = "c_extra_data";
    private static final String EMAIL = "c_email";
    private static final String CHURCH_ADMIN_ID = "c_church_admin";
    private static final String WEB = "c_web";
    private static final String PHONE = "c_phone";
    private static final String FACEBOOK = "c_fb";
    private static final String ADDRESS = "c_address";
    private static final String SERVICES = "c_services";
    private static final String TOP_IMAGE_ID = "c_top_image_id";
    private static final String NAME = "c_name";
    private static final String VIMEO = "c_vimeo";
    private static final String GOOGLE_PLUS = "c_gplus";
    private static final String YOUTUBE = "c_youtube";
    private static final String IMAGE_URL = "c_image_url";
    private static final String TOP_IMAGE_URL = "c_top_image_url";
    private static final String FACEBOOK_PROFILE_ID = "c_facebook_id";
    private static final String ZIP = "c_zip";

    /**
     * One buffer shared by every instance and reused by both display helpers; each helper resets
     * it before use and returns a copy through toString.
     */
    private static final StringBuilder SB_CHURCH_NAME = new StringBuilder();

    /**
     * Used by Gson and by loadFromStorage, which fills the fields directly.
     */
    public Church() {}

    /**
     * Reads values in exactly the order writeToParcel writes them; each read is typed by position,
     * so any change in order or type must be made in both methods.
     */
    private Church(Parcel parcel) {
        mInstagram = parcel.readString();
        mTwitter = parcel.readString();
        mState = parcel.readString();
        mSkype = parcel.readString();
        mCreatedTime = parcel.readString();
        mId = parcel.readInt();
        mLocationCity = parcel.readString();
        mLinkedin = parcel.readString();
        mLogoId = parcel.readInt();
        mLocationState = parcel.readString();
        mExtraData = parcel.readString();
        mEmail = parcel.readString();
        mChurchAdminId = parcel.readInt();
        mWeb = parcel.readString();
        mPhone = parcel.readString();
        mFacebook = parcel.readString();
        mAddress = parcel.readString();
        mServices = parcel.readString();
        mTopImageId = parcel.readInt();
        mName = parcel.readString();
        mVimeo = parcel.readString();
        mGooglePlus = parcel.readString();
        mYoutube = parcel.readString();
        mPosition = parcel.readParcelable(Position.class.getClassLoader());
        mImageUrl = parcel.readString();
        mTopImageUrl = parcel.readString();
        mFacebookProfileID = parcel.readString();
        mZip = parcel.readString();
    }

    /**
     * Writes each field under its "c_" key, overwriting whatever church was stored before.
     */
    public void persist(Context context) {

        StorageManager.putString(context, INSTAGRAM, getInstagram());
        StorageManager.putString(context, TWITTER, getTwitter());
        StorageManager.putString(context, STATE, getState());
        StorageManager.putString(context, SKYPE, getSkype());
        StorageManager.putString(context, CREATED_TIME, getCreatedTime());
        StorageManager.putInt(context, ID, getId());
        StorageManager.putString(context, CITY, getLocationCity());
        StorageManager.putString(context, LINKED_IN, getLinedin());
        StorageManager.putInt(context, LOGO_ID, getLogoId());
        StorageManager.putString(context, EXTRA_DATA, getExtraData());
        StorageManager.putString(context, EMAIL, getEmail());
        StorageManager.putInt(context, CHURCH_ADMIN_ID, getChurchAdminId());
        StorageManager.putString(context, WEB, getWeb());
        StorageManager.putString(context, PHONE, getPhone());
        StorageManager.putString(context, FACEBOOK, getFacebook());
        StorageManager.putString(context, ADDRESS, getAddress());
        StorageManager.putString(context, SERVICES, getServices());
        StorageManager.putInt(context, TOP_IMAGE_ID, getTopImageId());
        StorageManager.putString(context, NAME, getName());
        StorageManager.putString(context, VIMEO, getVimeo());
        StorageManager.putString(context, GOOGLE_PLUS, getGooglePlus());
        StorageManager.putString(context, YOUTUBE, getYoutube());
        StorageManager.putString(context, IMAGE_URL, getImageUrl());

        StorageManager.putString(context, LOCATION_STATE, getLocationState());
        StorageManager.putString(context, TOP_IMAGE_URL, getTopImageUrl());
        StorageManager.putString(context, ZIP, getZip());

        // A null Position is not written, so values saved by an earlier church stay in storage.
        if (mPosition != null) {
            mPosition.persist(context);
        }

    }

    /**
     * Builds a new Church from the stored keys without checking that a church was ever saved; what
     * each missing key yields depends on StorageManager's defaults.
     */
    public static Church loadFromStorage(Context context) {

        Church church = new Church();
        church.mInstagram = StorageManager.getString(context, INSTAGRAM);
        church.mTwitter = StorageManager.getString(context, TWITTER);
        church.mState = StorageManager.getString(context, STATE);
        church.mSkype = StorageManager.getString(context, SKYPE);
        church.mCreatedTime = StorageManager.getString(context, CREATED_TIME);
        church.mId = StorageManager.getInt(context, ID);
        church.mLogoId = StorageManager.getInt(context, LOGO_ID);
        church.mExtraData = StorageManager.getString(context, EXTRA_DATA);
        church.mEmail = StorageManager.getString(context, EMAIL);
        church.mChurchAdminId = StorageManager.getInt(context, CHURCH_ADMIN_ID);
        church.mWeb = StorageManager.getString(context, WEB);
        church.mPhone = StorageManager.getString(context, PHONE);
        church.mFacebook = StorageManager.getString(context, FACEBOOK);
        church.mLinkedin = StorageManager.getString(context, LINKED_IN);
        church.mAddress = StorageManager.getString(context, ADDRESS);
        church.mServices = StorageManager.getString(context, SERVICES);
        church.mTopImageId = StorageManager.getInt(context, TOP_IMAGE_ID);
        church.mName = StorageManager.getString(context, NAME);
        church.mVimeo = StorageManager.getString(context, VIMEO);
        church.mGooglePlus = StorageManager.getString(context, GOOGLE_PLUS);
        church.mYoutube = StorageManager.getString(context, YOUTUBE);
        // Position restores itself from its own keys.
        church.mPosition = Position.loadFromStorage(context);
        church.mImageUrl = StorageManager.getString(context, IMAGE_URL);

        church.mLocationState = StorageManager.getString(context, LOCATION_STATE);
        church.mTopImageUrl = StorageManager.getString(context, TOP_IMAGE_URL);
        church.mLocationCity = StorageManager.getString(context, CITY);
        church.mFacebookProfileID = StorageManager.getString(context, FACEBOOK_PROFILE_ID);
        church.mZip = StorageManager.getString(context, ZIP);

        return church;

    }

    /**
     * Lets a caller set the id after construction, for example on a Church built elsewhere.
     */
    public void setmId(int id){
        this.mId = id;
    }

    public String getInstagram() {
        return mInstagram;
    }

    public String getTwitter() {
        return mTwitter;
    }

    public String getState() {
        return mState;
    }

    public String getSkype() {
        return mSkype;
    }

    public String getCreatedTime() {
        return mCreatedTime;
    }

    public int getId() {
        return mId;
    }

    public String getLocationCity() {
        return mLocationCity;
    }

    /**
     * Returns the LinkedIn value; the getter name is used as it stands by persist.
     */
    public String getLinedin() {
        return mLinkedin;
    }

    public int getLogoId() {
        return mLogoId;
    }

    public String getLocationState() {
        return mLocationState;
    }

    public String getExtraData() {
        return mExtraData;
    }

    public String getEmail() {
        return mEmail;
    }

    public int getChurchAdminId() {
        return mChurchAdminId;
    }

    public String getWeb() {
        return mWeb;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getFacebook() {
        return mFacebook;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getServices() {
        return mServices;
    }

    public int getTopImageId() {
        return mTopImageId;
    }

    public String getName() {
        return mName;

    }

    public String getVimeo() {
        return mVimeo;
    }

    public String getGooglePlus() {
        return mGooglePlus;
    }

    public String getYoutube() {
        return mYoutube;
    }

    public Position getPosition() {
        return mPosition;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public String getTopImageUrl() {
        return mTopImageUrl;
    }

    public void setTopImageUrl(String imageUrl) {
        this.mTopImageUrl = imageUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getFacebookProfileId() {
        return mFacebookProfileID;
    }

    public String getZip() {
        return mZip;
    }

    public void setZip(String zip) {
        mZip = zip;
    }

    /**
     * True if either the profile ID or the Facebook value is non-empty; for example, a null
     * profile ID with a non-empty Facebook value still gives true.
     */
    public boolean hasFacebook() {
        return (mFacebookProfileID != null && mFacebookProfileID.length() > 0) || (mFacebook != null && mFacebook.length() > 0);
    }

    public boolean hasTwitter() {
        return (mTwitter != null && mTwitter.length() > 0);
    }

    public boolean hasInstagram() {
        return (mInstagram != null && mInstagram.length() > 0);
    }

    /**
     * Covers Instagram, Twitter and Facebook only; Skype, LinkedIn, Vimeo, Google Plus and YouTube
     * are not counted.
     */
    public boolean hasSocialMedia() {
        return hasInstagram() || hasTwitter() || hasFacebook();
    }

    public boolean hasExtraData() {
        return (mExtraData != null && mExtraData.length() > 0);
    }

    public boolean hasServices() {
        return (mServices != null && mServices.length() > 0);
    }

    /**
     * Reads only the stored id, so a caller can check which church is saved without loading the
     * whole object.
     */
    public static int getStoredChurchId(Context context) {
        return StorageManager.getInt(context, ID);
    }

    /**
     * Joins the name, city and state with ", " and skips a null city or state. For example, name
     * "Grace", city "Austin" and state "TX" give "Grace, Austin, TX", and with a null city they
     * give "Grace, TX". Empty strings are still appended.
     */
    public String getFullName() {

        // Clears the text left in the shared buffer by the last call.
        SB_CHURCH_NAME.setLength(0);

        // Church name
        String name = getName();
        SB_CHURCH_NAME.append(name);

        // Adds city
        String city = getLocationCity();
        if (city != null) {
            SB_CHURCH_NAME.append(", ");
            SB_CHURCH_NAME.append(city);
        }

        // Adds state
        String state = getLocationState();
        if (state != null) {
            SB_CHURCH_NAME.append(", ");
            SB_CHURCH_NAME.append(state);
        }

        return SB_CHURCH_NAME.toString();

    }

    /**
     * The state is shown only when a city is present. For example, city "Austin" and state "TX"
     * give "Austin, TX", city "Austin" with a null state gives "Austin", and a null city gives ""
     * whatever the state is.
     */
    public String getCityAndStateToShow() {

        SB_CHURCH_NAME.setLength(0);

        if (mLocationCity != null) {
            SB_CHURCH_NAME.append(mLocationCity);
            if (mLocationState != null) {
                SB_CHURCH_NAME.append(", ");
                SB_CHURCH_NAME.append(mLocationState);
            }
        }

        return SB_CHURCH_NAME.toString();

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Writes the fields in the same order the parcel constructor reads them; flags are passed on
     * to the nested Position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mInstagram);
        dest.writeString(mTwitter);
        dest.writeString(mState);
        dest.writeString(mSkype);
        dest.writeString(mCreatedTime);
        dest.writeInt(mId);
        dest.writeString(mLocationCity);
        dest.writeString(mLinkedin);
        dest.writeInt(mLogoId);
        dest.writeString(mLocationState);
        dest.writeString(mExtraData);
        dest.writeString(mEmail);
        dest.writeInt(mChurchAdminId);
        dest.writeString(mWeb);
        dest.writeString(mPhone);
        dest.writeString(mFacebook);
        dest.writeString(mAddress);
        dest.writeString(mServices);
        dest.writeInt(mTopImageId);
        dest.writeString(mName);
        dest.writeString(mVimeo);
        dest.writeString(mGooglePlus);
        dest.writeString(mYoutube);
        dest.writeParcelable(mPosition, flags);
        dest.writeString(mImageUrl);
        dest.writeString(mTopImageUrl);
        dest.writeString(mFacebookProfileID);
        dest.writeString(mZip);
    }

    /**
     * Android needs this static CREATOR to rebuild Church objects from a Parcel.
     */
    public static final Parcelable.Creator<Church> CREATOR = new Parcelable.Creator<Church>() {
        public Church createFromParcel(Parcel parcel) {
            return new Church(parcel);
        }

        public Church[] newArray(int size) {
            return new Church[size];
        }
    };
}
