/*
 * Static helpers that read device state from Android system services and build properties: screen
 * size and orientation, storage space, network type, SIM, lock and power state, which apps handle
 * an intent, and running services. The methods are independent and share no state. Most fetch a
 * system service from the passed Context and query it once per call. Some swallow exceptions and
 * return a default string or number instead of throwing. Others throw when an argument or service
 * is null.
 */
package com.common.lib.twtjutils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机一些的参数
 */
public class TelephoneUtils {

	/**
	 * Accepts exactly 11 characters whose first is "1"; the other characters are not checked, so
	 * "1" followed by ten letters also passes, and a null phone throws NullPointerException.
	 */
	public static boolean rulesPhone(String phone) {
		if (phone.length() != 11) {
			return false;
		} else {
			if (!phone.startsWith("1")) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Each call fills a fresh DisplayMetrics for the default display; getScreenWidth and
	 * getScreenResolution repeat the same lookup.
	 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * 获取屏幕分辨率
	 * 
	 * @param context
	 * @return
	 */
	public static String getScreenResolution(Context context) {
		// Width comes first, e.g. a 1080 by 1920 pixel display gives "1080x1920".
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels + "x" + outMetrics.heightPixels;
	}

	/**
	 * 返回当前屏幕是否为竖屏。
	 * 
	 * @param context
	 * @return 当且仅当当前屏幕为竖屏时返回true, 否则返回false。
	 */
	public static boolean getScreenOrient(Context context) {
		// The cast requires an Activity; an application or service Context throws
		// ClassCastException.
		Activity activity = (Activity) context;
		int orient = activity.getRequestedOrientation();
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		// Only an explicitly requested landscape or portrait value is used as is; any other
		// requested value, such as unspecified or sensor-driven, is replaced by comparing the
		// current display size.
		if (orient != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				&& orient != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			// Only strictly narrower than tall counts as portrait, so a square 800x800 display
			// resolves to landscape and the method returns false.
			orient = screenWidth < screenHeight ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
					: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		return orient == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	/**
	 * 判断是否SD卡存在
	 * 
	 * @return
	 */
	public static boolean isSdcardExist() {
		// Only the plain mounted state counts; mounted read-only and every other state return
		// false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取当前手机型号
	 * 
	 * @return
	 */
	public static String getMachineName() {
		return android.os.Build.MODEL;
	}

	/*
	 * 获取固件版本号
	 */
	public static String getFirmWareVersion() {
		// This fallback is returned for API levels 1 and 2, for any level above 16, and when the
		// SDK string cannot be parsed.
		String version = "2.2";
		try {
			int currentapiVersion = Integer
					.parseInt(android.os.Build.VERSION.SDK);
			// Levels 3 through 16 all map to "4.0.3"; e.g. level 10 yields "4.0.3", while level 23
			// reaches default and yields "2.2".
			switch (currentapiVersion) {
			case 16:
			case 15:
			case 14:
			case 13:
			case 12:
			case 11:
			case 10:
			case 9:
			case 8:
			case 7:
			case 6:
			case 5:
			case 4:
			case 3:
				version = "4.0.3";
				break;
			case 2:
			case 1:
			default:
				break;
			}
		} catch (Exception e) {
		}
		return version;
	}

	/*
	 * 获取SIM卡的运营商代码
	 */
	public static String getPLMN(Context context) {
		// Stays empty when the lookup throws, and a null operator from the platform is also turned
		// into an empty string.
		String PLMN = "";
		try {
			TelephonyManager telManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			PLMN = telManager.getSimOperator();
		} catch (Exception e) {

		}
		return (PLMN != null) ? PLMN : "";
	}

	/**
	 * 返回当前手机系统的版本号
	 * 
	 * @return
	 */
	public static String getVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static String getCPUABI() {
		// A blank primary ABI becomes "", so a device that reports only a secondary ABI gives a
		// result starting with a comma, e.g. ",armeabi".
		String abi = Build.CPU_ABI;
		if (abi == null || abi.trim().length() == 0) {
			abi = "";
		}
		try {
			// The secondary ABI is read by reflection; if the field is absent or holds null, the
			// exception is swallowed and only the primary ABI is returned. E.g. "armeabi-v7a" plus
			// "armeabi" gives "armeabi-v7a,armeabi".
			String abi2 = Build.class.getField("CPU_ABI2").get(null).toString();
			if (abi2 != null && abi2.trim().length() != 0) {
				if (abi2 != null)
					abi += ("," + abi2);
			}
		} catch (Exception e) {
		}
		return abi;
	}

	public static String getAPNType(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return "";
		}
		// Only mobile and Wi-Fi are mapped; any other active network type returns an empty string.
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = networkInfo.getExtraInfo();
			if (extraInfo == null) {
				return "";
			}
			// Extra info is uppercased before each comparison, so "cmwap" returns "CMWAP"; an
			// unlisted value falls through to the empty string at the end.
			if (extraInfo.toUpperCase().equals("CMNET")) {
				return "CMNET";
			} else if (extraInfo.toUpperCase().equals("CMWAP")) {
				return "CMWAP";
			} else if (extraInfo.toUpperCase().equals("UNINET")) {
				return "UNINET";
			} else if (extraInfo.toUpperCase().equals("UNIWAP")) {
				return "UNIWAP";
			} else if (extraInfo.toUpperCase().equals("CTNET")) {
				return "CTNET";
			} else if (extraInfo.toUpperCase().equals("CTWAP")) {
				return "CTWAP";
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		return "";
	}

	public static long getAvailableExternalMemorySize() {
		// Returns free bytes when the card is mounted, -1 when the media is removed, and 0 for any
		// other state, such as unmounted or shared.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Both factors are long, so the product does not wrap at int range; e.g. 4096-byte
			// blocks times 1,000,000 free blocks gives 4,096,000,000 bytes.
			return availableBlocks * blockSize;
		} else if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_REMOVED)) {
			return -1;
		}
		return 0;
	}

	public static long getAvailableInternalMemorySize() {
		// Computes free bytes on the data partition the same way as the external case, but with no
		// state check.
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	public static int getApiLevel() {
		// This default is kept when the SDK string fails to parse; the error is printed and not
		// rethrown.
		int doLevel = 7;
		try {
			doLevel = Integer.parseInt(Build.VERSION.SDK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doLevel;
	}

	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 检测有没有语音识别
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isSupportRecognizer(Context context) {
		PackageManager pm = context.getPackageManager();
		// True when at least one installed activity can handle the speech recognition intent.
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() == 0) {
			return false;

		}
		return true;
	}

	public static int getCurrentVersion(Context context) {
		// Reads the versionCode of the calling app's own package; 0 means the package lookup
		// failed.
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pi.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		return 0;
	}

	private static String intToIp(int i) {

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	public static int getNettype(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
		NetworkInfo mobNetInfoActivity = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Returns 1 only when the active network is mobile and the mobile network's extra info is
		// exactly "cmwap". This check is case-sensitive, unlike getAPNType, so "CMWAP" yields 0.
		if (mobNetInfoActivity != null && netWorkInfo != null) {
			if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				// 判断是否为cmwap接入点
				if ("cmwap".equals(mobNetInfoActivity.getExtraInfo())) {
					return 1;
				}
			}
		}
		return 0;
	}

	/**
	 * 判断手机是否能够上网
	 * 
	 * @param mContext
	 * @return true:能上网 false:不能上网
	 */
	public static boolean isNetworkAvailable(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// Checks isAvailable, not isConnected, so true means connectivity is possible on the
			// active network, not that a connection is already set up.
			if (networkInfo != null && networkInfo.isAvailable()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断当前网络是否为WIFI
	 * 
	 * @param context
	 * @return true:WIFI连接 false:非WIFI连接
	 */
	public static boolean isWifiEnable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
		// Only the active network is examined, so Wi-Fi that is on but is not the default network
		// returns false.
		if (netWorkInfo != null
				&& netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	/**
	 * 判断手机卡是否存在
	 * 
	 * @param context
	 * @return true:存在 false:不存在
	 */
	public static boolean isSimExist(Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telManager.hasIccCard();
	}

	/**
	 * 判断屏幕锁屏状态
	 * 
	 * @param context
	 * @return true:锁屏 false:未锁屏
	 */
	public static boolean isScreenLocked(Context context) {
		android.app.KeyguardManager mKeyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);

		return mKeyguardManager.inKeyguardRestrictedInputMode();
	}

	/**
	 * 判断该广播是否没有接收者
	 * 
	 * @param context
	 * @return true:没有接收者 false：有接收者或查询失败
	 */
	public static boolean queryBroadcastReceiver(Context context, String action) {
		PackageManager pm = context.getPackageManager();
		boolean flag = false;
		try {
			List<ResolveInfo> infos = pm.queryBroadcastReceivers(new Intent(
					action), 0);
			// An empty receiver list maps to true, e.g. an action that no installed app declares
			// returns true.
			flag = infos.isEmpty();
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * 判断应用的Service是否存在
	 * 
	 * @param context
	 * @param className
	 *            Service类名
	 * @return true存在 false不存在
	 */
	public static boolean queryService(Context context, String className) {
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList<RunningServiceInfo> arrServiceInfo = (ArrayList<RunningServiceInfo>) mActivityManager
				.getRunningServices(50);
		for (int i = 0; i < arrServiceInfo.size(); i++) {
			if (arrServiceInfo.get(i)
					.service
					.getClassName()
					.equals(className)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断屏幕是否处于唤醒使用状态
	 * 
	 * @param context
	 * @return true:开启 false:熄屏
	 */
	public static boolean isScreenOn(Context context) {
		PowerManager pMgr = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// True while the display is on, even if the lock screen is showing.
		return pMgr.isScreenOn();
	}
}
