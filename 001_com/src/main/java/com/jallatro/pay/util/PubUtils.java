/*
 * Static helpers with no shared state. Errors are mostly absorbed rather than thrown: a failed
 * config read returns whatever was gathered, a failed POST returns an empty string, and an
 * unparsable number gives 0.
 */
package com.jallatro.pay.util;

import android.content.Context;

import com.daldara.game.common.util.CommonUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * XOSDK公共工具：MD5签名、xo.config配置、POST请求、资源查找
 */
public class PubUtils {

	/**
	 * 32位小写MD5
	 */
	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff avoids sign extension and %02x pads to two digits, so each
				// byte gives two lowercase hex characters, 32 in total; byte -1 prints ff and byte
				// 10 prints 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 从 xo.config 读取游戏ID（GameID:行）
	 */
	public static String getGameID(Context context) {
		return readConfig(context, "GameID:");
	}

	/**
	 * 从 xo.config 读取AppKey（AppKey:行）
	 */
	public static String getAppKey(Context context) {
		return readConfig(context, "AppKey:");
	}

	private static String readConfig(Context context, String key) {
		StringBuffer sb = new StringBuffer("");
		try {
			InputStream inputStream = context.getResources().getAssets().open("xo.config");
			// The asset is decoded as GBK, not UTF-8.
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "gbk"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Every line containing the key contributes, with each occurrence of the key
				// removed, so a line GameID:123 yields 123; two matching lines are joined with no
				// separator, surrounding spaces are kept, and a missing key yields an empty
				// string.
				if (line.contains(key)) {
					sb.append(line.replace(key, ""));
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 以表单方式POST，返回应答内容，出错返回空串
	 */
	public static String sendPost(String url, String param) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(CommonUtils.resolveUrl(url)).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(param.getBytes("UTF-8"));
			out.close();
			// From status 400 upward the error stream is read, so an error response's body is
			// returned as text instead of getInputStream throwing.
			InputStream in = conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			// getErrorStream can return null, which ends the loop at once and gives an empty
			// result.
			while (in != null && (n = in.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			return bos.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 按名称查找本应用的资源ID
	 */
	public static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * 解析整数，无法解析时返回0
	 */
	public static int parseInt(String str) {
		try {
			// Surrounding spaces are trimmed, so " 42 " gives 42, while "abc" or an empty string
			// gives 0.
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
