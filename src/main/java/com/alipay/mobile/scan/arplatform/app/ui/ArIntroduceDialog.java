/*
 * Shows a promotional dialog whose body is an image loaded from bgImage. Tapping the image
 * dismisses it and opens btnUrl when that is non-empty; the close button only dismisses. Touching
 * outside does not cancel it. On dismissal the listener's onClose is called and the dismiss
 * listener then removes itself.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ArIntroduceDialog extends Dialog {
    private ImageView contentImageView;
    private ImageView closeBtn;

    private String bgImage;
    private String btnUrl;
    /**
     * Optional; set it before the dialog is dismissed, or onClose is not delivered.
     */
    private Listener listener;

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
    public interface Listener {
        void onClose();
    }

    public ArIntroduceDialog(Context context, String bgImage, String btnUrl) {
        super(context, R.style.NoTitleDialogTheme);
        this.bgImage = bgImage;
        this.btnUrl = btnUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ar_introduce_dlg);

        initView();
        // Only outside touches are blocked; the back key is not affected by this call.
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        contentImageView = (ImageView) findViewById(R.id.content_image);
        closeBtn = (ImageView) findViewById(R.id.close_btn);
        loadImage(bgImage, contentImageView);
        contentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the dialog is already closing when the URL is opened.
                dismiss();
                if (!TextUtils.isEmpty(btnUrl)) {
                    AlipayUtils.openGeneralUrl(btnUrl);
                }
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClose();
                }
                // Removes itself, so dismissing this same instance again, after another show, no
                // longer calls onClose.
                setOnDismissListener(null);
            }
        });
    }

    /**
     * Hands the path and target view to the multimedia image service, which fills imageView; the
     * request is tagged with the business name ARScan.
     */
    private void loadImage(String bg, ImageView imageView) {
        final MultimediaImageService multimediaImageService = (MultimediaImageService) MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);
        final APImageLoadRequest loadReq = new APImageLoadRequest();
        loadReq.path = bg;
        loadReq.loadType = 3;
        loadReq.imageView = imageView;
        multimediaImageService.loadImage(loadReq, "ARScan");
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

}
