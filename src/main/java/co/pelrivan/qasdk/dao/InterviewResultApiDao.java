/*
 * Among the members whose types are shown, only interview is a RealmObject; information and gdpr
 * are plain classes, so storing interview in Realm leaves them and the token outside that store.
 */
package co.pelrivan.qasdk.dao;

/**
 * Answer of the code lookup and the registration: the interview, its progress information and the token.
 */
public class InterviewResultApiDao extends BaseApiDao {
    private InterviewApiDao interview;
    private InformationApiDao information;
    private String token;
    /**
     * Independent of interview.interviewCode, which InterviewApiDao reads from its own
     * interview_code key; this class copies neither value into the other, so one can be set while
     * the other is null.
     */
    private String interview_code;
    private ApiQueueDao data;
    private GdprDao gdpr;
    private BranoTecDao welcome_video;

    public InterviewApiDao getInterview() {
        return interview;
    }

    public void setInterview(InterviewApiDao interview) {
        this.interview = interview;
    }

    public InformationApiDao getInformation() {
        return information;
    }

    public void setInformation(InformationApiDao information) {
        this.information = information;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getInterview_code() {
        return interview_code;
    }

    public void setInterview_code(String interview_code) {
        this.interview_code = interview_code;
    }

    public ApiQueueDao getData() {
        return data;
    }

    public void setData(ApiQueueDao data) {
        this.data = data;
    }

    public GdprDao getGdpr() {
        return gdpr;
    }

    public void setGdpr(GdprDao gdpr) {
        this.gdpr = gdpr;
    }

    public BranoTecDao getWelcome_video() {
        return welcome_video;
    }

    public void setWelcome_video(BranoTecDao welcome_video) {
        this.welcome_video = welcome_video;
    }
}
