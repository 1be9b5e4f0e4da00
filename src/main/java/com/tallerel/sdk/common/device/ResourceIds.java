/*
 * Maps resource names to the integer ids Android assigned to them, resolving each name at runtime
 * instead of reading compile-time R constants. init stores the application context and seeds a
 * shared list of package names. findResourceId asks Resources.getIdentifier about a name and type
 * in each listed package and keeps the first non-zero answer, while findStyleableValue reads
 * public fields of each package's R$styleable class by reflection. The nested holder classes group
 * the results by resource type, and each holder's static fields are filled by these lookups when
 * the JVM first initializes that holder. So init must run before any holder field is read, and the
 * values fixed at that moment stay for the life of the loaded class.
 */
package com.tallerel.sdk.common.device;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Resolves resource ids by name at runtime, trying each registered package in turn.
 */

public final class ResourceIds {
  /**
   * Application context used by every getIdentifier call. init sets it and replaces it on each
   * later call, but a holder class that was already initialized keeps the ids it resolved with the
   * earlier value, because its static initializer never runs again.
   */
  private static Context appContext;
  /**
   * Package names searched in list order by both lookups. The list is created and seeded only on
   * the first init call. While it is still null, any lookup throws NullPointerException from its
   * for-each loop, and when that happens inside a holder's static initializer it surfaces as
   * ExceptionInInitializerError. Later reads of that holder then fail with NoClassDefFoundError,
   * even after init has run.
   */
  private static ArrayList<String> packageNames;

  /**
   * Must run before the first read of any holder field, because that read starts the holder's
   * class initialization and its lookups need both static fields set. Repeated calls are allowed:
   * the context is refreshed every time, but the package list is only touched on the first call.
   */
  public static void init(Context context) {
    // getApplicationContext is taken so the stored reference is the process-wide application
    // context rather than the Activity or other component passed in, and it stays valid after that
    // component is gone. A null argument throws here before anything is stored, which leaves both
    // fields as they were.
    appContext = context.getApplicationContext();
    // The null check makes seeding happen only once. A second init from a context that reports a
    // different package does not add that package, so the list keeps only the first caller's
    // package name.
    if (packageNames == null) {
      packageNames = new ArrayList<>();
      // This is the only statement in the class that adds to the private list, so both lookups
      // search exactly one package: the one reported by the context given to the first init call.
      // The package name comes from the argument, not from the stored application context.
      packageNames.add(context.getPackageName());
    }
  }

  /**
   * Returns the id from the first listed package in which getIdentifier finds a resource with this
   * name and type, or 0 when none does. Example: for ("xw_view_loading", "layout") with the list
   * holding one package P, getIdentifier("xw_view_loading", "layout", P) is asked once; a non-zero
   * answer is returned at once, and a zero answer ends the loop so 0 comes back. If the list were
   * empty the loop body would never run and the result would be 0.
   */
  private static int findResourceId(String resName, String type) {
    // List order decides precedence: if two listed packages defined the same name and type, the
    // earlier package's id would win and the later one would never be asked.
    for (String packageName : packageNames) {
      // getIdentifier takes the bare resource name with the type and package as separate strings,
      // so the literals in the holders need no "type/" prefix. It reports a miss by returning 0
      // rather than by throwing. It looks the name up through Resources on every call, so each
      // holder field stores its result once and callers read the field instead of calling this
      // again.
      int resId = appContext.getResources().getIdentifier(resName, type, packageName);
      // Zero is Android's invalid resource id, so it doubles as the not-found marker here; a real
      // resource never comes back as 0, and stopping at the first non-zero answer cannot mistake a
      // miss for a hit.
      if (resId != 0) return resId;
    }
    // Every package missed, so the caller gets 0. Holder fields keep that 0 without any error, and
    // the missing resource only shows up later, when code tries to use the id.
    return 0;
  }

  // Styleable arrays and indices are not reachable through getIdentifier, so they are read
  // from the package's generated R$styleable class by reflection.
  private static final Object findStyleableValue(String name) {
    // Each package is tried in list order. The first package whose R$styleable class has a public
    // field with exactly this name supplies the value, and the remaining packages are not
    // examined.
    for (String packageName : packageNames) {
      // The try sits inside the loop so that a failure for one package, such as a missing
      // R$styleable class or a field that cannot be read, is swallowed and the search continues
      // with the next package instead of ending the whole lookup.
      try {
        // R$styleable is the binary name of the nested class R.styleable that the Android build
        // generates for a package with declare-styleable entries. Class.forName loads it with the
        // class loader of ResourceIds and throws ClassNotFoundException, caught below, when no
        // such class exists.
        Class<?> clazz = Class.forName(packageName + ".R$styleable");
        if (clazz == null) continue;
        // getFields returns only public fields, including static ones, which is how the generated
        // styleable entries are declared. The class is loaded and its fields are listed again on
        // every call, so each styleable lookup pays for a full linear scan; nothing is cached
        // between calls.
        Field[] fields = clazz.getFields();
        // The scan stops at the first field whose name matches. Generated R classes do not repeat
        // a field name, so at most one field can match in a given package.
        for (Field f : fields) {
          // Names are compared exactly and case-sensitively, so a literal such as
          // "xw_RecyclerView_spanCount" must keep the mixed-case group name exactly as it was
          // declared.
          if (f.getName().equals(name)) {
            // Passing null to Field.get reads a static field. A group's array entry comes back as
            // the int[] object itself, while an index entry, declared as int, comes back boxed as
            // Integer, which is why each caller casts to one or the other.
            return f.get(null);
          }
        }
      } catch (Exception e) {

      }
    }
    // null means no listed package had a field with this name, or every attempt threw and was
    // swallowed; callers receive that null through their cast.
    return null;
  }

  /**
   * Ids for layout resources, all resolved with type "layout". Reading any field here initializes
   * the whole holder, so every lookup in it runs together on first access, in declaration order,
   * and none is re-run afterward. The fields are neither final nor compile-time constants, so they
   * cannot be used as case labels in a switch statement; compare them with if statements instead.
   */
  public static final class LayoutRes {
    /**
     * Field names are the resource names turned into camelCase with the underscores dropped. The
     * lookup uses the string literal, not the field name, so renaming a layout file means changing
     * the literal here; the field name can stay as it is.
     */
    public static int xwActivityBindPhone = findResourceId("xw_activity_bind_phone", "layout");
    /**
     * Variants such as the _full layout are separate resources with their own lookup; a missing
     * variant leaves 0 here even when the base layout resolved.
     */
    public static int xwActivityBindPhoneFull =
            findResourceId("xw_activity_bind_phone_full", "layout");
    public static int xwActivityChooseSubAccount =
            findResourceId("xw_activity_choose_sub_account", "layout");
    public static int xwActivityCommonDialog =
            findResourceId("xw_activity_common_dialog", "layout");
    public static int xwActivityCommonList =
            findResourceId("xw_activity_common_list", "layout");
    /**
     * Names are matched whole, so when xw_activity_common_list_no_refresh is missing this field
     * gets 0 rather than the id of xw_activity_common_list. Any fallback between the two would
     * have to be written by the caller.
     */
    public static int xwActivityCommonListNoRefresh = findResourceId(
            "xw_activity_common_list_no_refresh", "layout");
    public static int xwActivityCouponChoose =
            findResourceId("xw_activity_coupon_choose", "layout");
    public static int xwActivityFeedback =
            findResourceId("xw_activity_feedback", "layout");
    public static int xwActivityGameWeb =
            findResourceId("xw_activity_game_web", "layout");
    public static int xwActivityGetAllotAccountSuccess =
            findResourceId("xw_activity_get_allot_account_success", "layout");
    public static int xwActivityIdentityCollect =
            findResourceId("xw_activity_identity_collect", "layout");
    public static int xwActivityIdentityCollectBeforeRegister =
            findResourceId("xw_activity_identity_collect_before_register", "layout");
    public static int xwActivityIdentityCollectFull = findResourceId(
            "xw_activity_identity_collect_full", "layout");
    public static int xwActivityListGrayBg =
            findResourceId("xw_activity_list_gray_bg", "layout");
    public static int xwActivityLogin =
            findResourceId("xw_activity_login", "layout");
    public static int xwActivityModifyAllotPwd =
            findResourceId("xw_activity_modify_allot_pwd", "layout");
    public static int xwActivityModifyPwd =
            findResourceId("xw_activity_modify_pwd", "layout");
    public static int xwActivityModifyPwdByPhone =
            findResourceId("xw_activity_modify_pwd_by_phone", "layout");
    public static int xwActivityModifyPwdFull =
            findResourceId("xw_activity_modify_pwd_full", "layout");
    public static int xwActivityMore =
            findResourceId("xw_activity_more", "layout");
    public static int xwActivityMsgList =
            findResourceId("xw_activity_msg_list", "layout");
    public static int xwActivityOnlineControl =
            findResourceId("xw_activity_online_control", "layout");
    public static int xwActivityOnlineControlIdentity = findResourceId(
            "xw_activity_online_control_identity", "layout");
    public static int xwActivityPay =
            findResourceId("xw_activity_pay", "layout");
    public static int xwActivityPersonalCenter =
            findResourceId("xw_activity_personal_center", "layout");
    public static int xwActivityRebindPhone =
            findResourceId("xw_activity_rebind_phone", "layout");
    public static int xwActivityRebindPhoneFull =
            findResourceId("xw_activity_rebind_phone_full", "layout");
    public static int xwActivityServerMsgList = findResourceId(
            "xw_activity_server_msg_list", "layout");
    public static int xwActivityServiceCenter =
            findResourceId("xw_activity_service_center", "layout");
    public static int xwActivitySettingPwd =
            findResourceId("xw_activity_setting_pwd", "layout");
    public static int xwActivityTabAndFragment =
            findResourceId("xw_activity_tab_and_fragment", "layout");

