/*
 * Holds one question summary decoded from the server, either as a single id and counter pair or as
 * two parallel lists.
 */
package co.pelrivan.qasdk.dao;

import java.util.List;

/**
 * How often a question was answered; the server sends one question or parallel lists of several (SummaryQuestionDeserializer).
 */
public class SummaryQuestionApiDao {
    private int question_id;
    private int answered_counter;
    /**
     * Pairs with answered_counters by index: the counter at index i belongs to the id at index i;
     * stays null when the response had no question_ids array.
     */
    private List<Long> question_ids;
    /**
     * Stays null when the response had no answered_counters array; nothing checks that its length
     * matches question_ids.
     */
    private List<Integer> answered_counters;

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public int getAnswered_counter() {
        return answered_counter;
    }

    public void setAnswered_counter(int answered_counter) {
        this.answered_counter = answered_counter;
    }

    public List<Long> getQuestion_ids() {
        return question_ids;
    }

    public void setQuestion_ids(List<Long> question_ids) {
        this.question_ids = question_ids;
    }

    public List<Integer> getAnswered_counters() {
        return answered_counters;
    }

    public void setAnswered_counters(List<Integer> answered_counters) {
        this.answered_counters = answered_counters;
    }
}
