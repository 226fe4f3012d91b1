package cn.com.elrotor.mobile.common.basicdata.welcome.bean;

import cn.com.elrotor.mobile.common.customview.BaseRouter;
import java.util.List;

/** The stored activity (campaign) pictures: full screen, big, small, and a carousel list. */
public class Huodong {
    public HuodongBean full;
    public HuodongBean big;
    public HuodongBean small;
    public List<HuodongBean> list;

    public static class HuodongBean {
        private String ID;
        private String pic;
        private String url;
        private String isAlert;
        private BaseRouter router;

        public String getID() {
            return ID;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }

        /** "1": show again the same day while nothing was shown yet. */
        public String getIsAlert() {
            return isAlert;
        }

        public BaseRouter getRouter() {
            return router;
        }
    }
}
