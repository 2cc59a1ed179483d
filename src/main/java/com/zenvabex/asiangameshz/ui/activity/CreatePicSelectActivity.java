/*
 * Builds a picture from the local photo at filename, laid over a background image loaded from the
 * network, with a pill-shaped caption bar whose two texts and colours come from the InfoBean
 * passed in the "data" extra. Once rlPic has been laid out, each child is sized from a 750×1334
 * design canvas, scaled by rlPic's height. Submitting runs ViewToFileTask. The task draws rlPic
 * into a bitmap on the UI thread and writes it as a PNG on a background thread. On success it
 * deletes the input photo and returns the new path as "filename" with RESULT_OK. initViews must
 * run before any click, because it sets dialog_create and filename, which the task reads.
 */
package com.zenvabex.asiangameshz.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.base.BaseActivity;
import com.zenvabex.asiangameshz.config.ProjectConfig;
import com.zenvabex.asiangameshz.data.bean.PhotoInfoBean;
import com.zenvabex.asiangameshz.util.DialogUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILFactoryUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILoader;
import com.brivabex.pbengineertool.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * 头像选择照片截取完成界面
 */

public class CreatePicSelectActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_pic)
    LinearLayout llPic;
    @BindView(R.id.iv_big_pic)
    ImageView ivBigPic;
    @BindView(R.id.iv_small_pic)
    ImageView ivSmallPic;
    @BindView(R.id.ll_text)
    LinearLayout llText;
    @BindView(R.id.tv_text_1)
    TextView tvText1;
    @BindView(R.id.tv_text_2)
    TextView tvText2;
    @BindView(R.id.rl_pic)
    RelativeLayout rlPic;
    /**
     * Ratio of rlPic's laid-out height to the 1334-unit design height; it stays 0 until the first
     * layout pass sets it.
     */
    private float num = 0;
    private Dialog dialog_create;
    private PhotoInfoBean.InfoBean info;
    /**
     * Path of the incoming photo, which is deleted after the new picture is saved.
     */
    private String filename = "";

    public CreatePicSelectActivity() {
        super(R.layout.act_create_pic_new);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_back_web);
        tvRight.setText("提交");
        dialog_create = DialogUtil.getProgressDialog(CreatePicSelectActivity.this, "正在生成证书...");
        // The intent must carry a Serializable map with a String under "filename" and an InfoBean
        // under "info", or the casts and calls below fail.
        Map<String, Object> map = (Map<String, Object>) getIntent().getSerializableExtra("data");
        filename = (String) map.get("filename");
        info = (PhotoInfoBean.InfoBean) map.get("info");
        ILFactoryUtil.getLoader().loadLocal(ivSmallPic, filename, new ILoader.Options(-1, -1));
        ILFactoryUtil.getLoader().loadNet(ivBigPic, info.getAndroidBPicUrl(), new ILoader.Options(-1, -1));
        GradientDrawable gd = new GradientDrawable();
        // The colour fields are hex digits without '#'; Color.parseColor throws
        // IllegalArgumentException if the joined string is not a valid colour.
        gd.setColor(Color.parseColor("#" + info.getBackColor()));
        // A radius far larger than the bar's height rounds both ends fully, giving a pill shape at
        // any scale.
        gd.setCornerRadius(1000);
        llText.setBackground(gd);
        tvText1.setText(info.getCtext());
        tvText1.setTextColor(Color.parseColor("#" + info.getCtextColor()));
        tvText2.setText(info.getEtext());
        tvText2.setTextColor(Color.parseColor("#" + info.getEtextColor()));
        // Sizes can only be computed once rlPic has a real height, so the work is deferred to the
        // first global layout.
        rlPic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed at once so the setLayoutParams calls below, which
                // trigger another layout, do not run this again; below API 16 only the older
                // method name exists.
                if (Build.VERSION.SDK_INT >= 16) {
                    rlPic.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rlPic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Example: a height of 2001 px gives num = 1.5, so llPic becomes 1125 wide, the
                // photo 900×997 at top 243 and left 112, and the text bar 870×123 at top 1644.
                num = rlPic.getHeight() * 1.0f / 1334;
                LinearLayout.LayoutParams llPiclp = (LinearLayout.LayoutParams) llPic.getLayoutParams();
                llPiclp.width = (int) (750 * num);
                llPic.setLayoutParams(llPiclp);
                RelativeLayout.LayoutParams ivSmallPiclp = (RelativeLayout.LayoutParams) ivSmallPic.getLayoutParams();
                // The photo is inset into the design frame: 600×665 units, 162 down and 75 in from
                // the left.
                ivSmallPiclp.width = (int) (600 * num);
                ivSmallPiclp.height = (int) (665 * num);
                ivSmallPiclp.topMargin = (int) (162 * num);
                ivSmallPiclp.leftMargin = (int) (75 * num);
                ivSmallPic.setLayoutParams(ivSmallPiclp);
                RelativeLayout.LayoutParams llTextlp = (RelativeLayout.LayoutParams) llText.getLayoutParams();
                llTextlp.topMargin = (int) (1096 * num);
                llTextlp.width = (int) (580 * num);
                llTextlp.height = (int) (82 * num);
                llText.setLayoutParams(llTextlp);
                LinearLayout.LayoutParams tvText1lp = (LinearLayout.LayoutParams) tvText1.getLayoutParams();
                tvText1lp.topMargin = (int) (5 * num);
                tvText1.setLayoutParams(tvText1lp);
                // Text sizes are set in raw pixels so they scale with num, not with the device's
                // density or font settings.
                tvText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (30 * num));
                tvText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (20 * num));
            }
        });
    }

    @OnClick({R.id.iv_left, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // rlPic is passed to execute, but the task captures the bitmap in onPreExecute
                // from the rlPic field.
                new ViewToFileTask().execute(rlPic);
                break;
        }
    }

    /**
     * Draws the view at its current size onto a white ARGB_8888 bitmap, so transparent areas come
     * out white in the PNG; a zero width or height makes createBitmap throw.
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        // Re-lays the view out at the origin so it draws from (0,0) of the canvas, whatever its
        // position in its parent.
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    /**
     * Turns rlPic into a PNG file and returns the path to the caller; an empty result means
     * failure.
     */
    class ViewToFileTask extends AsyncTask<View, Void, String> {
        private Bitmap cachebmp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog_create.show();
            rlPic.setDrawingCacheEnabled(true);
            rlPic.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            rlPic.setDrawingCacheBackgroundColor(Color.WHITE);
            // The capture runs here, on the UI thread, because views must be drawn there;
            // doInBackground then only encodes and writes cachebmp.
            cachebmp = loadBitmapFromView(rlPic);
        }

        @Override
        protected String doInBackground(View... param) {
            View v = param[0];
            String imagePath = "";
            try {
                // Any failure, whether storage is not mounted or the directory is missing or
                // unwritable, is caught below and leaves imagePath empty.
                boolean isHasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (isHasSDCard) {
                    File sdRoot = new File(ProjectConfig.DIR_IMG);
                    // The name is the current time in milliseconds, e.g. 1700000000000.png.
                    File file = new File(sdRoot, System.currentTimeMillis() + ".png");
                    FileOutputStream fos = new FileOutputStream(file);
                    boolean saved;
                    try {
                        saved = cachebmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    // The path is returned only when compress reports success.
                    if (saved) {
                        imagePath = file.getAbsolutePath();
                    }
                } else {
                    throw new Exception("创建文件失败!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.e("imagePath=" + imagePath);
            return imagePath;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread after the background work, so the dialog is dismissed here on
            // both the success and failure paths.
            rlPic.destroyDrawingCache();
            dialog_create.dismiss();
            if (TextUtils.isEmpty(s)) {
                showToast("生成证书失败，请重试");
                return;
            }
            // The input photo is deleted only after the new PNG exists, so a failed save keeps it
            // for a retry.
            File file = new File(filename);
            if (file != null && file.exists()) {
                file.delete();
            }
            Intent intent = new Intent();
            intent.putExtra("filename", s);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
