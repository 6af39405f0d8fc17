/*
 * Keeps one interview in a static field that getCurrentInterview loads lazily from Hawk. The
 * methods change that object graph in place, and persist writes the whole interview back under one
 * Hawk key. Navigation uses three stored integers: the section index, an index into the current
 * section's top-level questions, and an index into the current question's sub-questions. Many
 * boolean flags live under their own Hawk keys. A recorded video answer moves through the upload
 * status strings as the mark methods are called. API clients are cached per base URL.
 */
package sdk;

import co.pelrivan.qasdk.upload.SingleVideoUploadService;
import co.pelrivan.qasdk.videocompressor.services.VideoCompressService;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import app.interview.data.InterviewLogCache;
import app.interview.data.SessionPrefs;
import app.network.ApiClient;
import co.pelrivan.qasdk.dao.CompanyApiDao;
import co.pelrivan.qasdk.dao.CustomFieldApiDao;
import co.pelrivan.qasdk.dao.InformationApiDao;
import co.pelrivan.qasdk.dao.InterviewApiDao;
import co.pelrivan.qasdk.dao.InterviewResultApiDao;
import co.pelrivan.qasdk.dao.LogDao;
import co.pelrivan.qasdk.dao.MultipleAnswerApiDao;
import co.pelrivan.qasdk.dao.QuestionApiDao;
import co.pelrivan.qasdk.dao.SectionApiDao;
import co.pelrivan.qasdk.dao.SupportMaterialDao;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import io.realm.RealmList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The interview SDK: keeps the interview the server returned (its sections, questions, answers,
 * timers and video statuses) and the session flags, and builds the API client. Instances are cheap
 * views over one shared, persisted state; the four-argument constructor sets it up once per process.
 */
public class AstrntSdk extends SessionPrefs {

    /**
     * saveVideoPath sets pending; compressing, compressed, uploading and uploaded follow as the
     * mark methods run. markNotAnswered sets not_answer. A question with no status counts as
     * settled in isAllUploaded.
     */
    public static final String PENDING = "pending";
    public static final String COMPRESSING = "compressing";
    public static final String COMPRESSED = "compressed";
    public static final String UPLOADING = "uploading";
    public static final String UPLOADED = "uploaded";
    public static final String NOT_ANSWER = "not_answer";

    /**
     * Fallback for a missing or unreadable company colour. isDefaultTheme compares against it, so
     * a company colour equal to it also reads as the default.
     */
    private static final int DEFAULT_THEME_COLOR = 0xFF1E5AA8;
    /**
     * Space reserved per video question, 52,428,800 bytes. The L suffix keeps the product in long
     * arithmetic.
     */
    private static final long STORAGE_PER_QUESTION = 50L * 1024 * 1024;

    /**
     * These fields are static, so every instance shares them, including instances made with the
     * empty constructor. The four-argument constructor sets the context, URL, debug flag and app
     * id.
     */
    private static Context appContext;
    private static String defaultApiUrl = "";
    private static boolean debuggable;
    private static String appId;
    /**
     * In-memory copy of the stored interview. Null means not loaded yet, and the next
     * getCurrentInterview fills it from Hawk.
     */
    private static InterviewApiDao interview;
    /**
     * Holds one ApiClient per base URL string. getApiClient locks on the map, and release empties
     * it.
     */
    private static final Map<String, ApiClient> clients = new HashMap<>();
    private static final Gson gson = new Gson();

    public AstrntSdk() {
    }

    public AstrntSdk(Context context, String apiUrl, boolean debug, String applicationId) {
        // Keeps the application context when there is one, so the static field holds that
        // long-lived context rather than the passed object.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultApiUrl = apiUrl;
        debuggable = debug;
        appId = applicationId;
        // Hawk is built only once per process; a later construction reuses the existing storage.
        if (!Hawk.isBuilt()) {
            Hawk.init(appContext).build();
        }
        VideoCompressService.listen(appContext);
    }

    // ---- set-up and API ----

    public void initialize() {
        // Dropping the cache makes the next line reload the interview from storage, which discards
        // in-memory changes that were never persisted.
        interview = null;
        getCurrentInterview();
    }

