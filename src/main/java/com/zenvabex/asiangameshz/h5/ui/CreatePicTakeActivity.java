/*
 * Builds a certificate-style image from a local photo, a remotely loaded picture and a rounded
 * two-line caption bar, all placed in a frame scaled from a 750x1334 design, then saves it as a
 * PNG and returns its path. initViews reads the intent map, starts both image loads, styles the
 * caption from the InfoBean colours and texts, and registers a one-shot layout listener that
 * computes the scale factor num and sizes the frame, photo, caption bar and font sizes. Tapping
 * submit runs ViewToFileTask, which snapshots rlPic on the UI thread, writes the PNG in the
 * background, and then either shows a failure toast or deletes the source photo and finishes with
 * the new path.
 */
package com.zenvabex.asiangameshz.h5.ui;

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

public class CreatePicTakeActivity extends BaseCustomActivity implements View.OnClickListener {
    private ImageView ivLeft;
    private TextView tvRight;
    private ImageView ivSmallPic;
    private ImageView ivBigPic;
    private TextView tvText1, tvText2;
    private LinearLayout llText;
    private RelativeLayout rlPic;
    private LinearLayout llPic;
    private Dialog dialog_create;
    private PhotoInfoBean.InfoBean info;
    /**
     * Pixels per design unit; it stays 0 until the first layout pass sets it, and every size below
     * is a design value multiplied by it.
     */
    private float num = 0;
    /**
     * Local path of the source photo; the file is deleted once the certificate has been saved.
     */
    private String filename = "";

    public CreatePicTakeActivity() {
        super(R.layout.act_create_pic_new);
    }

    @Override
    protected void initialize() {
        this.ivLeft = (ImageView) this.findViewById(R.id.iv_left);
        this.tvRight = (TextView) this.findViewById(R.id.tv_right);
        this.ivSmallPic = (ImageView) this.findViewById(R.id.iv_small_pic);
        this.ivBigPic = (ImageView) this.findViewById(R.id.iv_big_pic);
        this.tvText1 = (TextView) this.findViewById(R.id.tv_text_1);
        this.tvText2 = (TextView) this.findViewById(R.id.tv_text_2);
        this.llText = (LinearLayout) this.findViewById(R.id.ll_text);
        this.rlPic = (RelativeLayout) this.findViewById(R.id.rl_pic);
        this.llPic = (LinearLayout) this.findViewById(R.id.ll_pic);
    }

