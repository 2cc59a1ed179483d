/*
 * Runs a photo screen: a live camera preview sits next to a sample picture loaded from the "data"
 * extra, and the user takes a shot that is saved to a file in the background, then either retaken
 * or sent on to CreatePicTakeActivity. The open flag follows the camera listener's callbacks and
 * gates switching and capture. The stop flag stops onResume from restarting the preview while a
 * captured shot is shown. initViews uses the views that initialize assigns. A RESULT_OK for
 * request 1 passes the next screen's "filename" extra back to this screen's caller and closes this
 * screen.
 */
package com.zenvabex.asiangameshz.h5.ui;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renrerio.CameraKitView;
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.api.utils.Imageloader.ILFactoryUtil;
import com.zenvabex.asiangameshz.api.utils.Imageloader.ILoader;
import com.zenvabex.asiangameshz.h5.R;
import com.zenvabex.asiangameshz.h5.model.PhotoInfoBean;
import com.zenvabex.asiangameshz.h5.widget.ImageToFileTask;
import com.zenvabex.asiangameshz.h5.widget.TaskCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CustomCameraActivity extends BaseCustomActivity implements View.OnClickListener{
    private RelativeLayout rlAll;
    private CameraKitView camera;
    private ImageView ivUpPhoto;
    private ImageView ivChange;
    private ImageView ivTake;
    private ImageView ivDownPhoto,ivReturnCamera;
    private LinearLayout llHasPic;
    private RelativeLayout llNoPic;
    private ImageView ivComplete;
    private RelativeLayout rlTop, rlBack;
    /**
     * Chooses the next switch target: true means the back camera, false the front; it is flipped
     * only after setFacing returns without throwing.
     */
    private boolean face = true;
    /**
     * Follows the camera listener's opened and closed callbacks; while it is false, the switch and
     * shutter taps are ignored.
     */
    private boolean open = false;
    /**
     * Set when a shot is captured, and cleared by retake, completion or a failed save; while it is
     * set, onResume keeps the preview paused so the shot stays visible.
     */
    private boolean stop = false;
    private String url;
    /**
     * Path of the most recent saved shot, set by the save callback and emptied after a retake
     * deletes the file.
     */
    private String filename;
    /**
     * Sample data from the "data" extra, giving the picture URL and forwarded unchanged to the
     * next screen.
     */
    private PhotoInfoBean.InfoBean info;
    /**
     * Progress dialog that covers the time between decoding a shot and the end of the file task.
     */
    private Dialog dialog_take;
    public CustomCameraActivity() {
        super(R.layout.act_custom_camera);
    }

    @Override
    protected void initialize() {
        camera = (CameraKitView)findViewById(R.id.camera);
        ivReturnCamera = (ImageView)findViewById(R.id.iv_return_camera);
        ivDownPhoto = (ImageView)findViewById(R.id.iv_down_photo);
        ivUpPhoto = (ImageView)findViewById(R.id.iv_up_photo);
        rlAll = (RelativeLayout) findViewById(R.id.rl_all);
        ivChange = (ImageView)findViewById(R.id.iv_change);
        rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        ivTake = (ImageView)findViewById(R.id.iv_take);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        llNoPic = (RelativeLayout) findViewById(R.id.ll_no_pic);
        ivComplete = (ImageView)findViewById(R.id.iv_complete);
        llHasPic = (LinearLayout) findViewById(R.id.ll_has_pic);
    }

    @Override
    protected void initViews() {
        ivChange.setOnClickListener(this);
        ivTake.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        ivReturnCamera.setOnClickListener(this);
        ivComplete.setOnClickListener(this);
        dialog_take = DialogUtil.getProgressDialog(this,"正在生成照片...");
        info = (PhotoInfoBean.InfoBean) getIntent().getSerializableExtra("data");
        ILFactoryUtil.getLoader().loadNet(ivUpPhoto, info.getAndroidPicUrl(), new ILoader.Options(-1,-1));
        // Widths are only known after layout, so this waits for the first pass and unregisters
        // itself so the resize happens once.
        rlAll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // API 16 added removeOnGlobalLayoutListener; earlier releases only offer the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    rlAll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    //noinspection deprecation
                    rlAll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Heights become 4/3 of the widths, with truncation before the multiply: a width
                // of 720 gives 240 * 4 = 960, and a width of 1000 gives 333 * 4 = 1332.
                RelativeLayout.LayoutParams cameralp = (RelativeLayout.LayoutParams)camera.getLayoutParams();
                cameralp.height = camera.getWidth() / 3 * 4 ;
                camera.setLayoutParams(cameralp);
                LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) rlTop.getLayoutParams();
                rlp.height = rlTop.getWidth() / 3 * 4 ;
                rlTop.setLayoutParams(rlp);
                // The no-picture controls are revealed only once the preview is sized.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_change:
                {
                    // A throwing setFacing is printed and face is not flipped, so a repeated tap
                    // asks for the same camera again.
                    if (open) {
                        try {
                            if (face) {
                                camera.setFacing(Camera.CameraInfo.CAMERA_FACING_BACK);// 前后摄像头切换
                            } else {
                                camera.setFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);// 前后摄像头切换
                            }
                            face = face ? false : true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.iv_take:
                {
                    if (open) {
                        // stop is raised before the pause so that a resume during saving cannot
                        // restart the preview. The bytes are decoded into one bitmap, which is
                        // used both for display and for the saved file.
                        camera.captureImage((cameraKitView, bytes) -> {
                            stop = true;
                            camera.onPause();
                            Bitmap picBitMap = BitmapFactory.decodeByteArray(bytes, 0,
                                   bytes.length);
                            // The dialog and the task start through runOnUiThread so that the
                            // views are touched on the main thread.
                            runOnUiThread(() -> {
                                dialog_take.show();
                                new ImageToFileTask(null, new TaskCallBack() {
                                    @Override
                                    public void onTaskSuccess(String filePath) {
                                        dialog_take.dismiss();
                                        filename = filePath;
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
                }
                break;
            // Closes with no result, so the caller receives no file.
            case R.id.rl_back:{
                finish();
            }
                break;
           case R.id.iv_return_camera:
                {
                    // Retake removes the saved shot from disk and clears its path, then restarts
                    // the preview and shows the no-picture controls.
                    File file = new File(filename);
                    if (file != null && file.exists()) {//如果按下相机也说明已经把照片生成了，要删除这个照片
                        file.delete();
                        filename = "";
                    }
                    stop = false;
                    camera.onResume();
                    ivDownPhoto.setVisibility(View.GONE);
                    llHasPic.setVisibility(View.GONE);
                    llNoPic.setVisibility(View.VISIBLE);
            }
                break;
            // The views and stop are reset first, so coming back here without a result shows a
            // live preview.
            case R.id.iv_complete:
                {
                    ivDownPhoto.setVisibility(View.GONE);
                    llHasPic.setVisibility(View.GONE);
                    llNoPic.setVisibility(View.VISIBLE);
                    stop = false;
                    Map<String, Object> map = new HashMap<>();
                    map.put("filename",filename);
                    map.put("info",info);
                    // Passes the saved path and the sample data with request code 1, which
                    // onActivityResult matches.
                    startActivityForResult(CreatePicTakeActivity.class,map, 1);
                }
                break;
        }
    }

    /**
     * The preview resumes on each resume unless a captured shot is on display.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!stop)
            camera.onResume();
    }

    /**
     * Pauses the camera on every pause, whatever the state of stop.
     */
    @Override
    protected void onPause() {
        camera.onPause();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // Cancels and other request codes keep this screen open for another shot. On success the
       // "filename" extra from the next screen is passed up to this screen's caller.
       if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Intent intent = new Intent();
            intent.putExtra("filename", data.getStringExtra("filename"));
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }

}
