/*
 * Moves settings between nested JSON and an object's members by reflection. toJson parses the
 * subclass's rule text and fill walks it recursively, replacing each leaf with the value read
 * through a public get or is method, or else through a field found up the class chain; leaves with
 * no value are dropped. parseJsonValue walks a reply the same way and writes each key through a
 * one-argument setter or a field, after convert adapts the JSON value to the member's type.
 * Section keys are marked true and their contents are written flat onto the same target.
 */
package com.taltator.ibpct.device;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Settings a device keeps in nested JSON sections, read into and written from the fields (or
 * setters and getters) named like the JSON keys.
 */
public abstract class BaseDeviceLocalInfo implements IJsonParam {

    /**
     * The JSON shape of these settings: their keys, nested as the device nests them, with sample
     * values.
     */
    public abstract String toJsonRuleString();

    /**
     * The rule's shape filled with the current values; keys without a field are left out.
     */
    @Override
    public Object toJson() {
        try {
            // If the rule is not valid JSON, the catch returns an empty object instead of
            // throwing.
            JSONObject rule = new JSONObject(toJsonRuleString());
            fill(rule);
            return rule;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private void fill(JSONObject rule) throws JSONException {
        for (Iterator<String> keys = rule.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // A nested object is a section: it is filled in place and kept even when all of its
            // keys drop out.
            if (rule.get(key) instanceof JSONObject) {
                fill(rule.getJSONObject(key));
                continue;
            }
            Object value = read(this, key);
            // An int[] member is copied element by element into a JSONArray, so the output holds
            // it as a JSON array.
            if (value instanceof int[]) {
                JSONArray array = new JSONArray();
                for (int v : (int[]) value) {
                    array.put(v);
                }
                value = array;
            }
            if (value == null) {
                // Removing through the keys iterator takes the key out of rule itself, so keys
                // without a getter or field, or whose value is null, do not appear in the result.
                keys.remove();
            } else {
                rule.put(key, value);
            }
        }
    }

    private static Object read(Object target, String key) {
        // For example, key "brightness" is tried as getBrightness, then isBrightness, then as the
        // field brightness.
        String name = Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (String getter : new String[]{"get" + name, "is" + name}) {
            try {
                // getMethod finds only public methods, inherited ones included. A missing getter,
                // or one that throws, is a ReflectiveOperationException, so the next name is
                // tried.
                return target.getClass().getMethod(getter).invoke(target);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        // The field is the fallback, found at any visibility along the superclasses.
        Field field = field(target.getClass(), key);
        try {
            return field == null ? null : field.get(target);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /**
     * Copies the values of json onto target's setters or fields of the same names. A key listed in
     * sections names a nested object: its boolean field of that name is set (the section is
     * supported) and its keys are read the same way.
     */
    public static void parseJsonValue(Object target, JSONObject json, String[] sections) {
        if (target == null || json == null) {
            return;
        }
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            // Only a key listed in sections whose value is an object is treated as a section; any
            // other object value goes to write unchanged.
            if (sections != null && value instanceof JSONObject && Arrays.asList(sections).contains(key)) {
                // Writing true to the member named after the section marks the section as
                // supported.
                write(target, key, true);
                // The section's keys land on target's own members. If the same key appears in two
                // sections, the one read later wins.
                parseJsonValue(target, (JSONObject) value, sections);
            } else {
                write(target, key, value);
            }
        }
    }

    private static void write(Object target, String key, Object value) {
        String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (Method method : target.getClass().getMethods()) {
            // Every public one-argument setter of that name is tried in the order getMethods
            // returns them, and the first one that converts and runs ends the search.
            if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                try {
                    // A NumberFormatException from convert is an IllegalArgumentException, so a
                    // value that does not parse just moves on to the next setter or to the field.
                    method.invoke(target, convert(value, method.getParameterTypes()[0]));
                    return;
                } catch (ReflectiveOperationException | IllegalArgumentException ignored) {
                }
            }
        }
        // The field is reached only when no setter took the value.
        Field field = field(target.getClass(), key);
        if (field != null) {
            try {
                // Setting null on a primitive field throws IllegalArgumentException, which is
                // ignored, so a JSON null leaves such a field unchanged.
                field.set(target, convert(value, field.getType()));
            } catch (IllegalAccessException | IllegalArgumentException ignored) {
            }
        }
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                // setAccessible is called so that private fields can be read and written as well.
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static Object convert(Object value, Class<?> type) {
        // JSONObject.NULL is treated like a missing value.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == int.class || type == Integer.class) {
            // Numbers are narrowed and text is parsed: 12.7 gives 12, "12" gives 12, and "a"
            // throws NumberFormatException.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        } else if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
        } else if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString());
        } else if (type == boolean.class || type == Boolean.class) {
            // Any text other than "true", ignoring case, becomes false.
            return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
        } else if (type == String.class) {
            return value.toString();
        } else if (type == int[].class && value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            int[] result = new int[array.length()];
            for (int i = 0; i < result.length; i++) {
                // optInt gives 0 for an element that is missing or is not a number.
                result[i] = array.optInt(i);
            }
            return result;
        }
        // Values of other types pass through unchanged; if one does not fit, the setter or field
        // rejects it and the key is skipped.
        return value;
    }
}
