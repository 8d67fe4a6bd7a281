/*
 * A named group of Video entries with a separate id string tied to a picture, serializable along
 * with its list.
 */
package com.dormerio.sfdetectives.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoList implements Serializable {

    String cartoons_name;
    String video_id_for_picture;
    List<Video> serialList;

    public VideoList()
    {
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes made through either
     * reference are seen by both.
     */
    public VideoList(String cartoons_name, String video_id_for_picture, List<Video> serialList) {
        this.cartoons_name = cartoons_name;
        this.video_id_for_picture = video_id_for_picture;
        this.serialList = serialList;
    }

    public String getCartoons_name() {
        return cartoons_name;
    }

    public List<Video> getSerialList() {
        // Creates an empty list when none was set, so callers can add to the returned list and the
        // additions are kept. After setSerialList(null), the next call creates a fresh empty list.
        if(serialList == null) serialList = new ArrayList<>();
        return serialList;
    }

    public String getVideo_id_for_picture() {
        return video_id_for_picture;
    }

    public void setCartoons_name(String cartoons_name) {
        this.cartoons_name = cartoons_name;
    }

    public void setSerialList(List<Video> serialList) {
        this.serialList = serialList;
    }

    public void setVideo_id_for_picture(String video_id_for_picture) {
        this.video_id_for_picture = video_id_for_picture;
    }
}
