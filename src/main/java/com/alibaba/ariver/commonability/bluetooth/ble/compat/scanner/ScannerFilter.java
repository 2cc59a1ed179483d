/*
 * Holds an optional device name, device address and service UUID for one scan filter, assembled
 * through the nested Builder. The fields are package-private so the delegates can read them
 * directly, and a null or empty field adds no constraint.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class ScannerFilter {
    
    String deviceName;
    String deviceAddress;
    String serviceUUID;

    /**
     * Copies the builder's values, so later changes to the builder do not alter this filter.
     */
    public ScannerFilter(Builder builder){
        this.deviceName = builder.deviceName;
        this.deviceAddress = builder.deviceAddress;
        this.serviceUUID = builder.serviceUUID;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
    public static class Builder{
        private String deviceName;
        private String deviceAddress;
        private String serviceUUID;
        
        public  Builder setServiceUUID(String uuid){
            this.serviceUUID = uuid;
            return this;
        }
        
        public Builder setDeviceAddress(String deviceAddress){
            this.deviceAddress = deviceAddress;
            return this;
        }
        
        public Builder setDeviceName(String deviceName){
            this.deviceName = deviceName;
            return this;
        }
        
        /**
         * Each call creates a new ScannerFilter, so one builder can be reused to produce several
         * filters.
         */
        public ScannerFilter build() {
            return new ScannerFilter(this);
        }
        
    }
}
