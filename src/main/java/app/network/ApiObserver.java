package app.network;

import api.ApiException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import sdk.AstrntSdk;

/**
 * Observer of an API call. A response reaches onSuccess; a failure reaches
 * onError(title, message, code), read from the server's {status, title, message, code} envelope in
 * the error body. Title and message are never null: a failure without an envelope gives an empty
 * title and the failure's own text. (Java, so that Kotlin subclasses may declare the texts
 * nullable or not.)
 */
public abstract class ApiObserver<T> implements Observer<T> {

  private AstrntSdk sdk;

  public AstrntSdk getSdk() {
    if (sdk == null) {
      sdk = new AstrntSdk();
    }
    return sdk;
  }

  public void setSdk(AstrntSdk sdk) {
    this.sdk = sdk;
  }

  @Override
  public void onSubscribe(Disposable d) {}

  @Override
  public void onNext(T t) {
    onSuccess(t);
  }

  public void onSuccess(T t) {}

  @Override
  public void onError(Throwable e) {
    ApiError error = ApiError.read(e);
    onError(error.title, error.message, error.code);
  }

  public void onError(String title, String message, String code) {}

  @Override
  public void onComplete() {}

  /** A message the server sent with a response the caller cannot go on with. */
  public void showMessage(String title, String message, String type) {
    onError(title, message, null);
  }

  /** Title, message and code of a failed call. */
  public static final class ApiError {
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
        ApiException failure = new ApiException("HTTP " + code + " " + http.message(), e);
        return new ApiError("", failure.getMessage(), code);
      }
      String message = e.getMessage() == null ? e.toString() : e.getMessage();
      return new ApiError("", message, null);
    }

    // A message given as a JSON object (the queue details) is handed on as its JSON text.
    private static String text(JsonElement element) {
      if (element == null || element.isJsonNull()) {
        return null;
      }
      return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
  }
}
