package cn.com.elrotor.mobile.zhengwu.events;

import model.services.ServiceItem;

/** Posted when a service item is opened, so the item can be recorded as recently used. */
public class ServiceRecordEvent {
    public final ServiceItem item;

    public ServiceRecordEvent(ServiceItem item) {
        this.item = item;
    }
}
