/*
 * Static helpers for an ad mediation layer: an hourly and daily visit mark, MD5 hex digests,
 * starting a download service, mapping a platform ID to adapter class names, hiding WebView zoom
 * controls, and device checks. The mark is the only shared state. checkUpdateMark reads it from a
 * SharedPreferences file named after the package, ad ID and MAC. When that file holds nothing,
 * checkSdcardMark rebuilds the mark from a marker file on external storage. Both paths write each
 * new stamp back through writeMarkFile, which uses deleteRecursively so the marker directory holds
 * exactly one file. The remaining helpers are independent and share no state.
 */
package com.valledor.app.mg.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.valledor.app.mg.adp.AdapterFallback;
import com.valledor.app.mg.controller.service.UpdateService;
import com.valledor.app.mg.model.PlatformInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Every member is static and the class keeps no fields. The state that persists between calls
 * lives in SharedPreferences and in a directory on external storage, so two app processes with the
 * same key share the same marker directory.
 */
public class MgUtilTool {
    static {
        new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/.Syztem/");
    }

    /**
     * Compares the stored hour stamp with the current one and refreshes it.
     * Returns 2 on a new day, 3 on a new hour of the same day, 0 within the same
     * hour, and 1 on the first mark or when the date went back.
     */
    public static synchronized int checkUpdateMark(Context context, String adId) {
        // Starts at 1 so that both the first-ever call and the case where the clock moved to an
        // earlier date return 1. Only a later date (2), a later hour (3) or the same or an earlier
        // hour on the same date (0) overwrite it.
        int mark = 1;
        // The key joins package name, ad ID and the MAC-based ID with its colons removed. Each
        // app, ad slot and device combination therefore gets its own preferences file and its own
        // directory under external storage. The same string is reused as the mark's prefix and as
        // the directory name in writeMarkFile.
        String macInfo = GetUserInfo.getPackageName(context) + adId + GetUserInfo.getIDByMAC(context).replaceAll(":", "");
        // Private mode keeps this preferences file readable only by the calling app. The
        // external-storage copy written later is what lets a mark outlive a cleared preferences
        // file.
        SharedPreferences sp = context.getSharedPreferences(macInfo, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // An empty default means this key has never been stored, or its preferences were cleared.
        // In that case the external-storage marker is consulted instead of the stamp comparison
        // below.
        String value = sp.getString("mark", "");
        if (TextUtils.isEmpty(value)) {
            // checkSdcardMark both computes the mark and stores a value through the editor, so the
            // next call takes the else branch.
            mark = checkSdcardMark(macInfo, editor);
        } else {
            // The stored value has the form prefix + "Delimiter" + eight-digit stamp, as written
            // by this class. The code expects str[1] to be those digits; any other content makes
            // the indexing or the parsing below throw.
            String[] str = value.split("Delimiter");
            // Splits the yyMMddHH stamp: all but the last two digits form a six-digit yyMMdd
            // number, and the last two form the hour. A stored stamp ending in "07" gives time 7.
            // Because the digits run year, month, day, integer order matches calendar order within
            // one century.
            int date = Integer.parseInt(str[1].substring(0, str[1].length() - 2));
            int time = Integer.parseInt(str[1].substring(str[1].length() - 2, str[1].length()));
            // The current stamp comes from the same formatter, so both sides compare digit for
            // digit in the same layout.
            String currentTime = currentHourStamp();
            int currentDate = Integer.parseInt(currentTime.substring(0, currentTime.length() - 2));
            int currentHour = Integer.parseInt(currentTime.substring(currentTime.length() - 2, currentTime.length()));
            // The device clock reads an earlier day than the stored one. The newer-looking stamp
            // is replaced with the current time so later calls compare against the real clock, and
            // mark stays 1.
            if (currentDate < date) {
                value = str[0] + "Delimiter" + currentTime;
                editor.putString("mark", value);
                editor.commit();
                writeMarkFile(macInfo, value);
            } else if (currentDate > date) {
                value = str[0] + "Delimiter" + currentTime;
                editor.putString("mark", value);
                editor.commit();
                writeMarkFile(macInfo, value);
                mark = 2;
            } else if (currentHour > time) {
                value = str[0] + "Delimiter" + currentTime;
                editor.putString("mark", value);
                editor.commit();
                writeMarkFile(macInfo, value);
                mark = 3;
            } else {
                // On an exact match the external file is rewritten with the unchanged value, so a
                // deleted marker is restored without touching preferences. If the hour is instead
                // earlier than the stored one on the same date, nothing is written and the stored,
                // later stamp stays in place. Both cases return 0.
                if (Integer.parseInt(str[1]) == Integer.parseInt(currentTime)) {
                    writeMarkFile(macInfo, value);
                    mark = 0;
                } else {
                    mark = 0;
                }
            }
        }
        return mark;
    }

    /**
     * Recovers the mark when preferences are empty. It reads the marker file under <external
     * storage>/<fixed root>/<macInfo>/, whose name has the same form as the preferences value.
     * Every path stores a value through the editor except the same-date earlier-hour case, so a
     * following checkUpdateMark call normally finds preferences filled.
     */
    private static int checkSdcardMark(String macInfo, SharedPreferences.Editor editor) {
        int mark = 1;
        // An empty external-storage path skips all file work and goes to the final else, which
        // stores a fresh stamp in preferences only and returns 1.
        String sdcardPath = GetUserInfo.getSDcardPath();
        String path = null;
        File f = null;
        String fileName = null;
        File fileName2 = null;
        if (!TextUtils.isEmpty(sdcardPath)) {
            path = sdcardPath + "/" + "MOGO_AUDIANCE";
            f = new File(path);
            // No root directory means there is no marker at all. The method creates the root, the
            // per-key directory and a fresh marker file, then returns 1 as for a first visit.
            if (!f.exists()) {
                f.mkdir();
                path = path + "/" + macInfo;
                f = new File(path);
                f.mkdir();
                // path already ends in /<macInfo>, so the file sits at
                // /<macInfo>/<macInfo>Delimiter<stamp>. The file name equals the value stored in
                // preferences, which is what the restore branch below relies on.
                path = path + "/" + macInfo + "Delimiter" + currentHourStamp();
                fileName2 = new File(path);
                try {
                    // A failure to create the file is only printed. Preferences are still written,
                    // so the mark survives in one place.
                    fileName2.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                editor.putString("mark", macInfo + "Delimiter" + currentHourStamp());
                editor.commit();
            } else {
                path = path + "/" + macInfo;
                f = new File(path);
                // The root exists but this key's directory does not, for example when another key
                // created the root. The result is the same fresh marker and return of 1 as above.
                if (!f.exists()) {
                    f.mkdir();
                    path = path + "/" + macInfo + "Delimiter" + currentHourStamp();
                    fileName2 = new File(path);
                    try {
                        fileName2.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    editor.putString("mark", macInfo + "Delimiter" + currentHourStamp());
                    editor.commit();
                } else {
                    // Each key's directory is expected to hold exactly one marker file, the way
                    // writeMarkFile leaves it.
                    File[] fs = f.listFiles();
                    // An empty directory is treated like a first visit. writeMarkFile creates the
                    // marker inside it, and the call returns 1.
                    if (fs.length == 0) {
                        String value = macInfo + "Delimiter" + currentHourStamp();
                        editor.putString("mark", value);
                        editor.commit();
                        writeMarkFile(macInfo, value);
                    } else if (fs.length > 1 || !fs[0].getName().matches("(?:(?!Delimiter).)*Delimiter\\d{8}")) {
                        String value = macInfo + "Delimiter" + currentHourStamp();
                        editor.putString("mark", value);
                        editor.commit();
                        writeMarkFile(macInfo, value);
                    } else {
                        // Exactly one well-formed marker. The comparison below mirrors
                        // checkUpdateMark, with the file name standing in for the preferences
                        // value.
                        fileName = fs[0].getName();
                        String[] str = fileName.split("Delimiter");
                        // Safe to index and parse here, because the pattern guarantees exactly two
                        // split parts and eight digits in the second.
                        int date = Integer.parseInt(str[1].substring(0, str[1].length() - 2));
                        int time = Integer.parseInt(str[1].substring(str[1].length() - 2, str[1].length()));
                        String value = currentHourStamp();
                        int currentDate = Integer.parseInt(value.substring(0, value.length() - 2));
                        int currentHour = Integer.parseInt(value.substring(value.length() - 2, value.length()));
                        // The date went back: both copies are reset to the current time and the
                        // mark stays 1, as in checkUpdateMark.
                        if (currentDate < date) {
                            String currentStr = str[0] + "Delimiter" + value;
                            editor.putString("mark", currentStr);
                            editor.commit();
                            writeMarkFile(macInfo, currentStr);
                        } else if (currentDate > date) {
                            String currentStr = str[0] + "Delimiter" + value;
                            editor.putString("mark", currentStr);
                            editor.commit();
                            writeMarkFile(macInfo, currentStr);
                            mark = 2;
                        } else if (currentHour > time) {
                            String currentStr = str[0] + "Delimiter" + value;
                            editor.putString("mark", currentStr);
                            editor.commit();
                            writeMarkFile(macInfo, currentStr);
                            mark = 3;
                        } else {
                            // On an exact match, preferences are filled straight from the file
                            // name, which already has the prefix + "Delimiter" + stamp form, and
                            // no file write is needed. The same-date earlier-hour case writes
                            // nothing, so the next call with empty preferences comes back here.
                            if (Integer.parseInt(str[1]) == Integer.parseInt(value)) {
                                editor.putString("mark", fileName);
                                editor.commit();
                                mark = 0;
                            } else {
                                mark = 0;
                            }
                        }
                    }
                }
            }
        } else {
            // Without external storage, only preferences hold the mark, so clearing app data makes
            // the next call return 1 again.
            editor.putString("mark", macInfo + "Delimiter" + currentHourStamp());
            editor.commit();
        }
        return mark;
    }

    /**
     * Produces an eight-digit yyMMddHH string in the default time zone, using a 24-hour clock with
     * two-digit fields. Its largest value, 99123123, fits in an int, so the Integer.parseInt calls
     * above cannot overflow.
     */
    private static String currentHourStamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHH");
        return sdf.format(new Date());
    }

    /**
     * Returns the MD5 of m's UTF-8 bytes as 32 lowercase hex characters, or null when MD5 or UTF-8
     * is unavailable. m must not be null, since getBytes is called on it.
     */
    public static String md5Hex(String m) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(m.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        // The digest is always 16 bytes, so the loop appends exactly 32 characters.
        byte[] b = md.digest();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF turns a negative byte into 0 to 255 before formatting.
            // Single-digit values get a leading zero, so byte 0x0a becomes "0a" rather than "a",
            // and byte -1 becomes "ff".
            if (Integer.toHexString(b[i] & 0xFF).length() == 1) {
                buffer.append("0").append(Integer.toHexString(0xFF & b[i]));
            } else {
                buffer.append(Integer.toHexString(0xFF & b[i]));
            }
        }
        return buffer.toString();
    }

    /**
     * Starts UpdateService to download link when the manifest declares that service. Otherwise it
     * hands the link to AdapterFallback. A null context does nothing.
     */
    public static void startUpdateService(int promptInstall, String link, String title, Context context, String pkg, String iurl, String rurl, String durl,
            List<String> fallbackPlatformId) {
        if (context != null) {
            Intent downloadIntent = new Intent(context, UpdateService.class);
            // resolveService returns null when no matching service is declared in the app's
            // manifest, which routes the link to the fallback branch instead of a call to
            // startService.
            if (context.getPackageManager().resolveService(downloadIntent, 0) != null) {
                // Checked only inside the service branch, so an empty or null link reaches
                // AdapterFallback.openLink unchanged when the service is missing.
                if (link != null && !link.equals("")) {
                    Intent updateIntent = new Intent(context, UpdateService.class);
                    updateIntent.putExtra("promptInstall", promptInstall);
                    updateIntent.putExtra("mogo_title", title);
                    updateIntent.putExtra("mogo_link", link);
                    // The four extra fields are attached together whenever at least one of them is
                    // non-empty. Some of them can therefore arrive in the service as null or
                    // empty, and the receiver has to handle that.
                    if (!TextUtils.isEmpty(durl) || !TextUtils.isEmpty(iurl) || !TextUtils.isEmpty(rurl) || !TextUtils.isEmpty(pkg)) {
                        updateIntent.putExtra("durl", durl);
                        updateIntent.putExtra("iurl", iurl);
                        updateIntent.putExtra("rurl", rurl);
                        updateIntent.putExtra("pkg", pkg);
                    }
                    context.startService(updateIntent);
                } else {
                    // An empty link shows a short toast that embeds the title and reports a
                    // problem with the download address. No service is started.
                    Toast.makeText(context, "\"" + title + "\"下载地址存在异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                AdapterFallback.openLink(context, fallbackPlatformId, link);
            }
        }
    }

    /**
     * Looks for Baidu ad SDK classes by reflection. When AdView loads but AdService does not, it
     * writes warnings to the log in Chinese and English. It shows a dialog only when the activity
     * is given, is not finishing and isEmulator returns true. A missing AdView ends the method
     * silently.
     */
    public static void checkBaiduSdkVersion(Activity activity) {
        Class<?> cs = null;
        try {
            cs = Class.forName("com.baidu.mobads.AdView");
            if (cs != null) {
                try {
                    // Any exception here, including ClassNotFoundException, is taken as a sign
                    // that AdService is absent.
                    Class.forName("com.baidu.mobads.AdService");
                    L.d("Acme SDK", "com.baidu.mobads.AdService is exist");
                } catch (Exception e) {
                    Log.e("Acme SDK", "您使用的百度SDK不是最佳版本。");
                    Log.e("Acme SDK", "建议您使用在Acme官网下载(即AcmeSDK中附带)的百度SDK，");
                    Log.e("Acme SDK", "此SDK是百度与Acme技术联调测试通过后双方认证的最稳定版本，");
                    Log.e("Acme SDK", "可以最大程度的保证广告的正常展示及您的APP稳定运行。");
                    Log.e("Acme SDK", "The Baidu SDK you are using is not the optimum one.");
                    Log.e("Acme SDK",
                            "An updated version from Acme website is highly recommanded.  It has passed the joint debugging and test of Baidu and Acme. A more stable version can best optimise your APP performance.");
                    if (activity != null) {
                        try {
                            // isEmulator is evaluated only when the activity is not finishing, and
                            // the dialog needs both conditions.
                            if (!activity.isFinishing() && isEmulator(activity)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setMessage("您使用的百度SDK不是最佳版本。建议您使用在Acme官网下载(即AcmeSDK中附带)的百度SDK，此SDK是百度与Acme技术联调测试通过后双方认证的最稳定版本，可以最大程度的保证广告的正常展示及您的APP稳定运行。").setTitle("提示")
                                        .setPositiveButton("确认", new PositiveClickListener()).setNegativeButton("取消", new NegativeClickListener());
                                AlertDialog dlg = builder.create();
                                // The system-alert window type draws the dialog above other apps'
                                // windows. It requires the overlay permission; without it show
                                // throws. That exception, like any other from the dialog, is
                                // swallowed by the empty catch.
                                dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                dlg.show();
                            }
                        } catch (Exception e1) {
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Hides the WebView zoom buttons. API 11 and later use the public WebSettings call. Older
     * versions replace a private WebView field by reflection, and any reflection failure is only
     * printed.
     */
    public static void disableZoomControls(WebSettings settings, WebView wv) {
        boolean b = false;
        // setDisplayZoomControls exists from API 11, so this guard keeps older devices from
        // failing on a missing method. b only records which branch ran.
        if (Build.VERSION.SDK_INT >= 11) {
            b = true;
            settings.setDisplayZoomControls(false);
        }
        if (!b) {
            try {
                // This private field exists only in some older WebView implementations. When it is
                // missing, NoSuchFieldException is printed and the zoom buttons stay as they were.
                Field mZoomButtonsController = WebView.class.getDeclaredField("mZoomButtonsController");
                mZoomButtonsController.setAccessible(true);
                // A new controller bound to this WebView has its zoom controls set to GONE before
                // it is injected. When WebView later shows zoom buttons through the field, it uses
                // this hidden set.
                ZoomButtonsController mZoomButtonsControllerInstance = new ZoomButtonsController(wv);
                mZoomButtonsControllerInstance.getZoomControls().setVisibility(View.GONE);
                try {
                    mZoomButtonsController.set(wv, mZoomButtonsControllerInstance);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes everything inside file. When file is a directory, its children are removed but file
     * itself is kept, so callers such as writeMarkFile can reuse it at once.
     */
    private static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // Each child directory is emptied by the recursive call first, then deleted by the
            // following delete. File.delete fails on a non-empty directory.
            for (File child : files) {
                deleteRecursively(child);
                child.delete();
            }
        } else {
            file.delete();
        }
    }

    /**
     * Makes <external storage>/<fixed root>/<macInfo>/ contain exactly one empty file named value.
     * checkSdcardMark later reads the mark back from that name and resets the directory when it
     * finds more than one file.
     */
    private static void writeMarkFile(String macInfo, String value) {
        String sdcardPath = GetUserInfo.getSDcardPath();
        String srcPath = sdcardPath + "/" + "MOGO_AUDIANCE";
        File f = new File(srcPath);
        // Creates the root when it is missing. mkdir makes a single level, which is enough because
        // the external-storage path itself already exists.
        if (!f.exists()) {
            f.mkdir();
        }
        srcPath = srcPath + "/" + macInfo;
        f = new File(srcPath);
        // A new key directory gets the marker file directly. An existing one is emptied first so
        // the old stamp's file does not remain next to the new one.
        if (!f.exists()) {
            f.mkdir();
            srcPath = srcPath + "/" + value;
            File fileName2 = new File(srcPath);
            try {
                fileName2.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // deleteRecursively leaves the directory itself in place, so the mkdir after it only
            // ensures it still exists before the new file is created.
            deleteRecursively(f);
            f.mkdir();
            srcPath = srcPath + "/" + value;
            File fileName2 = new File(srcPath);
            try {
                fileName2.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a platform ID to the adapter class names for banner, interstitial, video and splash
     * ads. Names are plain strings, so a renamed or removed adapter class goes unnoticed until
     * something loads it by name. Only the fields a case assigns are set; the rest keep whatever
     * PlatformInfo starts with. In most cases a type of 0 pairs with only the Sdk adapter name, 1
     * with only the Api name, 2 with both, and 3 with neither.
     */
    public static PlatformInfo getPlatformInfo(int modeId) {
        L.i("Acme SDK", "getPlatformInfo type:" + modeId);
        PlatformInfo platform = new PlatformInfo();
        // ID 2000 is checked before the switch and gets Api adapters for all four formats, with
        // splash reusing the banner adapter class.
        if (modeId == 2000) {
            platform.bannerType = 1;
            platform.bannerApiAdapter = "com.valledor.app.mg.adp.a2.MgS2sAdapter";
            platform.bannerSdkAdapter = "";
            platform.interstitialType = 1;
            platform.interstitialApiAdapter = "com.valledor.app.mg.adp.a2.MgItlAdapter";
            platform.interstitialSdkAdapter = "";
            platform.interstitialFlag = 1;
            platform.videoType = 1;
            platform.videoApiAdapter = "com.valledor.app.mg.adp.a2.MgS2sVideoAdapter";
            platform.videoSdkAdapter = "";
            platform.videoFlag = 1;
            platform.splashType = 1;
            platform.splashApiAdapter = "com.valledor.app.mg.adp.a2.MgS2sAdapter";
            platform.splashSdkAdapter = "";
        } else {
            // Several cases fill only some formats. For example, 92 sets only video and 106 only
            // banner, so the other formats keep PlatformInfo's initial values.
            switch (modeId) {
            // AdMob
            case 1:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.GoogleServiceAdMobAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.GoogleServiceInterstitialAdMobAdapter";
                platform.interstitialFlag = 1;
                break;

            case 6:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.MillennialAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.MillennialInterstitialAdapter";
                platform.interstitialFlag = 0;
                break;

            case 7:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.GreystripeAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.GreystripeInterstitialAdapter";
                platform.interstitialFlag = 1;
                break;

            // These five IDs share one generic adapter pair. Video reuses the interstitial adapter
            // class and splash reuses the banner class.
            case 9:
            case 27:
            case 45:
            case 48:
            case 54:
                platform.bannerType = 1;
                platform.bannerApiAdapter = "com.valledor.app.mg.adp.a2.PublicCustomAdapter";
                platform.bannerSdkAdapter = "";
                platform.interstitialType = 1;
                platform.interstitialApiAdapter = "com.valledor.app.mg.adp.a2.PublicCustomInterstitialAdapter";
                platform.interstitialSdkAdapter = "";

                platform.videoType = 1;
                platform.videoApiAdapter = "com.valledor.app.mg.adp.a2.PublicCustomInterstitialAdapter";
                platform.videoSdkAdapter = "";

                platform.interstitialFlag = 1;
                platform.videoFlag = 1;
                platform.splashType = 1;
                platform.splashApiAdapter = "com.valledor.app.mg.adp.a2.PublicCustomAdapter";
                platform.splashSdkAdapter = "";
                break;

            case 12:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.MdotMAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                break;

            case 18:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.InmobiSdkAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.InmobiInterstitialSdkAdapter";
                platform.interstitialFlag = 1;

                // VideoAdapter
                platform.videoType = 0;
                platform.videoApiAdapter = "";
                platform.videoSdkAdapter = "com.valledor.app.mg.adp.sdk.InmobiVideoSdkAdapter";
                platform.videoFlag = 1;
                break;

            case 20:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.ZestAdzAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                break;

            case 21:
                // Type 2 here comes with both an Api and an Sdk class name for every format. Video
                // reuses the interstitial Sdk adapter class.
                platform.bannerType = 2;
                platform.bannerApiAdapter = "com.valledor.app.mg.adp.a2.AXdXCXhXiXnXaApiAdapter";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.AdChinaAdapter";
                platform.interstitialType = 2;
                platform.interstitialApiAdapter = "com.valledor.app.mg.adp.a2.AXdXCXhXiXnXaXInterstitalApiAdapter";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.AdChinaInterstitalAdapter";

                platform.videoType = 2;
                platform.videoApiAdapter = "com.valledor.app.mg.adp.a2.AXdXCXhXiXnXaVideoApiAdapter";
                platform.videoSdkAdapter = "com.valledor.app.mg.adp.sdk.AdChinaInterstitalAdapter";

                platform.splashType = 2;
                platform.splashApiAdapter = "com.valledor.app.mg.adp.a2.AXdXCXhXiXnXaSplashApiAdapter";
                platform.splashSdkAdapter = "com.valledor.app.mg.adp.sdk.AdChinaSplashAdapter";

                platform.interstitialFlag = 1;
                platform.videoFlag = 1;
                break;

            case 22:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.WiyunAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                break;

            case 23:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.WoobooAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.WoobooInterstitialAdapter";
                platform.interstitialFlag = 0;
                break;

            case 24:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.YoumiAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.YoumiInterstitialAdapter";
                platform.interstitialFlag = 0;

                platform.videoType = 0;
                platform.videoApiAdapter = "";
                platform.videoSdkAdapter = "com.valledor.app.mg.adp.sdk.YoumiVideoAdapter";
                platform.videoFlag = 1;
                break;

            case 26:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.SmartMADAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.SmartMADInterstitialAdapter";
                platform.interstitialFlag = 1;
                break;

            case 28:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.AdTouchAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                break;

            case 29:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.DomobAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.DomobInterstitialAdapter";
                platform.interstitialFlag = 1;

                platform.splashType = 0;
                platform.splashApiAdapter = "";
                platform.splashSdkAdapter = "com.valledor.app.mg.adp.sdk.DomobSplashAdapter";
                break;

            case 30:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.VponCNAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.VponCNInterstitialAdapter";
                platform.interstitialFlag = 1;
                break;

            case 31:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.MobiSageAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.MobiSageInterstitialAdapter";

                platform.interstitialFlag = 1;

                platform.splashType = 0;
                platform.splashApiAdapter = "";
                platform.splashSdkAdapter = "com.valledor.app.mg.adp.sdk.MobiSageSplashAdapter";
                break;

            case 32:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.AirAdAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                break;

            case 33:
                platform.bannerType = 2;
                platform.bannerApiAdapter = "com.valledor.app.mg.adp.a2.AXdXwXoApiAdapter";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.AdwoAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.AdwoInterstitialAdapter";

                platform.interstitialFlag = 1;

                platform.splashType = 0;
                platform.splashApiAdapter = "";
                platform.splashSdkAdapter = "com.valledor.app.mg.adp.sdk.AdwoSplashAdapter";
                break;

            case 34:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.LSenseAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.LSenseInterstitialAdapter";
                platform.interstitialFlag = 0;
                break;

            case 35:
                platform.bannerType = 1;
                platform.bannerApiAdapter = "com.valledor.app.mg.adp.a2.SXmXaXaXtXoAdapter";
                platform.bannerSdkAdapter = "";
                platform.interstitialType = 1;
                platform.interstitialApiAdapter = "com.valledor.app.mg.adp.a2.SXmXaXaXtXoInterstitialAdapter";
                platform.interstitialSdkAdapter = "";
                platform.interstitialFlag = 1;
                break;

            case 36:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.AppMediaAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                break;

            case 39:
                platform.bannerType = 1;
                platform.bannerApiAdapter = "com.valledor.app.mg.adp.a2.AnMobAPIAdapter";
                platform.bannerSdkAdapter = "";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";

                platform.interstitialFlag = 0;
                break;

            case 40:
                platform.bannerType = 2;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.IZPAdAdapter";
                platform.interstitialType = 1;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";

                platform.interstitialFlag = 1;
                break;

            case 44:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.BaiduJsonAdapter";
                platform.interstitialType = 2;
                platform.interstitialApiAdapter = "com.valledor.app.mg.adp.a2.BaiDuInterstitialApiAdapter";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.BaiduInterstitialAdapter";
                platform.interstitialFlag = 1;

                platform.splashType = 0;
                platform.splashApiAdapter = "";
                platform.splashSdkAdapter = "com.valledor.app.mg.adp.sdk.BaiduSplashAdapter";
                break;

            case 46:
                platform.bannerType = 1;
                platform.bannerApiAdapter = "com.valledor.app.mg.adp.a2.LXmXMXoXbAPIAdapter";
                platform.bannerSdkAdapter = "";
                platform.interstitialType = 1;
                platform.interstitialApiAdapter = "com.valledor.app.mg.adp.a2.LXmXMXoXbInterstitialAPIAdapter";
                platform.interstitialSdkAdapter = "";
                platform.interstitialFlag = 1;
                break;

            case 47:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.ZhidianAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                break;

            case 50:
                platform.bannerType = 2;
                platform.bannerApiAdapter = "com.valledor.app.mg.adp.a2.FXrXaXcXtXaXlAdapter";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.FractalSDKAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.FractalInterstitialSDKAdapter";
                platform.interstitialFlag = 0;
                break;

            case 53:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.MobWINAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                break;

            case 55:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.TelnenorAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.TelnenorInterstitialAdapter";
                platform.interstitialFlag = 0;
                break;

            case 56:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.WeiQianAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.WeiQianInterstitialAdapter";
                platform.interstitialFlag = 1;

                platform.videoType = 0;
                platform.videoApiAdapter = "";
                platform.videoSdkAdapter = "com.valledor.app.mg.adp.sdk.WeiQianVideoAdapter";
                platform.videoFlag = 1;
                break;

            case 57:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.AdAderInterstitialAdapter";
                platform.interstitialFlag = 1;
                break;

            case 59:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.AllYesAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                break;

            case 60:
                platform.bannerType = 2;
                platform.bannerApiAdapter = "com.valledor.app.mg.adp.a2.AXdXuXuAdapter";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.AdAduuAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.AdAduuInterstitialAdapter";
                platform.interstitialFlag = 1;

                platform.splashType = 0;
                platform.splashApiAdapter = "";
                platform.splashSdkAdapter = "com.valledor.app.mg.adp.sdk.AdAduuSplashAdapter";
                break;

            case 62:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.UmengWWWAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                break;

            case 63:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.MidiAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.MidiInterstitialAdapter";
                platform.interstitialFlag = 1;
                break;

            case 66:
                platform.bannerType = 1;
                platform.bannerApiAdapter = "com.valledor.app.mg.adp.a2.APIAdapter";
                platform.bannerSdkAdapter = "";

                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                break;

            case 67:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.JuDianAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                break;

            case 69:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.MomarkAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                break;

            case 70:
                platform.bannerType = 1;
                platform.bannerApiAdapter = "com.valledor.app.mg.adp.a2.AXdXfXoXnXiXcAdapter";
                platform.bannerSdkAdapter = "";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                break;

            case 71:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                platform.interstitialFlag = 0;

                platform.videoType = 0;
                platform.videoApiAdapter = "";
                platform.videoSdkAdapter = "com.valledor.app.mg.adp.a2.AirPushVideoAdapter";
                platform.videoFlag = 0;
                break;

            case 74:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.ChartboostInterstitialAdapter";
                platform.interstitialFlag = 1;

                // VideoAdapter
                platform.videoType = 0;
                platform.videoApiAdapter = "";
                platform.videoSdkAdapter = "com.valledor.app.mg.adp.sdk.ChartboostVideoAdapter";
                platform.videoFlag = 1;
                break;

            case 75:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.GuoMengAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.GuoMengInterstitialAdapter";
                platform.interstitialFlag = 0;
                break;

            case 77:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.YJFAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.YJFInterstitialAdapter";
                platform.interstitialFlag = 1;
                break;

            case 79:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.PunchBoxAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.PunchBoxInterstitialAdapter";
                platform.interstitialFlag = 1;
                break;

            case 80:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.PingCooAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.PingCooInterstitialAdapter";
                platform.interstitialFlag = 0;
                break;

            case 81:
                // Cases 81, 82 and 83 set type 3 with empty names for banner and interstitial, so
                // no adapter class is named for these IDs.
                platform.bannerType = 3;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "";

                platform.interstitialType = 3;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                platform.interstitialFlag = 1;
                break;

            case 82:
                platform.bannerType = 3;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "";

                platform.interstitialType = 3;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                platform.interstitialFlag = 1;
                break;

            case 83:
                platform.bannerType = 3;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "";
                platform.interstitialType = 3;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                platform.interstitialFlag = 1;
                break;

            case 85:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.LomarkAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.LomarkInterstitialAdapter";
                platform.interstitialFlag = 1;
                break;

            case 88:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.MixInterstitialAdapter";
                platform.interstitialFlag = 0;
                break;

            case 89:
                platform.bannerType = 2;
                platform.bannerApiAdapter = "com.valledor.app.mg.adp.a2.LeadboltAdapter";
                platform.bannerSdkAdapter = "";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                break;

            case 90:
                platform.bannerType = 2;
                platform.bannerApiAdapter = "com.valledor.app.mg.adp.a2.MobFoxBannerApiAdapter";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.MobFoxBannerAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.MobFoxInterstitialAdapter";
                platform.interstitialFlag = 1;
                break;

            case 91:
                platform.bannerType = 2;
                platform.bannerApiAdapter = "com.valledor.app.mg.adp.a2.MojivaAdapter";
                platform.bannerSdkAdapter = "";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                break;

            // Only the video fields are assigned for this ID, and banner, interstitial and splash
            // keep PlatformInfo's initial values.
            case 92:
                // VideoAdapter
                platform.videoType = 0;
                platform.videoApiAdapter = "";
                platform.videoSdkAdapter = "com.valledor.app.mg.adp.sdk.VungleVideoAdapter";
                platform.videoFlag = 0;
                break;

            case 95:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.HaoBaiAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                platform.interstitialFlag = 0;
                break;

            case 99:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.AdarriveAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.AdarriveInterstitialAdapter";
                platform.interstitialFlag = 1;

                platform.splashType = 0;
                platform.splashApiAdapter = "";
                platform.splashSdkAdapter = "com.valledor.app.mg.adp.sdk.AdarriveSplashAdapter";
                break;

            case 103:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.WanDouJiaAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.WanDouJIAInterstitialAdapter";
                platform.interstitialFlag = 1;
                break;

            case 104:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.OtomodAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.OtomodInterstitialAdapter";
                platform.interstitialFlag = 0;

                platform.splashType = 0;
                platform.splashApiAdapter = "";
                platform.splashSdkAdapter = "com.valledor.app.mg.adp.sdk.OtomodSplashAdapter";
                break;

            // Only banner fields are assigned for this ID.
            case 106:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.IiSenseAdapter";
                break;

            case 107:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.GuangDianTongAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.GuangDianTongInterstitialAdapter";
                platform.interstitialFlag = 1;

                platform.splashType = 0;
                platform.splashApiAdapter = "";
                platform.splashSdkAdapter = "com.valledor.app.mg.adp.sdk.GuangDianTongSplashAdapter";
                break;

            case 108:
                platform.bannerType = 2;
                platform.bannerApiAdapter = "com.valledor.app.mg.adp.a2.AdsameApiAdapter";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.AdsameAdapter";
                platform.interstitialType = 1;
                platform.interstitialApiAdapter = "com.valledor.app.mg.adp.a2.AdsameInterstitialApiAdapter";
                platform.interstitialSdkAdapter = "";
                platform.interstitialFlag = 1;

                platform.splashType = 0;
                platform.splashApiAdapter = "";
                platform.splashSdkAdapter = "com.valledor.app.mg.adp.sdk.AdsameSplashAdapter";
                break;

            case 110:
                platform.bannerType = 2;
                platform.bannerApiAdapter = "com.valledor.app.mg.adp.a2.RenrenApiAdapter";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.RenRenAdapter";
                platform.interstitialType = 2;
                platform.interstitialApiAdapter = "com.valledor.app.mg.adp.a2.RenrenInterstitialApiAdapter";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.RenRenInterstitalAdapter";

                platform.interstitialFlag = 1;
                break;

            case 114:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.AdWalkerInterstitialAdapter";
                platform.interstitialFlag = 1;
                break;

            case 115:
                platform.bannerType = 2;
                platform.bannerApiAdapter = "com.valledor.app.mg.adp.a2.BeiJingMobileApiAdapter";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.BeiJingMoblieAdAdapter";
                platform.interstitialType = 2;
                platform.interstitialApiAdapter = "com.valledor.app.mg.adp.a2.BeiJingMobileInterstitialApiAdapter";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.BeiJingMoblieAdInterstitialAdapter";
                platform.interstitialFlag = 1;
                break;

            case 128:
                // AdColony视频
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "";

                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                platform.interstitialFlag = 0;

                platform.videoType = 0;
                platform.videoApiAdapter = "";
                platform.videoSdkAdapter = "com.valledor.app.mg.adp.sdk.AdColonyVideoAdapter";
                platform.videoFlag = 0;
                break;

            case 135:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.YuanChuangAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.YuanChuangInterstitialAdapter";
                platform.interstitialFlag = 1;
                break;

            case 145:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.ZMediaAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.ZMediaInterstitialAdapter";
                platform.interstitialFlag = 1;
                break;

            case 149:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.AdCocoaInterstitialAdapter";
                platform.interstitialFlag = 1;

                platform.videoType = 0;
                platform.videoApiAdapter = "";
                platform.videoSdkAdapter = "";
                platform.videoFlag = 1;
                break;

            case 163:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                platform.interstitialFlag = 1;

                platform.videoType = 0;
                platform.videoApiAdapter = "";
                platform.videoSdkAdapter = "com.valledor.app.mg.adp.sdk.AppLovinVideoAdapter";
                platform.videoFlag = 1;
                break;

            case 164:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                platform.interstitialFlag = 1;

                platform.videoType = 0;
                platform.videoApiAdapter = "";
                platform.videoSdkAdapter = "com.valledor.app.mg.adp.sdk.TapJoyVideoAdapter";
                platform.videoFlag = 1;
                break;

            case 165:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.AdShowAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.AdShowInterstitialAdapter";
                platform.interstitialFlag = 1;
                break;

            case 166:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.DydInterstitialAdapter";
                platform.interstitialFlag = 1;
                break;

            case 167:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.MediaVAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.MediaVInterstitialAdapter";
                platform.interstitialFlag = 1;
                break;

            case 168:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.MobgiAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.MobgiInterstitialAdapter";
                platform.interstitialFlag = 0;
                break;

            case 169:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "";
                platform.interstitialType = 1;
                platform.interstitialApiAdapter = "com.valledor.app.mg.adp.a2.AppcoachSInterstitalAdapter";
                platform.interstitialSdkAdapter = "";
                platform.interstitialFlag = 1;
                break;

            case 170:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "";
                platform.interstitialFlag = 1;

                platform.videoType = 0;
                platform.videoApiAdapter = "";
                platform.videoSdkAdapter = "com.valledor.app.mg.adp.sdk.PhunwareVideoAdapter";
                platform.videoFlag = 1;
                break;

            case 174:
                platform.bannerType = 0;
                platform.bannerApiAdapter = "";
                platform.bannerSdkAdapter = "com.valledor.app.mg.adp.sdk.BeiDuoAdapter";
                platform.interstitialType = 0;
                platform.interstitialApiAdapter = "";
                platform.interstitialSdkAdapter = "com.valledor.app.mg.adp.sdk.BeiDuoInterstitialAdapter";
                platform.interstitialFlag = 0;
                break;
            // Unknown IDs return a PlatformInfo with none of its fields assigned here, never null.
            default:
                break;
            }
        }
        // The same object is returned whichever branch ran, and a new instance is made on every
        // call.
        return platform;
    }

    /**
     * Opens a file from the app's assets. It returns null after printing the error when the file
     * is missing or unreadable. The caller owns any returned stream and must close it.
     */
    public static InputStream openAsset(Context context, String fileName) {
        AssetManager am = context.getResources().getAssets();
        InputStream in = null;
        try {
            in = am.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            L.e("Acme SDK", "Read assets images error" + e.getMessage());
        }
        return in;
    }

    /**
     * True only when response parses as a JSON object with a top-level "rts" key, whatever its
     * value. Null, non-JSON text or a JSON array throw inside the try and return false.
     */
    public static boolean isRtsResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("rts")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns the MD5 of str's default-charset bytes as 32 lowercase hex characters. Null or empty
     * input returns "", and so does a missing MD5 algorithm. The charset differs from md5Hex's
     * UTF-8, so non-ASCII input can give a different digest.
     */
    public static String convertToHex(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                // The 15-zero ID isEmulator also checks for is not hashed. It becomes str + str +
                // "00", that is 15 + 15 + 2 = 32 zeros, the same length as a hashed result.
                if (str.equals("000000000000000")) {
                    return str + str + "00";
                } else {
                    byte[] b = str.getBytes();
                    b = MessageDigest.getInstance("MD5").digest(b);
                    StringBuffer bf = new StringBuffer();
                    for (int offset = 0; offset < b.length; offset++) {
                        int i = b[offset];
                        // Java bytes are signed, so adding 256 maps them to 0 to 255: -1 becomes
                        // 255 and prints "ff". Values under 16 get a leading "0", so 10 prints
                        // "0a".
                        if (i < 0) i += 256;
                        if (i < 16) bf.append("0");
                        bf.append(Integer.toHexString(i));
                    }
                    return bf.toString();
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Hashes phoneId's default-charset bytes with MD5 and writes each half-byte through the
     * 16-entry hexDigits table, giving 32 characters that are not standard hex. Returns null if
     * MD5 is unavailable. A null phoneId throws before the try.
     */
    public static String encrypt(String phoneId) {
        byte[] sourceData = phoneId.getBytes();
        char hexDigits[] = {
                '9','0','6','e','d','c','1','b','3','8','7','2','a','5','f','4'
            };
        String result = null;
          try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(sourceData);
            byte temp[] = md.digest();

            int j = temp.length;
            char str[] = new char[j * 2];
            int k = 0;
            // The fixed bound of 16 matches the MD5 digest length, so every slot of str, which has
            // temp.length * 2 = 32 characters, is filled.
            for (int i = 0; i < 16; i++) {
              byte byte0 = temp[i];

              // byte0 is widened to int with its sign, so the mask after the unsigned shift keeps
              // the index in 0 to 15. For byte -1, the shift and mask give 15, and the low-nibble
              // line below also gives 15.
              str[k++] = hexDigits[byte0 >>> 4 & 0xf];
              str[k++] = hexDigits[byte0 & 0xf];
            }
            result = new String(str);
          }
           catch(NoSuchAlgorithmException noSuchAlgorithmException){}
          return result;
    }

    /**
     * Reads the package name from an APK file on disk without installing it. Returns null when the
     * file cannot be parsed as a package. The GET_ACTIVITIES flag makes the parse also collect
     * activity info, which is not used here.
     */
    public static String getApkPackageName(Context context, String apkPath) {
        PackageManager packageMgr = context.getPackageManager();
        PackageInfo pInfo = packageMgr.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (pInfo != null) {
            String packageName = pInfo.applicationInfo.packageName;
            return packageName;
        } else {
            return null;
        }

    }

    /**
     * Treats the device as an emulator when its telephony device ID is fifteen zeros or
     * Build.MODEL is "sdk" or "google_sdk". Any exception, such as a missing phone-state
     * permission or no telephony service, returns false.
     */
    public static boolean isEmulator(Context context) {
        boolean flag = false;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs the phone-state permission and can return null on devices without
            // telephony. The null check keeps that case moving on to the model test.
            String szImei = telephonyManager.getDeviceId();
            if (szImei != null && szImei.equals("000000000000000")) {
                return true;
            } else if (Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk")) {
                return true;
            }
        } catch (Exception e) {
            return flag;
        }
        return flag;
    }

}
