/*
 * Runs a lock screen panel as a custom ViewGroup: a round center button sits at the bottom middle,
 * and five target icons sit on a circle around it (right, left, top, upper-left and upper-right).
 * The constructor converts sizes from dp to px and creates every child, and onLayout then places
 * them and caches their hit rectangles. Touch handling starts a drag only when a press lands on
 * the center button. It moves the button inside the circle and lights the icon under it, and on
 * release sends a numbered message to the Handler given through setMainHandler. changeAd and
 * updatePointTextView change the left icon and the point labels from outside.
 */
package com.talvelor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvelor.model.LockAdEntity;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;

/**
 * 锁屏主界面
 */
@SuppressLint({"NewApi", "DrawAllocation"})
public class LockView extends ViewGroup {

    // Size of the two point labels under the left and right icons, given in dp and turned into px
    // by the constructor.
    private int lockPointWidth = 50;//解锁加分
    private int lockPointHeight = 25;//解锁加分
    // Used as the half size of every outer icon box, so each icon ends up twice this wide and
    // high, for example 52dp square.
    private int unlockIconWidth = 26;
    private int unlockIconHeight = 26;
    private int iconPadding = 10;//内边距。
    private int centerPadding = 25;//内边距。
    private int topIconPadding = 8;// 上部图标的内边距
    private int centerIconWidth = 80;// 中间图标的宽高
    private int centerIconHeight = 80;
    // Unlike the sizes above, this stays in dp; getViewMeasure converts it to px each time it
    // runs.
    private int paddingBottom = 10;// 中间图标距离底部的距离
    private Context mContext;
    // Taken from onLayout's right and bottom, so they equal width and height when this view sits
    // at the parent's origin.
    private int mWidth;// 界面的宽和高
    private int mHight;
    private Animation alphaScale;// 中心view渐隐的动画
    private Animation showAlpha;// 显示隐藏view在拖动是的动画
    private Animation dismissAlpha;
    private int mAlphaViewBottom;// 各个view的位置和宽高
    private int mAlphaViewTop;
    private int mAlphaViewWidth;
    private int mAlphaViewHeight;
    private int mCenterViewTop;
    private int mCenterViewBottom;
    private int mCenterViewWidth;
    private int mCenterViewHeight;
    private int mScreenHalfWidth;// 屏幕宽度一半
    private int mSmsViewHalfWidth;
    private int mSmsViewHalfHeight;
    private int mDialViewHalfWidth;
    private int mDialViewHalfHeight;
    private int mCameraViewHalfWidth;
    private int mCameraViewHalfHeight;
    private int mUnlockViewHalfWidth;
    private int mUnlockViewHalfHeight;
    private int mUrlViewHalfWidth;
    private int mUrlViewHalfHeight;
    // Distance in px from the center button's middle to the left, right and top icons, and also
    // the limit that the dragged button is held within.
    private int Radius;// 圆的半径
    // Receives a message with codes 0 to 4 when a drag is released on a target; it starts null and
    // must be set through setMainHandler before any release hits an icon.
    private Handler mainHandler = null;
    // True from a press inside mCenterViewRect until the finger lifts or the gesture is cancelled;
    // onTouchEvent ignores events while it is false.
    private boolean mTracking = false;
    // Hit area that starts a drag, the same box as the pulsing alpha view; it is null until the
    // first layout with changed set.
    private Rect mCenterViewRect;

    @SuppressWarnings("unused")
    private static final boolean DBG = false;
    private static final String TAG = "splock";
    // view的各种类型
    public static int type = 0;
    // 意图常量
    public static final String SHOW_MUSIC = "com.phicomm.hu.action.music";

