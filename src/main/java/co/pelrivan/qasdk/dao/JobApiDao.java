/*
 * RealmObject referenced from InterviewApiDao.job; its accessors only read or write their field.
 */
package co.pelrivan.qasdk.dao;

import io.realm.RealmObject;

/**
 * The job the interview is for.
 */
public class JobApiDao extends RealmObject {
    private long id;
    private String title;
    /**
     * Primitive, so it reads false until set, and an unset value cannot be told apart from false.
     */
    private boolean requireCv;
    private String jobUrl;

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

    public boolean isRequireCv() {
        return requireCv;
    }

    public void setRequireCv(boolean requireCv) {
        this.requireCv = requireCv;
    }

    public String getJobUrl() {
        return jobUrl;
    }

    public void setJobUrl(String jobUrl) {
        this.jobUrl = jobUrl;
    }
}
