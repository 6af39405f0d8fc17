package helper;

import android.content.Context;

import java.io.FileNotFoundException;

import app.interview.data.InterviewLogCache;
import co.pelrivan.qasdk.dao.InterviewApiDao;
import co.pelrivan.qasdk.dao.LogDao;
import co.pelrivan.qasdk.dao.QuestionApiDao;
import net.gotev.uploadservice.MultipartUploadRequest;
import sdk.AstrntSdk;

/**
 * Builds the multipart upload of a question's video: the interview code, the question id and the
 * file, with the session token as a header.
 */
public class UploadRequestBuilder {

    public static MultipartUploadRequest create(Context context, InterviewApiDao interview, QuestionApiDao question,
                                                String url, String logSuffix) throws FileNotFoundException {
        InterviewLogCache.addLog(interview.getInterviewCode(),
                new LogDao("Upload Status", "Upload video " + question.getId() + logSuffix));
        return new MultipartUploadRequest(context, url)
                .addHeader("token", new AstrntSdk().getToken())
                .addParameter("interview_code", interview.getInterviewCode())
                .addParameter("question_id", String.valueOf(question.getId()))
                .addFileToUpload(question.getVideoPath(), "video");
    }
}
