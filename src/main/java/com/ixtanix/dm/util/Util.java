/*
 * Static helpers for order IDs, random digit strings, the version name, the WebView user agent and
 * channel configuration. In getGameAndAppId, the LM_APP manifest metadata, or a built-in fallback,
 * goes through DES.decode into JSON, and keys i and k are copied into Constants.CHANNEL_X and
 * CHANNEL_Y. It then calls getChannel, which scans the installed APK's META-INF entries to name
 * the agent and may override those constants. The first agent is stored in the config preferences
 * and reused afterwards through AppService.agentid.
 */
package com.ixtanix.dm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebView;

import com.ixtanix.dm.service.AppService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class Util {
    private static final String TAG = "Util";

    public static String getOrderId() {
        // Current epoch milliseconds as text, a 13-digit string, so two calls in the same
        // millisecond return the same ID.
        String order = "" + System.currentTimeMillis();
        return order;
    }

    public static String getRandom16() {
        String str = "";
        Random random = new Random();
        // nextInt(9)+1 gives 1 to 9, so the string never starts with zero.
        str = str + (random.nextInt(9) + 1);

        // Appends 15 more digits from 0 to 9, giving exactly 16 digits.
        for (int i = 0; i < 16 - 1; i++) {
            str = str + random.nextInt(10);
        }

        // With no leading zero, the BigInteger round trip returns the same 16 digits.
        BigInteger big = new BigInteger(str);
        System.out.println(big);

        return big.toString();
    }

    /**
     * Returns the versionName, or an empty string if the package lookup fails.
     */
    public static String getVersionCode(Context ctx) {
        String versionName = "";
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getUserUa(Context context) {
        // Builds a throwaway WebView only to read its default user-agent string.
        WebView webview = new WebView(context);
        webview.layout(0, 0, 0, 0);
        String str = webview.getSettings().getUserAgentString();
        return str;
    }

    public static void getGameAndAppId(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            SharedPreferences sp = context.getSharedPreferences("config",
                    Context.MODE_PRIVATE);
            ApplicationInfo appinfo = pm.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appinfo.metaData;
            // Without manifest metadata, nothing changes, including AppService.agentid.
            if (bundle != null) {
                AppService.agentid = "";
                String info = bundle.getString("LM_APP");
                // A missing or empty LM_APP value falls back to the built-in encoded string.
                if (info == null || "".equals(info)) {
                    info = "DUr9QTobxWMmjiGUXXcPMbasDsktApjMHAcRMPTjd0SKNcZ9dg/9qU5szSVazr5J3d7zNGypw3AOeeAJOFQHWUeirfog1KCG";
                }
                // Decode or JSON failures are caught here, so the constants keep their previous
                // values and the agent lookup still runs.
                try {
                    String jdata = DES.decode(info);
                    L.d("获取渠道帐号：info=jdata===" + jdata);
                    JSONObject info2 = new JSONObject(jdata);
                    L.d("info::" + info2.toString());
                    // Both constants are overwritten only when JsonUtil.isNull reports neither
                    // key.
                    if (!JsonUtil.isNull(info2, "i")
                            && !JsonUtil.isNull(info2, "k")) {
                        Constants.CHANNEL_X = info2.getString("i");
                        Constants.CHANNEL_Y = info2.getString("k");
                        L.d("获取渠道帐号：info=xxx===" + info2.getString("i"));
                        L.d("获取渠道帐号：info=yyy===" + info2.getString("k"));
                    }
                } catch (Exception e) {
                    L.e("获取渠道帐号：info=eeeee===");
                    e.printStackTrace();
                }
                // getChannel runs after the metadata step, so values read from APK entries
                // override the constants set above.
                String agent = getChannel(context);
                if (agent == null || "".equals(agent)) {
                } else {
                    String str = sp.getString("spagent", "");
                    // The first agent is saved under spagent, and later calls use the saved value
                    // even if the APK channel differs.
                    if (str == null || "".equals(str)) {
                        SharedPreferences.Editor mEditor = sp.edit();
                        mEditor.putString("spagent", agent);
                        mEditor.commit();
                        AppService.agentid = agent;
                        L.d("获取渠道帐号：agent0000=xxx===" + agent);
                    } else {
                        AppService.agentid = str;
                        L.d("获取渠道帐号：agent1111=xxx===" + str);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    public static String getChannel(Context context) {
        ZipFile zipfile = null;
        // Kept when no gamechannel entry is found.
        String agent = "yszy01";
        L.d("获取配置");
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            int count = 0;
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/client")) {
                    InputStream inp = zipfile.getInputStream(entry);
                    String adata = parseStr(inp);

                    if (adata != null && !"".equals(adata)) {
                        // The entry content is decoded like the manifest value and overrides the
                        // constants when i and k are present.
                        String jdata = DES.decode(adata);
                        JSONObject info2 = new JSONObject(jdata);
                        if (!JsonUtil.isNull(info2, "i")
                                && !JsonUtil.isNull(info2, "k")) {
                            Constants.CHANNEL_X = info2.getString("i");
                            Constants.CHANNEL_Y = info2.getString("k");
                            L.d("获取渠道帐号：info222=xxx==="
                                    + info2.getString("i"));
                            L.d("获取渠道帐号：info222=yyy==="
                                    + info2.getString("k"));
                        }

                    }
                    count++;
                }
                if (entryName.startsWith("META-INF/gamechannel")) {
                    agent = entryName;
                    count++;
                }
                // count rises for every client or gamechannel match, so the scan ends after the
                // second match of either kind.
                if (count == 2) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                    zipfile = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        }

        // 渠道名取 "META-INF/gamechannel_xxx" 中下划线后的部分
        String[] str = agent.split("_");
        // Takes the text between the first and second underscore: for example,
        // META-INF/gamechannel_abc gives abc. A value with no underscore, such as yszy01, is
        // returned whole.
        if ("".equals(agent)) {

        } else if (agent == null) {

        } else if (!(str.length > 1)) {

        } else if (!"".equals(str[1])) {
            agent = str[1];
        }
        return agent;
    }

    /**
     * Returns null for a null stream or a read error; otherwise it returns all bytes decoded with
     * the platform default charset.
     */
    public static String parseStr(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte b[] = new byte[1024];
        int len;
        try {
            // Copies in 1024-byte chunks until read returns -1.
            while ((len = inputStream.read(b)) != -1) {
                baos.write(b, 0, len);
            }
            String text = new String(baos.toByteArray());
            return text;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
                baos = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;


    }
}
