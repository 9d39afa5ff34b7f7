/*
 * Shows a bulletin web page in a centered dialog with a close button and a checkbox that hides it
 * for the rest of the day. The constructor first compares today's date with a date saved in
 * preferences. On a match it calls the close listener at once, builds no views, and show() does
 * nothing. Otherwise it inflates the layout, sizes the window and both bars from the screen width
 * according to the SDK orientation setting, and loads the URL. Links tapped in the bulletin open
 * in a separate full-screen details dialog, and dismissing the bulletin calls the close listener.
 */
package com.daldara.game.sdk.bulletin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.SdkManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 公告弹窗
 */
public class BulletinDialog extends Dialog {

	/** 保存不再提示的日期 */
	private static final String SP_KEY_NOT_SHOW_TIME = "not_show_time";
	/**
	 * Kept so the link handler can inflate the details dialog.
	 */
	private Context mContext;

	private OnCloseListener mOnCloseListener;

	private String mBulletinUrl;
	private RelativeLayout mRlTopContainer;
	private WebView mWvContent;
	private FrameLayout mFlFooterContainer;
	private SharedPreferences mSharedPreferences;
	private SimpleDateFormat mSdf;

	/**
	 * Refers to the most recently opened details dialog; its close button dismisses whatever this
	 * field refers to at the time of the click.
	 */
	private Dialog mNoticeDetailsDialog;

	/**
	 * True when the user chose not to see the bulletin again today; then no views exist and show()
	 * returns without showing anything.
	 */
	private boolean isNotShow;

	private int mScreenWidth, mScreenHeight;

	/**
	 * 构造方法
	 *
	 */
	public BulletinDialog(Context context, String bulletinUrl) {
		this(context, bulletinUrl, null);
	}

