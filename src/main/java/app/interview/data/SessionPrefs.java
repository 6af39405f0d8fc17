package app.interview.data;

import co.pelrivan.qasdk.dao.CompanyApiDao;
import co.pelrivan.qasdk.dao.GdprDao;
import co.pelrivan.qasdk.dao.BranoTecDao;

import com.orhanobut.hawk.Hawk;

/**
 * Keeps interview session flags and objects under fixed string keys. Each getter, setter and
 * clearAll must use the exact same key spelling and case, such as "RunningCOMPRESSING" and
 * "COMPANY+DAO", or they will work on different entries.
 */
public class SessionPrefs {

    public boolean isRunningCompressing() {
        return Hawk.d("RunningCOMPRESSING", false);
    }

    public boolean isRunningUploading() {
        return Hawk.d("RunningUploading", false);
    }

    public boolean isSectionSummary() {
        return Hawk.d("SECTIONSUMMARY", false);
    }

    public boolean isSelfPace() {
        return Hawk.d("SelfPace", false);
    }

    public boolean isKeyShowInstruction() {
        return Hawk.d("KeyShowInstruction", false);
    }

    public boolean isKeyShowRating() {
        return Hawk.d("key_show_rating", false);
    }

    public boolean isShowUpload() {
        return Hawk.d("ShowUpload", false);
    }

    /**
     * This flag, FinishInterview, key_first_open and key_need_register pass true here, while the
     * other flags pass false. Keep each pair of calls consistent when you change a key.
     */
    public boolean isSourcing() {
        return Hawk.d("IsSourcing", true);
    }

    public boolean isStartInterview() {
        return Hawk.d("is_start_interview", false);
    }

    public boolean isUnauthorized() {
        return Hawk.d("IsUnauthorized", false);
    }

    public void clearDownloadId() {
        Hawk.b("DownloadId");
    }

    /**
     * Removes the per-session keys, including DownloadId and UploadId through the two helper
     * calls. These keys used in this class are not removed here and survive: SECTIONSUMMARY,
     * key_show_rating, IsSourcing, InterviewCode, key_first_open, key_need_register and COUNTDOWN.
     * Add any new per-session key to this list.
     */
    protected void clearAll() {
        Hawk.b("isFinishWatchBranoTec");
        Hawk.b("BranoTecDao");
        Hawk.b("BranoTecUri");
        Hawk.b("GdprDao");
        Hawk.b("ContinueInterview");
        Hawk.b("ShowUpload");
        Hawk.b("FinishInterview");
        Hawk.b("IsUnauthorized");
        Hawk.b("IsProfile");
        Hawk.b("LastTimer");
        Hawk.b("SelfPace");
        Hawk.b("PracticeRetake");
        Hawk.b("LastApiCall");
        Hawk.b("CvStart");
        Hawk.b("RunningUploading");
        Hawk.b("RunningCOMPRESSING");
        Hawk.b("finishSession");
        Hawk.b("finishQuestionFinish");
        Hawk.b("startSession");
        Hawk.b("LastQuestion");
        Hawk.b("CLOSEAPPS");
        Hawk.b("ContinueInterviewTDL");
        Hawk.b("KeyShowInstruction");
        Hawk.b("TDL");
        Hawk.b("RunningSendLog");
        Hawk.b("video_name");
        Hawk.b("audio_name");
        Hawk.b("clear_selected");
        Hawk.b("is_start_interview");
        Hawk.b("queue");
        Hawk.b("COMPANY+DAO");
        clearDownloadId();
        clearUploadId();
    }

    public void clearUploadId() {
        Hawk.b("UploadId");
    }

    public void setClearSelected(boolean clearSelected) {
        Hawk.f("clear_selected", clearSelected);
    }

    public void setCompanyDao(CompanyApiDao companyApiDao) {
        Hawk.f("COMPANY+DAO", companyApiDao);
    }

    public void setCvStart(boolean cvStart) {
        Hawk.f("CvStart", cvStart);
    }

    /**
     * DownloadId is written as an int, and getDownloadId passes an int beside the same key.
     * UploadId is written as a String. Keep each key's type the same in its setter and getter.
     */
    public void setDownloadId(int downloadId) {
        Hawk.f("DownloadId", downloadId);
    }

    public void setFinishWatchBranoTec(boolean finishWatchBranoTec) {
        Hawk.f("isFinishWatchBranoTec", finishWatchBranoTec);
    }

    public void setKeyFirstOpen(boolean firstOpen) {
        Hawk.f("key_first_open", firstOpen);
    }

    protected void setGdprDao(GdprDao gdprDao) {
        Hawk.f("GdprDao", gdprDao);
    }

    protected void setInterviewCode(String interviewCode) {
        Hawk.f("InterviewCode", interviewCode);
    }

    public void setLastQuestion(boolean lastQuestion) {
        Hawk.f("LastQuestion", lastQuestion);
    }

    public void setProfile(boolean isProfile) {
        Hawk.f("IsProfile", isProfile);
    }

    public void setLastApiCall(String time) {
        Hawk.f("LastApiCall", time);
    }

    protected void setLastTimer(int second) {
        Hawk.f("LastTimer", second);
    }

    public void setKeyNeedRegister(boolean needRegister) {
        Hawk.f("key_need_register", needRegister);
    }

    public boolean isClearSelected() {
        return Hawk.d("clear_selected", false);
    }

