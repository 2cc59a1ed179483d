/*
 * Shows a photo just taken, at full frame width, over a background image loaded from the network,
 * with a pill-shaped caption bar whose two texts and colours come from the InfoBean in the "data"
 * extra. After rlPic's first layout, each child is sized from a 750×1334 design canvas scaled by
 * rlPic's height. Submitting runs ViewToFileTask. The task draws rlPic into a bitmap on the UI
 * thread and saves it as a PNG off the UI thread. On success it deletes the captured photo and
 * returns the PNG path under "filename" with RESULT_OK. initViews must run before any click, since
 * the task relies on dialog_create and filename.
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
 * 头像拍照完成界面
 */

public class CreatePicTakeActivity extends BaseActivity {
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
     * Scale from design units to pixels, equal to rlPic height / 1334; it is 0 before the first
     * layout pass.
     */
    private float num = 0;
    private Dialog dialog_create;
    private PhotoInfoBean.InfoBean info;
    /**
     * The captured photo's path; the file is removed once the composed PNG is saved.
     */
    private String filename = "";

    public CreatePicTakeActivity() {
        super(R.layout.act_create_pic_new);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_back_web);
        tvRight.setText("提交");
        dialog_create = DialogUtil.getProgressDialog(CreatePicTakeActivity.this, "正在生成证书...");
        // The map must hold a String under "filename" and an InfoBean under "info"; otherwise the
        // casts or the calls on info fail.
        Map<String, Object> map = (Map<String, Object>) getIntent().getSerializableExtra("data");
        filename = (String) map.get("filename");
        info = (PhotoInfoBean.InfoBean) map.get("info");
        ILFactoryUtil.getLoader().loadLocal(ivSmallPic, filename, new ILoader.Options(-1, -1));
        ILFactoryUtil.getLoader().loadNet(ivBigPic, info.getAndroidBPicUrl(), new ILoader.Options(-1, -1));
        GradientDrawable gd = new GradientDrawable();
        // Each colour field is hex without '#'; parseColor throws IllegalArgumentException on a
        // malformed value.
        gd.setColor(Color.parseColor("#" + info.getBackColor()));
        gd.setCornerRadius(1000);
        llText.setBackground(gd);
        tvText1.setText(info.getCtext());
        tvText1.setTextColor(Color.parseColor("#" + info.getCtextColor()));
        tvText2.setText(info.getEtext());
        tvText2.setTextColor(Color.parseColor("#" + info.getEtextColor()));
        // Scaling needs rlPic's measured height, which only exists after layout, so it runs in a
        // one-shot global layout listener.
        rlPic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first stops the setLayoutParams calls below from
                // re-running it; the older method name is the only one available before API 16.
                if (Build.VERSION.SDK_INT >= 16) {
                    rlPic.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rlPic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Example: a height of 1600 px gives num ≈ 1.1994, so the photo becomes 899×1199
                // and the text bar 695×98 at top 1314.
                num = rlPic.getHeight() * 1.0f / 1334;
                LinearLayout.LayoutParams llPiclp = (LinearLayout.LayoutParams) llPic.getLayoutParams();
                llPiclp.width = (int) (750 * num);
                llPic.setLayoutParams(llPiclp);
                RelativeLayout.LayoutParams ivSmallPiclp = (RelativeLayout.LayoutParams) ivSmallPic.getLayoutParams();
                // Unlike the selected-photo screen, the photo fills the full 750-unit width at
                // 1000 units tall, with no margins.
                ivSmallPiclp.width = (int) (750 * num);
                ivSmallPiclp.height = (int) (1000 * num);
                ivSmallPic.setLayoutParams(ivSmallPiclp);
                RelativeLayout.LayoutParams llTextlp = (RelativeLayout.LayoutParams) llText.getLayoutParams();
                llTextlp.topMargin = (int) (1096 * num);
                llTextlp.width = (int) (580 * num);
                llTextlp.height = (int) (82 * num);
                llText.setLayoutParams(llTextlp);
                LinearLayout.LayoutParams tvText1lp = (LinearLayout.LayoutParams) tvText1.getLayoutParams();
                tvText1lp.topMargin = (int) (5 * num);
                tvText1.setLayoutParams(tvText1lp);
                // Pixel units keep the text proportional to num rather than to density or the
                // user's font scale.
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
                new ViewToFileTask().execute(rlPic);
                break;
        }
    }

    /**
     * Renders the view at its current size onto a white-filled ARGB_8888 bitmap; createBitmap
     * throws if the view has not been laid out and is 0×0.
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        // Lays the view out at the origin so it draws from the canvas's top-left corner.
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    /**
     * Saves rlPic as a PNG and returns the absolute path, or an empty string on any failure.
     */
    class ViewToFileTask extends AsyncTask<View, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog_create.show();
            rlPic.setDrawingCacheEnabled(true);
            rlPic.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            rlPic.setDrawingCacheBackgroundColor(Color.WHITE);
            // Drawing views must happen on the UI thread, so the bitmap is captured here and
            // doInBackground only writes cachebmp.
            cachebmp = loadBitmapFromView(rlPic);
        }

        private Bitmap cachebmp;

        @Override
        protected String doInBackground(View... param) {
            View v = param[0];
            String imagePath = "";
            try {
                // Unmounted storage throws here, and a missing or unwritable DIR_IMG makes
                // FileOutputStream throw; both are caught below and return "".
                boolean isHasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (isHasSDCard) {
                    File sdRoot = new File(ProjectConfig.DIR_IMG);
                    // The file is named after the current time in milliseconds.
                    File file = new File(sdRoot, System.currentTimeMillis() + ".png");
                    FileOutputStream fos = new FileOutputStream(file);
                    boolean saved;
                    try {
                        saved = cachebmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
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
            // Back on the UI thread; the progress dialog is closed before checking the result so
            // it never stays open.
            rlPic.destroyDrawingCache();
            dialog_create.dismiss();
            if (TextUtils.isEmpty(s)) {
                showToast("生成证书失败，请重试");
                return;
            }
            // Deletion happens only after a successful save, so a failure keeps the photo for
            // another attempt.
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
