package app.profile.upload;

import app.network.ApiError;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a profile API call: a response reaches onSuccess, a failure onError(title, message)
 * read from the error body's envelope as ApiObserver does.
 */
public abstract class ProfileApiObserver<T> implements Observer<T> {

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
    onError(error.title, error.message);
  }

  public void onError(String title, String message) {}

  @Override
  public void onComplete() {}
}
