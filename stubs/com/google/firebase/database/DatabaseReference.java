// Stand-in for the Firebase Realtime Database client: a path in FirebaseDatabase's tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path, null, Integer.MAX_VALUE);
    }

    public DatabaseReference child(String key) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(key);
        return new DatabaseReference(childPath);
    }

    /** Stores a leaf value here, in place of what was here; null removes it. */
    public void setValue(Object value) {
        FirebaseDatabase.getInstance().set(path, value);
    }
}
