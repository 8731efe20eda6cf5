/*
 * Runs StartActivity under Robolectric from a plain main method and prints the visible view tree
 * of its window, one line per view, giving its class, resource name and any text.
 */
package com.ixratra.cricket.photo.frames;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host: Robolectric builds the launcher, StartActivity, and this prints what
 * its screen shows. Run by `mvn -q test-compile exec:exec@start` (see README).
 */
public class Start {

    public static void main(String[] args) {
        // Runs the Screen test through JUnit and prints the stack trace of each failure; the run
        // still ends with exit status 0 when a test fails.
        for (Failure failure : JUnitCore.runClasses(Screen.class).getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric's and the app's worker threads would keep the JVM up.
        System.exit(0);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void show() {
            // setup and visible lay the views out, so the visibility read below reflects the shown
            // screen.
            StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().visible().get();
            System.out.println(activity.getString(R.string.app_name) + ": " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), "");
        }

        private static void print(View view, String indent) {
            // A view that is not VISIBLE is skipped together with all of its children.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            String line = view.getClass().getSimpleName();
            if (view.getId() != View.NO_ID) {
                try {
                    // An id that has no resource entry is printed as its number.
                    line += " #" + view.getResources().getResourceEntryName(view.getId());
                } catch (Resources.NotFoundException e) {
                    line += " #" + view.getId();
                }
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line += " \"" + ((TextView) view).getText() + "\"";
            }
            System.out.println(indent + line);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    // Each level of nesting adds two spaces of indent.
                    print(((ViewGroup) view).getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
