/*
 * Runs a photo screen: a live camera preview sits next to a sample picture loaded from the "data"
 * extra, and the user takes a shot that is saved to a file in the background, then either retaken
 * or sent on to CreatePicTakeActionActivity. The open flag follows the camera listener and gates
 * switching and capture. The stop flag keeps onResume from restarting the preview while a captured
 * shot is on screen. initViews relies on the views that initialize assigns. When the next screen
 * returns RESULT_OK for request 1, its "filename" extra is handed back to this screen's caller and
 * this screen closes.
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

public class CustomCameraActionActivity extends BaseCustomActivity implements View.OnClickListener{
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
     * Picks the target of the next camera switch: true selects the back camera, false the front;
     * it flips only when setFacing does not throw.
     */
    private boolean face = true;
    /**
     * Kept in step with the camera listener's opened and closed callbacks; switching and capture
     * do nothing while it is false.
     */
    private boolean open = false;
    /**
     * Set as soon as a shot is captured, and cleared on retake, on completion or when saving
     * fails; while it is true, onResume leaves the preview paused so the captured picture stays in
     * view.
     */
    private boolean stop = false;
    private String url;
    /**
     * Path of the last saved shot, filled in by the save callback and reset to an empty string
     * once a retake deletes that file.
     */
    private String filename;
    /**
     * Sample-picture data read from the "data" extra; it supplies the picture URL and is passed on
     * unchanged to the next screen.
     */
    private PhotoInfoBean.InfoBean info;
    /**
     * Progress dialog shown from the moment a shot is decoded until the file task reports success
     * or failure.
     */
    private Dialog dialog_take;
    public CustomCameraActionActivity() {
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
        // Sizing needs real widths, so it waits for the first layout pass and removes the listener
        // straight away so the resize runs only once.
        rlAll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16 on; older releases only have the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    rlAll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    //noinspection deprecation
                    rlAll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Sets each height to 4/3 of its width. Integer division truncates first, so a
                // width of 1080 gives 360 * 4 = 1440, and a width of 1000 gives 333 * 4 = 1332
                // rather than 1333.
                RelativeLayout.LayoutParams cameralp = (RelativeLayout.LayoutParams)camera.getLayoutParams();
                cameralp.height = camera.getWidth() / 3 * 4 ;
                camera.setLayoutParams(cameralp);
                LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) rlTop.getLayoutParams();
                rlp.height = rlTop.getWidth() / 3 * 4 ;
                rlTop.setLayoutParams(rlp);
                // The no-picture controls appear only after the preview has its final size.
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
                    // If setFacing throws, the error is printed and face keeps its value, so the
                    // next tap tries the same direction again.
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
                        // stop is set before the preview is paused, so a pause and resume during
                        // saving will not restart the camera. The JPEG bytes are decoded once, and
                        // the same bitmap is both shown and written to file.
                        camera.captureImage((cameraKitView, bytes) -> {
                            stop = true;
                            camera.onPause();
                            Bitmap picBitMap = BitmapFactory.decodeByteArray(bytes, 0,
                                    bytes.length);
                            // The dialog and the view changes are posted with runOnUiThread so
                            // that they happen on the main thread.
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
            // Closes without setting a result, so the caller gets no file.
            case R.id.rl_back:{
                finish();
            }
                break;
            case R.id.iv_return_camera:
                {
                    // Retake deletes the saved shot so that only the photo finally accepted is
                    // left on disk. It then restarts the preview and brings back the no-picture
                    // controls.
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
            // The views and stop are reset before the next screen opens, so returning here without
            // a result shows a live preview again.
            case R.id.iv_complete:
                {
                    ivDownPhoto.setVisibility(View.GONE);
                    llHasPic.setVisibility(View.GONE);
                    llNoPic.setVisibility(View.VISIBLE);
                    stop = false;
                    Map<String, Object> map = new HashMap<>();
                    map.put("filename",filename);
                    map.put("info",info);
                    // Sends the saved path and the sample data as a map with request code 1, which
                    // onActivityResult checks for.
                    startActivityForResult(CreatePicTakeActionActivity.class,map, 1);
                }
                break;
        }
    }

    /**
     * Restarts the preview on every resume unless a captured shot is still on display.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!stop)
            camera.onResume();
    }

    /**
     * The camera is paused on every pause, whatever the state of stop.
     */
    @Override
    protected void onPause() {
        camera.onPause();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as a cancel, leaves this screen open so another shot can be
        // taken. On success the next screen's "filename" extra is returned to this screen's
        // caller.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Intent intent = new Intent();
            intent.putExtra("filename", data.getStringExtra("filename"));
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }

}
