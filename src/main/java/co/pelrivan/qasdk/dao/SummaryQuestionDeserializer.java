/*
 * Turns a summary JSON object into a SummaryQuestionApiDao by reading both shapes from the same
 * object. The single id and counter are read through InformationDeserializer.readInt for any
 * object, and each list is built only when its key holds a JSON array, so one response can fill
 * both shapes at once.
 */
package co.pelrivan.qasdk.dao;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a question summary in either shape the server sends: one question
 * (question_id, answered_counter) or parallel lists (question_ids, answered_counters).
 */
public class SummaryQuestionDeserializer implements JsonDeserializer<SummaryQuestionApiDao> {

    @Override
    public SummaryQuestionApiDao deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        SummaryQuestionApiDao dao = new SummaryQuestionApiDao();
        // A null or non-object element gives an empty dao rather than an error, so the caller gets
        // 0 for both ints and null lists.
        if (json == null || !json.isJsonObject()) {
            return dao;
        }
        JsonObject o = json.getAsJsonObject();
        dao.setQuestion_id(InformationDeserializer.readInt(o, "question_id"));
        dao.setAnswered_counter(InformationDeserializer.readInt(o, "answered_counter"));
        // A missing key or a non-array value leaves the list null, not empty.
        if (o.has("question_ids") && o.get("question_ids").isJsonArray()) {
            List<Long> ids = new ArrayList<>();
            for (JsonElement e : o.getAsJsonArray("question_ids")) {
                // An element that is not a number makes getAsLong throw, and that stops the whole
                // deserialization.
                ids.add(e.getAsLong());
            }
            dao.setQuestion_ids(ids);
        }
        if (o.has("answered_counters") && o.get("answered_counters").isJsonArray()) {
            List<Integer> counters = new ArrayList<>();
            for (JsonElement e : o.getAsJsonArray("answered_counters")) {
                counters.add(e.getAsInt());
            }
            dao.setAnswered_counters(counters);
        }
        return dao;
    }
}
