/*
 * Stand-in for the e-paper tag, a Bluetooth LE device that can't be had here. It sits on top of
 * Robolectric's Bluetooth shadows and does what the app's code expects of a tag:
 * - it advertises to the app's LE scans as "HuiCh3155_NN" (NN its number) at an address whose first
 *   two octets are its model, e.g. "29:02:...";
 * - it accepts a GATT connection to its address and reports it a moment later, as a radio does; it
 *   offers a service with the write-and-notify characteristic 49535343-8841-43f4-a8d4-ecbe34729bb3
 *   and its client configuration descriptor (0x2902);
 * - it keeps every byte written to it, in order; once it holds a whole frame (its plane size times
 *   the planes the app sends for its model: one for a model ending in 02, else two), it notifies
 *   the text "end", as a BLE peripheral does only once the app has enabled notifications on that
 *   connection by writing the descriptor;
 * - like a phone's Bluetooth stack, it delivers no callback after the app has closed that
 *   BluetoothGatt.
 */
package com.zenrevex.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.UUID;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;

public class StandInTag {

    static final UUID DATA = UUID.fromString("49535343-8841-43f4-a8d4-ecbe34729bb3");
    static final UUID SERVICE = UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455");
    static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothDevice device;
    private final int frameSize;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final Handler radio = new Handler(Looper.getMainLooper());
    private int frameBytes;
    private int writes;

    /** A tag of the given number at the given address, whose planes hold planeSize bytes each. */
    public StandInTag(int number, String address, int planeSize) {
        device = adapter().getRemoteDevice(address);
        shadowOf(device).setName(String.format("HuiCh3155_%02d", number));
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        frameSize = planeSize * (address.startsWith("02", 3) ? 1 : 2);
    }

    static BluetoothAdapter adapter() {
        Context app = RuntimeEnvironment.getApplication();
        return ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Sends one advertisement to each LE scan that the app has running. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter()).getLeScanCallbacks()) {
            scan.onLeScan(device, -50, new byte[0]);
        }
    }

    /** Every byte written to the tag so far, in order. */
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(DATA,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        data.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(data);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(data);
        shadow.setGattCallback(new Link(gatt, shadow.getGattCallback()));
        shadow.notifyConnection(device.getAddress());
    }

    /** How many writes the tag has taken so far. */
    public synchronized int writes() {
        return writes;
    }

    private synchronized boolean keep(byte[] bytes) {
        writes++;
        received.write(bytes, 0, bytes.length);
        frameBytes += bytes.length;
        if (frameBytes < frameSize) {
            return false;
        }
        frameBytes -= frameSize;
        return true;
    }

    /** The link to one BluetoothGatt of the app: a radio's delays, and silence once it is closed. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGatt gatt;
        private final BluetoothGattCallback app;
        private volatile boolean notifying;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        /**
         * Reports to the app a moment later, on its main thread, as a radio does: by then the app
         * may have closed that BluetoothGatt, as it does right after disconnect(), and then nothing
         * is reported.
         */
        private void later(Runnable callback) {
            new Thread(() -> {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
                radio.post(() -> {
                    if (!shadowOf(gatt).isClosed()) {
                        callback.run();
                    }
                });
            }).start();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
            later(() -> app.onConnectionStateChange(g, status, state));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor config, int status) {
            notifying = config.getUuid().equals(CONFIG)
                    && Arrays.equals(config.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            app.onDescriptorWrite(g, config, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic data, int status) {
            boolean frameDone = keep(data.getValue());
            app.onCharacteristicWrite(g, data, status);
            if (frameDone && notifying) {
                later(() -> {
                    data.setValue("end");
                    app.onCharacteristicChanged(g, data);
                });
            }
        }
    }
}
