/*
 * Equality and hashing both cover event, message and time. With the two-argument constructor, two
 * entries with the same event and message made within the same second get the same time text and
 * count as one.
 */
package co.pelrivan.qasdk.dao;

/**
 * One interview log entry (event, message, time). Two entries with the same values are equal, so
 * the log cache keeps one of them.
 */
public class LogDao {
    private String event;
    private String message;
    private String time;

    public LogDao() {
    }

    public LogDao(String event, String message) {
        // A new SimpleDateFormat on each call avoids sharing that non-thread-safe class. The text
        // has one-second precision in the default time zone, starts with a four-digit year, and
        // Locale.US keeps its digits ASCII.
        this(event, message, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                .format(new java.util.Date()));
    }

    public LogDao(String event, String message, String time) {
        this.event = event;
        this.message = message;
        this.time = time;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LogDao)) return false;
        LogDao other = (LogDao) o;
        return java.util.Objects.equals(event, other.event)
                && java.util.Objects.equals(message, other.message)
                && java.util.Objects.equals(time, other.time);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals so that equal entries hash alike; changing a field
        // after an entry is added to a hash set leaves it under its old hash.
        return java.util.Objects.hash(event, message, time);
    }
}
