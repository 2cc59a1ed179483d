// Stand-in for the container's UC web core service API (host, not rebuilt): the UC bundle is the class
// com.mpaas.mriver.uc.MRUCServiceImpl; where it is not in the program, hasUCBundle() is false.
package com.mpaas.mriver.nebula.api.uc;

import android.content.Context;
import android.os.Bundle;

public abstract class MRUCService {
    private static volatile MRUCService sInstance;

    public static MRUCService getInstance() {
        if (sInstance == null) {
            synchronized (MRUCService.class) {
                if (sInstance == null) {
                    try {
                        sInstance = (MRUCService) Class.forName("com.mpaas.mriver.uc.MRUCServiceImpl")
                                .getDeclaredConstructor().newInstance();
                    } catch (Exception | LinkageError e) {
                        sInstance = new MRUCService() {
                            @Override
                            public boolean hasUCBundle() {
                                return false;
                            }

                            @Override
                            public boolean init(Context context, boolean enableHA, Bundle startParams, int launcherScene) {
                                return false;
                            }
                        };
                    }
                }
            }
        }
        return sInstance;
    }

    public abstract boolean hasUCBundle();

    public boolean init(Context context, boolean enableHA) {
        return init(context, enableHA, null, 0);
    }

    public abstract boolean init(Context context, boolean enableHA, Bundle startParams, int launcherScene);
}
