/*
 * Serializable holder for one device reading: device id, date text, QR code, card id and
 * temperature. The getters and setters only store and return the fields, and the two is...Device
 * checks classify the reading by its device id.
 */
package com.elbevik.app.child.modules.attendance.model;

import java.io.Serializable;

public class BluetoothInfo implements Serializable {

    private int deviceId;
    private String date;
    private String qrCode;
    private String cardId;
    private float temperature;

    public String getCardId() {
        return cardId;
    }

    public String getDate() {
        return date;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getQrCode() {
        return qrCode;
    }

    public float getTemperature() {
        return temperature;
    }

    /**
     * Both checks need an exact match: id 3 counts as a card device and id 2 as a QR-code device.
     * Any other id, including the default 0, passes neither check.
     */
    public boolean isCardDevice() {
        return deviceId == 3;
    }

    public boolean isQRCodeDevice() {
        return deviceId == 2;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