	/**
	 * 构造方法
	 *
	 */
	public BulletinDialog(Context context, String bulletinUrl, OnCloseListener listener) {
		super(context, UtilResources.getStyleId("br_dialog_login"));
		this.mContext = context;

		// 检查是否今日不再提示
		mSharedPreferences = context.getSharedPreferences("br_bulletin_date", Context.MODE_PRIVATE);
		// Day-level date string, so a stored value matches only on the same calendar day.
		mSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String todayTime = mSdf.format(new Date());
		String notShowTime = mSharedPreferences.getString(SP_KEY_NOT_SHOW_TIME, null);
		// A missing preference gives null, which never equals today's string, so the bulletin is
		// shown.
		if (todayTime.equals(notShowTime)) {
			if (listener != null) {
				listener.onClose();
			}
			isNotShow = true;
			// Returning here leaves the views, URL and listener field unset, which is why show()
			// checks isNotShow.
			return;
		}

		// Stored only on the showing path; in the skip case the listener was already called
		// directly above.
		this.mOnCloseListener = listener;

		this.mBulletinUrl = bulletinUrl;

		// 加载在xml文件的视图并设置为Dialog的视图
		View view = View.inflate(context, UtilResources.getLayoutId("br_dialog_bulletin"), null);
		setContentView(view);
		initView(view);

		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;// 获取屏幕宽度
		mScreenHeight = dm.heightPixels;// 获取屏幕高度
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();

		// Orientation value 0 picks the wide, short layout; for example a 1920 px width gives a
		// 1228 x 785 window, a 109 px top bar and an 86 px footer.
		if (SdkManager.defaultSDK().getBoRanSdkSetting().getOrientation() == 0) {

			lp.width = (int) (mScreenWidth * 0.64f);
			lp.height = (int) (lp.width * 0.64f);

			// 设置顶部栏的高度
			ViewGroup.MarginLayoutParams topContainerParams = (ViewGroup.MarginLayoutParams) mRlTopContainer.getLayoutParams();
			topContainerParams.height = (int) (lp.height * 0.14f);
			mRlTopContainer.setLayoutParams(topContainerParams);

			// 设置底部栏的高度
			ViewGroup.MarginLayoutParams footerContainerParams = (ViewGroup.MarginLayoutParams) mFlFooterContainer.getLayoutParams();
			footerContainerParams.height = (int) (lp.height * 0.11f);
			mFlFooterContainer.setLayoutParams(footerContainerParams);
		} else {

			// For example a 1080 px width gives a 772 x 1080 window, a 103 px top bar and an 82 px
			// footer.
			lp.width = (int) (mScreenWidth * 0.715f);
			lp.height = (int) (lp.width * 1.4f);

			// 设置顶部栏的高度
			ViewGroup.MarginLayoutParams topContainerParams = (ViewGroup.MarginLayoutParams) mRlTopContainer.getLayoutParams();
			topContainerParams.height = (int) (lp.height * 0.096f);
			mRlTopContainer.setLayoutParams(topContainerParams);

			// 设置底部栏的高度
			ViewGroup.MarginLayoutParams footerContainerParams = (ViewGroup.MarginLayoutParams) mFlFooterContainer.getLayoutParams();
			footerContainerParams.height = (int) (lp.height * 0.076f);
			mFlFooterContainer.setLayoutParams(footerContainerParams);

			// 为web页面添加mode参数
			if (mBulletinUrl.contains("?")) {
				mBulletinUrl += "&mode=1";
			} else {
				mBulletinUrl += "?mode=1";
			}
		}
		window.setAttributes(lp);

		// The dialog closes only through its close button or the back key, which both reach the
		// dismiss listener.
		setCanceledOnTouchOutside(false);

		// 设置监听器
		setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mOnCloseListener != null) {
					mOnCloseListener.onClose();
				}
			}
		});

		if (SdkManager.defaultSDK().getBoRanSdkSetting().isDEBUG()) {
			Log.i(SdkManager.DaldaRaSdkTag, "mBulletinUrl > " + mBulletinUrl);
		}
		mWvContent.loadUrl(mBulletinUrl);
	}

	/**
	 * 显示弹窗
	 *
	 */
	@Override
	public void show() {
		if (isNotShow) {
			return;
		}
		super.show();
	}

	/**
	 * 初始化控件
	 *
	 */
	private void initView(View view) {
		mWvContent = view.findViewById(UtilResources.getId("br_dialogBulletinContent"));
		mRlTopContainer = view.findViewById(UtilResources.getId("br_dialogBulletinLayout"));
		mFlFooterContainer = view.findViewById(UtilResources.getId("br_dialogBulletinFooter"));

		// 设置webview属性，让其支持JavaScript脚本
		mWvContent.getSettings().setJavaScriptEnabled(true);

		// 拦截公告页面内的链接，在详情弹窗中打开
		mWvContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (SdkManager.defaultSDK().getBoRanSdkSetting().isDEBUG()) {
					Log.i(SdkManager.DaldaRaSdkTag, "shouldOverrideUrlLoading > url > " + url);
				}

				// Every intercepted link builds a new details dialog with its own WebView;
				// returning true keeps the bulletin WebView on its own page.
				View bulletinDetailsView = View.inflate(mContext, UtilResources.getLayoutId("br_dialog_bulletin_details"), null);

				final TextView bulletinDetailTitle = bulletinDetailsView.findViewById(UtilResources.getId("br_bulletinDetailTitle"));

				bulletinDetailsView.findViewById(UtilResources.getId("br_bulletinDetailClose")).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mNoticeDetailsDialog.dismiss();
					}
				});

				final WebView wvContent = bulletinDetailsView.findViewById(UtilResources.getId("br_bulletinDetailContent"));

				// 链接在当前WebView内打开
				wvContent.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Keeps further navigation inside the details WebView instead of opening
						// yet another dialog.
						view.loadUrl(url);
						return true;
					}
				});
				wvContent.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onReceivedTitle(WebView view, String title) {
						super.onReceivedTitle(view, title);

						// The details header follows the title of whatever page the details
						// WebView has loaded.
						bulletinDetailTitle.setText(title);
					}
				});

				wvContent.loadUrl(url);

				mNoticeDetailsDialog = new Dialog(mContext, UtilResources.getStyleId("br_dialog_login"));
				mNoticeDetailsDialog.setContentView(bulletinDetailsView);
				WindowManager.LayoutParams lp = mNoticeDetailsDialog.getWindow().getAttributes();
				// Uses the full screen size measured in the constructor, so the details dialog
				// covers the screen.
				lp.width = mScreenWidth;
				lp.height = mScreenHeight;

				mNoticeDetailsDialog.getWindow().setAttributes(lp);

				mNoticeDetailsDialog.show();

				return true;
			}
		});

		// 今日不再提示
		CheckBox cbPrompt = view.findViewById(UtilResources.getId("br_dialogBulletinReshow"));
		cbPrompt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Saves today's date so any bulletin built later the same day skips itself;
					// unchecking clears it, and commit writes it at once.
					mSharedPreferences.edit().putString(SP_KEY_NOT_SHOW_TIME, mSdf.format(new Date())).commit();
				} else {
					mSharedPreferences.edit().remove(SP_KEY_NOT_SHOW_TIME).commit();
				}
			}
		});

		// 关闭按钮
		view.findViewById(UtilResources.getId("br_dialogBulletinClose")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing runs the dismiss listener, which calls onClose.
				dismiss();
			}
		});
	}

	/**
	 * 自定义关闭弹窗的监听器
	 */
	public interface OnCloseListener {
		/**
		 * 关闭弹窗时调用
		 */
		void onClose();
	}

}
