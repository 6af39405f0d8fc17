package anr;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches the main thread from a background thread: every interval it posts a tick to the main
 * looper, and when the tick has not run by the next check it reports an AppNotRespondingError.
 */
public class AppNotRespondingWatcher extends Thread {

    public interface Listener {
        void onAppNotResponding(AppNotRespondingError error);
    }

    private static final int DEFAULT_TIMEOUT_MS = 5000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int timeoutMs;
    private Listener listener;
    private boolean ignoreDebugger;
    private volatile long tick;
    private volatile boolean reported;

    private final Runnable ticker = () -> {
        tick = 0;
        reported = false;
    };

    public AppNotRespondingWatcher() {
        this(DEFAULT_TIMEOUT_MS);
    }

    public AppNotRespondingWatcher(int timeoutMs) {
        super("AppNotRespondingWatcher");
        this.timeoutMs = timeoutMs;
        setDaemon(true);
    }

    public AppNotRespondingWatcher setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * With true, a stall while a debugger is attached is reported too.
     */
    public AppNotRespondingWatcher setIgnoreDebugger(boolean ignoreDebugger) {
        this.ignoreDebugger = ignoreDebugger;
        return this;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            boolean posted = tick == 0;
            tick += timeoutMs;
            if (posted) mainHandler.post(ticker);
            try {
                Thread.sleep(timeoutMs);
            } catch (InterruptedException e) {
                return;
            }
            if (tick != 0 && !reported) {
                if (!ignoreDebugger && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
                    reported = true;
                    continue;
                }
                if (listener != null) {
                    Thread main = Looper.getMainLooper().getThread();
                    listener.onAppNotResponding(new AppNotRespondingError(
                            "Application Not Responding for at least " + tick + " ms.", main.getStackTrace()));
                }
                reported = true;
            }
        }
    }
}
