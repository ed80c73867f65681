/*
 * Static helpers for querying the device and driving Android UI through one activity stored by
 * set_activity, which must be called before any method that uses it. They report locale, time
 * zone, OS and device strings, the network kind, the carrier and VPN state. They also show the
 * exit dialog, toasts, and the settings or store pages, copy text, keep the screen on and save an
 * image into the gallery. Several methods post their work to the activity's UI thread, and several
 * catch Android failures and either ignore them or return an empty string.
 */
package com.valmefen.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.TimeZone;

import org.cocos2dx.lua.AppActivity;

public class valmefen_api {
    private static final String TAG = "valmefen_api";
    private static Activity m_activity;
    /**
     * Set from outside this class; is_background treats 0 as being in the background and any other
     * value as foreground.
     */
    public static int lifecycle_tag;
    /**
     * Defaults for the back-button exit dialog, replaced all together by set_alert_dialog_text.
     */
    private static String alert_title = "Notice";
    private static String alert_content = "Exit the game?";
    private static String alert_ok = "YES";
    private static String alert_no = "NO";

    public static void set_activity(Activity activity){
        m_activity = activity;
    }

    public static Activity get_activity() {
        return m_activity;
    }

    public static String get_country_code()
    {
        // Country part of the current configuration's locale, which is an empty string when the
        // locale carries no country.
        return m_activity.getResources().getConfiguration().locale.getCountry();
    }

    public static String get_timezone()
    {
        // Returns a time zone ID such as Europe/Paris, not a numeric offset.
        String str_timezone = TimeZone.getDefault().getID();
        System.out.println("get_timezone=====================" + str_timezone);
        return str_timezone;
    }

    public static String get_system_version(){
        return Build.VERSION.RELEASE;
    }

    public static String get_device_version(){
        // Brand and model joined by one space.
        return Build.BRAND+" "+Build.MODEL;
    }

