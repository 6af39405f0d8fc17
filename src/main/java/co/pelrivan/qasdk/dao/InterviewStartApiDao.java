package co.pelrivan.qasdk.dao;

/**
 * Answer of the interview/section start calls; isFinished means the interview cannot start.
 */
public class InterviewStartApiDao extends BaseApiDao {
    private boolean isFinished;

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }
}
