/*
 * Builds InformationApiDao from loosely typed JSON. readBoolean and readInt accept booleans,
 * numbers or strings and fall back to false or 0 instead of failing, and prevQuestStates keeps
 * only numeric entries.
 */
package co.pelrivan.qasdk.dao;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Reads an interview's progress information; missing or null values keep their defaults, and a
 * non-object value gives empty information.
 */
public class InformationDeserializer implements JsonDeserializer<InformationApiDao> {

    @Override
    public InformationApiDao deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        InformationApiDao info = new InformationApiDao();
        // Null or non-object input still yields a fresh all-default object, so this method never
        // returns null.
        if (json == null || !json.isJsonObject()) {
            return info;
        }
        JsonObject o = json.getAsJsonObject();
        info.setFinished(readBoolean(o, "isFinished"));
        info.setOnGoing(readBoolean(o, "isOnGoing"));
        info.setSectionIndex(readInt(o, "sectionIndex"));
        info.setSectionDurationLeft(readInt(o, "sectionDurationLeft"));
        JsonElement states = o.get("prevQuestStates");
        if (states != null && states.isJsonArray()) {
            ArrayList<Integer> list = new ArrayList<>();
            for (JsonElement e : states.getAsJsonArray()) {
                // Other entries are skipped and getAsInt truncates, e.g. [1, "2", null, 3.7] gives
                // [1, 3].
                if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
                    list.add(e.getAsInt());
                }
            }
            info.setPrevQuestStates(list);
        }
        return info;
    }

    static boolean readBoolean(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive()) return false;
        if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
        // Any nonzero int counts as true, but 0.5 truncates to 0 and so reads false.
        if (e.getAsJsonPrimitive().isNumber()) return e.getAsInt() != 0;
        // A string is true only for "true" in any letter case, so "yes" or "1" as a string gives
        // false.
        return "true".equalsIgnoreCase(e.getAsString());
    }

    static int readInt(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive()) return 0;
        try {
            // Parsing through double accepts numbers and numeric strings and truncates toward
            // zero, so 42.9 or "42.9" gives 42. Out-of-range values clamp to the int limits, and a
            // boolean or other text throws NumberFormatException and gives 0.
            return (int) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
