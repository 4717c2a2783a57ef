/*
 * Binds DeviceInfo rows into item_device_2 and opens the detail screen on tap. Each row shows the
 * IP and a vendor name, then picks a type tag and icon by fixed priority. Position 0 is the local
 * device, an IP equal to the gateway is the router, and a suspicious entry gets a red tag. Every
 * other row uses its brand string. The gateway address is read once, in the constructor.
 */
package com.galnero.mingcha.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnero.mingcha.R;
import com.galnero.mingcha.helper.ActivityNavigator;
import com.galnero.mingcha.engine.probe.NetworkScanner;
import com.galnero.mingcha.entity.DeviceInfo;
import com.galnero.mingcha.ui.base.BaseAdapter;
import com.galnero.mingcha.ui.viewholder.BaseViewHolder;

public class DeviceAdapter extends BaseAdapter<DeviceInfo> {

    private String gatewayIp = "";

    public DeviceAdapter(Context context) {
        super(context);
        // Uses this.context, so it has to run after super(context). Rows compare against this one
        // snapshot for the adapter's lifetime.
        gatewayIp = NetworkScanner.getGatewayAddress(this.context);
    }

    @Override
    protected int getItemViewLayout(int viewType) {
        return R.layout.item_device_2;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        TextView ip = holder.findViewCached(R.id.ipTv);
        TextView name = holder.findViewCached(R.id.vendorTv);
        TextView type = holder.findViewCached(R.id.typeTv);
        ImageView icon = holder.findViewCached(R.id.iconIv);

        DeviceInfo item = dataList.get(position);
        ip.setText(item.getIp());

        // vendorcn wins when it is non-empty; otherwise vendor is shown as is.
        if (!TextUtils.isEmpty(item.getVendorcn())){
            name.setText(item.getVendorcn());
        }else{
            name.setText(item.getVendor());
        }

        // the first entry is always the local device
        if (position == 0) {
            type.setText("本机");
            icon.setBackgroundResource(R.drawable.icon_phone);
            type.setBackgroundResource(R.drawable.shape_tag_green);
        }else if(gatewayIp.equals(item.getIp())){
            type.setText("路由器");
            icon.setBackgroundResource(R.drawable.icon_route);
            type.setBackgroundResource(R.drawable.shape_tag_green);
        }else if (item.isSuspicious()) {
            type.setText("可疑");
            icon.setBackgroundResource(R.drawable.icon_other);
            type.setBackgroundResource(R.drawable.round_trans_3_red);
        } else {
            // A null or empty brand shows 未知 (unknown) and the generic icon. The brands 电视, 手机,
            // 摄像头 and 笔记本 (TV, phone, camera, laptop) select matching icons. For example, brand
            // "摄像头" becomes the tag text and shows icon_camera.
            String brand = item.getBrand();
            if (TextUtils.isEmpty(brand)) {
                type.setText("未知");
            } else {
                type.setText(brand);
            }
            type.setBackgroundResource(R.drawable.shape_tag_green);

            if ("电视".equals(brand)) {
                icon.setBackgroundResource(R.drawable.icon_tv);
            } else if ("手机".equals(brand)) {
                icon.setBackgroundResource(R.drawable.icon_phone);
            } else if ("摄像头".equals(brand)) {
                icon.setBackgroundResource(R.drawable.icon_camera);
            } else if ("笔记本".equals(brand)) {
                icon.setBackgroundResource(R.drawable.icon_notebook);
            } else {
                icon.setBackgroundResource(R.drawable.icon_other);
            }
        }

    }

    @Override
    public void onItemClick(int position) {
        ActivityNavigator.openDetail(context, dataList.get(position));
    }
}
