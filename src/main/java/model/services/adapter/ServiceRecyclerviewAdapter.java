/*
 * Shows each ZWServiceItemViewModel as an icon-only cell and opens its service url on click.
 * Binding loads service_icon1 through CommonTools.loadImage with the default picture as both
 * placeholder and error image, and sets a click listener that hands the position to onItemClick,
 * which reads the item's url and passes it to the SPI router service.
 */
package model.services.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.elrotor.composebase.ComposeBaseApplication;
import cn.com.elrotor.mobile.common.services.SPIInstance;
import cn.com.elrotor.mobile.common.utils.CommonTools;
import cn.com.elrotor.mobile.zhengwu.R;
import cn.com.elrotor.mobile.zhengwu.views.ZWServiceItemViewModel;

import java.util.List;

public class ServiceRecyclerviewAdapter extends RecyclerView.Adapter<ServiceRecyclerviewAdapter.ViewHolder> {

    public Context context;
    public List<ZWServiceItemViewModel> items;

    public ServiceRecyclerviewAdapter(Context context, List<ZWServiceItemViewModel> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommonTools.loadImage(context,items.get(position).getService_icon1(),holder.icon,R.drawable.default_pic,R.drawable.default_pic);
        //给组件布局添加监听事件
        holder.itemView.setOnClickListener((view) -> onItemClick(position, view));
    }

    /**
     * Looks the item up again by the bound position and opens its url with the application
     * context.
     */
    private void onItemClick(int position, View view) {
        SPIInstance.routerService.openUrl(ComposeBaseApplication.context,items.get(position).getService_url());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching; RecyclerView adds the row to parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.wenzheng_service_item, parent, false);
        //创建一个viewholder，必须重写
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.zhengwu_banshi_gridview_item_im);
        }
    }
}
