/*
 * RealmObject at the root of a loaded interview, carried by InterviewResultApiDao as interview. It
 * references single objects for the surrounding entities and several independent RealmList
 * collections of sections and questions. Accessors only read or write their own field, so no list
 * is derived from another here and editing one list changes only that list.
 */
package co.pelrivan.qasdk.dao;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The interview with its company, job, candidate, custom fields, sections and questions.
 */
public class InterviewApiDao extends RealmObject {
    /**
     * Gson reads and writes this member under the key interview_code; InterviewResultApiDao has
     * its own interview_code field, and nothing here copies one into the other.
     */
    @SerializedName("interview_code")
    private String interviewCode;
    private String temp_code;
    private String type;
    private String sub_type;
    private String lang;
    /**
     * A boxed Boolean, unlike the other flags, so it can be null; isSelfPace() then returns null,
     * and using that in an if or assigning it to a boolean throws NullPointerException.
     */
    private Boolean isSelfPace;
    private int duration_left;
    private int estimation_time;
    /**
     * Separate from sample_question: the class sets neither from the other, so the flag can be
     * true while the list is empty or null.
     */
    private boolean trySampleQuestion;
    private CompanyApiDao company;
    private JobApiDao job;
    private CandidateApiDao candidate;
    /**
     * A single object, not a list. For a JSON array, CustomFieldDeserializer returns a holder, so
     * the fields come from getCustom_fields().getFields() and the holder's other members carry no
     * field data.
     */
    private CustomFieldApiDao custom_fields;
    private RealmList<SectionApiDao> sections;
    private RealmList<QuestionApiDao> questions;
    /**
     * Kept apart from questions and from each question's sub_questions; this class does not build
     * it from them.
     */
    private RealmList<QuestionApiDao> questionsAndSubs;
    private RealmList<QuestionApiDao> sample_question;

    public String getInterviewCode() {
        return interviewCode;
    }

    public void setInterviewCode(String interviewCode) {
        this.interviewCode = interviewCode;
    }

    public String getTemp_code() {
        return temp_code;
    }

    public void setTemp_code(String temp_code) {
        this.temp_code = temp_code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSub_type() {
        return sub_type;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public Boolean isSelfPace() {
        return isSelfPace;
    }

    public void setSelfPace(Boolean isSelfPace) {
        this.isSelfPace = isSelfPace;
    }

    public int getDuration_left() {
        return duration_left;
    }

    public void setDuration_left(int duration_left) {
        this.duration_left = duration_left;
    }

    public int getEstimation_time() {
        return estimation_time;
    }

    public void setEstimation_time(int estimation_time) {
        this.estimation_time = estimation_time;
    }

    public boolean getTrySampleQuestion() {
        return trySampleQuestion;
    }

    public void setTrySampleQuestion(boolean trySampleQuestion) {
        this.trySampleQuestion = trySampleQuestion;
    }

    public CompanyApiDao getCompany() {
        return company;
    }

    public void setCompany(CompanyApiDao company) {
        this.company = company;
    }

    public JobApiDao getJob() {
        return job;
    }

    public void setJob(JobApiDao job) {
        this.job = job;
    }

    public CandidateApiDao getCandidate() {
        return candidate;
    }

    public void setCandidate(CandidateApiDao candidate) {
        this.candidate = candidate;
    }

    public CustomFieldApiDao getCustom_fields() {
        return custom_fields;
    }

    public void setCustom_fields(CustomFieldApiDao custom_fields) {
        this.custom_fields = custom_fields;
    }

    public RealmList<SectionApiDao> getSections() {
        return sections;
    }

    public void setSections(RealmList<SectionApiDao> sections) {
        this.sections = sections;
    }

    public RealmList<QuestionApiDao> getQuestions() {
        return questions;
    }

    public void setQuestions(RealmList<QuestionApiDao> questions) {
        this.questions = questions;
    }

    public RealmList<QuestionApiDao> getQuestionsAndSubs() {
        return questionsAndSubs;
    }

    public void setQuestionsAndSubs(RealmList<QuestionApiDao> questionsAndSubs) {
        this.questionsAndSubs = questionsAndSubs;
    }

    public RealmList<QuestionApiDao> getSample_question() {
        return sample_question;
    }

    public void setSample_question(RealmList<QuestionApiDao> sample_question) {
        this.sample_question = sample_question;
    }
}
