/*
 * RealmObject held in InterviewApiDao.sections that keeps a section's settings, timings and
 * content together with per-section state. Its questions live in sectionQuestions, separate from
 * InterviewApiDao.questions. Accessors only read or write their field, so counts, timings and
 * media members are not derived from one another here.
 */
package co.pelrivan.qasdk.dao;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * One section of an interview (video "interview", "test", rating scale ...) with its questions.
 */
public class SectionApiDao extends RealmObject {
    private long id;
    private String title;
    private String type;
    private String sub_type;
    private String assessment_type;
    /**
     * duration and durationSection are two separate ints; neither is computed from the other or
     * from the questions' maxTime.
     */
    private int duration;
    private int durationSection;
    private int preparationTime;
    /**
     * A second int beside preparationTime; the class copies neither into the other, so changing
     * preparationTime leaves this value as it was.
     */
    private int preparationTimeApi;
    /**
     * A stored count, not computed from sectionQuestions, so it can differ from
     * sectionQuestions.size() when either one changes alone.
     */
    private int totalQuestion;
    private RealmList<QuestionApiDao> sectionQuestions;
    /**
     * Section-level sample questions, independent of InterviewApiDao.sample_question;
     * sample_question_time is an int not linked to those questions' own maxTime.
     */
    private RealmList<QuestionApiDao> sample_question;
    private int sample_question_time;
    private String instruction;
    private String image;
    private MediaApiDao media;
    private String mediaType;
    /**
     * The section's own offline path, apart from the offlinePath inside media; image is likewise a
     * plain string that is not taken from media.
     */
    private String offlinePath;
    private RealmList<SupportMaterialDao> support_materials;
    /**
     * Same name as InformationApiDao.isOnGoing but a separate per-section flag; InformationApiDao
     * is not a RealmObject, so only this flag is stored with the section.
     */
    private boolean isOnGoing;
    private boolean isShowReview;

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

    public String getAssessment_type() {
        return assessment_type;
    }

    public void setAssessment_type(String assessment_type) {
        this.assessment_type = assessment_type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDurationSection() {
        return durationSection;
    }

    public void setDurationSection(int durationSection) {
        this.durationSection = durationSection;
    }

    public int getPreparationTime() {
        return preparationTime;
    }

    public void setPreparationTime(int preparationTime) {
        this.preparationTime = preparationTime;
    }

    public int getPreparationTimeApi() {
        return preparationTimeApi;
    }

    public void setPreparationTimeApi(int preparationTimeApi) {
        this.preparationTimeApi = preparationTimeApi;
    }

    public int getTotalQuestion() {
        return totalQuestion;
    }

    public void setTotalQuestion(int totalQuestion) {
        this.totalQuestion = totalQuestion;
    }

    public RealmList<QuestionApiDao> getSectionQuestions() {
        return sectionQuestions;
    }

    public void setSectionQuestions(RealmList<QuestionApiDao> sectionQuestions) {
        this.sectionQuestions = sectionQuestions;
    }

    public RealmList<QuestionApiDao> getSample_question() {
        return sample_question;
    }

    public void setSample_question(RealmList<QuestionApiDao> sample_question) {
        this.sample_question = sample_question;
    }

    public int getSample_question_time() {
        return sample_question_time;
    }

    public void setSample_question_time(int sample_question_time) {
        this.sample_question_time = sample_question_time;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public MediaApiDao getMedia() {
        return media;
    }

    public void setMedia(MediaApiDao media) {
        this.media = media;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getOfflinePath() {
        return offlinePath;
    }

    public void setOfflinePath(String offlinePath) {
        this.offlinePath = offlinePath;
    }

    public RealmList<SupportMaterialDao> getSupport_materials() {
        return support_materials;
    }

    public void setSupport_materials(RealmList<SupportMaterialDao> support_materials) {
        this.support_materials = support_materials;
    }

    public boolean isOnGoing() {
        return isOnGoing;
    }

    public void setOnGoing(boolean isOnGoing) {
        this.isOnGoing = isOnGoing;
    }

    public boolean isShowReview() {
        return isShowReview;
    }

    public void setShowReview(boolean isShowReview) {
        this.isShowReview = isShowReview;
    }
}