    public void setContext(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setApiUrl(Context context, String url) {
        setContext(context);
        // The stored URL takes precedence over the constructor's URL in getApiUrl. Clients already
        // cached for an older URL stay in the map.
        Hawk.put("ApiUrl", url);
    }

    public void setEuApiUrl(Context context, String url) {
        // Writes the same ApiUrl key as setApiUrl, so whichever call runs last wins.
        setApiUrl(context, url);
    }

    public String getApiUrl() {
        String url = Hawk.get("ApiUrl", defaultApiUrl);
        // A URL without a trailing slash gets one: "api/v2" becomes "api/v2/". Both forms
        // therefore reach the same cached client through getApiClient().
        return url.endsWith("/") ? url : url + "/";
    }

    public ApiClient getApiClient() {
        return getApiClient(getApiUrl());
    }

    public synchronized ApiClient getApiClient(String url) {
        // The client is created on the first use of a URL, with the current debug flag and
        // context. Later calls for the same string return that instance until release.
        synchronized (clients) {
            ApiClient client = clients.get(url);
            if (client == null) {
                client = new ApiClient(url, debuggable, appContext);
                clients.put(url, client);
            }
            return client;
        }
    }

    public void release() {
        // After this, getApiClient builds new clients. RemoteApi objects built earlier keep the
        // service they took when they were constructed.
        synchronized (clients) {
            clients.clear();
        }
    }

    public void unbind(Context context) {
        // The context is not used; unbinding only empties the client cache.
        release();
    }

    public SessionPrefs sessionPrefs() {
        // The SDK object is itself the SessionPrefs, so callers get the same object back.
        return this;
    }

    public String getUuid() {
        // The interview code doubles as the uuid.
        return getInterviewCode();
    }

    // ---- the interview ----

    /**
     * Stores the server's answer. With keepProgress the local answers, statuses and timers of the
     * stored interview stay; otherwise the new interview replaces it and the indexes start over.
     */
    public void saveInterviewResult(InterviewResultApiDao result, InterviewApiDao current, boolean keepProgress, String source) {
        // The whole reply is kept as JSON first, including any interview that keepProgress
        // discards below.
        setSavedResult(gson.toJson(result));
        // Information, GDPR and the welcome video are stored only when present, so a reply without
        // them leaves the earlier values in place.
        if (result.getInformation() != null) {
            Hawk.put("Information", result.getInformation());
        }
        if (result.getGdpr() != null) {
            setGdprDao(result.getGdpr());
        }
        if (result.getWelcome_video() != null) {
            setBranoTecDao(result.getWelcome_video());
        }
        if (result.getInterview() != null && result.getInterview().getSections() != null) {
            for (SectionApiDao s : result.getInterview().getSections()) {   // the section times the screens show and the timers count down
                // duration and preparation time count down as the timers run. These copies keep
                // the full values, which resetSectionTimer, isSectionTimed and isReminder read.
                s.setDurationSection(s.getDuration());
                s.setPreparationTimeApi(s.getPreparationTime());
            }
        }
        // A reply without an interview keeps the current one. With keepProgress and a current
        // interview, the current one stays and the reply's interview is not used. With
        // keepProgress and no current interview, the reply's interview is taken without resetting
        // the indexes.
        InterviewApiDao next = result.getInterview() != null ? result.getInterview() : current;
        if (keepProgress && current != null && next != current) {
            next = current;
        } else if (!keepProgress) {
            // A fresh interview starts at the section the server names, clamped to 0, so -1 gives
            // 0 and 2 gives 2. Questions and sub-questions start at 0, and registration is needed
            // when the interview has no candidate.
            Hawk.put("SectionIndex", result.getInformation() != null ? Math.max(result.getInformation().getSectionIndex(), 0) : 0);
            Hawk.put("QuestionIndex", 0);
            Hawk.put("SubQuestionIndex", 0);
            setKeyNeedRegister(next != null && next.getCandidate() == null);
        }
        if (next != null) {
            // Fills the flattened question list, parents before their subs, only when the reply
            // lacks one.
            if (next.getQuestionsAndSubs() == null || next.getQuestionsAndSubs().isEmpty()) {
                next.setQuestionsAndSubs(flatten(next.getQuestions()));
            }
            // A null self-pace value counts as false.
            setSelfPace(Boolean.TRUE.equals(next.isSelfPace()));
            if (next.getCompany() != null) {
                setCompanyDao(next.getCompany());
            }
            if (next.getInterviewCode() != null) {
                setInterviewCode(next.getInterviewCode());
            }
        }
        // Setting the shared cache before writing lets every instance see the new interview at
        // once.
        interview = next;
        persist();
        log("Save Interview", "Interview saved from " + source);
    }

    public void saveInterviewToken(InterviewApiDao interviewApiDao, String token, String code) {
        // A null interview leaves the cached and stored ones as they are, but the token is written
        // either way.
        if (interviewApiDao != null) {
            interview = interviewApiDao;
            persist();
        }
        Hawk.put("InterviewToken", token);
        // An explicit code wins over the interview's own code. With neither, the stored code
        // stays.
        if (code != null) {
            setInterviewCode(code);
        } else if (interviewApiDao != null && interviewApiDao.getInterviewCode() != null) {
            setInterviewCode(interviewApiDao.getInterviewCode());
        }
    }

    public String getToken() {
        return Hawk.get("InterviewToken", "");
    }

    public String getSavedResult() {
        return Hawk.get("SavedResult");
    }

    public void setSavedResult(String json) {
        // Null deletes the key, so getSavedResult then reads null.
        if (json == null) {
            Hawk.delete("SavedResult");
        } else {
            Hawk.put("SavedResult", json);
        }
    }

    public InterviewApiDao getCurrentInterview() {
        // The first read after start or initialize loads from Hawk. Later reads return the same
        // object, so all instances share in-memory changes until persist writes them.
        if (interview == null) {
            interview = Hawk.get("InterviewApiDao");
            if (interview != null) interview.setQuestionsAndSubs(flatten(interview.getQuestions()));   // read back as two copies: the same question objects again
        }
        return interview;
    }

    /** Writes the interview and its local state (answers, statuses, paths, timers) to storage. */
    public void persist() {
        // With nothing loaded, nothing is written and the stored interview stays; clearData is
        // what deletes it.
        if (interview != null) {
            Hawk.put("InterviewApiDao", interview);
        }
    }

    public InformationApiDao getInformation() {
        // Returns an empty object, not null, when no information was stored.
        return Hawk.get("Information", new InformationApiDao());
    }

    public void updateDurationLeft(InterviewApiDao interviewApiDao, int seconds) {
        if (interviewApiDao == null) return;
        interviewApiDao.setDuration_left(seconds);
        // Also raises the DataUpdated flag, which clearSession deletes again.
        setDataUpdated(true);
        persist();
    }

    public void updateTrySampleQuestion(InterviewApiDao interviewApiDao, boolean trySample) {
        if (interviewApiDao == null) return;
        interviewApiDao.setTrySampleQuestion(trySample);
        persist();
    }

    public boolean isGdprAccepted() {
        // No stored GDPR notice counts as accepted; otherwise the SessionPrefs flag decides.
        return getGdprDao() == null || isGdprComplied2();
    }

    public Collection<InterviewApiDao> getPendingInterviews() {
        InterviewApiDao current = getCurrentInterview();
        // Holds at most the one cached interview, and none once that interview is finished.
        if (current == null || isFinishInterview()) {
            return Collections.emptyList();
        }
        return Collections.singletonList(current);
    }

    // ---- resets ----

    /** Removes the stored interview and every session flag. */
    public void clearData() {
        // Clears the cache as well as the stored copy, so the next getCurrentInterview returns
        // null instead of reloading.
        interview = null;
        Hawk.delete("InterviewApiDao");
        Hawk.delete("SavedResult");
        Hawk.delete("Information");
        Hawk.delete("InterviewToken");
        clearSession();
    }

    /** Removes the session flags (practice mode too) and indexes; the stored interview stays. */
    public void clearSession() {
        clearAll();
        // With the index keys gone, the index getters fall back to 0.
        Hawk.delete("SectionIndex");
        Hawk.delete("QuestionIndex");
        Hawk.delete("SubQuestionIndex");
        Hawk.delete("SectionStarted");
        Hawk.delete("DataUpdated");
        resetSession();
    }

    /**
     * Starts the screens' session afresh (the active section, question and answer status, the
     * practice run); the interview's own flags (continued, finished, self-paced) and its indexes stay.
     */
    public void resetSession() {
        Hawk.delete("SectionActive");
        Hawk.delete("QuestionActive");
        Hawk.delete("SessionActive");
        Hawk.delete("PracticeMode");
        Hawk.delete("TestCamMic");
    }

    public boolean isSessionRetained() {
        // True only for a loaded, unfinished interview with at least one video still in the
        // pending status.
        return !isFinishInterview() && getCurrentInterview() != null && !getQuestionsByStatus(PENDING).isEmpty();
    }

    public void resetLogs() {
        // Deletes the Hawk entry stored under the interview code itself; with no code, nothing is
        // deleted.
        String code = getInterviewCode();
        if (code != null) {
            Hawk.delete(code);
        }
    }

    public void clearSectionState() {
        // Unlike increaseSectionIndex, this leaves SectionIndex and the section objects alone and
        // does not persist the interview.
        setSectionStarted(false);
        setSectionActive(false);
        Hawk.put("QuestionIndex", 0);
        Hawk.put("SubQuestionIndex", 0);
    }

    public void clearCurrentQuestion() {
        // Only the sub-question index restarts; the question index stays.
        setQuestionActive(false);
        Hawk.put("SubQuestionIndex", 0);
    }

    // ---- interview state ----

    public void finishInterview() {
        setFinishInterview(true);
        setStartInterview(false);
        setFinishSession(true);
        setKeyShowRating(true);
    }

    /** The unauthorized notice is given once; after that the check does not interrupt again. */
    public boolean isAuthCheckSkipped() {
        return isUnauthorizedShown();
    }

    public boolean isProfileInterview() {
        InterviewApiDao i = getCurrentInterview();
        // A substring test, so any type containing "profile" matches.
        return i != null && i.getType() != null && i.getType().contains("profile");
    }

    public boolean isProfileIncomplete() {
        InterviewApiDao i = getCurrentInterview();
        // Needs a loaded interview with no candidate, plus the register flag that
        // saveInterviewResult sets when it starts such an interview afresh.
        return i != null && i.getCandidate() == null && isKeyNeedRegister();
    }

    public void setPendingCode(String code) {
        if (code == null) {
            Hawk.delete("PendingCode");
        } else {
            Hawk.put("PendingCode", code);
        }
    }

    public boolean isDeviceCheckRequired() {
        // Only interviews with at least one video question, as getVideoQuestionCount counts them,
        // need the camera and mic check.
        return hasVideoQuestions() && !isDeviceChecked();
    }

    public boolean isDeviceChanged() {
        return !isDeviceActive();
    }

    public boolean isJobDescriptionAvailable() {
        InterviewApiDao i = getCurrentInterview();
        // An empty job URL counts as no job description.
        return i != null && i.getJob() != null && i.getJob().getJobUrl() != null && !i.getJob().getJobUrl().isEmpty();
    }

    public boolean isCallCodeActive() {
        // True only between the start and the finish of the interview.
        return isStartInterview() && !isFinishInterview();
    }

    public boolean isDownloadRequired() {
        return getPendingDownloads() > 0;
    }

    /** Number of section, question and cheat-sheet media and welcome videos neither saved offline nor failed (a failed one stores ""). */
    public int getPendingDownloads() {
        // Counts items with no offline path: the welcome video, section media with a URL, each
        // support material, and question media with a URL. Example: a pending welcome video, one
        // section with unstored media, two materials of which one is stored, and three questions
        // with unstored media give 1 + 1 + 1 + 3 = 6.
        int pending = isBranoTecPending() ? 1 : 0;
        InterviewApiDao i = getCurrentInterview();
        // With no interview loaded the result is 0, the welcome video included.
        if (i == null) return 0;
        if (i.getSections() != null) {
            for (SectionApiDao s : i.getSections()) {
                if (s.getMedia() != null && s.getMedia().getMediaUrl() != null && s.getMedia().getOfflinePath() == null) pending++;
                if (s.getSupport_materials() != null) {
                    for (SupportMaterialDao m : s.getSupport_materials()) {
                        if (m.getOfflinePath() == null) pending++;
                    }
                }
            }
        }
        // allQuestions covers interview-level questions and section questions, each with their
        // sub-questions.
        for (QuestionApiDao q : allQuestions()) {
            if (q.getMedia() != null && q.getMedia().getMediaUrl() != null && q.getMedia().getOfflinePath() == null) pending++;
        }
        return pending;
    }

    /** A welcome video whose download stored neither its path nor "" (failed). */
    public boolean isBranoTecPending() {
        return getBranoTecDao() != null && !Hawk.contains("BranoTecUri");
    }

    public boolean isDemoMode() {
        return isPracticeMode();
    }

    public boolean isMenuMode() {
        return !isStartInterview();
    }

    public boolean isViewOnly() {
        return isFinishInterview();
    }

    public boolean isLoaded() {
        return getCurrentInterview() != null;
    }

    public boolean shouldTrackInterruptions() {
        // Interruptions count only in a started run that is not a practice run.
        return isStartInterview() && !isPracticeMode();
    }

    public boolean shouldShowView() {
        return isShowUpload();
    }

    public boolean shouldSkipFinishDialog() {
        return isFinishInterview();
    }

    // ---- storage and network ----

    public boolean isStorageEnough(String tag) {
        boolean enough = getAvailableStorage() >= getRequiredStorageBytes();
        // Logs the tag with the outcome before returning it.
        log("Check Storage", tag + (enough ? " : enough" : " : not enough"));
        return enough;
    }

    public long getRequiredStorageBytes() {
        // Three video questions need 3 × 52,428,800 = 157,286,400 bytes. With none, one share is
        // still required.
        return STORAGE_PER_QUESTION * Math.max(getVideoQuestionCount(), 1);
    }

    public long getAvailableStorage() {
        // Measures the app's files directory, or the device data directory when no context is set.
        File dir = appContext != null ? appContext.getFilesDir() : Environment.getDataDirectory();
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBytes();
    }

    public long getStorageDifference() {
        // A positive result is the shortfall in bytes; zero or a negative result means there is
        // enough space.
        return getRequiredStorageBytes() - getAvailableStorage();
    }

    public String formatMemorySize(long bytes, Context context) {
        return Formatter.formatFileSize(context, bytes);
    }

    public boolean isNetworkOk(int connectionType) {
        // Any connection type other than TYPE_NONE counts as online.
        return connectionType != app.interview.data.ConnectionHelper.TYPE_NONE;
    }

    // ---- theme ----

    public int getThemeColor() {
        CompanyApiDao company = getCompanyDao();
        if (company != null && company.getTheme_color() != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, and
            // that case falls back to the default colour.
            try {
                return Color.parseColor(company.getTheme_color());
            } catch (IllegalArgumentException e) {
                return DEFAULT_THEME_COLOR;
            }
        }
        return DEFAULT_THEME_COLOR;
    }

    public boolean isDefaultTheme() {
        return getThemeColor() == DEFAULT_THEME_COLOR;
    }

    /** A light theme colour needs dark text on it. */
    public boolean isLightTheme() {
        int c = getThemeColor();
        // Gives a weighted brightness from 0 to 1. White gives 1.0 and pure yellow (255, 255, 0)
        // gives 0.299 + 0.587 = 0.886, so both are light. Mid grey 128 gives about 0.50, so it is
        // not light.
        double luminance = (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c)) / 255;
        return luminance > 0.6;
    }

