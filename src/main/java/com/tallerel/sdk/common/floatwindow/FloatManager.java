/*
 * Manages a group of overlay windows attached through the activity's WindowManager: a draggable
 * main icon, an optional side shortcut icon, a tool panel, a drop-to-remove zone and a pop-up
 * float window. The constructor builds the window parameters, registers a broadcast receiver,
 * inflates and measures the views, and reads configuration. After that, show() (only once a user
 * is logged in) positions and attaches the icons, and destroy() detaches them. Every attach or
 * detach goes through addView/removeView, keyed by the mode constants and guarded by per-window
 * flags. Drags move icons via updateLayout, which schedules EdgeHideRunnable to tuck an idle icon
 * half off the screen edge. Red-point data from RedPointPresenter arrives in showRedPoints and is
 * compared with versions saved in LocalCache.
 */
package com.tallerel.sdk.common.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallerel.framework.base.BaseBroadcastReceiver;
import com.tallerel.framework.utils.BroadcastUtil;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.base.FloatWindow;
import com.tallerel.sdk.common.core.CallbackDispatcher;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.DeviceUtil;
import com.tallerel.sdk.common.device.ImageLoader;
import com.tallerel.sdk.common.device.LocalCache;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.entity.AppBoxInfo;
import com.tallerel.sdk.common.entity.IdConfigInfo;
import com.tallerel.sdk.common.entity.RedPointInfo;
import com.tallerel.sdk.common.entity.ServiceInfo;
import com.tallerel.sdk.common.entity.ToolPanelItemInfo;
import com.tallerel.sdk.common.monitor.StatisticsReporter;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.presenter.RedPointPresenter;
import com.tallerel.sdk.ui.dialog.ConfirmDialog;
import com.tallerel.sdk.ui.dialog.QrCodeDialog;
import com.tallerel.sdk.ui.dialog.SpeedDialog;
import com.tallerel.sdk.ui.floatwindow.CouponFloatWindow;
import com.tallerel.sdk.ui.widget.RedPointImageView;
import com.tallerel.sdk.ui.widget.ToolPanelView;

import java.text.SimpleDateFormat;
import java.util.List;

