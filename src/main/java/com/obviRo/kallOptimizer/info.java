/*
 * Shows device details in pop-up dialogs: each of seven buttons, wired in onCreate, builds one
 * text report on click and passes it to Alertmsg, which displays it with a close button. Reports
 * draw on Build constants, system properties, the sensor service, the processor count, and the raw
 * text of /proc/cpuinfo and /proc/meminfo, read by running cat as a child process. Each report
 * method stores its text in a matching field before returning it. Nothing is cached, so every
 * click rebuilds its report.
 */
package com.obviRo.kallOptimizer;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.List;

public class info extends AppCompatActivity {
    /**
     * Each field holds the last text built by its report method and is overwritten on every click.
     */
    String DeviceInfoData;
    String SOCinfoData;
    String CpuinfoData;
    String MemoinfoData;

    String OSinfData;
    String RdinfoData;
    String sensorNames;
    String arch;
    /**
     * Set by each Alertmsg call and read by that dialog's close handler.
     */
    AlertDialog alertDialog;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // The ids come from activity_info, and each button is paired with one report method below.
        Button BtnDInfo = findViewById(R.id.Dinfo);
        Button BtnSOCinfo = findViewById(R.id.SOCinfo);
        Button BtnCPuinfo = findViewById(R.id.CPUinfo);
        Button BtnMEminfo = findViewById(R.id.MEMinfo);
        Button BtnOSinfo = findViewById(R.id.OSinfo);
        Button BtnRDinfo = findViewById(R.id.RDinfo);
        Button BtnSensoInfo = findViewById(R.id.Sensorinfo);

        try {
            BtnDInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Alertmsg(myDeviceInfo());
                }
            });
            BtnSOCinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Alertmsg(mySOCinfo());
                }
            });
            BtnCPuinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   Alertmsg(myCpuinfo());
                }
            });
            BtnMEminfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Alertmsg(myMemoinfo());
                }
            });
            BtnOSinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Alertmsg(myOSinfo());
                }
            });
            BtnRDinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Alertmsg(myRDinfo());
                }
            });
            BtnSensoInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Alertmsg(mySensoinfo());
                }
            });
        }catch (Exception e)
        {}

    }

    /**
     * show() both creates and displays the dialog, and its return value is kept in alertDialog so
     * the close handler can reach it.
     */
    private void Alertmsg(String value)
    {
         alertDialog = new AlertDialog.Builder(this)
        .setMessage(value)
        .setPositiveButton("close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // cancel() also notifies a cancel listener, but none is set here, so both calls
                // simply close the dialog.
                alertDialog.cancel();
                alertDialog.dismiss();
            }
        })
        .show();
}

    private String myDeviceInfo() {

        // All values are fixed Build constants, so repeated clicks produce the same text.
        DeviceInfoData="***** DEVICE Information *****\n"+
        "Model: "+Build.MODEL+"\n"+
                "Board: "+Build.BOARD+"\n"+
                "Brand: "+Build.BRAND+"\n"+
                "Manufacturer: "+Build.MANUFACTURER+"\n"+
                "Device: " +Build.DEVICE +"\n"+
                "Product: " +Build.PRODUCT+"\n"+
                "TAGS: " +Build.TAGS+"\n"+
                "Serial: " +Build.SERIAL+"\n";

        return DeviceInfoData;
    }
    private String mySOCinfo() {

        // os.arch is the runtime's architecture property, read again each time this report is
        // built.
        arch= System.getProperty("os.arch");
        SOCinfoData="***** SOC *****\n"+
                "Hardware: "+Build.HARDWARE+"\n"+
                "Number of cores: "+getNumberOfCores()+"\n"+
                "Architecture: "+arch;

        return SOCinfoData;
    }
    private String myCpuinfo() {

        CpuinfoData="***** CPU info *****\n"+
                ReadCPUinfo();

        return CpuinfoData;
    }
    private String myMemoinfo() {

        MemoinfoData="***** Memory Info *****\n"+
                getMemoryInfo();

        return MemoinfoData;
    }
    private String myOSinfo() {
        // The pattern prints the full month name, the day, the year, the literal word at, then
        // 12-hour time with an AM/PM marker.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy 'at' h:mm a");

        OSinfData="***** OS Information *****\n"+
                "Build release: "+Build.VERSION.RELEASE+"\n"+
                "Incremental release: "+Build.VERSION.INCREMENTAL+"\n"+
                "Base OS: "+Build.VERSION.BASE_OS+"\n"+
                "CODE Name: "+Build.VERSION.CODENAME+"\n"+
                "Security patch: "+Build.VERSION.SECURITY_PATCH+"\n"+
                "Preview SDK: "+Build.VERSION.PREVIEW_SDK_INT+"\n"+
                "SDK/API version: "+Build.VERSION.SDK_INT+"\n"+
                "Display build: "+Build.DISPLAY+"\n"+
                "Finger print: "+Build.FINGERPRINT+"\n"+
                "Build ID: "+Build.ID+"\n"+
                "Build Time: "+sdf.format(Build.TIME)+"\n"+
                "Build Type: "+Build.TYPE+"\n"+
                "Build User: "+Build.USER+"\n"+
                "Bootloader: "+Build.BOOTLOADER+"\n"+
                "Kernel version: "+ System.getProperty("os.version");

        return OSinfData;
    }
    private String myRDinfo() {
        RdinfoData="***** RADIO version *****\n"+
                Build.getRadioVersion()+"\n";
        return RdinfoData;
    }
    private String mySensoinfo()
    {
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ALL returns every sensor. Names are joined one per line, so an empty list gives an
        // empty message.
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
        sensorNames = "";
        for(Sensor sen : sensorList){
            sensorNames += sen.getName()+"\n";
        }
        return sensorNames;
    }
    public String getMemoryInfo()
    {
        String result = "";
        try
        {
            // cat runs as a separate process, and its standard output carries the kernel's meminfo
            // text.
            String[] args = { "/system/bin/cat", "/proc/meminfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            InputStream in = process.getInputStream();

            byte[] buffer = new byte[1024];
            int count;
            // read fills up to 1024 bytes and returns -1 only at end of stream, so each chunk is
            // appended until cat exits.
            while((count = in.read(buffer)) != -1)
            {
                // Each chunk is also echoed to standard output.
                System.out.println(new String(buffer, 0, count));
                result = result + new String(buffer, 0, count);

            }
            in.close();
            process.destroy();
        }
        catch (IOException ex)
        {


            // On failure the method returns whatever text was collected so far, which is empty if
            // the process never started.
            ex.printStackTrace();
        }


        return result;
    }
    /**
     * Uses the same cat-and-collect loop as getMemoryInfo, applied to /proc/cpuinfo, so its text
     * depends on the kernel.
     */
    private String ReadCPUinfo()
    {
        String result = "";

        try
        {

            String[] args = { "/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            InputStream in = process.getInputStream();

            byte[] buffer = new byte[1024];
            int count;
            while((count = in.read(buffer)) != -1)
            {
                System.out.println(new String(buffer, 0, count));
                result = result + new String(buffer, 0, count);

            }
            in.close();
            process.destroy();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        return result;

    }
    public int getNumberOfCores() {
        // JELLY_BEAN_MR1 is API 17. Below it the method returns 0 without asking the runtime.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Runtime.getRuntime().availableProcessors();
        }
        return 0;
    }
}
