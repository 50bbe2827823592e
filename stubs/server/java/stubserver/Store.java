/* Stands in for the app's backend server: the generic in-memory store behind StubServer, one table of JSON
 * records per kind, seeded from the class-path resource /stubserver/seed.json. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {

    private final Map<String, Map<String, JsonObject>> mTables = new LinkedHashMap<>();
    private int mNextId = 1000;

    /**
     * Every top-level array of the seed becomes a table. A record is keyed by its "id" (or "_id");
     * records without one get a new id.
     */
    public static Store fromSeed(String resource) {
        Store store = new Store();
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                for (JsonElement record : e.getValue().getAsJsonArray()) {
                    store.add(e.getKey(), record.getAsJsonObject());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed " + resource + " not readable", e);
        }
        return store;
    }

    public synchronized List<JsonObject> all(String table) {
        return new ArrayList<>(table(table).values());
    }

    public synchronized List<JsonObject> find(String table, Predicate<JsonObject> filter) {
        return table(table).values().stream().filter(filter).collect(Collectors.toList());
    }

    public synchronized JsonObject first(String table, Predicate<JsonObject> filter) {
        List<JsonObject> found = find(table, filter);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized int count(String table, Predicate<JsonObject> filter) {
        return find(table, filter).size();
    }

    public synchronized JsonObject get(String table, String id) {
        return id == null ? null : table(table).get(id);
    }

    public synchronized JsonObject add(String table, JsonObject record) {
        String id = key(record);
        if (id == null) {
            id = newId(table.substring(0, 1));
            record.addProperty("id", id);
        }
        table(table).put(id, record);
        return record;
    }

    public synchronized boolean remove(String table, String id) {
        return id != null && table(table).remove(id) != null;
    }

    public synchronized void removeIf(String table, Predicate<JsonObject> filter) {
        table(table).values().removeIf(filter);
    }

    public synchronized String newId(String prefix) {
        return prefix + (++mNextId);
    }

    private Map<String, JsonObject> table(String name) {
        return mTables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    private static String key(JsonObject record) {
        String id = str(record, "id");
        return id != null ? id : str(record, "_id");
    }

    // ---- field helpers used by the handlers ----

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    public static float flt(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsFloat();
    }

    public static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** String list of a field; empty when absent. */
    public static List<String> list(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonArray()) return Collections.emptyList();
        List<String> out = new ArrayList<>();
        for (JsonElement item : e.getAsJsonArray()) out.add(item.getAsString());
        return out;
    }

    public static JsonArray array(List<String> values) {
        JsonArray arr = new JsonArray();
        for (String v : values) arr.add(v);
        return arr;
    }
}
