package co.pelrivan.qasdk.dao;

import java.util.List;

/**
 * Answered counters of the questions of a non-section interview.
 */
public class SummaryApiDao extends BaseApiDao {
    private List<SummaryQuestionApiDao> result;

    public List<SummaryQuestionApiDao> getResult() {
        return result;
    }

    public void setResult(List<SummaryQuestionApiDao> result) {
        this.result = result;
    }
}
