/*
 * Polls the "call_code_queue" queue through an InterviewRepository every five seconds, using one
 * process-wide instance obtained from getInstance. start posts the poll task to the handler. Each
 * run issues a fetch on the IO scheduler and then reposts itself 5000 ms later, so the loop
 * continues until stop removes the pending task.
 */
package app.util;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.interview2.InterviewRepository;
import app.network.ApiObserver;
import scheduler.SchedulerProvider;
import co.pelrivan.qasdk.dao.BaseApiDao;
import io.reactivex.disposables.Disposable;

public class CallCodePoller {

    @Nullable
    private static CallCodePoller instance;

    private final InterviewRepository queueClient = new InterviewRepository();
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * every run and every repost happens on that thread.
     */
    private final Handler handler = new Handler();

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            fetchCallCodes();
            // The task reposts itself, so only removeCallbacks in stop ends the cycle.
            handler.postDelayed(this, 5000);
        }
    };

    private CallCodePoller() {
    }

    private void fetchCallCodes() {
        queueClient.fetchQueue("call_code_queue").subscribeOn(SchedulerProvider.io()).doOnError(e -> handleError(e)).subscribe(new ApiObserver<BaseApiDao>() {
            @Override
            public void onSubscribe(Disposable s) {
            }

            @Override
            public void onSuccess(@NonNull BaseApiDao baseApiDao) {
            }

            @Override
            public void onError(@Nullable String s, @Nullable String s1, @Nullable String s2) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Synchronized so concurrent first calls cannot create two pollers, each with its own handler.
     */
    public static synchronized CallCodePoller getInstance() {
        if (instance == null) {
            instance = new CallCodePoller();
        }

        return instance;
    }

    private static void handleError(Throwable e) throws Exception {

    }

    public void start() {
        // Each call queues another copy of pollTask, so two calls give two interleaved five-second
        // chains.
        handler.post(pollTask);
    }

    public void stop() {
        // Removes every pending post of pollTask, including the copies queued by repeated start
        // calls.
        handler.removeCallbacks(pollTask);
    }
}
