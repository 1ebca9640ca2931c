/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a location in the tree.
 */
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path);
    }
}
