// Stand-in for Firebase Realtime Database: one in-memory tree shared with the com.firebase.client stand-in.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /**
     * The whole database is this map in memory, empty at first and after reset, with nothing sent
     * to a server or cached on disk as the real Firebase database does.
     */
    private TreeMap<String, Object> root = new TreeMap<>();
    private final List<Object[]> listeners = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** Empties the tree and drops every listener. */
    public synchronized void reset() {
        root = new TreeMap<>();
        listeners.clear();
    }

    synchronized void addListener(String path, ValueEventListener listener, boolean keep) {
        if (keep) {
            listeners.add(new Object[]{path, listener});
        }
        deliver(path, listener);
    }

    synchronized void removeListener(ValueEventListener listener) {
        listeners.removeIf(entry -> entry[1] == listener);
    }

    @SuppressWarnings("unchecked")
    synchronized void set(String path, Object value) {
        TreeMap<String, Object> node = root;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof TreeMap)) {
                child = new TreeMap<String, Object>();
                node.put(keys[i], child);
            }
            node = (TreeMap<String, Object>) child;
        }
        if (value == null) {
            node.remove(keys[keys.length - 1]);
        } else {
            node.put(keys[keys.length - 1], copy(value));
        }
        for (Object[] entry : listeners) {
            String listened = (String) entry[0];
            if (listened.equals(path) || listened.startsWith(path + "/") || path.startsWith(listened + "/")) {
                deliver(listened, (ValueEventListener) entry[1]);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized Object get(String path) {
        Object node = root;
        for (String key : path.split("/")) {
            if (!(node instanceof TreeMap)) {
                return null;
            }
            node = ((TreeMap<String, Object>) node).get(key);
        }
        return copy(node);
    }

    private void deliver(String path, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(get(path));
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    private static Object copy(Object value) {
        if (value instanceof Map) {
            TreeMap<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (entry.getValue() != null) {
                    map.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
                }
            }
            return map;
        }
        if (value instanceof Integer) {
            return ((Integer) value).longValue();
        }
        return value;
    }
}
