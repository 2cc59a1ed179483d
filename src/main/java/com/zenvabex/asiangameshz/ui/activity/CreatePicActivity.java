/*
 * Composes a share picture from a local photo and decoration taken from an info object, saves the
 * picture as a PNG and returns its path to the caller. initViews reads the photo path and a
 * PhotoInfoBean.InfoBean from the "data" map extra. It loads the photo, the background image and
 * the QR code, and colours the caption bar and its texts. After the first layout it scales every
 * child to the container's height. Submit draws the container into a bitmap, saves it, deletes the
 * source photo and finishes with RESULT_OK, while back finishes without a result.
 */
package com.zenvabex.asiangameshz.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Environment;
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
import com.brivabex.pbengineertool.utils.Imageloader.ILFactoryUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILoader;
import com.brivabex.pbengineertool.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class CreatePicActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_pic)
    RelativeLayout rlPic;
    @BindView(R.id.iv_big_pic)
    ImageView ivBigPic;
    @BindView(R.id.iv_small_pic)
    ImageView ivSmallPic;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.ll_text)
    LinearLayout llText;
    @BindView(R.id.tv_text_1)
    TextView tvText1;
    @BindView(R.id.tv_text_2)
    TextView tvText2;
    @BindView(R.id.ll_pic)
    LinearLayout llPic;
    /**
     * Pixels per design unit, derived from the container height in onGlobalLayout. It stays 0
     * until the first layout.
     */
    private float num = 0;

    private PhotoInfoBean.InfoBean info;
    private String filename = "";
    private String bigFilename = "";

    public CreatePicActivity() {
        super(R.layout.act_create_pic);
    }

    @Override
    protected void initViews() {

        ivLeft.setImageResource(R.drawable.btn_back_white);
        tvRight.setText("提交");

        // The extra must be a Map holding "filename" (a local image path) and "info". A missing
        // key or a wrong type fails here or at the first use of info.
        Map<String, Object> map = (Map<String, Object>) getIntent().getSerializableExtra("data");
        filename = (String) map.get("filename");
        info = (PhotoInfoBean.InfoBean) map.get("info");

        ILFactoryUtil.getLoader().loadLocal(ivSmallPic, filename, new ILoader.Options(-1, -1));
        ILFactoryUtil.getLoader().loadNet(ivBigPic, info.getAndroidBPicUrl(), new ILoader.Options(-1, -1));
        ILFactoryUtil.getLoader().loadNet(ivQrcode, info.getQrcodePicUrl(), new ILoader.Options(-1, -1));

        GradientDrawable gd = new GradientDrawable();//创建drawable
        // Colour fields are stored without the leading hash, and Color.parseColor throws
        // IllegalArgumentException if the joined string is not a valid colour. A corner radius of
        // 1000 exceeds half the bar's height, so both ends become semicircles.
        gd.setColor(Color.parseColor("#" + info.getBackColor()));
        gd.setCornerRadius(1000);
        llText.setBackground(gd);

        tvText1.setText(info.getCtext());
        tvText1.setTextColor(Color.parseColor("#" + info.getCtextColor()));

        tvText2.setText(info.getEtext());
        tvText2.setTextColor(Color.parseColor("#" + info.getEtextColor()));

        ViewTreeObserver vto = rlPic.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= 16){
                    // The listener is removed before resizing because the setLayoutParams calls
                    // below cause another layout pass, which would otherwise run this code again.
                    // Below API 16, removeOnGlobalLayoutListener does not exist, so the older
                    // method name is used there.
                    rlPic.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else{
                    rlPic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // 按 750x1334 的设计稿尺寸等比缩放各子控件
                num = (float) rlPic.getHeight() * 1.0f / 1334;

                LinearLayout.LayoutParams llPiclp=(LinearLayout.LayoutParams)llPic.getLayoutParams();
                llPiclp.width=(int)(750 * num);
                llPic.setLayoutParams(llPiclp);

                RelativeLayout.LayoutParams ivSmallPiclp = (RelativeLayout.LayoutParams)ivSmallPic.getLayoutParams();
                ivSmallPiclp.leftMargin =(int)(210 * num);
                ivSmallPiclp.topMargin = (int) (220 * num);
                ivSmallPiclp.width = (int) (330 * num);
                ivSmallPiclp.height = (int) (440 * num);
                ivSmallPic.setLayoutParams(ivSmallPiclp);

                RelativeLayout.LayoutParams ivQrcodelp = (RelativeLayout.LayoutParams) ivQrcode.getLayoutParams();
                ivQrcodelp.topMargin = (int) (1160 * num);
                ivQrcodelp.width = (int) (110 * num);
                ivQrcodelp.height = (int) (110 * num);
                ivQrcode.setLayoutParams(ivQrcodelp);

                RelativeLayout.LayoutParams llTextlp = (RelativeLayout.LayoutParams) llText.getLayoutParams();
                llTextlp.topMargin = (int) (1070 * num);
                llTextlp.width = (int) (570 * num);
                llTextlp.height = (int) (70 * num);
                llText.setLayoutParams(llTextlp);

                tvText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * num);
                tvText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * num);
            }
        });
    }

    @OnClick({R.id.iv_left, R.id.tv_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // The composed image is written before the source photo is deleted. If writing
                // fails, saveToFile returns an empty string, and the source photo is kept and no
                // result is returned.
                bigFilename = saveToFile(rlPic);
                if (bigFilename.isEmpty()) {
                    break;
                }

                File file = new File(filename);
                if (file != null && file.exists()) {
                    file.delete();
                }

                Intent intent = new Intent();
                // The caller reads the composed image path from the "filename" extra of the result
                // intent.
                intent.putExtra("filename", bigFilename);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 保存到文件
     */
    private String saveToFile(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(1024 * 1024);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap cachebmp = loadBitmapFromView(view);
        FileOutputStream fos;
        File file = null;
        String imagePath = "";
        try {
            // If external storage is not mounted, the thrown exception is caught below and the
            // empty path is returned. The directory is not created here, so it must already exist,
            // or opening the stream fails the same way. Each file is named with the current time
            // in milliseconds plus .png.
            boolean isHasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (!isHasSDCard){// 无SD卡
                throw new Exception("创建文件失败!");
            }else {// 保存到SD卡
                File sdRoot = new File(ProjectConfig.DIR_IMG);
                file = new File(sdRoot, System.currentTimeMillis() + ".png");
            }

            fos = new FileOutputStream(file);
            boolean saved;
            try {
                // PNG is lossless, so the quality argument has no effect. The finally block closes
                // the stream even if compress or flush throws.
                saved = cachebmp.compress(Bitmap.CompressFormat.PNG, 100, fos); // 将图片压缩的流里面
                fos.flush();
            } finally {
                fos.close();
            }
            // The path is set only when compress reports success and no exception follows, so an
            // empty return means the save did not complete.
            if (saved) {
                imagePath = file.getAbsolutePath();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.e("imagePath=" + imagePath);
        // This runs after success and after failure alike, because exceptions are caught above.
        view.destroyDrawingCache();
        return imagePath;
    }

    private Bitmap loadBitmapFromView(View v) {
        // The view must already be laid out with a nonzero size, because Bitmap.createBitmap
        // rejects a zero width or height.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE); /** 如果不设置canvas画布为白色，则生成透明 */
        // Places the view at the origin with its current size, so it draws from the top-left
        // corner of the canvas.
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }
}
