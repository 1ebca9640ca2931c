/*
 * Plays a bundled HTML5 story in a WebView, but only after checking that the Android System
 * WebView package is recent enough. The check in onCreate reads that package's version; if it
 * passes, loadURL sets up and loads the page, otherwise a dialog offers an update and closes the
 * activity. The page reads the signed-in user's first name and UID through JavaScriptObject, which
 * uses MainActivity's static prefMain, so MainActivity.onCreate must have run first.
 */
package net.dalsatix.esigala1.englishalphabet.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.dalsatix.esigala1.englishalphabet.R;
import net.dalsatix.esigala1.englishalphabet.utils.MyConstants;

public class ArticulateStorylineActivity extends AppCompatActivity {

    public static final String LOG_TAG = "DEBUGGING "
            + ArticulateStorylineActivity.class.getSimpleName();
    /**
     * Minimum WebView major version, checked only below API 24.
     */
    public static final int WEBVIEW_VER = 60;


    private void displayMessageAboutWebView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.icon_information_50x50);
        builder.setCancelable(false);
        builder.setTitle("  " + getString(R.string.webview_error_title));
        builder.setMessage("\n" + getString(R.string.webview_error_msg) + "\n");
        builder.setPositiveButton(getString(R.string.btn_update), new
                DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String url = getString(R.string.webview_google_play);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                // Either button closes the activity, so the user never sees an empty WebView.
                finish();
            }
        });
        builder.setNeutralButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        // The message view exists only after show(), so it is centred here rather than on the
        // builder.
        AlertDialog dialogInfo = builder.show();
        ((TextView) dialogInfo.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
    }

    /**
     * Exposed to the page's JavaScript as AndroidFunction. Missing preference keys return "" for
     * the first name and "noUID" for the UID.
     */
    public class JavaScriptObject {

        //Every exported method must be annotated with @JavascriptInterface for minimum API 17 and above
        //If minimum API is below 17 then this annotation can be avoided
        @JavascriptInterface
        public String getFirstNameFromJava() {
            return MainActivity.prefMain.getString(MyConstants.SHARED_GOOGLE_FIRST_NAME, "");
        }

        @JavascriptInterface
        public String getUIDFromJava() {
            return MainActivity.prefMain.getString(MyConstants.SHARED_GOOGLE_UID, "noUID");
        }
    }

    private void loadURL(WebView webView) {
        String storyUrl = "file:///android_asset/www/story_html5.html";

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Landscape is requested before the page loads.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Page scripts reach the methods below through window.AndroidFunction.
        webView.addJavascriptInterface(new JavaScriptObject(), "AndroidFunction");
        webView.loadUrl(storyUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articulate_storyline);

        WebView webView = findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient());

        Boolean isWebViewSupported = false;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageInfo("com.google.android.webview", 0);
            // Keeps the major version, e.g. "61.0.3163" gives "61". A name with no dot makes
            // indexOf return -1, so substring throws and the generic catch below handles it.
            String strWebViewVersion = info.versionName.substring(0, info.versionName.indexOf('.'));

            // API 24 or newer, or a WebView with a major version of at least WEBVIEW_VER
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                isWebViewSupported = true;
            } else if (Integer.parseInt(strWebViewVersion) >= WEBVIEW_VER) {
                isWebViewSupported = true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            // Android System WebView not found
        } catch (NumberFormatException e) {
            // invalid Android System WebView version
        } catch (Exception e){
            // unknown exception, the WebView message is shown below
        } finally {
            // Runs after every outcome, so each start either loads the story or shows the update
            // dialog, never both.
            if (isWebViewSupported) {
                loadURL(webView);
            } else {
                displayMessageAboutWebView();
            }
        }
    }
}
