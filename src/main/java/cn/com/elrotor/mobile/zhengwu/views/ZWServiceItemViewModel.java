/*
 * Exposes a service item's icon and url through read-only getters.
 */
package cn.com.elrotor.mobile.zhengwu.views;

public class ZWServiceItemViewModel {
    private String service_icon1;
    private String service_url;

    public String getService_icon1() {
        return service_icon1;
    }

    public String getService_url() {
        return service_url;
    }
}
