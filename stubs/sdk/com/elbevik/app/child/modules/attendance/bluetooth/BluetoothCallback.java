/* Stand-in for the Bluetooth thermometer device SDK's callback (the device SDK is served by no registry):
 * the events BluetoothTemperatureDetailAct handles. */
package com.elbevik.app.child.modules.attendance.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public abstract class BluetoothCallback {

    public void onConnecting() {
    }

    public void onConnected(BluetoothDevice device) {
    }

    public void onConnectFailed() {
    }

    public void onDevicesFound(List<String> names) {
    }

    /** A plain reading. */
    public void onTemperatureReceived(float temperature) {
    }

    /** A reading taken together with a scanned QR code. */
    public void onQrCodeReceived(String qrCode, float temperature, String time) {
    }

    /** A reading taken together with a swiped card. */
    public void onCardReceived(String cardId, float temperature, String time) {
    }
}
