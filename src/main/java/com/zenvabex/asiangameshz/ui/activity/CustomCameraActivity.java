/*
 * Shows a live camera preview under a reference picture, takes a still, saves it to a file, and
 * passes the file name and the picture's info bean on to CreatePicTakeActivity. When that screen
 * returns a result, this screen hands the returned file name back to its own caller and closes.
 * The camera listener keeps `open` up to date, and `open` gates flipping and capturing. `stop` is
 * shared by the capture flow and the lifecycle methods: it keeps onResume from restarting the
 * preview while a captured photo is on screen. A capture pauses the preview, decodes the bytes,
 * saves them in the background and then shows the result panel. "Return to camera" deletes the
 * file and resumes the preview, and "complete" forwards the file.
 */
package com.zenvabex.asiangameshz.ui.activity;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrerio.CameraKitView;
import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.base.BaseActivity;
import com.zenvabex.asiangameshz.data.bean.PhotoInfoBean;
import com.zenvabex.asiangameshz.util.DialogUtil;
import com.zenvabex.asiangameshz.widget.ImageToFileTask;
import com.zenvabex.asiangameshz.widget.TaskCallBack;
import com.brivabex.pbengineertool.utils.Imageloader.ILFactoryUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 自绘自定义相机、方法。。。等
 */
