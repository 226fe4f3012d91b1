/*
 * Runnable adapter whose run calls SchemeUtil.runDelayed(); neither constructor stores any state.
 */
package cn.com.elrotor.mobile.common.webview;

public final class SchemeUtilRunnable implements Runnable {
    public SchemeUtilRunnable() {}

    @Override // java.lang.Runnable
    public final void run() {
        SchemeUtil.runDelayed();
    }

    public SchemeUtilRunnable(int i) {}
}