    /**
     * The dialog, float and fragment layouts below follow the same pattern: each literal is a
     * layout file name without its extension, searched under the same type string as every other
     * field in this holder.
     */
    public static int xwDialogAddSubAccount =
            findResourceId("xw_dialog_add_sub_account", "layout");
    public static int xwDialogBindWxStep =
            findResourceId("xw_dialog_bind_wx_step", "layout");
    public static int xwDialogCommon =
            findResourceId("xw_dialog_common", "layout");
    public static int xwDialogCouponIntro =
            findResourceId("xw_dialog_coupon_intro", "layout");
    public static int xwDialogFastControl =
            findResourceId("xw_dialog_fast_control", "layout");
    public static int xwDialogGift =
            findResourceId("xw_dialog_gift", "layout");
    public static int xwDialogMessage =
            findResourceId("xw_dialog_message", "layout");
    public static int xwDialogNewMessage =
            findResourceId("xw_dialog_new_message", "layout");
    public static int xwDialogPayResultQuery =
            findResourceId("xw_dialog_pay_result_query", "layout");
    public static int xwDialogRedPaperRule =
            findResourceId("xw_dialog_red_paper_rule", "layout");
    public static int xwDialogRequestWithdraw =
            findResourceId("xw_dialog_request_withdraw", "layout");
    public static int xwDialogService =
            findResourceId("xw_dialog_service", "layout");
    public static int xwDialogWxPublic =
            findResourceId("xw_dialog_wx_public", "layout");
    /**
     * The xw_float_fragment_ names are distinct from the xw_fragment_ names further down; both
     * sets live in this one holder and resolve in the same initialization pass.
     */
    public static int xwFloatFragmentBindPhone =
            findResourceId("xw_float_fragment_bind_phone", "layout");
    public static int xwFloatFragmentIdentityCollect =
            findResourceId("xw_float_fragment_identity_collect", "layout");
    public static int xwFloatFragmentMine =
            findResourceId("xw_float_fragment_mine", "layout");
    public static int xwFloatFragmentModifyPwd =
            findResourceId("xw_float_fragment_modify_pwd", "layout");
    public static int xwFloatFragmentModifyPwdByPhone =
            findResourceId("xw_float_fragment_modify_pwd_by_phone", "layout");
    public static int xwFloatFragmentRebindPhone =
            findResourceId("xw_float_fragment_rebind_phone", "layout");
    public static int xwFloatFragmentRedPaper =
            findResourceId("xw_float_fragment_red_paper", "layout");
    public static int xwFloatFragmentRedPaperDetailList =
            findResourceId("xw_float_fragment_red_paper_detail_list", "layout");
    public static int xwFloatFragmentRedPaperWithdraw =
            findResourceId("xw_float_fragment_red_paper_withdraw", "layout");
    public static int xwFloatFragmentTitleBar =
            findResourceId("xw_float_fragment_title_bar", "layout");
    public static int xwFragmentCommonList =
            findResourceId("xw_fragment_common_list", "layout");
    public static int xwFragmentCommonListNoRefresh = findResourceId(
            "xw_fragment_common_list_no_refresh", "layout");
    public static int xwFragmentCommonLoading =
            findResourceId("xw_fragment_common_loading", "layout");
    public static int xwFragmentFindPwd =
            findResourceId("xw_fragment_find_pwd", "layout");
    public static int xwFragmentListGrayBg =
            findResourceId("xw_fragment_list_gray_bg", "layout");
    public static int xwFragmentLoginByAccount =
            findResourceId("xw_fragment_login_by_account", "layout");
    public static int xwFragmentLoginByAllotAccount =
            findResourceId("xw_fragment_login_by_allot_account", "layout");
    public static int xwFragmentLoginByPhone =
            findResourceId("xw_fragment_login_by_phone", "layout");
    public static int xwFragmentLoginFailed =
            findResourceId("xw_fragment_login_failed", "layout");
    public static int xwFragmentLoginLoading =
            findResourceId("xw_fragment_login_loading", "layout");
    public static int xwFragmentRegister =
            findResourceId("xw_fragment_register", "layout");
    public static int xwFragmentTabAndFragment =
            findResourceId("xw_fragment_tab_and_fragment", "layout");
    /**
     * Item layouts use the same type string; a wrong type string would make its entry return 0
     * even though a layout of that name exists.
     */
    public static int xwItemAnnouncementList =
            findResourceId("xw_item_announcement_list", "layout");
    public static int xwItemChargeHistory =
            findResourceId("xw_item_charge_history", "layout");
    public static int xwItemCoupon =
            findResourceId("xw_item_coupon", "layout");
    public static int xwItemCouponChoose =
            findResourceId("xw_item_coupon_choose", "layout");
    public static int xwItemFloatToolPanel =
            findResourceId("xw_item_float_tool_panel", "layout");
    public static int xwItemGiftList =
            findResourceId("xw_item_gift_list", "layout");
    public static int xwItemPersonalMsg =
            findResourceId("xw_item_personal_msg", "layout");
    public static int xwItemPopLoginAccounts =
            findResourceId("xw_item_pop_login_accounts", "layout");
    public static int xwItemRedPaper =
            findResourceId("xw_item_red_paper", "layout");
    public static int xwItemRedPaperDetail =
            findResourceId("xw_item_red_paper_detail", "layout");
    public static int xwItemServiceMsg =
            findResourceId("xw_item_service_msg", "layout");
    public static int xwItemSubAccount =
            findResourceId("xw_item_sub_account", "layout");
    public static int xwPopLoginAccounts =
            findResourceId("xw_pop_login_accounts", "layout");
    public static int xwViewFloatFastEntrance =
            findResourceId("xw_view_float_fast_entrance", "layout");
    public static int xwViewFloatItemNew =
            findResourceId("xw_view_float_item_new", "layout");
    public static int xwViewFloatMenu =
            findResourceId("xw_view_float_menu", "layout");
    public static int xwViewFloatRemove =
            findResourceId("xw_view_float_remove", "layout");
    public static int xwViewFloatToolPanel =
            findResourceId("xw_view_float_tool_panel", "layout");
    public static int xwViewFooterBase =
            findResourceId("xw_view_footer_base", "layout");
    public static int xwViewFooterBaseNoMore =
            findResourceId("xw_view_footer_base_no_more", "layout");
    public static int xwViewHeaderMessage =
            findResourceId("xw_view_header_message", "layout");
    public static int xwViewHeaderRebateHistoryList =
            findResourceId("xw_view_header_rebate_history_list", "layout");
    public static int xwViewHeaderRebateList =
            findResourceId("xw_view_header_rebate_list", "layout");
    public static int xwViewLoadEmpty =
            findResourceId("xw_view_load_empty", "layout");
    public static int xwViewLoadError =
            findResourceId("xw_view_load_error", "layout");
    public static int xwViewLoading =
            findResourceId("xw_view_loading", "layout");
    /**
     * As the last initializer in the holder, this lookup runs after all the others. The first read
     * of any layout field therefore pays for every lookup in the holder, not just for the one
     * being read.
     */
    public static int xwViewTitleBar =
            findResourceId("xw_view_title_bar", "layout");
  }

