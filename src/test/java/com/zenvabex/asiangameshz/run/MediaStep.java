package com.zenvabex.asiangameshz.run;

import com.alipay.android.phone.mobilecommon.multimedia.api.LocalMultimediaFileService;

import java.io.File;

import esports.media.MediaFileServer;

/**
 * The run's media side: "media serve [folder]" starts the file server stand-in (the multimedia CDN and a music
 * origin, default folder stubs/esports/media/files; uploads go to target/media-uploads) and points the app at it.
 */
final class MediaStep {
    private static MediaFileServer server;

    private MediaStep() {
    }

    static String run(String action, String args) throws Exception {
        if (!"serve".equals(action)) {
            throw new IllegalArgumentException("media steps: serve [folder]");
        }
        File folder = new File(args.isEmpty() ? "stubs/esports/media/files" : args);
        if (server != null) {
            server.stop();
        }
        server = new MediaFileServer(folder, 0);
        System.setProperty(LocalMultimediaFileService.SERVER_PROPERTY, server.url());
        return "  media files of " + folder + " at " + server.url() + ", uploads kept in " + MediaFileServer.UPLOADS;
    }
}
