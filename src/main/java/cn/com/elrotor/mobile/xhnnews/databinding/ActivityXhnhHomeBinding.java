/*
 * Binds the views of the xhnh home layout: title bar, back and apply texts, tab layout and view
 * pager. Loading the class registers bind for the layout id with DataBindingUtil. Each field is
 * looked up once by id in the constructor and stays null if the root lacks that id. Only bind is
 * offered, so the caller inflates the layout itself.
 */
package cn.com.elrotor.mobile.xhnnews.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import cn.com.elrotor.mobile.xhnnews.R;
import com.angcyo.tablayout.DslTabLayout;

/** Hand-written stand-in for the binding generated from layout/activity_xhnh_home.xml. */
public class ActivityXhnhHomeBinding extends ViewDataBinding {
    public final LinearLayout mTitleBar;
    public final TextView mBack;
    public final TextView mApply;
    public final DslTabLayout mTabLayout;
    public final ViewPager mViewPager;

    static { DataBindingUtil.register(R.layout.activity_xhnh_home, ActivityXhnhHomeBinding::bind); }

    protected ActivityXhnhHomeBinding(View root) {
        // No binding component and no observed fields, so only the views are held.
        super(null, root, 0);
        mTitleBar = root.findViewById(R.id.mTitleBar);
        mBack = root.findViewById(R.id.mBack);
        mApply = root.findViewById(R.id.mApply);
        mTabLayout = root.findViewById(R.id.mTabLayout);
        mViewPager = root.findViewById(R.id.mViewPager);
    }

    public static ActivityXhnhHomeBinding bind(View root) { return new ActivityXhnhHomeBinding(root); }
}
