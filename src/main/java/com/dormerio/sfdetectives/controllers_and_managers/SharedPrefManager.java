/*
 * Wraps one private SharedPreferences file in typed getters and setters, so the app reads and
 * writes ad, consent, rating, update and recommended-video settings through fixed keys instead of
 * raw strings. The constructor opens the file and keeps a single Editor that the setters reuse: a
 * setter puts one value and calls apply(), which updates the in-memory preferences at once and
 * writes to disk in the background, so a getter called right after a setter already sees the new
 * value. Getters fall back to hard-coded defaults whenever a key has never been written, some of
 * them built from DefaultDataInJson or ConstantsForActionsWithVideoViewsNumber.
 */
package com.dormerio.sfdetectives.controllers_and_managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dormerio.sfdetectives.constants.ConstantsForActionsWithVideoViewsNumber;
import com.dormerio.sfdetectives.objects.DefaultDataInJson;

import java.util.Arrays;

/**
 * Holds no state of its own besides the preferences handle and its editor, so several instances
 * created in the same process read and write the same "mysettings" file and see each other's
 * writes.
 */
public class SharedPrefManager {

    //название файла preferences
    private static final String APP_PREFERENCES = "mysettings";
    //константы ключей
    private static final String COUNT_SHOW_CARTOON = "count_show_cartoon";
    /**
     * The string values, not the constant names, are what is stored on disk: changing a value
     * makes data already saved under the old key unreachable, while renaming the constant is
     * harmless.
     */
    private static final String HAS_USER_APPODEAL_CONSENT = "has_user_appodeal_consent";
    private static final String IS_ADD_SHOW_AD_NOTIFICATION_ABOUT_VIDEO = "is_add_show_ad_notification_about_video";
    private static final String IS_SHOW_RATE_FRAGMENT = "is_show_rate_fragment";
    private static final String IS_SHOW_UPDATE_FRAGMENT_IN_THIS_APP_SESSION = "is_show_update_fragment_in_this_app_session";
    private static final String IS_SHOW_UPDATE_FRAGMENT = "is_show_update_fragment";
    private static final String IS_USER_AGREED_TO_PRIVACY_POLICY = "is_user_agreed_to_privacy_policy";
    private static final String IS_USER_APPODEAL_CONSENT = "is_user_appodeal_consent";
    private static final String SHOWED_VIDEOS_IN_NOTIFICATION = "showed_videos_in_notification";
    private static final String VERSION_CONSTANTS_FROM_FB = "version_constants_from_fb";
    private static final String CONSTANTS_FROM_FB_JSON = "constants_from_fb";
    /**
     * This stored key is shortened and does not spell out the constant name; keep it as it is so
     * values already saved under it are still found.
     */
    private static final String ADDITIONAL_NUMBER_OF_VIDEO_VIEWS_TO_SHOW_RATE_FRAGMENT = "a_n_o_v_v_t_s_r_f";
    private static final String VERSION_AD_APPS = "version_ad_apps";
    private static final String AD_APPS_JSON = "ad_apps_json";
    private static final String IS_SHOW_AD_APPS_LIST_FRAGMENT_IN_ALL_APP_SESSION = "is_show_ad_apps_list_fragment_in_all_app_session";
    private static final String WAS_SHOWED_AGAIN_APPODEAL_CONSENT_ACTIVITY = "was_showed_again_appodeal_consent_activity";
    private static final String YTB_PLYR_STYLE = "youtube_player_style";
    private static final String IS_SHOW_MY_AD_IN_THIS_RUN_SESSION_OF_APP = "show_my_ad_in_this_run_session_of_app";
    private static final String SHOWED_MY_AD = "showed_ad";
    private static final String IS_SHOW_APPEAL_TO_USER_IN_AD_APPS_LIST_FRAGMENT = "is_show_appeal_to_user_in_ad_apps_list_fragment";
    private static final String IS_START_OF_START_METHOD = "is_start_of_start_method";
    private static final String RECOMMENDED_VIDEOS_JSON = "recommended_videos_json";
    private static final String RECOMMENDED_VIDEOS_DATA = "recommended_videos_data";
    /**
     * These markers are not preference keys; they are public so callers can split the string from
     * getRecommendedVideosData, with VIDEOS_DIVIDER between entries and VIDEO_DIVIDER between the
     * two parts of one entry.
     */
    public static final String VIDEO_DIVIDER = "VIDEO_DIVIDER";
    public static final String VIDEOS_DIVIDER = "VIDEOS_DIVIDER";
    /**
     * Session flags are kept in the same persistent file as everything else, so a value survives a
     * process restart until a setter overwrites it.
     */
    private static final String IS_LOAD_CONSTANTS_FROM_FB_OR_SHARED_PREF_IN_THIS_APP_SESSION = "is_load_constants_from_fb_or_shared_pref_in_this_app_session";
    private static final String IS_LOAD_FROM_FB_NAME_OF_MY_AD_IN_THIS_SESSION = "is_load_from_fb_name_of_my_ad_in_this_session";


