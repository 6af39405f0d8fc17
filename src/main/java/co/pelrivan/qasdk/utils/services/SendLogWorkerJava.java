package co.pelrivan.qasdk.utils.services;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.interview.data.InterviewLogCache;
import co.pelrivan.qasdk.dao.LogDao;
import sdk.AstrntSdk;

/**
 * Sends the current interview's cached logs to the server. They leave the cache as they are sent,
 * so no other send posts them again; a refused send puts them back for the retry.
 */
public class SendLogWorkerJava extends Worker {

    public SendLogWorkerJava(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        AstrntSdk sdk = new AstrntSdk();
        String interviewCode = sdk.getInterviewCode();
        List<LogDao> logs = InterviewLogCache.getLogs(interviewCode);
        if (logs.isEmpty()) {
            return Result.success();
        }
        Map<String, Object> body = new HashMap<>();
        body.put("interview_code", interviewCode);
        body.put("timezone", InterviewLogCache.getTimeZoneOffset());
        body.put("logs", logs);
        sdk.setRunningSendLog(true);
        InterviewLogCache.removeSentLogs(interviewCode, logs);
        try {
            sdk.getApiClient().getApi().sendLog(sdk.getToken(), body).blockingFirst();
            return Result.success();
        } catch (Exception e) {
            for (LogDao log : logs) InterviewLogCache.addLog(interviewCode, log);
            return Result.retry();
        } finally {
            sdk.setRunningSendLog(false);
        }
    }
}
