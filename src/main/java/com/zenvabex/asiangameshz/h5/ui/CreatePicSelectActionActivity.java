/*
 * Shows a local photo over a background image fetched from the network, scales the pair to fit the
 * screen, and on submit saves the composed picture as a PNG whose path goes back to the caller.
 * initViews reads the photo path and an info bean from the intent, loads both images and registers
 * a one-shot layout listener that computes the scale factor num and resizes llPic and ivSmallPic.
 * Tapping tv_right runs ViewToFileTask: onPreExecute draws rlPic into a bitmap on the UI thread,
 * doInBackground writes it to ProjectConfig.DIR_IMG, and onPostExecute deletes the source photo
 * and finishes with RESULT_OK.
 */
package com.zenvabex.asiangameshz.h5.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.config.ProjectConfig;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.api.utils.Imageloader.ILFactoryUtil;
import com.zenvabex.asiangameshz.api.utils.Imageloader.ILoader;
import com.zenvabex.asiangameshz.h5.R;
import com.zenvabex.asiangameshz.h5.model.PhotoInfoBean;
import com.brivabex.pbengineertool.utils.LogUtil;
import com.brivabex.pbengineertool.utils.ScreenUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class CreatePicSelectActionActivity extends BaseCustomActivity implements View.OnClickListener {

    private ImageView ivLeft;
    private TextView tvRight;

    private ImageView ivSmallPic;
    private ImageView ivBigPic;

    private RelativeLayout rlPic;
    private LinearLayout llPic;

    private Dialog dialog_create;

    /**
     * Scale factor from the fixed layout units to pixels; stays 0 until the layout listener in
     * initViews has run.
     */
    private float num = 0.0f;

    /**
     * Path of the photo passed in by the caller; shown in ivSmallPic and deleted once the composed
     * PNG is saved.
     */
    private String filename = "";

    private PhotoInfoBean.InfoBean info;

    public CreatePicSelectActionActivity() {
        super(R.layout.act_create_pic_new_action);
    }

    @Override
    protected void initialize() {
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);

        ivSmallPic = (ImageView) findViewById(R.id.iv_small_pic);
        ivBigPic = (ImageView) findViewById(R.id.iv_big_pic);

        rlPic = (RelativeLayout) findViewById(R.id.rl_pic);
        llPic = (LinearLayout) findViewById(R.id.ll_pic);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_back_web);
        tvRight.setText("提交");

        ivLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        dialog_create = DialogUtil.getProgressDialog(this, "正在生成图片...");

        // The caller must put a Map under the "data" extra holding a String at "filename" and a
        // PhotoInfoBean.InfoBean at "info"; other value types fail these casts with a
        // ClassCastException.
        Map<String, Object> map = (Map<String, Object>) getIntent().getSerializableExtra("data");
        filename = (String) map.get("filename");
        info = (PhotoInfoBean.InfoBean) map.get("info");

        ILFactoryUtil.getLoader().loadLocal(ivSmallPic, filename, new ILoader.Options(-1, -1));
        ILFactoryUtil.getLoader().loadNet(ivBigPic, info.getAndroidBPicUrl(), new ILoader.Options(-1, -1));

        // Sizing waits for a global layout so rlPic has a measured height; the listener removes
        // itself first, so the layout that the setLayoutParams calls below trigger does not run it
        // again.
        rlPic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rlPic.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rlPic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Scale so that 1334 units fill rlPic's height; for example a 1000 px tall rlPic
                // gives num ≈ 0.75.
                num = rlPic.getHeight() * 1.0f / 1334.0f;

                // If that scale makes 750 units wider than the screen, width wins instead: with
                // num ≈ 0.75 on a 540 px wide screen, 562 > 540, so num becomes 540 / 750 = 0.72.
                if (750.0f * num > ScreenUtil.getScreenWidth(CreatePicSelectActionActivity.this)) {
                    num = ScreenUtil.getScreenWidth(CreatePicSelectActionActivity.this) * 1.0f / 750.0f;
                }

                // Every size below is a fixed unit count times num, so the frame and the photo
                // inside it keep their proportions on any screen; the int casts truncate, e.g. 665
                // × 0.72 = 478 px.
                LinearLayout.LayoutParams llPiclp = (LinearLayout.LayoutParams) llPic.getLayoutParams();
                llPiclp.width = (int) (750.0f * num);
                llPiclp.height = (int) (1334.0f * num);
                llPic.setLayoutParams(llPiclp);

                RelativeLayout.LayoutParams ivSmallPiclp = (RelativeLayout.LayoutParams) ivSmallPic.getLayoutParams();
                ivSmallPiclp.width = (int) (600.0f * num);
                ivSmallPiclp.height = (int) (665.0f * num);
                ivSmallPiclp.topMargin = (int) (162.0f * num);
                ivSmallPiclp.leftMargin = (int) (75.0f * num);
                ivSmallPic.setLayoutParams(ivSmallPiclp);
            }
        });

    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left: {
                finish();
                break;
            }
            case R.id.tv_right: {
                new ViewToFileTask().execute(rlPic);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 从一个View加载出Bitmap
     */
    private Bitmap loadBitmapFromView(View v) {
        // The bitmap takes the view's current laid-out size, so this needs a view that has been
        // laid out; a zero width or height makes createBitmap throw.
        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */

        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        // Renders the view and its children into the canvas on the calling thread, which is the UI
        // thread because onPreExecute calls this.
        v.draw(c);

        return bmp;
    }

    class ViewToFileTask extends AsyncTask<View, Void, String> {

        private Bitmap cachebmp;

        @Override protected void onPreExecute() {
            super.onPreExecute();
            dialog_create.show();
            rlPic.setDrawingCacheEnabled(true);
            rlPic.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            rlPic.setDrawingCacheBackgroundColor(Color.WHITE);
            // The view is captured here on the UI thread before the background step starts;
            // doInBackground only compresses this bitmap.
            cachebmp = loadBitmapFromView(rlPic);
        }

        @Override protected String doInBackground(View... views) {

            String imagePath = "";
            try {
                // Writes only when external storage is mounted; otherwise the thrown exception
                // leaves imagePath empty.
                boolean isHasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (isHasSDCard) {
                    File sdRoot = new File(ProjectConfig.DIR_IMG);
                    File file = new File(sdRoot, System.currentTimeMillis() + ".png");
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        // A false return from compress counts as failure; the finally block closes
                        // the stream either way, and imagePath is set only after a complete write.
                        if (!cachebmp.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                            throw new Exception("创建文件失败!");
                        }
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    imagePath = file.getAbsolutePath();
                } else {
                    throw new Exception("创建文件失败!");
                }
            } catch (Exception e) {
                // Exceptions are only printed; the empty imagePath is what tells onPostExecute
                // that the save failed.
                e.printStackTrace();
            }

            LogUtil.e("imagePath=" + imagePath);

            return imagePath;
        }

        @Override protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog_create.dismiss();
            rlPic.destroyDrawingCache();

            // On failure the activity stays open so the user can tap submit again.
            if (TextUtils.isEmpty(s)) {
                showToast("生成图片失败，请重试");
            } else {

                // The source photo is removed only after the new PNG exists, and the new path is
                // returned under the "filename" key.
                File file = new File(filename);
                if (file != null && file.exists()) {
                    file.delete();
                }

                Intent intent = new Intent();
                intent.putExtra("filename", s);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        }
    }

}
