package stubserver;

import com.google.gson.stream.JsonReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the realtime database's stored data: the tree is read from a JSON file, shared by
 * the database stand-in (com.google.firebase.database) and the local server's profile search.
 * The file is named by the "stubs.database" setting, read at each load.
 */
public class DataTree {

    private static final String DATABASE_SETTING = "stubs.database";
    private static final String DATABASE_DEFAULT = "stubs/data/database.json";

    /**
     * Reads the whole tree from the data file, as the database holds it: objects become maps in
     * file order, arrays become maps keyed "0", "1", ..., whole numbers Long, other numbers
     * Double. Nulls and empty objects are not stored, as in the database.
     *
     * @return the root node, or null when the file holds an empty object
     * @throws IOException when the file can't be read or is not JSON
     */
    public static Object load() throws IOException {
        String file = System.getProperty(DATABASE_SETTING, DATABASE_DEFAULT);
        try (JsonReader reader = new JsonReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            return read(reader);
        }
    }

    /**
     * The node under a path of "/"-separated keys; empty segments are skipped, so "" is the node
     * itself.
     *
     * @return the node, or null when any part of the path is missing
     */
    public static Object child(Object node, String path) {
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    private static Object read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT: {
                Map<String, Object> map = new LinkedHashMap<>();
                reader.beginObject();
                while (reader.hasNext()) {
                    String key = reader.nextName();
                    Object value = read(reader);
                    if (value != null) {
                        map.put(key, value);
                    }
                }
                reader.endObject();
                return map.isEmpty() ? null : map;
            }
            case BEGIN_ARRAY: {
                Map<String, Object> map = new LinkedHashMap<>();
                reader.beginArray();
                for (int index = 0; reader.hasNext(); index++) {
                    Object value = read(reader);
                    if (value != null) {
                        map.put(String.valueOf(index), value);
                    }
                }
                reader.endArray();
                return map.isEmpty() ? null : map;
            }
            case NUMBER:
                return toNumber(reader.nextString());
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return null;
            default:
                return reader.nextString();
        }
    }

    /**
     * A whole number that fits a long is a Long (5.0 too), anything else a Double.
     */
    private static Number toNumber(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException ex) {
            double value = Double.parseDouble(text);
            if (value == Math.rint(value) && Math.abs(value) < 0x1p63) {
                return (long) value;
            }
            return value;
        }
    }
}
