/*
 * RealmObject holding a question's content next to its answer, timing, attempt and upload state.
 * Questions nest through sub_questions, a list of the same type, so a tree of any depth can be
 * stored. Choices are MultipleAnswerApiDao entries in multiple_answers and again in
 * selectedAnswer. Accessors only read or write their field, so related members are not checked
 * against each other here.
 */
package co.pelrivan.qasdk.dao;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A question (or sub-question) with its choices, and the answer and video state kept on the device.
 */
public class QuestionApiDao extends RealmObject {
    private long id;
    private String title;
    private String type_child;
    /**
     * Stored on its own; nothing here sets it from whether multiple_answers is empty.
     */
    private boolean isMultipleChoice;
    /**
     * Same type as the parent, so a sub-question can have its own sub_questions;
     * InterviewApiDao.questionsAndSubs is a separate list that this class does not build.
     */
    private RealmList<QuestionApiDao> sub_questions;
    private RealmList<MultipleAnswerApiDao> multiple_answers;
    private String image_url;
    private String offlinePath;
    private String analogyOfflinePath;
    /**
     * mediaType is a plain string beside media; it is not read from the MediaApiDao, so the two
     * are set separately.
     */
    private MediaApiDao media;
    private String mediaType;
    private int media_first;
    private boolean show_title;
    private String display_answer;
    private int disableCopyPaste;
    /**
     * Plain ints with no check that min_length is at most max_length; a field never set reads 0,
     * the same as an explicit 0.
     */
    private int max_length;
    private int min_length;
    private int maxTime;
    private int prepTime;
    /**
     * mediaAttemptLeft and attempt take any int, negative included, and neither setter limits or
     * changes the other.
     */
    private int mediaAttemptLeft;
    private int attempt;
    private int timeLeft;
    /**
     * isAnswered and isAnswer are two independent flags, with accessors isAnswered()/setAnswered
     * and isAnswer()/setAnswer(boolean).
     */
    private boolean isAnswered;
    private boolean isAnswer;
    private boolean isRetake;
    private String answer;
    /**
     * Holds MultipleAnswerApiDao entries of the same type as multiple_answers; the class does not
     * check that they come from that list.
     */
    private RealmList<MultipleAnswerApiDao> selectedAnswer;
    private long answerId;
    private String videoPath;
    /**
     * uploadStatus is free text and uploadProgress can be any int; nothing here bounds the
     * progress or ties it to the status.
     */
    private String uploadStatus;
    private int uploadProgress;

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

    public String getType_child() {
        return type_child;
    }

    public void setType_child(String type_child) {
        this.type_child = type_child;
    }

    public boolean isMultipleChoice() {
        return isMultipleChoice;
    }

    public void setMultipleChoice(boolean isMultipleChoice) {
        this.isMultipleChoice = isMultipleChoice;
    }

    public RealmList<QuestionApiDao> getSub_questions() {
        return sub_questions;
    }

    public void setSub_questions(RealmList<QuestionApiDao> sub_questions) {
        this.sub_questions = sub_questions;
    }

    public RealmList<MultipleAnswerApiDao> getMultiple_answers() {
        return multiple_answers;
    }

    public void setMultiple_answers(RealmList<MultipleAnswerApiDao> multiple_answers) {
        this.multiple_answers = multiple_answers;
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

    public String getAnalogyOfflinePath() {
        return analogyOfflinePath;
    }

    public void setAnalogyOfflinePath(String analogyOfflinePath) {
        this.analogyOfflinePath = analogyOfflinePath;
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

    public int getMedia_first() {
        return media_first;
    }

    public void setMedia_first(int media_first) {
        this.media_first = media_first;
    }

    public boolean isShow_title() {
        return show_title;
    }

    public void setShow_title(boolean show_title) {
        this.show_title = show_title;
    }

    public String getDisplay_answer() {
        return display_answer;
    }

    public void setDisplay_answer(String display_answer) {
        this.display_answer = display_answer;
    }

    public int getDisableCopyPaste() {
        return disableCopyPaste;
    }

    public void setDisableCopyPaste(int disableCopyPaste) {
        this.disableCopyPaste = disableCopyPaste;
    }

    public int getMax_length() {
        return max_length;
    }

    public void setMax_length(int max_length) {
        this.max_length = max_length;
    }

    public int getMin_length() {
        return min_length;
    }

    public void setMin_length(int min_length) {
        this.min_length = min_length;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public int getPrepTime() {
        return prepTime;
    }

    public void setPrepTime(int prepTime) {
        this.prepTime = prepTime;
    }

    public int getMediaAttemptLeft() {
        return mediaAttemptLeft;
    }

    public void setMediaAttemptLeft(int mediaAttemptLeft) {
        this.mediaAttemptLeft = mediaAttemptLeft;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    public boolean isAnswered() {
        return isAnswered;
    }

    public void setAnswered(boolean isAnswered) {
        this.isAnswered = isAnswered;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    /**
     * Overloads setAnswer(String): a boolean argument writes isAnswer and a String writes answer,
     * so the argument's type picks the field. setAnswer(null) binds to the String version, because
     * null cannot be a boolean, and sets answer to null.
     */
    public void setAnswer(boolean isAnswer) {
        this.isAnswer = isAnswer;
    }

    public boolean isRetake() {
        return isRetake;
    }

    public void setRetake(boolean isRetake) {
        this.isRetake = isRetake;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public RealmList<MultipleAnswerApiDao> getSelectedAnswer() {
        return selectedAnswer;
    }

    public void setSelectedAnswer(RealmList<MultipleAnswerApiDao> selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }

    public long getAnswerId() {
        return answerId;
    }

    public void setAnswerId(long answerId) {
        this.answerId = answerId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public int getAttempt() {
        return attempt;
    }

    public void setAttempt(int attempt) {
        this.attempt = attempt;
    }
}
