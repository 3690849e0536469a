// Stand-in for the Firebase Realtime Database client: a read of a node, its children in key order.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

public class Query {

    // Keys that parse as 32-bit integers come first, by number; then the others, as strings.
    static final Comparator<String> KEY_ORDER = Comparator.comparing((String key) -> asInt(key) == null)
            .thenComparing(key -> asInt(key) == null ? 0 : asInt(key)).thenComparing(key -> key);

    final List<String> path;
    private final String start;
    private final int limit;

    Query(List<String> path, String start, int limit) {
        this.path = path;
        this.start = start;
        this.limit = limit;
    }

    public Query orderByKey() {
        return this;
    }

    public Query startAt(String key) {
        return new Query(path, key, limit);
    }

    public Query limitToFirst(int limit) {
        return new Query(path, start, limit);
    }

    /** Answers once, later, on the main thread, with the node as it is then. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onDataChange(new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), read())));
    }

    @SuppressWarnings("unchecked")
    private Object read() {
        Object node = FirebaseDatabase.getInstance().get(path);
        if (!(node instanceof TreeMap)) {
            return node;
        }
        TreeMap<String, Object> tree = (TreeMap<String, Object>) node;
        TreeMap<String, Object> children = new TreeMap<>(start == null ? tree : tree.tailMap(start));
        while (children.size() > limit) {
            children.pollLastEntry();
        }
        return children.isEmpty() ? null : children;
    }

    private static Integer asInt(String key) {
        try {
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
