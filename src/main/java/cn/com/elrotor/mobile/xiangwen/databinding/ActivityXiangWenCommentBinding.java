/*
 * Binds the comment screen's layout by hand. The constructor finds the refresh layout, the list,
 * the title text and three buttons by id once, and the static block registers bind with
 * DataBindingUtil for that layout.
 */
package cn.com.elrotor.mobile.xiangwen.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import cn.com.elrotor.mobile.xiangwen.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** Hand-written binding for layout/activity_xiang_wen_comment.xml. */
public class ActivityXiangWenCommentBinding extends ViewDataBinding {
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final TextView titleText;
    public final View backButton;
    public final View commentButton;
    public final View closeButton;

    static { DataBindingUtil.register(R.layout.activity_xiang_wen_comment, ActivityXiangWenCommentBinding::bind); }

    protected ActivityXiangWenCommentBinding(View root) {
        // No binding component and zero observed fields, so the base class has nothing to rebind.
        super(null, root, 0);
        // findViewById gives null for an id the layout lacks, so these final fields can still be
        // null.
        refreshLayout = root.findViewById(R.id.refresh_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        titleText = root.findViewById(R.id.title_text);
        backButton = root.findViewById(R.id.back_button);
        commentButton = root.findViewById(R.id.comment_button);
        closeButton = root.findViewById(R.id.close_button);
    }

    public static ActivityXiangWenCommentBinding bind(View root) {
        return new ActivityXiangWenCommentBinding(root);
    }
}
