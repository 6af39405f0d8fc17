/*
 * The interview's company, with its id, title, finish page link and theme color, stored as a Realm
 * object so it can be saved in the local database.
 */
package co.pelrivan.qasdk.dao;

import io.realm.RealmObject;

/**
 * The company running the interview.
 */
public class CompanyApiDao extends RealmObject {
    private long id;
    private String title;
    private String finish_page_url;
    /**
     * The color is kept as the string the server sent; nothing here parses it.
     */
    private String theme_color;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFinish_page_url() {
        return finish_page_url;
    }

    public void setFinish_page_url(String finish_page_url) {
        this.finish_page_url = finish_page_url;
    }

    public String getTheme_color() {
        return theme_color;
    }

    public void setTheme_color(String theme_color) {
        this.theme_color = theme_color;
    }
}
