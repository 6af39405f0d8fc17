/*
 * Response whose result is a list of per-section summaries, on top of what BaseApiDao carries.
 */
package co.pelrivan.qasdk.dao;

import java.util.List;

/**
 * Answered counters of the questions, per section.
 */
public class SummarySectionApiDao extends BaseApiDao {
    private List<ResultSectionSummaryApiDao> result;

    public List<ResultSectionSummaryApiDao> getResult() {
        return result;
    }

    public void setResult(List<ResultSectionSummaryApiDao> result) {
        this.result = result;
    }
}
