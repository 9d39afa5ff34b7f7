package com.daldara.game.sdk.widget.floating;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldara.game.common.util.UtilDPI;
import com.daldara.game.common.util.UtilResources;
import com.daldara.game.common.volley.custom.ImageHelper;
import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.data.bean.FloatingItemInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class FloatingView extends FrameLayout {

    public static final int SHOW_LEFT = 1;
    public static final int SHOW_RIGHT = 2;

    //是否停靠边缘
    private boolean isStickEdge = false;
    //是否显示了菜单弹窗
    private boolean isShowPopup = false;
    //是否正在执行贴边融合动画
    private boolean isPlayStickEdgeAnimatorIng = false;
    //当前显示方向
    private int mCurShowFlag = SHOW_LEFT;

    private Activity mActivity;

    //延时开启贴边动画的消息
    private static final int HANDLER_WHAT_KEY_START_STICK_EDGE_ANIM = 1001;
    private MyHandler mHandler;

    //悬浮框大小
    private int mFloatingIconSize;
    //贴边时的大小
    private int mFloatingCloseIconSize;
    //红点
    private View mRedPointView;
    //红点的偏移量
    private int mRedPointViewMarginOffsetSize;
    //红点的大小
    private int mRedPointViewSize;
    private FrameLayout.LayoutParams mRedPointViewParams;

    //菜单项之间的间隔
    private int mMenuMargin;
    //菜单向左、右偏移的大小
    private int mPopupXOffsetSize;
    private int mPopupYOffsetSize;
    private FrameLayout mFlPopupViewContainer;
    private LinearLayout mLlPopupView;
    private PopupWindow mPopupWindow;
    //主图标
    private FrameLayout mFlMainIconContainer;
    private ImageView mIvFloatingIcon;

    private List<FloatingItemInfo> mFloatingItemList;

    public FloatingView(Activity act) {
        super(act);

        mHandler = new MyHandler(this);

        mActivity = act;

        mFloatingIconSize = UtilDPI.dip2px(act, 50);
        mFloatingCloseIconSize = UtilDPI.dip2px(act, 20.5f);

        mRedPointViewMarginOffsetSize = UtilDPI.dip2px(act, 2);
        mRedPointViewSize = UtilDPI.dip2px(act, 8);
        mMenuMargin = UtilDPI.dip2px(act, 10);
        mPopupXOffsetSize = UtilDPI.dip2px(act, 13);
        // Popup is lifted by almost one icon height so the menu row overlaps the icon row; at
        // density 2.0 this is 100 - 2 = 98 px.
        mPopupYOffsetSize = mFloatingIconSize - UtilDPI.dip2px(act, 1);

        mFlMainIconContainer = new FrameLayout(act);
        addView(mFlMainIconContainer);

        mRedPointView = new View(act);
        mRedPointView.setBackgroundResource(UtilResources.getDrawableId("br_shape_red_dot"));
        mRedPointViewParams = new FrameLayout.LayoutParams(mRedPointViewSize, mRedPointViewSize);
        mRedPointViewParams.topMargin = UtilDPI.dip2px(act, 5);
        mRedPointView.setLayoutParams(mRedPointViewParams);
        // With a 50dp icon and 8dp dot the margin is 50 - 16 = 34dp, which puts the dot at the top
        // right.
        resetRedPointViewMargin(mFloatingIconSize - 2 * mRedPointViewSize);
        mRedPointView.setVisibility(View.GONE);

        mIvFloatingIcon = new ImageView(act);
        mIvFloatingIcon.setLayoutParams(new FrameLayout.LayoutParams(mFloatingIconSize, mFloatingIconSize));
        //默认显示左边
        switchIcon(true, false);

        mFlMainIconContainer.addView(mIvFloatingIcon);
        mFlMainIconContainer.addView(mRedPointView);

        setOnTouchListener(new FloatingOnTouchListener(act, this));

        initPop();
    }

    private void initPop() {
        mFlPopupViewContainer = new FrameLayout(mActivity);
        mLlPopupView = new LinearLayout(mActivity);
        mLlPopupView.setOrientation(LinearLayout.HORIZONTAL);
        mLlPopupView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UtilDPI.dip2px(mActivity, 48)));
        mFlPopupViewContainer.addView(mLlPopupView);

        mPopupWindow = new PopupWindow(mFlPopupViewContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setClippingEnabled(false);

        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets touches go through the popup's normal handling.
                return false;
            }
        });

        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  // 要为popWindow设置一个背景才有效
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The dismiss listener runs for both item clicks and outside taps, so state reset
                // and the edge timer live here.
                isShowPopup = false;
                //菜单消失更新下红点的显示状态
                refShowNewMsgTips(true);
                //开启自动贴边动画
                startStickEdgeAnim();
            }
        });
        // The container's padding area around the row acts as an outside tap that closes the menu.
        mFlPopupViewContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        //初始化开启自动贴边动画
        startStickEdgeAnim();
    }

    /**
     * 刷新菜单项的数据
     */
    public void refItemsData() {

        // Clear first so repeated refreshes do not add items twice.
        mLlPopupView.removeAllViews();
        // The list must not be null; an empty list adds no items and hides the dot.
        mFloatingItemList = LoginDataContainer.getInstance().getFloatingItemList();

        // 1-based so the last item is the one where index equals the list size.
        int index = 1;
        for (FloatingItemInfo info: mFloatingItemList) {
            //最后一个不需要添加 rightMargin 了
            mLlPopupView.addView(genFloatingItemView(info, index == mFloatingItemList.size(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //这边点击后还原成false显示
                    if (info.isHasNewMsg()) {
                        info.setHasNewMsg(false);
                        showOrHideNewMsgTips(info);
                        //需要更新下红点的状态
                        refShowNewMsgTips(true);
                    }
                    //打开菜单项的链接
                    SDKActivity.loadUrl(mActivity, info.getLinkUrl());
                    // Dismissing runs the dismiss listener, which refreshes the dot and restarts
                    // the edge timer.
                    mPopupWindow.dismiss();
                }
            }));

            index += 1;
        }

        //更新下红点的状态
        refShowNewMsgTips(true);
    }

    /**
     * 生成其中一项
     */
    private View genFloatingItemView(FloatingItemInfo info, boolean isLastItem, OnClickListener clickListener) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // Not attached, but inflated against the LinearLayout so its layout params can be cast to
        // MarginLayoutParams below.
        View floatingItemView = inflater.inflate(UtilResources.getLayoutId("br_floating_item_view"), mLlPopupView, false);

        //最后一个不需要设置 rightMargin
        if (!isLastItem) {
            ((ViewGroup.MarginLayoutParams) floatingItemView.getLayoutParams()).rightMargin = mMenuMargin;
        }

        // The name is the lookup key for showOrHideNewMsgTips; with duplicate names only the first
        // matching view is updated.
        floatingItemView.setTag(info.getName());

        ImageView ivIcon = floatingItemView.findViewById(UtilResources.getId("br_floatingItemIcon"));
        TextView tvName = floatingItemView.findViewById(UtilResources.getId("br_floatingItemName"));
        View viewNewMsgTips = floatingItemView.findViewById(UtilResources.getId("br_floatingItemBubble"));
        viewNewMsgTips.setVisibility(info.isHasNewMsg() ? View.VISIBLE : View.GONE);

        tvName.setText(info.getName());
        ImageHelper.with(mActivity).load(info.getIcon())
                .placeholder(UtilResources.getDrawableId("br_floating_menu_def_icon"))
                .error(UtilResources.getDrawableId("br_floating_menu_def_icon"))
                .into(ivIcon);

        floatingItemView.findViewById(UtilResources.getId("br_floatingItemLayout")).setOnClickListener(clickListener);
        return floatingItemView;
    }

    /**
     * 显示或隐藏某项菜单的新消息提示
     */
    private void showOrHideNewMsgTips(FloatingItemInfo info) {
        int childViewCount = mLlPopupView.getChildCount();
        for (int i = 0; i < childViewCount; i++) {
            View curFloatingItemView = mLlPopupView.getChildAt(i);
            Object tag = curFloatingItemView.getTag();
            if (null != tag && info.getName().equals(tag.toString())) {
                (curFloatingItemView.findViewById(UtilResources.getId("br_floatingItemBubble"))).
                        setVisibility(info.isHasNewMsg() ? View.VISIBLE : View.GONE);
                break;
            }
        }
    }

    /**
     * 添加了菜单项后需要判断是否有新的消息提示
     */
    private void refShowNewMsgTips(boolean isOnlyRefMainIcon) {

        boolean hasNewMsg = false;
        // Loads the list lazily if refItemsData has not run yet.
        if (null == mFloatingItemList) {
            mFloatingItemList = LoginDataContainer.getInstance().getFloatingItemList();
        }

        for (FloatingItemInfo info: mFloatingItemList) {
            if (info.isHasNewMsg()) {
                hasNewMsg = true;
            }
            // Per-item bubbles are only touched when the menu is open and a full refresh is asked
            // for.
            if (!isOnlyRefMainIcon && isShowPopup) {
                showOrHideNewMsgTips(info);
            }
        }

        // The main dot is always hidden while the menu is open.
        if (isShowPopup) {
            mRedPointView.setVisibility(View.GONE);
        } else {
            mRedPointView.setVisibility(hasNewMsg ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 更新视图的显示位置
     */
    public void updateViewPosition(int x, int y, int flag, boolean isEnd) {
        //更新位置
        FrameLayout.LayoutParams params = (LayoutParams) getLayoutParams();
        // Margins are applied through the parent, which is cast to FrameLayout; nothing moves
        // while the view is detached.
        if (params != null && getParent() != null) {
            params.leftMargin = x;
            params.topMargin = y;
            ((FrameLayout) getParent()).updateViewLayout(this, params);
        }

        //菜单弹出的时候不处理
        if (!isShowPopup) {
            // -1 means keep the current side.
            if (flag != -1 && mCurShowFlag != flag) {
                mCurShowFlag = flag;
                if (mCurShowFlag == SHOW_LEFT) {
                    //左边
                    resetRedPointViewMargin(mFloatingIconSize - 2 * mRedPointViewSize);
                } else {
                    //右边
                    resetRedPointViewMargin(mRedPointViewSize);
                }
            }
            if (isEnd) {
                //记录改变最后的贴边值（-1 保持当前方向）
                if (flag != -1) mCurShowFlag = flag;
                //开启自动贴边效果
                startStickEdgeAnim();
            } else {
                // While dragging, cancel the pending edge timer and show the full icon.
                stopStickEdgeAnim();
                switchIcon(false);
            }
        }
    }

    /**
     * 切贴边效果和正常状态
     */
    private void switchIcon(boolean isStickEdge) {
        switchIcon(false, isStickEdge);
    }

    /**
     * 切贴边效果和正常状态
     */
    private void switchIcon(boolean isInit, boolean isStickEdge) {

        //希望保持一致状态就不需要切换了
        if (!isInit && this.isStickEdge == isStickEdge) {
            return;
        }

        if (isStickEdge) {
            //设置主Icon和红点位置
            if (mCurShowFlag == SHOW_LEFT) {
                mIvFloatingIcon.setImageResource(UtilResources.getDrawableId("br_floating_main_icon_close_left"));
                // Narrow left icon: 20.5 - 8 - 2 = 10.5dp. Narrow right icon: 50 - 20.5 + 2 =
                // 31.5dp. Full icon: 34dp on the left, 8dp on the right.
                resetRedPointViewMargin(mFloatingCloseIconSize - mRedPointViewSize - mRedPointViewMarginOffsetSize);
            } else {
                mIvFloatingIcon.setImageResource(UtilResources.getDrawableId("br_floating_main_icon_close_right"));
                resetRedPointViewMargin(mFloatingIconSize - mFloatingCloseIconSize + mRedPointViewMarginOffsetSize);
            }
        } else {
            mIvFloatingIcon.setImageResource(UtilResources.getDrawableId("br_floating_main_icon"));
            if (mCurShowFlag == SHOW_LEFT) {
                resetRedPointViewMargin(mFloatingIconSize - 2 * mRedPointViewSize);
            } else {
                resetRedPointViewMargin(mRedPointViewSize);
            }
        }
        this.isStickEdge = isStickEdge;
    }

    /**
     * 重置红点的位置
     */
    private void resetRedPointViewMargin(int leftMargin) {
        // The margin is kept while hidden, so the dot shows at the right place when it appears.
        this.mRedPointViewParams.leftMargin = leftMargin;
        //隐藏的时候不用重新布局
        if (mRedPointView.getVisibility() == View.GONE) {
            return;
        }
        mRedPointView.setLayoutParams(mRedPointViewParams);
    }

    /**
     * 开启延时贴边效果
     */
    private void startStickEdgeAnim() {
        // Removing first keeps at most one pending message, so each call restarts the 3 s
        // countdown.
        mHandler.removeMessages(HANDLER_WHAT_KEY_START_STICK_EDGE_ANIM);
        //这边延时3S再贴边
        mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_KEY_START_STICK_EDGE_ANIM, 3000);
    }

    /**
     * Static with a weak reference so a pending delayed message does not keep the view alive; the
     * message is dropped once the view is collected.
     */
    static class MyHandler extends Handler {
        private WeakReference<FloatingView> wrf;

        public MyHandler(FloatingView floatingView) {
            wrf = new WeakReference<FloatingView>(floatingView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            FloatingView curFloatingView = wrf.get();
            if (curFloatingView == null) {
                return;
            }

            switch(msg.what) {
                case HANDLER_WHAT_KEY_START_STICK_EDGE_ANIM:
                    curFloatingView.handlerStartStickEdgeAnim();
                    break;
            }
        }
    }

    /**
     * 悬浮的小图标没有触摸，一段时间后开始自动贴边效果
     */
    private void handlerStartStickEdgeAnim() {
        //外部点击区域不做变化或者这个时候正在快速拖动，会出现乱跳
        if (isShowPopup || isPlayStickEdgeAnimatorIng) {
            return;
        }
        //标记动画正在执行
        isPlayStickEdgeAnimatorIng = true;
        // Timeline: fade 1.0 to 0.3 over 0–600 ms, then slide one full own width off the edge over
        // 600–1200 ms; fillAfter holds the faded, moved-out state until the next animation starts.
        final AnimationSet stickEdgeAnimatorSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.3f);
        alphaAnimation.setDuration(600);

        Animation mTranslateStickEdgeIconOut;
        if (mCurShowFlag == FloatingView.SHOW_LEFT) {
            //左边
            mTranslateStickEdgeIconOut = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0
            );
        } else {
            //右边
            mTranslateStickEdgeIconOut = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0
            );
        }
        mTranslateStickEdgeIconOut.setDuration(600);
        mTranslateStickEdgeIconOut.setStartOffset(600);
        stickEdgeAnimatorSet.addAnimation(alphaAnimation);
        stickEdgeAnimatorSet.addAnimation(mTranslateStickEdgeIconOut);
        stickEdgeAnimatorSet.setFillAfter(true);
        stickEdgeAnimatorSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                //外部点击区域不做变化
                if (isShowPopup || !isPlayStickEdgeAnimatorIng) {
                    return;
                }

                //切换展示一步窄小的图标
                switchIcon(true);

                Animation mTranslateStickEdgeIconIn;
                // Starts at the offset where the out-animation ended, so the icon slides back in
                // with no jump.
                if (mCurShowFlag == FloatingView.SHOW_LEFT) {
                    //左边
                    mTranslateStickEdgeIconIn = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, -1,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0
                    );
                } else {
                    //右边
                    mTranslateStickEdgeIconIn = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 1,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0
                    );
                }
                mTranslateStickEdgeIconIn.setDuration(600);
                mTranslateStickEdgeIconIn.setFillAfter(true);
                mTranslateStickEdgeIconIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationRepeat(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The flag is only cleared here, so a new timer firing mid-sequence is
                        // ignored.
                        isPlayStickEdgeAnimatorIng = false;
                    }
                });
                mFlMainIconContainer.startAnimation(mTranslateStickEdgeIconIn);
            }
        });
        mFlMainIconContainer.startAnimation(stickEdgeAnimatorSet);
    }

    /**
     * 停止动画
     */
    private void stopStickEdgeAnim() {
        mHandler.removeMessages(HANDLER_WHAT_KEY_START_STICK_EDGE_ANIM);

        // Only cancels while the sequence runs; clearAnimation also drops the fillAfter offset.
        if (isPlayStickEdgeAnimatorIng) {
            isPlayStickEdgeAnimatorIng = false;
            mFlMainIconContainer.clearAnimation();
            mFlMainIconContainer.postInvalidate();
        }
    }

    private void showPop(int flag) {
        isShowPopup = true;
        if (SHOW_LEFT == flag) {
            //左边
            mLlPopupView.setBackgroundResource(UtilResources.getDrawableId("br_floating_menu_bg_left"));
            // Left padding 49 - 13 = 36dp moves the menu row right of the icon's left edge.
            mFlPopupViewContainer.setPadding(mPopupYOffsetSize - mPopupXOffsetSize, 0, 0, 0);
            mPopupWindow.setAnimationStyle(UtilResources.getStyleId("br_floating_menu_anim_style_left"));
            mPopupWindow.showAsDropDown(mFlMainIconContainer, 0, - mPopupYOffsetSize);
        } else {
            //右边
            mLlPopupView.setBackgroundResource(UtilResources.getDrawableId("br_floating_menu_bg_right"));
            mFlPopupViewContainer.setPadding(0, 0, mPopupYOffsetSize - mPopupXOffsetSize, 0);
            // Measured here, since the popup may never have been laid out yet.
            mFlPopupViewContainer.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int mFlPopupViewContainerWidth = mFlPopupViewContainer.getMeasuredWidth();
            mPopupWindow.setAnimationStyle(UtilResources.getStyleId("br_floating_menu_anim_style_right"));
            // Aligns the popup's right edge near the icon's right edge; e.g. width 300 px, offset
            // 98 px gives x = -202.
            mPopupWindow.showAsDropDown(mFlMainIconContainer, - (mFlPopupViewContainerWidth- mPopupYOffsetSize), - mPopupYOffsetSize);
        }
    }

    /**
     * 切换显示或关闭个人中心
     * @param flag  显示的位置
     */
    public void changeUserCenterShow(int flag) {
        // Set before both branches so the next edge animation and icon use this side.
        mCurShowFlag = flag;

        //如果是弹出状态，就先收起并还原原来的贴边状态
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            stopStickEdgeAnim();
            switchIcon(false);
            // showPop sets isShowPopup before the refresh, so the item bubbles update and the main
            // dot hides.
            showPop(flag);

            //点击悬浮框后，需要更新下红点的状态
            refShowNewMsgTips(false);
        }
    }

    /**
     * 获取悬浮框大小
     */
    public int getIconSize() {
        return mFloatingIconSize;
    }
}
