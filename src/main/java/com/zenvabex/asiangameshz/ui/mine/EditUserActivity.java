/*
 * Drives the user-profile editing screen: it loads the current user from the server, shows avatar,
 * nickname, sex, phone, birthday and location, and lets each be changed. Sex, birthday and
 * location are picked in wheel dialogs and sent right away through updateUserInfoIf, filling only
 * the argument slot for the changed field and passing empty strings elsewhere. The avatar is
 * cropped by TakePhotoUtil, uploaded through OssUtil, and its resulting URL is then saved the same
 * way. Nickname and phone are edited in separate activities whose results come back through
 * onActivityResult. Pickers and dialogs are built lazily on first use and reused, and all edits
 * read the user id from the userBean field that onResume refreshes.
 */
package com.zenvabex.asiangameshz.ui.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.base.BaseActivity;
import com.zenvabex.asiangameshz.config.ProjectConfig;
import com.zenvabex.asiangameshz.data.UserInfoManager;
import com.zenvabex.asiangameshz.data.bean.AddressBean;
import com.zenvabex.asiangameshz.data.bean.UserBean;
import com.zenvabex.asiangameshz.data.net.NetObserver;
import com.zenvabex.asiangameshz.data.net.ProtocolBill;
import com.zenvabex.asiangameshz.util.DateUtil;
import com.zenvabex.asiangameshz.util.DialogUtil;
import com.zenvabex.asiangameshz.util.OssUtil;
import com.zenvabex.asiangameshz.util.TakePhotoUtil;
import com.zenvabex.asiangameshz.widget.pickerview.WheelTime;
import com.zenvabex.asiangameshz.widget.pickerview.adapter.ArrayWheelAdapter;
import com.zenvabex.asiangameshz.widget.pickerview.lib.WheelView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.brivabex.pbengineertool.model.sp.SPUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILFactoryUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILoader;

