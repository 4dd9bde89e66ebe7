package com.lorvirex.mps;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * রমজান মিশন অ্যাপের প্রধান স্ক্রিন। এটি নামাজের সময়, তাসবীহ কাউন্টার এবং ইবাদতের
 * চেকলিস্ট পরিচালনা করে।
 */
public class MainActivity extends AppCompatActivity {

    // ইউজার ইন্টারফেস (UI) কম্পোনেন্টগুলো
    ProgressBar progressBar;
    TextView progressText;
    ListView taskListView;
    TextView ramadanDateText, sehriTime, iftarTime, locationText, dailyAdvice;
    TextView countSubhanallah, countAlhamdulillah, countAllahuakbar;
    ImageView btnReset;
    TaskAdapter adapter;
    ArrayList<TaskModel> missionList;
    SharedPreferences prefs;

    // API URL এবং লোকেশন ভেরিয়েবল
    String taskUrl = "https://app-server.example/ramadan_mission/get_tasks.php";
    String adviceUrl = "https://app-server.example/ramadan_mission/get_advice.php";
    FusedLocationProviderClient fusedLocationClient;
    RequestQueue queue;

    // তাসবীহ কাউন্টারের স্থানীয় ভেরিয়েবল
    int c1 = 0, c2 = 0, c3 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // লাইট মোড নিশ্চিত করা এবং স্ক্রিন ওরিয়েন্টেশন লক করা
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Portrait is locked before the layout is set, so the screen is always inflated upright.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        EdgeToEdge.enable(this);
        // The layout must be set before initViews, which looks views up by id. prefs, opened next,
        // must also exist first, because initViews reads the saved counts.
        setContentView(R.layout.activity_main);

        // SharedPreferences ইনিশিয়ালাইজ করা যা ইউজারের সেভ করা ডাটা ধরে রাখে
        prefs = getSharedPreferences("RamadanPrefs", Context.MODE_PRIVATE);

        // সব ভিউ আইডি ইনিশিয়ালাইজ করা এবং ফোন নেভিগেশন বারের রঙ সেট করা
        initViews();
        setupWindowColors();

        // তাসবীহ কাউন্টার এবং রিসেট বাটনের কার্যকারিতা চালু করা
        setupTasbihLogic();
        setupResetLogic();

        // সার্ভার থেকে ইবাদতের তালিকা নিয়ে আসার জন্য অ্যাডাপ্টার সেটআপ
        missionList = new ArrayList<>();
        // The adapter keeps this same list object. fetchTasksFromServer refills it in place and
        // never reassigns it, so notifyDataSetChanged is enough. updateProgress is passed in as
        // the adapter's change callback.
        adapter = new TaskAdapter(this, missionList, this::updateProgress);
        taskListView.setAdapter(adapter);

