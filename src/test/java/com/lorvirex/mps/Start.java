/*
 * Runs the whole app once on the host and prints the main screen as text. It puts the phone in
 * Chittagong, starts Splash from the launcher intent, idles 4 s, and builds MainActivity from the
 * intent that Splash started. It then waits until the task list has rows and the sehri time and
 * advice are filled, and prints the visible texts found by walking down from R.id.main.
 */
package com.lorvirex.mps;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Starts the app as Android does, from its launcher activity, on a phone in Chittagong that has
 * given the location permission, and prints what the main screen then shows.
 * Run with: mvn test -Dtest=Start (surefire leaves it out of the test run).
 */
public class Start extends AppHost {

    @Test
    public void start() throws Exception {
        LocationTest.phoneAt(22.3569, 91.7832, LocationTest.address("Chittagong", "Chattogram Division"));
        Splash splash = Robolectric.buildActivity(Splash.class, launcher()).setup().get();
        // 4 s covers the splash delay, which SplashTest places between 2 and 4 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The wait counts child views rather than adapter items, so rows must be laid out before
        // anything is printed.
        waitUntil(() -> main.taskListView.getChildCount() > 0 && !text(main, R.id.sehriTime).isEmpty()
                && !text(main, R.id.dailyAdvice).isEmpty());
        System.out.println("\n== " + main.getClass().getSimpleName() + " ==");
        System.out.println(shown(main.findViewById(R.id.main)));
    }

    /** The texts a person sees: a horizontal row on one line, a check box as [x] or [ ]. */
    private static String shown(View view) {
        // A view that is hidden, itself or through any ancestor, prints nothing, and empty
        // children are skipped below.
        if (!view.isShown()) return "";
        // CheckBox is tested before TextView because CheckBox extends TextView.
        if (view instanceof CheckBox) return ((CheckBox) view).isChecked() ? "[x]" : "[ ]";
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ImageView) return "(" + view.getContentDescription() + ")";
        if (!(view instanceof ViewGroup)) return "";
        ViewGroup group = (ViewGroup) view;
        boolean row = group instanceof LinearLayout && ((LinearLayout) group).getOrientation() == LinearLayout.HORIZONTAL;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            String child = shown(group.getChildAt(i));
            // A separator goes only between non-empty children: three spaces in a horizontal row
            // and a newline otherwise, so a row holding a check box and a task prints "[x]
            // task".
            if (!child.isEmpty()) out.append(out.length() == 0 ? "" : row ? "   " : "\n").append(child);
        }
        return out.toString();
    }
}
