/*
 * Builds URL strings and query parameters for the SDK's web and payment pages, and loads remote
 * images into views. getUrlDataParams gathers login fields from the DataStore singleton's game and
 * device records. addWapParams and addPayParams read the saved token and the current user name,
 * then encode the name and target address with toUrlEncode. They also append a timestamp, a
 * six-digit random value and an MD5 signature of the two. The shared SecureRandom supplies the
 * random values; nothing else carries over between calls.
 */
package com.common.lib.twtjutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.common.lib.DataStore;
import com.common.lib.twtjentity.CosumerData;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;

public class UrlUtil {
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * URL编码
	 *
	 * @param url
	 * @return
	 */
	public static String toUrlEncode(String url) {

		// Null and empty input both give an empty string, as does an encoding failure.
		if (TextUtils.isEmpty(url)) {
			return "";
		}

		String result = "";
		try {
			// The string becomes default-charset bytes, is read back as UTF-8, and is then
			// form-encoded, so spaces become "+" and reserved characters become %XX, e.g. "a b&c"
			// gives "a+b%26c".
			result = URLEncoder.encode(new String(url.getBytes(), "UTF-8"), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			result = "";
		}
		return result;
	}

	/**
	 * 字符串转码
	 * 
	 * @param url
	 * @return
	 */
	public static String reUrlEncode(String url) {
		// Escapes only the eight listed characters and leaves all others, e.g. "a b=1" becomes
		// "a%20b%3D1" and an already escaped "%20" becomes "%2520".
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		// "%" 必须最先替换，否则会把已转义的字符再次转义
		return url.replace("%", "%25")
				.replace("+", "%2B")
				.replace(" ", "%20")
				.replace("=", "%3D")
				.replace("/", "%2F")
				.replace("?", "%3F")
				.replace("#", "%23")
				.replace("&", "%26");
	}

	/**
	 * 获取登陆参数
	 * @return
	 */
	public static HashMap<String, String> getUrlDataParams() {
		HashMap<String, String> data = new HashMap<>();
		DataStore instance = DataStore.getInstance();
		// If either record is missing, the map comes back empty rather than partial. Once both
		// exist every key is present, though a getter may still store a null value, and "refer" is
		// always "google".
		if (instance.getGameParams() == null) {
			return data;
		}
		if(instance.getDeviceInfo() == null){
			return data;
		}
		data.put("pid", instance.getGameParams().getPid());
		data.put("gid", instance.getGameParams().getGid());
		data.put("version", instance.getDeviceInfo().getVersion());
		data.put("refer","google");
		data.put("device", instance.getDeviceInfo().getDevice());
		data.put("device_brand", instance.getDeviceInfo().getDevice_brand());
		data.put("device_manufacturer", instance.getDeviceInfo().getDevice_manufacturer());
		data.put("device_model", instance.getDeviceInfo().getDevice_model());
		data.put("device_id", instance.getDeviceInfo().getDevice_id());
		data.put("device_os", instance.getDeviceInfo().getSystem_version());
		data.put("platform_id", instance.getPlatformId());
		data.put("adid", instance.getDeviceInfo().getAdid());
		data.put("google_adid", instance.getDeviceInfo().getGoogle_id());
		return data;
	}

	/**
	 * wap 拼接token
	 * @param url
	 * @param context
	 * @return
	 */
	public static String addWapParams(String url,Context context){
		String name = "";
		// The token comes from shared preferences with an empty default and goes into the address
		// without encoding.
		String token = (String) SharedPreferenceUtil.getPreference(context, "token", "");
		if(DataStore.getInstance().getUserInfo() != null && DataStore.getInstance().getUserInfo().getName()!= null ){
			name = DataStore.getInstance().getUserInfo().getName();
		}
		String timestamp = System.currentTimeMillis() + "";
		// nextInt(900000) gives 0 to 899999, so vrand always has six digits, from 100000 to
		// 999999.
		String vrand = (100000 + RANDOM.nextInt(900000)) + "";
		// The signature is the MD5 of the timestamp string followed directly by vrand, with no
		// separator.
		String vsign = CommonUtil.stringToMD5(timestamp + vrand);
		String params = "";
		// The language parameter is joined with "&" before the address is encoded, so it travels
		// inside redirect_uri rather than as a top-level parameter.
		url = url + "&language="+ LanguageUtils.getCurrentLanguage();
		params = "https://api.sdk.example/sdk/jump2wap?token=" + token + "&name=" + toUrlEncode(name) + "&redirect_uri=" + toUrlEncode(url) + "&platform=sdk&origin=sdk" + "&vtimestamp=" + timestamp + "&vrand=" + vrand + "&vsign=" + vsign;
		// 不输出含token的完整地址
		L.e("URL--->", url);
		return params;
	}

	/**
	 * wap 拼接充值参数
	 * @param url
	 * @param context
	 * @return
	 */
	public static String addPayParams(String url,Context context,CosumerData consumetData){

		String token = (String) SharedPreferenceUtil.getPreference(context, "token", "");
		String name = "";
		if(DataStore.getInstance().getUserInfo() != null && DataStore.getInstance().getUserInfo().getName()!= null ){
			name = DataStore.getInstance().getUserInfo().getName();
		}
		String timestamp = System.currentTimeMillis() + "";
		String vrand = (100000 + RANDOM.nextInt(900000)) + "";
		String vsign = CommonUtil.stringToMD5(timestamp + vrand);
		String params = "";

		String gid = "";
		String sid = "";
		String cpsid = "";
		String role_id = "";
		String role_name = "";

		// With no consumer data, all five fields stay empty. Otherwise a null gid, sid or cpsid
		// prints as "null", since those go in unencoded, while toUrlEncode turns a null role id or
		// name into an empty string.
		if( consumetData != null){
			gid = consumetData.getGame_id();
			sid = consumetData.getServer_id();
			cpsid = consumetData.getCpsid();
			role_id = consumetData.getRole_id();
			role_name = consumetData.getRole_name();
		}


		// Unlike addWapParams, no language parameter is added to the redirect address here.
		params = "https://api.sdk.example/sdk/jump2wap?token=" + token + "&name=" + toUrlEncode(name) + "&redirect_uri=" + toUrlEncode(url) + "&platform=sdk&origin=sdk" + "&vtimestamp=" + timestamp + "&vrand=" + vrand + "&vsign=" + vsign+"&gid=" + gid + "&sid=" + sid + "&cpsid=" + cpsid + "&role_id=" + toUrlEncode(role_id) + "&role_name=" + toUrlEncode(role_name);
		// 不输出含token的完整地址
		L.e("URL--->", url);

		return params;
	}


	/**
	 * 设置图片
	 * 
	 * @param activity
	 * @param url
	 *            图片地址
	 * @param imageView
	 *            控件
	 */
	public static void setImageBitmap(final Activity activity,
			final String url, final ImageView imageView) {

		// Each call starts a new thread for the download, and the decoded bitmap is handed to the
		// UI thread because views may only be changed there.
		Thread thread = new Thread(new Runnable() {

			// Held in the outer runnable so the UI-thread runnable can read it after decoding.
			Bitmap bitmap;

			@Override
			public void run() {
				InputStream in;

				try {
					// 将url转为URL
					final URL myFileUrl = new URL(url);
					// 获取连接
					HttpURLConnection conn = (HttpURLConnection) myFileUrl
							.openConnection();
					conn.setDoInput(true);
					// 获取网络连接
					conn.connect();
					// 获取文件输入流
					in = conn.getInputStream();

					// 将得到的数据转化成bitmap
					bitmap = BitmapFactory.decodeStream(in);

					// decodeStream returns null for data it cannot decode, in which case the view
					// is cleared to no image.
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});


					in.close();

				} catch (MalformedURLException e) {
					// URL and network errors are only printed, and the view keeps whatever it
					// showed before.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		});
		thread.start();

	}
}
