/*
 * Keeps a presenter's single view reference together with the Rx subscriptions it starts. A caller
 * attaches a view and registers disposables through addSubscription, and detachView drops the view
 * and clears those disposables together.
 */
package app.interview3;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import sdk.AstrntSdk;

import logging.ErrorLogger;

public class BasePresenter<T extends LoadingView> {

  private T view;

  private final CompositeDisposable disposables = new CompositeDisposable();
  private final AstrntSdk helper = new AstrntSdk();

  public void addSubscription(Disposable disposable) {
    disposables.add(disposable);
  }

  public void attachView(T view) {
    this.view = view;
  }

  /**
   * The missing attach is logged as an error, but the given view is then attached anyway, so the
   * caller carries on instead of failing.
   */
  protected void attachViewIfDetached(T mvpView) {
    if (!isViewAttached()) {
      ErrorLogger.log(new Throwable("Please call Presenter.attachView(MvpView) before" +
          " requesting baseData to the Presenter"));
      attachView(mvpView);
    }
  }

  public void detachView() {
    this.view = null;
    // release pending subscriptions; the presenter stays usable for the next screen of its kind
    if (!disposables.isDisposed()) {
      disposables.clear();
    }
  }

  protected T getView() {
    return view;
  }

  protected boolean isViewAttached() {
    return view != null;
  }
}
