/*
 * Lists the navigation sections, each with a menu label and an action bar title as string resource
 * ids, plus a selection flag and tag.
 */
package com.syrafen.models;

import com.syrafen.R;

public enum Section {
    MAKE_DONATION(R.string.make_donation, R.string.make_donation),
    TIME_LINE(R.string.time_line, R.string.time_line),
    EVENTS(R.string.nav_events, R.string.nav_events),
    /**
     * Only MY_CHURCH has an action bar title that differs from its label.
     */
    MY_CHURCH(R.string.my_church, R.string.my_church_ab_title),
    MY_ACCOUNT(R.string.my_account, R.string.my_account),
    VOLUNTEER(R.string.volunteer, R.string.volunteer),
    COIN_BAG(R.string.coins_bag, R.string.coins_bag),
    INVITE(R.string.invite_a_friend, R.string.invite_a_friend),
    SEND_FEEDBACK(R.string.send_feedback, R.string.send_feedback),
    VIDEOS(R.string.videos, R.string.videos),
    MY_DONATIONS(R.string.my_donations, R.string.my_donations),
    CLOSE_SESSION(R.string.close_session, R.string.close_session);

    private int mTextResId;
    /**
     * Enum constants are single shared instances, so isSelected and mTag are process-wide state.
     */
    private boolean isSelected;
    private String mTag;
    private int mActionBarTitleResID;

    Section(int textResId, int actionBarResId){
        mTextResId = textResId;
        mActionBarTitleResID = actionBarResId;
    }

    public int getTextResId(){
        return mTextResId;
    }

    /**
     * Selecting one section first clears every section, so at most one is selected; the inner
     * calls pass false and never loop again.
     */
    public void setSelected(boolean selected) {
        if (selected) {
            for (Section s : values()) {
                s.setSelected(false);
            }
        }
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setTag(String tag){
        mTag = tag;
    }

    public String getTag(){
        return mTag;
    }

    public int getTitleResId() {
        return mActionBarTitleResID;
    }
}
