/* Stand-in for the Bluetooth thermometer device SDK's helper (the device SDK is served by no registry):
 * one helper per process; setting a callback starts a connection attempt on Android's own BluetoothAdapter:
 * it looks for a bonded device whose name names a thermometer ("temp"/"therm"/"体温") and reports connecting,
 * then connected or failed. The thermometer's own reading protocol is not known, so no readings arrive. */
package com.elbevik.app.child.modules.attendance.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BluetoothHelper {

    private static BluetoothHelper instance;

    private final Context context;
    private BluetoothCallback callback;

    private BluetoothHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BluetoothHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothHelper(context);
        }
        return instance;
    }

    public void setCallback(BluetoothCallback callback) {
        this.callback = callback;
        if (callback != null) {
            connect();
        }
    }

    private void connect() {
        callback.onConnecting();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            callback.onConnectFailed();
            return;
        }
        List<String> names = new ArrayList<>();
        BluetoothDevice thermometer = null;
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            String name = device.getName() == null ? "" : device.getName();
            names.add(name);
            String lower = name.toLowerCase(Locale.ROOT);
            if (thermometer == null && (lower.contains("temp") || lower.contains("therm") || name.contains("体温"))) {
                thermometer = device;
            }
        }
        callback.onDevicesFound(names);
        if (thermometer != null) {
            callback.onConnected(thermometer);
        } else {
            callback.onConnectFailed();
        }
    }
}
