/*
 * Static UI helpers. getStatusBarHeight measures the status bar height and keeps it for
 * getStateTopHeight, and isFastDoubleClick keeps the time of the last accepted click.
 */
package com.melnevik.huiyunfu.util;

import android.app.Activity;
import android.widget.RadioButton;

public class ToolsUtils {
    private static int stateTopHeight;  //状态栏高度，启动页测得后保存
    private static long lastClickTime;

    /**
     * 测量状态栏高度并保存，之后由 getStateTopHeight 读取
     */
    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing; the stored height, 0 at first, is
        // then returned unchanged.
        if (resourceId > 0) {
            stateTopHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return stateTopHeight;
    }

    public static int getStateTopHeight() {
        return stateTopHeight;
    }

    /**
     * 与 BaseFragment 相同：距上次有效点击不足1秒视为重复点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Example: with the last accepted click at 10000 ms, a call at 10500 gives a gap of 500
        // and is rejected without moving lastClickTime. A call at 11200 gives 1200, is accepted
        // and is stored. A gap of zero or less also counts as a new click.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 底部导航图标放在文字上方
     */
    public static void resetRadioButtonImage(int drawable, RadioButton radioButton) {
        radioButton.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
    }
}