        // সার্ভার থেকে ডাটা ফেচ করার প্রক্রিয়া শুরু করা
        // One request queue serves every request of this screen; onDestroy stops it.
        queue = Volley.newRequestQueue(this);
        fetchTasksFromServer();
        fetchDailyAdvice();
        updateRamadanDay();
        checkLocationPermission();
    }

    /**
     * সমস্ত ভিউ আইডির সাথে ভেরিয়েবল সংযুক্ত করে এবং ডাটা লোড করে।
     */
    private void initViews() {
        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progressText);
        taskListView = findViewById(R.id.taskListView);
        ramadanDateText = findViewById(R.id.ramadanDateText);
        sehriTime = findViewById(R.id.sehriTime);
        iftarTime = findViewById(R.id.iftarTime);
        locationText = findViewById(R.id.locationText);
        btnReset = findViewById(R.id.btnResetEverything);
        dailyAdvice = findViewById(R.id.dailyAdvice);
        countSubhanallah = findViewById(R.id.countSubhanallah);
        countAlhamdulillah = findViewById(R.id.countAlhamdulillah);
        countAllahuakbar = findViewById(R.id.countAllahuakbar);

        // সেভ করা তাসবীহ সংখ্যা ফোন মেমোরি থেকে লোড করা
        c1 = prefs.getInt("c1", 0);
        c2 = prefs.getInt("c2", 0);
        c3 = prefs.getInt("c3", 0);

        // The suffixes 33, 33 and 34 match the caps enforced in setupTasbihLogic.
        countSubhanallah.setText(convertToBangla(String.valueOf(c1)) + "/৩৩");
        countAlhamdulillah.setText(convertToBangla(String.valueOf(c2)) + "/৩৩");
        countAllahuakbar.setText(convertToBangla(String.valueOf(c3)) + "/৩৪");

        // ফুল স্ক্রিন ডিজাইনে সিস্টেম ইনসেট (স্ট্যাটাস বার) সামলানো
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            // EdgeToEdge draws behind the system bars, so the root is padded by their insets. The
            // insets are returned unconsumed so child views still receive them.
            v.setPadding(insets.getInsets(WindowInsetsCompat.Type.systemBars()).left, 
                        insets.getInsets(WindowInsetsCompat.Type.systemBars()).top, 
                        insets.getInsets(WindowInsetsCompat.Type.systemBars()).right, 
                        insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
            return insets;
        });
    }

    /**
     * তিনটি তাসবীহ বাটনের ক্লিক লজিক নিয়ন্ত্রণ করে।
     */
    private void setupTasbihLogic() {
        findViewById(R.id.btnSubhanallah).setOnClickListener(v -> {
            // The count stops at the cap. Further taps change nothing and write nothing.
            if (c1 < 33) {
                c1++;
                countSubhanallah.setText(convertToBangla(String.valueOf(c1)) + "/৩৩");
                // apply writes in the background, so each tap persists without blocking the click.
                prefs.edit().putInt("c1", c1).apply();
            }
        });

        findViewById(R.id.btnAlhamdulillah).setOnClickListener(v -> {
            if (c2 < 33) {
                c2++;
                countAlhamdulillah.setText(convertToBangla(String.valueOf(c2)) + "/৩৩");
                prefs.edit().putInt("c2", c2).apply();
            }
        });

        findViewById(R.id.btnAllahuakbar).setOnClickListener(v -> {
            if (c3 < 34) {
                c3++;
                countAllahuakbar.setText(convertToBangla(String.valueOf(c3)) + "/৩৪");
                prefs.edit().putInt("c3", c3).apply();
            }
        });
    }

    /**
     * রিসেট বাটনের কার্যকারিতা নিয়ন্ত্রণ করে। এটি কাউন্টার এবং চেকলিস্ট উভয়কেই শূন্যে
     * ফিরিয়ে নিয়ে আসে।
     */
    private void setupResetLogic() {
        btnReset.setOnClickListener(v -> {
            c1 = 0; c2 = 0; c3 = 0;
            // clear removes every key in the file. That includes the per-task checkmarks, which
            // are stored under the task names.
            prefs.edit().clear().apply();

            countSubhanallah.setText("০/৩৩");
            countAlhamdulillah.setText("০/৩৩");
            countAllahuakbar.setText("০/৩৪");

            // The list is reloaded after the clear, so every task reads back as unchecked.
            // updateProgress then stores those false values again.
            fetchTasksFromServer();
            v.animate().rotationBy(360).setDuration(500).start();
            Toast.makeText(this, "সবকিছু রিসেট করা হয়েছে", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * সার্ভার থেকে ইবাদতের তালিকা সংগ্রহ করে অ্যাডাপ্টারে যুক্ত করে এবং
     * মোবাইলে সেভ করা আগের চেকমার্ক ঠিক রাখে।
     */
    private void fetchTasksFromServer() {
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, taskUrl, null,
                response -> {
                    try {
                        // The rows are read into a new list first, so a reply with a bad row leaves
                        // the shown list as it was. A repeat fetch replaces the rows instead of
                        // appending duplicates.
                        ArrayList<TaskModel> rows = new ArrayList<>();
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject obj = response.getJSONObject(i);
                            String name = obj.getString("task_name");
                            // আগের সেভ করা চেকমার্ক লোড করা
                            boolean status = prefs.getBoolean(name, false);
                            rows.add(new TaskModel(name, status));
                        }
                        missionList.clear();
                        missionList.addAll(rows);
                        adapter.notifyDataSetChanged();
                        updateProgress();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "সার্ভার এরর!", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> Toast.makeText(this, "সার্ভার এরর!", Toast.LENGTH_SHORT).show()
        );
        queue.add(request);
    }

    /**
     * ইউজারের অগ্রগতি বা প্রগ্রেস বার আপডেট করে এবং প্রতিটি কাজের চেকমার্ক আলাদাভাবে সেভ করে।
     */
    private void updateProgress() {
        int total = missionList.size();
        // With an empty list this returns early. That avoids division by zero and leaves the bar
        // as it was.
        if (total == 0) return;
        SharedPreferences.Editor editor = prefs.edit();
        int completed = 0;
        for (TaskModel item : missionList) {
            if (item.isChecked()) { 
                completed++; 
                editor.putBoolean(item.getTaskName(), true); 
            } else { 
                // false is written explicitly so unchecking a task overwrites an earlier stored
                // true.
                editor.putBoolean(item.getTaskName(), false); 
            }
        }
        editor.apply();
        // Integer division truncates: 2 of 3 done gives 200 / 3 = 66. The value reaches 100 only
        // when every task is checked.
        int progress = (completed * 100) / total;
        progressBar.setProgress(progress);
        progressText.setText(progress == 100 ? "মাশাআল্লাহ! সফল! 🎉" : "অগ্রগতি: " + convertToBangla(String.valueOf(progress)) + "%");
    }

    /**
     * সার্ভার থেকে দৈনিক উৎসাহমূলক বাণী ফেচ করে।
     */
    private void fetchDailyAdvice() {
        // ক্যাশিং এড়াতে URL-এ টাইমস্ট্যাম্প যোগ করা হয়েছে
        String urlWithTime = adviceUrl + "?time=" + System.currentTimeMillis();

        // The error listener is null, so a failed request leaves the advice text unchanged. A
        // response without "message" shows the fallback text instead.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, urlWithTime, null,
                res -> {
                    try {
                        String msg = res.getString("message");
                        dailyAdvice.setText(msg);
                    } catch (Exception e) {
                        dailyAdvice.setText("গুনাহ বর্জন করুন।");
                    }
                }, null);

        // ক্যাশিংকে ডিজেবল করে দেওয়া হয়েছে
        request.setShouldCache(false);
        queue.add(request);
    }

    /**
     * বর্তমান রমজান দিন নির্ণয় করে বাংলা সংখ্যায় দেখায়।
     */
    private void updateRamadanDay() {
        Calendar today = Calendar.getInstance();
        // startDate keeps the current time of day, so diff is a whole number of days on any later
        // day. On the start day it is 0, which gives day 1.
        Calendar startDate = (Calendar) today.clone();
        startDate.set(2026, Calendar.FEBRUARY, 19); 
        
        long diff = today.getTimeInMillis() - startDate.getTimeInMillis();
        // 1000 * 60 * 60 * 24 = 86,400,000 ms per day. Division truncates toward zero, so anything
        // less than a full day before the start still yields day 1. Only values below 1 show the
        // "coming" text.
        long day = (diff / (1000 * 60 * 60 * 24)) + 1; 
        
        ramadanDateText.setText(day < 1 ? "রমজান সমাগত" : convertToBangla(String.valueOf(day)) + "ই রমজান, ২০২৬");
    }

    /**
     * লোকেশন পারমিশন চেক করে এবং নামাজের সময় সংগ্রহের জন্য লোকেশন নেয়।
     */
    private void checkLocationPermission() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // On this path only the request is made. onRequestPermissionsResult then calls
            // getCurrentLocation.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
        } else { 
            getCurrentLocation(); 
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // getCurrentLocation checks the permission itself, so a refusal fetches nothing.
        if (requestCode == 101) getCurrentLocation();
    }

    /**
     * শেষ জানা লোকেশন থেকে ল্যাটিউড/লংগিতুড নির্ণয় করে এবং এপিআই কল করে।
     */
    private void getCurrentLocation() {
        // getLastLocation needs the permission, so it is checked again before the call.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient.getLastLocation().addOnSuccessListener(location -> {
                if (location != null) {
                    double lat = location.getLatitude(), lon = location.getLongitude();
                    try {
                        // At most one result is asked for. An empty list makes get(0) throw, which
                        // is caught together with geocoder failures and falls back to Dhaka.
                        List<Address> list = new Geocoder(this, Locale.getDefault()).getFromLocation(lat, lon, 1);
                        fetchRamadanTimes(list.get(0).getLocality(), list.get(0).getAdminArea());
                    } catch (Exception e) {
                        fetchRamadanTimes("Dhaka", "ঢাকা");
                    }
                } else fetchRamadanTimes("Dhaka", "ঢাকা");
            });
        }
    }

    /**
     * নামাজের সময় নিয়ে আসার জন্য আল-আদান এপিআই কল করে সেহরি ও ইফতারের সময় আপডেট করে।
     */
    private void fetchRamadanTimes(String city, String area) {
        // Uri.encode escapes spaces and non-ASCII characters in the city name. The country is
        // always Bangladesh.
        String url = "https://api.aladhan.com/v1/timingsByCity?city=" + Uri.encode(city) + "&country=Bangladesh&method=1";
        queue.add(new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        // If parsing fails, only the location label falls back. The sehri and
                        // iftar texts keep whatever they showed before.
                        JSONObject timings = response.getJSONObject("data").getJSONObject("timings");
                        sehriTime.setText("সেহরি: " + convertToBangla(timings.getString("Fajr")));
                        iftarTime.setText("ইফতার: " + convertToBangla(timings.getString("Maghrib")));
                        locationText.setText(area);
                    } catch (Exception e) { locationText.setText("ঢাকা"); }
                }, null));
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }

    // ইংরেজি সংখ্যাকে বাংলা সংখ্যায় রূপান্তর করার এবং সিস্টেম বারের রঙ নির্ধারণ করার ইউটিলিটি মেথড
    private String convertToBangla(String eng) {
        // Only ASCII digits are mapped, and every other character passes through unchanged. For
        // example, "05:10" becomes "০৫:১০".
        return eng.replace('0', '০').replace('1', '১').replace('2', '২').replace('3', '৩').replace('4', '৪')
                .replace('5', '৫').replace('6', '৬').replace('7', '৭').replace('8', '৮').replace('9', '৯');
    }

    private void setupWindowColors() {
        Window window = getWindow();
        // This flag is needed for the status and navigation bar colors set below to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        String theme = "#0C632A"; // ইসলামিক গ্রিন থিম
        window.setStatusBarColor(Color.parseColor(theme));
        window.setNavigationBarColor(Color.parseColor(theme));
    }
}
