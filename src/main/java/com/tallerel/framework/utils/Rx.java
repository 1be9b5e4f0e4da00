/*
 * Resolves resource IDs by name at runtime instead of through a compiled R class. Plain resources
 * go through Resources.getIdentifier in the context's package. Styleable arrays and indices are
 * read by reflection from the R$styleable class, trying the context's package first and the backup
 * package second. The nested classes' static fields are computed when each class is first loaded,
 * so init, and setPackageNameBak if needed, must run before any field of styleable, dimen, attr or
 * id is touched.
 */
package com.tallerel.framework.utils;

import android.content.Context;

import java.lang.reflect.Field;

public final class Rx {

    /**
     * 备用包名, 当前包名下找不到R$styleable时使用
     */
    private static String sPackageNameBak = "";

    /**
     * 上下文
     */
    private static Context sContext;

    /**
     * 初始化Rx变量
     */
    public static void init(Context context) {
        // Only stored here; the nested field initializers read it when their class first loads,
        // and a later call does not refresh fields already computed.
        sContext = context;
    }

    /**
     * 设置包名备份
     *
     * @param packageNameBak 备份包名
     */
    public static void setPackageNameBak(String packageNameBak) {
        sPackageNameBak = packageNameBak;
    }

    /**
     * 获取id或者R文件中的其他变量值
     *
     * @param resName 资源名称
     * @param type 资源类型
     * @param context Context
     *
     * @return 资源对应的int值
     */
    private static int getId(String resName, String type, Context context) {
        // getIdentifier returns 0 when no resource with that name and type exists in the package.
        return context.getResources().getIdentifier(
                resName, type, context.getPackageName());
    }

    /**
     * styleable比较特殊,是一个数组(int[])
     *
     * @param context 上下文
     * @param name 变量名称
     *
     * @return 获取到的变量值
     */
    private static final Object getStyleable(Context context, String name) {
        try {
            Field[] fields;
            try {
                // If R$styleable cannot be loaded under the application package, the backup
                // package name is tried instead.
                fields =
                        Class.forName(context.getPackageName() + ".R$styleable").getFields();
            } catch (Exception e) {
                fields =
                        Class.forName(sPackageNameBak + ".R$styleable").getFields();
            }
            // Linear scan by exact field name; the value is an int[] for the array entry and an
            // Integer for each index entry.
            for (Field f : fields) {
                if (f.getName().equals(name)) {
                    return f.get(null);
                }
            }
        } catch (Throwable e) {
            /* ignore */
        }
        // Reached when neither package has the class or when no field matches the name.
        return null;
    }

    /**
     * Mirrors R.styleable entries by name; all seven fields are computed together the first time
     * this class is loaded.
     */
    public static final class styleable {

        public static int[] xw_RecyclerView =
                (int[]) getStyleable(sContext, "xw_RecyclerView");

        public static int xw_RecyclerView_android_descendantFocusability =
                (Integer) getStyleable(sContext, "xw_RecyclerView_android_descendantFocusability");

        public static int xw_RecyclerView_android_orientation =
                (Integer) getStyleable(sContext, "xw_RecyclerView_android_orientation");

        public static int xw_RecyclerView_layoutManager =
                (Integer) getStyleable(sContext, "xw_RecyclerView_layoutManager");

        public static int xw_RecyclerView_reverseLayout =
                (Integer) getStyleable(sContext, "xw_RecyclerView_reverseLayout");

        public static int xw_RecyclerView_spanCount =
                (Integer) getStyleable(sContext, "xw_RecyclerView_spanCount");

        public static int xw_RecyclerView_stackFromEnd =
                (Integer) getStyleable(sContext, "xw_RecyclerView_stackFromEnd");

    }

    /**
     * Each value is the identifier of a "dimen" resource, or 0 when the name is not found.
     */
    public static final class dimen {

        public static int xw_item_touch_helper_max_drag_scroll_per_frame =
                getId("xw_item_touch_helper_max_drag_scroll_per_frame", "dimen", sContext);

        public static int xw_item_touch_helper_swipe_escape_max_velocity =
                getId("xw_item_touch_helper_swipe_escape_max_velocity", "dimen", sContext);

        public static int xw_item_touch_helper_swipe_escape_velocity =
                getId("xw_item_touch_helper_swipe_escape_velocity", "dimen", sContext);

    }

    /**
     * Attribute identifiers looked up by bare name in the application package.
     */
    public static final class attr {

        public static int layoutManager =
                getId("layoutManager", "attr", sContext);

        public static int reverseLayout =
                getId("reverseLayout", "attr", sContext);

        public static int spanCount =
                getId("spanCount", "attr", sContext);

        public static int stackFromEnd =
                getId("stackFromEnd", "attr", sContext);
    }

    public static final class id {

        public static int xw_item_touch_helper_previous_elevation =
                getId("xw_item_touch_helper_previous_elevation", "id", sContext);

    }
}