public class CustomCameraActivity extends BaseActivity {
    @BindView(R.id.iv_change)
    ImageView ivChange;
    @BindView(R.id.camera)
    CameraKitView camera;
    @BindView(R.id.iv_up_photo)
    ImageView ivUpPhoto;
    @BindView(R.id.iv_return_camera)
    ImageView ivReturnCamera;
    @BindView(R.id.iv_take)
    ImageView ivTake;
    @BindView(R.id.iv_down_photo)
    ImageView ivDownPhoto;
    @BindView(R.id.iv_complete)
    ImageView ivComplete;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.ll_no_pic)
    RelativeLayout llNoPic;
    @BindView(R.id.ll_has_pic)
    LinearLayout llHasPic;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;

    /**
     * A true value means the next flip requests facing 0, and false means it requests facing 1.
     * The value is toggled only after setFacing returns without an exception.
     */
    private boolean face = true;
    /**
     * Set by the camera listener's onOpened and onClosed. While it is false, flip and capture taps
     * are ignored, so a tap made before the camera is ready does nothing.
     */
    private boolean open = false;
    /**
     * True from a capture until the photo is discarded, completed or fails to save. onResume
     * checks it so that the preview stays paused behind a displayed photo.
     */
    private boolean stop = false;
    private String url;
    /**
     * Read from the "data" extra. Its Android picture URL fills ivUpPhoto, and the bean is
     * forwarded to CreatePicTakeActivity on completion.
     */
    private PhotoInfoBean.InfoBean info;
    private Dialog dialog_take;
    /**
     * Path reported by ImageToFileTask. It is deleted and emptied when the user returns to the
     * camera, and it is sent on when the user completes.
     */
    private String filename;

    public CustomCameraActivity() {
        super(R.layout.act_custom_camera);
    }

    @Override
    protected void initViews() {
        // Progress dialog that stays up while the captured bitmap is written to a file.
        dialog_take = DialogUtil.getProgressDialog(this, "正在生成照片...");
        // The caller must put a PhotoInfoBean.InfoBean under "data", because the next line reads
        // from it right away.
        info = (PhotoInfoBean.InfoBean) getIntent().getSerializableExtra("data");
        ILFactoryUtil.getLoader().loadNet(ivUpPhoto, info.getAndroidPicUrl(), new ILoader.Options(-1, -1));
        // Sizing waits for the first layout pass, because widths are zero before then.
        rlAll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the sizing runs only once. API
                // 16 and later use the renamed removal method.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rlAll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rlAll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                RelativeLayout.LayoutParams cameralp = (RelativeLayout.LayoutParams) camera.getLayoutParams();
                // Integer division gives a 3:4 portrait box. For example, a width of 1080 gives
                // 360 * 4 = 1440, and a width of 1000 gives 333 * 4 = 1332 rather than 1333.
                cameralp.height = camera.getWidth() / 3 * 4;
                camera.setLayoutParams(cameralp);

                LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) rlTop.getLayoutParams();
                rlp.height = rlTop.getWidth() / 3 * 4;
                rlTop.setLayoutParams(rlp);
                // The no-photo controls appear only once the preview has its final size.
                llNoPic.setVisibility(View.VISIBLE);

            }
        });
        camera.setCameraListener(new CameraKitView.CameraListener() {
            @Override
            public void onOpened() {
                open = true;
            }

            @Override
            public void onClosed() {
                open = false;
            }
        });

    }


    @OnClick({R.id.iv_change, R.id.iv_take,
            R.id.iv_complete, R.id.iv_return_camera,
            R.id.rl_back})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_change://相机反转
                if (open) {
                    try {
                        // 0 = 后置, 1 = 前置
                        if (face) {
                            camera.setFacing(0);
                        } else {
                            camera.setFacing(1);
                        }
                        face = !face;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.iv_take://拍摄照片
                if (open) {
                    // The callback marks `stop` before pausing, so an onResume during saving will
                    // not reopen the preview. It decodes the JPEG bytes on the callback's thread.
                    camera.captureImage((cameraKitView, bytes) -> {
                        stop = true;
                        camera.onPause();
                        Bitmap picBitMap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        // Showing the dialog, starting the task and updating views are posted to
                        // the main thread, because the capture callback may run elsewhere.
                        runOnUiThread(() -> {
                            dialog_take.show();
                            new ImageToFileTask(new TaskCallBack() {
                                @Override
                                public void onTaskSuccess(String fileName) {
                                    dialog_take.dismiss();
                                    // filename is set only when saving succeeds. A failure closes
                                    // the dialog, keeps the previous value and opens the camera again.
                                    filename = fileName;
                                    llNoPic.setVisibility(View.INVISIBLE);
                                    ivDownPhoto.setImageBitmap(picBitMap);
                                    ivDownPhoto.setVisibility(View.VISIBLE);
                                    llNoPic.setVisibility(View.GONE);
                                    llHasPic.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onTaskFail() {
                                    dialog_take.dismiss();
                                    stop = false;
                                    // While this screen is paused, its onResume opens the camera again.
                                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                                        camera.onResume();
                                    }
                                }
                            }).execute(picBitMap);
                        });
                    });
                }
                break;
            case R.id.iv_return_camera://返回拍照
                // Discarding deletes the saved file and empties filename, so a later "complete"
                // will not forward the rejected photo.
                File file = new File(filename);
                if (file != null && file.exists()) {
                    file.delete();
                    filename = "";
                }
                // The activity is already resumed here, so the preview is restarted directly
                // instead of waiting for onResume.
                stop = false;
                camera.onResume();
                ivDownPhoto.setVisibility(View.GONE);
                llHasPic.setVisibility(View.GONE);
                llNoPic.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_complete://点击完成
                // The preview layout and `stop` are reset without resuming the camera. The camera
                // restarts in onResume when CreatePicTakeActivity returns.
                ivDownPhoto.setVisibility(View.GONE);
                llHasPic.setVisibility(View.GONE);
                llNoPic.setVisibility(View.VISIBLE);
                stop = false;
                Map<String, Object> map = new HashMap<>();
                map.put("filename", filename);
                map.put("info", info);
                // Request code 1 is the code that onActivityResult matches.
                startActivityForResult(CreatePicTakeActivity.class, map, 1);
                break;
            case R.id.rl_back://返回
                finish();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped while a captured photo is shown, so returning to the app keeps the still image.
        if (!stop) {
            camera.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The camera is released before the superclass pause on every pause, including while a
        // photo is displayed.
        camera.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1 is relayed. The file name comes from
        // CreatePicTakeActivity's result, not from this screen's field. A cancel leaves this
        // screen open in preview mode.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Intent intent = new Intent();
            intent.putExtra("filename", data.getStringExtra("filename"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