  /**
   * View ids resolved with type "id". Some names appear both bare and with the xw_ prefix, such as
   * recycler_view and xw_recycler_view, or view_line and xw_view_line; these are different
   * resource names and resolve, or fail to 0, independently of each other. This is the largest
   * holder in the class, so its first access runs the most getIdentifier calls.
   */
  public static final class IdRes {
    /**
     * The entries without the xw_ prefix are still searched only in the packages held in
     * packageNames, exactly like the prefixed ones.
     */
    public static int btnTitlebarBack =
            findResourceId("btn_titlebar_back", "id");
    public static int clamp =
            findResourceId("clamp", "id");
    public static int ivTitleCouponIntro =
            findResourceId("iv_title_coupon_intro", "id");
    public static int ivTitleService =
            findResourceId("iv_title_service", "id");
    public static int layoutContent =
            findResourceId("layout_content", "id");
    public static int layoutHead =
            findResourceId("layout_head", "id");
    public static int layoutPadding =
            findResourceId("layout_padding", "id");
    public static int layoutRefresh =
            findResourceId("layout_refresh", "id");
    public static int layoutRight =
            findResourceId("layout_right", "id");
    public static int layoutTitlebar =
            findResourceId("layout_titlebar", "id");
    public static int mirror =
            findResourceId("mirror", "id");
    public static int pbLoading =
            findResourceId("pb_loading", "id");
    public static int ppxIvClose =
            findResourceId("ppx_iv_close", "id");
    public static int progress =
            findResourceId("progress", "id");
    /**
     * The literal keeps the mixed-case "progressBar" and the field name matches it unchanged;
     * resource names are matched case-sensitively, so a snake_case progress_bar would be a
     * different lookup.
     */
    public static int progressBar =
            findResourceId("progressBar", "id");
    /**
     * Distinct from xw_recycler_view further down; each name resolves on its own, so code that
     * reads one of these fields must match the name used in its layout.
     */
    public static int recyclerView =
            findResourceId("recycler_view", "id");
    public static int repeat =
            findResourceId("repeat", "id");
    public static int tvEmptyTips =
            findResourceId("tv_empty_tips", "id");
    public static int tvTips =
            findResourceId("tv_tips", "id");
    public static int tvTitleTextBtn =
            findResourceId("tv_title_text_btn", "id");
    public static int tvTitlebarName =
            findResourceId("tv_titlebar_name", "id");
    public static int viewLine =
            findResourceId("view_line", "id");
    public static int viewMsgRedDot =
            findResourceId("view_msg_red_dot", "id");
    public static int viewStatusBar =
            findResourceId("view_status_bar", "id");
    public static int viewWebview =
            findResourceId("view_webview", "id");
    /**
     * From here the ids carry the xw_ prefix. Field names drop the underscores and capitalize each
     * following word, so xw_btn_allot_account becomes xwBtnAllotAccount.
     */
    public static int xwBtnAllotAccount =
            findResourceId("xw_btn_allot_account", "id");
    public static int xwBtnAltLogin =
            findResourceId("xw_btn_alt_login", "id");
    public static int xwBtnBind =
            findResourceId("xw_btn_bind", "id");
    public static int xwBtnBindPhone =
            findResourceId("xw_btn_bind_phone", "id");
    public static int xwBtnCall =
            findResourceId("xw_btn_call", "id");
    public static int xwBtnCallServicePhone =
            findResourceId("xw_btn_call_service_phone", "id");
    public static int xwBtnCancel =
            findResourceId("xw_btn_cancel", "id");
    public static int xwBtnConfirm =
            findResourceId("xw_btn_confirm", "id");
    public static int xwBtnContact =
            findResourceId("xw_btn_contact", "id");
    public static int xwBtnContactService =
            findResourceId("xw_btn_contact_service", "id");
    public static int xwBtnCopy =
            findResourceId("xw_btn_copy", "id");
    public static int xwBtnEnterGame =
            findResourceId("xw_btn_enter_game", "id");
    public static int xwBtnGame =
            findResourceId("xw_btn_game", "id");
    public static int xwBtnGet =
            findResourceId("xw_btn_get", "id");
    public static int xwBtnGive =
            findResourceId("xw_btn_give", "id");
    public static int xwBtnJoinQqGroup =
            findResourceId("xw_btn_join_qq_group", "id");
    public static int xwBtnMsg =
            findResourceId("xw_btn_msg", "id");
    public static int xwBtnOk =
            findResourceId("xw_btn_ok", "id");
    public static int xwBtnPayNow =
            findResourceId("xw_btn_pay_now", "id");
    public static int xwBtnPhoneLogin =
            findResourceId("xw_btn_phone_login", "id");
    public static int xwBtnRedPaperDetail =
            findResourceId("xw_btn_red_paper_detail", "id");
    public static int xwBtnRegister =
            findResourceId("xw_btn_register", "id");
    public static int xwBtnRule =
            findResourceId("xw_btn_rule", "id");
    public static int xwBtnSubmit =
            findResourceId("xw_btn_submit", "id");
    public static int xwBtnWithdraw =
            findResourceId("xw_btn_withdraw", "id");
    public static int xwCbChoose =
            findResourceId("xw_cb_choose", "id");
    public static int xwCbLicence =
            findResourceId("xw_cb_licence", "id");
    public static int xwCode =
            findResourceId("xw_code", "id");
    public static int xwCollectionRebateTips =
            findResourceId("xw_collection_rebate_tips", "id");
    public static int xwEtCard =
            findResourceId("xw_et_card", "id");
    public static int xwEtCode =
            findResourceId("xw_et_code", "id");
    public static int xwEtCodeNew =
            findResourceId("xw_et_code_new", "id");
    public static int xwEtContact =
            findResourceId("xw_et_contact", "id");
    public static int xwEtContent =
            findResourceId("xw_et_content", "id");
    public static int xwEtNewPwd =
            findResourceId("xw_et_new_pwd", "id");
    public static int xwEtNum =
            findResourceId("xw_et_num", "id");
    public static int xwEtOldPwd =
            findResourceId("xw_et_old_pwd", "id");
    public static int xwEtPhone =
            findResourceId("xw_et_phone", "id");
    public static int xwEtPwd =
            findResourceId("xw_et_pwd", "id");
    public static int xwEtQuery =
            findResourceId("xw_et_query", "id");
    public static int xwEtUsername =
            findResourceId("xw_et_username", "id");
    public static int xwEtWx =
            findResourceId("xw_et_wx", "id");
    public static int xwFloatViewMenu =
            findResourceId("xw_float_view_menu", "id");
    public static int xwGiftContent =
            findResourceId("xw_gift_content", "id");
    public static int xwItemTouchHelperPreviousElevation =
            findResourceId("xw_item_touch_helper_previous_elevation", "id");
    public static int xwIv =
            findResourceId("xw_iv", "id");
    public static int xwIvAnnouncement =
            findResourceId("xw_iv_announcement", "id");
    public static int xwIvArrowRight =
            findResourceId("xw_iv_arrow_right", "id");
    public static int xwIvBack =
            findResourceId("xw_iv_back", "id");
    public static int xwIvClear =
            findResourceId("xw_iv_clear", "id");
    public static int xwIvClearAccount =
            findResourceId("xw_iv_clear_account", "id");
    public static int xwIvClearPwd =
            findResourceId("xw_iv_clear_pwd", "id");
    public static int xwIvClose =
            findResourceId("xw_iv_close", "id");
    public static int xwIvCoupon =
            findResourceId("xw_iv_coupon", "id");
    public static int xwIvDelete =
            findResourceId("xw_iv_delete", "id");
    public static int xwIvDetail =
            findResourceId("xw_iv_detail", "id");
    public static int xwIvExpand =
            findResourceId("xw_iv_expand", "id");
    public static int xwIvFast =
            findResourceId("xw_iv_fast", "id");
    public static int xwIvFastEntrance =
            findResourceId("xw_iv_fast_entrance", "id");
    public static int xwIvFastTips =
            findResourceId("xw_iv_fast_tips", "id");
    public static int xwIvFloatRemove =
            findResourceId("xw_iv_float_remove", "id");
    public static int xwIvFloatView =
            findResourceId("xw_iv_float_view", "id");
    public static int xwIvGiftbag =
            findResourceId("xw_iv_giftbag", "id");
    public static int xwIvHead =
            findResourceId("xw_iv_head", "id");
    public static int xwIvIcon =
            findResourceId("xw_iv_icon", "id");
    public static int xwIvImg =
            findResourceId("xw_iv_img", "id");
    public static int xwIvKefuCenter =
            findResourceId("xw_iv_kefu_center", "id");
    public static int xwIvLoadFailed =
            findResourceId("xw_iv_load_failed", "id");
    public static int xwIvLogo =
            findResourceId("xw_iv_logo", "id");
    public static int xwIvMinus =
            findResourceId("xw_iv_minus", "id");
    public static int xwIvMore =
            findResourceId("xw_iv_more", "id");
    public static int xwIvPlus =
            findResourceId("xw_iv_plus", "id");
    public static int xwIvRedDot =
            findResourceId("xw_iv_red_dot", "id");
    public static int xwIvRetract =
            findResourceId("xw_iv_retract", "id");
    public static int xwIvService =
            findResourceId("xw_iv_service", "id");
    public static int xwIvToggleNewPwd =
            findResourceId("xw_iv_toggle_new_pwd", "id");
    public static int xwIvToggleOldPwd =
            findResourceId("xw_iv_toggle_old_pwd", "id");
    public static int xwIvTogglePwd =
            findResourceId("xw_iv_toggle_pwd", "id");
    public static int xwIvWxPublic =
            findResourceId("xw_iv_wx_public", "id");
    public static int xwLayoutAddSubAccount =
            findResourceId("xw_layout_add_sub_account", "id");
    public static int xwLayoutAddview =
            findResourceId("xw_layout_addview", "id");
    public static int xwLayoutAnnouncement =
            findResourceId("xw_layout_announcement", "id");
    public static int xwLayoutBottom =
            findResourceId("xw_layout_bottom", "id");
    public static int xwLayoutBottomBtn =
            findResourceId("xw_layout_bottom_btn", "id");
    public static int xwLayoutCenter =
            findResourceId("xw_layout_center", "id");
    public static int xwLayoutChangeAccount =
            findResourceId("xw_layout_change_account", "id");
    public static int xwLayoutChangePwd =
            findResourceId("xw_layout_change_pwd", "id");
    public static int xwLayoutChargeTypes =
            findResourceId("xw_layout_charge_types", "id");
    public static int xwLayoutCode =
            findResourceId("xw_layout_code", "id");
    public static int xwLayoutContainer =
            findResourceId("xw_layout_container", "id");
    public static int xwLayoutCoupon =
            findResourceId("xw_layout_coupon", "id");
    public static int xwLayoutDetail =
            findResourceId("xw_layout_detail", "id");
    public static int xwLayoutFaq =
            findResourceId("xw_layout_faq", "id");
    public static int xwLayoutFast =
            findResourceId("xw_layout_fast", "id");
    public static int xwLayoutFeedback =
            findResourceId("xw_layout_feedback", "id");
    public static int xwLayoutFloatFragmentTitlebar =
            findResourceId("xw_layout_float_fragment_titlebar", "id");
    public static int xwLayoutFloatIcon =
            findResourceId("xw_layout_float_icon", "id");
    public static int xwLayoutGiftbag =
            findResourceId("xw_layout_giftbag", "id");
    public static int xwLayoutIndicator =
            findResourceId("xw_layout_indicator", "id");
    public static int xwLayoutInfo =
            findResourceId("xw_layout_info", "id");
    public static int xwLayoutKefuCenter =
            findResourceId("xw_layout_kefu_center", "id");
    public static int xwLayoutMyGift =
            findResourceId("xw_layout_my_gift", "id");
    public static int xwLayoutPayResult =
            findResourceId("xw_layout_pay_result", "id");
    public static int xwLayoutPhone =
            findResourceId("xw_layout_phone", "id");
    public static int xwLayoutPlayerQqgroup =
            findResourceId("xw_layout_player_qqgroup", "id");
    public static int xwLayoutQueryFailed =
            findResourceId("xw_layout_query_failed", "id");
    public static int xwLayoutQuerying =
            findResourceId("xw_layout_querying", "id");
    public static int xwLayoutRealInfo =
            findResourceId("xw_layout_real_info", "id");
    public static int xwLayoutRemain =
            findResourceId("xw_layout_remain", "id");
    public static int xwLayoutRootContent =
            findResourceId("xw_layout_root_content", "id");
    public static int xwLayoutService =
            findResourceId("xw_layout_service", "id");
    public static int xwLayoutServicePhone =
            findResourceId("xw_layout_service_phone", "id");
    public static int xwLayoutTitle =
            findResourceId("xw_layout_title", "id");
    public static int xwLayoutTitlebar =
            findResourceId("xw_layout_titlebar", "id");
    public static int xwLayoutUsername =
            findResourceId("xw_layout_username", "id");
    public static int xwLayoutWxPublic =
            findResourceId("xw_layout_wx_public", "id");
    public static int xwLlAlipay =
            findResourceId("xw_ll_alipay", "id");
    public static int xwLlCoin =
            findResourceId("xw_ll_coin", "id");
    public static int xwLlPhone =
            findResourceId("xw_ll_phone", "id");
    public static int xwLlUsername =
            findResourceId("xw_ll_username", "id");
    public static int xwLlWechat =
            findResourceId("xw_ll_wechat", "id");
    public static int xwLoadingView =
            findResourceId("xw_loading_view", "id");
    public static int xwPbGiftSurplus =
            findResourceId("xw_pb_gift_surplus", "id");
    public static int xwRecyclerView =
            findResourceId("xw_recycler_view", "id");
    public static int xwRlContent =
            findResourceId("xw_rl_content", "id");
    public static int xwScrollview =
            findResourceId("xw_scrollview", "id");
    public static int xwSeekbar =
            findResourceId("xw_seekbar", "id");
    public static int xwTabindicator =
            findResourceId("xw_tabindicator", "id");
    public static int xwTv =
            findResourceId("xw_tv", "id");
    /**
     * Numbered names such as xw_tv1 have no separator before the digit, so the camelCase field
     * simply keeps it: xwTv1. The three numbered entries are separate ids.
     */
    public static int xwTv1 =
            findResourceId("xw_tv1", "id");
    public static int xwTv2 =
            findResourceId("xw_tv2", "id");
    public static int xwTv3 =
            findResourceId("xw_tv3", "id");
    public static int xwTvAccount =
            findResourceId("xw_tv_account", "id");
    public static int xwTvAccountLogin =
            findResourceId("xw_tv_account_login", "id");
    public static int xwTvAgeTip =
            findResourceId("xw_tv_age_tip", "id");
    public static int xwTvAllBonus =
            findResourceId("xw_tv_all_bonus", "id");
    public static int xwTvBack =
            findResourceId("xw_tv_back", "id");
    public static int xwTvBalance =
            findResourceId("xw_tv_balance", "id");
    public static int xwTvBindPhone =
            findResourceId("xw_tv_bind_phone", "id");
    public static int xwTvBindPhoneTxt =
            findResourceId("xw_tv_bind_phone_txt", "id");
    public static int xwTvCanWithdrawBonus =
            findResourceId("xw_tv_can_withdraw_bonus", "id");
    public static int xwTvChangeAccount =
            findResourceId("xw_tv_change_account", "id");
    public static int xwTvClose =
            findResourceId("xw_tv_close", "id");
    public static int xwTvCoin =
            findResourceId("xw_tv_coin", "id");
    public static int xwTvContact =
            findResourceId("xw_tv_contact", "id");
    public static int xwTvContactQq =
            findResourceId("xw_tv_contact_qq", "id");
    public static int xwTvContent =
            findResourceId("xw_tv_content", "id");
    public static int xwTvCopy =
            findResourceId("xw_tv_copy", "id");
    public static int xwTvCouponChooseTips =
            findResourceId("xw_tv_coupon_choose_tips", "id");
    public static int xwTvCouponContent =
            findResourceId("xw_tv_coupon_content", "id");
    public static int xwTvCouponTime =
            findResourceId("xw_tv_coupon_time", "id");
    public static int xwTvDelayEnter =
            findResourceId("xw_tv_delay_enter", "id");
    public static int xwTvDetail =
            findResourceId("xw_tv_detail", "id");
    public static int xwTvDialogMessage =
            findResourceId("xw_tv_dialog_message", "id");
    public static int xwTvDownloadApp =
            findResourceId("xw_tv_download_app", "id");
    public static int xwTvEnterGame =
            findResourceId("xw_tv_enter_game", "id");
    public static int xwTvFastNum =
            findResourceId("xw_tv_fast_num", "id");
    public static int xwTvFastRegister =
            findResourceId("xw_tv_fast_register", "id");
    public static int xwTvFindPwd =
            findResourceId("xw_tv_find_pwd", "id");
    public static int xwTvFloatView =
            findResourceId("xw_tv_float_view", "id");
    public static int xwTvGameName =
            findResourceId("xw_tv_game_name", "id");
    public static int xwTvGameQq =
            findResourceId("xw_tv_game_qq", "id");
    public static int xwTvGameQqTips =
            findResourceId("xw_tv_game_qq_tips", "id");
    public static int xwTvGetCode =
            findResourceId("xw_tv_get_code", "id");
    public static int xwTvGetCodeNew =
            findResourceId("xw_tv_get_code_new", "id");
    public static int xwTvGiftCode =
            findResourceId("xw_tv_gift_code", "id");
    public static int xwTvGiftName =
            findResourceId("xw_tv_gift_name", "id");
    public static int xwTvIdAuth =
            findResourceId("xw_tv_id_auth", "id");
    public static int xwTvIdentityTips =
            findResourceId("xw_tv_identity_tips", "id");
    public static int xwTvIntro =
            findResourceId("xw_tv_intro", "id");
    public static int xwTvLatestLogin =
            findResourceId("xw_tv_latest_login", "id");
    public static int xwTvLimit =
            findResourceId("xw_tv_limit", "id");
    public static int xwTvLoginByOldAccount =
            findResourceId("xw_tv_login_by_old_account", "id");
    public static int xwTvModifyPwd =
            findResourceId("xw_tv_modify_pwd", "id");
    public static int xwTvMoney =
            findResourceId("xw_tv_money", "id");
    public static int xwTvMsg =
            findResourceId("xw_tv_msg", "id");
    public static int xwTvName =
            findResourceId("xw_tv_name", "id");
    public static int xwTvNeedMoney =
            findResourceId("xw_tv_need_money", "id");
    public static int xwTvNew =
            findResourceId("xw_tv_new", "id");
    public static int xwTvOrder =
            findResourceId("xw_tv_order", "id");
    public static int xwTvPayType =
            findResourceId("xw_tv_pay_type", "id");
    public static int xwTvPhone =
            findResourceId("xw_tv_phone", "id");
    public static int xwTvPhoneLogin =
            findResourceId("xw_tv_phone_login", "id");
    public static int xwTvPlayerQqgroup =
            findResourceId("xw_tv_player_qqgroup", "id");
    public static int xwTvPlayerQqgroupTips =
            findResourceId("xw_tv_player_qqgroup_tips", "id");
    public static int xwTvPwd =
            findResourceId("xw_tv_pwd", "id");
    public static int xwTvQq =
            findResourceId("xw_tv_qq", "id");
    public static int xwTvRange =
            findResourceId("xw_tv_range", "id");
    public static int xwTvRealInfo =
            findResourceId("xw_tv_real_info", "id");
    public static int xwTvRealInfoState =
            findResourceId("xw_tv_real_info_state", "id");
    public static int xwTvRebateIntro =
            findResourceId("xw_tv_rebate_intro", "id");
    public static int xwTvReceive =
            findResourceId("xw_tv_receive", "id");
    public static int xwTvRegister =
            findResourceId("xw_tv_register", "id");
    public static int xwTvRemain =
            findResourceId("xw_tv_remain", "id");
    public static int xwTvServicePhone =
            findResourceId("xw_tv_service_phone", "id");
    public static int xwTvServicePhoneTips =
            findResourceId("xw_tv_service_phone_tips", "id");
    public static int xwTvServiceTips =
            findResourceId("xw_tv_service_tips", "id");
    public static int xwTvShortup =
            findResourceId("xw_tv_shortup", "id");
    public static int xwTvSubAccountIntro =
            findResourceId("xw_tv_sub_account_intro", "id");
    public static int xwTvSubmit =
            findResourceId("xw_tv_submit", "id");
    public static int xwTvSure =
            findResourceId("xw_tv_sure", "id");
    public static int xwTvTarget =
            findResourceId("xw_tv_target", "id");
    public static int xwTvTargetType =
            findResourceId("xw_tv_target_type", "id");
    public static int xwTvTime =
            findResourceId("xw_tv_time", "id");
    public static int xwTvTip =
            findResourceId("xw_tv_tip", "id");
    public static int xwTvTips =
            findResourceId("xw_tv_tips", "id");
    public static int xwTvTitle =
            findResourceId("xw_tv_title", "id");
    public static int xwTvTop =
            findResourceId("xw_tv_top", "id");
    public static int xwTvTxtAllBonus =
            findResourceId("xw_tv_txt_all_bonus", "id");
    public static int xwTvTxtCanWithdrawBonus =
            findResourceId("xw_tv_txt_can_withdraw_bonus", "id");
    public static int xwTvUserLicence =
            findResourceId("xw_tv_user_licence", "id");
    public static int xwTvUsername =
            findResourceId("xw_tv_username", "id");
    public static int xwTvValue =
            findResourceId("xw_tv_value", "id");
    public static int xwTvWx =
            findResourceId("xw_tv_wx", "id");
    public static int xwTvWxBindCode =
            findResourceId("xw_tv_wx_bind_code", "id");
    public static int xwTvWxPublicName =
            findResourceId("xw_tv_wx_public_name", "id");
    public static int xwUnderlineindicator =
            findResourceId("xw_underlineindicator", "id");
    public static int xwViewDivider =
            findResourceId("xw_view_divider", "id");
    public static int xwViewDividerLeft =
            findResourceId("xw_view_divider_left", "id");
    public static int xwViewDividerPlayerQqgroup =
            findResourceId("xw_view_divider_player_qqgroup", "id");
    public static int xwViewDividerRight =
            findResourceId("xw_view_divider_right", "id");
    public static int xwViewDividerServicePhone =
            findResourceId("xw_view_divider_service_phone", "id");
    public static int xwViewLine =
            findResourceId("xw_view_line", "id");
    /**
     * Last id lookup in this holder; after it runs, every IdRes field holds either a resolved id
     * or 0.
     */
    public static int xwViewpager =
            findResourceId("xw_viewpager", "id");
  }

