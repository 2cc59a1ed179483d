/*
 * A do-nothing IInterruptMonitor: every method ignores its argument and returns at once, so
 * callers can hold a monitor that never watches alarms or calls.
 */
package com.alipay.multimedia.apxmmusic.interrupt;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.apxmmusic.APMusicPlayerService;
import com.alipay.multimedia.apxmmusic.CountController;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class EmptyInterruptMonitor implements IInterruptMonitor {
    /**
     * Shared instance returned by getInstance; the constructor is public, so this is not the only
     * instance that can exist.
     */
    private static EmptyInterruptMonitor mMonitor = new EmptyInterruptMonitor();

    public EmptyInterruptMonitor() {

    }

    public static EmptyInterruptMonitor getInstance() {
        return mMonitor;
    }

    @Override
    public void setAudioInterruptListener(APMusicPlayerService.IAudioInterruptListener listener) {

    }

    @Override
    public void setCountController(CountController controller) {

    }

    @Override
    public void startMonitor() {

    }

    @Override
    public void cancelMonitor() {

    }
}
