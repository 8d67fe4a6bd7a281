/*
 * One video identified by an id and a name, with a favorite flag that callers set separately.
 * equals compares the flag, the id and the name, while hashCode uses only the id. Objects that are
 * equal therefore always hash alike, and videos that differ only in name or flag share a hash but
 * are not equal.
 */
package com.dormerio.sfdetectives.objects;

import java.io.Serializable;
import java.util.Objects;

public class Video implements Serializable {

    private String
            video_id,
            video_name;

    /**
     * Not set by either constructor, so it starts false; it is package-private, unlike the id and
     * name.
     */
    boolean isAddedToFavorite;

    public Video() {
    }

    public Video(String video_id, String video_name) {
        this.video_id = video_id;
        this.video_name = video_name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Video)) return false;
        Video that = (Video) o;
        return isAddedToFavorite() == that.isAddedToFavorite() &&
                Objects.equals(getVideo_id(), that.getVideo_id()) &&
                Objects.equals(getVideo_name(), that.getVideo_name());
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

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

}
