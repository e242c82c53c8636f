/*
 * Lets Room store a List<String> in one column as a Gson JSON array and read it back as a list.
 */
package com.taltator.ibpct.model.room;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class StringListConverter {
    @TypeConverter // 将 List<String> 转换为 String
    public static String fromList(List<String> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }
    @TypeConverter // 将 String 转换为 List<String>
    public static List<String> toList(String data) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the String element type that erasure would
        // otherwise lose at runtime.
        Type listType = new TypeToken<List<String>>() {}.getType();
        return gson.fromJson(data, listType);
    }
}
