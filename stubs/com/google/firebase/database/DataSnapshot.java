// Stand-in for Firebase Realtime Database's DataSnapshot: one node of the JSON tree, read with Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;

public class DataSnapshot {
    private static final Gson GSON = new Gson();

    private final String key;
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null && !value.isJsonNull();
    }

    public long getChildrenCount() {
        if (value != null && value.isJsonObject()) return value.getAsJsonObject().size();
        return value != null && value.isJsonArray() ? value.getAsJsonArray().size() : 0;
    }

    public Object getValue() {
        // Gson yields Double for every number, while the real snapshot gives Long for whole ones,
        // so 3 reads back as 3.0.
        return GSON.fromJson(value, Object.class);
    }

    public <T> T getValue(Class<T> valueType) {
        return GSON.fromJson(value, valueType);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(GenericTypeIndicator<T> t) {
        ParameterizedType type = (ParameterizedType) t.getClass().getGenericSuperclass();
        return (T) GSON.fromJson(value, type.getActualTypeArguments()[0]);
    }
}
