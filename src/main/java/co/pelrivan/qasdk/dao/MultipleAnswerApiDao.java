/*
 * RealmObject that QuestionApiDao uses in both multiple_answers and selectedAnswer, so one class
 * serves both as an offered choice and as a recorded pick.
 */
package co.pelrivan.qasdk.dao;

import io.realm.RealmObject;

/**
 * One choice of a multiple-choice question; is_correct is also read as a public field.
 */
public class MultipleAnswerApiDao extends RealmObject {
    private long id;
    private String label;
    private String description;
    private String image_url;
    private String offlinePath;
    private String answer_type;
    /**
     * Primitive and false until set; the class does not link it to any question's selectedAnswer
     * list.
     */
    private boolean isSelected;
    /**
     * An Integer, not a boolean, so it can be null, and a test such as is_correct() == 1 unboxes
     * it and throws NullPointerException when it is null. Its accessor keeps the field's own name,
     * is_correct(), rather than a get prefix.
     */
    public Integer is_correct;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getOfflinePath() {
        return offlinePath;
    }

    public void setOfflinePath(String offlinePath) {
        this.offlinePath = offlinePath;
    }

    public String getAnswer_type() {
        return answer_type;
    }

    public void setAnswer_type(String answer_type) {
        this.answer_type = answer_type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public Integer is_correct() {
        return is_correct;
    }

    public void setIs_correct(Integer is_correct) {
        this.is_correct = is_correct;
    }
}
