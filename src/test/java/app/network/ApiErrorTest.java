package app.network;

import static org.junit.Assert.assertEquals;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.HttpException;
import retrofit2.Response;

/** A failed call reaches the views as the title, message and code of the server's error envelope. */
public class ApiErrorTest {

  private static HttpException failure(int status, String body) {
    return new HttpException(Response.error(status,
        ResponseBody.create(body, MediaType.get("application/json"))));
  }

  @Test
  public void errorBodyEnvelopeBecomesTitleMessageAndCode() {
    ApiError error = ApiError.read(failure(400,
        "{\"status\":\"error\",\"title\":\"Expired\",\"message\":\"The code has expired\",\"code\":\"E12\"}"));
    assertEquals("Expired", error.title);
    assertEquals("The code has expired", error.message);
    assertEquals("E12", error.code);

    // No title: an empty one, never null; no code: the HTTP status. A message given as an object
    // (the queue details) is handed on as its JSON text.
    error = ApiError.read(failure(409, "{\"message\":{\"queue_no\":3,\"queue_time\":60}}"));
    assertEquals("", error.title);
    assertEquals("{\"queue_no\":3,\"queue_time\":60}", error.message);
    assertEquals("409", error.code);

    // No envelope: the text names HTTP, which the views show as a failed connection.
    error = ApiError.read(failure(502, "<html>Bad gateway</html>"));
    assertEquals("", error.title);
    assertEquals("HTTP 502 Response.error()", error.message);
  }
}
