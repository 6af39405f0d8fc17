/*
 * A RealmObject describing one custom field together with the candidate's answers to it.
 * CustomFieldDeserializer builds instances with a plain Gson, so each JSON key fills the field of
 * the same name, isMandatory included. For a JSON array it returns one holder whose only set
 * member is fields, and InterviewApiDao keeps the result in custom_fields.
 */
package co.pelrivan.qasdk.dao;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A registration field (Checkbox, Textarea, Textfield) and its answer; a list of them is carried in fields.
 */
public class CustomFieldApiDao extends RealmObject {
    private long id;
    private String label;
    private String description;
    private String input_name;
    private boolean isMandatory;
    private int maxOptions;
    private int maxWords;
    private int minWords;
    private RealmList<String> options;
    /**
     * Starts as an empty list, so an instance made by new, or by Gson through the default
     * constructor when the JSON has no answers key, returns an empty list rather than null;
     * options and fields have no such default.
     */
    private RealmList<String> answers = new RealmList<>();
    private String answer;
    /**
     * In a holder the other members stay at their defaults, and array elements that are not
     * objects are dropped before this is set; a fields key inside one field object is read by the
     * plain Gson without the holder step.
     */
    private RealmList<CustomFieldApiDao> fields;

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

    public String getInput_name() {
        return input_name;
    }

    public void setInput_name(String input_name) {
        this.input_name = input_name;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public void setMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    public int getMaxOptions() {
        return maxOptions;
    }

    public void setMaxOptions(int maxOptions) {
        this.maxOptions = maxOptions;
    }

    public int getMaxWords() {
        return maxWords;
    }

    public void setMaxWords(int maxWords) {
        this.maxWords = maxWords;
    }

    public int getMinWords() {
        return minWords;
    }

    public void setMinWords(int minWords) {
        this.minWords = minWords;
    }

    public RealmList<String> getOptions() {
        return options;
    }

    public void setOptions(RealmList<String> options) {
        this.options = options;
    }

    public RealmList<String> getAnswers() {
        return answers;
    }

    public void setAnswers(RealmList<String> answers) {
        this.answers = answers;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public RealmList<CustomFieldApiDao> getFields() {
        return fields;
    }

    public void setFields(RealmList<CustomFieldApiDao> fields) {
        this.fields = fields;
    }
}
