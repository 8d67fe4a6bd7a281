/*
 * Six string fields describing one ad: a title, a description, two button labels, a picture URL
 * and a target URL, each with a plain getter and setter. The no-argument constructor leaves every
 * field null, and the long constructor fills the six fields from its arguments.
 */
package com.dormerio.sfdetectives.objects;

public class AdFragmentData {

    /**
     * Package-private, so classes in this package can read and write these fields directly,
     * bypassing the setters.
     */
    String title,
            description,
            positive_btn_text,
            negative_btn_text,
            ad_picture_url,
             ad_url;

    public AdFragmentData() {
    }

    public AdFragmentData(String packageName, String title, String description, String positive_btn_text, String negative_btn_text,String ad_picture_url, String ad_url) {

        // Each argument is stored as given, so a null passed in stays null and comes back from the
        // matching getter.
        this.title = title;
        this.description = description;
        this.positive_btn_text = positive_btn_text;
        this.negative_btn_text = negative_btn_text;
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

    public String getNegative_btn_text() {
        return negative_btn_text;
    }

    public String getPositive_btn_text() {
        return positive_btn_text;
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

    public void setNegative_btn_text(String negative_btn_text) {
        this.negative_btn_text = negative_btn_text;
    }

    public void setPositive_btn_text(String positive_btn_text) {
        this.positive_btn_text = positive_btn_text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
