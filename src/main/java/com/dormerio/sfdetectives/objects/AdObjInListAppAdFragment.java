/*
 * Four strings describing one ad entry (title, description, picture URL and target URL), plus
 * toJson, which turns them into a JSON object text. toJson builds the text by concatenation and
 * runs each value through JSONObject.quote, so the output stays valid JSON even when a value holds
 * quotes or backslashes.
 */
package com.dormerio.sfdetectives.objects;

import org.json.JSONObject;

public class AdObjInListAppAdFragment {
    /**
     * Private, so reads and writes go through the accessors, and toJson reads the fields directly.
     */
    private  String title,
            description,
            ad_picture_url,
            ad_url;

    public AdObjInListAppAdFragment() {
    }

    public AdObjInListAppAdFragment(String title, String description, String ad_picture_url, String ad_url) {
        this.title = title;
        this.description = description;
        this.ad_picture_url = ad_picture_url;
        this.ad_url = ad_url;
    }

    public String getAd_picture_url() {
        return ad_picture_url;
    }

    public String getAd_url() {
        return ad_url;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public void setAd_picture_url(String ad_picture_url) {
        this.ad_picture_url = ad_picture_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Builds a JSON object by concatenation, with keys named after the fields. Values are quoted
     * and escaped as JSON strings, so a null field becomes "null".
     */
    public String toJson()
    {

        // Key order is fixed as title, description, ad_picture_url, ad_url; for example a title of
        // He said "hi" is written as "title":"He said \"hi\"".
        return
                "{" +
                        "\"title\":"+JSONObject.quote(String.valueOf(title))+"," +
                        "\"description\":"+JSONObject.quote(String.valueOf(description))+"," +
                        "\"ad_picture_url\":"+JSONObject.quote(String.valueOf(ad_picture_url))+"," +
                        "\"ad_url\":"+JSONObject.quote(String.valueOf(ad_url)) +
                        "}";
    }

}
