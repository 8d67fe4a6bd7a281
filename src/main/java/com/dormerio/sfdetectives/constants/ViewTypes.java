/*
 * Constants naming activities and fragments by kind; they carry no data, so only their identity
 * and declaration order distinguish them.
 */
package com.dormerio.sfdetectives.constants;

public enum ViewTypes {
    FAVORITE_CARTOONS_ACTIVITY,
    HOME_ACTIVITY,
    VIDEO_LIST_ACTIVITY,
    AD_APP_LIST_ACTIVITY,
    RECOMMENDED_VIDEOS_ACTIVITY,

    VIDEO_LIST_FRAGMENT,

    MENU_FRAGMENT,
    RATE_FRAGMENT,
    ADDITIONAL_MENU_FRAGMENT,
    ABOUT_APP_FRAGMENT,

    SETTING_FRAGMENT,

    UPDATE_FRAGMENT,
    RATE_TO_PLAY_MARKET_FRAGMENT,

    ADVERTISING_FRAGMENT,
    PRIVACY_POLICY_FRAGMENT,

    APPEAL_TO_USER_IN_AD_APPS_LIST_FRAGMENT

}
