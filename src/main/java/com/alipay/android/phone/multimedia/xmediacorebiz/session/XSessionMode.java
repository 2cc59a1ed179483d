/*
 * Maps a session mode number to a readable name through a fixed table.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XSessionMode {
    /**
     * Scans every key instead of calling get. The result equals the table value, except that a
     * mode with no entry, such as 7, 260 or 518, yields "" rather than null.
     */
    public static String getModeName(int mode){
        String modeName="";
        for(Integer modeKey: modeNames.keySet()){
            if(modeKey==mode)
                modeName=modeNames.get(modeKey);
        }
        return modeName;
    }

    /**
     * Several modes share one name, for example 772 and 1028 are both "ocr_idcard", so a name does
     * not identify a single mode. Some modes that XSession.create builds, such as 8, 9, 10, 1025
     * and 1281, have no entry here.
     */
    private static final Map<Integer,String> modeNames = new HashMap<Integer, String>(){
        {
            this.put(2,"common_classify");
            this.put(1,"common_detect");
            this.put(3,"common_predict");
            this.put(4,"common_ocr");
            this.put(5,"car_damage_detect");
            this.put(6,"speech_recognize");
            this.put(262,"traffic_voice");
            this.put(257,"human_pose_detect");
            this.put(513,"hand_gesture_detect");
            this.put(769,"smile_detect");
            this.put(1537,"hand_kp_detect");
            this.put(1793,"blink_detect");
            this.put(2049,"mouth_detect");
            this.put(772,"ocr_idcard");
            this.put(1028,"ocr_idcard");
            this.put(1284,"ocr_bank_card");
            this.put(1540,"ocr_vehicle_plate");
            this.put(1796,"ocr_vin_code");
            this.put(2052,"ocr_business_card");
            this.put(2308,"ocr_business_license");
            this.put(2564,"ocr_driver_license");
            this.put(2820,"ocr_driver_license");
            this.put(3076,"ocr_passport");
            this.put(3332,"ocr_train_ticket");
            this.put(3588,"ocr_vehicle");
            this.put(3844,"ocr_vehicle");
            this.put(4100,"ocr_general");
            this.put(4356,"ocr_gasMeters");
            this.put(258,"ar_scan_classify");
        }
    };
}
