/*
 * Stores one support material record through Realm, because the class extends RealmObject. On a
 * managed instance each getter and setter reads or writes the database, so Realm requires the
 * setters to run inside a write transaction. All fields start at 0 or null until set.
 */
package co.pelrivan.qasdk.dao;

import io.realm.RealmObject;

/**
 * A cheat sheet attached to a section.
 */
public class SupportMaterialDao extends RealmObject {
    private long id;
    private String title;
    private String name;
    private String type;
    private String url;
    private String offlinePath;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOfflinePath() {
        return offlinePath;
    }

    public void setOfflinePath(String offlinePath) {
        this.offlinePath = offlinePath;
    }
}
