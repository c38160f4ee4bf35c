/*
 * Singleton around one Android BLE link: initBLE must succeed first, because scanning, connecting
 * and isBleOpen all use the adapter it stores. Events go to the Handler given to setServiceHandler
 * as message codes: 1 scan timeout, 2 named device found (BluetoothDevice), 3 connected (Bundle
 * with "address" and "name"), 4 data received (String), 5 disconnected. After connect, the GATT
 * callback starts service discovery, and findService picks the single characteristic with the
 * fixed UUID and turns on its notifications. write sends through that characteristic. The gatt and
 * characteristic fields are static and shared, so only one connection is held at a time.
 */
package com.zenrevex.jczq;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;
import java.util.UUID;

public class BluetoothController {

    /** 单例实例 */
    private static BluetoothController instance = null;

    /** 蓝牙管理器 */
    private static BluetoothManager bluetoothManager;

    /** 蓝牙适配器 */
    private static BluetoothAdapter bleAdapter;

    /** 蓝牙连接器 */
    static BluetoothGatt bleGatt;

    /** 数据读写通道 */
    static BluetoothGattCharacteristic bleGattCharacteristic;

    /** 保存连接的设备地址 */
    private static String deviceAddress;

    /** 保存设备名称 */
    private String deviceName;

    /** 一个handler用于接收蓝牙事件和数据 */
    private Handler serviceHandler;

    /** 是否已经修改MTU */
    public boolean isLargeMtu;

    /** 私有化构造方法 */
    private BluetoothController() {
    }

    /**
     * 获取唯一实例
     */
    public static BluetoothController getInstance() {
        // Created on first call; later calls return the same object, so the handler and MTU flag
        // set on it persist.
        if (instance == null) {
            instance = new BluetoothController();
        }
        return instance;
    }

    /**
     * 初始化蓝牙
     */
    public boolean initBLE() {
        // Uses BleApp.app as the Context, so the Application's onCreate must already have run.
        // Returns false when the device has no Bluetooth adapter, and the scan and connect methods
        // must not be used then.
        bluetoothManager = (BluetoothManager) BleApp.app.getSystemService(Context.BLUETOOTH_SERVICE);
        bleAdapter = bluetoothManager.getAdapter();
        if (bleAdapter == null) {
            return false;
        }
        return true;
    }

    /**
     * 设置ServiceHandler，用于接收蓝牙事件和数据
     */
    public void setServiceHandler(Handler handler) {
        this.serviceHandler = handler;
    }

