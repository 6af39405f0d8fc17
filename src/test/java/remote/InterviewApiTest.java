/*
 * Starts the local server, builds an InterviewApi over the ApiClient of an SDK pointed at that
 * server, and subscribes one observer to two code lookups, a known code and an unknown one.
 * Neither result arrives until the main looper is idled, which proves both are delivered on the
 * main thread. The known code comes back as a model whose type is read; the unknown one goes to
 * onError with the server's message. tearDown stops the server after each test.
 */
package remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.network.InterviewObserver;
import co.pelrivan.qasdk.dao.InterviewApiDao;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sdk.AstrntSdk;
import server.PelrivanServer;

/** A code lookup made through the SDK's ApiClient reaches the server and comes back as models, on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class InterviewApiTest {

  @After
  public void tearDown() {
    PelrivanServer.stop();
  }

  @Test
  public void codeLookupReachesTheViewsAsModelsOrAsTheErrorEnvelope() {
    String url = PelrivanServer.start() + "/api/";
    AstrntSdk sdk = new AstrntSdk(RuntimeEnvironment.getApplication(), url, false, "co.pelrivan.androidqa");
    sdk.release(); // the clients are kept per URL for the process; earlier tests ran other servers
    InterviewApi api = new InterviewApi(sdk.getApiClient());
    List<String> seen = new ArrayList<>();
    InterviewObserver observer = new InterviewObserver() {
      @Override
      public void onStartInterview(InterviewApiDao interview) {
        seen.add(interview.getType() + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : ""));
      }

      @Override
      public void onError(String title, String message, String code) {
        seen.add(message + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : ""));
      }
    };

    api.fetchResult("OPEN1", 278).subscribe(observer);
    api.fetchResult("NOPE", 278).subscribe(observer);
    // Nothing has arrived yet: both results wait on the main looper until it is idled on the next
    // line.
    assertTrue(seen.isEmpty());
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals("open interview on main", seen.get(0));
    // seen.get(1) also serves as the failure text, so a wrong error message is printed when this
    // check fails.
    assertTrue(seen.get(1), seen.get(1).contains("We couldn't find") && seen.get(1).endsWith(" on main"));
  }
}
