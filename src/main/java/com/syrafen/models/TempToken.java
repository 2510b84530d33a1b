/*
 * Holds four strings: SettingsCipher and CID are matched to JSON by @SerializedName, while
 * actionUrl and returnUrl use their field names.
 */
package com.syrafen.models;

import com.google.gson.annotations.SerializedName;

public class TempToken {

    @SerializedName("SettingsCipher")
    String settingsCipher;
    String actionUrl;
    String returnUrl;
    @SerializedName("CID")
    String cid;

    public String getSettingsCipher() {
        return settingsCipher;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getCid() {
        return cid;
    }
}
