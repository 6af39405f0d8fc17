/*
 * Keeps the interview session's flags, ids and stored objects in Hawk, a persistent key-value
 * store, so the class has no fields and every instance reads and writes the same data. The flag
 * and count getters, getQueue and getBranoTecUri pass a default that Hawk returns when the key is
 * absent, while the object getters, getInterviewCode and getUploadId pass none and yield null.
 * clearAll resets a session by deleting most keys, while a few settings outlive it.
 */
package app.interview.data;

import co.pelrivan.qasdk.dao.CompanyApiDao;
import co.pelrivan.qasdk.dao.GdprDao;
import co.pelrivan.qasdk.dao.BranoTecDao;

import com.orhanobut.hawk.Hawk;

public class SessionPrefs {

    /**
     * A getter and its setter must spell the key identically, case included; RunningCOMPRESSING
     * and RunningUploading differ in style, and a mismatched key would quietly return the default.
     */
    public boolean isRunningCompressing() {
        return Hawk.get("RunningCOMPRESSING", false);
    }

    public boolean isRunningUploading() {
        return Hawk.get("RunningUploading", false);
    }

    public boolean isSectionSummary() {
        return Hawk.get("SECTIONSUMMARY", false);
    }

    public boolean isSelfPace() {
        return Hawk.get("SelfPace", false);
    }

    public boolean isKeyShowInstruction() {
        return Hawk.get("KeyShowInstruction", false);
    }

    public boolean isKeyShowRating() {
        return Hawk.get("key_show_rating", false);
    }

    public boolean isShowUpload() {
        return Hawk.get("ShowUpload", false);
    }

    /**
     * Defaults to true, so an unset flag reads as sourcing; only subclasses or this package can
     * call setSourcing, and clearAll keeps the key.
     */
    public boolean isSourcing() {
        return Hawk.get("IsSourcing", true);
    }

    public boolean isStartInterview() {
        return Hawk.get("is_start_interview", false);
    }

    public boolean isUnauthorized() {
        return Hawk.get("IsUnauthorized", false);
    }

    public void clearDownloadId() {
        Hawk.delete("DownloadId");
    }

    /**
     * Deletes the session keys one by one and then the download and upload ids. Afterwards the
     * getters fall back to their defaults: isFinishInterview returns true, getLastTimer -1,
     * getCloseApps 0 and getQueue an empty string. InterviewCode, key_first_open,
     * key_need_register, key_show_rating, SECTIONSUMMARY, COUNTDOWN and IsSourcing are not in the
     * list and survive a reset, so a new key that should reset must be added here.
     */
    public void clearAll() {
        Hawk.delete("isFinishWatchBranoTec");
        Hawk.delete("BranoTecDao");
        Hawk.delete("BranoTecUri");
        Hawk.delete("GdprDao");
        Hawk.delete("ContinueInterview");
        Hawk.delete("ShowUpload");
        Hawk.delete("FinishInterview");
        Hawk.delete("IsUnauthorized");
        Hawk.delete("IsProfile");
        Hawk.delete("LastTimer");
        Hawk.delete("SelfPace");
        Hawk.delete("PracticeRetake");
        Hawk.delete("LastApiCall");
        Hawk.delete("CvStart");
        Hawk.delete("RunningUploading");
        Hawk.delete("RunningCOMPRESSING");
        Hawk.delete("finishSession");
        Hawk.delete("finishQuestionFinish");
        Hawk.delete("startSession");
        Hawk.delete("LastQuestion");
        Hawk.delete("CLOSEAPPS");
        Hawk.delete("ContinueInterviewTDL");
        Hawk.delete("KeyShowInstruction");
        Hawk.delete("TDL");
        Hawk.delete("RunningSendLog");
        Hawk.delete("video_name");
        Hawk.delete("audio_name");
        Hawk.delete("clear_selected");
        Hawk.delete("is_start_interview");
        Hawk.delete("queue");
        // The key contains a plus sign and must match setCompanyDao and getCompanyDao exactly.
        Hawk.delete("COMPANY+DAO");
        clearDownloadId();
        clearUploadId();
    }

