/*
 * The start command's host (see README): Robolectric builds the app from its manifest (App, then
 * the launcher activity), with the backend stand-in running at the address of the app's
 * api_base_urls setting. It goes on from the splash screen to the main screen as a first-time
 * user does and prints the texts each screen shows.
 */
package com.galnero.mingcha.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnero.mingcha.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start(app.getResources().getStringArray(R.array.api_base_urls)[0]);
        // The host device's id, which a phone always has and Robolectric leaves unset.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f1d3c0a9b7e2468");
        try {
            Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            print("Splash screen", (ViewGroup) splash.getWindow().getDecorView());
            splash.findViewById(R.id.start_use).performClick();
            Activity main = launch(shadowOf(splash).getNextStartedActivity());
            // Device sign-in and the user's reload answer over the network.
            idle();
            print("Main screen", (ViewGroup) main.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                print("Dialog on the main screen", (ViewGroup) dialog.getWindow().getDecorView());
            }
            main.findViewById(R.id.user_drawer_btn).performClick();
            idle();
            print("Drawer", main.findViewById(R.id.drawer_page));
        } finally {
            server.stop();
        }
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Prints the visible texts under root; root itself may still be sliding in.
     */
    private static void print(String title, ViewGroup root) {
        System.out.println("== " + title);
        for (int i = 0; i < root.getChildCount(); i++) {
            printTexts(root.getChildAt(i));
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
