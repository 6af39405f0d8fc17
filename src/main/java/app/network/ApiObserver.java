package app.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import sdk.AstrntSdk;

/**
 * Observer of an API call. A response reaches onSuccess; a failure reaches
 * onError(title, message, code), read from the server's {status, title, message, code} envelope in
 * the error body (ApiError). None of the three is null: a failure without an envelope gives an
 * empty title and the failure's own text. (Java, so that Kotlin subclasses may declare the texts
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
    onError(title, message, "");
  }
}