  /**
   * String resource ids resolved with type "string". The holder stores only ids; the text itself
   * still has to be read through a Context or Resources with this id, and a 0 here means no listed
   * package had the name.
   */
  public static final class StringRes {
    /**
     * Field names track the literal: xw_accept_chars becomes xwAcceptChars.
     */
    public static int xwAcceptChars =
            findResourceId("xw_accept_chars", "string");
    public static int xwAccountHint =
            findResourceId("xw_account_hint", "string");
    public static int xwAccountHintLimit =
            findResourceId("xw_account_hint_limit", "string");
    public static int xwAccountLogin =
            findResourceId("xw_account_login", "string");
    public static int xwAccountRegister =
            findResourceId("xw_account_register", "string");
    public static int xwActivationCode =
            findResourceId("xw_activation_code", "string");
    public static int xwActivityRule =
            findResourceId("xw_activity_rule", "string");
    public static int xwAddSubAccount =
            findResourceId("xw_add_sub_account", "string");
    public static int xwAgreeAgreement =
            findResourceId("xw_agree_agreement", "string");
    public static int xwAlipay =
            findResourceId("xw_alipay", "string");
    public static int xwAllBonus =
            findResourceId("xw_all_bonus", "string");
    public static int xwAllotAccountShortup =
            findResourceId("xw_allot_account_shortup", "string");
    public static int xwAnnouncement =
            findResourceId("xw_announcement", "string");
    public static int xwApkIsBroken =
            findResourceId("xw_apk_is_broken", "string");
    public static int xwBindNow =
            findResourceId("xw_bind_now", "string");
    public static int xwBindPhone =
            findResourceId("xw_bind_phone", "string");
    public static int xwBindPhoneForAccountSafe =
            findResourceId("xw_bind_phone_for_account_safe", "string");
    public static int xwBindPhoneSelectable =
            findResourceId("xw_bind_phone_selectable", "string");
    public static int xwBindPhoneTxt =
            findResourceId("xw_bind_phone_txt", "string");
    public static int xwBindedPhoneCodeHint =
            findResourceId("xw_binded_phone_code_hint", "string");
    public static int xwCall =
            findResourceId("xw_call", "string");
    public static int xwCallPhone =
            findResourceId("xw_call_phone", "string");
    public static int xwCanWithdrawBonus =
            findResourceId("xw_can_withdraw_bonus", "string");
    public static int xwCareWxPublic =
            findResourceId("xw_care_wx_public", "string");
    public static int xwChangeAccount =
            findResourceId("xw_change_account", "string");
    public static int xwChangePwd =
            findResourceId("xw_change_pwd", "string");
    public static int xwCharge =
            findResourceId("xw_charge", "string");
    public static int xwChargeAccountTag =
            findResourceId("xw_charge_account_tag", "string");
    public static int xwChargeNow =
            findResourceId("xw_charge_now", "string");
    public static int xwChargeType =
            findResourceId("xw_charge_type", "string");
    public static int xwChooseCoupon =
            findResourceId("xw_choose_coupon", "string");
    public static int xwChoosePayType =
            findResourceId("xw_choose_pay_type", "string");
    public static int xwChooseSubAccount =
            findResourceId("xw_choose_sub_account", "string");
    public static int xwClose =
            findResourceId("xw_close", "string");
    public static int xwCodeHint =
            findResourceId("xw_code_hint", "string");
    public static int xwCoin =
            findResourceId("xw_coin", "string");
    public static int xwCoinBalance =
            findResourceId("xw_coin_balance", "string");
    public static int xwCoinpayNoFirstCoupon =
            findResourceId("xw_coinpay_no_first_coupon", "string");
    public static int xwCollectIdentity =
            findResourceId("xw_collect_identity", "string");
    public static int xwCollectIdentityTips =
            findResourceId("xw_collect_identity_tips", "string");
    public static int xwConfirmModify =
            findResourceId("xw_confirm_modify", "string");
    public static int xwConfirmResetPwd =
            findResourceId("xw_confirm_reset_pwd", "string");
    public static int xwConsultPhone =
            findResourceId("xw_consult_phone", "string");
    public static int xwContact =
            findResourceId("xw_contact", "string");
    public static int xwContactService =
            findResourceId("xw_contact_service", "string");
    public static int xwContactServiceWithUnderline =
            findResourceId("xw_contact_service_with_underline", "string");
    public static int xwCopy =
            findResourceId("xw_copy", "string");
    public static int xwCopyWx =
            findResourceId("xw_copy_wx", "string");
    public static int xwCopyWxPublic =
            findResourceId("xw_copy_wx_public", "string");
    public static int xwCouponAlert =
            findResourceId("xw_coupon_alert", "string");
    public static int xwCouponIntro =
            findResourceId("xw_coupon_intro", "string");
    public static int xwCurrAccount =
            findResourceId("xw_curr_account", "string");
    public static int xwCustomerService =
            findResourceId("xw_customer_service", "string");
    public static int xwDialogCancel =
            findResourceId("xw_dialog_cancel", "string");
    public static int xwDialogEnsure =
            findResourceId("xw_dialog_ensure", "string");
    public static int xwDownloadAppTip =
            findResourceId("xw_download_app_tip", "string");
    public static int xwEmptyDataTips =
            findResourceId("xw_empty_data_tips", "string");
    public static int xwEnterDetail =
            findResourceId("xw_enter_detail", "string");
    public static int xwEnterGame =
            findResourceId("xw_enter_game", "string");
    public static int xwEnterGameIsAgreeAgreement =
            findResourceId("xw_enter_game_is_agree_agreement", "string");
    public static int xwEnterGameNow =
            findResourceId("xw_enter_game_now", "string");
    public static int xwExclusiveService =
            findResourceId("xw_exclusive_service", "string");
    public static int xwFaq =
            findResourceId("xw_faq", "string");
    public static int xwFastContactService =
            findResourceId("xw_fast_contact_service", "string");
    public static int xwFastRegister =
            findResourceId("xw_fast_register", "string");
    public static int xwFeedback =
            findResourceId("xw_feedback", "string");
    public static int xwFeedbackContactHint =
            findResourceId("xw_feedback_contact_hint", "string");
    public static int xwFeedbackContentHint =
            findResourceId("xw_feedback_content_hint", "string");
    public static int xwFeedbackTips =
            findResourceId("xw_feedback_tips", "string");
    public static int xwFilePathError =
            findResourceId("xw_file_path_error", "string");
    public static int xwFindPwdByServer =
            findResourceId("xw_find_pwd_by_server", "string");
    public static int xwFindPwdTips =
            findResourceId("xw_find_pwd_tips", "string");
    public static int xwFloatRemoveTips =
            findResourceId("xw_float_remove_tips", "string");
    public static int xwGameFast =
            findResourceId("xw_game_fast", "string");
    public static int xwGameServiceQq =
            findResourceId("xw_game_service_qq", "string");
    public static int xwGetAllotAccountSuccess =
            findResourceId("xw_get_allot_account_success", "string");
    public static int xwGetBack =
            findResourceId("xw_get_back", "string");
    public static int xwGetBackToLogin =
            findResourceId("xw_get_back_to_login", "string");
    public static int xwGetCode =
            findResourceId("xw_get_code", "string");
    public static int xwGetGiftDialogTips =
            findResourceId("xw_get_gift_dialog_tips", "string");
    public static int xwGift =
            findResourceId("xw_gift", "string");
    public static int xwGiftCode =
            findResourceId("xw_gift_code", "string");
    public static int xwGiftRemainTag =
            findResourceId("xw_gift_remain_tag", "string");
    public static int xwGoCoin =
            findResourceId("xw_go_coin", "string");
    public static int xwGoCoinMonsupportCuponTips =
            findResourceId("xw_go_coin_monsupport_cupon_tips", "string");
    public static int xwGoCoinTag =
            findResourceId("xw_go_coin_tag", "string");
    public static int xwGoToAllotAccount =
            findResourceId("xw_go_to_allot_account", "string");
    public static int xwHasQuestion =
            findResourceId("xw_has_question", "string");
    public static int xwHideFloatIcon =
            findResourceId("xw_hide_float_icon", "string");
    public static int xwIdentityCardCancel =
            findResourceId("xw_identity_card_cancel", "string");
    public static int xwIdentityCardHint =
            findResourceId("xw_identity_card_hint", "string");
    public static int xwIdentityCardSubmit =
            findResourceId("xw_identity_card_submit", "string");
    public static int xwIdentityTips =
            findResourceId("xw_identity_tips", "string");
    public static int xwImgPreviewSelect =
            findResourceId("xw_img_preview_select", "string");
    public static int xwInputAccountOrPhoneHint =
            findResourceId("xw_input_account_or_phone_hint", "string");
    public static int xwInputSubAccountName =
            findResourceId("xw_input_sub_account_name", "string");
    public static int xwInstallFailedAndTryAgain =
            findResourceId("xw_install_failed_and_try_again", "string");
    public static int xwInstallSpaceNotEnough =
            findResourceId("xw_install_space_not_enough", "string");
    public static int xwInstallingAndWait =
            findResourceId("xw_installing_and_wait", "string");
    public static int xwInstructions =
            findResourceId("xw_instructions", "string");
    public static int xwJoinQqGroup =
            findResourceId("xw_join_qq_group", "string");
    public static int xwLoadFailedAndClick =
            findResourceId("xw_load_failed_and_click", "string");
    public static int xwLoadFailedRetryTips =
            findResourceId("xw_load_failed_retry_tips", "string");
    public static int xwLoadFailedTips =
            findResourceId("xw_load_failed_tips", "string");
    /**
     * The name xw_loading is also looked up in AnimRes. Because the type argument narrows each
     * lookup, StringRes.xwLoading and AnimRes.xwLoading hold separate ids, and one can resolve
     * while the other is 0.
     */
    public static int xwLoading =
            findResourceId("xw_loading", "string");
    public static int xwLoginByOldAccount =
            findResourceId("xw_login_by_old_account", "string");
    public static int xwLoginGetAllotAccount =
            findResourceId("xw_login_get_allot_account", "string");
    public static int xwLoginLoading =
            findResourceId("xw_login_loading", "string");
    public static int xwLongclickImg =
            findResourceId("xw_longclick_img", "string");
    /**
     * Names that differ only by a trailing digit, xw_method1 and xw_method2, are separate strings
     * with separate lookups.
     */
    public static int xwMethod1 =
            findResourceId("xw_method1", "string");
    public static int xwMethod2 =
            findResourceId("xw_method2", "string");
    public static int xwModify =
            findResourceId("xw_modify", "string");
    public static int xwModifyPwdByPhoneTips =
            findResourceId("xw_modify_pwd_by_phone_tips", "string");
    public static int xwModifyPwdTips =
            findResourceId("xw_modify_pwd_tips", "string");
    public static int xwMoneyAmount =
            findResourceId("xw_money_amount", "string");
    public static int xwMore =
            findResourceId("xw_more", "string");
    public static int xwMsg =
            findResourceId("xw_msg", "string");
    public static int xwMyRedPaper =
            findResourceId("xw_my_red_paper", "string");
    public static int xwNetworkError =
            findResourceId("xw_network_error", "string");
    public static int xwNewPasswordHint =
            findResourceId("xw_new_password_hint", "string");
    public static int xwNewPasswordHintLimit =
            findResourceId("xw_new_password_hint_limit", "string");
    public static int xwNewPhone =
            findResourceId("xw_new_phone", "string");
    public static int xwNewPhoneHint =
            findResourceId("xw_new_phone_hint", "string");
    public static int xwNewPwdHint =
            findResourceId("xw_new_pwd_hint", "string");
    public static int xwNewSmscode =
            findResourceId("xw_new_smscode", "string");
    public static int xwNoCoupon =
            findResourceId("xw_no_coupon", "string");
    public static int xwOldPasswordHint =
            findResourceId("xw_old_password_hint", "string");
    public static int xwOldPhoneSmscode =
            findResourceId("xw_old_phone_smscode", "string");
    public static int xwOldPwdHint =
            findResourceId("xw_old_pwd_hint", "string");
    public static int xwOnlineControlCollectIdentity =
            findResourceId("xw_online_control_collect_identity", "string");
    public static int xwOpenQq =
            findResourceId("xw_open_qq", "string");
    public static int xwPasswordHint =
            findResourceId("xw_password_hint", "string");
    public static int xwPasswordHintLimit =
            findResourceId("xw_password_hint_limit", "string");
    public static int xwPayCenter =
            findResourceId("xw_pay_center", "string");
    public static int xwPayGameName =
            findResourceId("xw_pay_game_name", "string");
    public static int xwPayMoney =
            findResourceId("xw_pay_money", "string");
    public static int xwPayNeedMoney =
            findResourceId("xw_pay_need_money", "string");
    public static int xwPayNow =
            findResourceId("xw_pay_now", "string");
    public static int xwPaySuccess =
            findResourceId("xw_pay_success", "string");
    public static int xwPayType =
            findResourceId("xw_pay_type", "string");
    public static int xwPayUsername =
            findResourceId("xw_pay_username", "string");
    public static int xwPhoneHint =
            findResourceId("xw_phone_hint", "string");
    public static int xwPhoneLogin =
            findResourceId("xw_phone_login", "string");
    public static int xwPlayerQqGroup =
            findResourceId("xw_player_qq_group", "string");
    public static int xwPwdHint =
            findResourceId("xw_pwd_hint", "string");
    public static int xwQueryingPayResult =
            findResourceId("xw_querying_pay_result", "string");
    public static int xwQuitApp =
            findResourceId("xw_quit_app", "string");
    public static int xwRealInfo =
            findResourceId("xw_real_info", "string");
    public static int xwRebateSubAccount =
            findResourceId("xw_rebate_sub_account", "string");
    public static int xwRebateTips =
            findResourceId("xw_rebate_tips", "string");
    public static int xwRebindPhone =
            findResourceId("xw_rebind_phone", "string");
    public static int xwRebindTips =
            findResourceId("xw_rebind_tips", "string");
    public static int xwRedPaperDetail =
            findResourceId("xw_red_paper_detail", "string");
    public static int xwRedPaperWithdrawNow =
            findResourceId("xw_red_paper_withdraw_now", "string");
    public static int xwRegisterAndEnterGame =
            findResourceId("xw_register_and_enter_game", "string");
    public static int xwRegisterNewAccount =
            findResourceId("xw_register_new_account", "string");
    public static int xwSaveImg =
            findResourceId("xw_save_img", "string");
    public static int xwSdcardIsFilled =
            findResourceId("xw_sdcard_is_filled", "string");
    public static int xwSdcardNotEnoughSpace =
            findResourceId("xw_sdcard_not_enough_space", "string");
    public static int xwSdcardNotMount =
            findResourceId("xw_sdcard_not_mount", "string");
    public static int xwSdkName =
            findResourceId("xw_sdk_name", "string");
    public static int xwSdkVersionTooLow =
            findResourceId("xw_sdk_version_too_low", "string");
    public static int xwSearchGiftOnWxPublic =
            findResourceId("xw_search_gift_on_wx_public", "string");
    public static int xwSearchOnWx =
            findResourceId("xw_search_on_wx", "string");
    public static int xwServiceCenter =
            findResourceId("xw_service_center", "string");
    public static int xwServiceMsg =
            findResourceId("xw_service_msg", "string");
    public static int xwSettingPasswordHint =
            findResourceId("xw_setting_password_hint", "string");
    public static int xwSettingPwdByPhoneTips =
            findResourceId("xw_setting_pwd_by_phone_tips", "string");
    public static int xwShare =
            findResourceId("xw_share", "string");
    public static int xwShowFloatIcon =
            findResourceId("xw_show_float_icon", "string");
    public static int xwSignIsDifferent =
            findResourceId("xw_sign_is_different", "string");
    public static int xwSignRmb =
            findResourceId("xw_sign_rmb", "string");
    public static int xwStartToFast =
            findResourceId("xw_start_to_fast", "string");
    public static int xwSubAccountIntro =
            findResourceId("xw_sub_account_intro", "string");
    public static int xwSubAccountUpdateTips =
            findResourceId("xw_sub_account_update_tips", "string");
    public static int xwSubmit =
            findResourceId("xw_submit", "string");
    public static int xwSureToBind =
            findResourceId("xw_sure_to_bind", "string");
    public static int xwSureToRebind =
            findResourceId("xw_sure_to_rebind", "string");
    public static int xwTime =
            findResourceId("xw_time", "string");
    public static int xwTitleAccountLogin =
            findResourceId("xw_title_account_login", "string");
    public static int xwTitleFindPwd =
            findResourceId("xw_title_find_pwd", "string");
    public static int xwTitlePhoneLogin =
            findResourceId("xw_title_phone_login", "string");
    public static int xwType =
            findResourceId("xw_type", "string");
    public static int xwUsernameHint =
            findResourceId("xw_username_hint", "string");
    public static int xwWechat =
            findResourceId("xw_wechat", "string");
    public static int xwWeixinBind =
            findResourceId("xw_weixin_bind", "string");
    public static int xwWithdraw =
            findResourceId("xw_withdraw", "string");
    /**
     * Last string lookup; every StringRes field is resolved in the one initialization pass that
     * ends here.
     */
    public static int xwYourPersonalCustomServer =
            findResourceId("xw_your_personal_custom_server", "string");

  }