    //поле по умолчанию
    private boolean defaultValueIsShowMyAdInThisRunSessionOfApp = false;

    /**
     * Both fields are assigned once in the constructor and never reassigned.
     */
    SharedPreferences mSettings;
    SharedPreferences.Editor editor;

    public SharedPrefManager(Context context) {
        // MODE_PRIVATE limits the file to this app; the same name always maps to the same file.
        mSettings = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // One editor serves every setter; after apply() it can keep taking further puts.
        editor = mSettings.edit();
    }

    //в этом блоке методы на получение параметров

    public String getAdAppsJson() {
        // Falls back to the bundled ad-apps JSON until setAdAppsJson stores a downloaded version.
        return mSettings.getString(AD_APPS_JSON, DefaultDataInJson.AD_APPS);
    }

    public int getAdditionalNumberOfVideoViewsToShowRateFragment() {
        // Returns 0 until setAdditionalNumberOfVideoViewsToShowRateFragment stores a value.
        return mSettings.getInt(ADDITIONAL_NUMBER_OF_VIDEO_VIEWS_TO_SHOW_RATE_FRAGMENT, 0);

    }

    public String getConstantsFromFbJson() {
        // When nothing is stored, builds JSON with one object, "constants_with_firebase", holding
        // six entries filled from ConstantsForActionsWithVideoViewsNumber; each value is wrapped
        // in quotes, so readers receive JSON strings rather than numbers and must parse them. For
        // example, a getValue() of 5 becomes "5".
        return mSettings.getString(CONSTANTS_FROM_FB_JSON, "{" +
                "\"constants_with_firebase\":" +
                "{" +
                "\"number_of_video_views_to_finish_dont_show_ad\":" + "\"" + ConstantsForActionsWithVideoViewsNumber.FINISH_DONT_SHOW_AD.getValue() + "\"," +
                "\"number_of_video_views_to_first_show_ad\":" + "\"" + ConstantsForActionsWithVideoViewsNumber.FIRST_SHOW_AD.getValue() + "\"," +
                "\"number_of_video_views_to_show_rate_fragment\":" + "\"" + ConstantsForActionsWithVideoViewsNumber.SHOW_RATE_FRAGMENT.getValue() + "\"," +
                "\"number_of_video_views_to_start_dont_show_ad\":" + "\"" + ConstantsForActionsWithVideoViewsNumber.START_DONT_SHOW_AD.getValue() + "\"," +
                "\"number_of_seconds_to_start_load_banner\":" + "\"" + ConstantsForActionsWithVideoViewsNumber.NUMBER_OF_SECONDS_TO_START_LOAD_BANNER.getValue() + "\"," +
                "\"number_of_video_views_to_show_my_ad\":" + "\"" + ConstantsForActionsWithVideoViewsNumber.SHOW_MY_AD.getValue() + "\"" +
                "}" +
                "}");
    }

    public int getCountShowVideos() {
        // Reads the key written by setCountShowCartoon; the getter and setter names differ but
        // share COUNT_SHOW_CARTOON. Starts at 0.
        return mSettings.getInt(COUNT_SHOW_CARTOON, 0);
    }

    public boolean getHasUserAppodealConsent() {
        // Defaults to true, while getIsUserAppodealConsent reads a different key that defaults to
        // false; the two flags are independent.
        return mSettings.getBoolean(HAS_USER_APPODEAL_CONSENT, true);
    }

    public boolean getIsAddShowAdNotificationAboutVideo() {
        return mSettings.getBoolean(IS_ADD_SHOW_AD_NOTIFICATION_ABOUT_VIDEO, true);
    }

    public boolean getIsLoadConstantsFromFBOrSharedPrefInThisAppSession(){
        return mSettings.getBoolean(IS_LOAD_CONSTANTS_FROM_FB_OR_SHARED_PREF_IN_THIS_APP_SESSION, false);
    }

    public boolean getIsLoadFromFbNameOfMyAdInThisSession(){
        return mSettings.getBoolean(IS_LOAD_FROM_FB_NAME_OF_MY_AD_IN_THIS_SESSION, false);
    }

