/*
 * Holds shared string keys: first the names of Firebase Realtime Database nodes and child fields,
 * then SharedPreferences keys, then the message types that choose a dialog icon in
 * MyUtils.messageShow.
 */
package net.dalsatix.esigala1.englishalphabet.utils;

public class MyConstants {
    // Firebase Database constants
    public static final String KEY_FIREBASE_AGE = "age";
    public static final String KEY_FIREBASE_BIRTHDAY = "birthday";
    public static final String KEY_FIREBASE_EMAIL = "email";
    public static final String KEY_FIREBASE_FIRST_NAME = "name_first";
    public static final String KEY_FIREBASE_GENDER = "gender";
    public static final String KEY_FIREBASE_LAST_NAME = "name_last";
    /**
     * The learned and quiz keys serve as top-level nodes; MyFirebaseDBCallback reads each at the
     * path key + "/" + user id, so renaming one changes where that data is read from.
     */
    public static final String KEY_FIREBASE_LEARNED_ALPHABET = "learned_alphabet";
    public static final String KEY_FIREBASE_LEARNED_PHONICS = "learned_phonics";
    public static final String KEY_FIREBASE_LOCALE = "locale";
    public static final String KEY_FIREBASE_QUIZ_ALPHABETICAL_ORDER = "quiz_alphabetical_order";
    public static final String KEY_FIREBASE_QUIZ_LETTER_CASE = "quiz_letter_case";
    public static final String KEY_FIREBASE_QUIZ_MIXED = "quiz_mixed";
    public static final String KEY_FIREBASE_TIMESTAMP_JOINED = "timestamp_joined";
    public static final String KEY_FIREBASE_USERS = "users";
    // Shared Preferences constants
    public static final String SHARED_GOOGLE_CONNECTED = "google_connected";
    public static final String SHARED_GOOGLE_DISPLAY_NAME = "google_display_name";
    public static final String SHARED_GOOGLE_FIRST_NAME = "google_first_name";
    public static final String SHARED_GOOGLE_PHOTO_URL = "google_photo_url";
    public static final String SHARED_GOOGLE_UID = "google_uid";
    public static final String SHARED_IS_LOGGED = "is_logged";
    // Message types
    public static final String MSG_ERROR = "error";
    /**
     * messageShow compares its type argument against these exact values; any other string leaves
     * the dialog without an icon.
     */
    public static final String MSG_INFORMATION = "information";
    public static final String MSG_QUESTION = "question";
    public static final String MSG_WARNING = "warning";
}
