/*
 * Each test gets a facade whose stored data is cleared and then filled from the RESULT fixture, a
 * closed sectioned interview with code ABC. One test walks the question and section indexes and
 * the attempt count. The other saves a video path for each question and moves each one through the
 * upload statuses. It then reads the statuses back through a second facade built with no
 * arguments.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.pelrivan.qasdk.dao.InterviewResultApiDao;
import co.pelrivan.qasdk.dao.QuestionApiDao;
import com.google.gson.Gson;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The facade walks a sectioned interview and follows each recorded video until it is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class AstrntSdkTest {

  /**
   * The fixture has two sections. Section 1 (interview, duration 60) holds question 11 with 2
   * attempts and question 12 with 1. Section 2 (test) holds question 21. sectionIndex 0 makes the
   * walk start on section 1.
   */
  private static final String RESULT = "{\"status\":\"success\",\"token\":\"t1\",\"information\":{\"sectionIndex\":0},"
      + "\"interview\":{\"interview_code\":\"ABC\",\"type\":\"close section\",\"sections\":["
      + "{\"id\":1,\"type\":\"interview\",\"duration\":60,\"sectionQuestions\":[{\"id\":11,\"attempt\":2},{\"id\":12,\"attempt\":1}]},"
      + "{\"id\":2,\"type\":\"test\",\"sectionQuestions\":[{\"id\":21}]}]}}";

  private AstrntSdk sdk;

  @Before
  public void setUp() {
    sdk = new AstrntSdk(RuntimeEnvironment.getApplication(), "http://127.0.0.1/api/", false, "co.pelrivan.androidqa");
    // Clearing before saving leaves each test with this fixture's data alone.
    sdk.clearData();
    InterviewResultApiDao result = new Gson().fromJson(RESULT, InterviewResultApiDao.class);
    sdk.saveInterviewResult(result, null, false, "Code");
  }

  @Test
  public void sectionsAndQuestionsAdvanceAndTakesRunOut() {
    assertEquals("ABC", sdk.getInterviewCode());
    assertEquals(11, sdk.getCurrentQuestion().getId());
    assertEquals(2, sdk.getAttemptCount());
    sdk.markQuestionStarted(sdk.getCurrentQuestion());
    // Starting question 11 twice uses both of its 2 attempts, so the next check sees the last
    // attempt.
    sdk.markQuestionStarted(sdk.getCurrentQuestion());
    assertTrue(sdk.isLastAttempt());

    sdk.increaseQuestionIndex();
    assertEquals(12, sdk.getCurrentQuestion().getId());
    assertFalse(sdk.hasNextQuestion());
    assertTrue(sdk.hasNextSection());

    sdk.increaseSectionIndex();
    assertEquals(2, sdk.getCurrentSection().getId());
    // 2 is still expected here, while the current section is the test section, whose only question
    // is 21.
    assertEquals(2, sdk.getVideoQuestionCount());
    assertEquals(21, sdk.getCurrentQuestion().getId());
    assertTrue(sdk.isLastSection());
    // Stepping past the last section leaves no next section.
    sdk.increaseSectionIndex();
    assertFalse(sdk.hasNextSection());
  }

  @Test
  public void recordedVideosAreFollowedUntilUploaded() {
    QuestionApiDao first = sdk.findQuestionById(11);
    QuestionApiDao second = sdk.findQuestionById(12);
    sdk.saveVideoPath(first, "/v/11_raw.mp4");
    sdk.saveVideoPath(second, "/v/12_raw.mp4");
    assertEquals(2, sdk.getQuestionsByStatus(AstrntSdk.PENDING).size());

    sdk.markAsCompressed(first);
    sdk.markAsUploaded(first);
    assertFalse(sdk.isAllUploaded());
    // The second question skips the compressed status and still counts as uploaded.
    sdk.markAsUploading(second);
    sdk.markAsUploaded(second);
    assertTrue(sdk.isAllUploaded());

    // The statuses survive a new facade over the stored state.
    sdk.initialize();
    // A facade made with no arguments reads the same stored statuses, so both uploads are still
    // seen.
    assertEquals(2, new AstrntSdk().getQuestionsByStatus(AstrntSdk.UPLOADED).size());
  }
}
