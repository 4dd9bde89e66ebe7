package com.lorvirex.mps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import stubs.AppServer;
import stubs.StubServers;

public class ChecklistTest extends AppHost {
    /**
     * The same file AppServer reads by default, resolved against the working directory.
     */
    private static final Path ADVICE = Paths.get("stubs/advice.txt");

    @After
    public void restoreServer() throws Exception {
        // Puts back the default advice file and restarts the server that the outage test stopped;
        // start does nothing if the server is still running.
        AppServer.adviceFile = ADVICE;
        StubServers.start();
    }

    private static MainActivity mainWithTasks() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The task list arrives from the server asynchronously, so this waits until the adapter
        // holds rows.
        waitUntil(() -> main.taskListView.getCount() > 0);
        return main;
    }

    /** Ticks row i as a person would, through the row's own check box. */
    private static void tick(ListView list, int i) {
        // getView with a null convertView builds a new row bound to item i, so the click goes
        // through whatever listener the adapter attaches to the check box.
        list.getAdapter().getView(i, null, list).findViewById(R.id.taskCheckBox).performClick();
    }

    @Test
    public void ticksMoveTheProgressAndAreKeptByTaskName() throws Exception {
        List<String> tasks = Files.readAllLines(Paths.get("stubs/tasks.txt"), StandardCharsets.UTF_8);
        MainActivity main = mainWithTasks();
        ListView list = main.taskListView;
        assertEquals(tasks.size(), list.getCount());
        assertEquals(tasks.get(1), ((TaskModel) list.getItemAtPosition(1)).getTaskName());

        tick(list, 0);
        tick(list, 2);
        // With three tasks, two ticks give 2 * 100 / 3 = 66, so the percentage is truncated rather
        // than rounded, and it is shown in Bengali digits.
        assertEquals("অগ্রগতি: ৬৬%", text(main, R.id.progressText));
        assertEquals(66, main.progressBar.getProgress());
        SharedPreferences prefs = main.getSharedPreferences("RamadanPrefs", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean(tasks.get(2), false));
        // A default of true makes this pass only if the unticked task's key is actually stored as
        // false.
        assertFalse(prefs.getBoolean(tasks.get(1), true));

        tick(list, 1);
        // Once every task is ticked, the progress line shows the completion message instead of a
        // percentage.
        assertEquals("মাশাআল্লাহ! সফল! 🎉", text(main, R.id.progressText));
        // A new activity reloads the list from the server and must restore each tick by task name.
        MainActivity again = mainWithTasks();
        assertTrue(((TaskModel) again.taskListView.getItemAtPosition(1)).isChecked());
        assertEquals("মাশাআল্লাহ! সফল! 🎉", text(again, R.id.progressText));
    }

    @Test
    public void aFailedRequestShowsTheServerErrorToast() throws Exception {
        // With the server stopped, the request cannot connect and must surface as the error toast;
        // restoreServer starts the server again.
        StubServers.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> "সার্ভার এরর!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void resetClearsCountsAndTicksAndReloadsTheList() throws Exception {
        MainActivity main = mainWithTasks();
        main.findViewById(R.id.btnSubhanallah).performClick();
        main.findViewById(R.id.btnAllahuakbar).performClick();
        tick(main.taskListView, 0);
        // Kept by identity: the reload builds new TaskModel objects, so the wait below ends when
        // row 0 is a different object.
        Object before = main.taskListView.getItemAtPosition(0);

        main.findViewById(R.id.btnResetEverything).performClick();
        assertEquals("সবকিছু রিসেট করা হয়েছে", ShadowToast.getTextOfLatestToast());
        // Both counts go back to zero against their caps of 33 and 34.
        assertEquals("০/৩৩", text(main, R.id.countSubhanallah));
        assertEquals("০/৩৪", text(main, R.id.countAllahuakbar));
        waitUntil(() -> main.taskListView.getItemAtPosition(0) != before);
        assertFalse(((TaskModel) main.taskListView.getItemAtPosition(0)).isChecked());
        assertEquals("অগ্রগতি: ০%", text(main, R.id.progressText));
        // A fresh activity also shows zero, so the reset cleared the stored counts, not just the
        // screen.
        assertEquals("০/৩৩", text(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.countSubhanallah));
    }

    @Test
    public void dailyAdviceShowsTheServersMessageOrTheFallback() throws Exception {
        List<String> advice = Files.readAllLines(ADVICE, StandardCharsets.UTF_8);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> advice.contains(text(main, R.id.dailyAdvice)));

        // An empty temporary file makes get_advice.php answer {} with no message, so the app must
        // show its fallback text.
        AppServer.adviceFile = Files.createTempFile("advice", ".txt");
        MainActivity noAdvice = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> "গুনাহ বর্জন করুন।".equals(text(noAdvice, R.id.dailyAdvice)));
    }
}
