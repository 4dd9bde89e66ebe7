package com.lorvirex.mps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

/**
 * একটি Broadcast Receiver যা ব্রডকাস্ট পেলে একটি টোস্ট বার্তা দেখায় এবং সিস্টেমের ডিফল্ট অ্যালার্ম টোন বাজায়।
 */
public class AzanBroadcastReceiver extends BroadcastReceiver {

    /**
     * ব্রডকাস্ট ইভেন্টটি রিসিভ করার সময় স্বয়ংক্রিয়ভাবে এই মেথডটি কল হয়।
     * @param context অ্যাপ্লিকেশন কন্টেক্সট।
     * @param intent ইভেন্ট এবং অতিরিক্ত তথ্য সম্বলিত হ্যান্ডলার।
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        
        // ইউজারকে একটি দ্রুত মেসেজ (Toast) দেখানো
        String msg = intent.getStringExtra("msg");
        // A missing "msg" extra makes msg null. The toast is shown before the tone, so it still
        // appears when the tone cannot be played.
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

        // সিস্টেমের ডিফল্ট অ্যালার্ম টোন নিয়ে আসা
        MediaPlayer mp = MediaPlayer.create(context, Settings.System.DEFAULT_ALARM_ALERT_URI);
        
        // create returns null when the alarm tone cannot be prepared. In that case nothing plays
        // and no stop is posted. Otherwise playback lasts at most 10000 ms.
        if (mp != null) {
            // সাউন্ড চালু করা
            mp.start();

            /**
             * অটো-স্টপ লজিক: ১০ সেকেন্ড (১০০০০ মিলি-সেকেন্ড) পর সাউন্ডটি বন্ধ করে দেয়।
             * The player is then released, which frees its native resources.
             */
            new Handler().postDelayed(() -> { mp.stop(); mp.release(); }, 10000); // ১০ সেকেন্ড পর সাউন্ড বন্ধ হবে
        }
    }
}