  /**
   * Drawable ids resolved with type "drawable". A drawable's name is its file name without the
   * extension whatever the file format, so every entry here is looked up the same way, and the
   * prefixes in the names make no difference to the lookup.
   */
  public static final class DrawableRes {
    /**
     * Each literal must match a drawable name in a listed package exactly; a name defined only
     * under another type, such as color, returns 0 here.
     */
    public static int xwBgAddSubAccount =
            findResourceId("xw_bg_add_sub_account", "drawable");
    public static int xwBgBtnRedPaperWithdraw =
            findResourceId("xw_bg_btn_red_paper_withdraw", "drawable");
    public static int xwBgCouponUnused =
            findResourceId("xw_bg_coupon_unused", "drawable");
    public static int xwBgCouponUsed =
            findResourceId("xw_bg_coupon_used", "drawable");
    public static int xwBgDialog =
            findResourceId("xw_bg_dialog", "drawable");
    public static int xwBgDialogBottom =
            findResourceId("xw_bg_dialog_bottom", "drawable");
    public static int xwBgDialogTitleDefaul =
            findResourceId("xw_bg_dialog_title_defaul", "drawable");
    public static int xwBgDialogTransparent =
            findResourceId("xw_bg_dialog_transparent", "drawable");
    public static int xwBgDotted =
            findResourceId("xw_bg_dotted", "drawable");
    public static int xwBgEdittextConner =
            findResourceId("xw_bg_edittext_conner", "drawable");
    public static int xwBgFloatMineBg =
            findResourceId("xw_bg_float_mine_bg", "drawable");
    public static int xwBgGameFastNum =
            findResourceId("xw_bg_game_fast_num", "drawable");
    public static int xwBgGameFastSeekbar =
            findResourceId("xw_bg_game_fast_seekbar", "drawable");
    public static int xwBgMsg =
            findResourceId("xw_bg_msg", "drawable");
    public static int xwBgNewMessageTitlebar =
            findResourceId("xw_bg_new_message_titlebar", "drawable");
    public static int xwBgPayTitle =
            findResourceId("xw_bg_pay_title", "drawable");
    public static int xwBgPaytypeConner =
            findResourceId("xw_bg_paytype_conner", "drawable");
    public static int xwBgPersonalCenterHead =
            findResourceId("xw_bg_personal_center_head", "drawable");
    public static int xwBgPopLoginAccounts =
            findResourceId("xw_bg_pop_login_accounts", "drawable");
    /**
     * Digits inside a name, as in xw_bg_radius14_translucent, stay in the literal and run into the
     * camelCase field name, giving xwBgRadius14Translucent.
     */
    public static int xwBgRadius14Translucent =
            findResourceId("xw_bg_radius14_translucent", "drawable");
    public static int xwBgRadius14Yellow =
            findResourceId("xw_bg_radius14_yellow", "drawable");
    public static int xwBgRadius15C1 =
            findResourceId("xw_bg_radius15_c1", "drawable");
    public static int xwBgRadius15CircleYellow =
            findResourceId("xw_bg_radius15_circle_yellow", "drawable");
    public static int xwBgRadius15Red =
            findResourceId("xw_bg_radius15_red", "drawable");
    public static int xwBgRadius15White =
            findResourceId("xw_bg_radius15_white", "drawable");
    public static int xwBgRadius20C1 =
            findResourceId("xw_bg_radius20_c1", "drawable");
    public static int xwBgRadius20Red =
            findResourceId("xw_bg_radius20_red", "drawable");
    public static int xwBgReceiveRedPaperCanReceive =
            findResourceId("xw_bg_receive_red_paper_can_receive", "drawable");
    public static int xwBgReceiveRedPaperHasReceived =
            findResourceId("xw_bg_receive_red_paper_has_received", "drawable");
    public static int xwBgReceiveRedPaperIncomplete =
            findResourceId("xw_bg_receive_red_paper_incomplete", "drawable");
    public static int xwBgRectangleRedBorder =
            findResourceId("xw_bg_rectangle_red_border", "drawable");
    public static int xwBgRectangleWhite =
            findResourceId("xw_bg_rectangle_white", "drawable");
    public static int xwBgRedDotWhiteBorder =
            findResourceId("xw_bg_red_dot_white_border", "drawable");
    public static int xwBgSendSmsPressed =
            findResourceId("xw_bg_send_sms_pressed", "drawable");
    public static int xwBgServiceCenterHead =
            findResourceId("xw_bg_service_center_head", "drawable");
    public static int xwBgServiceMsgTime =
            findResourceId("xw_bg_service_msg_time", "drawable");
    public static int xwBgSimpleIndictorNum =
            findResourceId("xw_bg_simple_indictor_num", "drawable");
    public static int xwBgSubAccountCustomServer =
            findResourceId("xw_bg_sub_account_custom_server", "drawable");
    public static int xwBgTopRadius15Blue =
            findResourceId("xw_bg_top_radius15_blue", "drawable");
    public static int xwBgWithoutBottomBorder =
            findResourceId("xw_bg_without_bottom_border", "drawable");
    public static int xwBgWithoutTopBorder =
            findResourceId("xw_bg_without_top_border", "drawable");
    public static int xwBgWxPublicDialogTitle =
            findResourceId("xw_bg_wx_public_dialog_title", "drawable");
    /**
     * Normal and pressed variants are separate drawables, each with its own lookup, so one of a
     * pair can resolve while the other is 0.
     */
    public static int xwFloatBtnAnnouncementNormal =
            findResourceId("xw_float_btn_announcement_normal", "drawable");
    public static int xwFloatBtnAnnouncementPressed =
            findResourceId("xw_float_btn_announcement_pressed", "drawable");
    public static int xwFloatBtnCouponNormal =
            findResourceId("xw_float_btn_coupon_normal", "drawable");
    public static int xwFloatBtnCouponPressed =
            findResourceId("xw_float_btn_coupon_pressed", "drawable");
    public static int xwFloatBtnFastNormal =
            findResourceId("xw_float_btn_fast_normal", "drawable");
    public static int xwFloatBtnFastPressed =
            findResourceId("xw_float_btn_fast_pressed", "drawable");
    public static int xwFloatBtnGiftbagNormal =
            findResourceId("xw_float_btn_giftbag_normal", "drawable");
    public static int xwFloatBtnGiftbagPressed =
            findResourceId("xw_float_btn_giftbag_pressed", "drawable");
    public static int xwFloatBtnKefucenterNormal =
            findResourceId("xw_float_btn_kefucenter_normal", "drawable");
    public static int xwFloatBtnKefucenterPressed =
            findResourceId("xw_float_btn_kefucenter_pressed", "drawable");
    public static int xwFloatBtnRedBagNormal =
            findResourceId("xw_float_btn_red_bag_normal", "drawable");
    public static int xwFloatBtnRedBagPressed =
            findResourceId("xw_float_btn_red_bag_pressed", "drawable");
    public static int xwFloatBtnRetractNormal =
            findResourceId("xw_float_btn_retract_normal", "drawable");
    public static int xwFloatBtnRetractPressed =
            findResourceId("xw_float_btn_retract_pressed", "drawable");
    public static int xwFloatBtnUsercenterNormal =
            findResourceId("xw_float_btn_usercenter_normal", "drawable");
    public static int xwFloatBtnUsercenterPressed =
            findResourceId("xw_float_btn_usercenter_pressed", "drawable");
    public static int xwFloatBtnWxPublicNormal =
            findResourceId("xw_float_btn_wx_public_normal", "drawable");
    public static int xwFloatBtnWxPublicPressed =
            findResourceId("xw_float_btn_wx_public_pressed", "drawable");
    public static int xwFloatMenu =
            findResourceId("xw_float_menu", "drawable");
    public static int xwFloatMenuPressed =
            findResourceId("xw_float_menu_pressed", "drawable");
    public static int xwFloatRemoveNormal =
            findResourceId("xw_float_remove_normal", "drawable");
    public static int xwFloatRemovePressed =
            findResourceId("xw_float_remove_pressed", "drawable");
    public static int xwIcAddSubAccount =
            findResourceId("xw_ic_add_sub_account", "drawable");
    public static int xwIcAlipayLogo =
            findResourceId("xw_ic_alipay_logo", "drawable");
    public static int xwIcArrowDown =
            findResourceId("xw_ic_arrow_down", "drawable");
    public static int xwIcArrowRight =
            findResourceId("xw_ic_arrow_right", "drawable");
    public static int xwIcArrowUp =
            findResourceId("xw_ic_arrow_up", "drawable");
    public static int xwIcAuthCode =
            findResourceId("xw_ic_auth_code", "drawable");
    public static int xwIcBack =
            findResourceId("xw_ic_back", "drawable");
    public static int xwIcChangeAccount =
            findResourceId("xw_ic_change_account", "drawable");
    public static int xwIcClose =
            findResourceId("xw_ic_close", "drawable");
    public static int xwIcCloseDefault =
            findResourceId("xw_ic_close_default", "drawable");
    public static int xwIcClosePressed =
            findResourceId("xw_ic_close_pressed", "drawable");
    public static int xwIcFloatFastEntrance =
            findResourceId("xw_ic_float_fast_entrance", "drawable");
    public static int xwIcFloatFastTips =
            findResourceId("xw_ic_float_fast_tips", "drawable");
    public static int xwIcFloatPersonalDetailNormal =
            findResourceId("xw_ic_float_personal_detail_normal", "drawable");
    public static int xwIcFloatPersonalDetailPressed =
            findResourceId("xw_ic_float_personal_detail_pressed", "drawable");
    public static int xwIcGameFastMinusNormal =
            findResourceId("xw_ic_game_fast_minus_normal", "drawable");
    public static int xwIcGameFastMinusPress =
            findResourceId("xw_ic_game_fast_minus_press", "drawable");
    public static int xwIcGameFastPlusNormal =
            findResourceId("xw_ic_game_fast_plus_normal", "drawable");
    public static int xwIcGameFastPlusPress =
            findResourceId("xw_ic_game_fast_plus_press", "drawable");
    public static int xwIcGameFastThumb =
            findResourceId("xw_ic_game_fast_thumb", "drawable");
    public static int xwIcHeadPortrait =
            findResourceId("xw_ic_head_portrait", "drawable");
    public static int xwIcIdcard =
            findResourceId("xw_ic_idcard", "drawable");
    public static int xwIcLoadFailed =
            findResourceId("xw_ic_load_failed", "drawable");
    public static int xwIcLoginArrowDown =
            findResourceId("xw_ic_login_arrow_down", "drawable");
    public static int xwIcLoginArrowUp =
            findResourceId("xw_ic_login_arrow_up", "drawable");
    public static int xwIcLoginUsern =
            findResourceId("xw_ic_login_usern", "drawable");
    public static int xwIcLogo =
            findResourceId("xw_ic_logo", "drawable");
    public static int xwIcManBlue =
            findResourceId("xw_ic_man_blue", "drawable");
    public static int xwIcMore =
            findResourceId("xw_ic_more", "drawable");
    public static int xwIcName =
            findResourceId("xw_ic_name", "drawable");
    public static int xwIcPayFailed =
            findResourceId("xw_ic_pay_failed", "drawable");
    public static int xwIcPayOptionSelected =
            findResourceId("xw_ic_pay_option_selected", "drawable");
    public static int xwIcPersonalAnnouncement =
            findResourceId("xw_ic_personal_announcement", "drawable");
    public static int xwIcPersonalChangePwd =
            findResourceId("xw_ic_personal_change_pwd", "drawable");
    public static int xwIcPersonalGift =
            findResourceId("xw_ic_personal_gift", "drawable");
    public static int xwIcPersonalPhone =
            findResourceId("xw_ic_personal_phone", "drawable");
    public static int xwIcPersonalRealInfo =
            findResourceId("xw_ic_personal_real_info", "drawable");
    public static int xwIcPersonalServerQq =
            findResourceId("xw_ic_personal_server_qq", "drawable");
    public static int xwIcPersonalServerWx =
            findResourceId("xw_ic_personal_server_wx", "drawable");
    public static int xwIcPersonalService =
            findResourceId("xw_ic_personal_service", "drawable");
    public static int xwIcPhone =
            findResourceId("xw_ic_phone", "drawable");
    public static int xwIcPwdHide =
            findResourceId("xw_ic_pwd_hide", "drawable");
    public static int xwIcPwdShow =
            findResourceId("xw_ic_pwd_show", "drawable");
    public static int xwIcQueryingPayResult =
            findResourceId("xw_ic_querying_pay_result", "drawable");
    public static int xwIcRebateTips =
            findResourceId("xw_ic_rebate_tips", "drawable");
    public static int xwIcRedDot =
            findResourceId("xw_ic_red_dot", "drawable");
    public static int xwIcRedPaper =
            findResourceId("xw_ic_red_paper", "drawable");
    public static int xwIcRegisterCheckboxChecked =
            findResourceId("xw_ic_register_checkbox_checked", "drawable");
    public static int xwIcRegisterCheckboxNormal =
            findResourceId("xw_ic_register_checkbox_normal", "drawable");
    public static int xwIcService =
            findResourceId("xw_ic_service", "drawable");
    public static int xwIcServicePressed =
            findResourceId("xw_ic_service_pressed", "drawable");
    public static int xwIcSuccess =
            findResourceId("xw_ic_success", "drawable");
    public static int xwIcTitleBack =
            findResourceId("xw_ic_title_back", "drawable");
    public static int xwIcTitleBackPressed =
            findResourceId("xw_ic_title_back_pressed", "drawable");
    public static int xwIcTitleCouponIntro =
            findResourceId("xw_ic_title_coupon_intro", "drawable");
    public static int xwIcTitleCouponIntroPressed =
            findResourceId("xw_ic_title_coupon_intro_pressed", "drawable");
    public static int xwIcTitleService =
            findResourceId("xw_ic_title_service", "drawable");
    public static int xwIcTryAgain =
            findResourceId("xw_ic_try_again", "drawable");
    public static int xwIcWechatLogo =
            findResourceId("xw_ic_wechat_logo", "drawable");
    public static int xwIcWomenPink =
            findResourceId("xw_ic_women_pink", "drawable");
    public static int xwImgDefaultIcon =
            findResourceId("xw_img_default_icon", "drawable");
    public static int xwImgDelete =
            findResourceId("xw_img_delete", "drawable");
    public static int xwImgLoading =
            findResourceId("xw_img_loading", "drawable");
    public static int xwImgPageEmpty =
            findResourceId("xw_img_page_empty", "drawable");
    public static int xwImgPastTime =
            findResourceId("xw_img_past_time", "drawable");
    public static int xwImgPayCoin =
            findResourceId("xw_img_pay_coin", "drawable");
    public static int xwImgPaySuccess =
            findResourceId("xw_img_pay_success", "drawable");
    public static int xwImgServiceMsg =
            findResourceId("xw_img_service_msg", "drawable");
    public static int xwImgTabIndicatorDivider =
            findResourceId("xw_img_tab_indicator_divider", "drawable");
    public static int xwImgUsed =
            findResourceId("xw_img_used", "drawable");
    public static int xwLayerProgress =
            findResourceId("xw_layer_progress", "drawable");
    public static int xwPayDividerLeft =
            findResourceId("xw_pay_divider_left", "drawable");
    public static int xwPayDividerRight =
            findResourceId("xw_pay_divider_right", "drawable");
    /**
     * The xw_selector_ drawables are separate names from the xw_selector_ entries in ColorRes; the
     * two types never share an id even when their names look alike.
     */
    public static int xwSelectorBgBtnFill =
            findResourceId("xw_selector_bg_btn_fill", "drawable");
    public static int xwSelectorBgChangeAccountBtn =
            findResourceId("xw_selector_bg_change_account_btn", "drawable");
    public static int xwSelectorBgCommonBtn =
            findResourceId("xw_selector_bg_common_btn", "drawable");
    public static int xwSelectorBgGetAuthcodeBtn =
            findResourceId("xw_selector_bg_get_authcode_btn", "drawable");
    public static int xwSelectorBgGetGift =
            findResourceId("xw_selector_bg_get_gift", "drawable");
    public static int xwSelectorBgLoginBtn =
            findResourceId("xw_selector_bg_login_btn", "drawable");
    public static int xwSelectorBgOpacity =
            findResourceId("xw_selector_bg_opacity", "drawable");
    public static int xwSelectorBgPayTypeBtn =
            findResourceId("xw_selector_bg_pay_type_btn", "drawable");
    public static int xwSelectorBgSendSms =
            findResourceId("xw_selector_bg_send_sms", "drawable");
    public static int xwSelectorBgServiceCenterBtn =
            findResourceId("xw_selector_bg_service_center_btn", "drawable");
    public static int xwSelectorBgVisitorBtn =
            findResourceId("xw_selector_bg_visitor_btn", "drawable");
    public static int xwSelectorCircleTranslucent =
            findResourceId("xw_selector_circle_translucent", "drawable");
    public static int xwSelectorCloseBg =
            findResourceId("xw_selector_close_bg", "drawable");
    public static int xwSelectorCommonBtnGray =
            findResourceId("xw_selector_common_btn_gray", "drawable");
    public static int xwSelectorCommonBtnGrayMore =
            findResourceId("xw_selector_common_btn_gray_more", "drawable");
    public static int xwSelectorContactBtn =
            findResourceId("xw_selector_contact_btn", "drawable");
    public static int xwSelectorDialogBottomLeftBtn =
            findResourceId("xw_selector_dialog_bottom_left_btn", "drawable");
    public static int xwSelectorDialogBottomOneBtn =
            findResourceId("xw_selector_dialog_bottom_one_btn", "drawable");
    public static int xwSelectorDialogBottomRightBtn =
            findResourceId("xw_selector_dialog_bottom_right_btn", "drawable");
    public static int xwSelectorFloatBtnAnnouncement =
            findResourceId("xw_selector_float_btn_announcement", "drawable");
    public static int xwSelectorFloatBtnCoupon =
            findResourceId("xw_selector_float_btn_coupon", "drawable");
    public static int xwSelectorFloatBtnFast =
            findResourceId("xw_selector_float_btn_fast", "drawable");
    public static int xwSelectorFloatBtnGiftbag =
            findResourceId("xw_selector_float_btn_giftbag", "drawable");
    public static int xwSelectorFloatBtnKefucenter =
            findResourceId("xw_selector_float_btn_kefucenter", "drawable");
    public static int xwSelectorFloatBtnRedBag =
            findResourceId("xw_selector_float_btn_red_bag", "drawable");
    public static int xwSelectorFloatBtnRetract =
            findResourceId("xw_selector_float_btn_retract", "drawable");
    public static int xwSelectorFloatBtnUsercenter =
            findResourceId("xw_selector_float_btn_usercenter", "drawable");
    public static int xwSelectorFloatBtnWxPublic =
            findResourceId("xw_selector_float_btn_wx_public", "drawable");
    public static int xwSelectorFloatPersonalDetail =
            findResourceId("xw_selector_float_personal_detail", "drawable");
    public static int xwSelectorFloatviewItemLeft =
            findResourceId("xw_selector_floatview_item_left", "drawable");
    public static int xwSelectorFloatviewItemMiddle =
            findResourceId("xw_selector_floatview_item_middle", "drawable");
    public static int xwSelectorFloatviewItemRight =
            findResourceId("xw_selector_floatview_item_right", "drawable");
    public static int xwSelectorGameFastMinus =
            findResourceId("xw_selector_game_fast_minus", "drawable");
    public static int xwSelectorGameFastPlus =
            findResourceId("xw_selector_game_fast_plus", "drawable");
    public static int xwSelectorItemBg =
            findResourceId("xw_selector_item_bg", "drawable");
    public static int xwSelectorItemSubAccount =
            findResourceId("xw_selector_item_sub_account", "drawable");
    public static int xwSelectorMsgBtn =
            findResourceId("xw_selector_msg_btn", "drawable");
    public static int xwSelectorRegisterCheckbox =
            findResourceId("xw_selector_register_checkbox", "drawable");
    public static int xwSelectorRightCorner =
            findResourceId("xw_selector_right_corner", "drawable");
    public static int xwSelectorSeekbarBlue =
            findResourceId("xw_selector_seekbar_blue", "drawable");
    public static int xwSelectorTabIndicatorText =
            findResourceId("xw_selector_tab_indicator_text", "drawable");
    public static int xwSelectorThemeRadius14 =
            findResourceId("xw_selector_theme_radius14", "drawable");
    public static int xwSelectorTitleBack =
            findResourceId("xw_selector_title_back", "drawable");
    public static int xwSelectorTitleCouponIntro =
            findResourceId("xw_selector_title_coupon_intro", "drawable");
    public static int xwSelectorTitleService =
            findResourceId("xw_selector_title_service", "drawable");
    public static int xwShapeRoundRed =
            findResourceId("xw_shape_round_red", "drawable");
  }