    public void clearUploadId() {
        Hawk.delete("UploadId");
    }

    public void setClearSelected(boolean clearSelected) {
        Hawk.put("clear_selected", clearSelected);
    }

    public void setCompanyDao(CompanyApiDao companyApiDao) {
        Hawk.put("COMPANY+DAO", companyApiDao);
    }

    public void setCvStart(boolean cvStart) {
        Hawk.put("CvStart", cvStart);
    }

    public void setDownloadId(int downloadId) {
        Hawk.put("DownloadId", downloadId);
    }

    public void setFinishWatchBranoTec(boolean finishWatchBranoTec) {
        Hawk.put("isFinishWatchBranoTec", finishWatchBranoTec);
    }

    public void setKeyFirstOpen(boolean firstOpen) {
        Hawk.put("key_first_open", firstOpen);
    }

    protected void setGdprDao(GdprDao gdprDao) {
        Hawk.put("GdprDao", gdprDao);
    }

    protected void setInterviewCode(String interviewCode) {
        Hawk.put("InterviewCode", interviewCode);
    }

    public void setLastQuestion(boolean lastQuestion) {
        Hawk.put("LastQuestion", lastQuestion);
    }

    public void setProfile(boolean isProfile) {
        Hawk.put("IsProfile", isProfile);
    }

    public void setLastApiCall(String time) {
        Hawk.put("LastApiCall", time);
    }

    protected void setLastTimer(int second) {
        Hawk.put("LastTimer", second);
    }

    public void setKeyNeedRegister(boolean needRegister) {
        Hawk.put("key_need_register", needRegister);
    }

    public boolean isClearSelected() {
        return Hawk.get("clear_selected", false);
    }

    public void setPracticeRetake(boolean practiceRetake) {
        Hawk.put("PracticeRetake", practiceRetake);
    }

    /**
     * Returns null when nothing is stored, for instance after clearAll, so callers must check
     * before use.
     */
    public CompanyApiDao getCompanyDao() {
        return Hawk.get("COMPANY+DAO");
    }

    public void setQueue(String q) {
        Hawk.put("queue", q);
    }

    /**
     * Returns 0 when no id is stored, as after clearDownloadId or clearAll; the value must have
     * been written as an int.
     */
    public int getDownloadId() {
        return Hawk.get("DownloadId", 0);
    }

    public void setRunningCompressing(boolean runningCompressing) {
        Hawk.put("RunningCOMPRESSING", runningCompressing);
    }

    public GdprDao getGdprDao() {
        return Hawk.get("GdprDao");
    }

    public void setRunningUploading(boolean runningUploading) {
        Hawk.put("RunningUploading", runningUploading);
    }

    /**
     * Null until setInterviewCode runs; clearAll does not remove it, so the code carries over into
     * the next session.
     */
    public String getInterviewCode() {
        return Hawk.get("InterviewCode");
    }

    public void setSectionSummary(boolean sectionSummary) {
        Hawk.put("SECTIONSUMMARY", sectionSummary);
    }

    /**
     * Yields -1 when no timer is saved, which keeps that case apart from a saved value of 0
     * seconds.
     */
    public int getLastTimer() {
        return Hawk.get("LastTimer", -1);
    }

    protected void setSelfPace(boolean selfPace) {
        Hawk.put("SelfPace", selfPace);
    }

    public boolean isRunningSendLog() {
        return Hawk.get("RunningSendLog", false);
    }

    public void setKeyShowRating(boolean keyShowRating) {
        Hawk.put("key_show_rating", keyShowRating);
    }

    /**
     * Null when absent, unlike getDownloadId's 0, because this id is kept as a String.
     */
    public String getUploadId() {
        return Hawk.get("UploadId");
    }

    protected void setSourcing(boolean isSourcing) {
        Hawk.put("IsSourcing", isSourcing);
    }

    public BranoTecDao getBranoTecDao() {
        return Hawk.get("BranoTecDao");
    }

    public void setStartInterview(boolean startInterview) {
        Hawk.put("is_start_interview", startInterview);
    }

