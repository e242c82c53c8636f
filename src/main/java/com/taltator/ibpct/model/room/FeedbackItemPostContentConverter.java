/*
 * Lets Room store a FeedbackItemPostContent in one column by turning it into a JSON string with
 * Gson and parsing it back.
 */
package com.taltator.ibpct.model.room;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltator.ibpct.model.remote.own.api.btv.FeedbackItemPostContent;

import java.lang.reflect.Type;

public class FeedbackItemPostContentConverter {

    @TypeConverter
    public static String fromFeedbackItemPostContent(FeedbackItemPostContent content) {
        Gson gson = new Gson();
        return gson.toJson(content);
    }

    @TypeConverter
    public static FeedbackItemPostContent toFeedbackItemPostContent(String json) {
        Gson gson = new Gson();
        // Gson matches JSON keys to field names, so renaming a field leaves it unset when older
        // rows are read.
        Type type = new TypeToken<FeedbackItemPostContent>() {}.getType();
        return gson.fromJson(json, type);
    }
}
