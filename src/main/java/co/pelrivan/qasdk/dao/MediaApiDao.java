/*
 * RealmObject used as the media of both SectionApiDao and QuestionApiDao. It keeps the remote
 * address, a thumbnail address and an offline path side by side, and its accessors only read or
 * write their field.
 */
package co.pelrivan.qasdk.dao;

import io.realm.RealmObject;

/**
 * A video, audio or image attached to a section or a question, and where it was saved offline.
 */
public class MediaApiDao extends RealmObject {
    private String mediaUrl;
    private String mediaThumbnailUrl;
    private String offlinePath;
    /**
     * Boxed Integer, so width and height can be null; unboxing a null one, as in int w =
     * getWidth(), throws NullPointerException.
     */
    private Integer width;
    private Integer height;

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getMediaThumbnailUrl() {
        return mediaThumbnailUrl;
    }

    public void setMediaThumbnailUrl(String mediaThumbnailUrl) {
        this.mediaThumbnailUrl = mediaThumbnailUrl;
    }

    public String getOfflinePath() {
        return offlinePath;
    }

    public void setOfflinePath(String offlinePath) {
        this.offlinePath = offlinePath;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }
}
