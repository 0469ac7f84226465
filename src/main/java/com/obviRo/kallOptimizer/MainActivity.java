/*
 * Runs the dashboard screen and keeps its readings current. onCreate links four panels to their
 * screens, sets up a CPU graph and shows storage use once. It then starts a 1 s RAM timer, a 400
 * ms CPU timer and a battery receiver; both repeating timers post through handler, so views change
 * only on the main thread. On each CPU tick, cpuProc stores cpu0's frequency in cpuGh and addEntry
 * plots it. The main button shows QuickClean_ViewDialog and starts quickClnTimer, which after 100
 * ticks marks the dialog done, saves the date under "Last_Main_Opt" and lets its button close it
 * and show an ad.
 */
package com.obviRo.kallOptimizer;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.Viewport;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Random;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, IUnityAdsListener {

    /**
     * Filled by getActivityManager on first use; being static, it is shared by every instance and
     * keeps the service of the first Context passed in.
     */
    static ActivityManager mActivityManager;
    Button btnMain;
    TextView myTxtcpu, txtNotif;
    Timer mTimer;
    Timer ramTimer;
    /**
     * Built with the no-argument constructor while the activity is created, so it posts to the
     * main thread's looper.
     */
    Handler handler = new Handler();
    /**
     * Latest CPU frequency in GHz, written by cpuProc and read by addEntry right after, within the
     * same posted runnable.
     */
    float cpuGh = 0;
    NumberFormat formatter;
    String mytextCPU;
    private static final Random RANDOM = new Random();
    private LineGraphSeries<DataPoint> series;
    /**
     * X value of the next graph point; it grows by one per 400 ms tick and is never reset.
     */
    private int lastX = 0;
    private Context context;
    LottieAnimationView myLa;
    Timer clnTimer;


    QuickClean_ViewDialog quickClean;
    /**
     * Tick counter for quickClnTimer; reset to 0 when a quick clean starts, and the finish state
     * is applied when it reaches 100.
     */
    int xQuick;
    GraphView graph;
    /**
     * Read only in onCreate, so a date saved by a quick clean appears in the battery notice only
     * after the activity is created again.
     */
    String dateMain;
    SharedPreferences.Editor editor;

    private String unityGameID = "YOUR_UNITY_GAME_ID";
    private Boolean testMode = false;
    private String placementId = "video";
    ProgressBar myPg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        UnityAds.addListener( new UnityAdsListener() );

        UnityAds.initialize(this, unityGameID, testMode);

        txtNotif=findViewById(R.id.textViewNotif_Main);
        editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        dateMain = PreferenceManager.getDefaultSharedPreferences(this).getString("Last_Main_Opt","");

        // Every step below shares one try with an empty catch, so an exception skips all remaining
        // steps, including the timers and receiver registration, without any message.
        try {
            LinearLayout ram_layout = findViewById(R.id.layoutRam);
            LinearLayout bat_layout = findViewById(R.id.batteryLayout);
            LinearLayout info_layout = findViewById(R.id.layoutInfo);
            LinearLayout strg_layout = findViewById(R.id.LayoutStorageClick);


            bat_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent openActivityBat = new Intent(v.getContext(), activity_battery.class);
                    v.getContext().startActivity(openActivityBat);
                }
            });

            ram_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent openActivityRam = new Intent(v.getContext(), activity_ram.class);
                    v.getContext().startActivity(openActivityRam);
                }
            });

            info_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent openActivityInfo = new Intent(v.getContext(), info.class);
                    v.getContext().startActivity(openActivityInfo);
                }
            });

            strg_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent openActivityStrg = new Intent(v.getContext(), activity_storage.class);
                    v.getContext().startActivity(openActivityStrg);
                }
            });

            // Must exist before myStartTimer runs, because cpuProc rounds every reading through
            // it.
            formatter = new DecimalFormat("#0.00");

            btnMain = findViewById(R.id.buttonMain);

            myTxtcpu = findViewById(R.id.txtCpuMain);
            graph = findViewById(R.id.myGraph);
            series = new LineGraphSeries<DataPoint>();
            graph.addSeries(series);
            graph.getGridLabelRenderer().setPadding(32);

            // Fixed bounds: Y spans 0 to 3 to fit GHz readings, and X shows a 15-unit window.
            Viewport viewport = graph.getViewport();
            viewport.setYAxisBoundsManual(true);
            viewport.setMinY(0);
            viewport.setMaxY(3);
            viewport.setXAxisBoundsManual(true);
            viewport.setMinX(0);
            viewport.setMaxX(15);



            graph.getGridLabelRenderer().setHorizontalLabelsVisible(false);




            btnMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    /**Dialog**/
                    quickClean = new QuickClean_ViewDialog();
                    // The dialog must be shown before the timer starts, because the timer's final
                    // tick dereferences quickClean's animation view and button.
                    quickClean.showDialog(MainActivity.this,"");
                    quickClnTimer();


                }
            });

            final ImageView moreButton = findViewById(R.id.buttonMore);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewDialog alert = new ViewDialog();
                    alert.showDialog(MainActivity.this, "");
                    alert.button_pp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/"));
                            startActivity(browserIntent);
                        }
                    });
                }
            });

            // RAM refresh starts here; the storage figures below are computed only once and are
            // not refreshed afterwards.
            startTimer();
            // The text keeps two decimals while the bar truncates, so 75.456 gives "75.46%" and
            // progress 75. String.format uses the default locale, so the separator may be a comma.
            String formattedUsed = String.format("%.02f", UsedPercentageCalc());
            TextView txtStrg = findViewById(R.id.txtStrg);
            txtStrg.setText(formattedUsed + "%");
            myPg = findViewById(R.id.progressBarMain_strg);
            myPg.setProgress((int)UsedPercentageCalc());
            myStartTimer();
            // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current state right after
            // registering as well as every later change.
            registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        } catch (Exception e)
        {

        }
}

    /**
     * Total size of the data partition in GB. Block count times block size is cut to whole MB by
     * integer division, then divided by 1024.0: 16,777,216 blocks of 4096 bytes give 65,536 MB,
     * returned as 64.0.
     */
    public static double getInternalStorageSpace() {
        File file = Environment.getDataDirectory();
        StatFs stats = new StatFs(file.getAbsolutePath());
        long blockCount = stats.getBlockCount();
        long blockSize = stats.getBlockSize();
        return blockCount * blockSize / (1024 * 1024) / 1024.0;
    }
    /**
     * Same conversion as getInternalStorageSpace, but over the blocks available to the app.
     */
    public static double getInternalFreeSpace() {
        File file = Environment.getDataDirectory();
        StatFs stats = new StatFs(file.getAbsolutePath());
        long blockCount = stats.getAvailableBlocks();
        long blockSize = stats.getBlockSize();
        return blockCount * blockSize / (1024 * 1024) / 1024.0;
    }
    /**
     * Total and free are each truncated to whole MB before subtracting, so this equals the two
     * methods above subtracted. For example, 65,536 MB total and 16,384 MB free give 48.0.
     */
    public static double getInternalUsedSpace() {
        File file = Environment.getDataDirectory();
        StatFs stats = new StatFs(file.getAbsolutePath());
        long blockSize = stats.getBlockSize();
        long totalMb = stats.getBlockCount() * blockSize / (1024 * 1024);
        long freeMb = stats.getAvailableBlocks() * blockSize / (1024 * 1024);
        return ((double) totalMb - freeMb) / 1024.0;
    }

    /**
     * Used share of the data partition in percent; 48.0 GB used of 64.0 GB returns 75.0.
     */
    public double UsedPercentageCalc() {
        double used = getInternalUsedSpace();
        double total = getInternalStorageSpace();
        return (used*100)/total;
    }

    //graph
    private void myStartTimer() {

        // The timer thread only posts to handler, so cpuProc and addEntry run on the main thread,
        // where views may be touched.
        mTimer = new Timer();

        TimerTask mMyTimerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        cpuProc();
                        addEntry();
                    }
                });
            }
        };

        mTimer.schedule(mMyTimerTask, 400, 400);
    }

    private void addEntry() {
        // appendData keeps at most 20 points, dropping the oldest. With scrollToEnd true it also
        // moves the viewport to the newest point, so each 400 ms sample lands at the right edge.
        series.appendData(new DataPoint(lastX++, cpuGh), true, 20);
    }




    //ram and free ram
    private void startTimer() {
        ramTimer = new Timer();
        // Starts after 1 s and repeats every second; each tick looks up the views again and calls
        // getRamPercentUsed twice, once for the text and once for the bar.
        ramTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        DecimalFormat decimalFormat = new DecimalFormat("#.##");
                        ProgressBar myPg = findViewById(R.id.progressBarRam);
                        TextView ram = findViewById(R.id.textViewRam);
                        TextView ramFree = findViewById(R.id.textViewRamAv);
                        // The text rounds to at most two decimals while the bar truncates: 58.71
                        // shows "58.71%" and progress 58.
                        ram.setText(decimalFormat.format(getRamPercentUsed()) + "%");
                        myPg.setProgress((int) getRamPercentUsed());
                        ramFree.setText("Free: " + FreeRam());

                    }
                });
            }
        }, 1000, 1000);
    }

    //cpu clock
    public void cpuProc() {
        try {
            int i = 0;

            // scaling_cur_freq holds kHz, so dividing by 1,000,000 gives GHz. For example, 1804800
            // becomes 1.8048, which the format/parse round-trip below cuts to 1.8.
            cpuGh = readSystemFileAsInt("/sys/devices/system/cpu/cpu" + String.valueOf(i) + "/cpufreq/scaling_cur_freq");
            cpuGh = cpuGh /1000000;
            // DecimalFormat follows the default locale, so the rounded text is parsed back with it.
            cpuGh = formatter.parse(formatter.format(cpuGh)).floatValue();
            mytextCPU = Float.toString(cpuGh);
            myTxtcpu.setText(mytextCPU + " GHz");

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Reads the file through a /system/bin/cat child process, joins its output with readFully and
     * parses it as an int. The process is destroyed after reading, and any failure, including
     * unparsable text, is rethrown wrapped in a plain Exception.
     */
    private static int readSystemFileAsInt(final String pSystemFile) throws Exception
    {

        try{

            final Process process = new ProcessBuilder("/system/bin/cat", pSystemFile).start();
            final InputStream in_s = process.getInputStream();
            final String content = readFully(in_s);
            process.destroy();
            return Integer.parseInt(content);
        }
        catch(Exception e){

            throw new Exception(e);
        }
    }

    /**
     * Lines are concatenated with their terminators dropped, so "1804800\n" yields "1804800" and
     * parses cleanly; several lines would run together with no separator.
     */
    private static final String readFully(final InputStream pInputStream) throws IOException
    {
        final StringBuilder sb = new StringBuilder();
        final Scanner sc = new Scanner(pInputStream);

        while(sc.hasNextLine()){

            sb.append(sc.nextLine());
        }

        return sb.toString();
    }

    private void quickClnTimer(){

        xQuick=0;

        // A fresh Timer for each quick clean; the tasks run their body on the main thread through
        // runOnUiThread, because it changes the dialog's views.
        clnTimer= new Timer();
        TimerTask perf = new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        xQuick=xQuick+1;
                        // With a 50 ms period and a 50 ms initial delay, tick 100 lands about 5
                        // seconds after the button press. Cancelling the timer inside this branch
                        // makes it run once per quick clean.
                        if(xQuick==100){

                            // The looping animation is stopped and replaced by a single play of
                            // finaldone.json.
                            quickClean.ltDialog.cancelAnimation();
                            quickClean.ltDialog.loop(false);
                            quickClean.ltDialog.setAnimation("finaldone.json");
                            quickClean.ltDialog.playAnimation();
                            clnTimer.cancel();
                            clnTimer.purge();
                            quickClean.quickClnbutton.setText("Done!");
                            // showDialog left the button disabled; only now does it become
                            // clickable and get the listener that closes the dialog.
                            quickClean.quickClnbutton.setEnabled(true);
                            quickClean.quickClnbutton.setTextColor(Color.WHITE);
                            quickClean.quickClnbutton.setBackgroundResource(R.drawable.mybutton_trd);

                            /**Done button closes the quick clean dialog**/

                            quickClean.quickClnbutton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    quickClean.cancelDialog(); // Cancel Dialog

                                    // Shows an ad only when the placement is ready; otherwise the
                                    // click just closes the dialog.
                                    DisplayInterstitialAd(); // Show ads
                                }
                            });

                            // Stored as a short, locale-formatted date under "Last_Main_Opt", the
                            // key onCreate reads into dateMain.
                            String currentDate = DateFormat.getDateInstance(DateFormat.SHORT).format(Calendar.getInstance().getTime());
                            editor.putString("Last_Main_Opt", currentDate);
                            editor.apply();

                        }
                    }
                });
            }
        };

        clnTimer.schedule(perf,50,50);

    }

    /**
     * Used RAM in percent. MemTotal on the first line of /proc/meminfo, given in kB, is converted
     * to MB, and availMem from ActivityManager, given in bytes, is converted to MB. For example,
     * 3,809,036 kB gives 3719.76 MB, and with 1536 MB available the result is about 58.71.
     */
    public double getRamPercentUsed() {

        try {
            double mbTotal;
            long availMem;
            String load = "";
            RandomAccessFile reader;
            try {
                reader = new RandomAccessFile("/proc/meminfo", "r");
                load = reader.readLine();

                // Get the Number value from the string
                Pattern p = Pattern.compile("(\\d+)");
                Matcher m = p.matcher(load);
                String value = "";
                // Keeps the last run of digits on the line, which on a "MemTotal: 3809036 kB" line
                // is the number itself.
                while (m.find()) {
                    value = m.group(1);
                }
                reader.close();

                mbTotal = Double.parseDouble(value) / 1024;
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.getMemoryInfo(mi);
                availMem = mi.availMem;

            } catch (IOException e) {
                // A failed read yields 0 percent instead of an exception.
                e.printStackTrace();
                return 0;
            }

            return (mbTotal - availMem / 1024.0 / 1024.0) * 100 / mbTotal;

        } finally {

        }
    }

    public String FreeRam()
    {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return formatRam(mi.availMem);
    }

    /**
     * Formats a byte count as MainActivity's RAM panel shows it: "N TB", "N GB", "N MB" or "N KB".
     */
    static String formatRam(long bytes)
    {
        // Every unit is a power of 1024 derived from Kbs, and each threshold is strictly greater
        // than 1. So 1,610,612,736 bytes give "1.5 GB", while exactly 1 GB gives Gbs 1.0 and is
        // shown as "1024 MB".
        double Kbs = bytes / 1024.0;
        double Mbs = Kbs/1024;
        double Gbs = Kbs/1048576;
        double Tbs = Kbs/1073741824;
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String freeRam = "";
        if(Tbs >1){
            freeRam = decimalFormat.format(Tbs).concat(" TB");
        }
        else if (Gbs > 1){
            freeRam = decimalFormat.format(Gbs).concat(" GB");
        }else if (Mbs > 1){
            freeRam = decimalFormat.format(Mbs).concat(" MB");
        }else{
            freeRam = decimalFormat.format(Kbs).concat(" KB");
        }

        return freeRam;
    }

    //Battery Info

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // level is shown as a percent directly, with no scale applied; temperature comes in
            // tenths of a degree, so 312 becomes 31.2.
            int level = intent.getIntExtra("level", 0);
            int temp = intent.getIntExtra("temperature",0);
            float value = temp / 10f;
            String myLevelInt = String.valueOf(level);



            TextView TxtBatLevel = findViewById(R.id.batteryLVL);
            TxtBatLevel.setText(myLevelInt + "%");
            ProgressBar pgbar = findViewById(R.id.progressBatteryLVL);
            pgbar.setProgress(level);
            TextView txtTemperature = findViewById(R.id.textViewTMPER);
            txtTemperature.setText("Temperature: " + String.valueOf(value) + "\u00B0C");


            String batteryStatus = "no data";

            // Any other EXTRA_STATUS value keeps "no data".
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,-1);
            if(status==BatteryManager.BATTERY_STATUS_CHARGING){ batteryStatus="charging"; }
            if(status==BatteryManager.BATTERY_STATUS_DISCHARGING){ batteryStatus="discharging"; }
            if(status==BatteryManager.BATTERY_STATUS_FULL){ batteryStatus="full"; }
            if(status==BatteryManager.BATTERY_STATUS_NOT_CHARGING){ batteryStatus="not charging";}
            if(status==BatteryManager.BATTERY_STATUS_UNKNOWN){ batteryStatus="unknown";}

            // The notice checks run in order, and a later match overwrites an earlier one. At 45
            // °C while charging, the charging message replaces the temperature warning; at level 5
            // while discharging, the critical message replaces the low-battery one. Between 39 °C
            // and 44 °C while not charging (for example 41.5 °C), no branch matches and txtNotif
            // keeps its previous text.
            if (value>=44) {
                txtNotif.setText("battery temperature: "+String.valueOf(value) + "\u00B0C!");
            }
            /*
            * battery low
             */

            if(value<=39 && level<=19 && batteryStatus!="charging"){
                txtNotif.setText("plug your charger, battery: "+myLevelInt+"%");
            }

            if(batteryStatus=="charging"){
                txtNotif.setText("battery status: "+batteryStatus+", "+myLevelInt+"%");
            }

            /*
            * battery critically low
             */
            if(value<=39 && level<=9 && batteryStatus!="charging"){
                txtNotif.setText("plug your charger soon as possible!" );
            }


             /*
            * battery normal
             */
            if(value<=39 && level>=20 && batteryStatus!="charging"){
                try{
                    // dateMain is "" only while no quick-clean date is stored, which gives
                    // "never"; otherwise the stored short date is shown.
                    if(dateMain==""){
                        txtNotif.setText("last quick clean: never");
                    }
                    else{
                        txtNotif.setText("last quick clean: "+dateMain);
                    }
                }catch (Exception e){
                    txtNotif.setText("a few items can be optimized");
                }
            }


        }


    };


    static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo availableMemory = new ActivityManager.MemoryInfo();
        getActivityManager(context).getMemoryInfo(availableMemory);
        return  availableMemory.availMem;

    }

    /**
     * Lazily fills the static cache from the first Context passed; later calls return that same
     * manager, whatever Context they pass.
     */
    static ActivityManager getActivityManager(Context context) {
        if (mActivityManager==null) {
            mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        return mActivityManager;
    }

    public void DisplayInterstitialAd()
    {
        if (UnityAds.isReady(placementId)) {
            UnityAds.show(this, placementId);
        }
    }



    /**
     * The listener registered in onCreate is an instance of this class; every callback is empty,
     * so ad events trigger nothing.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {

        }

        @Override
        public void onUnityAdsStart(String s) {

        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }







    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the two repeating timers started in onCreate and removes the battery receiver, so
        // no further posts or broadcasts reach the destroyed views.
        mTimer.cancel();
        ramTimer.cancel();
        unregisterReceiver(mBatInfoReceiver);
    }

    @Override
    public void onClick(View v) {

    }

















    @Override
    public void onUnityAdsReady(String s) {

    }

    @Override
    public void onUnityAdsStart(String s) {

    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
