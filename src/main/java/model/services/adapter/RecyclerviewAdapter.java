/*
 * Shows each ServiceItem as a row with its title and a Glide-loaded image, and turns a click into
 * navigation. Type 0 items open their url in a web page through the SPI router service, type 1
 * items fire a search-scheme intent; in both cases a ServiceRecordEvent for the item is posted on
 * RxBus. Items of any other type do nothing on click and post no event.
 */
package model.services.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.elrotor.composebase.ComposeBaseApplication;
import cn.com.elrotor.composebase.rxbus.RxBus;
import cn.com.elrotor.mobile.common.services.SPIInstance;
import cn.com.elrotor.mobile.zhengwu.R;
import cn.com.elrotor.mobile.zhengwu.events.ServiceRecordEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import model.services.ServiceItem;

public class RecyclerviewAdapter extends RecyclerView.Adapter<RecyclerviewAdapter.ViewHolder> {

    public Context context;
    public List<ServiceItem> items;

    public RecyclerviewAdapter(Context context, List<ServiceItem> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getItemCount() {
        // items must be non-null; its size is the row count.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.title.setText(items.get(position).title);

        // The default picture shows while loading and after a failed load; the loaded image is
        // center-cropped to fill the view.
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.placeholder(R.drawable.default_pic);
        options.error(R.drawable.default_pic);
        options.centerCrop();
        Glide.with(context).load(items.get(position).imageUrl).apply(options).into(holder.image);

        //给组件布局添加监听事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            //添加点击监听函数
            @Override
            public void onClick(View v) {
                // type = 0 通过SPI服务跳转，type = 1 通过scheme跳转搜索
                if(items.get(position).type == 0 ){
                    // Uses the application context rather than the adapter's context, and passes
                    // the item's title along with its url.
                    SPIInstance.routerService.startWebActivity(ComposeBaseApplication.context, items.get(position).url, items.get(position).title);
                    RxBus.getDefault().post(new ServiceRecordEvent(items.get(position)));
                } else if (items.get(position).type == 1) {
                    // The intent carries only a data URI with a fixed keyword, so the system picks
                    // whichever activity handles that scheme.
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("xinyongxing://searchPoi?keyword="+"美食"));
                    context.startActivity(intent);
                    RxBus.getDefault().post(new ServiceRecordEvent(items.get(position)));
                }
            }
        });
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, leaving RecyclerView to add the row to parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.wenzheng_recorder_item, parent, false);
        //创建一个viewholder，必须重写
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;

        /**
         * Looks up title and image once per holder, so binding reuses these references instead of
         * searching the view tree again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.zhengwu_banshi_gridview_item_title);
            image = itemView.findViewById(R.id.zhengwu_banshi_gridview_item_im);

        }
    }
}
