/*
 * Lets the user preview a local photo framed by a background image from the network, with a
 * rounded label whose texts and colours come from an info bean, then saves the whole composition
 * as a PNG and returns its path. initViews reads the photo path and info from the intent, loads
 * both images, styles the label and registers a one-shot layout listener that computes the scale
 * num and resizes the frame, photo, label and texts. Submit runs ViewToFileTask, which draws rlPic
 * into a bitmap on the UI thread, writes it to ProjectConfig.DIR_IMG in the background, then
 * deletes the source photo and finishes with RESULT_OK.
 */
package com.zenvabex.asiangameshz.h5.ui;

import android.app.Activity;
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

public class CreatePicSelectActivity extends BaseCustomActivity implements View.OnClickListener {

    private ImageView ivLeft;
    private TextView tvRight;

    private ImageView ivSmallPic;
    private ImageView ivBigPic;
    private TextView tvText1;
    private TextView tvText2;

    /**
     * Rounded label holding tvText1 and tvText2; its background, position and size are all set in
     * code.
     */
    private LinearLayout llText;

    private RelativeLayout rlPic;
    private LinearLayout llPic;

    private Dialog dialog_create;

    /**
     * Scale factor from the fixed layout units to pixels; 0 until the layout listener has run.
     */
    private float num = 0.0f;

    /**
     * Path of the caller's photo; shown in ivSmallPic and deleted after a successful save.
     */
    private String filename = "";

    private PhotoInfoBean.InfoBean info;

    public CreatePicSelectActivity() {
        super(R.layout.act_create_pic_new);
    }

    @Override
    protected void initialize() {
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);

        ivSmallPic = (ImageView) findViewById(R.id.iv_small_pic);
        ivBigPic = (ImageView) findViewById(R.id.iv_big_pic);
        tvText1 = (TextView) findViewById(R.id.tv_text_1);
        tvText2 = (TextView) findViewById(R.id.tv_text_2);
        llText = (LinearLayout) findViewById(R.id.ll_text);

        rlPic = (RelativeLayout) findViewById(R.id.rl_pic);
        llPic = (LinearLayout) findViewById(R.id.ll_pic);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_back_web);
        tvRight.setText("提交");

        ivLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        dialog_create = DialogUtil.getProgressDialog(this, "正在生成证书...");

        // The "data" extra must be a Map with a String under "filename" and a
        // PhotoInfoBean.InfoBean under "info"; other value types fail these casts with a
        // ClassCastException.
        Map<String, Object> map = (Map<String, Object>) getIntent().getSerializableExtra("data");
        filename = (String) map.get("filename");
        info = (PhotoInfoBean.InfoBean) map.get("info");

        ILFactoryUtil.getLoader().loadLocal(ivSmallPic, filename, new ILoader.Options(-1, -1));
        ILFactoryUtil.getLoader().loadNet(ivBigPic, info.getAndroidBPicUrl(), new ILoader.Options(-1, -1));

        //修改标签背景色
        GradientDrawable gd = new GradientDrawable();
        // Colour fields from info are joined after a '#', so they must be bare hex digits, e.g.
        // "FF0000" becomes "#FF0000"; Color.parseColor throws IllegalArgumentException for
        // anything it cannot parse.
        gd.setColor(Color.parseColor("#" + info.getBackColor()));
        // A radius larger than half the label's height rounds both ends fully; at num = 0.72 the
        // label is only 59 px tall.
        gd.setCornerRadius(1000.0f);
        llText.setBackground(gd);

        //修改字体
        tvText1.setText(info.getCtext());
        tvText1.setTextColor(Color.parseColor("#" + info.getCtextColor()));

        tvText2.setText(info.getEtext());
        tvText2.setTextColor(Color.parseColor("#" + info.getEtextColor()));

        // Runs once rlPic has been measured; the listener removes itself first so the layouts
        // caused by the setLayoutParams calls below do not run it again.
        rlPic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rlPic.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rlPic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Height-based scale: a 1000 px tall rlPic gives num = 1000 / 1334 ≈ 0.75.
                num = rlPic.getHeight() * 1.0f / 1334.0f;

                // Falls back to a width-based scale when 750 units would overflow the screen, e.g.
                // 562 px needed on a 540 px screen gives num = 540 / 750 = 0.72.
                if (750.0f * num > ScreenUtil.getScreenWidth(CreatePicSelectActivity.this)) {
                    num = ScreenUtil.getScreenWidth(CreatePicSelectActivity.this) * 1.0f / 750.0f;
                }

                // Frame and photo sizes are fixed unit counts times num, truncated by the int
                // casts, so the composition keeps its proportions on every screen.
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

                // The label sits 1096 units down and measures 580 × 82 units; at num = 0.72 that
                // is a 789 px top margin and 417 × 59 px.
                RelativeLayout.LayoutParams llTextlp = (RelativeLayout.LayoutParams) llText.getLayoutParams();
                llTextlp.topMargin = (int) (1096.0f * num);
                llTextlp.width = (int) (580.0f * num);
                llTextlp.height = (int) (82.0f * num);
                llText.setLayoutParams(llTextlp);

                LinearLayout.LayoutParams tvText1lp = (LinearLayout.LayoutParams) tvText1.getLayoutParams();
                tvText1lp.topMargin = (int) (5.0f * num);
                tvText1.setLayoutParams(tvText1lp);

                // Sizes are in raw pixels so the text scales with num like the layout, ignoring
                // the user's font scale: at num = 0.72 they become 21.6 and 14.4 px.
                tvText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0f * num);
                tvText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0f * num);
            }
        });

    }

    /**
     * Back closes without setting a result; each tap on submit starts a new save task.
     */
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
        // The bitmap takes the view's laid-out size, so the view must already be laid out; a zero
        // width or height makes createBitmap throw.
        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */

        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        // Draws the view tree, label included, into the white canvas on the calling thread, here
        // the UI thread via onPreExecute.
        v.draw(c);

        return bmp;
    }

    /**
     * Saves the captured picture off the UI thread and hands back its absolute path, or an empty
     * string on any failure.
     */
    class ViewToFileTask extends AsyncTask<View, Void, String> {

        private Bitmap cachebmp;

        @Override protected void onPreExecute() {
            super.onPreExecute();
            dialog_create.show();
            rlPic.setDrawingCacheEnabled(true);
            rlPic.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            rlPic.setDrawingCacheBackgroundColor(Color.WHITE);
            // Capture happens on the UI thread before doInBackground, which only compresses this
            // bitmap.
            cachebmp = loadBitmapFromView(rlPic);
        }

        @Override protected String doInBackground(View... views) {

            String imagePath = "";
            try {
                // Without mounted external storage the thrown exception leaves imagePath empty.
                boolean isHasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (isHasSDCard) {
                    File sdRoot = new File(ProjectConfig.DIR_IMG);
                    // Files are named by the current time in milliseconds, so saves in different
                    // milliseconds get distinct names.
                    File file = new File(sdRoot, System.currentTimeMillis() + ".png");
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        // compress returning false counts as failure; the finally block closes the
                        // stream in every case, and imagePath is set only after a full write.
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
                // Errors are printed only; the empty return value is the failure signal.
                e.printStackTrace();
            }

            LogUtil.e("imagePath=" + imagePath);

            return imagePath;
        }

        @Override protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog_create.dismiss();
            rlPic.destroyDrawingCache();

            // On failure the screen stays open for another attempt.
            if (TextUtils.isEmpty(s)) {
                showToast("生成证书失败，请重试");
            } else {

                // The caller's photo is deleted only after the new PNG is written, and the new
                // path replaces it under the "filename" result key.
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