    public static boolean is_xiaomi()
    {
        // Compares the manufacturer string without regard to case.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
            return true;
        }else{
            return false;
        }
    }

    public static void set_alert_dialog_text(String str_title, String str_content, String str_ok, String str_no){
            alert_title = str_title;
            alert_content = str_content;
            alert_ok = str_ok;
            alert_no = str_no;
    }

    /**
     * Builds the dialog from the current alert_* texts. The positive button finishes the activity
     * and then ends the whole process, while the negative button only closes the dialog. Any
     * exception while building or showing it is dropped.
     */
    public static void process_back_alert_dialog(){
        try {
        new AlertDialog.Builder(m_activity)
                .setTitle(alert_title)
                .setMessage(alert_content)
                .setPositiveButton(alert_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialoginterface, int i) {
                        m_activity.finish();
                        System.exit(0);
                    }
                })
                .setNegativeButton(alert_no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialoginterface, int i) {
                    }
                })
                .show();
        }catch (Exception e){
        }
    }
    public static void show_alert_dialog(){
        // Asks the activity's handler to process message 1. If the activity is not an AppActivity,
        // the cast fails and the exception is dropped, so nothing happens.
        try{
        ((AppActivity) m_activity).mHandler.sendEmptyMessage(1);
        }catch (Exception e){
        }
    }

    public static void copy_to_clipboard(final String label, final String text)
    {
        // Clipboard access is posted to the UI thread, so the copy happens after this method has
        // returned.
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ClipboardManager clipboard = (ClipboardManager) m_activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(label, text);
                clipboard.setPrimaryClip(clip);
            }
        });
    }

    /**
     * Returns wifi, 2G, 3G, 4G or unknown. For example, a connected mobile network on LTE gives
     * 4G, while no active network, a disconnected one or a connected ethernet network gives
     * unknown.
     */
    public static String get_network_type() {
        String net_type = "unknown";

        ConnectivityManager connectMgr = (ConnectivityManager) m_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network_info = connectMgr.getActiveNetworkInfo();

        if(network_info==null || !network_info.isConnected())
        {
            return net_type;
        }

        if(network_info.getType() == ConnectivityManager.TYPE_WIFI)
        {
            return "wifi";
        }
        else if(network_info.getType() == ConnectivityManager.TYPE_MOBILE)
        {
            TelephonyManager tm = (TelephonyManager) m_activity.getSystemService(Context.TELEPHONY_SERVICE);

            // Groups radio technologies into generations; IWLAN is counted as 4G, and any code not
            // listed here becomes unknown.
            switch (tm.getNetworkType()){
                // 2G
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    net_type = "2G";
                    break;

                //3G
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    net_type = "3G";
                    break;

                //4G
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    net_type = "4G";
                    break;
                default:
                    net_type = "unknown";
                    break;
            }

            return net_type;
        }

        return net_type;
    }

    public static String get_net_operator() {

        TelephonyManager tm = (TelephonyManager) m_activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Name of the registered network operator as reported by the telephony service.
        return tm.getNetworkOperatorName();
    }

    public static void set_keep_screen_on(boolean on)
    {
        // Window flags are changed on the UI thread, so the change is posted there and takes
        // effect asynchronously.
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (on) {
                    m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    m_activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }

    public static boolean is_background(Context context) {
        // The context argument is unused; only lifecycle_tag decides the result.
        return (lifecycle_tag==0);
    }
        
    public static void show_system_toast(String msg)
    {
        try
        {
            // First tries to show the toast on the calling thread. If that throws, for instance on
            // a thread without a Looper, it retries on the UI thread.
            Toast.makeText(m_activity, msg, Toast.LENGTH_LONG).show();
        }
        catch (Exception e)
        {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(m_activity, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public static void goto_app_system_setting()
    {
        try{
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package URI with this app's package name opens its system details page; any
            // failure is ignored.
            Uri uri = Uri.fromParts("package", m_activity.getPackageName(), null);
            intent.setData(uri);
            m_activity.startActivity(intent);
        }catch(Exception e){
        }
    }

    /**
     * Decodes the image at sFileName and writes it as a JPEG at quality 90 into a folder under the
     * app's external files directory, named with the current time in milliseconds. It then adds
     * the file to MediaStore and asks the media scanner to index it. Returns the written file's
     * absolute path, or an empty string if storage is not mounted or if decoding, writing, closing
     * or registering fails.
     */
    public static String save_picture_to_album(String sFileName) {
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String sdPath = m_activity.getExternalFilesDir(null) + "/trustbet_pic/";
            Bitmap bmp;
            File appDir = new File(sdPath);
            if(!appDir.exists()){
                // mkdirs creates any missing parent folders; if it fails, opening the file below
                // throws FileNotFoundException and the method returns an empty string.
                appDir.mkdirs();
            }

            String fileName = "trustbet_"+System.currentTimeMillis()+".jpg";
            File file = new File(appDir, fileName);
            String ret_path = file.getAbsolutePath();

            bmp = BitmapFactory.decodeFile(sFileName);
            // Null means the source could not be decoded, for example a missing file or an
            // unsupported format.
            if (bmp == null)
                return "";

            FileOutputStream fos;
            try {
                fos = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return "";
            }
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
            try
            {
                MediaStore.Images.Media.insertImage(m_activity.getContentResolver(),
                        ret_path, fileName, null);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
                return "";
            }
            // On KitKat and later, the single file is scanned and its URI is broadcast once the
            // scan completes; older versions broadcast a media-mounted event for the folder
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                MediaScannerConnection.scanFile(m_activity, new String[]{file.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Intent sysIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                sysIntent.setData(uri);
                                m_activity.sendBroadcast(sysIntent);
                            }
                        });
            } else {
                m_activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,Uri.fromFile(file.getParentFile().getAbsoluteFile())));
            }
            return ret_path;
        }

        return "";
    }

    /**
     * Only checks on Android M and later, where getActiveNetwork exists; earlier versions report
     * false. With no active network the capabilities are null and the result is false.
     */
    public static boolean is_opening_vpn(){
        // 获取连接服务
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            ConnectivityManager connectivityManager = (ConnectivityManager) m_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network net =  connectivityManager.getActiveNetwork();
            NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(net);
            if (caps == null) {
                return false;
            }
            return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        }else{
            return false;
        }
    }


    public static void show_store_score_view()
    {
        try{
            // Opens the store page for this package through a market URI; if no app can handle it,
            // the exception is ignored.
            m_activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + m_activity.getPackageName())));
        }catch(Exception e){
        }
    }
}
