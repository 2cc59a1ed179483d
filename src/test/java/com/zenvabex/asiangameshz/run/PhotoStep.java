/*
 * Plays the outside apps that answer the app's photo intents. run drains the runner's queue of
 * sent intents, where each entry holds the sending activity and the intent. It answers each pick,
 * capture or crop intent through answer and drops the rest. After each answer it hands the result
 * back to the sending activity through Robolectric and lets the app settle, so a follow-up request
 * the app sends in reply is met by the same loop. An empty file name cancels every request, and
 * the log gets one line per answered intent.
 */
package com.zenvabex.asiangameshz.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * The device's gallery, camera and crop apps for the run's photo step: each answers the app's pick, capture or crop
 * intent with the given picture, one after another while the app asks; with no picture the user cancels.
 */
final class PhotoStep {
    private static final String CROP = "com.android.camera.action.CROP";
    private static final List<String> ACTIONS = Arrays.asList(Intent.ACTION_PICK, MediaStore.ACTION_IMAGE_CAPTURE, CROP);

    private PhotoStep() {
    }

    static String run(AppRunner app, String file) throws Exception {
        StringBuilder log = new StringBuilder();
        while (!app.outside.isEmpty()) {
            Object[] sent = app.outside.remove(0);
            Intent intent = (Intent) sent[1];
            if (!ACTIONS.contains(intent.getAction())) {
                continue;
            }
            Intent result = file.isEmpty() ? null : answer(intent, new File(file));
            log.append("  ").append(intent.getAction()).append(result == null ? ": cancelled" : ": done").append('\n');
            shadowOf((Activity) sent[0]).receiveResult(intent, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
            app.settle(500);
        }
        return log.length() == 0 ? "  (no picture asked for)" : log.toString().replaceAll("\n$", "");
    }

    private static Intent answer(Intent intent, File file) throws IOException {
        if (Intent.ACTION_PICK.equals(intent.getAction())) {
            return new Intent().setData(Uri.fromFile(file));
        }
        Bitmap picture;
        // A crop re-reads the picture named by the crop intent's own data, not the given file.
        try (FileInputStream in = new FileInputStream(CROP.equals(intent.getAction()) ? intent.getData().getPath() : file.getPath())) {
            picture = BitmapFactory.decodeStream(in);
        }
        if (CROP.equals(intent.getAction())) {
            int x = intent.getIntExtra("aspectX", 1), y = intent.getIntExtra("aspectY", 1);
            // Picks the largest centred region of the requested aspect: for a 480x640 picture at
            // aspect 1:1, w is min(480, 640) = 480 and h is 480, so the crop starts at (0, 80).
            int w = Math.min(picture.getWidth(), picture.getHeight() * x / y), h = w * y / x;
            picture = Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2, (picture.getHeight() - h) / 2, w, h);
        }
        Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream stream = new FileOutputStream(out.getPath())) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return new Intent();
    }
}
