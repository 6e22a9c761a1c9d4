package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import stubserver.DataTree;

/**
 * Stand-in for Firebase Realtime Database's query, with its ordering and filter rules: children
 * by key (keys that read as 32-bit integers first, in numeric order, then the rest as strings),
 * or by a child's value (missing, false, true, numbers, strings, objects; ties by key), then
 * startAt and limitToFirst. Each read loads the data file again. Every call gives a new query.
 */
public class Query {

    private static final Pattern INTEGER_KEY = Pattern.compile("-?(0|[1-9][0-9]{0,9})");

    private final String path;
    /**
     * Child whose value orders the children; null orders them by key.
     */
    private final String orderChild;
    private final boolean hasStart;
    private final Object startValue;
    /**
     * Key that breaks a tie with startValue; null keeps every child equal to it.
     */
    private final String startKey;
    /**
     * At most this many children; 0 for no limit.
     */
    private final int limit;

    Query(String path) {
        this(path, null, false, null, null, 0);
    }

    private Query(String path, String orderChild, boolean hasStart, Object startValue, String startKey, int limit) {
        this.path = path;
        this.orderChild = orderChild;
        this.hasStart = hasStart;
        this.startValue = startValue;
        this.startKey = startKey;
        this.limit = limit;
    }

    public Query orderByKey() {
        return new Query(path, null, hasStart, startValue, startKey, limit);
    }

    /**
     * @param path child key (or "/"-separated path) whose value orders the children
     */
    public Query orderByChild(String path) {
        return new Query(this.path, path, hasStart, startValue, startKey, limit);
    }

    public Query startAt(String value) {
        return new Query(path, orderChild, true, value, null, limit);
    }

    public Query startAt(String value, String key) {
        return new Query(path, orderChild, true, value, key, limit);
    }

    public Query startAt(double value) {
        return new Query(path, orderChild, true, value, null, limit);
    }

    public Query startAt(double value, String key) {
        return new Query(path, orderChild, true, value, key, limit);
    }

    public Query limitToFirst(int limit) {
        return new Query(path, orderChild, hasStart, startValue, startKey, limit);
    }

    /**
     * Nothing to keep: every read comes from the data file.
     */
    public void keepSynced(boolean keepSynced) {
    }

    /**
     * @return the location this query reads, without its ordering and filters
     */
    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    /**
     * Reads the data now and tells the listener once, on the main thread: onDataChange with the
     * result, or onCancelled when the data file can't be read.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        DataSnapshot snapshot = null;
        DatabaseError error = null;
        try {
            snapshot = evaluate();
        } catch (IOException ex) {
            error = new DatabaseError(ex.getMessage());
        }
        final DataSnapshot result = snapshot;
        final DatabaseError failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    listener.onDataChange(result);
                } else {
                    listener.onCancelled(failure);
                }
            }
        });
    }

    /**
     * The query's result: the children of the location in this query's order, filtered and
     * limited, as one snapshot whose value is null when none is left. Children's own objects are
     * in key order.
     */
    @SuppressWarnings("unchecked")
    private DataSnapshot evaluate() throws IOException {
        Object node = DataTree.child(DataTree.load(), path);
        String[] keys = path.split("/");
        String key = null;
        for (String part : keys) {
            if (!part.isEmpty()) {
                key = part;
            }
        }
        if (!(node instanceof Map)) {
            return new DataSnapshot(key, node);
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        children.sort((a, b) -> compareChildren(a.getKey(), a.getValue(), b.getKey(), b.getValue()));
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            if (limit > 0 && result.size() >= limit) {
                break;
            }
            if (!hasStart || isAtOrAfterStart(child.getKey(), child.getValue())) {
                result.put(child.getKey(), sortedByKey(child.getValue()));
            }
        }
        return new DataSnapshot(key, result.isEmpty() ? null : result);
    }

    private int compareChildren(String keyA, Object valueA, String keyB, Object valueB) {
        if (orderChild != null) {
            int order = compareValues(DataTree.child(valueA, orderChild), DataTree.child(valueB, orderChild));
            if (order != 0) {
                return order;
            }
        }
        return compareKeys(keyA, keyB);
    }

    private boolean isAtOrAfterStart(String key, Object value) {
        if (orderChild == null) {
            return compareKeys(key, String.valueOf(startValue)) >= 0;
        }
        int order = compareValues(DataTree.child(value, orderChild), startValue);
        return order > 0 || (order == 0 && (startKey == null || compareKeys(key, startKey) >= 0));
    }

    /**
     * Key order: keys that read as 32-bit integers first, numerically, then the others as strings.
     */
    private static int compareKeys(String a, String b) {
        Integer intA = asInteger(a);
        Integer intB = asInteger(b);
        if (intA != null && intB != null) {
            return Integer.compare(intA, intB);
        }
        if (intA != null) {
            return -1;
        }
        if (intB != null) {
            return 1;
        }
        return a.compareTo(b);
    }

    private static Integer asInteger(String key) {
        if (!INTEGER_KEY.matcher(key).matches() || key.equals("-0")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value < Integer.MIN_VALUE || value > Integer.MAX_VALUE ? null : (int) value;
    }

    /**
     * Value order: missing, false, true, numbers by value, strings, objects (all equal).
     */
    private static int compareValues(Object a, Object b) {
        int order = Integer.compare(rank(a), rank(b));
        if (order != 0) {
            return order;
        }
        if (a instanceof Number) {
            double numberA = ((Number) a).doubleValue();
            double numberB = ((Number) b).doubleValue();
            return numberA < numberB ? -1 : (numberA > numberB ? 1 : 0);
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        if (value instanceof Number) {
            return 3;
        }
        if (value instanceof String) {
            return 4;
        }
        return 5;
    }

    /**
     * A copy of the node whose objects, at every depth, list their children in key order.
     */
    @SuppressWarnings("unchecked")
    private static Object sortedByKey(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        children.sort((a, b) -> compareKeys(a.getKey(), b.getKey()));
        Map<String, Object> sorted = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            sorted.put(child.getKey(), sortedByKey(child.getValue()));
        }
        return sorted;
    }
}