    // The dp-to-px conversions must come before initViews, because setViewsLayout reads the
    // padding fields as px; onAnimationStart then starts the center pulse at once.
    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
        // 将各个view的长度由dp换成px
        lockPointWidth = Common.dip2px(mContext, lockPointWidth);
        lockPointHeight = Common.dip2px(mContext, lockPointHeight);
        unlockIconWidth = Common.dip2px(mContext, unlockIconWidth);
        unlockIconHeight = Common.dip2px(mContext, unlockIconHeight);
        centerIconWidth = Common.dip2px(mContext, centerIconWidth);
        centerIconHeight = Common.dip2px(mContext, centerIconHeight);
        iconPadding = Common.dip2px(mContext, iconPadding);
        topIconPadding = Common.dip2px(mContext, topIconPadding);
        centerPadding = Common.dip2px(mContext, centerPadding);
        initViews(context);// 初始化view
        onAnimationStart();
    }

    // 子view的定位
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Positions are only recomputed when the bounds change, so the cached rectangles keep
        // their values until the next size change.
        if (changed) {
            // 各个view的位置
            mWidth = right;
            mHight = bottom;
            mScreenHalfWidth = (mWidth >> 1);
            // Example: a 1080px wide view gives a half width of 540 and a radius of 440px; the 100
            // is in px, not dp.
            Radius = mScreenHalfWidth - 100;
            // The order matters, because setActivatedViewLayout and getChildViewRect copy bounds
            // from children that setChildViewLayout has only just placed.
            getViewMeasure();
            setChildViewLayout();
            setActivatedViewLayout();
            getChildViewRect();
            // Centered on mWidth / 2, which matches mScreenHalfWidth for any non-negative width.
            mCenterViewRect = new Rect((mWidth / 2 - mAlphaViewWidth / 2), mAlphaViewTop,
                    (mWidth / 2 + mAlphaViewWidth / 2), mAlphaViewBottom);
        }
    }

    // Sets the size of every child box and the center button's vertical band; the outer icon boxes
    // all derive from unlockIconWidth or unlockIconHeight.
    private void getViewMeasure() {
        mAlphaViewWidth = centerIconWidth;
        mAlphaViewHeight = centerIconHeight;
        mCenterViewWidth = centerIconWidth;
        mCenterViewHeight = centerIconHeight;
        mSmsViewHalfWidth = unlockIconWidth;
        mSmsViewHalfHeight = unlockIconHeight;
        mDialViewHalfWidth = unlockIconWidth;
        mDialViewHalfHeight = unlockIconHeight;
        mCameraViewHalfWidth = unlockIconWidth;
        mCameraViewHalfHeight = unlockIconHeight;
        mUnlockViewHalfWidth = unlockIconWidth;
        // Uses the icon width for the height, which gives the same value because both start at
        // 26dp.
        mUnlockViewHalfHeight = unlockIconWidth;
        mUrlViewHalfWidth = unlockIconWidth;
        mUrlViewHalfHeight = unlockIconWidth;
        // Example: with a 1920px high view, an 80dp button of 240px and a 10dp gap of 30px, the
        // button spans from 1650 to 1890.
        mCenterViewTop = mHight - mCenterViewHeight - Common.dip2px(mContext, paddingBottom);
        mCenterViewBottom = mCenterViewTop + mCenterViewHeight;
        mAlphaViewTop = mCenterViewTop;
        mAlphaViewBottom = mCenterViewBottom;
    }

    // Gives each highlight view exactly the bounds of its icon, so a lit state covers the icon it
    // belongs to.
    private void setActivatedViewLayout() {
        mUnLockLightView
                .layout(mUnLockView.getLeft(), mUnLockView.getTop(), mUnLockView.getRight(), mUnLockView.getBottom());
        mSmsLightView.layout(mSmsView.getLeft(), mSmsView.getTop(), mSmsView.getRight(), mSmsView.getBottom());
        mDialLightView.layout(mDialView.getLeft(), mDialView.getTop(), mDialView.getRight(), mDialView.getBottom());
        mCameraLightView.layout(mCameraView.getLeft(), mCameraView.getTop(), mCameraView.getRight(),
                mCameraView.getBottom());
        mUrlLightView.layout(mUrlView.getLeft(), mUrlView.getTop(), mUrlView.getRight(), mUrlView.getBottom());
    }

    // 对各个view进行布局
    private void setChildViewLayout() {
        // 中间透明view的矩形范围
        mAlphaView.layout(mScreenHalfWidth - mAlphaViewWidth / 2, mAlphaViewTop, mScreenHalfWidth + mAlphaViewWidth / 2,
                mAlphaViewBottom);
        // 中间圆形按钮的矩形范围
        mCenterView.layout(mScreenHalfWidth - mCenterViewWidth / 2, mCenterViewTop,
                mScreenHalfWidth + mCenterViewWidth / 2, mCenterViewBottom);
        // 右侧图标的矩形范围
        mUnLockView.layout(mScreenHalfWidth + Radius - mUnlockViewHalfWidth, mCenterViewTop + mCenterViewHeight / 2
                - mUnlockViewHalfHeight, mScreenHalfWidth + Radius + mUnlockViewHalfWidth, mCenterViewTop
                + mCenterViewHeight / 2 + mUnlockViewHalfHeight);
        // 左侧图标的矩形范围
        mUrlView.layout(mScreenHalfWidth - Radius - mUrlViewHalfWidth, mCenterViewTop + mCenterViewHeight / 2
                - mUrlViewHalfHeight, mScreenHalfWidth - Radius + mUrlViewHalfHeight, mCenterViewTop
                + mCenterViewHeight / 2 + mUrlViewHalfHeight);
        // 顶部图标的矩形范围
        mCameraView.layout(mScreenHalfWidth - mCameraViewHalfWidth, mCenterViewTop + mCenterViewHeight / 2 - Radius
                - mCameraViewHalfHeight, mScreenHalfWidth + mCameraViewHalfWidth, mCenterViewTop + mCenterViewHeight
                / 2 - Radius + mCameraViewHalfHeight);
        // Offset along each axis for a point at 45 degrees on the circle: a radius of 440 gives
        // 311. The SMS and dial icons sit at this diagonal, shifted 20px lower.
        int l = (int) (Radius / Math.sqrt(2.0f));
        // 短信图标的矩形范围
        mSmsView.layout(mScreenHalfWidth - l - mSmsViewHalfWidth, mCenterViewTop + mCenterViewHeight / 2 - l
                - mSmsViewHalfHeight + 20, mScreenHalfWidth - l + mSmsViewHalfWidth, mCenterViewTop
                + mCenterViewHeight / 2 - l + mSmsViewHalfHeight + 20);
        // The unread SMS count fills the box just left of the SMS icon, one half width wide and
        // the same height as the icon.
        unReadSmsTextView.layout(mScreenHalfWidth - l - mSmsViewHalfWidth * 2, mCenterViewTop + mCenterViewHeight / 2
                - l - mSmsViewHalfHeight + 20, mScreenHalfWidth - l - mSmsViewHalfWidth, mCenterViewTop
                + mCenterViewHeight / 2 - l + mSmsViewHalfHeight + 20);
        // 拨号图标的矩形范围
        mDialView.layout(mScreenHalfWidth + l - mDialViewHalfWidth, mCenterViewTop + mCenterViewHeight / 2 - l
                - mDialViewHalfHeight + 20, mScreenHalfWidth + l + mDialViewHalfWidth, mCenterViewTop
                + mCenterViewHeight / 2 - l + mDialViewHalfHeight + 20);
        // The missed call count fills the matching box just right of the dial icon.
        missPhoneTextView.layout(mScreenHalfWidth + l + mDialViewHalfWidth, mCenterViewTop + mCenterViewHeight / 2 - l
                - mDialViewHalfHeight + 20, mScreenHalfWidth + l + mDialViewHalfWidth * 2, mCenterViewTop
                + mCenterViewHeight / 2 - l + mDialViewHalfHeight + 20);
        // Both point labels start at the lower edge of the left and right icons and are centered
        // on those icons horizontally.
        urlPointTextView.layout(mScreenHalfWidth - Radius - lockPointWidth / 2, mCenterViewTop + mCenterViewHeight / 2
                + mUnlockViewHalfHeight, mScreenHalfWidth - Radius + lockPointWidth / 2, mCenterViewTop
                + mCenterViewHeight / 2 + mUnlockViewHalfHeight + lockPointHeight);
        unLockPointTextView.layout(mScreenHalfWidth + Radius - lockPointWidth / 2, mCenterViewTop
                + mCenterViewHeight / 2 + mUnlockViewHalfHeight, mScreenHalfWidth + Radius + lockPointWidth / 2,
                mCenterViewTop + mCenterViewHeight / 2 + mUnlockViewHalfHeight + lockPointHeight);
    }

    // 获取各个view的矩形范围，方便后续的点击事件
    private void getChildViewRect() {
        // Snapshots of the icon bounds at layout time; all hit tests use these and not the icons'
        // live positions.
        unlockRect = new Rect(mUnLockView.getLeft(), mUnLockView.getTop(), mUnLockView.getRight(),
                mUnLockView.getBottom());
        smsRect = new Rect(mSmsView.getLeft(), mSmsView.getTop(), mSmsView.getRight(), mSmsView.getBottom());
        dialRect = new Rect(mDialView.getLeft(), mDialView.getTop(), mDialView.getRight(), mDialView.getBottom());
        cameraRect = new Rect(mCameraView.getLeft(), mCameraView.getTop(), mCameraView.getRight(),
                mCameraView.getBottom());
        urlRect = new Rect(mUrlView.getLeft(), mUrlView.getTop(), mUrlView.getRight(), mUrlView.getBottom());
    }

    // Highlight views, each drawn over one target icon while the dragged button is inside that
    // icon's rectangle.
    private ImageView mUnLockLightView;// 一些标识状态的图标
    private ImageView mSmsLightView;
    private ImageView mDialLightView;
    private ImageView mCameraLightView;
    private ImageView mUrlLightView;
    private ImageView mAlphaView;// 中心渐隐效果的图标

    private ImageView mSmsView, mDialView, mCameraView;// 短信、电话、相机
    private ImageView mUnLockView;// 解锁图标
    // Filled by getChildViewRect during layout; any hit test before the first layout would meet
    // null.
    private Rect unlockRect;
    private Rect smsRect;
    private Rect dialRect;
    private Rect cameraRect;
    private Rect urlRect;
    private ImageView mUrlView;// 网页图标
    private ImageView mCenterView;
    // Public so outside code can set counts and points; changeAd and updatePointTextView also
    // write the two point labels.
    public TextView unLockPointTextView;// 解锁加分
    public TextView urlPointTextView;// 网页图标下方添加分数
    public TextView unReadSmsTextView;// 未读短信
    public TextView missPhoneTextView;// 未接电话

    // 初始化各个view
    private void initViews(Context context) {
        // Children draw in the order they are added, so the highlight views added later paint over
        // the icons, and the text views paint over everything.
        mAlphaView = new ImageView(context);
        mAlphaView.setBackgroundResource(R.drawable.unlocker_center);
        setViewsLayout(mAlphaView);
        // Kept hidden here; the constructor's onAnimationStart call makes it visible and starts
        // its pulse.
        mAlphaView.setVisibility(View.INVISIBLE);
        mCenterView = new ImageView(context);
        mCenterView.setImageResource(R.drawable.unlock_icon_center);
        mCenterView.setBackgroundResource(R.drawable.unlocker_center);
        setViewsLayout(mCenterView);
        mCenterView.setVisibility(View.VISIBLE);
        mSmsView = new ImageView(context);
        mSmsView.setImageResource(R.drawable.unlock_sms);
        mSmsView.setBackgroundResource(R.drawable.unlock_icon_bg);
        setViewsLayout(mSmsView);
        // The SMS, dial and camera icons appear only during a drag, through showHideLaunchView.
        mSmsView.setVisibility(View.INVISIBLE);
        mDialView = new ImageView(context);
        mDialView.setImageResource(R.drawable.unlock_phone);
        mDialView.setBackgroundResource(R.drawable.unlock_icon_bg);
        setViewsLayout(mDialView);
        mDialView.setVisibility(View.INVISIBLE);
        mCameraView = new ImageView(context);
        mCameraView.setImageResource(R.drawable.unlock_camera);
        mCameraView.setBackgroundResource(R.drawable.unlock_icon_bg);
        setViewsLayout(mCameraView);
        mCameraView.setVisibility(View.INVISIBLE);
        mUrlView = new ImageView(context);
        mUrlView.setImageResource(R.drawable.unlock_url);
        mUrlView.setBackgroundResource(R.drawable.unlock_icon_bg);
        setViewsLayout(mUrlView);
        // The url and unlock icons stay visible at rest, so they are the targets a user can see
        // before dragging.
        mUrlView.setVisibility(View.VISIBLE);
        mUnLockView = new ImageView(context);
        mUnLockView.setImageResource(R.drawable.unlock_home);
        mUnLockView.setBackgroundResource(R.drawable.unlock_icon_bg);
        setViewsLayout(mUnLockView);
        mUnLockView.setVisibility(View.VISIBLE);
        // Each highlight starts hidden; ShowLightView turns on at most one while dragging.
        mSmsLightView = new ImageView(context);
        setLightDrawable(mSmsLightView);
        setViewsLayout(mSmsLightView);
        mSmsLightView.setVisibility(View.INVISIBLE);
        mUnLockLightView = new ImageView(context);
        setLightDrawable(mUnLockLightView);
        setViewsLayout(mUnLockLightView);
        mUnLockLightView.setVisibility(View.INVISIBLE);
        mCameraLightView = new ImageView(context);
        setLightDrawable(mCameraLightView);
        setViewsLayout(mCameraLightView);
        mCameraLightView.setVisibility(View.INVISIBLE);
        mDialLightView = new ImageView(context);
        setLightDrawable(mDialLightView);
        setViewsLayout(mDialLightView);
        mDialLightView.setVisibility(View.INVISIBLE);
        mUrlLightView = new ImageView(context);
        setLightDrawable(mUrlLightView);
        setViewsLayout(mUrlLightView);
        mUrlLightView.setVisibility(View.INVISIBLE);
        // 网页解锁文字
        urlPointTextView = new TextView(context);
        urlPointTextView.setTextColor(mContext.getResources().getColor(android.R.color.white));
        urlPointTextView.setTextSize(17);
        urlPointTextView.setGravity(Gravity.CENTER);
        // This params object is used only for the url label; each of the other labels gets its
        // own.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        urlPointTextView.setLayoutParams(params);
        this.addView(urlPointTextView);
        // 小锁解锁文字
        unLockPointTextView = new TextView(context);
        unLockPointTextView.setTextColor(mContext.getResources().getColor(android.R.color.white));
        unLockPointTextView.setTextSize(17);
        unLockPointTextView.setGravity(Gravity.CENTER);
        // Whatever size is requested here, onLayout sets the final box.
        unLockPointTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        this.addView(unLockPointTextView);
        // 未读短信数
        unReadSmsTextView = new TextView(context);
        unReadSmsTextView.setTextColor(mContext.getResources().getColor(android.R.color.white));
        unReadSmsTextView.setTextSize(20);
        unReadSmsTextView.setGravity(Gravity.CENTER);
        unReadSmsTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        this.addView(unReadSmsTextView);
        // 未接电话数
        missPhoneTextView = new TextView(context);
        missPhoneTextView.setTextColor(mContext.getResources().getColor(android.R.color.white));
        missPhoneTextView.setTextSize(20);
        missPhoneTextView.setGravity(Gravity.CENTER);
        missPhoneTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        this.addView(missPhoneTextView);
    }

    // 点亮的状态，闪光效果
    private void setLightDrawable(ImageView img) {
        // One shared light drawable, set as the background, marks whichever target is active.
        img.setBackgroundResource(R.drawable.light);
    }

    // 定义图片的布局
    private void setViewsLayout(ImageView image) {
        // Children are given LinearLayout params because handleMoveView and resetMoveView cast
        // them back to that type on older platforms.
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Padding is picked by comparing the object itself, so each field must be assigned before
        // its view is passed in.
        if (image == mCameraView) {
            image.setPadding(topIconPadding, topIconPadding, topIconPadding, topIconPadding);
        } else if (image == mCenterView) {
            image.setPadding(centerPadding, centerPadding, centerPadding, centerPadding);
        } else {
            image.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        }
        // Adding here also fixes the draw order described in initViews.
        this.addView(image);
    }

    // 当手指触摸点击时发生
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims the gesture only when a press lands inside the center hit area; any other press
        // or later event is left to the normal dispatch.
        boolean onTouch = false;
        int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Relies on mCenterViewRect, so a touch must not arrive before the first layout.
            if (mCenterViewRect.contains((int) x, (int) y)) {
                mTracking = true;
                // Stops and hides the pulse so that it does not run while the button is being
                // dragged.
                onAnimationEnd();
                mAlphaView.setVisibility(View.INVISIBLE);
                // Returning true for a press sends that same press to this view's onTouchEvent,
                // where mTracking is already true and the drag begins.
                onTouch = true;
                break;
            }
        }
        return onTouch;
    }

    // Last position of the dragged button; doTriggerEvent reads it on release.
    private float mx, my;// 触摸点的坐标

    // 手指触摸屏幕时，触摸事件发生
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a drag is tracked, every event is consumed; otherwise the result falls back to the
        // View default.
        boolean handled = false;
        if (mTracking) {
            int action = event.getAction();
            float nx = event.getX();
            float ny = event.getY();
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Seeds the release position, so a tap that never moves tests the press point
                // against the targets.
                mx = nx;
                my = ny;
                showHideLaunchView();
                break;
            case MotionEvent.ACTION_MOVE:
                handleMoveView(nx, ny);
                break;
            case MotionEvent.ACTION_UP:
                // Hit testing runs before the reset, while mx and my still hold the drop point; a
                // cancel skips the trigger and only restores the view.
                mTracking = false;
                doTriggerEvent(mx, my);
                resetMoveView();
                dismissHideLaunchView();
                break;
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                resetMoveView();
                dismissHideLaunchView();
                break;
            }
        }
        // On release mTracking has just been cleared, so the result there comes from
        // super.onTouchEvent.
        handled = mTracking || super.onTouchEvent(event) || handled;
        return handled;
    }

    // Squared distance; the caller takes the root only once, for the clamp check.
    private float dist2(float dx, float dy) {
        return dx * dx + dy * dy;
    }

    // 图标跟随手势移动，超出半径时限制在圆周上
    private void handleMoveView(float x, float y) {
        // The circle's center is measured from the button's layout top, which setX and setY do not
        // change, so it stays fixed while dragging.
        double dist = Math.sqrt(dist2(x - mScreenHalfWidth, y - (mCenterView.getTop() + mCenterView.getHeight() / 2)));
        // Example: with a radius of 200 and a touch 300px right and 400px above the center, the
        // distance is 500, and scaling by 0.4 puts the button 120px right and 160px up.
        if (dist > Radius) {
            x = (float) (Radius / dist * (x - mScreenHalfWidth) + mScreenHalfWidth);
            y = (float) (Radius / dist
                    * (y - (mCenterView.getTop() + mCenterView.getHeight() / 2)) + mCenterView.getTop()
                    + mCenterView.getHeight() / 2);
        }
        // mx/my keep the last clamped position, not the raw touch. doTriggerEvent on release reads
        // these, so the target chosen is where the button was drawn. A release with no move in
        // between uses the position of the down event.
        mx = x;
        my = y;
        // Newer platforms move the button by translation; older ones write margins into its layout
        // params.
        if (Build.VERSION.SDK_INT >= 11) {
            mCenterView.setX((int) x - mCenterView.getWidth() / 2);
            mCenterView.setY((int) y - mCenterView.getHeight() / 2);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCenterView.getLayoutParams();
            layoutParams.leftMargin = (int) x - mCenterView.getWidth() / 2;
            layoutParams.topMargin = (int) y - mCenterView.getHeight() / 2;
            mCenterView.setLayoutParams(layoutParams);
        }
        // Highlighting uses the clamped point, the same one a release would test.
        ShowLightView(x, y);
        invalidate();
    }

    // 触发事件
    private void doTriggerEvent(float touchX, float touchY) {
        // The targets are tested in a fixed order, and only the first hit acts. SMS sends 2, dial
        // 1, camera 3, unlock 0 and url 4; a drop outside every rectangle sends nothing.
        if (smsRect.contains((int) touchX, (int) touchY)) {
            onAnimationEnd();
            setTargetViewInvisible(mSmsView);
            virbate();
            // obtainMessage needs mainHandler to be set, or this release throws.
            mainHandler.obtainMessage(2).sendToTarget();
        } else if (dialRect.contains((int) touchX, (int) touchY)) {
            onAnimationEnd();
            setTargetViewInvisible(mDialView);
            virbate();
            mainHandler.obtainMessage(1).sendToTarget();
        } else if (cameraRect.contains((int) touchX, (int) touchY)) {
            onAnimationEnd();
            setTargetViewInvisible(mCameraView);
            virbate();
            mainHandler.obtainMessage(3).sendToTarget();
        } else if (unlockRect.contains((int) touchX, (int) touchY)) {
            onAnimationEnd();
            setTargetViewInvisible(mUnLockView);
            virbate();
            mainHandler.obtainMessage(0).sendToTarget();
        } else if (urlRect.contains((int) touchX, (int) touchY)) {
            onAnimationEnd();
            setTargetViewInvisible(mUrlView);
            virbate();
            mainHandler.obtainMessage(4).sendToTarget();
        }
    }

    // 点亮效果
    private void ShowLightView(float touchX, float touchY) {
        // Tests the unlock rectangle first, unlike doTriggerEvent; any point outside all five
        // clears every highlight.
        if (unlockRect.contains((int) touchX, (int) touchY)) {
            setLightVisible(mUnLockLightView);
        } else if (smsRect.contains((int) touchX, (int) touchY)) {
            setLightVisible(mSmsLightView);
        } else if (dialRect.contains((int) touchX, (int) touchY)) {
            setLightVisible(mDialLightView);
        } else if (cameraRect.contains((int) touchX, (int) touchY)) {
            setLightVisible(mCameraLightView);
        } else if (urlRect.contains((int) touchX, (int) touchY)) {
            setLightVisible(mUrlLightView);
        } else {
            setLightInvisible();
        }
    }

    // 显示点亮效果
    private void setLightVisible(ImageView view) {
        // isShown is false until this highlight turns on, so one short buzz marks each entry into
        // a target and not every move inside it.
        if (!view.isShown()) {
            virbate();
        }
        view.setVisibility(View.VISIBLE);
        // Hides the dragged button, so the lit icon stands alone while the finger is over a
        // target.
        mCenterView.setVisibility(View.INVISIBLE);
    }

    // 隐藏点亮效果
    private void setLightInvisible() {
        // Clears all five highlights at once and shows the button again, whichever one was lit.
        View[] mActivatedViews = { mUnLockLightView, mSmsLightView, mDialLightView, mCameraLightView, mUrlLightView };
        for (View view : mActivatedViews) {
            view.setVisibility(View.INVISIBLE);
        }
        mCenterView.setVisibility(View.VISIBLE);
    }

    // Only the icon that was hit is hidden here. The three drag-only icons are hidden again by
    // dismissHideLaunchView, and nothing in this class makes the unlock or url icon visible again.
    private void setTargetViewInvisible(ImageView img) {
        img.setVisibility(View.INVISIBLE);
    }

    // 手指抬起后，将中心view复位
    @SuppressLint("NewApi")
    private void resetMoveView() {
        // setX back to the centered left and setY to the layout top give a translation of zero, so
        // the button returns to its laid-out place.
        if (Build.VERSION.SDK_INT >= 14) {
            mCenterView.setX(mWidth / 2 - mCenterViewWidth / 2);
            mCenterView.setY(mCenterView.getTop());
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCenterView.getLayoutParams();
            params.leftMargin = mWidth / 2 - mCenterViewWidth / 2;
            params.topMargin = mCenterView.getTop();
            mCenterView.setLayoutParams(params);
        }
        // Restarts the pulse that was stopped when the drag began.
        onAnimationStart();
        invalidate();
    }

    // Must be called before the first drag that ends on a target.
    public void setMainHandler(Handler handler) {
        this.mainHandler = handler;
    }

    private void virbate() {
        // Buzzes for 40 ms; the app needs the VIBRATE permission for this call.
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(40L);
    }

    // 动画结束
    @Override
    protected void onAnimationEnd() {
        // Called directly as well as by the framework. Dropping alphaScale makes the next
        // onAnimationStart load a fresh copy.
        super.onAnimationEnd();
        if (alphaScale != null) {
            alphaScale = null;
        }
        // Clears the pulse from the alpha view; onInterceptTouchEvent hides that view right after
        // this call.
        mAlphaView.setAnimation(null);
    }

    // 动画开始
    @Override
    protected void onAnimationStart() {
        // Shows the alpha view and attaches the pulse, loading it only if no copy is held.
        super.onAnimationStart();
        mAlphaView.setVisibility(View.VISIBLE);
        if (alphaScale == null) {
            // The constructor's first call always loads it, since alphaScale starts null.
            alphaScale = AnimationUtils.loadAnimation(mContext, R.anim.scale_alpha);
        }
        mAlphaView.setAnimation(alphaScale);
    }

    // 显示动画
    private void showHideLaunchView() {
        // Drops the fade-out, so dismissHideLaunchView loads a fresh one next time.
        dismissAlpha = null;
        mSmsView.setVisibility(View.VISIBLE);
        mDialView.setVisibility(View.VISIBLE);
        mCameraView.setVisibility(View.VISIBLE);
        if (showAlpha == null) {
            showAlpha = AnimationUtils.loadAnimation(mContext, R.anim.show_launch_icon_alpha);
        }
        // One Animation object is shared by all three icons, so they fade in together.
        mSmsView.setAnimation(showAlpha);
        mDialView.setAnimation(showAlpha);
        mCameraView.setAnimation(showAlpha);
    }

    // 消失动画
    private void dismissHideLaunchView() {
        // Likewise drops the fade-in, so the next drag reloads it.
        showAlpha = null;
        if (dismissAlpha == null) {
            dismissAlpha = AnimationUtils.loadAnimation(mContext, R.anim.dismiss_launch_icon_alpha);
        }
        mSmsView.setAnimation(dismissAlpha);
        mDialView.setAnimation(dismissAlpha);
        mCameraView.setAnimation(dismissAlpha);
        // The visibility is set after the animation is attached, so each icon fades out and stays
        // hidden afterwards.
        mSmsView.setVisibility(View.INVISIBLE);
        mDialView.setVisibility(View.INVISIBLE);
        mCameraView.setVisibility(View.INVISIBLE);
    }

    // 根据广告类型切换网页图标
    public void changeAd(LockAdEntity adEntity) {
        // Action types 10, 20, 1 and 40 each pick a left icon; any other type keeps the current
        // icon.
        if (adEntity.getActionType() == 10) {
            mUrlView.setImageResource(R.drawable.unlock_down);
        } else if (adEntity.getActionType() == 20) {
            mUrlView.setImageResource(R.drawable.unlock_share);
        } else if (adEntity.getActionType() == 1) {
            mUrlView.setImageResource(R.drawable.unlock_url);
        } else if (adEntity.getActionType() == 40) {
            mUrlView.setImageResource(R.drawable.unlock_bid);
        }

        // Points are shown only to a logged-in user; otherwise passing zeros hides both labels.
        if (ShoujihApp.isLogined()) {
            updatePointTextView(adEntity.getActionPoint(), adEntity.getUnLockPoint());
        } else {
            updatePointTextView(0, 0);
        }

    }

    // 设置需要显示的加分数
    public void updatePointTextView(int urlPoint, int lockPoint) {
        // Zero or negative hides a label entirely. Example: (5, 0) shows "+ 5" under the url icon
        // and removes the unlock label.
        if (urlPoint <= 0) {
            urlPointTextView.setVisibility(View.GONE);
        } else {
            urlPointTextView.setVisibility(View.VISIBLE);
            urlPointTextView.setText("+ " + urlPoint);
        }
        if (lockPoint <= 0) {
            unLockPointTextView.setVisibility(View.GONE);
        } else {
            unLockPointTextView.setVisibility(View.VISIBLE);
            unLockPointTextView.setText("+ " + lockPoint);
        }
    }

    // 改变相机图标。
    public void updateCameraViewBackground(Drawable drawable) {
        // Replaces the camera icon's image, which was set in initViews, and keeps its background
        // and padding.
        mCameraView.setImageDrawable(drawable);
    }
}