    /** A black (monochrome) theme colour. */
    public boolean isDarkTheme() {
        int c = getThemeColor();
        // Every channel must be below 0x20 (32), so (20, 20, 20) is dark and (40, 0, 0) is not.
        return Color.red(c) < 0x20 && Color.green(c) < 0x20 && Color.blue(c) < 0x20;
    }

    // ---- sections ----

    private List<SectionApiDao> sections() {
        InterviewApiDao i = getCurrentInterview();
        // Returning an empty list instead of null lets the section methods index and loop without
        // checks.
        return i == null || i.getSections() == null ? Collections.<SectionApiDao>emptyList() : i.getSections();
    }

    public boolean hasSections() {
        return !sections().isEmpty();
    }

    public boolean isNonSectionInterview() {
        return !hasSections();
    }

    public boolean isSectionOnly() {
        InterviewApiDao i = getCurrentInterview();
        // hasSections is true only when an interview is loaded, so i is not null here.
        return hasSections() && (i.getQuestions() == null || i.getQuestions().isEmpty());
    }

    public SectionApiDao getCurrentSection() {
        List<SectionApiDao> list = sections();
        int index = getSectionIndex();
        // Past the end this gives null, for example index 3 of 3 sections after the last
        // increaseSectionIndex.
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public boolean hasCurrentSection() {
        return getCurrentSection() != null;
    }

    public void saveCurrentSection(SectionApiDao section) {
        // indexOf matches by equals. A section missing from the list leaves the index unchanged,
        // but the interview is still persisted.
        int index = sections().indexOf(section);
        if (index >= 0) {
            Hawk.put("SectionIndex", index);
        }
        persist();
    }

    public SectionApiDao getSectionById(long id) {
        for (SectionApiDao s : sections()) {
            if (s.getId() == id) return s;
        }
        return null;
    }

    public int getSectionIndex() {
        return Hawk.get("SectionIndex", 0);
    }

    public int getTotalSections() {
        return sections().size();
    }

    /** A section is left to do: the callers ask after moving the index on (increaseSectionIndex). */
    public boolean hasNextSection() {
        // With three sections, index 2 still gives true. After the third section ends the index is
        // 3 and this turns false.
        return getSectionIndex() < getTotalSections();
    }

    /** No section follows the current one. */
    public boolean isLastSection() {
        // With three sections, index 2 is the last. With no sections, 0 + 1 >= 0, so this is true
        // too.
        return getSectionIndex() + 1 >= getTotalSections();
    }

    public boolean isNextSectionAllowed() {
        return !isLastSection() && !isFinishInterview();
    }

    /**
     * Read by the section MCQ view right after markNextPressed: true when that Next already went on
     * (the view shows where it went), false on the section's last question, whose Next the view
     * carries to the section's end.
     */
    public boolean isSectionEnd() {
        return isNextPressed();
    }

    public void increaseSectionIndex() {
        // The finished section must be read before the index moves; otherwise the next section
        // would be marked.
        SectionApiDao done = getCurrentSection();
        if (done != null) {
            done.setOnGoing(false);
        }
        Hawk.put("SectionIndex", getSectionIndex() + 1);
        Hawk.put("QuestionIndex", 0);
        Hawk.put("SubQuestionIndex", 0);
        setSectionStarted(false);
        setLastQuestion(false);
        setContinueInterview(false);   // the continued section ended: later ones start as in a fresh run
        persist();
    }

    public void startSection() {
        SectionApiDao section = getCurrentSection();
        if (section != null) {
            // Starting marks the section ongoing, sets both started flags and turns the answer
            // status display back on.
            section.setOnGoing(true);
        }
        setSectionStarted(true);
        setSectionActive(true);
        setShowAnswerStatus(true);
        persist();
    }

    public boolean isSectionReady() {
        return hasCurrentSection() && !isSectionStarted();
    }

    public boolean isSectionEnded() {
        SectionApiDao section = getCurrentSection();
        // A missing section counts as ended. A started section ends by time only when it is timed
        // and its remaining duration is 0 or less; an untimed section never ends here.
        return section == null || (isSectionStarted() && section.getDuration() <= 0 && isSectionTimed());
    }

    /** 0 = not started, 1 = running, 2 = ended. */
    public int getSectionStatus() {
        if (!isSectionStarted()) return 0;
        return isSectionEnded() ? 2 : 1;
    }

    public boolean isSectionDelayed() {
        InterviewApiDao i = getCurrentInterview();
        // Matches the interview type exactly, and only before the section is started.
        return i != null && "close section".equals(i.getType()) && !isSectionStarted();
    }

    private String sectionType() {
        SectionApiDao s = getCurrentSection();
        // Missing sections and types become an empty string, so the equals tests below read false
        // instead of throwing.
        return s == null ? "" : (s.getType() == null ? "" : s.getType());
    }

    private String sectionSubType() {
        SectionApiDao s = getCurrentSection();
        return s == null || s.getSub_type() == null ? "" : s.getSub_type();
    }

    public boolean isMcqInterview() {
        InterviewApiDao i = getCurrentInterview();
        // These are substring tests, unlike the exact section type test in isMcqSection.
        return i != null && i.getType() != null && (i.getType().contains("test") || i.getType().contains("aptitude"));
    }

    public boolean isNonSectionMcqInterview() {
        return !hasSections() && isMcqInterview();
    }

    public boolean isNonSectionOngoing() {
        return !hasSections() && isStartInterview();
    }

    public boolean isMcqSection() {
        return "test".equals(sectionType());
    }

    public boolean isMcqRequired() {
        // A test section counts unless its sub type is rating_scale.
        return isMcqSection() && !"rating_scale".equals(sectionSubType());
    }

    public boolean isRatingScaleSection() {
        return "rating_scale".equals(sectionSubType());
    }

    public boolean isVideoFlow() {
        // With sections, the current section decides, and its type must be exactly "interview".
        // Without sections, every interview that is not MCQ counts as video.
        return hasSections() ? "interview".equals(sectionType()) : !isMcqInterview();
    }

    public boolean isSingleQuestion() {
        return getTotalQuestions() == 1;
    }

    public boolean canStartFreeText() {
        // Free text can start only before the section has been started.
        return "freetext".equals(sectionSubType()) && !isSectionStarted();
    }

    // ---- questions ----

    private static RealmList<QuestionApiDao> flatten(List<QuestionApiDao> questions) {
        // Each parent is followed by its sub-questions, so [A(a1, a2), B] gives [A, a1, a2, B].
        // Null input gives an empty list. The result is a new list holding the same question
        // objects.
        RealmList<QuestionApiDao> all = new RealmList<>();
        if (questions == null) return all;
        for (QuestionApiDao q : questions) {
            all.add(q);
            if (q.getSub_questions() != null) all.addAll(q.getSub_questions());
        }
        return all;
    }

    /** The questions of the current section, or of the interview when it has no sections. */
    private List<QuestionApiDao> questions() {
        // With sections, only the current section's top-level questions count, and an index past
        // the last section gives an empty list.
        if (hasSections()) {
            SectionApiDao s = getCurrentSection();
            return s == null || s.getSectionQuestions() == null ? Collections.<QuestionApiDao>emptyList() : s.getSectionQuestions();
        }
        InterviewApiDao i = getCurrentInterview();
        return i == null || i.getQuestions() == null ? Collections.<QuestionApiDao>emptyList() : i.getQuestions();
    }

    /** Every question of the interview, sub-questions and sample questions included. */
    private List<QuestionApiDao> allQuestions() {
        // Interview-level questions come first and then each section's in order, so lookups by id
        // find interview-level questions first.
        List<QuestionApiDao> all = new ArrayList<>();
        InterviewApiDao i = getCurrentInterview();
        if (i == null) return all;
        all.addAll(flatten(i.getQuestions()));
        for (SectionApiDao s : sections()) {
            all.addAll(flatten(s.getSectionQuestions()));
        }
        return all;
    }

    public List<QuestionApiDao> getQuestionsAndSubs() {
        // Built fresh from the current questions on each call, not read from the interview's
        // stored flattened list.
        return flatten(questions());
    }

    public QuestionApiDao findQuestionById(long id) {
        for (QuestionApiDao q : allQuestions()) {
            if (q.getId() == id) return q;
        }
        return null;
    }

    /** The question whose sub-questions hold this id, or null for a top-level question. */
    public QuestionApiDao findParentQuestion(long subQuestionId) {
        for (QuestionApiDao q : allQuestions()) {
            if (q.getSub_questions() == null) continue;
            for (QuestionApiDao sub : q.getSub_questions()) {
                if (sub.getId() == subQuestionId) return q;
            }
        }
        return null;
    }

    public QuestionApiDao getQuestionByIndex(int index) {
        // The index points into top-level questions only, unlike getQuestionIndex(long), which
        // also counts sub-questions.
        List<QuestionApiDao> list = questions();
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public CustomFieldApiDao getCustomFieldById(long id) {
        InterviewApiDao i = getCurrentInterview();
        if (i == null || i.getCustom_fields() == null || i.getCustom_fields().getFields() == null) return null;
        for (CustomFieldApiDao f : i.getCustom_fields().getFields()) {
            if (f.getId() == id) return f;
        }
        return null;
    }

    /** 0-based position of a question among the current questions and their sub-questions. */
    public int getQuestionIndex(long id) {
        // With [A(a1, a2), B] as the current questions, B is at 3 here, while the stored
        // QuestionIndex for B is 1. An unknown id gives -1.
        List<QuestionApiDao> all = getQuestionsAndSubs();
        for (int n = 0; n < all.size(); n++) {
            if (all.get(n).getId() == id) return n;
        }
        return -1;
    }

    public int getQuestionIndex() {
        // Defaults to 0 when the key is missing, for example after clearSession.
        return Hawk.get("QuestionIndex", 0);
    }

    public int getTotalQuestions() {
        return questions().size();
    }

    public int getVideoQuestionCount() {
        int count = 0;
        for (QuestionApiDao q : allQuestions()) {
            // A question counts when it already has an upload status or when its place makes it a
            // video question.
            if (q.getUploadStatus() != null || isVideoQuestion(q)) count++;
        }
        return count;
    }

    private boolean hasVideoQuestions() {
        return getVideoQuestionCount() > 0;
    }

    private boolean isVideoQuestion(QuestionApiDao q) {
        // The first section whose flattened questions contain q decides by its own type. A
        // question in no section falls back to the current section's type, or, without sections,
        // to whether the interview is MCQ.
        for (SectionApiDao s : sections()) {
            if (flatten(s.getSectionQuestions()).contains(q)) return "interview".equals(s.getType());
        }
        return hasSections() ? "interview".equals(sectionType()) : !isMcqInterview();
    }

    public QuestionApiDao getCurrentQuestion() {
        return getQuestionByIndex(getQuestionIndex());
    }

    public boolean hasCurrentQuestion() {
        return getCurrentQuestion() != null;
    }

    public void setCurrentQuestion(QuestionApiDao question) {
        // Tries equals first and then a match by id, so a copy of a stored question is found too;
        // when several questions share an id, the last one wins. A null, a sub-question or an
        // unknown question leaves both indexes as they are.
        int index = question == null ? -1 : questions().indexOf(question);
        if (index < 0 && question != null) {
            List<QuestionApiDao> list = questions();
            for (int n = 0; n < list.size(); n++) {
                if (list.get(n).getId() == question.getId()) index = n;
            }
        }
        if (index >= 0) {
            Hawk.put("QuestionIndex", index);
            Hawk.put("SubQuestionIndex", 0);
        }
    }

    /** The first question after the current one that is not answered yet, or null. */
    public QuestionApiDao getNextQuestion() {
        List<QuestionApiDao> list = questions();
        // The scan starts at the current index itself, so an unanswered current question is
        // returned.
        for (int n = getQuestionIndex(); n < list.size(); n++) {
            if (!list.get(n).isAnswered()) return list.get(n);
        }
        return null;
    }

    public boolean hasNextQuestion() {
        // With five questions, index 3 gives true and index 4 gives false.
        return getQuestionIndex() + 1 < getTotalQuestions();
    }

    /** Moves to the next question; the last one stays current (the callers then read isLastQuestion). */
    public void increaseQuestionIndex() {
        // Clamped at the last question: with five, index 3 moves to 4 and index 4 stays at 4, and
        // both set the last-question flag. With no questions the index stays 0 and the flag is
        // set.
        Hawk.put("QuestionIndex", Math.min(getQuestionIndex() + 1, Math.max(getTotalQuestions() - 1, 0)));
        Hawk.put("SubQuestionIndex", 0);
        setLastQuestion(getQuestionIndex() >= getTotalQuestions() - 1);
    }

    public void decreaseQuestionIndex() {
        // Stops at 0 and clears the last-question flag.
        Hawk.put("QuestionIndex", Math.max(getQuestionIndex() - 1, 0));
        Hawk.put("SubQuestionIndex", 0);
        setLastQuestion(false);
    }

    public boolean isForwardOnly() {
        return !isSelfPace();
    }

    private List<QuestionApiDao> subQuestions() {
        QuestionApiDao q = getCurrentQuestion();
        return q == null || q.getSub_questions() == null ? Collections.<QuestionApiDao>emptyList() : q.getSub_questions();
    }

    public QuestionApiDao getCurrentSubQuestion() {
        List<QuestionApiDao> subs = subQuestions();
        // Past the last sub-question, or on a question without subs, this is null.
        int index = Hawk.get("SubQuestionIndex", 0);
        return index >= 0 && index < subs.size() ? subs.get(index) : null;
    }

    public int getTotalSubQuestion() {
        return subQuestions().size();
    }

    public boolean hasNextSubQuestion() {
        // With three subs, index 0 gives true and index 2 gives false.
        return Hawk.get("SubQuestionIndex", 0) + 1 < getTotalSubQuestion();
    }

    public void increaseSubQuestionIndex() {
        // Not clamped; markNextPressed calls it only when hasNextSubQuestion is true.
        Hawk.put("SubQuestionIndex", Hawk.get("SubQuestionIndex", 0) + 1);
    }

    public void decreaseSubQuestionIndex() {
        Hawk.put("SubQuestionIndex", Math.max(Hawk.get("SubQuestionIndex", 0) - 1, 0));
    }

    public boolean isSubQuestionMode() {
        return getTotalSubQuestion() > 0;
    }

    public boolean hasSubQuestionNavigation() {
        // Navigation between sub-questions needs at least two of them.
        return getTotalSubQuestion() > 1;
    }

    /** Next on a question left as it was: on to the next sub-question, else the next question, if any. */
    public void markNextPressed() {
        // The flag is stored first and reused below. With subs a1, a2 at sub index 0, the sub
        // index moves to 1. On the last sub with a question after it, the question index moves on
        // and the sub index restarts. On the last sub of the last question the flag is false and
        // nothing moves.
        setNextPressed(hasNextSubQuestion() || hasNextQuestion());
        if (hasNextSubQuestion()) increaseSubQuestionIndex(); else if (isNextPressed()) increaseQuestionIndex();
    }

    public void markNextSuccess() {
        setNextPressed(false);
    }

    public void markQuestionStarted(QuestionApiDao question) {
        if (question == null) return;
        // The first start stores the question's original take count, and later starts keep it, so
        // resetAttempt can restore it. With 3 takes, the first start stores 3 and leaves 2, the
        // next start leaves 1, and resetAttempt gives 3 again.
        if (!Hawk.contains("MaxAttempt_" + question.getId())) {
            Hawk.put("MaxAttempt_" + question.getId(), question.getAttempt());
        }
        // Floors at 0, so starting with no takes left does not go negative.
        question.setAttempt(Math.max(question.getAttempt() - 1, 0));
        setQuestionActive(true);
        persist();
    }

    public void prepareCountdown() {
        setCountdown(true);
    }

    public void finishQuestion() {
        setQuestionActive(false);
        setFinishQuestionFinish(true);
        // On the last question the index stays and only the last-question flag is set.
        if (hasNextQuestion()) {
            increaseQuestionIndex();
        } else {
            setLastQuestion(true);
        }
    }

    // ---- answers ----

    public void saveFreeTextAnswer(QuestionApiDao question, String text) {
        if (question == null) return;
        question.setAnswer(text);
        // The text is kept as given, but whitespace-only text such as "  " counts as not answered.
        question.setAnswered(text != null && !text.trim().isEmpty());
        persist();
    }

    /** Selects a choice, or takes a picked one out again; a single-choice question keeps only this one. */
    public void saveMultipleAnswer(QuestionApiDao question, MultipleAnswerApiDao answer) {
        if (question == null || answer == null) return;
        // A missing selection list is created first so the loop and the add below can use it.
        if (question.getSelectedAnswer() == null) question.setSelectedAnswer(new RealmList<MultipleAnswerApiDao>());
        // A single-choice question is cleared before the lookup, so picking its chosen answer
        // again selects it again rather than removing it.
        if (!question.isMultipleChoice()) {
            question.getSelectedAnswer().clear();
            if (question.getMultiple_answers() != null) for (MultipleAnswerApiDao a : question.getMultiple_answers()) a.setSelected(false);
        }
        MultipleAnswerApiDao present = null;
        for (MultipleAnswerApiDao a : question.getSelectedAnswer()) {
            if (a.getId() == answer.getId()) present = a;
        }
        // A multiple-choice pick toggles. With 1 and 3 chosen, picking 3 leaves 1, and picking 2
        // adds it. Either way, the last tapped id becomes the answer id.
        if (present == null) question.getSelectedAnswer().add(answer); else question.getSelectedAnswer().remove(present);
        answer.setSelected(present == null);
        question.setAnswerId(answer.getId());
        // The question stays answered while any pick remains.
        question.setAnswered(!question.getSelectedAnswer().isEmpty());
        persist();
    }

    /** Previous on a question left as it was: its answer kept, back to the previous question. */
    public void saveQuestionAnswer() {
        QuestionApiDao q = getCurrentQuestion();
        // Any non-null answer text counts as an answer, as does any selected choice.
        if (q != null && (q.getAnswer() != null || (q.getSelectedAnswer() != null && !q.getSelectedAnswer().isEmpty()))) {
            q.setAnswered(true);
        }
        decreaseQuestionIndex();
        persist();
    }

    /** Previous on a group's sub-question left as it was: back to the previous sub-question, else the previous question. */
    public void saveSubQuestionsAnswer() {
        for (QuestionApiDao sub : subQuestions()) {
            // Marks every sub-question of the current question that has text or a pick, not only
            // the one on screen.
            if (sub.getAnswer() != null || (sub.getSelectedAnswer() != null && !sub.getSelectedAnswer().isEmpty())) {
                sub.setAnswered(true);
            }
        }
        // Goes back one sub-question, or from the first sub back to the previous question.
        if (Hawk.get("SubQuestionIndex", 0) > 0) decreaseSubQuestionIndex(); else decreaseQuestionIndex();
        persist();
    }

    public void resetAnswers(QuestionApiDao question) {
        if (question == null) return;
        if (question.getSelectedAnswer() != null) question.getSelectedAnswer().clear();
        if (question.getMultiple_answers() != null) {
            for (MultipleAnswerApiDao a : question.getMultiple_answers()) a.setSelected(false);
        }
        question.setAnswerId(0);
        question.setAnswered(false);
        // Also clears the flag that shouldResetAnswers reads, so the reset is asked for only once.
        setClearSelected(false);
        persist();
    }

    public boolean shouldResetAnswers() {
        return isClearSelected();
    }

    public void setAnswered(QuestionApiDao question) {
        if (question == null) return;
        question.setAnswered(true);
        persist();
    }

    public void markAnsweredAs(QuestionApiDao question, String kind) {
        // The kind is not used; this marks the question answered in the same way as setAnswered.
        setAnswered(question);
    }

    public void markNotAnswered(QuestionApiDao question) {
        if (question == null) return;
        question.setAnswered(false);
        question.setUploadStatus(NOT_ANSWER);
        persist();
    }

    public void saveQuestion(QuestionApiDao question) {
        // The argument is not used. persist writes the whole cached interview, which holds the
        // question when it is one of the loaded objects.
        persist();
    }

    /** Adds the item to the field's answers (up to its maxOptions), or removes it when it is there already. */
    public void saveCustomFieldAnswer(CustomFieldApiDao field, String item) {
        // Works on the stored field with the same id when there is one, otherwise on the given
        // object.
        CustomFieldApiDao stored = field == null ? null : getCustomFieldById(field.getId());
        CustomFieldApiDao target = stored != null ? stored : field;
        if (target == null) return;
        if (target.getAnswers() == null) target.setAnswers(new RealmList<String>());
        // remove returns true when the item was present, which ends the toggle. Otherwise, with
        // maxOptions 2 and ["a", "b"], "c" is not added. With maxOptions 0 or less there is no
        // limit.
        if (!target.getAnswers().remove(item)) {
            if (target.getMaxOptions() == 1) target.getAnswers().clear();   // a single choice: the new pick replaces the old
            if (target.getMaxOptions() < 1 || target.getAnswers().size() < target.getMaxOptions()) target.getAnswers().add(item);
        }
        // When the stored field was the one changed, the caller's object gets the same list, so
        // both show the new answers.
        if (field != target) field.setAnswers(target.getAnswers());
        persist();
    }

    public boolean isAnswerHidden() {
        SectionApiDao s = getCurrentSection();
        // With no current section, answers are shown.
        return s != null && !s.isShowReview();
    }

    public boolean isAnswerUploadPending() {
        // Counts pending and compressed videos only; videos being compressed or uploaded do not
        // count here.
        return !getQuestionsByStatus(PENDING).isEmpty() || !getQuestionsByStatus(COMPRESSED).isEmpty();
    }

    // ---- timers ----

    public void updateSectionTimeLeft(SectionApiDao section, int seconds) {
        if (section == null) return;
        // duration holds the remaining seconds, and the same value is kept as the last timer
        // value.
        section.setDuration(seconds);
        setLastTimer(seconds);
        persist();
    }

    public void updatePreparationTime(SectionApiDao section, int seconds) {
        if (section == null) return;
        section.setPreparationTime(seconds);
        persist();
    }

    public void updateQuestionTimer(QuestionApiDao question, int seconds) {
        if (question == null) return;
        question.setTimeLeft(seconds);
        persist();
    }

    public void setRemainingSeconds(int seconds) {
        updateDurationLeft(getCurrentInterview(), seconds);
    }

    public void resetSectionTimer() {
        SectionApiDao s = getCurrentSection();
        if (s != null) {
            // Restores the full length that saveInterviewResult copied.
            s.setDuration(s.getDurationSection());
            persist();
        }
    }

    public boolean isTimerActive() {
        return isSectionStarted() && isSectionTimed();
    }

    public boolean isTimerPaused() {
        return isInBackground();
    }

    public boolean isSectionTimed() {
        SectionApiDao s = getCurrentSection();
        // The full length decides, not the remaining time, so a 600-second section stays timed
        // after its clock reaches 0. Without a current section, the interview's remaining duration
        // decides.
        if (s != null) return s.getDurationSection() > 0;
        InterviewApiDao i = getCurrentInterview();
        return i != null && i.getDuration_left() > 0;
    }

    public boolean isTimerDisabled() {
        return !isSectionTimed();
    }

    public boolean isSectionTimerHidden() {
        return isTimerDisabled() || isSelfPace();
    }

    public boolean isEstimateHidden() {
        InterviewApiDao i = getCurrentInterview();
        return i == null || i.getEstimation_time() <= 0;
    }

    public boolean isLessThanForty() {
        SectionApiDao s = getCurrentSection();
        // True below 40 remaining seconds, so 39 counts and 40 does not.
        return s != null && s.getDuration() < 40;
    }

    public boolean isReminder() {
        SectionApiDao s = getCurrentSection();
        // True when at most a tenth of the full length is left. The test multiplies, so no integer
        // division rounds: with 600 seconds, 60 left gives 600 <= 600 (true), and 61 left gives
        // 610 (false).
        return s != null && s.getDurationSection() > 0 && s.getDuration() * 10 <= s.getDurationSection();
    }

    // ---- video answers ----

    public List<QuestionApiDao> getQuestionsByStatus(String status) {
        // status must not be null. Questions without an upload status never match.
        List<QuestionApiDao> result = new ArrayList<>();
        for (QuestionApiDao q : allQuestions()) {
            if (status.equals(q.getUploadStatus())) result.add(q);
        }
        return result;
    }

    private void setStatus(QuestionApiDao question, String status) {
        // Both the caller's object and the stored question with the same id get the status, so a
        // copy and the cached interview agree before the interview is written.
        if (question == null) return;
        QuestionApiDao stored = findQuestionById(question.getId());
        question.setUploadStatus(status);
        if (stored != null && stored != question) stored.setUploadStatus(status);
        persist();
        log("Video Status", "Question " + question.getId() + " " + status);
    }

    public void saveVideoPath(QuestionApiDao question, String path) {
        if (question == null) return;
        // The path goes on both the given object and the stored one, and the answer then enters
        // the status chain as pending.
        question.setVideoPath(path);
        QuestionApiDao stored = findQuestionById(question.getId());
        if (stored != null) stored.setVideoPath(path);
        question.setAnswered(true);
        setStatus(question, PENDING);
    }

    public void markAsCompressing(QuestionApiDao question, String path) {
        if (question != null && path != null) question.setVideoPath(path);
        setStatus(question, COMPRESSING);
    }

    public void compressQuestion(QuestionApiDao question, String path) {
        // The status and path are set before the service starts with the path, the question id and
        // the interview code.
        markAsCompressing(question, path);
        VideoCompressService.start(appContext, path, question.getId(), getInterviewCode());
    }

    public void markAsCompressed(QuestionApiDao question) {
        setStatus(question, COMPRESSED);
    }

    public void markAsUploading(QuestionApiDao question) {
        setStatus(question, UPLOADING);
    }

    public void markAsUploading(QuestionApiDao question, String path) {
        if (question != null && path != null) question.setVideoPath(path);
        markAsUploading(question);
    }

    public void uploadQuestion(QuestionApiDao question) {
        // The question reads as uploading before the upload service is started with its id and the
        // interview code.
        markAsUploading(question);
        SingleVideoUploadService.start(appContext, question.getId(), getInterviewCode());
    }

    public void markAsUploaded(QuestionApiDao question) {
        // Progress is set to 100 before the status, so the interview that setStatus writes holds
        // both values.
        if (question != null) question.setUploadProgress(100);
        setStatus(question, UPLOADED);
    }

    public void updateUploadProgress(QuestionApiDao question, int percent) {
        if (question == null) return;
        // Progress changes on both objects in memory only, and reaches storage with the next
        // persist.
        question.setUploadProgress(percent);
        QuestionApiDao stored = findQuestionById(question.getId());
        if (stored != null) stored.setUploadProgress(percent);
    }

    public void handleMissingVideo(Context context, String interviewCode, long questionId) {
        // The entry goes straight to the log cache, so it is written even when logging is off; the
        // context is not used.
        InterviewLogCache.addLog(interviewCode, new LogDao("Video Missing", "Video file not found, questionId " + questionId));
        QuestionApiDao q = findQuestionById(questionId);
        if (q != null) markNotAnswered(q);
    }

    public int getUploadAttempts() {
        return Hawk.get("UploadAttempts", 0);
    }

    public void setRunningUploading(boolean running) {
        // Each start adds one attempt before SessionPrefs stores the running flag, so two starts
        // give 2. Stopping does not count.
        if (running) Hawk.put("UploadAttempts", getUploadAttempts() + 1);
        super.setRunningUploading(running);
    }

    public boolean isAllUploaded() {
        // Only the four in-progress statuses block. uploaded, not_answer and no status all count
        // as done, and an interview without questions counts as all uploaded.
        for (QuestionApiDao q : allQuestions()) {
            String s = q.getUploadStatus();
            if (PENDING.equals(s) || COMPRESSING.equals(s) || COMPRESSED.equals(s) || UPLOADING.equals(s)) return false;
        }
        return true;
    }

    public boolean isUploadPending() {
        return !isAllUploaded();
    }

    public int getTotalUploads() {
        return getQuestionsByStatus(UPLOADED).size();
    }

    public boolean isDeferredUpload() {
        // True in every section but the last of an interview that has sections.
        return hasSections() && !isLastSection();
    }

    // ---- attempts and practice ----

    /** Recording takes left for the current question. */
    public int getAttemptCount() {
        QuestionApiDao q = getCurrentQuestion();
        return q == null ? 0 : q.getAttempt();
    }

    public boolean isLastAttempt() {
        // Also true when no question is current, because the count is then 0.
        return getAttemptCount() <= 0;
    }

    public boolean canResetAttempt() {
        return isPracticeMode();
    }

    public void resetAttempt() {
        QuestionApiDao q = getCurrentQuestion();
        if (q == null) return;
        // Restores the count stored at the first start; a question that was never started gets 1.
        q.setAttempt(Hawk.get("MaxAttempt_" + q.getId(), 1));
        persist();
    }

    public void markRetake(QuestionApiDao question) {
        if (question == null) return;
        question.setRetake(true);
        // Flags both the question and the practice run as a retake.
        setPracticeRetake(true);
        persist();
    }

    /** Uses one play of the question's media. */
    public void registerMediaAttempt(QuestionApiDao question) {
        if (question == null) return;
        // Floors at 0, then copies the count to the stored question when the caller holds a
        // different object.
        question.setMediaAttemptLeft(Math.max(question.getMediaAttemptLeft() - 1, 0));
        QuestionApiDao stored = findQuestionById(question.getId());
        if (stored != null && stored != question) stored.setMediaAttemptLeft(question.getMediaAttemptLeft());
        persist();
    }

    public void startPracticeRound() {
        // Only the question index restarts; the sub-question index and the section index stay.
        setPracticeMode(true);
        Hawk.put("QuestionIndex", 0);
    }

    public boolean isNextSectionPractice() {
        List<SectionApiDao> list = sections();
        int next = getSectionIndex() + 1;
        // Looks one section ahead: true when that section exists and has a non-empty sample
        // question.
        return next < list.size() && list.get(next).getSample_question() != null && !list.get(next).getSample_question().isEmpty();
    }

    /** A section's instruction not read yet, or the next question (after finishQuestion) not answered yet. */
    public boolean isInstructionNeeded() {
        SectionApiDao s = getCurrentSection();
        QuestionApiDao next = getCurrentQuestion();
        // True for an instruction not yet read before the section starts, or when the question at
        // the current index is not answered.
        return (s != null && s.getInstruction() != null && !s.getInstruction().isEmpty() && !isSectionStarted())
                || (next != null && !next.isAnswered());
    }

    // ---- offline media ----

    public void saveSectionMediaPath(SectionApiDao section, String path) {
        if (section == null) return;
        // The path is set on the section and on its media; getPendingDownloads reads the media's
        // path.
        section.setOfflinePath(path);
        if (section.getMedia() != null) section.getMedia().setOfflinePath(path);
        persist();
    }

    public void saveQuestionMediaPath(QuestionApiDao question, String path) {
        if (question == null) return;
        question.setOfflinePath(path);
        if (question.getMedia() != null) question.getMedia().setOfflinePath(path);
        persist();
    }

    public void saveQuestionAnalogyPath(QuestionApiDao question, String path) {
        if (question == null) return;
        question.setAnalogyOfflinePath(path);
        persist();
    }

    public void saveMultipleAnswerPath(MultipleAnswerApiDao answer, String path) {
        if (answer == null) return;
        answer.setOfflinePath(path);
        persist();
    }

    public void saveCheatSheetPath(SupportMaterialDao material, String path) {
        if (material == null) return;
        material.setOfflinePath(path);
        persist();
    }

    private void log(String event, String message) {
        // Entries go to the log cache under the current interview code, and only while logging is
        // enabled.
        if (isLogEnabled()) {
            InterviewLogCache.addLog(getInterviewCode(), new LogDao(event, message));
        }
    }

    // ---- session flags ----

    public boolean isSectionActive() {
        // Each flag below is one Hawk key read with a default, so a deleted key reads as its
        // default. ShowAnswerStatus, CheckEnabled, LogEnabled, Tracking, UploadEnabled,
        // RecordingEnabled and ShowIntro default to true; the others default to false.
        return Hawk.get("SectionActive", false);
    }

    public void setSectionActive(boolean value) {
        Hawk.put("SectionActive", value);
    }

    public boolean isQuestionActive() {
        return Hawk.get("QuestionActive", false);
    }

    public void setQuestionActive(boolean value) {
        Hawk.put("QuestionActive", value);
    }

    public boolean isSessionActive() {
        return Hawk.get("SessionActive", false);
    }

    public void setSessionActive(boolean value) {
        Hawk.put("SessionActive", value);
    }

    public boolean isFirstSaved() {
        return Hawk.get("FirstSaved", false);
    }

    public void setFirstSaved(boolean value) {
        Hawk.put("FirstSaved", value);
    }

    public boolean isUnauthorizedShown() {
        return Hawk.get("UnauthorizedShown", false);
    }

    public void setUnauthorizedShown(boolean value) {
        Hawk.put("UnauthorizedShown", value);
    }

    public boolean hasSeenSample() {
        return Hawk.get("SampleShown", false);
    }

    public void setSampleShown(boolean value) {
        Hawk.put("SampleShown", value);
    }

    public boolean isTooltipShown() {
        return Hawk.get("TooltipShown", false);
    }

    public void setTooltipShown(boolean value) {
        Hawk.put("TooltipShown", value);
    }

    public boolean isSectionStarted() {
        return Hawk.get("SectionStarted", false);
    }

    public void setSectionStarted(boolean value) {
        Hawk.put("SectionStarted", value);
    }

    public boolean isSectionInfoShown() {
        // Reads the SectionInfoOpened key that setSectionInfoOpened writes.
        return Hawk.get("SectionInfoOpened", false);
    }

    public void setSectionInfoOpened(boolean value) {
        Hawk.put("SectionInfoOpened", value);
    }

    public boolean isAnswerStatusEnabled() {
        return Hawk.get("ShowAnswerStatus", true);
    }

    public void setShowAnswerStatus(boolean value) {
        Hawk.put("ShowAnswerStatus", value);
    }

    /** The current questions are rating-scale ones: a rating-scale section, or a rating-scale test without sections. */
    public boolean isRatingScale() {
        InterviewApiDao i = getCurrentInterview();
        // With sections, the current section's sub type decides; without sections, the interview's
        // sub type decides.
        return hasSections() ? isRatingScaleSection() : i != null && "rating_scale".equals(i.getSub_type());
    }

    public void setRatingScaleEnabled(boolean value) {
        Hawk.put("RatingScaleEnabled", value);
    }

    public boolean isPracticeMode() {
        // resetSession deletes this key, so practice mode then reads false.
        return Hawk.get("PracticeMode", false);
    }

    public void setPracticeMode(boolean value) {
        Hawk.put("PracticeMode", value);
    }

    public boolean isTestCamMic() {
        return Hawk.get("TestCamMic", false);
    }

    public void setTestCamMic(boolean value) {
        Hawk.put("TestCamMic", value);
    }

    public boolean isFromQueue() {
        return Hawk.get("FromQueue", false);
    }

    public void setFromQueue(boolean value) {
        Hawk.put("FromQueue", value);
    }

    /** The device check's camera and mic checks, which enter code resets on each visit. */
    public boolean isDeviceChecked() {
        return isCameraCheckDone() && isMicCheckDone();
    }

    public void setDeviceChecked(boolean value) {
        // Sets both checks together, and isDeviceChecked needs both.
        setCameraCheckDone(value);
        setMicCheckDone(value);
    }

    public boolean isCameraCheckDone() {
        return Hawk.get("CameraCheckDone", false);
    }

    public void setCameraCheckDone(boolean value) {
        Hawk.put("CameraCheckDone", value);
    }

    public boolean isMicCheckDone() {
        return Hawk.get("MicCheckDone", false);
    }

    public void setMicCheckDone(boolean value) {
        Hawk.put("MicCheckDone", value);
    }

    public boolean isCheckEnabled() {
        return Hawk.get("CheckEnabled", true);
    }

    public void setCheckEnabled(boolean value) {
        Hawk.put("CheckEnabled", value);
    }

    public boolean isDeviceActive() {
        return Hawk.get("DeviceActive", false);
    }

    public void setDeviceActive(boolean value) {
        Hawk.put("DeviceActive", value);
    }

    public boolean isPendingSync() {
        return Hawk.get("PendingSync", false);
    }

    public void setPendingSync(boolean value) {
        Hawk.put("PendingSync", value);
    }

    public boolean isProcessing() {
        return Hawk.get("Processing", false);
    }

    public void setProcessing(boolean value) {
        Hawk.put("Processing", value);
    }

    public boolean isDataUpdated() {
        return Hawk.get("DataUpdated", false);
    }

    public void setDataUpdated(boolean value) {
        Hawk.put("DataUpdated", value);
    }

    public boolean isInBackground() {
        return Hawk.get("InBackground", false);
    }

    public void setInBackground(boolean value) {
        Hawk.put("InBackground", value);
    }

    public boolean isNavigationFlag() {
        return Hawk.get("NavigationFlag", false);
    }

    public void setNavigationFlag(boolean value) {
        Hawk.put("NavigationFlag", value);
    }

    public boolean isLogEnabled() {
        return Hawk.get("LogEnabled", true);
    }

    public void setLogEnabled(boolean value) {
        Hawk.put("LogEnabled", value);
    }

    public boolean isTracking() {
        return Hawk.get("Tracking", true);
    }

    public void setTracking(boolean value) {
        Hawk.put("Tracking", value);
    }

    public boolean isUploadEnabled() {
        return Hawk.get("UploadEnabled", true);
    }

    public void setUploadEnabled(boolean value) {
        Hawk.put("UploadEnabled", value);
    }

    public boolean isRecordingEnabled() {
        return Hawk.get("RecordingEnabled", true);
    }

    public void setRecordingEnabled(boolean value) {
        Hawk.put("RecordingEnabled", value);
    }

    public boolean isNextPressed() {
        // Stored by markNextPressed and read by isSectionEnd.
        return Hawk.get("NextPressed", false);
    }

    public void setNextPressed(boolean value) {
        Hawk.put("NextPressed", value);
    }

    public boolean isShowIntro() {
        return Hawk.get("ShowIntro", true);
    }

    public void setShowIntro(boolean value) {
        Hawk.put("ShowIntro", value);
    }

    public boolean isTimesUp() {
        return Hawk.get("TimesUp", false);
    }

    public void setTimesUp(boolean value) {
        Hawk.put("TimesUp", value);
    }
}
