/*
 * Drives the local server over HTTP with OkHttp: each test starts it, posts JSON bodies through
 * the post helper and reads JSON replies, and tearDown stops it. The first test covers code
 * lookups and the welcome thumbnail. It also checks that a candidate registered on an open code
 * comes back as a closed interview. The second test works in the MCQ1 session: an empty answer
 * succeeds but counts as unanswered, another question's option is refused, a repeated answer
 * counts once, lastseen takes question id -1, and media is served only for the seed's file.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;

public class PelrivanServerTest {

    private final OkHttpClient client = new OkHttpClient();

    @After
    public void tearDown() {
        PelrivanServer.stop();
    }

    /**
     * Sends json as an application/json POST and parses the whole reply body as one JSON object.
     * The response is closed once parsing ends, and a reply that is not a JSON object fails the
     * test with an exception.
     */
    private JsonObject post(String url, String json) throws Exception {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        try (Response response = client.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void looksUpCodesAndKeepsRegisteredCandidate() throws Exception {
        String api = PelrivanServer.start() + "/api/";
        // start returns the base URL and also publishes it under PelrivanServer.PROPERTY, so the
        // two must agree.
        assertEquals(api, System.getProperty(PelrivanServer.PROPERTY) + "/api/");

        JsonObject open = post(api + "interview/code", "{\"interview_code\":\"OPEN1\",\"version\":278}");
        assertEquals("open interview", open.getAsJsonObject("interview").get("type").getAsString());
        // The lookup of an open code carries a welcome video whose thumbnail URL must itself be
        // served by the same server.
        String thumbnail = open.getAsJsonObject("welcome_video").get("welcome_video_thumbnail_url").getAsString();
        try (Response image = client.newCall(new Request.Builder().url(thumbnail).build()).execute()) {
            assertEquals(200, image.code());   // the welcome screen loads it with Picasso, which refuses an empty path
        }
        assertTrue(post(api + "interview/code", "{\"interview_code\":\"NOPE\",\"version\":278}")
                .get("message").getAsString().contains("We couldn't find"));

        JsonObject registered = post(api + "candidate/register", "{\"interview_code\":\"OPEN1\",\"fullname\":\"Ann Lee\","
                + "\"email\":\"ann@mail.test\",\"version\":278,\"custom_fields\":[{\"id\":71,\"value\":\"Oslo\"}]}");
        // Registering a candidate on the open code answers with a code of its own, which the next
        // lookup resolves as a closed interview holding that candidate's email.
        String code = registered.get("interview_code").getAsString();

        JsonObject found = post(api + "interview/code", "{\"interview_code\":\"" + code + "\",\"version\":278}");
        JsonObject interview = found.getAsJsonObject("interview");
        assertEquals("close interview", interview.get("type").getAsString());
        assertEquals("ann@mail.test", interview.getAsJsonObject("candidate").get("email").getAsString());
    }

    @Test
    public void takesAnEmptyAnswerAsNotAnsweredAndServesTheSeedsMediaOnly() throws Exception {
        String server = PelrivanServer.start();
        // The token from looking up MCQ1 ties the later answer, summary and lastseen calls to one
        // session.
        String token = post(server + "/api/interview/code", "{\"interview_code\":\"MCQ1\",\"version\":278}").get("token").getAsString();
        String answer = server + "/api/question/answer";
        // the app's answer when a question's time runs out unanswered: no answer at all
        assertEquals("success", post(answer, "{\"token\":\"" + token + "\",\"question_id\":2001}").get("status").getAsString());
        // options of another question the app never sends
        assertEquals("error", post(answer, "{\"token\":\"" + token + "\",\"question_id\":2001,\"answer_ids\":[20031]}").get("status").getAsString());
        // After one empty answer and one refused answer, the summary's first result still counts 0
        // answered.
        JsonObject summary = post(server + "/api/summary", "{\"token\":\"" + token + "\"}");
        assertEquals(0, summary.getAsJsonArray("result").get(0).getAsJsonObject().get("answered_counter").getAsInt());
        // answered twice (again from the answer status, or after Continue): still answered, with counter 1
        post(answer, "{\"token\":\"" + token + "\",\"question_id\":2001,\"answer_ids\":[20011]}");
        post(answer, "{\"token\":\"" + token + "\",\"question_id\":2001,\"answer_ids\":[20012]}");
        summary = post(server + "/api/summary", "{\"token\":\"" + token + "\"}");
        assertEquals(1, summary.getAsJsonArray("result").get(0).getAsJsonObject().get("answered_counter").getAsInt());
        // an untimed section's answer status has no question on screen: it sends question id -1
        assertEquals("success", post(server + "/api/question/lastseen", "{\"token\":\"" + token + "\",\"question_id\":-1}")
                .get("status").getAsString());

        // Only the seed's chart.png is served, as image/png; another name under /media gives 404.
        try (Response chart = client.newCall(new Request.Builder().url(server + "/media/chart.png").build()).execute()) {
            assertEquals("image/png", chart.header("Content-Type"));
        }
        try (Response other = client.newCall(new Request.Builder().url(server + "/media/other.png").build()).execute()) {
            assertEquals(404, other.code());
        }
    }
}