import io.reactivex.annotations.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class EditUserActivity extends BaseActivity {

    @BindView(R.id.iv_user_photo)
    ImageView ivUserPhoto;

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.ll_change_photo)
    LinearLayout llChangePhoto;
    @BindView(R.id.ll_change_nickname)
    LinearLayout llChangeNickname;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.ll_change_sex)
    LinearLayout llChangeSex;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.ll_change_phone)
    LinearLayout llChangePhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_change_birthday)
    LinearLayout llChangeBirthday;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.ll_change_location)
    LinearLayout llChangeLocation;
    @BindView(R.id.tv_location)
    TextView tvLocation;

    //编辑提示框
    private Dialog dialog_edit;
    /**
     * Progress dialog shown while the province/city list is downloaded when no cached copy exists.
     */
    private Dialog addressDialog;
    /**
     * Progress dialog shown while the SMS code for a phone change is requested.
     */
    private Dialog dialog_code;
    //选择相片提示框
    private Dialog dialog_photo;
    /**
     * Each picker dialog below is created once on first use and then only shown again, so wheel
     * positions and listeners persist between openings.
     */
    private Dialog sexDialog;
    private Dialog timeDialog;
    private Dialog placeDialog;

    /**
     * Path of the last cropped photo, read from TakePhotoUtil after a crop result, used both to
     * derive the upload key and as the local upload source.
     */
    private String filename;

    /**
     * Year-month-day picker for the birthday dialog; its isE() state gates the submit button.
     */
    private WheelTime wheelTime;

    /**
     * The province and city wheels are fields, not locals, because the submit and item-selected
     * listeners created in selectHomeTown read each other's current item and enabled state.
     */
    private WheelView wv_province;
    private WheelView wv_city;
    private WheelView wv_sex;

    /**
     * Flat list of every area entry loaded from the "key_address" cache; provinces and cities are
     * both filtered out of it by parent id.
     */
    private ArrayList<AddressBean.SysAreaListBean> allAddress = new ArrayList<>();
    /**
     * Entries whose parent id is "1"; rebuilt on each selectHomeTown call and backing the province
     * wheel.
     */
    private ArrayList<AddressBean.SysAreaListBean> provinceBeans = new ArrayList<>();
    /**
     * Children of the selected province; refilled each time the province wheel changes, and always
     * left with at least one entry.
     */
    private ArrayList<AddressBean.SysAreaListBean> cityBeans = new ArrayList<>();

    private OssUtil ossUtil;
    /**
     * Ids of the last location chosen in the dialog; set to "" when the matching wheel index has
     * no list entry.
     */
    private String provinceid;
    private String cityid;
    /**
     * Cached current user that every update request takes its user id from; set in onResume from
     * UserInfoManager.
     */
    private UserBean userBean;

    public EditUserActivity() {
        // Passes the layout to BaseActivity, which binds the @BindView fields against it.
        super(R.layout.act_edit_user);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the user on each resume so edits saved in UserInfoManager by the nickname or
        // phone screens, or by the avatar upload, are seen by the pickers.
        userBean = UserInfoManager.getInstance().getNowUser();
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_back);
        tvTitle.setText("个人资料");
        ossUtil = new OssUtil(this);
        dialog_edit = DialogUtil.getProgressDialog(this, "正在编辑...");
        addressDialog = DialogUtil.getProgressDialog(this, "正在获取地址...");
        dialog_code = DialogUtil.getProgressDialog(this, "正在发送验证码...");

        // Fetches fresh user data by the cached user's id, stores it in UserInfoManager and fills
        // every row; the onNext parameter shadows the userBean field, so the field itself is not
        // set here.
        ProtocolBill.getInstance().getUserInfoIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId())
                .subscribe(new NetObserver<UserBean>() {
                    @Override
                    public void onNext(UserBean userBean) {
                        UserInfoManager.getInstance().setNowUser(userBean);
                        ILFactoryUtil.getLoader().loadNet(ivUserPhoto, userBean.getEs_user().getHeadUrl(),
                                new ILoader.Options(R.drawable.default_user, R.drawable.default_user), 1000);
                        tvNickname.setText(userBean.getEs_user().getNickName());
                        // Sex code 0 maps to the first label, 1 to the second, and any other value
                        // to the third; the same order is used for the sex wheel index.
                        if (userBean.getEs_user().getSex() == 0) {
                            tvSex.setText("保密");
                        } else if (1 == userBean.getEs_user().getSex()) {
                            tvSex.setText("男");
                        } else {
                            tvSex.setText("女");
                        }
                        tvPhone.setText(userBean.getEs_user().getTelephone());
                        // The server birthday is in "yyyy-MM-dd HH:mm:ss" and is cut to
                        // "yyyy-MM-dd" for display; an empty birthday leaves the label unchanged.
                        if (!TextUtils.isEmpty(userBean.getEs_user().getBirthday())) {
                            tvBirthday.setText(DateUtil.format(userBean.getEs_user().getBirthday(),
                                    "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                        }
                        // Shows nothing without a province, only the province name without a city,
                        // and otherwise "province city" separated by one space.
                        if (userBean.getEs_user().getProvince() == null) {
                            tvLocation.setText("");
                        } else if (userBean.getEs_user().getCity() == null) {
                            tvLocation.setText(userBean.getEs_user().getProvince().getName());
                        } else {
                            tvLocation.setText(userBean.getEs_user().getProvince().getName() + " " +
                                    userBean.getEs_user().getCity().getName());
                        }
                    }
                });
    }

    /**
     * One ButterKnife handler for the back button and every editable row, dispatched by view id.
     */
    @OnClick({R.id.iv_left, R.id.ll_change_nickname, R.id.ll_change_phone, R.id.ll_change_birthday,
            R.id.ll_change_location, R.id.ll_change_photo, R.id.ll_change_sex})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_change_photo:
                selectPhoto();
                break;
            case R.id.ll_change_nickname:
                // Opens the nickname editor with the current nickname text; request code 0x01 is
                // matched in onActivityResult to read back the "nickname" extra.
                startActivityForResult(EditNickNameActivity.class, tvNickname.getText().toString(), 0x01);
                break;
            case R.id.ll_change_sex:
                selectSex();
                break;
            case R.id.ll_change_phone:
                dialog_code.show();
                // Sends an SMS code to the current phone number with type "6" first; the
                // phone-change screen opens only after that request succeeds, and its result
                // returns under request code 0x02.
                ProtocolBill.getInstance().getCodeSmsIf(UserInfoManager.getInstance()
                        .getNowUser().getEs_user().getTelephone(), "6")
                        .subscribe(new NetObserver<Object>() {
                            @Override
                            public void onNext(Object o) {
                                dialog_code.dismiss();
                                startActivityForResult(ChangePhoneActivity.class, "", 0x02);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                dialog_code.dismiss();
                            }
                        });
                break;
            case R.id.ll_change_birthday:
                selectBirthday();
                break;
            case R.id.ll_change_location:
                selectHomeTown();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the photo-source sheet on first call; each choice asks for runtime permissions first
     * and dismisses the sheet only when they are granted.
     */
    private void selectPhoto() {
        if (dialog_photo == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dia_select_photo, null, false);
            TextView tv_album = (TextView) view.findViewById(R.id.tv_album);
            TextView tv_take = (TextView) view.findViewById(R.id.tv_take);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            tv_album.setOnClickListener(v -> {
                RxPermissions rxPermissions = new RxPermissions(this);
                // RxPermissions emits a single true only if every requested permission is granted,
                // so a denial keeps the sheet open and shows a hint instead.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).
                        subscribe(granted -> {
                            if (granted) {
                                dialog_photo.dismiss();
                                TakePhotoUtil.selectFromAlbumCrop(this);
                            } else {
                                showToast("请开启存储权限，以便正常使用此功能");
                            }
                        });
            });
            tv_take.setOnClickListener(v -> {
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                dialog_photo.dismiss();
                                // The camera path names its output "temp.jpg"; the cropped file
                                // path is later read back through TakePhotoUtil.getFileName() in
                                // onActivityResult.
                                TakePhotoUtil.takePhotoCrop(this, "temp.jpg");
                            } else {
                                showToast("请开启相机、存储权限，以便正常使用此功能");
                            }
                        });
            });
            tv_cancel.setOnClickListener(v -> {
                if (dialog_photo != null && dialog_photo.isShowing()) {
                    dialog_photo.dismiss();
                }
            });
            dialog_photo = DialogUtil.getDialog(this, view);
        }
        dialog_photo.show();
    }

    /**
     * Builds a single-column wheel with the three sex labels, whose index equals the sex code sent
     * to the server, and preselects the user's current code.
     */
    void selectSex() {
        if (sexDialog == null) {
            final View view = LayoutInflater.from(this).inflate(R.layout.dia_picker, null);
            this.sexDialog = DialogUtil.getDialog(this, view);
            wv_sex = (WheelView) view.findViewById(R.id.wv);
            final ArrayList<String> options2Items_01 = new ArrayList<String>();
            options2Items_01.add("保密");
            options2Items_01.add("男");
            options2Items_01.add("女");
            TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener((View view1) -> {
                sexDialog.dismiss();
            });
            TextView btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
            btnSubmit.setOnClickListener(view1 -> {
                // Submit does nothing until isStop() is true, which the item-selected listener
                // sets once the wheel has settled on an item.
                if (wv_sex.isStop()) {
                    dialog_edit.show();
                    // The wheel index is sent as the sex code string, e.g. the second label gives
                    // "1"; the label and dialog are updated at once rather than on the server
                    // reply.
                    ProtocolBill.getInstance().updateUserInfoIf(userBean.getEs_user().getId(), "", "", "", "",
                            "", "", wv_sex.getCurrentItem() + "", "")
                            .subscribe(new NetObserver<Object>() {
                                @Override
                                public void onNext(Object o) {
                                    showToast("修改成功");
                                    dialog_edit.dismiss();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    dialog_edit.dismiss();
                                }
                            });
                    tvSex.setText(options2Items_01.get(wv_sex.getCurrentItem()));
                    sexDialog.dismiss();
                }
            });
            wv_sex.setAdapter(new ArrayWheelAdapter<String>(options2Items_01));
            wv_sex.setCyclic(false);
            // Marks the wheel as stopped whenever an item is selected, which unlocks the submit
            // button.
            wv_sex.setOnItemSelectedListener((int index) -> {
                wv_sex.setIsStop(true);
            });
            if (userBean.getEs_user().getSex() == 0) {
                wv_sex.setCurrentItem(0);
            } else if (1 == userBean.getEs_user().getSex()) {
                wv_sex.setCurrentItem(1);
            } else {
                wv_sex.setCurrentItem(2);
            }
        }
        sexDialog.show();
    }

    /**
     * Builds the year-month-day picker once, seeded from the displayed birthday or a default, and
     * sends the chosen date as a long value on submit.
     */
    void selectBirthday() {
        if (timeDialog == null) {
            final View dia_time_picker = LayoutInflater.from(this).inflate(R.layout.dia_picker_time, null);
            View timepickerview = dia_time_picker.findViewById(R.id.ll_picker);
            wheelTime = new WheelTime(timepickerview, WheelTime.Type.YEAR_MONTH_DAY);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.get(Calendar.DAY_OF_MONTH);
            TextView btnCancel = (TextView) dia_time_picker.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(view -> {
                timeDialog.dismiss();
            });
            TextView btnSubmit = (TextView) dia_time_picker.findViewById(R.id.btnSubmit);
            btnSubmit.setOnClickListener(view -> {
                // Submit is ignored unless wheelTime.isE() is true; the label and dialog change
                // only after the server confirms.
                if (wheelTime.isE()) {
                    dialog_edit.show();
                    ProtocolBill.getInstance().updateUserInfoIf(userBean.getEs_user().getId(), "", "", "", "",
                            "", "", "", wheelTime.getLongTime() + "")
                            .subscribe(new NetObserver<Object>() {
                                @Override
                                public void onNext(Object o) {
                                    dialog_edit.dismiss();
                                    showToast("修改成功");
                                    tvBirthday.setText(wheelTime.getTime());
                                    timeDialog.dismiss();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    dialog_edit.dismiss();
                                }
                            });
                }
            });
            if (!TextUtils.isEmpty(tvBirthday.getText().toString())) {
                // Seeds the wheels from the shown "yyyy-MM-dd" text; the month is lowered by one
                // because the picker counts months from 0, e.g. month text "3" becomes index 2.
                wheelTime.setPicker(
                        Integer.parseInt(DateUtil.format(tvBirthday.getText().toString(), "yyyy-MM-dd", "yyyy")),
                        Integer.parseInt(DateUtil.format(tvBirthday.getText().toString(), "yyyy-MM-dd", "M")) - 1,
                        Integer.parseInt(DateUtil.format(tvBirthday.getText().toString(), "yyyy-MM-dd", "d")));
            } else {
                // Without a stored birthday the picker opens 23 years before the current year, at
                // month index 0 and day 1.
                wheelTime.setPicker(
                        Integer.parseInt(DateUtil.format(System.currentTimeMillis(), "yyyy")) - 23,
                        0, 1);
            }
            wheelTime.setCyclic(false);
            timeDialog = DialogUtil.getDialog(this, dia_time_picker);
        }
        timeDialog.show();
    }

    /**
     * Uses the cached area list when present and otherwise downloads it first, then re-enters this
     * method through a click on the location row.
     */
    void selectHomeTown() {
        if (SPUtil.getObjectFromShare(this, "key_address") != null) {
            allAddress = (ArrayList<AddressBean.SysAreaListBean>) SPUtil.getObjectFromShare(this, "key_address");
            provinceBeans.clear();
            for (AddressBean.SysAreaListBean sysAreaListBean : allAddress) {
                // Provinces are the entries whose parent id is exactly the string "1".
                if ("1".equals(sysAreaListBean.getParentId())) {
                    provinceBeans.add(sysAreaListBean);
                }
            }
            // The dialog reuses the time-picker layout: its year and month wheels become province
            // and city, and the day wheel is hidden.
            if (placeDialog == null) {
                final View view = LayoutInflater.from(this).inflate(R.layout.dia_picker_time, null);
                this.placeDialog = DialogUtil.getDialog(this, view);
                wv_province = (WheelView) view.findViewById(R.id.wv_year);
                wv_city = (WheelView) view.findViewById(R.id.wv_month);
                WheelView wv_area = (WheelView) view.findViewById(R.id.wv_day);
                wv_area.setVisibility(View.GONE);
                TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
                btnCancel.setOnClickListener((View view1) -> {
                    placeDialog.dismiss();
                });
                TextView btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
                btnSubmit.setOnClickListener((View view1) -> {

                    // Submit acts only while both wheels are enabled; the item-selected listeners
                    // re-enable them after a scroll ends.
                    if (wv_province.isEnabled() && wv_city.isEnabled()) {
                        String provincename;
                        try {
                            // An index past the end of the list is caught and turns into an empty
                            // id and name rather than aborting the submit.
                            provinceid = provinceBeans.get(wv_province.getCurrentItem()).getId();
                            provincename = provinceBeans.get(wv_province.getCurrentItem()).getName();
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                            provinceid = "";
                            provincename = "";
                        }
                        String cityname;
                        try {
                            cityid = cityBeans.get(wv_city.getCurrentItem()).getId();
                            cityname = cityBeans.get(wv_city.getCurrentItem()).getName();
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                            cityid = "";
                            cityname = "";
                        }
                        // The location label changes before the request is sent, so a failed
                        // update leaves the new text showing.
                        placeDialog.dismiss();
                        tvLocation.setText(provincename + " " + cityname);
                        dialog_edit.show();
                        ProtocolBill.getInstance().updateUserInfoIf(userBean.getEs_user().getId(), "",
                                provinceid, cityid, "", "", "",
                                "", "").subscribe(new NetObserver<Object>() {
                            @Override
                            public void onNext(Object o) {
                                dialog_edit.dismiss();
                                showToast("修改成功");
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                dialog_edit.dismiss();
                            }
                        });
                    }
                });
                wv_province.setAdapter(new ArrayWheelAdapter<AddressBean.SysAreaListBean>(provinceBeans));
                wv_province.setCyclic(false);
                wv_province.setHide(false);
                // On each province change, rebuilds the city list from all entries whose parent id
                // equals the province id, then restores the user's saved city if it is in the
                // list, or else selects the first city.
                wv_province.setOnItemSelectedListener(index -> {
                    cityBeans.clear();
                    for (AddressBean.SysAreaListBean sysAreaListBean : allAddress) {
                        if (provinceBeans.get(index).getId().equals(sysAreaListBean.getParentId())) {
                            cityBeans.add(sysAreaListBean);
                        }
                    }
                    // A province with no cities gets one placeholder entry with empty id, code and
                    // name, so the city wheel never has an empty adapter; choosing it sends an
                    // empty city id.
                    if (cityBeans.size() == 0) {
                        AddressBean.SysAreaListBean city = new AddressBean.SysAreaListBean();
                        city.setId("");
                        city.setCode("");
                        city.setName("");
                        city.setParentId(provinceBeans.get(index).getId());
                        city.setParentIds("0," + provinceBeans.get(index).getId());
                        cityBeans.add(city);
                    }
                    wv_city.setAdapter(new ArrayWheelAdapter<AddressBean.SysAreaListBean>(cityBeans));
                    if (!TextUtils.isEmpty(userBean.getEs_user().getCityId())) {
                        int cityIndex = -1;
                        for (int i1 = 0; i1 < cityBeans.size(); i1++) {
                            AddressBean.SysAreaListBean sysAreaListBean = cityBeans.get(i1);
                            if (userBean.getEs_user().getCityId().equals(sysAreaListBean.getId())) {
                                cityIndex = i1;
                                break;
                            }
                        }
                        if (cityIndex != -1) {
                            wv_city.setCurrentItem(cityIndex);
                        } else {
                            wv_city.setCurrentItem(0);
                        }
                    } else {
                        wv_city.setCurrentItem(0);
                    }
                    wv_province.setEnabled(true);
                });
                wv_city.setAdapter(new ArrayWheelAdapter<AddressBean.SysAreaListBean>(cityBeans));
                wv_city.setCyclic(false);
                wv_city.setHide(false);
                // Re-enables both wheels once the city wheel settles, which unlocks the submit
                // button.
                wv_city.setOnItemSelectedListener(index -> {
                    wv_city.setEnabled(true);
                    wv_province.setEnabled(true);
                });
                wv_province.setWv(wv_city, wv_area);
                wv_city.setWv(wv_province, wv_area);
                wv_area.setWv(wv_province, wv_city);
                // Preselects the user's saved province when its id is found; if it is not found
                // the wheel keeps its current position, and with no saved id it starts at the
                // first province.
                if (!TextUtils.isEmpty(userBean.getEs_user().getProvinceId())) {
                    int provinceIndex = -1;
                    for (int i = 0; i < provinceBeans.size(); i++) {
                        AddressBean.SysAreaListBean sysAreaListBean = provinceBeans.get(i);
                        if (userBean.getEs_user().getProvinceId().equals(sysAreaListBean.getId())) {
                            provinceIndex = i;
                            break;
                        }
                    }
                    if (provinceIndex != -1) {
                        wv_province.setCurrentItem(provinceIndex);
                    }
                } else {
                    wv_province.setCurrentItem(0);
                }
            }
            placeDialog.show();
        } else {
            // No cached area list: fetch it, store it under "key_address" and retry; on failure
            // only the progress dialog is closed.
            addressDialog.show();
            // 调用获取省市区数据接口 (先请求省市区数据)
            ProtocolBill.getInstance().getAddressIf()
                    .subscribe(new NetObserver<AddressBean>() {
                        @Override
                        public void onNext(@NonNull AddressBean address1Been) {
                            SPUtil.saveObjectToShare(EditUserActivity.this, "key_address", address1Been.getSys_areaList());
                            addressDialog.dismiss();
                            // Simulating the row click runs onClick and so selectHomeTown again,
                            // now taking the cached branch.
                            llChangeLocation.performClick();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            addressDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Handles crop results, which trigger the avatar upload, and the nickname (0x01) and phone
     * (0x02) editor results; any result not marked RESULT_OK is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The callback passed here starts the avatar upload; the request-code switch below
            // runs after this call.
            TakePhotoUtil.onActivityResult(this, requestCode, resultCode, data, () -> {
                dialog_edit.show();
                filename = TakePhotoUtil.getFileName();
                // The OSS key is built from the user id and the file name with the image directory
                // prefix removed, e.g. a path of DIR_IMG plus separator plus "temp.jpg" passes
                // just "temp.jpg".
                final String key = ossUtil.getKey(userBean.getEs_user().getId(),
                        filename.replace(ProjectConfig.DIR_IMG + File.separator, ""));
                ossUtil.upload(key, filename, new OSSCompletedCallback() {
                    @Override
                    public void onSuccess(OSSRequest request, OSSResult result) {
                        Log.d("PutObject", "UploadSuccess");
                        final String url = ossUtil.getUrl(key);
                        // After the object is stored, its URL goes into the head-URL argument
                        // slot, with every other field left empty.
                        ProtocolBill.getInstance().updateUserInfoIf(userBean.getEs_user().getId(), "", "",
                                "", "", "", url,
                                "", "").subscribe(new NetObserver<Object>() {
                            @Override
                            public void onNext(Object o) {
                                dialog_edit.dismiss();
                                showToast("修改成功");
                                // Saves the new URL into the cached user and UserInfoManager, then
                                // shows the local cropped file instead of downloading the URL
                                // again.
                                userBean.getEs_user().setHeadUrl(url);
                                UserInfoManager.getInstance().setNowUser(userBean);
                                ILFactoryUtil.getLoader().loadLocal(ivUserPhoto, TakePhotoUtil.getFileName(),
                                        ILoader.Options.defaultOptions(), 100);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                dialog_edit.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onFailure(OSSRequest request, ClientException clientException,
                                          ServiceException serviceException) {
                        // Request exception
                        if (clientException != null) {
                            clientException.printStackTrace();
                        }
                        if (serviceException != null) {
                            // Service exception
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                        }
                        // Toast and dialog work is posted with runOnUiThread so it runs on the
                        // main thread, where Android requires view access.
                        runOnUiThread(() -> {
                            showToast("上传失败");
                            dialog_edit.dismiss();
                        });
                    }
                });
            });
            // Copies the edited values returned by the nickname and phone screens into their
            // labels; other request codes are handled only by TakePhotoUtil above.
            switch (requestCode) {
                case 0x01: {
                    String nickname = data.getStringExtra("nickname");
                    tvNickname.setText(nickname);
                }
                break;
                case 0x02: {
                    String phone = data.getStringExtra("phone");
                    tvPhone.setText(phone);
                }
                break;
            }
        }
    }
}