    public void setPracticeRetake(boolean practiceRetake) {
        Hawk.f("PracticeRetake", practiceRetake);
    }

    public CompanyApiDao getCompanyDao() {
        return Hawk.c("COMPANY+DAO");
    }

    public void setQueue(String q) {
        Hawk.f("queue", q);
    }

    public int getDownloadId() {
        return Hawk.d("DownloadId", 0);
    }

    public void setRunningCompressing(boolean runningCompressing) {
        Hawk.f("RunningCOMPRESSING", runningCompressing);
    }

    public GdprDao getGdprDao() {
        return Hawk.c("GdprDao");
    }

    public void setRunningUploading(boolean runningUploading) {
        Hawk.f("RunningUploading", runningUploading);
    }

    public String getInterviewCode() {
        return Hawk.c("InterviewCode");
    }

    public void setSectionSummary(boolean sectionSummary) {
        Hawk.f("SECTIONSUMMARY", sectionSummary);
    }

    public int getLastTimer() {
        // The -1 here is passed alongside LastTimer, and setLastTimer stores a second count under
        // that same key.
        return Hawk.d("LastTimer", -1);
    }

    protected void setSelfPace(boolean selfPace) {
        Hawk.f("SelfPace", selfPace);
    }

    public boolean isRunningSendLog() {
        return Hawk.d("RunningSendLog", false);
    }

    public void setKeyShowRating(boolean keyShowRating) {
        Hawk.f("key_show_rating", keyShowRating);
    }

    public String getUploadId() {
        return Hawk.c("UploadId");
    }

    protected void setSourcing(boolean isSourcing) {
        Hawk.f("IsSourcing", isSourcing);
    }

    public BranoTecDao getBranoTecDao() {
        return Hawk.c("BranoTecDao");
    }

    public void setStartInterview(boolean startInterview) {
        Hawk.f("is_start_interview", startInterview);
    }

    public String getBranoTecUri() {
        return Hawk.d("BranoTecUri", "");
    }

    public void setUnauthorized(boolean unauthorized) {
        Hawk.f("IsUnauthorized", unauthorized);
    }

    public boolean isCountdown() {
        return Hawk.d("COUNTDOWN", false);
    }

    public void setUploadId(String uploadId) {
        Hawk.f("UploadId", uploadId);
    }

    public boolean isContinueInterview() {
        return Hawk.d("ContinueInterview", false);
    }

    protected void setBranoTecDao(BranoTecDao branoTecDao) {
        Hawk.f("BranoTecDao", branoTecDao);
    }

    public boolean isContinueInterviewTdl() {
        return Hawk.d("ContinueInterviewTDL", false);
    }

    public void setBranoTecUri(String branoTecUri) {
        Hawk.f("BranoTecUri", branoTecUri);
    }

    public int getCloseApps() {
        return Hawk.d("CLOSEAPPS", 0);
    }

    public void setCloseApps(int closeApps) {
        Hawk.f("CLOSEAPPS", closeApps);
    }

    public boolean isCvStart() {
        return Hawk.d("CvStart", false);
    }

    public void setCountdown(boolean countdown) {
        Hawk.f("COUNTDOWN", countdown);
    }

    public boolean isFinishInterview() {
        return Hawk.d("FinishInterview", true);
    }

    public void setContinueInterview(boolean continueInterview) {
        Hawk.f("ContinueInterview", continueInterview);
    }

    public boolean isFinishQuestionFinish() {
        return Hawk.d("finishQuestionFinish", false);
    }

    public void setContinueInterviewTdl(boolean tdl) {
        Hawk.f("ContinueInterviewTDL", tdl);
    }

    public boolean isFinishSession() {
        return Hawk.d("finishSession", false);
    }

    public void setFinishInterview(boolean finishInterview) {
        Hawk.f("FinishInterview", finishInterview);
    }

    public boolean isFinishWatchBranoTec() {
        return Hawk.d("isFinishWatchBranoTec", false);
    }

    public void setFinishQuestionFinish(boolean finish) {
        Hawk.f("finishQuestionFinish", finish);
    }

    public boolean isKeyFirstOpen() {
        return Hawk.d("key_first_open", true);
    }

    public void setFinishSession(boolean finish) {
        Hawk.f("finishSession", finish);
    }

    public boolean isGdprComplied2() {
        // Expects setGdprDao to have stored an object first, because the value read under
        // "GdprDao" is dereferenced directly. clearAll removes that key, so calling this after
        // clearAll without setting it again fails.
        return Hawk.<GdprDao>c("GdprDao").isGdprComplied();
    }

    public void setRunningSendLog(boolean running) {
        Hawk.f("RunningSendLog", running);
    }

    public boolean isLastQuestion() {
        return Hawk.d("LastQuestion", false);
    }

    public void setKeyShowInstruction(boolean showInstruction) {
        Hawk.f("KeyShowInstruction", showInstruction);
    }

    public boolean isKeyNeedRegister() {
        return Hawk.d("key_need_register", true);
    }

    public void setShowUpload(boolean showUpload) {
        Hawk.f("ShowUpload", showUpload);
    }

    public boolean isPracticeRetake() {
        return Hawk.d("PracticeRetake", false);
    }

    public void setTdl(boolean tdl) {
        Hawk.f("TDL", tdl);
    }

    public boolean isProfile() {
        return Hawk.d("IsProfile", false);
    }

    public String getQueue() {
        return Hawk.d("queue", "");
    }
}
