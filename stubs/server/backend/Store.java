/*
 * Replacement for the app's backend, data part: every table in memory as lists of JSON rows whose
 * values are strings (ids are decimal strings from one counter), the uploaded images, and the seed
 * (categories, topics, subjects, plans, the platform account and its promotions) read from
 * seed.json beside this class on the class path, with "{base}" replaced by the server's base URL.
 */
package server.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {

    final String base;
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    final JsonObject seed;
    private int seq = 100;

    Store(String base) {
        this.base = base;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("server/backend/seed.json is not on the class path");
            seed = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String table : new String[]{"user", "goods", "log", "plan", "product", "subject", "topic", "category"}) {
            for (JsonElement row : seed.getAsJsonArray(table)) rows(table).add(row.getAsJsonObject());
        }
    }

    List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    /** Adds a row under a new id stored at idKey; the values are the given fields, as strings. */
    JsonObject insert(String table, String idKey, Map<String, String> fields) {
        JsonObject row = new JsonObject();
        fields.forEach(row::addProperty);
        row.addProperty(idKey, String.valueOf(++seq));
        rows(table).add(row);
        return row;
    }

    JsonObject byId(String table, String key, String id) {
        for (JsonObject row : rows(table)) {
            if (s(row, key).equals(id) && !id.isEmpty()) return row;
        }
        return null;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return rows(table).stream().filter(test).collect(Collectors.toList());
    }

    List<JsonObject> where(String table, String key, String value) {
        return where(table, r -> s(r, key).equals(value));
    }

    /** Stores an uploaded image and gives the URL it is served under. */
    String saveImage(byte[] data, String fileName) {
        String name = "u" + (++seq) + (fileName.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
        images.put(name, data);
        return base + "img/" + name;
    }

    static String s(JsonObject row, String key) {
        JsonElement e = row == null ? null : row.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject row, String key) {
        try {
            return (int) Double.parseDouble(s(row, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray arr(JsonObject row, String key) {
        JsonElement e = row.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            row.add(key, e);
        }
        return e.getAsJsonArray();
    }
}
