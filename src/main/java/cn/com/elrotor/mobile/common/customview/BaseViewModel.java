package cn.com.elrotor.mobile.common.customview;

/** A list item's model: where it leads and the list item JSON it came from. */
public class BaseViewModel {
    public BaseRouter router;
    public String newsListString;
}
