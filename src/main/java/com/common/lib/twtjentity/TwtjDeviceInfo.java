/*
 * Holds ten string fields about the app and the device. The accessors are uneven: refer has only a
 * setter, while device, device_brand and google_id have only getters, so through this class's
 * methods refer can be written but not read back and those three can be read but never set.
 */
package com.common.lib.twtjentity;

public class TwtjDeviceInfo {
    private String version;
    /**
     * Write-only here: setRefer stores it, but the class offers no getter.
     */
    private String refer;
    /**
     * device and device_brand have no setters, so they read null unless they are filled without a
     * setter.
     */
    private String device;
    private String device_brand;
    private String device_manufacturer;
    private String device_model;
    private String device_id;
    private String system_version;
    private String adid;
    private String google_id;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getDevice() {
        return device;
    }

    public String getDevice_brand() {
        return device_brand;
    }

    public String getDevice_manufacturer() {
        return device_manufacturer;
    }

    public void setDevice_manufacturer(String device_manufacturer) {
        this.device_manufacturer = device_manufacturer;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getSystem_version() {
        return system_version;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getGoogle_id() {
        return google_id;
    }
}
