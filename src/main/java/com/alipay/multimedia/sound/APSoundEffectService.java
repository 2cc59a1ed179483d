package com.alipay.multimedia.sound;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * 请参考{@link SoundEffectService}
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public abstract class APSoundEffectService extends ExternalService implements SoundEffectService {
}
