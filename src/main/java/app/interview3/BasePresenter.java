package app.interview3;

import sdk.AstrntSdk;
import logging.ErrorLogger;

/**
 * Holds at most one view plus its subscriptions. getView returns null after detachView.
 */
public class BasePresenter<T extends LoadingView> {

  private T view;

  private final qb.a_2 disposables = new qb.a_2();
  private final AstrntSdk helper = new AstrntSdk();

  public void addSubscription(qb.b_2 disposable) {
    disposables.c(disposable);
  }

  public void attachView(T view) {
    this.view = view;
  }

  /**
   * Logs the missed attachView call, then attaches anyway so the presenter keeps working.
   */
  protected void attachViewIfDetached(T mvpView) {
    if (!isViewAttached()) {
      ErrorLogger.log(new Throwable("Please call Presenter.attachView(MvpView) before" +
          " requesting baseData to the Presenter"));
      attachView(mvpView);
    }
  }

  /**
   * The view is cleared before subscriptions are released.
   */
  public void detachView() {
    this.view = null;
    // release pending subscriptions unless already disposed
    if (!disposables.f()) {
      disposables.d();
    }
  }

  protected T getView() {
    return view;
  }

  protected boolean isViewAttached() {
    return view != null;
  }
}