public class FloatManager implements View.OnClickListener, RedPointPresenter.RedPointView {
    public static boolean defaultMode;
    /**
     * Static, so it is shared by every instance; setFloatVisible writes it and isShowing reads it.
     */
    private static boolean showing;
    /**
     * Static and shared; each new instance overwrites it, and it is cleared only by a destroy that
     * follows show.
     */
    private static Activity currentActivity;
    public static int defaultTab = 1;
    /**
     * A 30dp horizontal offset, used as the x position of the panel and of the float window so
     * they sit clear of the left edge.
     */
    public static int edgeMargin = DeviceUtil.dpToPx(30.0F);
    private TextView newTipView;
    private RedPointInfo redPointInfo;
    /**
     * Layout params of newTipView. Its leftMargin is switched to 2dp while the icon is fully on
     * screen and to 20dp while the icon is tucked half off the edge.
     */
    private RelativeLayout.LayoutParams tipLayoutParams;
    private String serviceQq;
    private String serviceQqKey;
    private boolean speedEnabled;
    private boolean couponEnabled;
    private boolean cashPackEnabled;
    private String noticeTitle;
    private String noticeContent;
    private String appBoxUrl;
    private String appBoxTitle;
    private UserInfo currentUser;
    /**
     * Timestamp of the latest layout change of the main icon; a pending EdgeHideRunnable acts only
     * if this still equals the stamp it was created with.
     */
    private long mainShowTime;
    private long sideShowTime;
    private int mainY;
    private int sideY;
    /**
     * Set by the first show and cleared by destroy; setFloatVisible and the detaching half of
     * destroy do nothing while it is false.
     */
    private boolean initialized;
    private WindowManager.LayoutParams mainParams;
    private WindowManager.LayoutParams panelParams;
    private WindowManager.LayoutParams removeParams;
    private WindowManager.LayoutParams sideParams;
    private WindowManager.LayoutParams floatParams;
    private WindowManager windowManager;
    /**
     * Drag threshold in pixels, set to ten times the display density in initLayoutParams; for
     * example, density 3.0 gives 30px.
     */
    private int touchSlop;
    private View mainView;
    private View sideView;
    private ToolPanelView toolPanel;
    private RedPointImageView mainIcon;
    private RedPointImageView sideIcon;
    private FloatWindow floatWindow;
    private LinearLayout removeZone;
    private ImageView removeIcon;
    /**
     * These are final with literal initializers, so they are constant variables, which lets the
     * switch statements in addView and removeView use them as case labels.
     */
    private final int modeMain = 1;
    private final int modeSide = 2;
    private final int modePanel = 3;
    private final int modeRemove = 4;
    private final int modeFloat = 5;
    /**
     * Starts at 1 and is overwritten with the configured speed type only when speedEnabled is
     * true in refreshState.
     */
    private int speedType = 1;
    /**
     * These flags record whether each view is currently attached, so addView and removeView become
     * no-ops when called a second time.
     */
    private boolean mainAdded = false;
    private boolean sideAdded = false;
    private boolean panelAdded = false;
    private boolean floatAdded = false;
    /**
     * Reacts to SDK-wide broadcasts; it is registered in the constructor and unregistered in
     * destroy, whether or not show had set initialized.
     */
    private BaseBroadcastReceiver actionReceiver = new BaseBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            String action = intent.getAction();
            // Show and hide only affect the main icon, through setFloatVisible; a login-success
            // broadcast tears the windows down and also unregisters this receiver.
            if ("com.tallerel.sdk.SHOW_FLOAT_VIEW".equals(action)) {
                FloatManager.this.setFloatVisible(true);
            } else if ("com.tallerel.sdk.HIDE_FLOAT_VIEW".equals(action)) {
                FloatManager.this.setFloatVisible(false);
            } else if ("com.tallerel.sdk.LOGIN_SUCCESS".equals(action)) {
                FloatManager.this.destroy();
            } else if ("com.tallerel.sdk.SHOW_RED_PAPER_TIPS_DIALOG".equals(action) && intent.hasExtra("classId")
                    && intent.hasExtra("tips")) {
                int classId = intent.getIntExtra("classId", 0);
                String tips = intent.getStringExtra("tips");
                // Both a positive class id and non-empty tips are required. Otherwise the
                // broadcast is ignored.
                if (classId > 0 && !TextUtils.isEmpty(tips)) {
                    new ConfirmDialog(currentActivity, "\u63d0\u793a", tips, "\u53bb\u9886\u53d6", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The class id maps to a tip-window type: 2 gives type 3, and any
                            // other positive id gives type 2. For example, classId 5 opens type 2.
                            FloatManager.this.showTipWindow(classId == 2 ? 3 : 2);
                        }
                    }).show();
                }
            }
        }
    };
    private ImageLoader imageLoader;
    private int[] screenSize;

    public FloatManager(Activity activity) {
        // The activity must be stored first, because initLayoutParams and initViews read it
        // through the static field.
        currentActivity = activity;
        imageLoader = new ImageLoader();
        screenSize = DeviceUtil.getScreenPixels();
        // The order matters. initLayoutParams creates windowManager and touchSlop, and initViews
        // creates newTipView and toolPanel, which refreshState then uses through updateNewTip and
        // bind.
        this.initLayoutParams();
        this.registerActions();
        this.initViews();
        this.refreshState();
    }

    private void registerActions() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tallerel.sdk.SHOW_FLOAT_VIEW");
        filter.addAction("com.tallerel.sdk.HIDE_FLOAT_VIEW");
        filter.addAction("com.tallerel.sdk.LOGIN_SUCCESS");
        filter.addAction("com.tallerel.sdk.SHOW_RED_PAPER_TIPS_DIALOG");
        BroadcastUtil.registerReceiver(actionReceiver, filter);
    }

    private void initLayoutParams() {
        windowManager = (WindowManager) currentActivity.getSystemService(Context.WINDOW_SERVICE);
        // All windows share these flags. Outside-touch watching delivers touches that land beyond
        // a window; no-limits lets a window extend past the screen, which the negative x positions
        // for tucked icons rely on; not-touch-modal passes other touches through to the game
        // behind.
        int touchFlags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        mainParams = new WindowManager.LayoutParams();
        mainParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mainParams.format = PixelFormat.RGBA_8888;
        mainParams.flags = touchFlags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mainParams.gravity = Gravity.TOP | Gravity.LEFT;
        mainParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mainParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        panelParams = new WindowManager.LayoutParams();
        panelParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        panelParams.format = PixelFormat.RGBA_8888;
        panelParams.flags = touchFlags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // The panel is vertically centred, fixed at 205dp wide, and placed edgeMargin from the
        // left edge.
        panelParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        panelParams.width = DeviceUtil.dpToPx(205.0F);
        panelParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        panelParams.x = edgeMargin;

        removeParams = new WindowManager.LayoutParams();
        removeParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        removeParams.format = PixelFormat.RGBA_8888;
        removeParams.flags = touchFlags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        removeParams.gravity = Gravity.TOP | Gravity.LEFT;
        removeParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        removeParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        sideParams = new WindowManager.LayoutParams();
        sideParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        sideParams.format = PixelFormat.RGBA_8888;
        sideParams.flags = touchFlags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        sideParams.gravity = Gravity.TOP | Gravity.LEFT;
        sideParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        sideParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // the floating content window has to take focus, so it is not FLAG_NOT_FOCUSABLE
        floatParams = new WindowManager.LayoutParams();
        floatParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        floatParams.format = PixelFormat.RGBA_8888;
        floatParams.flags = touchFlags;
        floatParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        floatParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        floatParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        floatParams.x = edgeMargin;

        DisplayMetrics metric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metric);
        // The drag threshold is derived from density rather than a fixed pixel count, so it stays
        // the same physical distance on any screen.
        touchSlop = (int) (metric.density * 10.0F);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(currentActivity);
        mainView = inflater.inflate(ResourceIds.LayoutRes.xwViewFloatMenu, null);
        newTipView = mainView.findViewById(ResourceIds.IdRes.xwTvTips);
        mainIcon = mainView.findViewById(ResourceIds.IdRes.xwFloatViewMenu);
        // Offsets the red-point badge on the main icon by 20dp.
        mainIcon.setRedPointOffset(DeviceUtil.dpToPx(20.0F));
        // Keeps a reference to the tip's params so that later code can change its margin in place.
        tipLayoutParams = (RelativeLayout.LayoutParams) newTipView.getLayoutParams();
        sideView = inflater.inflate(ResourceIds.LayoutRes.xwViewFloatFastEntrance, null);
        sideIcon = sideView.findViewById(ResourceIds.IdRes.xwIvFastEntrance);
        toolPanel = new ToolPanelView(currentActivity);
        toolPanel.setToolClickListener(new ToolPanelView.OnToolClickListener() {
            @Override
            public void onItemClick(Object info, View view) {
                // Panel items report a ToolPanelItemInfo. Other controls report null info together
                // with a view, whose id selects the action.
                if (info != null && info instanceof ToolPanelItemInfo) {
                    ToolPanelItemInfo item = (ToolPanelItemInfo) info;
                    // Items 1 to 3 open a page, close the panel, clear their red dot and report a
                    // statistic. Item 4 shows the notice dialog, item 5 opens coupons, item 6
                    // opens tip window type 1, and item 7 opens the speed dialog.
                    switch (item.getItemId()) {
                        case 1:
                            Navigator.openGiftList(currentActivity);
                            FloatManager.this.togglePanel();
                            // Clearing the red point saves the item's version, so
                            // showRedPoints hides it again until the server reports a
                            // different version.
                            if (item.isShowRedDot()) {
                                toolPanel.updateToolItem(1, false, item.getRedDotVersion());
                                LocalCache.getInstance().setGiftVersion(item.getRedDotVersion());
                            }
                            StatisticsReporter.reportItem(15);
                            break;
                        case 2:
                            Navigator.openServiceCenter(currentActivity);
                            FloatManager.this.togglePanel();
                            if (item.isShowRedDot()) {
                                toolPanel.updateToolItem(2, false, item.getRedDotVersion());
                                LocalCache.getInstance().setServiceVersion(item.getRedDotVersion());
                            }
                            StatisticsReporter.reportItem(14);
                            break;
                        case 3:
                            Navigator.openAnnouncementList(currentActivity);
                            FloatManager.this.togglePanel();
                            if (item.isShowRedDot()) {
                                toolPanel.updateToolItem(3, false, item.getRedDotVersion());
                                LocalCache.getInstance().setAnnouncementVersion(item.getRedDotVersion());
                            }
                            StatisticsReporter.reportItem(16);
                            break;
                        case 4:
                            FloatManager.this.showNoticeDialog();
                            break;
                        case 5:
                            // Unlike the other items, this case leaves the panel open.
                            Navigator.openCoupon();
                            break;
                        case 6:
                            FloatManager.this.showTipWindow(1);
                            break;
                        case 7:
                            FloatManager.this.showSpeedDialog();
                            break;
                        default:
                            break;
                    }
                } else if (view != null) {
                    int vId = view.getId();
                    // The retract button swaps the panel back for the main icon.
                    if (vId == ResourceIds.IdRes.xwIvRetract) {
                        FloatManager.this.addView(modeMain);
                        FloatManager.this.removeView(modePanel);
                    } else if (vId == ResourceIds.IdRes.xwTvDownloadApp) {
                        AppBoxInfo appBoxInfo = ConfigStore.getInstance().getAppBoxInfo();
                        // With no app-box package nothing happens. If the app is missing, appBoxUrl
                        // from refreshState is opened with NEW_TASK, because an application
                        // context has no task of its own.
                        if (appBoxInfo != null && !TextUtils.isEmpty(appBoxInfo.getBoxPackageName())) {
                            if (AccountHelper.isAppInstalled(appBoxInfo.getBoxPackageName())) {
                                AccountHelper.launchApp(SdkManager.getAppContext(), appBoxInfo.getBoxPackageName());
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appBoxUrl));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                SdkManager.getAppContext().startActivity(intent);
                            }
                        }
                    } else if (vId == ResourceIds.IdRes.xwTvContact) {
                        // The contact action uses serviceQq and serviceQqKey, which refreshState
                        // fills only when service info is configured.
                        AccountHelper.contactService(serviceQq, serviceQqKey);
                        FloatManager.this.togglePanel();
                    } else if (vId == ResourceIds.IdRes.xwIvHead || vId == ResourceIds.IdRes.xwTvAccount
                            || vId == ResourceIds.IdRes.xwIvDetail) {
                        // redPointInfo comes from module 31 in showRedPoints, so it is null until
                        // red points have loaded.
                        Navigator.openPersonalCenter(currentActivity, redPointInfo);
                        StatisticsReporter.reportItem(13);
                    }
                }
            }
        });
        removeZone = (LinearLayout) inflater.inflate(ResourceIds.LayoutRes.xwViewFloatRemove, null);
        removeIcon = removeZone.findViewById(ResourceIds.IdRes.xwIvFloatRemove);
        // Each view is measured with unconstrained specs before it is ever attached. This makes
        // getMeasuredWidth/Height usable for positioning in show, for drag clamping, and for
        // placing the remove zone.
        toolPanel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mainView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        sideView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        removeZone.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        toolPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only acts while the panel is attached. A touch outside the panel's visible
                // bounds closes it and consumes the event.
                if (FloatManager.this.isPanelAdded()) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    Rect rect = new Rect();
                    toolPanel.getGlobalVisibleRect(rect);
                    // Moves the left bound further left by the main icon's width, so touches in
                    // that strip next to the panel count as inside and do not close it.
                    rect.left = -mainView.getWidth();
                    // a touch outside the panel closes it
                    if (!rect.contains(x, y)) {
                        FloatManager.this.togglePanel();
                        return true;
                    }
                }
                return false;
            }
        });
        mainView.setOnTouchListener(new View.OnTouchListener() {
            private int downX;
            private int downY;
            private int lastX;
            private int lastY;
            private boolean moving = false;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    // On press, the icon is pulled fully on screen at x 0 and shows its pressed
                    // image. Because this goes through updateLayout, the edge-hide countdown
                    // restarts.
                    case MotionEvent.ACTION_DOWN:
                        moving = false;
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        mainParams.x = 0;
                        tipLayoutParams.leftMargin = DeviceUtil.dpToPx(2.0F);
                        FloatManager.this.updateLayout(modeMain, mainView, mainParams);
                        mainIcon.setImageResource(ResourceIds.DrawableRes.xwFloatMenuPressed);
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release with no drag counts as a tap and toggles the panel. After a
                        // drag, removeView(modeRemove) checks whether the icon was dropped on the
                        // remove zone, and then the icon snaps back to the left edge.
                        if (!moving) {
                            FloatManager.this.togglePanel();
                        } else {
                            moving = false;
                            FloatManager.this.removeView(modeRemove);
                            mainParams.x = 0;
                            FloatManager.this.updateLayout(modeMain, mainView, mainParams);
                        }
                        mainIcon.setImageResource(ResourceIds.DrawableRes.xwFloatMenu);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Movement within touchSlop on both axes is still treated as a tap. Beyond
                        // that, a drag begins: the remove zone is shown and the open panel is
                        // closed.
                        if (!(Math.abs(event.getRawX() - downX) > touchSlop)
                                && !(Math.abs(event.getRawY() - downY) > touchSlop)) {
                            moving = false;
                        } else {
                            moving = true;
                            // Called on every move event. After the first call, this only
                            // refreshes the remove icon's pressed or normal image.
                            FloatManager.this.addView(modeRemove);
                            if (FloatManager.this.isPanelAdded()) {
                                FloatManager.this.togglePanel();
                            }
                            // Centres the icon under the finger, then clamps it on screen. For
                            // example, with width 1080, an icon 120 wide and raw x 1070, x becomes
                            // 1010 and is then clamped to 960; y is held between the status-bar
                            // height and the screen height minus the icon height.
                            int x = (int) event.getRawX() - mainView.getMeasuredWidth() / 2;
                            int y = (int) event.getRawY() - mainView.getMeasuredHeight() / 2;
                            x = x < 0 ? 0 : x;
                            x = x > screenSize[0] - mainView.getMeasuredWidth()
                                    ? screenSize[0] - mainView.getMeasuredWidth() : x;
                            int statusBarHeight = AccountHelper.getStatusBarHeight(currentActivity);
                            y = y < statusBarHeight ? statusBarHeight : y;
                            y = y > screenSize[1] - mainView.getMeasuredHeight()
                                    ? screenSize[1] - mainView.getMeasuredHeight() : y;
                            lastX = x;
                            mainParams.x = x;
                            lastY = y;
                            mainParams.y = y;
                            FloatManager.this.updateLayout(modeMain, mainView, mainParams);
                        }
                        // Returning true during a drag consumes the move, so the icon does not
                        // also register a click.
                        return moving;
                    case MotionEvent.ACTION_CANCEL:
                        mainIcon.setImageResource(ResourceIds.DrawableRes.xwFloatMenu);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        sideView.setOnTouchListener(new View.OnTouchListener() {
            private int downX;
            private int downY;
            private int lastX;
            private int lastY;
            private boolean moving = false;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        moving = false;
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        // On press, the side icon snaps to the nearer edge. A tucked icon has a
                        // negative x, which is at most half the width, so it snaps to 0.
                        if (sideParams.x <= screenSize[0] / 2) {
                            sideParams.x = 0;
                        } else {
                            sideParams.x = screenSize[0] - sideView.getMeasuredWidth();
                        }
                        FloatManager.this.updateLayout(modeSide, sideView, sideParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!moving) {
                            // A tap on the side icon opens the speed dialog, which detaches this
                            // icon until the dialog is dismissed.
                            FloatManager.this.showSpeedDialog();
                        } else {
                            moving = false;
                            // After a drag, the icon snaps to the edge nearer its last position.
                            // For example, with width 1080, lastX 600 exceeds 540, so x becomes
                            // 1080 minus the icon width.
                            if (lastX <= screenSize[0] / 2) {
                                sideParams.x = 0;
                                FloatManager.this.updateLayout(modeSide, sideView, sideParams);
                            } else {
                                sideParams.x = screenSize[0] - sideView.getMeasuredWidth();
                                FloatManager.this.updateLayout(modeSide, sideView, sideParams);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!(Math.abs(event.getRawX() - downX) > touchSlop)
                                && !(Math.abs(event.getRawY() - downY) > touchSlop)) {
                            moving = false;
                        } else {
                            moving = true;
                            // Uses the same centring and clamping as the main icon, keeping the
                            // side icon below the status bar and within the screen.
                            int x = (int) event.getRawX() - sideView.getMeasuredWidth() / 2;
                            int y = (int) event.getRawY() - sideView.getMeasuredHeight() / 2;
                            x = x < 0 ? 0 : x;
                            x = x > screenSize[0] - sideView.getMeasuredWidth()
                                    ? screenSize[0] - sideView.getMeasuredWidth() : x;
                            int statusBarHeight = AccountHelper.getStatusBarHeight(currentActivity);
                            if (y < statusBarHeight) {
                                y = statusBarHeight;
                            }
                            y = y > screenSize[1] - sideView.getMeasuredHeight()
                                    ? screenSize[1] - sideView.getMeasuredHeight() : y;
                            lastX = x;
                            sideParams.x = x;
                            lastY = y;
                            sideParams.y = y;
                            FloatManager.this.updateLayout(modeSide, sideView, sideParams);
                        }
                        return moving;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Applies params to an attached view and ignores the failure if it is not attached. For the
     * main or side icon it also stamps the current time and posts an EdgeHideRunnable for 3
     * seconds later. Any older pending runnable then sees a different stamp and exits, so each
     * update restarts the countdown.
     */
    private void updateLayout(int id, View view, WindowManager.LayoutParams params) {
        try {
            windowManager.updateViewLayout(view, params);
        } catch (Exception e) {
            // the view may not be attached to the window manager
        }
        if (id == modeMain) {
            mainY = params.y;
            mainShowTime = System.currentTimeMillis();
            // EdgeHideRunnable.run calls back into this method, so an idle tucked icon gets a
            // fresh stamp and a new runnable every 3 seconds.
            CallbackDispatcher.postDelayed(new EdgeHideRunnable(modeMain, mainShowTime), 3000L);
        } else if (id == modeSide) {
            sideY = params.y;
            sideShowTime = System.currentTimeMillis();
            CallbackDispatcher.postDelayed(new EdgeHideRunnable(modeSide, sideShowTime), 3000L);
        }
    }

    public void show() {
        // Without a logged-in user nothing happens, not even clearing the hidden flag.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        // Clears the hidden state set by dropping the icon on the remove zone; otherwise
        // addView(modeMain) would skip the icon.
        LocalCache.getInstance().setFloatHidden(0);
        if (!initialized) {
            initialized = true;
            // The main icon starts half off the left edge and vertically centred. For example, a
            // screen height of 1920 and an icon height of 120 give y 900.
            mainParams.x = -mainIcon.getMeasuredWidth() / 2;
            tipLayoutParams.leftMargin = DeviceUtil.dpToPx(20.0F);
            mainParams.y = (screenSize[1] - mainView.getMeasuredHeight()) / 2;
            sideParams.x = -sideView.getMeasuredWidth() / 2;
            // Places the side icon above the main icon with a 5dp gap: it is centred by its own
            // height, then moved up by the main icon's height plus 5dp.
            sideParams.y = (screenSize[1] - sideView.getMeasuredHeight()) / 2 - mainView.getMeasuredHeight()
                    - DeviceUtil.dpToPx(5.0F);
            addView(modeMain);
            // The side icon appears only when speed is enabled and the shortcut setting allows it;
            // see addView.
            addView(modeSide);
            // Called after initialized is set, so it takes effect and marks the float as showing.
            setFloatVisible(true);
            // The "1" argument is passed as is; the results arrive later through showRedPoints.
            new RedPointPresenter(this).loadRedPoints("1");
        }
    }

    /**
     * Unregisters the receiver; the rest only acts after show: it detaches every window, but not
     * the floating window (id 5).
     */
    public void destroy() {
        BroadcastUtil.unregisterMultiReceiver(actionReceiver);
        if (initialized) {
            initialized = false;
            removeView(modeMain);
            removeView(modeSide);
            removeView(modePanel);
            removeView(modeRemove);
            // Once cleared, isCurrentActivity returns false for every activity until a new
            // instance is constructed.
            currentActivity = null;
        }
    }

    public void setFloatVisible(boolean needShow) {
        // Only the main icon's visibility changes. Hiding first collapses an open panel back to
        // the main icon, so the panel is not left floating alone.
        if (initialized) {
            if (needShow) {
                mainView.setVisibility(View.VISIBLE);
            } else {
                if (isPanelAdded()) {
                    removeView(modePanel);
                    addView(modeMain);
                }
                mainView.setVisibility(View.GONE);
            }
            // Records the last requested state even when the request changes nothing visible.
            showing = needShow;
        }
    }

    public static boolean isShowing() {
        return showing;
    }

    private boolean isPanelAdded() {
        return panelAdded;
    }

    private void togglePanel() {
        // Any toggle, open or close, clears the main icon's red dot.
        if (mainIcon.isShowRedPoint()) {
            mainIcon.setShowRedPoint(false);
        }
        // The panel and the main icon replace each other. Opening the panel detaches the icon and
        // reports statistic 11, and closing it reattaches the icon.
        if (isPanelAdded()) {
            removeView(modePanel);
            addView(modeMain);
        } else {
            addView(modePanel);
            removeView(modeMain);
            StatisticsReporter.reportItem(11);
        }
    }

    @Override
    public void showRedPoints(List<RedPointInfo> infos) {
        if (infos != null && infos.size() > 0) {
            boolean needShowRedpoint = false;
            for (RedPointInfo info : infos) {
                int moduleId = info.getModuleId();
                int state = info.getState();
                String version = info.getVersion();
                if (moduleId == 31) {
                    redPointInfo = info;
                    if (state == 1 && !LocalCache.getInstance().getMsgVersion().equals(version)) {
                        needShowRedpoint = true;
                    }
                    continue;
                }
                if (moduleId == 32) {
                    if (state == 1 && !LocalCache.getInstance().getGiftVersion().equals(version)) {
                        if (toolPanel != null) {
                            toolPanel.updateToolItem(1, true, version);
                        }
                        needShowRedpoint = true;
                    }
                    continue;
                }
                if (moduleId == 33) {
                    if (state == 1 && !LocalCache.getInstance().getServiceVersion().equals(version)) {
                        if (toolPanel != null) {
                            toolPanel.updateToolItem(2, true, version);
                        }
                        needShowRedpoint = true;
                    }
                    continue;
                }
                if (moduleId == 34 && state == 1 && !LocalCache.getInstance().getAnnouncementVersion().equals(version)) {
                    if (toolPanel != null) {
                        toolPanel.updateToolItem(3, true, version);
                    }
                    needShowRedpoint = true;
                }
            }
            // This only turns the main icon's dot on; turning it off happens in togglePanel.
            if (needShowRedpoint) {
                mainIcon.setShowRedPoint(true);
            }
            // Re-applies the panel's window layout so that changed items are shown while the panel
            // is attached.
            if (isPanelAdded()) {
                windowManager.updateViewLayout(toolPanel, panelParams);
            }
        }
    }

    /**
     * A null window is ignored. Otherwise it is stored as floatWindow; closing it or touching
     * outside detaches it and restores the main icon. The panel is detached before the window is
     * attached.
     */
    private void showFloatWindow(FloatWindow window) {
        if (window == null) {
            return;
        }
        floatWindow = window;
        // Focus is requested because floatParams, unlike the other windows, is focusable.
        window.requestFocus();
        floatWindow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (floatAdded) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    Rect rect = new Rect();
                    floatWindow.getGlobalVisibleRect(rect);
                    // As with the panel, the touch's local coordinates are tested against the
                    // window's global visible rectangle.
                    if (!rect.contains(x, y)) {
                        FloatManager.this.removeView(modeFloat);
                        FloatManager.this.addView(modeMain);
                        return true;
                    }
                }
                return false;
            }
        });
        floatWindow.setOnCloseListener(new FloatWindow.OnCloseListener() {
            @Override
            public void onClose(FloatWindow closedWindow) {
                FloatManager.this.removeView(modeFloat);
                FloatManager.this.addView(modeMain);
            }
        });
        removeView(modePanel);
        addView(modeFloat);
    }

    private void addView(int id) {
        switch (id) {
            case modeMain:
                // A main icon hidden via the remove zone (floatHidden 1) is skipped until show
                // resets the flag to 0.
                if (!mainAdded && LocalCache.getInstance().getFloatHidden() == 0) {
                    windowManager.addView(mainView, mainParams);
                    mainView.setVisibility(View.VISIBLE);
                    mainAdded = true;
                    mainShowTime = System.currentTimeMillis();
                    // Attaching starts the same 3-second edge-hide countdown that updateLayout
                    // uses.
                    CallbackDispatcher.postDelayed(new EdgeHideRunnable(modeMain, mainShowTime), 3000L);
                }
                break;
            case modeSide:
                // Needs the speed feature from config, the user's shortcut setting, and the side
                // icon not already being attached.
                if (speedEnabled && LocalCache.getInstance().isSpeedShortcutEnabled() && !sideAdded) {
                    windowManager.addView(sideView, sideParams);
                    sideView.setVisibility(View.VISIBLE);
                    sideAdded = true;
                    sideShowTime = System.currentTimeMillis();
                    CallbackDispatcher.postDelayed(new EdgeHideRunnable(modeSide, sideShowTime), 3000L);
                }
                break;
            case modePanel:
                if (!panelAdded) {
                    windowManager.addView(toolPanel, panelParams);
                    toolPanel.setVisibility(View.VISIBLE);
                    panelAdded = true;
                    // Opening the panel while the "new" tip is visible stores the current time, so
                    // updateNewTip hides the tip for the rest of that day.
                    if (newTipView.getVisibility() == View.VISIBLE) {
                        LocalCache.getInstance().setNewTipShowTime(System.currentTimeMillis());
                        updateNewTip();
                    }
                }
                break;
            case modeRemove:
                // The remove zone uses GONE to mean detached instead of a flag. It is centred at
                // the bottom; for example, a 1080x1920 screen and a 200x150 zone give x 440 and y
                // 1770.
                if (removeZone.getVisibility() == View.GONE) {
                    removeParams.x = (screenSize[0] - removeZone.getMeasuredWidth()) / 2;
                    removeParams.y = screenSize[1] - removeZone.getMeasuredHeight();
                    windowManager.addView(removeZone, removeParams);
                    removeZone.setVisibility(View.VISIBLE);
                }
                // Because drags call this on every move, the remove icon switches to pressed while
                // the main icon overlaps the zone and back to normal when it leaves.
                if (isInRemoveZone()) {
                    removeIcon.setImageResource(ResourceIds.DrawableRes.xwFloatRemovePressed);
                } else {
                    removeIcon.setImageResource(ResourceIds.DrawableRes.xwFloatRemoveNormal);
                }
                break;
            case modeFloat:
                if (!floatAdded) {
                    windowManager.addView(floatWindow, floatParams);
                    floatWindow.setVisibility(View.VISIBLE);
                    floatAdded = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each case detaches its view only if it is attached, then marks it GONE and clears its flag
     * so addView can attach it again.
     */
    private void removeView(int id) {
        switch (id) {
            case modeMain:
                if (mainAdded) {
                    windowManager.removeView(mainView);
                    mainView.setVisibility(View.GONE);
                    mainAdded = false;
                }
                break;
            case modeSide:
                if (sideAdded) {
                    windowManager.removeView(sideView);
                    sideView.setVisibility(View.GONE);
                    sideAdded = false;
                }
                break;
            case modePanel:
                if (panelAdded) {
                    windowManager.removeView(toolPanel);
                    toolPanel.setVisibility(View.GONE);
                    panelAdded = false;
                }
                break;
            case modeRemove:
                // dropping the float icon on the shown remove zone hides it until the next launch
                if (removeZone.getVisibility() == View.VISIBLE && isInRemoveZone()) {
                    // Detaching the main icon here happens before the remove zone itself is
                    // detached, so the dropped icon disappears at once.
                    removeView(modeMain);
                    // The toast appears only on the change from shown to hidden. Setting
                    // floatHidden to 1 makes addView(modeMain) a no-op until show resets it.
                    if (LocalCache.getInstance().getFloatHidden() == 0) {
                        LocalCache.getInstance().setFloatHidden(1);
                        ToastUtil.show("\u4e0b\u6b21\u542f\u52a8\u6e38\u620f\u53ef\u91cd\u65b0\u663e\u793a\u6d6e\u6807");
                    }
                }
                // Runs after the drop check, so the zone is detached whether or not the icon
                // landed on it.
                if (removeZone.getVisibility() == View.VISIBLE) {
                    windowManager.removeView(removeZone);
                    removeZone.setVisibility(View.GONE);
                }
                break;
            case modeFloat:
                if (floatAdded) {
                    windowManager.removeView(floatWindow);
                    floatWindow.setVisibility(View.GONE);
                    floatAdded = false;
                }
                break;
            default:
                break;
        }
    }

    public static boolean isCurrentActivity(Activity activity) {
        // Copies the static field once, so the null check and the comparison see the same value.
        Activity current = currentActivity;
        return current != null && current == activity;
    }

    /**
     * Tests overlap inclusively, using both views' positions on screen and their measured sizes.
     * For example, an icon at (400,1700) sized 120x120 covers 400–520 and 1700–1820; a zone at
     * (440,1770) sized 200x150 covers 440–640 and 1770–1920, so the two overlap.
     */
    private boolean isInRemoveZone() {
        int[] floatLocation = new int[2];
        mainView.getLocationOnScreen(floatLocation);
        int[] removeLocation = new int[2];
        removeZone.getLocationOnScreen(removeLocation);
        int floatX = floatLocation[0];
        int floatY = floatLocation[1];
        int floatWidth = mainView.getMeasuredWidth();
        int floatHeight = mainView.getMeasuredHeight();
        int removeX = removeLocation[0];
        int removeY = removeLocation[1];
        int removeWidth = removeZone.getMeasuredWidth();
        int removeHeight = removeZone.getMeasuredHeight();
        return floatX + floatWidth >= removeX && floatX <= removeX + removeWidth && floatY + floatHeight >= removeY
                && floatY <= removeY + removeHeight;
    }

    @Override
    public void onClick(View view) {}

    /**
     * Shows noticeTitle and noticeContent from refreshState, which stay null when no such config
     * exists. The panel is collapsed back to the main icon before the dialog opens.
     */
    private void showNoticeDialog() {
        QrCodeDialog dialog = new QrCodeDialog(currentActivity, noticeContent, noticeTitle);
        dialog.setCanceledOnTouchOutside(true);
        removeView(modePanel);
        addView(modeMain);
        dialog.show();
    }

    /**
     * The side icon is detached while the dialog is open and reattached on dismiss, and addView
     * applies its speed checks again at that point. The panel is also collapsed back to the main
     * icon.
     */
    private void showSpeedDialog() {
        SpeedDialog dialog = new SpeedDialog(currentActivity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                FloatManager.this.addView(modeSide);
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        removeView(modeSide);
        removeView(modePanel);
        addView(modeMain);
        dialog.show();
    }

    private void refreshState() {
        // Takes a snapshot of configuration. It is called only from the constructor, so later
        // config changes are not picked up by this instance.
        currentUser = UserSession.getUser();
        IdConfigInfo info = ConfigStore.getInstance().getIdConfigInfo();
        if (info != null) {
            // Without an id config, speedEnabled keeps its prior value, which is false on a new
            // instance.
            speedEnabled = ConfigStore.getInstance().getIsAccelerate() == 1;
        }
        if (speedEnabled) {
            // Stores the configured speed type and passes it to AccountHelper in a single step,
            // but only when the speed feature is enabled.
            AccountHelper.applySpeedType(speedType = ConfigStore.getInstance().getSpeedType());
        }
        couponEnabled = ConfigStore.getInstance().getFuliCouponState() == 1;
        cashPackEnabled = ConfigStore.getInstance().getCashPackState() == 1;
        // Both app-box fields keep their earlier values when no app-box info is configured; only
        // appBoxUrl is read elsewhere here.
        if (ConfigStore.getInstance().getAppBoxInfo() != null) {
            appBoxUrl = ConfigStore.getInstance().getAppBoxInfo().getBoxUrl();
            appBoxTitle = ConfigStore.getInstance().getAppBoxInfo().getBoxTitle();
        }
        if (ConfigStore.getInstance().getWxConfigInfo() != null) {
            noticeTitle = ConfigStore.getInstance().getWxConfigInfo().getTitle();
            noticeContent = ConfigStore.getInstance().getWxConfigInfo().getContent();
        }
        ServiceInfo serviceInfo = ConfigStore.getInstance().getServiceInfo();
        if (serviceInfo != null) {
            serviceQq = serviceInfo.getQq();
            serviceQqKey = serviceInfo.getQqKey();
        }
        // Must run after speedEnabled is set, because the tip is shown only when speed is enabled.
        updateNewTip();
        // The panel's entries depend on these three flags. An attached panel gets its window
        // layout re-applied so the change is shown.
        toolPanel.bind(speedEnabled, couponEnabled, cashPackEnabled);
        if (isPanelAdded()) {
            windowManager.updateViewLayout(toolPanel, panelParams);
        }
    }

    // the "new" tip is shown at most once per day
    private void updateNewTip() {
        long time = LocalCache.getInstance().getNewTipShowTime();
        // Compares calendar dates formatted in the device's default time zone. For example, a
        // stored time from yesterday gives different strings, so the tip shows again if speed is
        // enabled and the shortcut setting is off.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        boolean isEqual = TextUtils.equals(sdf.format(System.currentTimeMillis()),
                sdf.format(time));
        newTipView.setVisibility(speedEnabled && !isEqual && !LocalCache.getInstance().isSpeedShortcutEnabled()
                ? View.VISIBLE : View.GONE);
    }

    private void showTipWindow(int type) {
        // The type chooses the window's content. The receiver passes 2 or 3, and tool item 6
        // passes 1.
        showFloatWindow(new CouponFloatWindow(currentActivity, type));
    }

    // moves an idle icon half off the screen edge unless it was touched again since
    private class EdgeHideRunnable implements Runnable {
        /**
         * The id selects the icon to act on, and timeStamp is that icon's show time at the moment
         * of scheduling.
         */
        private int id;
        private long timeStamp;

        public EdgeHideRunnable(int id, long timeStamp) {
            this.id = id;
            this.timeStamp = timeStamp;
        }

        @Override
        public void run() {
            if (id == modeMain) {
                // A mismatch means the icon was moved or re-attached after scheduling, so this run
                // is stale and is skipped.
                if (mainShowTime != timeStamp) {
                    return;
                }
                // While the panel is open the main icon is not moved. When tucked, it sits half
                // off the left edge with the tip margin widened to match.
                if (!FloatManager.this.isPanelAdded()) {
                    mainParams.x = -mainIcon.getMeasuredWidth() / 2;
                    tipLayoutParams.leftMargin = DeviceUtil.dpToPx(20.0F);
                    FloatManager.this.updateLayout(modeMain, mainView, mainParams);
                }
            } else if (id == modeSide) {
                if (sideShowTime != timeStamp) {
                    return;
                }
                // The side icon tucks half off whichever edge it is nearer. For example, with
                // width 1080, icon width 100 and x 980, the new x is 1030.
                if (sideParams.x <= screenSize[0] / 2) {
                    sideParams.x = -sideView.getMeasuredWidth() / 2;
                } else {
                    sideParams.x = screenSize[0] - sideView.getMeasuredWidth() / 2;
                }
                FloatManager.this.updateLayout(modeSide, sideView, sideParams);
            }
        }
    }
}
