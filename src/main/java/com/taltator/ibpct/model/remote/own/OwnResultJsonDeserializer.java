/*
 * Registered on Gson for MyResult and its subclasses, it takes the payload type from the declared
 * generic argument and lets Gson's context read data as that type, after pulling code and msg out
 * by hand.
 */
package com.taltator.ibpct.model.remote.own;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.taltator.ibpct.model.MyResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the server's reply envelope (code, msg, data) into a MyResult. A payload declared as
 * String keeps the JSON text of an object or array, so callers can parse it themselves.
 */
public class OwnResultJsonDeserializer implements JsonDeserializer<MyResult<?>> {

    @Override
    public MyResult<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        JsonElement code = object.get("code");
        JsonElement msg = object.get("msg");
        JsonElement data = object.get("data");
        // A raw MyResult with no type argument reads data as Object, which Gson turns into maps,
        // lists and primitives.
        Type dataType = typeOfT instanceof ParameterizedType ? ((ParameterizedType) typeOfT).getActualTypeArguments()[0] : Object.class;
        Object value = null;
        if (data != null && !data.isJsonNull()) {
            // For MyResult<String>, data {"a":1} becomes the text {"a":1}, while data "abc" is
            // read as the string abc.
            value = dataType == String.class && !data.isJsonPrimitive() ? data.toString() : context.deserialize(data, dataType);
        }
        // A reply without code gets -1, which is not 0, so callers treat it as a failure.
        return new MyResult<>(code == null || code.isJsonNull() ? -1 : code.getAsInt(),
                msg == null || msg.isJsonNull() ? null : msg.getAsString(), value);
    }
}