  /**
   * Animation ids resolved with type "anim". With three fields, initializing this holder costs
   * three getIdentifier calls.
   */
  public static final class AnimRes {
    public static int xwFadeIn =
            findResourceId("xw_fade_in", "anim");
    public static int xwFadeOut =
            findResourceId("xw_fade_out", "anim");
    /**
     * Same name as StringRes.xwLoading but a different type, so it resolves to a different id.
     */
    public static int xwLoading =
            findResourceId("xw_loading", "anim");
  }

  /**
   * Color resource ids resolved with type "color". Each value is the id of the color resource, not
   * the ARGB color itself; the color still has to be read from Resources with this id.
   */
  public static final class ColorRes {
    public static int xwBtnPayPressedColor =
            findResourceId("xw_btn_pay_pressed_color", "color");
    public static int xwCommonBg =
            findResourceId("xw_common_bg", "color");
    public static int xwCommonBlack =
            findResourceId("xw_common_black", "color");
    public static int xwCommonBlue =
            findResourceId("xw_common_blue", "color");
    public static int xwCommonBlueDeep =
            findResourceId("xw_common_blue_deep", "color");
    public static int xwCommonBlueLighter =
            findResourceId("xw_common_blue_lighter", "color");
    public static int xwCommonBoldLine =
            findResourceId("xw_common_bold_line", "color");
    /**
     * Short names such as xw_common_c1 and the w1 to w5 series are kept as they are; the lookup
     * only needs them to match the resource names exactly.
     */
    public static int xwCommonC1 =
            findResourceId("xw_common_c1", "color");
    public static int xwCommonC2 =
            findResourceId("xw_common_c2", "color");
    public static int xwCommonFillColor =
            findResourceId("xw_common_fill_color", "color");
    public static int xwCommonGrayNormal =
            findResourceId("xw_common_gray_normal", "color");
    public static int xwCommonGrayPressed =
            findResourceId("xw_common_gray_pressed", "color");
    public static int xwCommonGreen =
            findResourceId("xw_common_green", "color");
    public static int xwCommonGreenLight =
            findResourceId("xw_common_green_light", "color");
    public static int xwCommonHintColor =
            findResourceId("xw_common_hint_color", "color");
    public static int xwCommonItemPressed =
            findResourceId("xw_common_item_pressed", "color");
    public static int xwCommonLine =
            findResourceId("xw_common_line", "color");
    public static int xwCommonOrange =
            findResourceId("xw_common_orange", "color");
    public static int xwCommonRed =
            findResourceId("xw_common_red", "color");
    public static int xwCommonRedLight =
            findResourceId("xw_common_red_light", "color");
    public static int xwCommonTitle =
            findResourceId("xw_common_title", "color");
    public static int xwCommonTransparent =
            findResourceId("xw_common_transparent", "color");
    public static int xwCommonW1 =
            findResourceId("xw_common_w1", "color");
    public static int xwCommonW2 =
            findResourceId("xw_common_w2", "color");
    public static int xwCommonW3 =
            findResourceId("xw_common_w3", "color");
    public static int xwCommonW4 =
            findResourceId("xw_common_w4", "color");
    public static int xwCommonW5 =
            findResourceId("xw_common_w5", "color");
    public static int xwCommonWhite =
            findResourceId("xw_common_white", "color");
    public static int xwGetAuthcodeColorNormal =
            findResourceId("xw_get_authcode_color_normal", "color");
    public static int xwPersonalBtnPressedBg =
            findResourceId("xw_personal_btn_pressed_bg", "color");
    public static int xwRedPaperRed =
            findResourceId("xw_red_paper_red", "color");
    /**
     * This and the following xw_selector_ names are looked up under the color type as well,
     * independently of the same-prefixed drawable names.
     */
    public static int xwSelectorC1WhiteText =
            findResourceId("xw_selector_c1_white_text", "color");
    public static int xwSelectorCommonBtnText =
            findResourceId("xw_selector_common_btn_text", "color");
    public static int xwSelectorGetAuthcodeText =
            findResourceId("xw_selector_get_authcode_text", "color");
    public static int xwSelectorLoginBtnText =
            findResourceId("xw_selector_login_btn_text", "color");
    public static int xwSelectorLoginTvText =
            findResourceId("xw_selector_login_tv_text", "color");
    public static int xwSelectorPayTypeBtnText =
            findResourceId("xw_selector_pay_type_btn_text", "color");
  }

