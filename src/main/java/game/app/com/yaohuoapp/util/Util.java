/*
 * Static helpers for startup and simple conversions. getGameAndAppId calls getChannel and fixes
 * the channel in the "config" preferences on first run, so later runs keep that first value in
 * Constants.CHANNEL_ID.
 */
package game.app.com.yaohuoapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 工具类
 */
public class Util {
    private static final String TAG = "Util";

    public static String getOrderId() {
        // Epoch milliseconds as text, so two calls in the same millisecond return the same id.
        String orderId = System.currentTimeMillis() + "";
        return orderId;
    }

    /**
     * 定义一个生成16位随机数的方法
     */
    public static String getRandom16() {
        String str = "";
        Random rd = new Random();
        // 随机数的第一位不能为0，要不后面真正转成BigInteger类型的随机数会变成15位
        int one = rd.nextInt(9) + 1;
        str += one;
        // 最后生成一个从0-9的16位的随机数
        for (int i = 0; i < 15; i++) {
            str += rd.nextInt(10);
        }
        BigInteger bigInt = new BigInteger(str);
        // The number is also printed to standard output.
        System.out.println(bigInt);
        return bigInt.toString();
    }

    /**
     * 获取软件版本号
     */
    public static String getVersionCode(Context ctx) {
        // 获取packagemanager的实例
        String version = "";
        try {
            PackageManager packageManager = ctx.getPackageManager();
            // getPackageName()是你当前类的包名
            PackageInfo packInfo = packageManager.getPackageInfo(
                    ctx.getPackageName(), 0);
            // Returns the package's versionName string, not its numeric version code; if the
            // lookup fails, the empty string set above is returned.
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取用户浏览器的UA
     */
    public static String getUserUa(Context context) {
        // A throwaway WebView is built only to read its default user agent, so this must run on
        // the UI thread, as WebView construction requires.
        WebView webview = new WebView(context);
        webview.layout(0, 0, 0, 0);
        WebSettings settings = webview.getSettings();
        String ua = settings.getUserAgentString();
        return ua;
    }

    /**
     * Whatever getChannel returns is non-empty here, since its fallback is "0". The first value
     * seen is saved under "spagent" and reused from then on. For example, a first run that reads
     * "abc" stores "abc", and a later APK carrying "xyz" still yields "abc".
     */
    public static void getGameAndAppId(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // 获取配置文件 sp表 文件名： config设置表
            SharedPreferences sp = context.getSharedPreferences("config",
                    Context.MODE_PRIVATE);
            ApplicationInfo applicationInfo = pm.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle metaData = applicationInfo.metaData;

            L.d("获取渠道帐号：agent3333=xxx===" + "aaaaaaaaaaa");
            // 获取渠道p帐号，合并渠道包内部的事件渠道 帐号_事件渠道帐号
            String agent = Util.getChannel(context);
            L.d("获取渠道帐号：agent3333=xxx===" + agent);
            // 判断渠道是不是空 再判断 文件里面存的渠道帐号 是不是空 不是空以文件里面的为准，是空就赋值
            if (null != agent && !"".equals(agent)) {
                // 获取文件里面的渠道帐号
                String agent1 = sp.getString("spagent", "");
                if (null != agent1 && !"".equals(agent1)) {
                    // 不是空，设置已文件里面的为准
                    Constants.CHANNEL_ID = agent1;
                    L.d("获取渠道帐号：agent1111=xxx===" + agent1);
                } else {
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("spagent", agent);
                    // commit writes synchronously, so the saved channel is on disk before
                    // CHANNEL_ID is assigned.
                    edit.commit();
                    Constants.CHANNEL_ID = agent;
                    L.d("获取渠道帐号：agent0000=xxx===" + agent);
                }
            }
            L.d("获取渠道帐号：agent444=xxx===" + agent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * get apk channelID / game_id / chick_id
     */
    public static String getChannel(Context context) {
        L.d("获取配置");
        // "0" is returned when the APK cannot be opened or holds no entry starting with the
        // prefix.
        String agent = "0";
        String channelPrefix = "META-INF/gamechannel";
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            int tmpint = 0;
            // Walks the installed APK's zip entries in order. The name of each match with the
            // prefix overwrites agent, and tmpint counts the matches; the loop stops at the second
            // match, so with two or more matches the second one found is used.
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());

                String entryName = entry.getName();
                L.d("获取渠道帐号：agent7777=xxx===" + entryName);
                if (entryName.startsWith(channelPrefix)) {
                    agent = entryName;
                    L.d("获取渠道帐号：agent2222=xxx===" + agent);
                    tmpint++;
                }
                if (tmpint == 2) {
                    break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    // The zip file is closed whether the scan finished, broke early or threw.
                    zipfile.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }
        // Keeps the text after the first underscore, provided it is non-empty. For example
        // "META-INF/gamechannel_abc" gives "abc", and "META-INF/gamechannel_abc_def" also gives
        // "abc". A name with no underscore is returned whole.
        String[] tang = agent.split("_");
        // AAxxxAAA_xxxAAA
        if (!"".equals(agent) && null != agent && tang.length > 1) {
            if (!"".equals(tang[1])) {
                agent = tang[1];
            }
        }
        return agent;
    }

    // 输入流转String
    public static String parseStr(InputStream in) {
        // A null stream gives null, as does a read failure below.
        if (null == in) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 创建一个Buffer字符串
        byte[] buffer = new byte[1024];
        // 每次读取的字符串长度，如果为-1，代表全部读取完毕
        int len = 0;
        // 从输入流读取数据到buffer
        try {
            while ((len = in.read(buffer)) != -1) {
                // 用输出流往buffer里写入数据，中间参数代表从哪个位置开始读，len代表读取的长度
                out.write(buffer, 0, len);
            }
            // The bytes are decoded with the platform default charset.
            return new String(out.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Only the byte buffer is closed here; the caller keeps ownership of the input
                // stream and must close it.
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
