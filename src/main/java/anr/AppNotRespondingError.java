package anr;

/**
 * Reported when the main thread has not run a posted tick within the watcher's timeout; its stack
 * trace is the main thread's at that moment.
 */
public class AppNotRespondingError extends Error {

    public AppNotRespondingError(String message, StackTraceElement[] mainThreadStack) {
        super(message);
        setStackTrace(mainThreadStack);
    }
}
