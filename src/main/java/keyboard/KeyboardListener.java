package keyboard;

/**
 * Told by {@link KeyboardHelper} when the soft keyboard appears or goes away.
 */
public interface KeyboardListener {
  void onKeyboardShown();

  void onKeyboardHidden();
}
