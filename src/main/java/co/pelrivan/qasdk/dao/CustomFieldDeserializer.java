package co.pelrivan.qasdk.dao;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import io.realm.RealmList;

import java.lang.reflect.Type;

/**
 * Reads custom fields. An interview's custom_fields come as a JSON array and are held in the
 * fields list of one CustomFieldApiDao; a JSON object is one field.
 */
public class CustomFieldDeserializer implements JsonDeserializer<CustomFieldApiDao> {

    private final Gson gson = new Gson();

    @Override
    public CustomFieldApiDao deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonArray()) {
            CustomFieldApiDao holder = new CustomFieldApiDao();
            RealmList<CustomFieldApiDao> fields = new RealmList<>();
            for (JsonElement e : json.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    fields.add(gson.fromJson(e, CustomFieldApiDao.class));
                }
            }
            holder.setFields(fields);
            return holder;
        }
        return gson.fromJson(json, CustomFieldApiDao.class);
    }
}
