// Stand-in for Firebase Realtime Database: a path in the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    /** Calls the listener on the main thread with this node's data now and after every change at or under it. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener, true);
        return listener;
    }

    /** Stops calling a listener that addValueEventListener attached. */
    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(path, listener, false);
    }

    /**
     * Returns nothing, where the library returns a Task.
     */
    public void setValue(Object value) {
        database.set(path, value);
    }
}
