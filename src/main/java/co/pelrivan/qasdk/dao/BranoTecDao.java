/*
 * Welcome video link, its thumbnail link and its size, kept in fields whose underscored names also
 * appear in the accessor names.
 */
package co.pelrivan.qasdk.dao;

/**
 * The welcome video shown before an interview.
 */
public class BranoTecDao {
    private String welcome_video_url;
    private String welcome_video_thumbnail_url;
    /**
     * Boxed Integer, so width and height read as null when never set, unlike the zero an int would
     * give; unboxing a null throws a NullPointerException.
     */
    private Integer width;
    private Integer height;

    public String getWelcome_video_url() {
        return welcome_video_url;
    }

    public void setWelcome_video_url(String welcome_video_url) {
        this.welcome_video_url = welcome_video_url;
    }

    public String getWelcome_video_thumbnail_url() {
        return welcome_video_thumbnail_url;
    }

    public void setWelcome_video_thumbnail_url(String welcome_video_thumbnail_url) {
        this.welcome_video_thumbnail_url = welcome_video_thumbnail_url;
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