    @Override
    protected void initViews() {
        this.ivLeft.setImageResource(R.drawable.btn_back_web);
        this.tvRight.setText("提交");
        this.ivLeft.setOnClickListener(this);
        this.tvRight.setOnClickListener(this);

        dialog_create = DialogUtil.getProgressDialog(CreatePicTakeActivity.this, "正在生成证书...");

        // The intent must carry a Serializable Map under "data" with a String "filename" and an
        // InfoBean "info" that supplies the picture URL, the caption texts and the colours.
        Map<String, Object> map = (Map<String, Object>) getIntent().getSerializableExtra("data");
        filename = (String) map.get("filename");
        info = (PhotoInfoBean.InfoBean) map.get("info");

        ILFactoryUtil.getLoader().loadLocal(this.ivSmallPic, filename, new ILoader.Options(-1, -1));
        ILFactoryUtil.getLoader().loadNet(this.ivBigPic, info.getAndroidBPicUrl(), new ILoader.Options(-1, -1));

        //设置说明文字、背景
        GradientDrawable gd = new GradientDrawable();
        // The colour fields are prefixed with "#", so they must be bare hex such as RRGGBB or
        // AARRGGBB; Color.parseColor throws IllegalArgumentException on anything else.
        gd.setColor(Color.parseColor("#" + info.getBackColor()));
        // GradientDrawable limits the radius to half of the shorter side, so this oversized value
        // gives the short caption bar fully rounded ends at any scale.
        gd.setCornerRadius(1000);
        llText.setBackground(gd);
        tvText1.setText(info.getCtext());
        tvText1.setTextColor(Color.parseColor("#" + info.getCtextColor()));
        tvText2.setText(info.getEtext());
        tvText2.setTextColor(Color.parseColor("#" + info.getEtextColor()));
        //设置照片框大小
        this.rlPic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener unregisters itself first so the sizing runs only once; API 16
                // renamed the removal method, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rlPic.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rlPic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Fit by height, then clamp by width: with rlPic 2668 px tall on a 1080 px wide
                // screen, num is 2.0, 1500 exceeds 1080, so num becomes 1.44 and the frame is
                // 1080x1920.
                num = rlPic.getHeight() * 1.0f / 1334;
                if (num * 750 > ScreenUtil.getScreenWidth(CreatePicTakeActivity.this)) {
                    num = ScreenUtil.getScreenWidth(CreatePicTakeActivity.this) * 1.0f / 750;
                }

                LinearLayout.LayoutParams llPiclp = (LinearLayout.LayoutParams) llPic.getLayoutParams();
                llPiclp.width = (int) (num * 750);
                llPiclp.height = (int) (num * 1334);
                llPic.setLayoutParams(llPiclp);

                // The photo spans the full frame width and the top 1000 design units, which is
                // 1080x1440 px at num 1.44.
                RelativeLayout.LayoutParams ivSmallPiclp = (RelativeLayout.LayoutParams) ivSmallPic.getLayoutParams();
                ivSmallPiclp.width = (int) (num * 750);
                ivSmallPiclp.height = (int) (num * 1000);
                ivSmallPic.setLayoutParams(ivSmallPiclp);

                // At num 1.44 the caption bar sits 1578 px from the top and measures 835x118 px,
                // placing it below the photo, which ends at 1000 units.
                RelativeLayout.LayoutParams llTextlp = (RelativeLayout.LayoutParams) llText.getLayoutParams();
                llTextlp.topMargin = (int) (num * 1096);
                llTextlp.width = (int) (num * 580);
                llTextlp.height = (int) (num * 82);
                llText.setLayoutParams(llTextlp);

                LinearLayout.LayoutParams tvText1lp = (LinearLayout.LayoutParams) tvText1.getLayoutParams();
                tvText1lp.topMargin = (int) (num * 5);
                tvText1.setLayoutParams(tvText1lp);

                // Text sizes are given in raw pixels so they scale with num rather than with the
                // system font setting; at num 1.44 they are 43.2 px and 28.8 px.
                tvText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, num * 30);
                tvText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, num * 20);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // Each tap starts a new task, and every successful run writes its own file.
                new ViewToFileTask().execute(rlPic);
                break;
        }
    }

    /**
     * Draws the view at its current size onto a white ARGB_8888 bitmap; the view must already be
     * laid out, because Bitmap.createBitmap rejects a zero width or height.
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        //建立空白图
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        //重新计算控件大小
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(c);
        return bmp;
    }


    /**
     * The snapshot is taken in onPreExecute because views must be drawn on the UI thread;
     * doInBackground only encodes and writes the PNG, returning the path or "" on failure.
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
            cachebmp = loadBitmapFromView(rlPic);
        }

        @Override
        protected String doInBackground(View... params) {
            String imagePath = "";
            FileOutputStream fos;
            try {
                // 判断手机设备是否有SD卡
                boolean isHasSDCard = Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED);
                if (isHasSDCard) {
                    File sdRoot = new File(ProjectConfig.DIR_IMG);
                    // The file name is the current time in milliseconds; if ProjectConfig.DIR_IMG
                    // does not exist, opening the stream throws and the result stays "".
                    File file = new File(sdRoot, System.currentTimeMillis() + ".png");
                    fos = new FileOutputStream(file);
                    // Set only after the image is written. If storage is unmounted or the file
                    // can't be written, "" is returned and the failure toast is shown.
                    try {
                        if (!cachebmp.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                            throw new Exception("创建文件失败!");
                        }

                        fos.flush();
                    } finally {
                        // The inner finally closes the stream whether or not compress or flush
                        // succeeds, and any exception still reaches the outer catch.
                        fos.close();
                    }
                    imagePath = file.getAbsolutePath();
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
            dialog_create.dismiss();
            // Releases the drawing cache that was enabled in onPreExecute.
            rlPic.destroyDrawingCache();
            if (TextUtils.isEmpty(s)) {
                showToast("生成证书失败，请重试");
            } else {
                // The source photo is removed only on success, so after a failure it is still
                // there for a retry.
                File file = new File(filename);
                if (file != null && file.exists()) {
                    file.delete();
                }

                // The caller receives the certificate's path under "filename" together with
                // RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("filename", s);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
