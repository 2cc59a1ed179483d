/*
 * Lets the user edit the nickname passed in the "data" extra and submit it to the server. A clear
 * button is shown only while the field has text, and Submit refuses an empty field. While the
 * request runs a progress dialog is shown. On success the cached current user gets the new name
 * and the caller receives it under "nickname" with RESULT_OK; on error only the dialog closes, so
 * the user can try again.
 */
package com.zenvabex.asiangameshz.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.base.BaseActivity;
import com.zenvabex.asiangameshz.data.UserInfoManager;
import com.zenvabex.asiangameshz.data.bean.UserBean;
import com.zenvabex.asiangameshz.data.net.NetObserver;
import com.zenvabex.asiangameshz.data.net.ProtocolBill;
import com.zenvabex.asiangameshz.util.DialogUtil;

/**
 * 编辑昵称界面
 */
public class EditNickNameActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.rl_remove)
    RelativeLayout rlRemove;

    /**
     * Created in initViews, so onClick relies on initViews having run before any submit.
     */
    private Dialog dialog_edit;

    public EditNickNameActivity() {
        super(R.layout.act_edit_nickname);
    }

    @Override
    protected void initViews() {
        dialog_edit = DialogUtil.getProgressDialog(this, "正在编辑...");

        // The extra must be a String or absent, otherwise the cast throws; with no extra the field
        // starts empty.
        String nickname = (String)getIntent().getSerializableExtra("data");
        etNickname.setText(nickname);
        // Same rule as in the watcher below, applied once for the starting text.
        if (etNickname.getText().toString().length()>0){
            rlRemove.setVisibility(View.VISIBLE);
        }else {
            rlRemove.setVisibility(View.GONE);
        }

        ivLeft.setImageResource(R.drawable.btn_back);
        tvTitle.setText("昵称");
        tvRight.setText("提交");

        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                //有内容时显示清除按钮
                if (etNickname.getText().toString().length()>0){
                    rlRemove.setVisibility(View.VISIBLE);
                }else {
                    rlRemove.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.iv_left, R.id.rl_remove, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.rl_remove:
                // Emptying the field fires afterTextChanged, which hides the clear button.
                etNickname.setText("");
                break;
            case R.id.tv_right:
                // Only emptiness is checked; any nonempty text is sent as is.
                if (etNickname.getText().toString().length()>0){
                    dialog_edit.show();

                    // The current user's id goes first and the edited nickname sixth; every other
                    // field is passed as an empty string.
                    ProtocolBill.getInstance()
                            .updateUserInfoIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId(),"","","","",
                                    etNickname.getText().toString(),"","","")
                            .subscribe(new NetObserver<Object>() {
                                @Override
                                public void onNext(Object object) {
                                    dialog_edit.dismiss();
                                    showToast("提交成功");
                                    // Updating the cached user makes later reads of the current
                                    // user from UserInfoManager return the new name.
                                    UserBean userBean = UserInfoManager.getInstance().getNowUser();
                                    userBean.getEs_user().setNickName(etNickname.getText().toString());
                                    UserInfoManager.getInstance().setNowUser(userBean);
                                    Intent i = new Intent();
                                    i.putExtra("nickname",etNickname.getText().toString());
                                    // The caller reads the new name from the "nickname" extra of
                                    // this result.
                                    setResult(RESULT_OK,i);
                                    finish();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Base error handling runs first, then the dialog is closed;
                                    // the screen stays open with the typed text.
                                    super.onError(e);
                                    dialog_edit.dismiss();
                                }
                            });

                }else {
                    showToast("请输入昵称");
                }
                break;
        }
    }


}
