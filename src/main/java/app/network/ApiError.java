package app.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

/** Title, message and code of a failed call. */
public final class ApiError {
  public final String title;
  public final String message;
  public final String code;

  ApiError(String title, String message, String code) {
    this.title = title;
    this.message = message;
    this.code = code;
  }

  public static ApiError read(Throwable e) {
    if (e instanceof HttpException) {
      HttpException http = (HttpException) e;
      String code = String.valueOf(http.code());
      JsonElement envelope = null;
      try {
        ResponseBody body = http.response() == null ? null : http.response().errorBody();
        if (body != null) {
          envelope = JsonParser.parseString(body.string());
        }
      } catch (Exception ignored) {
        // not JSON: handled below as a failed connection
      }
      if (envelope instanceof JsonObject && ((JsonObject) envelope).has("message")) {
        JsonObject object = (JsonObject) envelope;
        String title = text(object.get("title"));
        String message = text(object.get("message"));
        String errorCode = text(object.get("code"));
        return new ApiError(title == null ? "" : title, message == null ? "" : message,
            errorCode == null ? code : errorCode);
      }
      // No envelope: the text names HTTP, which the views show as a failed connection.
      return new ApiError("", "HTTP " + code + " " + http.message(), code);
    }
    String message = e.getMessage() == null ? e.toString() : e.getMessage();
    return new ApiError("", message, "");
  }

  // A message given as a JSON object (the queue details) is handed on as its JSON text.
  private static String text(JsonElement element) {
    if (element == null || element.isJsonNull()) {
      return null;
    }
    return element.isJsonPrimitive() ? element.getAsString() : element.toString();
  }
}
