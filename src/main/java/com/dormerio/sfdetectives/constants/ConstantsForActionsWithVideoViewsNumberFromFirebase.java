/*
 * Carries six integer settings as one plain mutable object: view-count thresholds for finishing
 * and starting the don't-show-ad range, the first ad, the rate fragment and my ad, plus a banner
 * load delay in seconds. It is built either all at once through the six-argument constructor or
 * empty through the no-arg constructor and then filled by setters. Getters read the fields back,
 * and toJson writes all six out as one JSON string.
 */
package com.dormerio.sfdetectives.constants;

public class ConstantsForActionsWithVideoViewsNumberFromFirebase {

    /**
     * Package-private and in snake_case: classes in this package can read them directly, and the
     * names match the keys written by toJson; a field never set stays 0.
     */
    int number_of_video_views_to_finish_dont_show_ad;
    int number_of_video_views_to_first_show_ad;
    int number_of_video_views_to_show_rate_fragment;
    int number_of_video_views_to_start_dont_show_ad;
    int number_of_video_views_to_show_my_ad;
    int number_of_seconds_to_start_load_banner;

    /**
     * Leaves every field at 0, so setters must run before the values mean anything.
     */
    public ConstantsForActionsWithVideoViewsNumberFromFirebase() {
    }

    /**
     * All six parameters are ints, so swapping two arguments still compiles; the order is finish
     * don't-show, first show, rate fragment, start don't-show, my ad, then banner seconds, which
     * differs from the key order in toJson.
     */
    public ConstantsForActionsWithVideoViewsNumberFromFirebase(int number_of_video_views_to_finish_dont_show_ad,
                                                               int number_of_video_views_to_first_show_ad,
                                                               int number_of_video_views_to_show_rate_fragment,
                                                               int number_of_video_views_to_start_dont_show_ad,
                                                               int number_of_video_views_to_show_my_ad,
                                                               int number_of_seconds_to_start_load_banner) {

        this.number_of_video_views_to_finish_dont_show_ad = number_of_video_views_to_finish_dont_show_ad;
        this.number_of_video_views_to_first_show_ad = number_of_video_views_to_first_show_ad;
        this.number_of_video_views_to_show_rate_fragment = number_of_video_views_to_show_rate_fragment;
        this.number_of_video_views_to_start_dont_show_ad = number_of_video_views_to_start_dont_show_ad;
        this.number_of_video_views_to_show_my_ad = number_of_video_views_to_show_my_ad;
        this.number_of_seconds_to_start_load_banner = number_of_seconds_to_start_load_banner;
    }

    public int getNumber_of_seconds_to_start_load_banner() {
        return number_of_seconds_to_start_load_banner;
    }

    public int getNumber_of_video_views_to_finish_dont_show_ad() {
        return number_of_video_views_to_finish_dont_show_ad;
    }

    public int getNumber_of_video_views_to_first_show_ad() {
        return number_of_video_views_to_first_show_ad;
    }

    public int getNumber_of_video_views_to_show_my_ad() {
        return number_of_video_views_to_show_my_ad;
    }

    public int getNumber_of_video_views_to_show_rate_fragment() {
        return number_of_video_views_to_show_rate_fragment;
    }

    public int getNumber_of_video_views_to_start_dont_show_ad() {
        return number_of_video_views_to_start_dont_show_ad;
    }

    /**
     * Each setter changes one field and nothing else; the object keeps no record of which fields
     * were set.
     */
    public void setNumber_of_seconds_to_start_load_banner(int number_of_seconds_to_start_load_banner) {
        this.number_of_seconds_to_start_load_banner = number_of_seconds_to_start_load_banner;
    }

    public void setNumber_of_video_views_to_finish_dont_show_ad(int number_of_video_views_to_finish_dont_show_ad) {
        this.number_of_video_views_to_finish_dont_show_ad = number_of_video_views_to_finish_dont_show_ad;
    }

    public void setNumber_of_video_views_to_first_show_ad(int number_of_video_views_to_first_show_ad) {
        this.number_of_video_views_to_first_show_ad = number_of_video_views_to_first_show_ad;
    }

    public void setNumber_of_video_views_to_show_my_ad(int number_of_video_views_to_show_my_ad) {
        this.number_of_video_views_to_show_my_ad = number_of_video_views_to_show_my_ad;
    }

    public void setNumber_of_video_views_to_show_rate_fragment(int number_of_video_views_to_show_rate_fragment) {
        this.number_of_video_views_to_show_rate_fragment = number_of_video_views_to_show_rate_fragment;
    }

    public void setNumber_of_video_views_to_start_dont_show_ad(int number_of_video_views_to_start_dont_show_ad) {
        this.number_of_video_views_to_start_dont_show_ad = number_of_video_views_to_start_dont_show_ad;
    }

    /**
     * Builds JSON by string concatenation and quotes every number, so each value is a JSON string,
     * not a JSON number; with finish 17, first 5, rate 15, start 12, banner 2 and my ad 3 the
     * output begins
     * {"number_of_video_views_to_finish_dont_show_ad":"17","number_of_video_views_to_first_show_ad":"5"
     * and ends
     * "number_of_seconds_to_start_load_banner":"2","number_of_video_views_to_show_my_ad":"3"},
     * with banner placed before my ad.
     */
    public String toJson(){
        return "{\"number_of_video_views_to_finish_dont_show_ad\":\"" + number_of_video_views_to_finish_dont_show_ad +
                 "\",\"number_of_video_views_to_first_show_ad\":\"" + number_of_video_views_to_first_show_ad +
                 "\",\"number_of_video_views_to_show_rate_fragment\":\"" + number_of_video_views_to_show_rate_fragment +
                 "\",\"number_of_video_views_to_start_dont_show_ad\":\"" + number_of_video_views_to_start_dont_show_ad +
                 "\",\"number_of_seconds_to_start_load_banner\":\"" + number_of_seconds_to_start_load_banner +
                 "\",\"number_of_video_views_to_show_my_ad\":\"" + number_of_video_views_to_show_my_ad + "\"}";
    }
}