    public boolean getIsShowAdAppsListFragmentInAllAppSession() {
        return mSettings.getBoolean(IS_SHOW_AD_APPS_LIST_FRAGMENT_IN_ALL_APP_SESSION, true);
    }

    public boolean getIsShowAppealToUserInAdAppsListFragment() {
        return mSettings.getBoolean(IS_SHOW_APPEAL_TO_USER_IN_AD_APPS_LIST_FRAGMENT, false);
    }

    public boolean getIsShowMyAdInThisRunSessionOfApp() {
        // The fallback comes from an instance field that nothing in this class changes, so it is
        // false until setIsShowMyAdInThisRunSessionOfApp writes a value.
        return mSettings.getBoolean(IS_SHOW_MY_AD_IN_THIS_RUN_SESSION_OF_APP, defaultValueIsShowMyAdInThisRunSessionOfApp);
    }

    public boolean getIsShowRateFragment() {
        // Defaults to true; the only setter for this key writes false, so within this class the
        // flag can only move from true to false.
        return mSettings.getBoolean(IS_SHOW_RATE_FRAGMENT, true);
    }

    public boolean getIsShowUpdateFragment() {
        return mSettings.getBoolean(IS_SHOW_UPDATE_FRAGMENT, true);
    }

    public boolean getIsShowUpdateFragmentInThisAppSession() {
        return mSettings.getBoolean(IS_SHOW_UPDATE_FRAGMENT_IN_THIS_APP_SESSION, false);
    }

    public boolean getIsStartOfStartMethod() {
        // Defaults to true, so the very first read after install returns true before
        // setIsStartOfStartMethod is ever called.
        return mSettings.getBoolean(IS_START_OF_START_METHOD, true);
    }

    public boolean getIsUserAgreedToPrivacyPolicy() {
        return mSettings.getBoolean(IS_USER_AGREED_TO_PRIVACY_POLICY, false);
    }

    public boolean getIsUserAppodealConsent() {
        return mSettings.getBoolean(IS_USER_APPODEAL_CONSENT, false);
    }

    public String getRecommendedVideosData() {
        // The default holds twelve entries, each a title, VIDEO_DIVIDER, then a code, with
        // VIDEOS_DIVIDER between entries and none after the last, so splitting on VIDEOS_DIVIDER
        // yields twelve parts. A title containing either marker would split wrongly.
        return mSettings.getString(RECOMMENDED_VIDEOS_DATA,
                "Ошибка резидента (1968) Полная версия" +
                        VIDEO_DIVIDER +
                        "mR0cpcexYKs" +
                        VIDEOS_DIVIDER +

                        "Судьба резидента (1 серия) (1970) Полная версия" +
                        VIDEO_DIVIDER +
                        "VUm2jgnNxM4" +
                        VIDEOS_DIVIDER +

                        "Без особого риска (1983) Полная версия" +
                        VIDEO_DIVIDER +
                        "sBKBkhGH4gA" +
                        VIDEOS_DIVIDER +

                        "Внимание! Всем постам... (1985) Полная версия" +
                        VIDEO_DIVIDER +
                        "Bwa6ndoz2AU" +
                        VIDEOS_DIVIDER +

                        "Из жизни начальника уголовного розыска (1983) Полная версия" +
                        VIDEO_DIVIDER +
                        "eiVprswODPg" +
                        VIDEOS_DIVIDER +

                        "Наградить посмертно (1986) Полная версия" +
                        VIDEO_DIVIDER +
                        "4zLnYm5XHdc" +
                        VIDEOS_DIVIDER +

                        "Рождённая революцией: Трудная осень (1 серия) (1974) сериал" +
                        VIDEO_DIVIDER +
                        "b1HpA2Mhroo" +
                        VIDEOS_DIVIDER +

                        "Дочь Родины (1937) фильм смотреть онлайн" +
                        VIDEO_DIVIDER +
                        "_iyYXIhdzzI" +
                        VIDEOS_DIVIDER +

                        "Задача с тремя неизвестными (1979) фильм смотреть онлайн" +
                        VIDEO_DIVIDER +
                        "P_ZaORRAjA8" +
                        VIDEOS_DIVIDER +

                        "ПРОПАВШИЕ СРЕДИ ЖИВЫХ (советский фильм детектив)" +
                        VIDEO_DIVIDER +
                        "c9Zzr_w1IZI" +
                        VIDEOS_DIVIDER +

                        "ШЕРЛОК ХОЛМС И ДОКТОР ВАТСОН (советский сериал все серии подряд)" +
                        VIDEO_DIVIDER +
                        "rbW2SJ0Kf8I" +
                        VIDEOS_DIVIDER +

                        "ЧЕРНАЯ ЧАЙКА (советский приключенческий фильм)" +
                        VIDEO_DIVIDER +
                        "_V_qp4iAMks"
        );
    }

