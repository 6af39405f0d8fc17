/*
 * Text helpers for views. fromHtml parses markup with the Html call that fits the running API
 * level. highlightMatch bolds the first case-insensitive occurrence of a term. describeJob builds
 * a one-line job summary.
 */
package app.util;

import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import co.pelrivan.qasdk.dao.JobApiDao;

import java.util.Locale;

public class HtmlUtils {

  public static Spanned fromHtml(String html) {
    // From API 24 the parser needs a mode flag, and legacy mode is used there. Below 24 only the
    // one-argument form exists.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    } else {
      return Html.fromHtml(html);
    }
  }

  public static SpannableStringBuilder highlightMatch(String original, String match) {
    SpannableStringBuilder sb = new SpannableStringBuilder();

    // An empty or all-blank query returns the text unstyled. match must be non-null.
    if (match.length() <= 0 || match.trim().equals("")) {
      return sb.append(original);
    }

    // Lowercasing both strings with a fixed locale makes the search ignore case and keeps it
    // independent of the device locale.
    Locale locale = Locale.US;
    String originalLowerCase = original.toLowerCase(locale);
    String matchLowerCase = match.toLowerCase(locale);


    // Only the first occurrence is found. For example, "Java and JAVA" with "java" bolds
    // characters 0 to 4. No match gives -1, which the next check handles.
    int matchStart = originalLowerCase.indexOf(matchLowerCase);
    int matchEnd = matchStart + matchLowerCase.length();

    if (matchStart < 0 || matchEnd < 0) {
      return sb.append(original);
    }

    if (matchStart >= 0 && matchEnd >= 0) {
      sb.append(original);

      StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
      sb.setSpan(bss, matchStart, matchEnd, 0);
    }

    return sb;
  }
  /**
   * The detail line under the job title: the job's number, and a note when a CV must be
   * attached. Empty without a job.
   */
  public static String describeJob(JobApiDao job) {
    if (job == null) {
      return "";
    }
    // For example, id 42 with a CV required gives "Job ID 42 · CV required".
    String detail = "Job ID " + job.getId();
    if (job.isRequireCv()) {
      detail += " \u00b7 CV required";
    }
    return detail;
  }
}
