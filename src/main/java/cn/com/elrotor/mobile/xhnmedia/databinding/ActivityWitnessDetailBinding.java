/*
 * Binds the two views of the witness detail layout, a back button and a view pager, to final
 * fields. Loading the class registers bind for the layout id with DataBindingUtil. The constructor
 * looks up each view by id once, so a missing id leaves its field null. inflate builds the layout
 * with no parent and unattached.
 */
package cn.com.elrotor.mobile.xhnmedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import cn.com.elrotor.mobile.xhnmedia.R;

/** Hand-written binding for layout/activity_witness_detail. */
public class ActivityWitnessDetailBinding extends ViewDataBinding {
    public final ImageView btnBack;
    public final ViewPager viewPager;

    static { DataBindingUtil.register(R.layout.activity_witness_detail, ActivityWitnessDetailBinding::bind); }

    protected ActivityWitnessDetailBinding(View root) {
        // No binding component and zero observed fields: the binding holds views only and has
        // nothing to rebind.
        super(null, root, 0);
        btnBack = root.findViewById(R.id.btn_back);
        viewPager = root.findViewById(R.id.view_pager);
    }

    public static ActivityWitnessDetailBinding bind(View root) { return new ActivityWitnessDetailBinding(root); }

    public static ActivityWitnessDetailBinding inflate(LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_witness_detail, null, false, null);
    }
}
