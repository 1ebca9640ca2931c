/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves: a small working
 * replacement with only the members this app calls. Its server is the JSON file that the system
 * property firebase.database.file names (an empty tree when none); every read takes the tree from
 * that file as it is then.
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    /** The system property that names the JSON file holding the database tree. */
    public static final String FILE_PROPERTY = "firebase.database.file";

    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public void setPersistenceEnabled(boolean isEnabled) {
        // every read goes to the file, so there is no local cache to keep
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
