package app.theme;

import sdk.AstrntSdk;

/**
 * Reads the interview's theme as the SDK keeps it: the primary colour that tints dialogs, answer
 * shapes and toolbars, and whether the theme is the dark (monochrome) one.
 */
public class ThemeColorProvider {

  private final AstrntSdk sdk = new AstrntSdk();

  public int getPrimaryColor() {
    return sdk.getThemeColor();
  }

  public boolean isDarkTheme() {
    return sdk.isDarkTheme();
  }
}
