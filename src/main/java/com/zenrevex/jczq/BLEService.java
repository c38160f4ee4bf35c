/*
 * Turns Bluetooth events from the BluetoothController singleton into app-wide broadcasts. onCreate
 * gives the controller this service's Handler, and each Message posted there is mapped by its what
 * code to an Intent action and extras. Code 1 stops the scan instead and broadcasts nothing, and
 * unknown codes are dropped.
 */
package com.zenrevex.jczq;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

/**
 * 接收 BluetoothController 的蓝牙事件，转为 BleIntoStart.MsgReceiver 所接收的广播
 */
public class BLEService extends Service {

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the service.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            // msg.obj must be a BluetoothDevice for code 2, a Bundle holding "address" and "name"
            // for code 3, and a String for code 4, or the cast throws.
            switch (msg.what) {
                case 1: // 扫描超时
                    BluetoothController.getInstance().stopScanBLE();
                    return;
                case 2: // 发现设备
                    BluetoothDevice device = (BluetoothDevice) msg.obj;
                    intent.setAction("action.update.device.list");
                    intent.putExtra("name", device.getName());
                    intent.putExtra("address", device.getAddress());
                    break;
                case 3: // 已连接
                    Bundle bundle = (Bundle) msg.obj;
                    intent.setAction("action.connected.one.device");
                    intent.putExtra("address", bundle.getString("address"));
                    intent.putExtra("name", bundle.getString("name"));
                    break;
                case 4: // 收到数据
                    intent.setAction("action.receive.message");
                    intent.putExtra("message", (String) msg.obj);
                    break;
                case 5: // 已断开
                    intent.setAction("action.stop.connect");
                    break;
                default:
                    return;
            }
            // Only codes 2 to 5 get here, and each of them has set an action.
            sendBroadcast(intent);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, the controller holds no handler from this service, so no event from it
        // can be broadcast.
        BluetoothController.getInstance().setServiceHandler(handler);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