    public String getRecommendedVideosJson() {
        // Falls back to the bundled recommended-videos JSON until setRecommendedVideosJson stores
        // another.
        return mSettings.getString(RECOMMENDED_VIDEOS_JSON, DefaultDataInJson.RECOMMENDED_VIDEOS);
    }

    public String getShowedAdsInAdFragment() {
        // Starts as "default", which therefore stays the first comma-separated element once
        // setShowedAdsInAdFragment appends names, e.g. "default,a,b".
        return mSettings.getString(SHOWED_MY_AD, "default");
    }

    public String getShowedVideosInNotification() {
        // An empty string means nothing has been recorded; the format of the stored text is
        // decided by the callers of setShowedVideosInNotification.
        return mSettings.getString(SHOWED_VIDEOS_IN_NOTIFICATION, "");
    }

    public String getVersionAdApps() {
        // Returns "0.0" until setVersionAdApps stores a version string.
        return mSettings.getString(VERSION_AD_APPS, "0.0");
    }

    public String getVersionConstantsFromFb() {
        // Returns "0.0" until setVersionConstantsFromFb stores a version string.
        return mSettings.getString(VERSION_CONSTANTS_FROM_FB, "0.0");
    }

    public boolean getWasShowedAgainAppodealConsentActivity() {
        return mSettings.getBoolean(WAS_SHOWED_AGAIN_APPODEAL_CONSENT_ACTIVITY, false);
    }

    public String getYoutubePlayerStyle() {
        // Returns "default" until setYoutubePlayerStyle stores another style name.
        return mSettings.getString(YTB_PLYR_STYLE, "default");
    }




    // блок методов для установки параметров

    public void setAdAppsJson(String adAppsJson) {
        // Replaces the whole stored JSON; nothing here checks that it parses.
        editor.putString(AD_APPS_JSON, adAppsJson);
        editor.apply();
    }

    public void setAdditionalNumberOfVideoViewsToShowRateFragment(int i) {
        // Overwrites rather than adds to the stored number.
        editor.putInt(ADDITIONAL_NUMBER_OF_VIDEO_VIEWS_TO_SHOW_RATE_FRAGMENT, i);
        editor.apply();
    }

    public void setConstantsFromFbJson(String constantsFromFbJson) {
        editor.putString(CONSTANTS_FROM_FB_JSON, constantsFromFbJson);
        editor.apply();
    }

    /**
     * Writes the counter read by getCountShowVideos; callers pass the full new count, not an
     * increment.
     */
    public void setCountShowCartoon(int i) {
        editor.putInt(COUNT_SHOW_CARTOON, i);
        editor.apply();
    }

    public void setHasUserAppodealConsent(boolean isUserHasAllowConsentToUseAppOdealSDK) {
        editor.putBoolean(HAS_USER_APPODEAL_CONSENT, isUserHasAllowConsentToUseAppOdealSDK);
        editor.apply();
    }

    public void setIsAddShowAdNotificationAboutVideo(boolean isShowAdNotificationAboutRecommendedVideos) {
        editor.putBoolean(IS_ADD_SHOW_AD_NOTIFICATION_ABOUT_VIDEO, isShowAdNotificationAboutRecommendedVideos);
        editor.apply();
    }

    public void setIsLoadConstantsFromFBOrSharedPrefInThisAppSession(boolean isLoadConstantsFromFBOrSharedPrefInThisAppSession){
        // Persists across restarts like every other key here, so whoever relies on it per session
        // must reset it at startup.
        editor.putBoolean(IS_LOAD_CONSTANTS_FROM_FB_OR_SHARED_PREF_IN_THIS_APP_SESSION,isLoadConstantsFromFBOrSharedPrefInThisAppSession);
        editor.apply();
    }

    public void setIsLoadFromFbNameOfMyAdInThisSession(boolean isLoadFromFbNameOfMyAdInThisSession){
        editor.putBoolean(IS_LOAD_FROM_FB_NAME_OF_MY_AD_IN_THIS_SESSION,isLoadFromFbNameOfMyAdInThisSession);
        editor.apply();
    }

    public void setIsShowAdAppsListFragmentInAllAppSession(boolean b) {
        editor.putBoolean(IS_SHOW_AD_APPS_LIST_FRAGMENT_IN_ALL_APP_SESSION, b);
        editor.apply();
    }

    public void setIsShowAppealToUserInAdAppsListFragment(boolean b) {
        editor.putBoolean(IS_SHOW_APPEAL_TO_USER_IN_AD_APPS_LIST_FRAGMENT, b);
        editor.apply();
    }