  /**
   * Values read by reflection from R$styleable instead of through getIdentifier. For each declared
   * group, the field named after the group alone holds the attribute-id array, stored here in a
   * field ending in Array, and each field named group_attribute holds that attribute's position
   * within the array. A failed lookup leaves null in an int[] field. The Integer casts unbox into
   * int fields, so a null result there throws NullPointerException during this holder's
   * initialization, and that fails the whole holder with ExceptionInInitializerError.
   */
  public static final class StyleableRes {
    /**
     * Plain reference cast of the array found for the xw_RecyclerView group; if no package had
     * that field, this stays null and the holder keeps initializing.
     */
    public static int[] xwRecyclerViewArray =
            (int[]) findStyleableValue("xw_RecyclerView");
    /**
     * An index field like this one is a position inside xwRecyclerViewArray, not a resource id.
     * For example, the value read for xw_RecyclerView_android_orientation tells which slot of that
     * array belongs to the orientation attribute.
     */
    public static int xwRecyclerViewAndroidDescendantFocusability =
            (Integer) findStyleableValue("xw_RecyclerView_android_descendantFocusability");
    /**
     * Each index field is read with its own class load and field scan, so this holder's first
     * access runs one full reflection pass per field.
     */
    public static int xwRecyclerViewAndroidOrientation =
            (Integer) findStyleableValue("xw_RecyclerView_android_orientation");
    public static int xwRecyclerViewLayoutManager =
            (Integer) findStyleableValue("xw_RecyclerView_layoutManager");
    public static int xwRecyclerViewReverseLayout =
            (Integer) findStyleableValue("xw_RecyclerView_reverseLayout");
    public static int xwRecyclerViewSpanCount =
            (Integer) findStyleableValue("xw_RecyclerView_spanCount");
    public static int xwRecyclerViewStackFromEnd =
            (Integer) findStyleableValue("xw_RecyclerView_stackFromEnd");
    /**
     * Second group, with the same array-then-indices layout as above for xw_RoundedImageView; its
     * index fields are only meaningful against this array, not against another group's array.
     */
    public static int[] xwRoundedImageViewArray =
            (int[]) findStyleableValue("xw_RoundedImageView");
    /**
     * Entries with an android_ segment refer to framework attributes that are part of the group;
     * in R$styleable they are still ordinary field names, so they are looked up the same way.
     */
    public static int xwRoundedImageViewAndroidScaleType =
            (Integer) findStyleableValue("xw_RoundedImageView_android_scaleType");
    public static int xwRoundedImageViewRivBorderColor =
            (Integer) findStyleableValue("xw_RoundedImageView_riv_border_color");
    public static int xwRoundedImageViewRivBorderWidth =
            (Integer) findStyleableValue("xw_RoundedImageView_riv_border_width");
    public static int xwRoundedImageViewRivCornerRadius =
            (Integer) findStyleableValue("xw_RoundedImageView_riv_corner_radius");
    public static int xwRoundedImageViewRivCornerRadiusBottomLeft =
            (Integer) findStyleableValue("xw_RoundedImageView_riv_corner_radius_bottom_left");
    public static int xwRoundedImageViewRivCornerRadiusBottomRight =
            (Integer) findStyleableValue("xw_RoundedImageView_riv_corner_radius_bottom_right");
    public static int xwRoundedImageViewRivCornerRadiusTopLeft =
            (Integer) findStyleableValue("xw_RoundedImageView_riv_corner_radius_top_left");
    public static int xwRoundedImageViewRivCornerRadiusTopRight =
            (Integer) findStyleableValue("xw_RoundedImageView_riv_corner_radius_top_right");
    public static int xwRoundedImageViewRivMutateBackground =
            (Integer) findStyleableValue("xw_RoundedImageView_riv_mutate_background");
    public static int xwRoundedImageViewRivOval =
            (Integer) findStyleableValue("xw_RoundedImageView_riv_oval");
    public static int xwRoundedImageViewRivTileMode =
            (Integer) findStyleableValue("xw_RoundedImageView_riv_tile_mode");
    public static int xwRoundedImageViewRivTileModeX =
            (Integer) findStyleableValue("xw_RoundedImageView_riv_tile_mode_x");
    public static int xwRoundedImageViewRivTileModeY =
            (Integer) findStyleableValue("xw_RoundedImageView_riv_tile_mode_y");
    /**
     * Third group, xw_TabCommonStyle; its three index fields address slots in this array only.
     */
    public static int[] xwTabCommonStyleArray =
            (int[]) findStyleableValue("xw_TabCommonStyle");
    public static int xwTabCommonStyleVpiTabPageIndicatorStyle =
            (Integer) findStyleableValue("xw_TabCommonStyle_vpiTabPageIndicatorStyle");
    public static int xwTabCommonStyleVpiTabTextCountStyle =
            (Integer) findStyleableValue("xw_TabCommonStyle_vpiTabTextCountStyle");
    public static int xwTabCommonStyleVpiUnderlinePageIndicatorStyle =
            (Integer) findStyleableValue("xw_TabCommonStyle_vpiUnderlinePageIndicatorStyle");
    /**
     * Fourth group, xw_UnderlinePageIndicator, with the same array-then-indices layout.
     */
    public static int[] xwUnderlinePageIndicatorArray =
            (int[]) findStyleableValue("xw_UnderlinePageIndicator");
    public static int xwUnderlinePageIndicatorAndroidBackground =
            (Integer) findStyleableValue("xw_UnderlinePageIndicator_android_background");
    public static int xwUnderlinePageIndicatorFadeDelay =
            (Integer) findStyleableValue("xw_UnderlinePageIndicator_fadeDelay");
    public static int xwUnderlinePageIndicatorFadeLength =
            (Integer) findStyleableValue("xw_UnderlinePageIndicator_fadeLength");
    public static int xwUnderlinePageIndicatorFades =
            (Integer) findStyleableValue("xw_UnderlinePageIndicator_fades");
    /**
     * Field initializers run in textual order, so this last lookup runs only after every earlier
     * styleable lookup in the holder has completed without throwing.
     */
    public static int xwUnderlinePageIndicatorSelectedColor =
            (Integer) findStyleableValue("xw_UnderlinePageIndicator_selectedColor");


  }

