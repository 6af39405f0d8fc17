package html;

/**
 * The head element put in front of the instruction and question HTML shown in web views: page
 * width set to the device width, the app's text font and size, and images scaled down to fit.
 */
public enum HtmlStyles {
  DEFAULT;

  public String getHeader() {
    return "<head>"
        + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
        + "<style type=\"text/css\">"
        + "body{font-family:sans-serif;font-size:14px;color:#333333;margin:0;padding:0;word-wrap:break-word;}"
        + "img{max-width:100%;height:auto;}"
        + "</style>"
        + "</head>";
  }
}
