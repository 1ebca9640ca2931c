/*
 * Reads five per-user statistics nodes from the Firebase Realtime Database, once each, and hands
 * every result to a FirebaseCallback fixed at construction. loadUserStatisticsAsync builds one
 * reference per node from a MyConstants key and the user id, marks it for local syncing, and
 * attaches a one-shot listener whose onDataChange forwards the snapshot to the matching interface
 * method. The method returns at once; results arrive later through the listeners, and failures are
 * not passed on.
 */
package net.dalsatix.esigala1.englishalphabet.utils;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import net.dalsatix.esigala1.englishalphabet.ui.MainActivity;

public class MyFirebaseDBCallback {

    // Log TAG
    public static final String LOG_TAG = "DEBUGGING " + MyFirebaseDBCallback.class.getSimpleName();

    // Field variables
    public FirebaseCallback callback;

    /**
     * Interface to make a callback when the data from the Firebase Realtime Database have been fetched successfully.
     */
    public interface FirebaseCallback {
        /**
         * Each method receives the snapshot of exactly one node; a node with no data still
         * arrives, as a snapshot with no children.
         */
        void onFirebaseDBResultLearnedAlphabet(DataSnapshot snapshot);
        void onFirebaseDBResultLearnedPhonics(DataSnapshot snapshot);
        void onFirebaseDBResultQuizAlphabeticalOrder(DataSnapshot snapshot);
        void onFirebaseDBResultQuizLetterCase(DataSnapshot snapshot);
        void onFirebaseDBResultQuizMixed(DataSnapshot snapshot);
    }

    // Constructor of this class
    public MyFirebaseDBCallback(FirebaseCallback callback) {
        // Not checked for null; a null callback fails only later, inside a listener, when a read
        // completes.
        this.callback = callback;
    }

    /*
     * Fetch the statistics from the Realtime Database
     */
    public void loadUserStatisticsAsync(String userUID) {
        // MainActivity.fireDB must be set before this call. The user id is joined unchecked, so a
        // null id becomes the text null in the path.
        Query qLearnedAlphabet = MainActivity.fireDB.getReference(MyConstants.KEY_FIREBASE_LEARNED_ALPHABET + "/" + userUID);
        Query qLearnedPhonics = MainActivity.fireDB.getReference(MyConstants.KEY_FIREBASE_LEARNED_PHONICS + "/" + userUID);
        Query qQuizLetterCase = MainActivity.fireDB.getReference(MyConstants.KEY_FIREBASE_QUIZ_LETTER_CASE + "/" + userUID);
        Query qQuizAlphabeticalOrder = MainActivity.fireDB.getReference(MyConstants.KEY_FIREBASE_QUIZ_ALPHABETICAL_ORDER + "/" + userUID);
        Query qQuizMixed = MainActivity.fireDB.getReference(MyConstants.KEY_FIREBASE_QUIZ_MIXED + "/" + userUID);
        // Keep the queried locations synced locally
        qLearnedAlphabet.keepSynced(true);
        qLearnedPhonics.keepSynced(true);
        qQuizLetterCase.keepSynced(true);
        qQuizAlphabeticalOrder.keepSynced(true);
        qQuizMixed.keepSynced(true);
        // Fetch the Alphabet Course statistics from the Realtime Database
        qLearnedAlphabet.
                addListenerForSingleValueEvent(new ValueEventListener() {
                    // A single-value listener fires once with the current data and is then
                    // removed, so later changes in the database do not reach the callback.
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {

                        // Same guard in all five listeners; when it returns, that node's callback
                        // method is not called.
                        if (snapshot == null) {
                            return;
                        }

                        callback.onFirebaseDBResultLearnedAlphabet(snapshot);
                    }

                    // With an empty onCancelled, a failed read, such as one denied by database
                    // rules, produces no callback, so the caller cannot tell it from a pending
                    // read.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        // Fetch the Phonics Course statistics from the Realtime Database
        qLearnedPhonics.
                addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {

                        if (snapshot == null) {
                            return;
                        }

                        callback.onFirebaseDBResultLearnedPhonics(snapshot);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        // Fetch the Quiz Letter Case instances from the Realtime Database
        qQuizLetterCase.
                addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {

                        if (snapshot == null) {
                            return;
                        }

                        callback.onFirebaseDBResultQuizLetterCase(snapshot);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        // Fetch the Quiz Alphabetical Order instances from the Realtime Database
        qQuizAlphabeticalOrder.
                addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {

                        if (snapshot == null) {
                            return;
                        }

                        callback.onFirebaseDBResultQuizAlphabeticalOrder(snapshot);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        // Fetch the Quiz Mixed instances from the Realtime Database
        qQuizMixed.
                addListenerForSingleValueEvent(new ValueEventListener() {
                    // The five reads are issued one after another without waiting, so their
                    // callbacks can arrive in any order; a caller needing all five must track
                    // which have arrived.
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {

                        if (snapshot == null) {
                            return;
                        }

                        callback.onFirebaseDBResultQuizMixed(snapshot);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
    }
}