  /**
   * Style ids resolved with type "style", usable wherever a style or theme resource id is taken.
   */
  public static final class StyleRes {
    /**
     * Like the other holders, this resolves only in the packages listed in packageNames, so the
     * style must be defined there for the field to be non-zero.
     */
    public static int talleRelAppTheme =
            findResourceId("TalleRelAppTheme", "style");
    /**
     * Dotted names are passed as written because getIdentifier matches the resource name itself;
     * only the generated R field name replaces the dots with underscores.
     */
    public static int talleRelAppThemeDialog =
            findResourceId("TalleRelAppTheme.Dialog", "style");
    public static int talleRelAppThemeFullScreen =
            findResourceId("TalleRelAppTheme.FullScreen", "style");
    public static int talleRelAppThemeTab =
            findResourceId("TalleRelAppTheme.Tab", "style");
    public static int talleRelPermission =
            findResourceId("TalleRelPermission", "style");
    public static int talleRelTabPageIndicator =
            findResourceId("TalleRelTabPageIndicator", "style");
    public static int talleRelTabPageIndicatorText =
            findResourceId("TalleRelTabPageIndicator.Text", "style");
    public static int talleRelTabTextCountStyle =
            findResourceId("TalleRelTabTextCountStyle", "style");
    public static int talleRelUnderlinePageIndicator =
            findResourceId("TalleRelUnderlinePageIndicator", "style");

  }

  /**
   * Attribute ids resolved with type "attr". These are ids of the attributes themselves, unlike
   * the StyleableRes index fields, which are positions inside a group array. Literals keep the
   * declared spelling, mixing camelCase names like fadeDelay with snake_case names like
   * riv_border_color.
   */
  public static final class AttrRes {
    public static int fadeDelay = findResourceId("fadeDelay", "attr");
    public static int fadeLength = findResourceId("fadeLength", "attr");
    public static int fades = findResourceId("fades", "attr");
    public static int layoutManager = findResourceId("layoutManager", "attr");
    public static int reverseLayout = findResourceId("reverseLayout", "attr");
    /**
     * The riv_ literals keep their underscores while the field names become camelCase, as in
     * rivBorderColor.
     */
    public static int rivBorderColor = findResourceId("riv_border_color", "attr");
    public static int rivBorderWidth = findResourceId("riv_border_width", "attr");
    public static int rivCornerRadius = findResourceId("riv_corner_radius", "attr");
    public static int rivCornerRadiusBottomLeft = findResourceId("riv_corner_radius_bottom_left", "attr");
    public static int rivCornerRadiusBottomRight = findResourceId("riv_corner_radius_bottom_right", "attr");
    public static int rivCornerRadiusTopLeft = findResourceId("riv_corner_radius_top_left", "attr");
    public static int rivCornerRadiusTopRight = findResourceId("riv_corner_radius_top_right", "attr");
    public static int rivMutateBackground = findResourceId("riv_mutate_background", "attr");
    public static int rivOval = findResourceId("riv_oval", "attr");
    public static int rivTileMode = findResourceId("riv_tile_mode", "attr");
    public static int rivTileModeX = findResourceId("riv_tile_mode_x", "attr");
    public static int rivTileModeY = findResourceId("riv_tile_mode_y", "attr");
    /**
     * Same attribute name as the xw_UnderlinePageIndicator_selectedColor index field in
     * StyleableRes, but this field holds the attribute's resource id, while that one holds its
     * position in the group array.
     */
    public static int selectedColor = findResourceId("selectedColor", "attr");
    public static int spanCount = findResourceId("spanCount", "attr");
    public static int stackFromEnd = findResourceId("stackFromEnd", "attr");

    /**
     * The vpi attributes match the xw_TabCommonStyle index fields in StyleableRes minus the group
     * prefix; as with selectedColor, one side holds an attribute id and the other a position in an
     * array.
     */
    public static int vpiTabPageIndicatorStyle =  findResourceId("vpiTabPageIndicatorStyle","attr");
    public static int vpiTabTextCountStyle =  findResourceId("vpiTabTextCountStyle","attr");
    public static int vpiUnderlinePageIndicatorStyle =  findResourceId("vpiUnderlinePageIndicatorStyle","attr");
  }
}