    public void setIsShowMyAdInThisRunSessionOfApp(boolean isShowMyAdInThisRunSessionOfApp) {
        editor.putBoolean(IS_SHOW_MY_AD_IN_THIS_RUN_SESSION_OF_APP, isShowMyAdInThisRunSessionOfApp);
        editor.apply();
    }

    /**
     * Only ever writes false; no method in this class sets this key back to true.
     */
    public void setIsShowRateFragmentToFalse() {
        editor.putBoolean(IS_SHOW_RATE_FRAGMENT, false);
        editor.apply();
    }

    public void setIsShowUpdateFragment(boolean b) {
        editor.putBoolean(IS_SHOW_UPDATE_FRAGMENT, b);
        editor.apply();
    }

    public void setIsShowUpdateFragmentInThisAppSession(boolean isShowUpdateFragment) {
        editor.putBoolean(IS_SHOW_UPDATE_FRAGMENT_IN_THIS_APP_SESSION, isShowUpdateFragment);
        editor.apply();
    }

    public void setIsStartOfStartMethod(boolean b) {
        editor.putBoolean(IS_START_OF_START_METHOD, b);
        editor.apply();
    }

    public void setIsUserAgreedToPrivacyPolicy(Boolean isUserAcceptedPrivacyPolicy) {
        // The Boolean is unboxed for putBoolean, so passing null throws NullPointerException
        // before anything is stored.
        editor.putBoolean(IS_USER_AGREED_TO_PRIVACY_POLICY, isUserAcceptedPrivacyPolicy);
        editor.apply();
    }

    public void setIsUserAppodealConsent(boolean isUserHasAppOdealConsent) {
        editor.putBoolean(IS_USER_APPODEAL_CONSENT, isUserHasAppOdealConsent);
        editor.apply();
    }

    public void setRecommendedVideosData(String recommendedVideos) {
        // Logs the entire string at debug level before storing it unchanged.
        Log.d("My_tag1", "setRecommendedVideosData" +recommendedVideos);
        editor.putString(RECOMMENDED_VIDEOS_DATA, recommendedVideos);
        editor.apply();
    }

    public void setRecommendedVideosJson(String recommendedVideos) {
        editor.putString(RECOMMENDED_VIDEOS_JSON, recommendedVideos);
        editor.apply();
    }

    /**
     * A name is appended only when it is not already one of the comma-separated entries, so "app"
     * is still recorded after "appA".
     */
    public void setShowedAdsInAdFragment(String showedAds) {
        //если в строке нету информации о показанной рекламе, то добавить инфу о ней. Если инфа о рекламе уже
        // есть, то ничего не делать
        if (!Arrays.asList(getShowedAdsInAdFragment().split(",")).contains(showedAds)) {
            // Rereads the stored list and appends a comma and the name. Tracing: stored "default",
            // called with "x": split gives ["default"], "x" is absent, so "default,x" is written;
            // a second call with "x" finds it and writes nothing. An empty name is never found,
            // because split drops trailing empty strings, so each such call appends another comma.
            editor.putString(SHOWED_MY_AD, getShowedAdsInAdFragment() + "," + showedAds);
            editor.apply();
        }
        // apply() has already updated the in-memory value, so this log shows the list including
        // any name just added.
        Log.d("My_tag", "SHOWED ADS: " + getShowedAdsInAdFragment());
    }

    public void setShowedVideosInNotification(String s) {
        // Stores the string verbatim, replacing any previous value.
        editor.putString(SHOWED_VIDEOS_IN_NOTIFICATION, s);
        editor.apply();
    }

    public void setVersionAdApps(String versionAdApps) {
        editor.putString(VERSION_AD_APPS, versionAdApps);
        editor.apply();
    }

    public void setVersionConstantsFromFb(String s) {
        // Only stores the version; deciding whether a newer one should replace stored constants is
        // left to the caller.
        editor.putString(VERSION_CONSTANTS_FROM_FB, s);
        editor.apply();
    }

    public void setWasShowedAgainAppodealConsentActivity(boolean wasShowed) {
        // Overwrites the flag; its default is false until this is called.
        editor.putBoolean(WAS_SHOWED_AGAIN_APPODEAL_CONSENT_ACTIVITY, wasShowed);
        editor.apply();
    }

    public void setYoutubePlayerStyle(String youtubePlayerStyle) {
        // Any string is accepted; the value "default" matches the getter's fallback.
        editor.putString(YTB_PLYR_STYLE, youtubePlayerStyle);
        editor.apply();
    }

}
