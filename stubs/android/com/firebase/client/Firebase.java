// Stand-in for the older Firebase client: writes into the same in-memory tree as the FirebaseDatabase stand-in.
package com.firebase.client;

import android.content.Context;

import com.google.firebase.database.FirebaseDatabase;

import java.net.URI;

public class Firebase {
    private static long lastTime;
    private static int sequence;

    private final String path;

    /** The path of the url after its host is the path in the tree. */
    public Firebase(String url) {
        this.path = URI.create(url).getPath().replaceAll("^/+|/+$", "");
    }

    /**
     * Ignores the context; the library's client needs it before first use.
     */
    public static void setAndroidContext(Context context) {
    }

    public Firebase child(String pathString) {
        return new Firebase("firebase://db/" + path + "/" + pathString);
    }

    /** A child under a new key; keys sort in the order they were made. */
    public Firebase push() {
        return child(nextKey());
    }

    public void setValue(Object value) {
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
    }

    private static synchronized String nextKey() {
        long now = Math.max(System.currentTimeMillis(), lastTime);
        sequence = now == lastTime ? sequence + 1 : 0;
        lastTime = now;
        return String.format("-%013d%05d", now, sequence);
    }
}
