/*
 * Holds SDK start-up options: orientation, app id and key, debug and skip-splash flags, login and
 * floating-button lock statuses, and splash drawable ids. It can be copied with the
 * package-private constructor and passed through a Parcel, but each of those carries only part of
 * the fields, so the rest come back at their defaults.
 */
package com.daldara.game.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldara.game.common.util.UtilResources;

/**
 * SDK初始化参数设置
 */
public class DaldaRaSdkSetting implements Parcelable{

	private int lockFloatingCannelStatus;

	private int lockLoginChannelStatus;
	private int orientation;
	private String appkey;
	private String appid;
	private boolean DEBUG;
	private boolean skipSplash;
	private String gameName;

	private int splashImgH;
	private int splashImgV;

	/**
	 * 设置登录渠道锁定状态
	 */
	public void setLockLoginChannelStatus(int lockLoginChannelStatus) {
		this.lockLoginChannelStatus = lockLoginChannelStatus;
	}

	/**
	 * 设置登录界面屏幕方向
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	/**
	 * 设置悬浮按钮锁定状态
	 */
	public void setLockFloatingCannelStatus(int lockFloatingCannelStatus) {
		this.lockFloatingCannelStatus = lockFloatingCannelStatus;
	}

	public boolean isDEBUG() {
		return DEBUG;
	}

	/**
	 * 设置调试模式
	 * 默认为false
	 */
	public void setDEBUG(boolean DEBUG) {
		this.DEBUG = DEBUG;
	}

	/**
	 * 不要修改appid
	 */
	public void setAppid(String appid) {
		this.appid = appid;
	}

	/**
	 * 不要修改appkey
	 */
	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	/**
	 * 配置启动闪屏的图片
	 * @param splashImgH 横屏的图片
	 * @param splashImgV 竖屏的图片
	 */
	public void setSplashImg(String splashImgH, String splashImgV) {
		// Stores the resource ids UtilResources.getDrawableId returns for the two names, not the
		// names themselves.
		this.splashImgH = UtilResources.getDrawableId(splashImgH);
		this.splashImgV = UtilResources.getDrawableId(splashImgV);
	}

	/**
	 * 是否跳过闪屏界面
	 * 默认为false
	 */
	public void setSkipSplash(boolean skipSplash) {
		this.skipSplash = skipSplash;
	}

	/**
	 * 获取appkey
	 */
	public String getAppkey() {
		return appkey;
	}

	/**
	 * 获取appid
	 */
	public String getAppid() {
		return appid;
	}

	public int getLockFloatingCannelStatus() {
		return lockFloatingCannelStatus;
	}

	public int getLockLoginChannelStatus() {
		return lockLoginChannelStatus;
	}

	public int getOrientation() {
		return orientation;
	}

	public int getSplashImgH() {
		return splashImgH;
	}

	public int getSplashImgV() {
		return splashImgV;
	}

	public boolean isSkipSplash() {
		return skipSplash;
	}

	/**
	 * Copies only orientation, appkey, appid and DEBUG; the copy's lock statuses, skipSplash and
	 * splash ids stay 0 or false and gameName stays null.
	 */
	DaldaRaSdkSetting(DaldaRaSdkSetting source){

		setOrientation(source.orientation);
		setAppkey(source.appkey);
		setAppid(source.appid);
		setDEBUG(source.DEBUG);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes DEBUG as one byte, 1 or 0, then appid and appkey; createFromParcel must read in
		// this same order.
		dest.writeByte(DEBUG ? (byte) 1 : (byte) 0);
		dest.writeString(this.appid);
		dest.writeString(this.appkey);
	}

	public DaldaRaSdkSetting() {
	}

	public static final Parcelable.Creator<DaldaRaSdkSetting> CREATOR = new Parcelable.Creator<DaldaRaSdkSetting>() {
		@Override
		public DaldaRaSdkSetting createFromParcel(Parcel source) {
			DaldaRaSdkSetting setting = new DaldaRaSdkSetting();
			// Any nonzero byte reads as true; orientation and the other fields are not in the
			// parcel, so they stay at 0, false or null.
			setting.DEBUG = source.readByte() != 0;
			setting.appid = source.readString();
			setting.appkey = source.readString();
			return setting;
		}

		@Override
		public DaldaRaSdkSetting[] newArray(int size) {
			return new DaldaRaSdkSetting[size];
		}
	};
}
