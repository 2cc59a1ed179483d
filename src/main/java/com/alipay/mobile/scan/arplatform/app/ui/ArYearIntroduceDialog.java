/*
 * Shows a text dialog with a title, content and a confirm button; each text replaces the layout's
 * default only when non-empty. Confirm dismisses the dialog and opens btnUrl when that is
 * non-empty. Touching outside does not cancel it. On dismissal the listener's onClose is called
 * and the dismiss listener then removes itself.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ArYearIntroduceDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private Button confirmBtn;

    private String title;
    private String content;
    private String btnText;
    private String btnUrl;
    /**
     * Optional; set it before the dialog is dismissed, or onClose is not delivered.
     */
    private Listener listener;

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
    public interface Listener {
        void onClose();
    }

    public ArYearIntroduceDialog(Context context, String title, String content, String btnText, String btnUrl) {
        super(context, R.style.NoTitleDialogTheme);
        this.title = title;
        this.content = content;
        this.btnText = btnText;
        this.btnUrl = btnUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ar_year_introduce_dlg);

        initView();
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        confirmBtn = (Button) findViewById(R.id.confirm);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            // Turns each literal backslash-n pair in the supplied text into a real line break; for
            // example, "a\nb" typed with a backslash shows as two lines.
            contentView.setText(content.replace("\\n", "\n"));
        }
        if (!TextUtils.isEmpty(btnText)) {
            confirmBtn.setText(btnText);
        }
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the dialog is already closing when the URL is opened.
                dismiss();
                if (!TextUtils.isEmpty(btnUrl)) {
                    AlipayUtils.openGeneralUrl(btnUrl);
                }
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

    public void setListener(Listener listener) {
        this.listener = listener;
    }

}
