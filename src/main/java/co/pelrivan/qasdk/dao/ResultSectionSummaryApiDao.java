/*
 * Plain class, not a RealmObject, pairing a section id with a list of the same
 * SummaryQuestionApiDao entries that SummaryApiDao lists for a whole interview.
 */
package co.pelrivan.qasdk.dao;

import java.util.List;

/**
 * The answered counters of one section.
 */
public class ResultSectionSummaryApiDao {
    private long section_id;
    private List<SummaryQuestionApiDao> summary;

    public long getSection_id() {
        return section_id;
    }

    public void setSection_id(long section_id) {
        this.section_id = section_id;
    }

    public List<SummaryQuestionApiDao> getSummary() {
        return summary;
    }

    public void setSummary(List<SummaryQuestionApiDao> summary) {
        this.summary = summary;
    }
}
