/*
 * Plain class, not a RealmObject, so Realm does not store it with the interview objects;
 * InterviewResultApiDao carries one in gdpr.
 */
package co.pelrivan.qasdk.dao;

/**
 * The GDPR texts of an interview and whether the candidate accepted them.
 */
public class GdprDao {
    private String gdpr_text;
    private String gdpr_aggrement_text;
    private String compliance;
    /**
     * Primitive and false until setGdprComplied is called; the class never derives it from
     * compliance or from the two texts.
     */
    private boolean isGdprComplied;

    public String getGdpr_text() {
        return gdpr_text;
    }

    public void setGdpr_text(String gdpr_text) {
        this.gdpr_text = gdpr_text;
    }

    public String getGdpr_aggrement_text() {
        return gdpr_aggrement_text;
    }

    public void setGdpr_aggrement_text(String gdpr_aggrement_text) {
        this.gdpr_aggrement_text = gdpr_aggrement_text;
    }

    public String getCompliance() {
        return compliance;
    }

    public void setCompliance(String compliance) {
        this.compliance = compliance;
    }

    public boolean isGdprComplied() {
        return isGdprComplied;
    }

    public void setGdprComplied(boolean isGdprComplied) {
        this.isGdprComplied = isGdprComplied;
    }
}
