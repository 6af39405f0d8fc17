package events;

/**
 * The on-screen keyboard of a question's answer field was shown (true) or hidden (false).
 */
public class KeyboardEvent {
    public final boolean show;

    public KeyboardEvent(boolean show) {
        this.show = show;
    }
}