    /**
     * Empty string rather than null when unset, so callers can use the result without a null
     * check.
     */
    public String getBranoTecUri() {
        return Hawk.get("BranoTecUri", "");
    }

    public void setUnauthorized(boolean unauthorized) {
        Hawk.put("IsUnauthorized", unauthorized);
    }

    public boolean isCountdown() {
        return Hawk.get("COUNTDOWN", false);
    }

    public void setUploadId(String uploadId) {
        Hawk.put("UploadId", uploadId);
    }

    public boolean isContinueInterview() {
        return Hawk.get("ContinueInterview", false);
    }

    protected void setBranoTecDao(BranoTecDao branoTecDao) {
        Hawk.put("BranoTecDao", branoTecDao);
    }

    public boolean isContinueInterviewTdl() {
        return Hawk.get("ContinueInterviewTDL", false);
    }

    public void setBranoTecUri(String branoTecUri) {
        Hawk.put("BranoTecUri", branoTecUri);
    }

    public int getCloseApps() {
        return Hawk.get("CLOSEAPPS", 0);
    }

    public void setCloseApps(int closeApps) {
        Hawk.put("CLOSEAPPS", closeApps);
    }

    public boolean isCvStart() {
        return Hawk.get("CvStart", false);
    }

    public void setCountdown(boolean countdown) {
        Hawk.put("COUNTDOWN", countdown);
    }

    /**
     * Defaults to true, so a fresh install or a cleared session reads as a finished interview
     * until setFinishInterview(false) runs.
     */
    public boolean isFinishInterview() {
        return Hawk.get("FinishInterview", true);
    }

    public void setContinueInterview(boolean continueInterview) {
        Hawk.put("ContinueInterview", continueInterview);
    }

    public boolean isFinishQuestionFinish() {
        return Hawk.get("finishQuestionFinish", false);
    }

    public void setContinueInterviewTdl(boolean tdl) {
        Hawk.put("ContinueInterviewTDL", tdl);
    }

    public boolean isFinishSession() {
        return Hawk.get("finishSession", false);
    }

    public void setFinishInterview(boolean finishInterview) {
        Hawk.put("FinishInterview", finishInterview);
    }

    public boolean isFinishWatchBranoTec() {
        return Hawk.get("isFinishWatchBranoTec", false);
    }

    public void setFinishQuestionFinish(boolean finish) {
        Hawk.put("finishQuestionFinish", finish);
    }

    /**
     * Defaults to true and clearAll keeps it, so once set to false it stays false across sessions.
     */
    public boolean isKeyFirstOpen() {
        return Hawk.get("key_first_open", true);
    }

    public void setFinishSession(boolean finish) {
        Hawk.put("finishSession", finish);
    }

    /**
     * Needs a GdprDao stored through setGdprDao; with none, Hawk returns null and the call throws
     * NullPointerException, as it does after clearAll.
     */
    public boolean isGdprComplied2() {
        return Hawk.<GdprDao>get("GdprDao").isGdprComplied();
    }

    public void setRunningSendLog(boolean running) {
        Hawk.put("RunningSendLog", running);
    }

    public boolean isLastQuestion() {
        return Hawk.get("LastQuestion", false);
    }

    public void setKeyShowInstruction(boolean showInstruction) {
        Hawk.put("KeyShowInstruction", showInstruction);
    }

    /**
     * Defaults to true and, like key_first_open, survives clearAll.
     */
    public boolean isKeyNeedRegister() {
        return Hawk.get("key_need_register", true);
    }

    public void setShowUpload(boolean showUpload) {
        Hawk.put("ShowUpload", showUpload);
    }

    public boolean isPracticeRetake() {
        return Hawk.get("PracticeRetake", false);
    }

    public void setTdl(boolean tdl) {
        Hawk.put("TDL", tdl);
    }

    public boolean isProfile() {
        return Hawk.get("IsProfile", false);
    }

    /**
     * Empty string when no queue has been stored or after clearAll.
     */
    public String getQueue() {
        return Hawk.get("queue", "");
    }
}
