/*
 * Contract for an audio-interrupt monitor: it is given an interrupt listener and a
 * CountController, and startMonitor and cancelMonitor switch monitoring on and off.
 */
package com.alipay.multimedia.apxmmusic.interrupt;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.apxmmusic.APMusicPlayerService;
import com.alipay.multimedia.apxmmusic.CountController;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public interface IInterruptMonitor {
    void setAudioInterruptListener(APMusicPlayerService.IAudioInterruptListener listener);

    void setCountController(CountController controller);

    void startMonitor();

    void cancelMonitor();
}
