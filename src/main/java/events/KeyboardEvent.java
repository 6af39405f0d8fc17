package events;

/**
 * Posted on the default event bus when the soft keyboard is shown (true) or hidden (false).
 */
public class KeyboardEvent {
  public final boolean show;

  public KeyboardEvent(boolean show) {
    this.show = show;
  }
}
