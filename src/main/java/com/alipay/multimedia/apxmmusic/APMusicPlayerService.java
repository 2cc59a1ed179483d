/*
 * Abstract base for the music player service, whose own methods are defaults that do nothing or
 * return nothing. The int overload of createPlayService stores the mode in a Bundle under the key
 * player_mode and delegates to the Bundle overload, which returns null unless overridden. The
 * listener setters and invalidate have empty bodies here. IPlayerInsListener receives a service
 * together with one of three type codes, which CountController sends when a pool instance is
 * created, reused or released.
 */
package com.alipay.multimedia.apxmmusic;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.multimedia.mediaplayer.service.APMediaPlayerService;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public abstract class APMusicPlayerService extends ExternalService implements APMediaPlayerService {

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
    public interface IAudioInterruptListener {

        void onBegin();

        void onEnd();
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
    public interface IPlayerInsListener {
        int TYPE_NEW = 1;
        int TYPE_REUSE = 2;
        int TYPE_DESTORY = 3;

        void onUpdateIns(APMediaPlayerService service, int type);
    }

    public APMediaPlayerService createPlayService(Bundle bundle) {
        return null;
    }

    public APMediaPlayerService createPlayService(@APMediaPlayerService.PlayerMode int playMode) {
        Bundle bundle = new Bundle();
        bundle.putInt("player_mode", playMode);
        return createPlayService(bundle);
    }

    public void setAudioInterruptListener(IAudioInterruptListener listener) {
    }

    public void setPlayerInsListener(IPlayerInsListener listener) {
    }

    public void invalidate() {
    }

}
