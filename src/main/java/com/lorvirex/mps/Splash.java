/*
 * Shows a splash screen that forces light mode and portrait, lays the content out edge to edge
 * with system-bar padding, and fades in the logo card and app name. After four seconds it starts
 * MainActivity with a fade transition and finishes itself. The handler created in onCreate is
 * shared with onDestroy, which clears its queue so the delayed start cannot run after the splash
 * is gone.
 */
package com.lorvirex.mps;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class Splash extends AppCompatActivity {

    CardView cardLogo;
    TextView tvAppName;
    Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // জোর করে লাইট থিম সেট করা (ডার্ক থিম বন্ধ করার জন্য)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_splash);
        // These flags let the layout extend under the status and navigation bars; the insets
        // listener below adds padding so content is not hidden under them.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        View rootView = findViewById(R.id.main); // লেআউট আইডি 'main' হতে হবে
        if (rootView != null) {
            // Pads the root by the system bar sizes and returns the insets unconsumed so child
            // views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }
        cardLogo = findViewById(R.id.cardLogo);
        tvAppName = findViewById(R.id.textView);

        // অ্যানিমেশন ইফেক্ট (ফেড-ইন)
        // লোগো ফেড-ইন অ্যানিমেশন
        cardLogo.setAlpha(0f);
        cardLogo.animate()
                .alpha(1f)
                .setDuration(1200)
                .start();

        // এপ্লিকেশনের নাম ফেড-ইন (একটু পরে শুরু হবে)
        tvAppName.setAlpha(0f);
        // The name starts 600 ms after the logo and runs 1000 ms, so both reach full opacity at
        // 1600 ms, well before the 4000 ms hand-off.
        tvAppName.animate()
                .alpha(1f)
                .setDuration(1000)
                .setStartDelay(600)
                .start();

        // Bound to the main looper so the delayed runnable runs on the UI thread, where
        // startActivity and finish must be called.
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            Intent i = new Intent(Splash.this, MainActivity.class);
            startActivity(i);

            // মেইন অ্যাক্টিভিটিতে যাওয়ার একটি ফেড ট্রানজিশন
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // Finishing removes the splash from the back stack, so Back from MainActivity does not
            // return here.
            finish();
        }, 4000); // ৪ সেকেন্ড

    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the 4 s end cancels the pending start of MainActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
