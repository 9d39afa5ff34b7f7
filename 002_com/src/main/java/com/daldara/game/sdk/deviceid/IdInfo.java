/*
 * Holds the three device identifiers as volatile strings, so a value written on one thread is seen
 * by readers on others; each starts as an empty string, not null.
 */
package com.daldara.game.sdk.deviceid;

/**
 * 设备标识：OAID / VAID / AAID
 */
public class IdInfo {
    private volatile String OAID = "";
    private volatile String VAID = "";
    private volatile String AAID = "";

    public String getOAID() {
        return OAID;
    }

    public void setOAID(String OAID) {
        this.OAID = OAID;
    }

    public String getVAID() {
        return VAID;
    }

    public void setVAID(String VAID) {
        this.VAID = VAID;
    }

    public String getAAID() {
        return AAID;
    }

    public void setAAID(String AAID) {
        this.AAID = AAID;
    }
}