    /**
     * 开始扫描BLE设备
     */
    public void startScanBLE() {
        // Results arrive in bleScanCallback. Message 1 is only a timeout signal 5000 ms later; the
        // scan keeps running until stopScanBLE is called.
        bleAdapter.startLeScan(bleScanCallback);
        if (serviceHandler != null) {
            // 1：扫描超时
            serviceHandler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    /**
     * 停止扫描BLE设备
     */
    public void stopScanBLE() {
        // Must be the same callback object that started the scan, or the stack cannot match it.
        bleAdapter.stopLeScan(bleScanCallback);
    }

    /**
     * 蓝牙扫描回调
     */
    BluetoothAdapter.LeScanCallback bleScanCallback = new BluetoothAdapter.LeScanCallback() {
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String name = device.getName();
            // Devices with a null or empty name are not reported to the handler.
            if (name != null && serviceHandler != null && !name.isEmpty()) {
                Message msg = new Message();
                msg.what = 2; // 发现设备
                msg.obj = device;
                serviceHandler.sendMessage(msg);
            }
        }
    };

    /**
     * 蓝牙是否开启
     */
    public boolean isBleOpen() {
        // Dereferences bleAdapter, so initBLE must have succeeded first.
        return bleAdapter.isEnabled();
    }

    /**
     * 打开与指定设备的连接
     */
    public void connect(BleEntityDevice device) {
        // Address and name are saved before connecting so the connected message in
        // onConnectionStateChange can carry them.
        deviceAddress = device.getAddress();
        deviceName = device.getName();
        BluetoothDevice remoteDevice = bleAdapter.getRemoteDevice(device.getAddress());
        // Any previous link is disconnected and closed first, so only one BluetoothGatt is ever
        // held.
        if (bleGatt != null) {
            bleGatt.disconnect();
            bleGatt.close();
            bleGatt = null;
        }
        // autoConnect false makes a direct connection attempt. The outcome arrives later in
        // bleGattCallback, not as a return value here.
        bleGatt = remoteDevice.connectGatt(BleApp.app, false, bleGattCallback);
    }

    /**
     * 发送数据
     */
    public boolean write(byte[] mesege) {
        // Returns false without sending while no channel is known, that is, before discovery
        // finishes or when findService found no match. True only means the stack accepted the
        // write request.
        boolean result = false;
        if (bleGattCharacteristic != null && bleGatt != null) {
            bleGattCharacteristic.setValue(mesege);
            result = bleGatt.writeCharacteristic(bleGattCharacteristic);
        }
        return result;
    }

    /**
     * 发送数据
     */
    public boolean write(String mesege) {
        boolean result = false;
        if (bleGattCharacteristic != null && bleGatt != null) {
            // Same path as the byte[] overload, but the value is set from text.
            bleGattCharacteristic.setValue(mesege);
            result = bleGatt.writeCharacteristic(bleGattCharacteristic);
        }
        return result;
    }

    /**
     * 异步接收数据并发送给serviceHandler
     */
    public BluetoothGattCallback bleGattCallback = (new BluetoothGattCallback() {

        /**
         * 连接状态改变时回调
         */
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newStatus) {/*
             * status
             * ：连接是否成功
             * ,GATT_SUCCESS: 表示成功
             * 。newStatus:状态常量
             * ，BluetoothProfile
             * .STATE_CONNECTED：表示蓝牙已连接
             * ；STATE_DISCONNECTED
             * :表示蓝牙未连接
             * 。
             */

            if (newStatus == BluetoothProfile.STATE_CONNECTED) {
                // Message 3 is sent first, then discovery starts, which later leads to
                // onServicesDiscovered and findService.
                Message msg = new Message();
                msg.what = 3; // 已连接
                Bundle bundle = new Bundle();
                bundle.putString("address", deviceAddress); // 保存当前设备地址
                bundle.putString("name", deviceName); // 保存当前设备名称
                msg.obj = bundle;
                serviceHandler.sendMessage(msg);
                gatt.discoverServices();
            } else if (newStatus == BluetoothProfile.STATE_DISCONNECTED) {
                serviceHandler.sendEmptyMessage(5); // 已断开
            } else {
                // Intermediate states such as connecting or disconnecting tear the link down here.
                gatt.disconnect();
                gatt.close();
            }
        }

        /**
         * 发现服务后回调，查找数据通道
         */
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Passes the discovered service list to findService, which selects the data channel.
            findService(gatt.getServices());
        }

        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        }

        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {// 收
            // Message 4 carries the payload decoded as text with the platform charset. The raw
            // bytes are also logged in hex under tag TEST.
            byte[] value = characteristic.getValue();

            if (serviceHandler != null) {
                Message msg = new Message();
                msg.what = 4; // 收到数据
                msg.obj = new String(value); // 以文本交给接收方，如终端回传的 "end"
                serviceHandler.sendMessage(msg);
            }
            Log.i("TEST", BleConvert.getInstance().bytesToHexString(value));
        }

        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {// 当向特征中写数据后，会回调到该方法
        }

        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        }

        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {// 当向Descriptor中写数据时，会回调到该方法
        }

        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {// 可靠写入完成时，会回调该函数
        }

        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            // Only a successful change sets the flag, and nothing in this class clears it, even
            // for a later connection.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                isLargeMtu = true;
            }
            Log.e("TAG", "修改最大值状态：" + status);
        }

    });

    /**
     * Scans every service's characteristics. The break leaves only the inner loop, so a match in a
     * later service replaces an earlier one.
     */
    public void findService(List<BluetoothGattService> services) {  //  查找服务中的数据通道
        if (services != null) {
            bleGattCharacteristic = null; // 不沿用上一台设备的通道
            for (BluetoothGattService service : services) {   //遍历
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {//再次遍历
                    if (characteristic.getUuid().toString().equals("49535343-8841-43f4-a8d4-ecbe34729bb3")) { //只使用这个数据通道
                        bleGattCharacteristic = characteristic;
                        break;
                    }

                }

            }
            // setCharacteristicNotification only enables delivery on the phone side; the
            // descriptor write below asks the peripheral to send.
            if (bleGattCharacteristic != null) {
                bleGatt.setCharacteristicNotification(bleGattCharacteristic, true);// 打开该通道的数据通知
                // 写入客户端配置描述符，终端才会发来通知
                BluetoothGattDescriptor config = bleGattCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                // When the characteristic lacks this descriptor, notifications stay enabled only
                // locally.
                if (config != null) {
                    config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    bleGatt.writeDescriptor(config);
                }
            }
        }
    }

    /**
     * BLE连接状态
     */
    public static int getConnectedState() {
        // Returns a BluetoothProfile state such as STATE_CONNECTED (2) or STATE_DISCONNECTED (0).
        // The value 100 lies outside that range and means no manager, address or adapter, or
        // Bluetooth is off.
        if (bluetoothManager != null
                && (deviceAddress != null | deviceAddress == "")
                && bleAdapter != null
                && bleAdapter.isEnabled()) {
            BluetoothDevice bdevice = bleAdapter.getRemoteDevice(deviceAddress);
            return bluetoothManager.getConnectionState(bdevice,
                    BluetoothProfile.GATT);
        }
        return 100;
    }

    /**
     * Drops the current link. bleGattCharacteristic stays set, but write still returns false
     * because bleGatt is null.
     */
    public static void endconnect() {
        if (bleGatt != null) {
            bleGatt.disconnect();
            bleGatt.close();
            bleGatt = null;
        }
    }

}
