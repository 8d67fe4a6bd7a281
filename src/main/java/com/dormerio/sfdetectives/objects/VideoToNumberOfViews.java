/*
 * A video id and name paired with a view count and a favorite flag, without Serializable. equals
 * compares the flag, the id and the name but ignores the view count, and hashCode uses only the
 * id. Two entries for the same video with different counts are equal when their names and flags
 * match.
 */
package com.dormerio.sfdetectives.objects;

import java.util.Objects;

public class VideoToNumberOfViews {
    private String
            video_id,
            video_name;
    /**
     * Boxed and starting at 0; setNumberOfViews accepts null, after which getNumberOfViews returns
     * null and unboxing that result throws.
     */
    Integer numberOfViews = 0;
    boolean isAddedToFavorite;
    public VideoToNumberOfViews() {
    }

    public VideoToNumberOfViews(String video_id, String video_name) {
        this.video_id = video_id;
        this.video_name = video_name;
         // Sets the count to 0, the same value the field initializer already gave.
         numberOfViews = 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VideoToNumberOfViews)) return false;
        VideoToNumberOfViews that = (VideoToNumberOfViews) o;
        return isAddedToFavorite() == that.isAddedToFavorite() &&
                Objects.equals(getVideo_id(), that.getVideo_id()) &&
                Objects.equals(getVideo_name(), that.getVideo_name());
    }

    public Integer getNumberOfViews() {
        return numberOfViews;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getVideo_id());
    }

    public boolean isAddedToFavorite() {
        return isAddedToFavorite;
    }

    public void setAddedToFavorite(boolean addedToFavorite) {
        isAddedToFavorite = addedToFavorite;
    }

    public void setNumberOfViews(Integer numberOfViews) {
        this.numberOfViews = numberOfViews;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }


}
