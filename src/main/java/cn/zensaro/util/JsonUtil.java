/*
 * Wraps two shared Gson instances: gson maps every field, and exposeGson maps only fields marked
 * with @Expose. toJsonElement, toJsonExpose and fromJsonExpose honor @Expose, while
 * fromJsonElement, fromJson, parseMap and toJson read and write all fields. parseList parses an
 * array and hands each element's JSON text to a Deserializer supplied by the caller.
 */
package cn.zensaro.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import cn.zensaro.core.log.Logger;

/**
 * gson工具类
 *
 */
public final class JsonUtil {

    /**
     * Created once and shared by all calls; Gson keeps no per-call state, so it can be used from
     * several threads.
     */
    private static Gson gson = new GsonBuilder().create();

    private static Gson exposeGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static JsonElement toJsonElement(Object src) {
        // Serializes with exposeGson, so the tree holds only @Expose fields, yet fromJsonElement
        // reads with gson.
        return exposeGson.toJsonTree(src);
    }

    /* Generic method of gson.fromJson, taking a TypeToken */
    public static <T> T fromJsonElement(JsonElement json, TypeToken<T> typeofT) {
        // The TypeToken carries generic arguments, such as a List of some element type, that a
        // Class cannot express.
        return gson.fromJson(json, typeofT.getType());
    }

    /* Generic method of gson.fromJson, but supports class rather than reflect.Type */
    public static <T> T fromJsonElement(JsonElement json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    // Generic method of gson.fromJson
    public static <T> T fromJson(String json, TypeToken<T> typeofT) {
        return gson.fromJson(json, typeofT.getType());
    }

    // Generic method of gson.fromJson
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * Turns one element's JSON text into an item; returning null makes parseList drop the whole
     * list.
     */
    public interface Deserializer<T> {
        T fromJson(String json);
    }

    /**
     * Returns null when Gson yields no array or any item deserializes to null. If something throws
     * partway, it is logged and the list built so far is returned: a throw on the third element
     * leaves two items.
     */
    public static <T> Collection<T> parseList(String listJson, Deserializer<T> deserializer) {
        Collection<T> oldList = null;
        try {
            JsonArray jsonArray = fromJson(listJson, JsonArray.class);
            if (jsonArray != null) {
                oldList = new ArrayList();
                for (JsonElement e : jsonArray) {
                    // toString on a JsonElement yields its JSON text, which the deserializer
                    // parses again.
                    T item = deserializer.fromJson(e.toString());
                    if (item == null) {
                        return null;
                    }
                    oldList.add(item);
                }
            }
        } catch (Exception e) {
            Logger.error(STRINGS[1], STRINGS[0] + e.getMessage());
            e.printStackTrace();
        }
        return oldList;
    }

    public static Map<String, String> parseMap(String mapJson) throws JsonSyntaxException {
        // The anonymous subclass captures Map<String, String> so Gson builds string keys and
        // values; malformed input throws JsonSyntaxException to the caller.
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        return gson.fromJson(mapJson, type);
    }

    // Generic method of exposeGson.fromJson
    public static <T> T fromJsonExpose(String json, TypeToken<T> typeofT) {
        return exposeGson.fromJson(json, typeofT.getType());
    }

    // Generic method of exposeGson.fromJson, but supports class rather than reflect.Type
    public static <T> T fromJsonExpose(String json, Class<T> classOfT) {
        return exposeGson.fromJson(json, classOfT);
    }

    public static String toJsonExpose(Object src) {
        return exposeGson.toJson(src);
    }

    public static String toJson(Object src) {
        return gson.toJson(src);
    }

    private static final String[] STRINGS = new String[]{decode(""), decode("")};

    // XORs each character with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 95 : k == 1 ? 11 : k == 2 ? 27 : k == 3 ? 19 : 56));
        }
        return new String(chars).intern();
    }
}
