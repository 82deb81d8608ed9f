/*
 * Static helpers used across the SDK: a network check, GET and POST returning the body as text,
 * filling @Parse fields from JSON, checking for a running service, typed access to the "gift"
 * preferences, and classifying the SIM by subscriber-id prefix.
 */
package com.md.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.md.net.Parse;
import com.md.net.ParseAble;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	/**
	 * Both timeouts are in milliseconds, so 10 seconds each.
	 */
	public static final int CONNECTED_TIMEOUT = 10000;
	public static final int READ_TIMEOUT = 10000;
	
	/**
	 * Returns false for a null context or when there is no active network.
	 */
	public static boolean isNetAvalible(Context ctx) {
		if (ctx != null) {
			ConnectivityManager conn = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conn.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Lines are joined with no separator, so line breaks in the body are lost; returns null on any
	 * failure.
	 */
	public static String getUrl(String url) {
		String result = "";
		HttpURLConnection con = null;
		try {
			URL u = new URL(url);
			con = (HttpURLConnection) u.openConnection();
			con.setReadTimeout(READ_TIMEOUT);
			con.setConnectTimeout(CONNECTED_TIMEOUT);
			con.connect();
			InputStream is = con.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			result = sb.toString();
		} catch (Exception exp) {
			exp.printStackTrace();
			result = null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return result;

	}
	@SuppressLint("NewApi")
	public static String PostUrl(Map<String, String> data, String url) {
		String result = "";
		HttpURLConnection con = null;
		try {
			URL u = new URL(url);
			StringBuilder sb = new StringBuilder();
			for(Map.Entry<String, String> entry : data.entrySet()) {
				StringBuilder value = new StringBuilder();
				value.append(entry.getKey()).append("=").append(entry.getValue());
				sb.append(value.toString()).append("&");
			}
			String strData = sb.toString();
			// Strips the trailing '&' left by the loop.
			strData = strData.substring(0, strData.lastIndexOf("&"));
			byte[] postData = strData.getBytes(Charset.forName("UTF-8"));
			con = (HttpURLConnection) u.openConnection();
			con.setReadTimeout(READ_TIMEOUT);
			con.setConnectTimeout(CONNECTED_TIMEOUT);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			con.setRequestProperty("charset", "utf-8");
			con.setRequestProperty("Content-Length",
					Integer.toString(postData.length));
			DataOutputStream os = new DataOutputStream(con.getOutputStream());
			os.write(postData);
			os.flush();
			os.close();
			int responseCode = con.getResponseCode();
			if(responseCode == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
				StringBuilder responseData = new StringBuilder();
				String cache = null;
				while((cache = reader.readLine()) != null) {
					responseData.append(cache);
				}
				reader.close();
				result = responseData.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return result;
	}

	public static ParseAble parseJson(String json, ParseAble pa) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			Class<?> clazz = pa.getClass();
			Field[] fields = clazz.getDeclaredFields();
			for (Field f : fields) {
				Parse parse = f.getAnnotation(Parse.class);
				if (parse != null) {
					String name = parse.value();
					if (name == null) {
						name = f.getName();
					}
					parseValue(pa, f, jsonObject, name);
				}
			}
			return pa;
		} catch (Exception exp) {

		}
		return null;
	}
	//TODO 解析的不是很完善
	private static void parseValue(ParseAble t, Field f,
			JSONObject jsonObject, String name) throws IllegalArgumentException,
			IllegalAccessException, JSONException {
		// Matches on the simple type name or the primitive class; fields of any other type are
		// skipped without error.
		Class<?> type = f.getType();
		String typeString = type.getSimpleName();
		f.setAccessible(true);
		if (typeString.equals("Boolean") || type == boolean.class) {
			f.set(t, jsonObject.getBoolean(name));
		} else if (typeString.equals("String")) {
			f.set(t, jsonObject.getString(name));
		} else if (typeString.equals("Integer") || type == int.class) {
			f.set(t, jsonObject.getInt(name));
		} else if (typeString.equals("Long") || type == long.class) {
			f.set(t, jsonObject.getLong(name));
		} else if (typeString.equals("Double") || type == double.class) {
			f.set(t, jsonObject.getDouble(name));
		}
	}
	@SuppressWarnings("rawtypes") 
	public static boolean isServiceAlive(Context ctx, Class ser) {
		boolean isServiceAlive = false;
		ActivityManager activityManager = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);

		for (ActivityManager.RunningServiceInfo info : serviceList) {
			if (ser.getName().equals(info.service.getClassName())) {
				isServiceAlive = true;
			}
		}
		return isServiceAlive;
	}
	
	/**
	 * Supports only Integer, Boolean, Float and Long and returns null for any other class; value
	 * must be non-null because it is unboxed as the default.
	 */
	public static <T> T getSharePreference(Context ctx, String key,
			Class<T> clazz, T value) {

		SharedPreferences pref = ctx.getSharedPreferences("gift",
				Context.MODE_PRIVATE);
		if (clazz.equals(Integer.class)) {
			return (T) (new Integer(pref.getInt(key, (Integer) value)));
		} else if (clazz.equals(Boolean.class)) {
			return (T) (new Boolean(pref.getBoolean(key, (Boolean) value)));
		} else if (clazz.equals(Float.class)) {
			return (T) (new Float(pref.getFloat(key, (Float) value)));
		} else if (clazz.equals(Long.class)) {
			return (T) (new Long(pref.getLong(key, (Long) value)));
		}
		return null;
	}

	/**
	 * commit() writes synchronously; for an unsupported class it commits an empty edit.
	 */
	public static <T> void saveSharePreference(Context ctx, String key,
			Class<T> clazz, T value) {

		SharedPreferences pref = ctx.getSharedPreferences("gift",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		if (clazz.equals(Integer.class)) {
			editor.putInt(key, (Integer) value);
		} else if (clazz.equals(Boolean.class)) {
			editor.putBoolean(key, (Boolean) value);
		} else if (clazz.equals(Float.class)) {
			editor.putFloat(key, (Float) value);
		} else if (clazz.equals(Long.class)) {
			editor.putLong(key, (Long) value);
		}
		editor.commit();
	}

	/**
	 * Reading the subscriber id needs the phone-state permission. Prefixes are tested in order,
	 * and any unmatched prefix returns the same value as the first two.
	 */
	public static SIMType simChannel(Context ctx) {
		TelephonyManager tele = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tele.getSubscriberId();
		// no SIM card or IMSI not readable
		if (imsi == null) {
			return SIMType.NONE;
		}
		if (imsi.startsWith("46002") || imsi.startsWith("46000")) {
			return SIMType.CHINA_MOBILE;
		} else if (imsi.startsWith("46001")) {
			return SIMType.CHINA_NET;
		} else if (imsi.startsWith("46003")) {
			return SIMType.CHINA_TELECOM;
		} else {
			return SIMType.CHINA_MOBILE;
		}
	}

}
