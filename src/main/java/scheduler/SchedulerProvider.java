package scheduler;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The one scheduler the presenters hand to subscribeOn/observeOn for their API calls.
 */
public final class SchedulerProvider {

  private SchedulerProvider() {
  }

  public static Scheduler io() {
    return Schedulers.io();
  }
}
