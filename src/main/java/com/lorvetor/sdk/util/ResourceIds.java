/*
 * Resolves layout, view id and style resource ids by name in the package of a stored context.
 * setContext stores the context, and each nested class reads it once, in its static initializer,
 * the first time that class is used. setContext must therefore run before any nested field is
 * read: with a null context, getResId throws, that nested class fails to initialize, and later
 * reads of the class fail too. Once a nested class has loaded, its values stay fixed, so calling
 * setContext again does not change them.
 */
package com.lorvetor.sdk.util;

import android.content.Context;

public final class ResourceIds {
    private static Context appContext;
    private static String defaultValue = "";

    /**
     * Must be called before the first read of LayoutRes, IdRes or StyleRes, because their fields
     * are computed from this context only once.
     */
    public static void setContext(Context context){
        appContext = context;
    }

    // Looks up a resource id by name in the host application's package.
    private static int getResId(String resName, String type, Context mContext) {
        // getIdentifier returns 0 when no resource of this name and type exists, so a missing
        // resource shows up as id 0 instead of an exception.
        int id = mContext.getResources().getIdentifier(resName,type , mContext.getPackageName());
        return id;
    }

    /**
     * All of these lookups run together the first time any LayoutRes field is read.
     */
    public static final class  LayoutRes{
        public static int layoutFloatView = getResId("tallerel_layout_float_view", "layout", appContext);
        public static int viewScControl = getResId("tallerel_view_sc_controle", "layout", appContext);
        public static int activityVipService = getResId("tallerel_activity_vip_service", "layout", appContext);
        public static int activityVipServiceLand = getResId("tallerel_activity_vip_service_land", "layout", appContext);
        public static int dialogDebugPay = getResId("tallerel_dialog_debug_pay","layout",appContext);
        public static int dialogDebugLogin = getResId("tallerel_dialog_debug_login","layout",appContext);
        public static int dialogDebugRegister= getResId("tallerel_dialog_debug_register","layout",appContext);
        public static int dialogPaySelect= getResId("tallerel_dialog_pay_select","layout",appContext);
        public static int activityDebugPay = getResId("tallerel_activity_debug_pay","layout",appContext);
        public static int commonDialog = getResId("tallerel_common_dialog","layout",appContext);
        public static int commonDialogText = getResId("tallerel_common_dialog_text","layout",appContext);
        public static int commonTitleBar = getResId("tallerel_common_title_bar","layout",appContext);
        public static int commonDialogBottomBar = getResId("tallerel_common_dialog_bottom_bar","layout",appContext);
    }

    /**
     * Some names here match layout names, such as commonTitleBar, but they are looked up as the id
     * type, so they resolve to different resources.
     */
    public static final class IdRes{
        public static int floatViewText = getResId("tallerel_float_view_text","id",appContext);
        public static int floatViewTitle = getResId("tallerel_float_view_title","id",appContext);
        public static int floatViewButton3 = getResId("tallerel_float_view_button3","id",appContext);
        public static int floatViewMenu = getResId("tallerel_float_view_menu","id",appContext);
        public static int layoutScUp = getResId("tallerel_layout_sc_up","id",appContext);
        public static int layoutScDown = getResId("tallerel_layout_sc_down","id",appContext);
        public static int etUsername = getResId("tallerel_et_username","id",appContext);
        public static int etPassword = getResId("tallerel_et_password","id",appContext);
        public static int tvUseTestAccount = getResId("tallerel_tv_use_test_account","id",appContext);
        public static int tvGotoLogin = getResId("tallerel_tv_goto_login","id",appContext);
        public static int tvGotoRegister = getResId("tallerel_tv_goto_register","id",appContext);
        public static int tvPayMoney = getResId("tallerel_tv_pay_money","id",appContext);
        public static int tvPayIntro = getResId("tallerel_tv_pay_intro","id",appContext);
        public static int tvQqIntro = getResId("tallerel_tv_qq_intro","id",appContext);
        public static int tvWeixin = getResId("tallerel_tv_weixin","id",appContext);
        public static int tvAlipay = getResId("tallerel_tv_alipay","id",appContext);
        public static int btnService = getResId("tallerel_btn_service","id",appContext);
        public static int btnPay = getResId("tallerel_btn_pay","id",appContext);
        public static int tvMoney = getResId("tallerel_tv_money","id",appContext);
        public static int dialogBtnDivider = getResId("tallerel_dialog_btn_diver","id",appContext);
        public static  int commonLayout = getResId("tallerel_common_layout","id",appContext);
        public static  int layerBackImage = getResId("tallerel_layer_back_image","id",appContext);
        public static  int ivClose = getResId("tallerel_iv_close","id",appContext);
        public static  int layerRightImage = getResId("tallerel_layer_right_image","id",appContext);
        public static  int tvDialogMessage = getResId("tallerel_tv_dialog_message","id",appContext);
        public static  int layerTitleText = getResId("tallerel_layer_title_text","id",appContext);
        public static  int webview = getResId("tallerel_webview","id",appContext);
        public static  int commonDialogCloseImg = getResId("tallerel_common_dialog_close_img","id",appContext);
        public static  int commonDialogTitleText = getResId("tallerel_common_dialog_title_text","id",appContext);
        public static  int commonDialogContent = getResId("tallerel_common_dialog_content","id",appContext);
        public static  int commonDialogTitleBar = getResId("tallerel_common_diaog_title_bar","id",appContext);
        public static  int commonTitleBar = getResId("tallerel_common_title_bar","id",appContext);
        public static  int commonDialogBottomBar = getResId("tallerel_common_dialog_bottom_bar","id",appContext);
        public static  int commonDialogBtnCancel = getResId("tallerel_common_dialog_btn_cancel","id",appContext);
        public static  int commonDialogBtnOk = getResId("tallerel_common_dialog_btn_ok","id",appContext);
        public static  int commonDialogBtnDivider = getResId("tallerel_common_dialog_btn_divider","id",appContext);
    }

    /**
     * Style lookups run in the same way, when StyleRes is first read.
     */
    public static final class StyleRes{
        public static int talleRelSdk = getResId("TalleRelSDK", "style",appContext);
        public static int talleRelSdkDivider = getResId("TalleRelSDK.Divider", "style",appContext);
        public static int talleRelSdkDividerHorizontal = getResId("TalleRelSDK.Divider.Horizontal", "style",appContext);
        public static int talleRelSdkDividerVertical = getResId("TalleRelSDK.Divider.Vertical", "style",appContext);
        public static int talleRelSdkPermission= getResId("TalleRelSDK.Permission", "style",appContext);
        public static int talleRelSdkDialog= getResId("TalleRelSdkDialog", "style",appContext);
    }

}
