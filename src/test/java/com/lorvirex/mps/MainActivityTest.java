/*
 * Checks MainActivity's tasbih counters, the Ramadan day label and the system bar colours.
 * Counters are read on screen, in Bengali digits against their caps, and in the RamadanPrefs
 * preferences under keys c1 and c3. They are then read again from a fresh activity to prove they
 * persist.
 */
package com.lorvirex.mps;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Window;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

public class MainActivityTest extends AppHost {

    @Test
    public void tasbihCountsStopAtTheirCapsAndAreKept() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 40 clicks go past both caps, 33 and 34, so the counts must stop at their caps instead of
        // climbing further.
        for (int i = 0; i < 40; i++) {
            main.findViewById(R.id.btnSubhanallah).performClick();
            main.findViewById(R.id.btnAllahuakbar).performClick();
        }
        for (int i = 0; i < 5; i++) main.findViewById(R.id.btnAlhamdulillah).performClick();
        assertEquals("৩৩/৩৩", text(main, R.id.countSubhanallah));
        assertEquals("৫/৩৩", text(main, R.id.countAlhamdulillah));
        assertEquals("৩৪/৩৪", text(main, R.id.countAllahuakbar));

        SharedPreferences prefs = main.getSharedPreferences("RamadanPrefs", Context.MODE_PRIVATE);
        assertEquals(33, prefs.getInt("c1", 0));
        assertEquals(34, prefs.getInt("c3", 0));
        // A new activity must read the stored counts back rather than start from zero.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("৫/৩৩", text(again, R.id.countAlhamdulillah));
        assertEquals("৩৪/৩৪", text(again, R.id.countAllahuakbar));
    }

    @Test
    public void ramadanDayCountsFromTheNineteenthOfFebruary() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 19 February 2026 is day 1, so 21 February gives day 3; the whole label, year included,
        // is expected in Bengali digits.
        long day = ChronoUnit.DAYS.between(LocalDate.of(2026, 2, 19), LocalDate.now()) + 1;
        assertEquals(bangla(day + "ই রমজান, 2026"), text(main, R.id.ramadanDateText));
    }

    @Test
    public void systemBarsAreGreen() {
        Window window = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow();
        assertEquals(Color.rgb(0x0C, 0x63, 0x2A), window.getStatusBarColor());
        assertEquals(Color.rgb(0x0C, 0x63, 0x2A), window.getNavigationBarColor());
    }
}
