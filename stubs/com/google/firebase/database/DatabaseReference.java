// Stand-in for the Firebase Realtime Database reference: a path into a JSON tree read from the
// file named by the system property "firebase.database.file" (default stubs/firebase-database.json).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    public static final String FILE_PROPERTY = "firebase.database.file";
    public static final String DEFAULT_FILE = "stubs/firebase-database.json";

    private final String path;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Reads the file now and delivers the node (or the error) on the main thread. */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        Runnable delivery;
        String file = System.getProperty(FILE_PROPERTY, DEFAULT_FILE);
        try {
            String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            Object root = DataSnapshot.toPlain(new JSONObject(text));
            final DataSnapshot snapshot = new DataSnapshot(DataSnapshot.walk(root, path));
            delivery = () -> listener.onDataChange(snapshot);
        } catch (Exception e) {
            final DatabaseError error = new DatabaseError("Cannot read " + file + ": " + e);
            delivery = () -> listener.onCancelled(error);
        }
        mainHandler.postAtTime(delivery, listener, SystemClock.uptimeMillis());
        return listener;
    }

    /** Drops a delivery to the listener that has not run yet; the file is read only once. */
    public void removeEventListener(ValueEventListener listener) {
        mainHandler.removeCallbacksAndMessages(listener);
    }
}
