/*
 * Part of the stand-in for the app's server (see PelrivanServer): the interview API, for the main
 * and the EU host alike, with the video upload and the log sending. The interviews come from the
 * seed, reached by code; each code looked up gets a session whose state (registration, sections,
 * answers, attempts, elapsed time, last seen question, queue position, uploads, logs) lives for the
 * run. Paths, relative to <server>/api/:
 *   interview/code, candidate/register, queue, gdpr/accept, interview/start, section/start,
 *   section/stop, question/lastseen, question/media/attempt, question/attempt, question/attempt/reset,
 *   question/answer, question/finish, question/sample/answer, question/record, interview/finish-test,
 *   interview/finish, interview/completed, interview/notify, interview/sample/end, cv/status, summary, section/summary,
 *   device/register, update/elapsedTime, log, v2/video/upload.
 * After the code lookup a request names its session by "token" or "interview_code".
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import server.PelrivanServer.Reply;

final class Interviews {

    private static final String ALREADY_END = "This interview is already end";

    private final PelrivanServer server;
    private final int minVersion;
    /** Seed entries by code; registration adds the candidates' own codes. */
    private final Map<String, JsonObject> entries = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, Session> byToken = new LinkedHashMap<>();
    private long candidateIds = 1000;

    Interviews(PelrivanServer server, JsonObject seed) {
        this.server = server;
        this.minVersion = seed.get("min_version").getAsInt();
        for (JsonElement entry : seed.getAsJsonArray("interviews")) {
            JsonObject copy = entry.getAsJsonObject().deepCopy();
            entries.put(copy.get("code").getAsString(), copy);
        }
    }

    /** The state of one interview code for the run. */
    private static final class Session {
        final String code;
        final String token = UUID.randomUUID().toString();
        final JsonObject entry;
        final JsonObject interview;
        int queueNo;
        int queueTime;
        boolean started, finished, gdprAccepted, sampleEnded, notified;
        int sectionIndex;
        long currentSection = -1;
        long lastSeen = -1;
        int elapsed;
        final Map<Long, Integer> sectionElapsed = new LinkedHashMap<>();
        final Set<Long> sectionsDone = new HashSet<>();
        final Map<Long, Integer> answered = new LinkedHashMap<>();
        final Map<Long, JsonElement> answers = new LinkedHashMap<>();
        final Map<Long, JsonElement> sampleAnswers = new LinkedHashMap<>();
        final Map<Long, Integer> attempts = new LinkedHashMap<>();
        final Set<Long> finishedQuestions = new HashSet<>();
        final Set<Long> recorded = new HashSet<>();
        final Map<Long, String> uploads = new LinkedHashMap<>();
        final List<JsonElement> logs = new ArrayList<>();
        String deviceId, brand;

        Session(String code, JsonObject entry) {
            this.code = code;
            this.entry = entry;
            this.interview = entry.getAsJsonObject("interview").deepCopy();
            this.queueNo = intOf(entry, "queue_no");
            this.queueTime = intOf(entry, "queue_time");
        }
    }

    Reply handle(String path, ServerRequest request) {
        switch (path) {
            case "interview/code":
                return lookup(request);
            case "candidate/register":
                return register(request);
            case "queue":
                return queue(request);
            case "v2/video/upload":
                return upload(request);
            default:
                break;
        }
        Session session = session(request);
        if (session == null) {
            return Reply.error(401, "Unauthorized", "You are not authorized to access this interview");
        }
        switch (path) {
            case "gdpr/accept":
                session.gdprAccepted = true;
                if (session.interview.has("gdpr")) {
                    session.interview.getAsJsonObject("gdpr").addProperty("isGdprComplied", true);
                }
                return Reply.ok("GDPR accepted");
            case "log":
                JsonElement logs = request.jsonParam("logs");
                if (logs == null || !logs.isJsonArray()) {
                    return Reply.error(422, "Log", "The logs field is required");
                }
                logs.getAsJsonArray().forEach(session.logs::add);
                return Reply.ok(session.logs.size() + " logs stored");
            case "summary":
                return summary(session);
            case "section/summary":
                return sectionSummary(session);
            case "cv/status":
                JsonObject job = session.interview.getAsJsonObject("job");
                boolean required = job != null && job.has("requireCv") && job.get("requireCv").getAsBoolean();
                return Reply.ok(required ? "CV not uploaded" : "CV not required");
            case "device/register":
                session.deviceId = request.param("device_id");
                session.brand = request.param("brand");
                return Reply.ok("Device registered");
            default:
                break;
        }
        // the closing calls follow one another (finish-test, finish, notify): only the others meet a finished session
        if (session.finished && !path.matches("interview/(finish-test|finish|completed|notify)")) {
            return path.startsWith("interview/start") || path.startsWith("section/start")
                    ? started(true, ALREADY_END) : Reply.error(400, "Finished", ALREADY_END);
        }
        switch (path) {
            case "interview/start":
                session.started = true;
                return started(false, "Interview started");
            case "section/start":
                return startSection(session, request.longParam("section_id", "id"));
            case "section/stop":
                return stopSection(session, request.longParam("section_id", "id"));
            case "update/elapsedTime":
                return elapsed(session, request);
            case "interview/finish-test":
            case "interview/finish":
            case "interview/completed":
                session.finished = true;
                return Reply.ok(path.endsWith("test") ? "Test finished" : "Interview completed");
            case "interview/notify":
                session.notified = true;
                return Reply.ok("Thank you, your answers have been sent");
            case "interview/sample/end":
                session.sampleEnded = true;
                return Reply.ok("Sample question ended");
            default:
                return questionAction(session, path, request);
        }
    }

    private Reply lookup(ServerRequest request) {
        String code = request.param("interview_code", "code");
        long version = request.longParam("version");
        JsonObject entry = code == null ? null : entries.get(code.trim());
        int min = entry != null && entry.has("min_version") ? entry.get("min_version").getAsInt() : minVersion;
        if (version >= 0 && version < min) {
            return Reply.error(400, "Update", "Your app is old, please update it to continue");
        }
        if (entry == null) {
            return Reply.error(404, "Not found", "We couldn't find the interview code you entered");
        }
        if (entry.has("expired") && entry.get("expired").getAsBoolean()) {
            return Reply.error(400, "Expired", "The deadline of this interview code has expired");
        }
        Session session = sessionFor(code.trim());
        if (session.finished || (entry.has("finished") && entry.get("finished").getAsBoolean())) {
            return Reply.error(400, "Finished", ALREADY_END);
        }
        if (session.queueNo > 0) {
            return Reply.error(400, "Queue", new Gson().toJson(queueData(session)));
        }
        return Reply.ok(result(session), "");
    }

    private Reply register(ServerRequest request) {
        String code = request.param("interview_code", "code");
        JsonObject entry = code == null ? null : entries.get(code.trim());
        if (entry == null) {
            return Reply.error(404, "Not found", "We couldn't find the interview code you entered");
        }
        JsonObject interview = entry.getAsJsonObject("interview");
        if (!interview.get("type").getAsString().contains("open")) {
            return Reply.error(400, "Used", "This code has already been used");
        }
        String email = request.param("email");
        String fullname = request.param("fullname", "full_name", "name");
        if (email == null || !email.contains("@") || fullname == null || fullname.trim().isEmpty()) {
            return Reply.error(422, "Register", "The fullname and a valid email are required");
        }
        Map<Long, JsonObject> given = new LinkedHashMap<>();
        JsonElement sent = request.jsonParam("custom_fields");
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement field : sent.getAsJsonArray()) {
                given.put(field.getAsJsonObject().get("id").getAsLong(), field.getAsJsonObject());
            }
        }
        JsonElement customFields = interview.get("custom_fields");
        if (customFields != null && customFields.isJsonArray()) {
            for (JsonElement element : customFields.getAsJsonArray()) {
                JsonObject field = element.getAsJsonObject();
                JsonObject answer = given.get(field.get("id").getAsLong());
                boolean empty = answer == null || (isBlank(answer.get("value")) && isBlank(answer.get("values")));
                if (field.has("isMandatory") && field.get("isMandatory").getAsBoolean() && empty) {
                    return Reply.error(422, "Register", "The " + field.get("label").getAsString() + " field is required");
                }
            }
        }
        // A candidate who registered on this code before gets the same interview again.
        for (Map.Entry<String, JsonObject> known : entries.entrySet()) {
            JsonElement candidate = known.getValue().getAsJsonObject("interview").get("candidate");
            if (known.getKey().startsWith(code + "-") && candidate != null && candidate.isJsonObject()
                    && email.equalsIgnoreCase(candidate.getAsJsonObject().get("email").getAsString())) {
                return lookupResult(known.getKey());
            }
        }
        long id = ++candidateIds;
        String personalCode = code + "-" + id;
        JsonObject personal = entry.deepCopy();
        personal.addProperty("code", personalCode);
        JsonObject copy = personal.getAsJsonObject("interview");
        copy.addProperty("interview_code", personalCode);
        copy.addProperty("type", copy.get("type").getAsString().replace("open", "close"));
        JsonObject candidate = new JsonObject();
        candidate.addProperty("id", id);
        candidate.addProperty("email", email);
        candidate.addProperty("fullname", fullname);
        copy.add("candidate", candidate);
        JsonArray answers = new JsonArray();
        given.values().forEach(answers::add);
        personal.add("custom_field_answers", answers);
        entries.put(personalCode, personal);
        return lookupResult(personalCode);
    }

    private Reply lookupResult(String code) {
        return Reply.ok(result(sessionFor(code)), "Registration success");
    }

    private Reply queue(ServerRequest request) {
        Session session = session(request);
        if (session == null) {
            return Reply.error(401, "Unauthorized", "You are not authorized to access this interview");
        }
        // Each call is a turn of the queue: the ones ahead move on.
        if (session.queueNo > 0) {
            session.queueTime -= session.queueTime / session.queueNo;
            session.queueNo--;
        }
        JsonObject body = new JsonObject();
        body.add("data", queueData(session));
        if (session.queueNo > 0) {
            body.addProperty("status", "queue");
            body.addProperty("title", "");
            body.addProperty("message", "Please wait for your turn");
            return new Reply(200, body);
        }
        body.add("interview", interviewOf(session));
        return Reply.ok(body, "continue QnA");
    }

    private Reply upload(ServerRequest request) {
        Session session = session(request);
        if (session == null) {
            return Reply.error(401, "Unauthorized", "You are not authorized to access this interview");
        }
        long questionId = request.longParam("question_id", "questionId");
        JsonObject question = question(session, questionId);
        if (question == null) {
            return Reply.error(404, "Upload", "Question not found");
        }
        if (session.uploads.containsKey(questionId)) {
            return Reply.error(422, "Upload", "The interview_video has already been taken");
        }
        if (request.files.isEmpty()) {
            return Reply.error(422, "Upload", "The video file is required");
        }
        byte[] video = request.files.values().iterator().next();
        session.uploads.put(questionId, server.store(video, ".mp4"));
        answered(session, question, questionId);
        JsonObject body = new JsonObject();
        body.addProperty("video_url", session.uploads.get(questionId));
        return Reply.ok(body, "Video uploaded");
    }

    private Reply startSection(Session session, long sectionId) {
        List<JsonObject> sections = sections(session);
        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).get("id").getAsLong() == sectionId) {
                if (session.sectionsDone.contains(sectionId)) {
                    return started(true, "This section is already end");
                }
                session.currentSection = sectionId;
                session.sectionIndex = i;
                session.started = true;
                sections.get(i).addProperty("isOnGoing", true);
                return started(false, "Success to add start section counter");
            }
        }
        return Reply.error(404, "Section", "Section not found");
    }

    private Reply stopSection(Session session, long sectionId) {
        List<JsonObject> sections = sections(session);
        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).get("id").getAsLong() == sectionId) {
                session.sectionsDone.add(sectionId);
                sections.get(i).addProperty("isOnGoing", false);
                session.currentSection = -1;
                session.sectionIndex = i + 1;
                return Reply.ok("Section finished");
            }
        }
        return Reply.error(404, "Section", "Section not found");
    }

    private Reply elapsed(Session session, ServerRequest request) {
        long seconds = request.longParam("elapsed_time", "elapsedTime", "seconds", "time");
        if (seconds < 0) {
            return Reply.error(422, "Elapsed time", "The elapsed time is required");
        }
        long sectionId = request.longParam("section_id");
        if (sectionId < 0) {
            sectionId = session.currentSection;
        }
        if (sectionId >= 0) {
            session.sectionElapsed.put(sectionId, (int) seconds);
        }
        session.elapsed = Math.max(session.elapsed, (int) seconds);
        return Reply.ok("Elapsed time updated");
    }

    private Reply questionAction(Session session, String path, ServerRequest request) {
        long questionId = request.longParam("question_id", "questionId", "id");
        JsonObject question = question(session, questionId);
        // question id -1 on lastseen: the app's untimed answer status has no question on screen
        if (question == null && !(path.equals("question/lastseen") && questionId == -1)) {
            return path.startsWith("question/") ? Reply.error(404, "Question", "Question not found") : null;
        }
        switch (path) {
            case "question/lastseen":
                session.lastSeen = questionId;
                return Reply.ok("Success add last seen");
            case "question/media/attempt":
                int left = intOf(question, "mediaAttemptLeft");
                if (left <= 0) {
                    return Reply.error(400, "Attempt", "No media attempt left");
                }
                question.addProperty("mediaAttemptLeft", left - 1);
                return Reply.ok("Success add media attempt");
            case "question/attempt":
                session.attempts.merge(questionId, 1, Integer::sum);
                return Reply.ok("Success add attempt");
            case "question/attempt/reset":
                session.attempts.remove(questionId);
                return Reply.ok("Attempt reset");
            case "question/answer":
                JsonElement answer = request.jsonParam("answer_ids");
                if (answer != null && !(answer.isJsonArray() && optionIds(question).containsAll(ids(answer.getAsJsonArray())))) {
                    return Reply.error(422, "Answer", "The selected answer is invalid");
                }
                if (answer == null || answer.getAsJsonArray().isEmpty()) {
                    String text = request.param("answer", "answer_id");
                    answer = text == null || text.trim().isEmpty() ? null : new Gson().toJsonTree(text);
                }
                long sub = request.longParam("sub_question_id");
                if (answer == null) { // the app sends an empty answer when a question's time runs out: not answered
                    session.answers.put(sub >= 0 ? sub : questionId, JsonNull.INSTANCE);
                    return Reply.ok("Question not answered");
                }
                session.answers.put(sub >= 0 ? sub : questionId, answer);
                answered(session, question, questionId);
                return Reply.ok("Answer saved");
            case "question/finish":
                session.finishedQuestions.add(questionId);
                return Reply.ok("Question finished");
            case "question/sample/answer":
                JsonElement picked = request.jsonParam("answer_ids"); // the picks, else the text
                String sample = request.param("answer");
                session.sampleAnswers.put(questionId, picked != null && picked.isJsonArray() && !picked.getAsJsonArray().isEmpty()
                        ? picked : sample == null ? null : new Gson().toJsonTree(sample));
                return Reply.ok("Sample answer saved");
            case "question/record":
                session.recorded.add(questionId);
                return Reply.ok("Record saved");
            default:
                return null;
        }
    }

    private static void answered(Session session, JsonObject question, long questionId) {
        session.answered.put(questionId, 1); // an answered question's counter is 1, however many answers
        question.addProperty("isAnswered", true);
    }

    private Reply summary(Session session) {
        JsonArray result = new JsonArray();
        for (JsonObject question : questions(session)) {
            result.add(counter(session, question.get("id").getAsLong()));
        }
        JsonObject body = new JsonObject();
        body.add("result", result);
        return Reply.ok(body, "");
    }

    private Reply sectionSummary(Session session) {
        JsonArray result = new JsonArray();
        for (JsonObject section : sections(session)) {
            JsonArray summary = new JsonArray();
            for (JsonObject question : list(section, "sectionQuestions")) {
                summary.add(counter(session, question.get("id").getAsLong()));
            }
            JsonObject item = new JsonObject();
            item.addProperty("section_id", section.get("id").getAsLong());
            item.add("summary", summary);
            result.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("result", result);
        return Reply.ok(body, "");
    }

    private static JsonObject counter(Session session, long questionId) {
        JsonObject item = new JsonObject();
        item.addProperty("question_id", questionId);
        item.addProperty("answered_counter", session.answered.getOrDefault(questionId, 0));
        return item;
    }

    private Session sessionFor(String code) {
        Session session = sessions.get(code);
        if (session == null) {
            session = new Session(code, entries.get(code));
            sessions.put(code, session);
            byToken.put(session.token, session);
        }
        return session;
    }

    /** The session a request names by its token, else by its interview code (once looked up). */
    private Session session(ServerRequest request) {
        String token = request.param("token");
        if (token != null && !token.isEmpty()) {
            return byToken.get(token);
        }
        String code = request.param("interview_code", "code");
        return code == null ? null : sessions.get(code.trim());
    }

    private JsonObject result(Session session) {
        JsonObject body = new JsonObject();
        body.addProperty("token", session.token);
        body.addProperty("interview_code", session.code);
        JsonObject data = new JsonObject();
        data.addProperty("interview_code", session.code);
        data.addProperty("token", session.token);
        body.add("data", data);
        JsonObject information = new JsonObject();
        information.addProperty("isFinished", session.finished);
        information.addProperty("isOnGoing", session.started);
        information.addProperty("sectionIndex", session.sectionIndex);
        int sectionLeft = 0;
        for (JsonObject section : sections(session)) {
            if (section.get("id").getAsLong() == session.currentSection) {
                sectionLeft = Math.max(0, intOf(section, "duration")
                        - session.sectionElapsed.getOrDefault(session.currentSection, 0));
            }
        }
        information.addProperty("sectionDurationLeft", sectionLeft);
        JsonArray states = new JsonArray();
        session.answered.keySet().forEach(states::add);
        information.add("prevQuestStates", states);
        body.add("information", information);
        body.add("interview", interviewOf(session));
        // the app reads the GDPR texts and the welcome video beside the interview, not inside it
        for (String key : new String[] {"gdpr", "welcome_video"}) {
            if (session.interview.has(key)) body.add(key, session.interview.get(key));
        }
        return body;
    }

    private static JsonObject interviewOf(Session session) {
        JsonObject interview = session.interview.deepCopy();
        if (interview.has("duration_left")) {
            interview.addProperty("duration_left", Math.max(0, intOf(interview, "duration_left") - session.elapsed));
        }
        return interview;
    }

    private static JsonObject queueData(Session session) {
        JsonObject data = new JsonObject();
        data.addProperty("interview_code", session.code);
        data.addProperty("queue_no", session.queueNo);
        data.addProperty("queue_time", session.queueTime);
        data.addProperty("token", session.token);
        return data;
    }

    private static Reply started(boolean finished, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("isFinished", finished);
        return Reply.ok(body, message);
    }

    private static List<JsonObject> sections(Session session) {
        return list(session.interview, "sections");
    }

    /** Every question of the interview: its own, the sections' and the sample ones, with sub-questions. */
    private static List<JsonObject> questions(Session session) {
        List<JsonObject> all = new ArrayList<>(list(session.interview, "questions"));
        all.addAll(list(session.interview, "sample_question"));
        for (JsonObject section : sections(session)) {
            all.addAll(list(section, "sectionQuestions"));
            all.addAll(list(section, "sample_question"));
        }
        for (JsonObject question : new ArrayList<>(all)) {
            all.addAll(list(question, "sub_questions"));
        }
        return all;
    }

    /** The ids of a question's options, with those of its sub-questions. */
    private static Set<Long> optionIds(JsonObject question) {
        Set<Long> ids = new HashSet<>();
        for (JsonObject option : list(question, "multiple_answers")) {
            ids.add(option.get("id").getAsLong());
        }
        for (JsonObject sub : list(question, "sub_questions")) {
            ids.addAll(optionIds(sub));
        }
        return ids;
    }

    private static Set<Long> ids(JsonArray array) {
        Set<Long> ids = new HashSet<>();
        array.forEach(id -> ids.add(id.getAsLong()));
        return ids;
    }

    private static JsonObject question(Session session, long questionId) {
        for (JsonObject question : questions(session)) {
            if (question.get("id").getAsLong() == questionId) {
                return question;
            }
        }
        return null;
    }

    private static List<JsonObject> list(JsonObject owner, String name) {
        List<JsonObject> items = new ArrayList<>();
        JsonElement array = owner.get(name);
        if (array != null && array.isJsonArray()) {
            array.getAsJsonArray().forEach(item -> items.add(item.getAsJsonObject()));
        }
        return items;
    }

    private static int intOf(JsonObject owner, String name) {
        JsonElement value = owner.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static boolean isBlank(JsonElement value) {
        return value == null || value.isJsonNull()
                || (value.isJsonPrimitive() && value.getAsString().trim().isEmpty())
                || (value.isJsonArray() && value.getAsJsonArray().isEmpty());
    }
}
