package net.dalsatix.esigala1.englishalphabet.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.TextView;

import net.dalsatix.esigala1.englishalphabet.R;

public class MyUtils {

    // Log TAG
    public static final String LOG_TAG = "DEBUGGING " + MyUtils.class.getSimpleName();

    /**
     * Returns true while a network is still connecting as well as when it is connected.
     */
    public static boolean hasInternetConnection(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }

    /**
     * Helper method that locks the screen in its current orientation.
     */
    public static void lockOrientation(Activity activity, String logTag) {
        int currentOrientation = activity.getResources().getConfiguration().orientation;
        // Any other orientation value, such as ORIENTATION_UNDEFINED, leaves the requested
        // orientation unchanged.
        switch (currentOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // We are in Landscape mode, just lock the current orientation
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                // We are in Portrait mode, just lock the current orientation
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }

    /**
     * Helper method that presents various kinds of message dialogs.
     */
    public static void messageShow(Context context, String title, String message, String type) {
        // Instantiate a new dialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Specify the icon based on the message type
        int iconType = -1;
        // A null type throws NullPointerException in this String switch. An unknown type leaves
        // iconType at -1, and the dialog shows no icon.
        switch (type) {
            case MyConstants.MSG_ERROR:
                iconType = 3;
                break;
            case MyConstants.MSG_INFORMATION:
                iconType = 0;
                break;
            case MyConstants.MSG_QUESTION:
                iconType = 1;
                break;
            case MyConstants.MSG_WARNING:
                iconType = 2;
                break;
        }
        switch (iconType) {
            case 0:
                // Provide a leading icon for the information message
                builder.setIcon(R.drawable.icon_information_50x50);
                break;
            case 1:
                // Provide a leading icon for the question message
                builder.setIcon(R.drawable.icon_question_50x50);
                break;
            case 2:
                // Provide a leading icon for the warning message
                builder.setIcon(R.drawable.icon_warning_50x50);
                break;
            case 3:
                // Provide a leading icon for the error message
                builder.setIcon(R.drawable.icon_error_50x50);
                break;
        }
        // Provide the confirmation dialog's info
        builder.setCancelable(false);
        builder.setTitle("  " + title);
        // Adds a blank line above and below the message text.
        String paddedMessage = "\n" + message + "\n";
        builder.setMessage(paddedMessage);
        // Add the button
        builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });
        AlertDialog dialog = builder.show();
        // Centre the text in the message
        TextView msgTxt = dialog.findViewById(android.R.id.message);
        msgTxt.setGravity(Gravity.CENTER);
    }

}
