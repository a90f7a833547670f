/*
 * Stand-in for Firebase's realtime database, which is not served here and whose server can't be
 * reached: the values live in an in-memory tree of this process.
 */
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance = null;
    private final Map<String, Object> root = new HashMap<String, Object>();
    private DatabaseError nextWriteError = null;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    /**
     * The next write fails with this message and changes nothing, as a lost connection would.
     */
    public void failNextWrite(String message) {
        nextWriteError = new DatabaseError(DatabaseError.DISCONNECTED, message);
    }

    synchronized DatabaseError write(String[] path, Object value) {
        DatabaseError error = nextWriteError;
        nextWriteError = null;
        if (error == null) {
            Map<String, Object> node = root;
            for (int i = 0; i < path.length - 1; i++) {
                Object child = node.get(path[i]);
                if (!(child instanceof Map)) {
                    child = new HashMap<String, Object>();
                    node.put(path[i], child);
                }
                node = (Map<String, Object>) child;
            }
            if (value == null) node.remove(path[path.length - 1]);
            else node.put(path[path.length - 1], value);
        }
        return error;
    }

    synchronized Object read(String[] path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }
}
