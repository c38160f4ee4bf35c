/*
 * Backs a ListView with a caller-owned list of BleEntityDevice, kept by reference, so the owner's
 * edits appear once the view is refreshed. Each row is an item_device layout whose number, name
 * and address views are refilled on every getView.
 */
package com.zenrevex.jczq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrevex.tjz.R;

import java.util.List;

/**
 * 蓝牙设备列表的适配器，每行显示编号、名称和地址
 */
public class BleDeviceAdapter extends BaseAdapter {

    private final Context context;
    private final List<BleEntityDevice> list;

    public BleDeviceAdapter(Context context, List<BleEntityDevice> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered. attachToRoot false lets the
            // parent supply layout params without the row being added to it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device, parent, false);
        }
        BleEntityDevice device = list.get(position);
        ((TextView) convertView.findViewById(R.id.device_number)).setText(String.valueOf(device.getnumdevice()));
        ((TextView) convertView.findViewById(R.id.device_name)).setText(device.getName());
        ((TextView) convertView.findViewById(R.id.device_address)).setText(device.getAddress());
        return convertView;
    }
}
