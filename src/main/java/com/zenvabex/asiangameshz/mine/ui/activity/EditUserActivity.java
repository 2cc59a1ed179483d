/*
 * Lets the signed-in user view and edit a profile: avatar, nickname, sex, phone, birthday, and
 * home province and city. On start it loads the profile from the server on a background task and
 * fills the labels. Each row click then opens a picker dialog, a child activity or a photo flow,
 * and every change goes through the same update request, which carries the user id and only the
 * changed field. Network calls run on the task scheduler off the UI thread and post results back
 * with runOnUiThread, showing a progress dialog meanwhile and a toast on a non-"0" code or an
 * RpcException. Dialogs are built on first use and then reused, and the area list is cached in
 * shared storage under "key_address" after the first fetch.
 */
package com.zenvabex.asiangameshz.mine.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.config.ProjectConfig;
import com.zenvabex.asiangameshz.api.model.AddressBean;
import com.zenvabex.asiangameshz.api.model.UserBean;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.model.sp.SPUtil;
import com.zenvabex.asiangameshz.api.rpc.LoginClient;
import com.zenvabex.asiangameshz.api.rpc.MineClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetuserinfoifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsUpdateuserinfoifM1PostReq;
import com.zenvabex.asiangameshz.api.utils.DateUtil;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.api.utils.Imageloader.ILFactoryUtil;
import com.zenvabex.asiangameshz.api.utils.Imageloader.ILoader;
import com.zenvabex.asiangameshz.api.utils.OssUtil;
import com.zenvabex.asiangameshz.api.utils.TakePhotoUtil;
import com.zenvabex.asiangameshz.api.widget.pickerview.WheelTime;
import com.zenvabex.asiangameshz.api.widget.pickerview.adapter.ArrayWheelAdapter;
import com.zenvabex.asiangameshz.api.widget.pickerview.lib.WheelView;
import com.zenvabex.asiangameshz.mine.R;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The activity is its own click listener, so one onClick switch serves the back arrow and every
 * editable row. Each picker, the photo chooser and the server calls are reached from that switch.
 */
public class EditUserActivity extends BaseCustomActivity implements View.OnClickListener
{
    private ImageView ivLeft;
    private ImageView ivUserPhoto;
    private LinearLayout llChangePhoto;
    private TextView tvNickname;
    private LinearLayout llChangeNickname;
    private TextView tvSex;
    private LinearLayout llChangeSex;
    private TextView tvPhone;
    private LinearLayout llChangePhone;
    private TextView tvBirthday;
    private LinearLayout llChangeBirthday;
    private TextView tvLocation;
    private LinearLayout llChangeLocation;

    /**
     * Used only to send the verification SMS before the phone change screen opens.
     */
    private LoginClient loginClient;
    /**
     * Handles the profile read, every profile update and the area list fetch. Both proxies are
     * obtained in initViews, so they must not be used before it runs.
     */
    private MineClient mineClient;
    /**
     * Uploads the cropped avatar file under a key and turns that key into a URL once the upload
     * succeeds.
     */
    private OssUtil ossUtil;
    /**
     * Snapshot of the current user, re-read from UserInfoManager in onResume. Every update request
     * takes the user id from it, and the avatar flow writes the new head URL back into it.
     */
    private UserBean userBean;
    /**
     * Runs each blocking RPC call off the UI thread under the task name "rpc-post".
     */
    private TaskScheduleService taskService;
    private Gson gson;
    /**
     * Chooser between album and camera, built once by selectPhoto and shown on every later click.
     */
    private Dialog dialog_photo;
    /**
     * Path of the last cropped image, taken from TakePhotoUtil when a photo result arrives and
     * used as the upload source.
     */
    private String filename;
    /**
     * Progress dialog shared by the sex, birthday, location and avatar updates. Each path shows it
     * before the request and dismisses it on success, on a server error and on an RpcException.
     */
    private Dialog dialog_edit;
    /**
     * Shown only while the area list is fetched because nothing is cached yet.
     */
    private Dialog addressDialog;
    /**
     * Shown while the SMS code for a phone change is being sent.
     */
    private Dialog dialog_code;
    /**
     * Sex wheel whose item index doubles as the sex code sent to the server.
     */
    private WheelView wv_sex;
    private WheelTime wheelTime;
    private Dialog sexDialog;
    private Dialog timeDialog;
    private Dialog placeDialog;
    private WheelView wv_province;
    private WheelView wv_city;
    /**
     * Province and city ids chosen in the place dialog. Each is set to empty text when its wheel
     * index is out of range, and both are sent as they are in the update request.
     */
    private String provinceid;
    private String cityid;
    /**
     * Flat area list from the cache. Provinces and cities are both picked out of it by parent id.
     */
    private ArrayList<AddressBean.SysAreaListBean> allAddress = new ArrayList<>();
    /**
     * Entries whose parent id is "1". The list is cleared and refilled in place on each
     * selectHomeTown call that finds the cache.
     */
    private ArrayList<AddressBean.SysAreaListBean> provinceBeans = new ArrayList<>();
    /**
     * Children of the province currently on the province wheel. The province wheel's selection
     * listener rebuilds this list.
     */
    private ArrayList<AddressBean.SysAreaListBean> cityBeans = new ArrayList<>();

    public EditUserActivity()
    {
        // initialize looks up each view id below in this layout, so every one of them must exist
        // in it.
        super(R.layout.act_edit_user);
    }

    /**
     * Binds the view fields only. initViews attaches listeners to these fields, so the two must
     * keep this split.
     */
    @Override
    protected void initialize()
    {
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivUserPhoto = (ImageView) findViewById(R.id.iv_user_photo);
        llChangePhoto = (LinearLayout) findViewById(R.id.ll_change_photo);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        llChangeNickname = (LinearLayout) findViewById(R.id.ll_change_nickname);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        llChangeSex = (LinearLayout) findViewById(R.id.ll_change_sex);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        llChangePhone = (LinearLayout) findViewById(R.id.ll_change_phone);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        llChangeBirthday = (LinearLayout) findViewById(R.id.ll_change_birthday);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        llChangeLocation = (LinearLayout) findViewById(R.id.ll_change_location);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-reads the cached user on every resume. Later update requests then use whatever the
        // profile load or a child screen last stored through UserInfoManager.
        userBean = UserInfoManager.getInstance().getNowUser(this);
    }

    @Override
    protected void initViews()
    {
        // Helpers and the three progress dialogs are created here, before any listener that uses
        // them can fire.
        ossUtil = new OssUtil(this);
        gson = new Gson();
        dialog_edit = DialogUtil.getProgressDialog(this, "正在编辑...");
        addressDialog = DialogUtil.getProgressDialog(this, "正在获取地址...");
        dialog_code = DialogUtil.getProgressDialog(this, "正在发送验证码...");

        ivLeft.setOnClickListener(this);
        llChangePhoto.setOnClickListener(this);
        llChangeNickname.setOnClickListener(this);
        llChangeSex.setOnClickListener(this);
        llChangePhone.setOnClickListener(this);
        llChangeBirthday.setOnClickListener(this);
        llChangeLocation.setOnClickListener(this);

        // Services come from the mPaaS micro-application context. The proxies return results
        // directly from the call, which is why every call below runs inside
        // taskService.parallelExecute.
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        taskService = (TaskScheduleService) microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
        mineClient = rpcService.getRpcProxy(MineClient.class);
        loginClient = rpcService.getRpcProxy(LoginClient.class);

        // Loads the full profile in the background and refreshes every label from it. Results are
        // posted back with runOnUiThread because views may only be touched on the UI thread.
        taskService.parallelExecute(() ->
                                    {
                                        try
                                        {
                                            EsGetuserinfoifM1PostReq req = new EsGetuserinfoifM1PostReq();
                                            // The id comes from the cached user, so a user must
                                            // already be stored in UserInfoManager when this
                                            // screen opens.
                                            req.userId = UserInfoManager.getInstance().getNowUser(this).getEs_user().getId();

                                            BaseModel result = mineClient.esGetuserinfoifM1Post(req);
                                            // Code "0" is the success marker for every call in
                                            // this class. Any other code has its message shown
                                            // from result.msg.
                                            if ("0".equals(result.code))
                                            {
                                                // This local variable shadows the userBean field.
                                                // The fresh copy goes to UserInfoManager, and the
                                                // field only picks it up through getNowUser in a
                                                // later onResume.
                                                UserBean userBean = gson.fromJson(result.data, UserBean.class);
                                                runOnUiThread(() ->
                                                              {
                                                                  UserInfoManager.getInstance().setNowUser(this, userBean);
                                                                  try
                                                                  {
                                                                      // Loads the avatar from its URL, using the default
                                                                      // drawable for both options. Any exception from the
                                                                      // loader is caught, so the remaining labels still
                                                                      // fill.
                                                                      ILFactoryUtil.getLoader().loadNet(ivUserPhoto, userBean.getEs_user().getHeadUrl(), new ILoader.Options(com.zenvabex.asiangameshz.api.R.drawable.default_user, com.zenvabex.asiangameshz.api.R.drawable.default_user), 1000);
                                                                  }
                                                                  catch (Exception e)
                                                                  {
                                                                      e.printStackTrace();
                                                                  }
                                                                  tvNickname.setText(userBean.getEs_user().getNickName());
                                                                  // A sex of 0 shows 保密, 1 shows 男, and any other
                                                                  // value shows 女. selectSex places the wheel with the
                                                                  // same mapping.
                                                                  if (userBean.getEs_user().getSex() == 0)
                                                                      tvSex.setText("保密");
                                                                  else
                                                                  {
                                                                      if (1 == userBean.getEs_user().getSex())
                                                                          tvSex.setText("男");
                                                                      else
                                                                          tvSex.setText("女");
                                                                  }
                                                                  tvPhone.setText(userBean.getEs_user().getTelephone());
                                                                  // The birthday arrives as yyyy-MM-dd HH:mm:ss and is
                                                                  // shown as yyyy-MM-dd, the form selectBirthday
                                                                  // parses back. An empty birthday leaves the label
                                                                  // untouched.
                                                                  if (!TextUtils.isEmpty(userBean.getEs_user().getBirthday()))
                                                                      tvBirthday.setText(DateUtil.format(userBean.getEs_user().getBirthday(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                                                                  // With no province the label is empty. With a
                                                                  // province but no city it shows the province name,
                                                                  // and with both it shows the two names separated by
                                                                  // one space.
                                                                  if (userBean.getEs_user().getProvince() == null)
                                                                      tvLocation.setText("");
                                                                  else
                                                                  {
                                                                      if (userBean.getEs_user().getCity() == null)
                                                                          tvLocation.setText(userBean.getEs_user().getProvince().getName());
                                                                      else
                                                                          tvLocation.setText(userBean.getEs_user().getProvince().getName() + " " + userBean.getEs_user().getCity().getName());
                                                                  }

                                                              });
                                            }
                                            else
                                            {
                                                runOnUiThread(() ->
                                                          {
                                                              // Non-"0" replies show the server's own message and
                                                              // leave the labels as they were.
                                                              showToast(result.msg);
                                                          });
                                            }
                                        }
                                        catch (RpcException e)
                                        {
                                            // Only RpcException is caught here. The user sees a
                                            // generic network error and the screen keeps its
                                            // layout values.
                                            runOnUiThread(() ->
                                                      {
                                                          showToast("网络错误");
                                                      });
                                        }
                                    }, "rpc-post");
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on the clicked view's id. Rows that change data either open a dialog method
        // or start a child activity whose result returns through onActivityResult.
        switch (v.getId())
        {
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_change_photo:
                selectPhoto();
                break;
            case R.id.ll_change_nickname:
                // Opens the nickname editor with the current label as input and request code 1.
                // onActivityResult reads the "nickname" extra back.
                startActivityForResult(EditNickNameActivity.class, tvNickname.getText().toString(), 1);
                break;
            case R.id.ll_change_sex:
                selectSex();
                break;
            case R.id.ll_change_phone:
                // Changing the phone first sends an SMS code. The change screen opens only after
                // the server accepts the send.
                dialog_code.show();
                taskService.parallelExecute(() ->
                                            {
                                                try
                                                {
                                                    EsGetcodesmsifM1PostReq req = new EsGetcodesmsifM1PostReq();
                                                    // The code goes to the telephone number in the
                                                    // cached user, which is read on the worker thread
                                                    // when the send runs.
                                                    req.telephone = UserInfoManager.getInstance().getNowUser(this).getEs_user().getTelephone();
                                                    req.type = "6";
                                                    BaseModel result = loginClient.esGetcodesmsifM1Post(req);
                                                    if ("0".equals(result.code))
                                                    {
                                                        runOnUiThread(() ->
                                                                  {
                                                                      dialog_code.dismiss();
                                                                      // Opens the phone screen with an empty input and
                                                                      // request code 2. Its "phone" extra comes back
                                                                      // through onActivityResult.
                                                                      startActivityForResult(ChangePhoneActivity.class, "", 2);
                                                                  });
                                                    }
                                                    else
                                                        runOnUiThread(() ->
                                                                  {
                                                                      // On a rejected send the progress dialog closes and
                                                                      // the phone screen is not opened.
                                                                      dialog_code.dismiss();
                                                                      showToast(result.msg);
                                                                  });
                                                }
                                                catch (RpcException e)
                                                {
                                                    runOnUiThread(() ->
                                                              {
                                                                  dialog_code.dismiss();
                                                                  showToast("网络错误");
                                                              });
                                                }
                                            }, "rpc-post");
                break;
            case R.id.ll_change_birthday:
                selectBirthday();
                break;
            case R.id.ll_change_location:
                selectHomeTown();
                break;
        }
    }

    /**
     * Builds the chooser once and reuses it. Each option requests its runtime permissions first,
     * and it dismisses the chooser and starts the picker only when the combined result is granted.
     */
    private void selectPhoto()
    {
        if (dialog_photo == null)
        {
            View view = LayoutInflater.from(this).inflate(R.layout.dia_select_photo, null, false);
            TextView tv_album = (TextView) view.findViewById(R.id.tv_album);
            TextView tv_take = (TextView) view.findViewById(R.id.tv_take);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            tv_album.setOnClickListener(v ->
                                        {
                                            // RxPermissions.request emits one boolean for all
                                            // listed permissions, and it is true only when each of
                                            // them is granted.
                                            RxPermissions rxPermissions = new RxPermissions(this);
                                            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).
                                                    subscribe(granted ->
                                                              {
                                                                  if (granted)
                                                                  {
                                                                      // initFileDir runs before the picker starts, so
                                                                      // whatever it prepares is in place before the
                                                                      // cropped file is written.
                                                                      initFileDir();
                                                                      dialog_photo.dismiss();
                                                                      TakePhotoUtil.selectFromAlbumCrop(this);
                                                                  }
                                                                  else
                                                                  {
                                                                      // On denial the chooser stays open, so the user can
                                                                      // retry after changing the permission.
                                                                      showToast("请开启存储权限，以便正常使用此功能");
                                                                  }
                                                              });
                                        });
            tv_take.setOnClickListener(v ->
                                       {
                                           RxPermissions rxPermissions = new RxPermissions(this);
                                           // The camera path needs both the camera and storage
                                           // permissions, because the capture is saved to a file
                                           // before cropping.
                                           rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).
                                                   subscribe(granted ->
                                                             {
                                                                 if (granted)
                                                                 {
                                                                     initFileDir();
                                                                     dialog_photo.dismiss();
                                                                     // The camera capture is named temp.jpg. The cropped
                                                                     // result path is later read back through
                                                                     // TakePhotoUtil.getFileName.
                                                                     TakePhotoUtil.takePhotoCrop(this, "temp.jpg");
                                                                 }
                                                                 else
                                                                 {
                                                                     showToast("请开启相机、存储权限，以便正常使用此功能");
                                                                 }
                                                             });
                                       });
            tv_cancel.setOnClickListener(v ->
                                         {
                                             if (dialog_photo != null && dialog_photo.isShowing())
                                             {
                                                 dialog_photo.dismiss();
                                             }
                                         });
            // The dialog is assigned after its listeners are set up. They read the field, which is
            // filled before any click can reach them.
            dialog_photo = DialogUtil.getDialog(this, view);
        }
        dialog_photo.show();
    }

    /**
     * Builds a one-wheel picker on first use. On confirm it sends the wheel index as the new sex
     * code and updates the label.
     */
    void selectSex()
    {
        if (sexDialog == null)
        {
            View view = LayoutInflater.from(this).inflate(com.zenvabex.asiangameshz.api.R.layout.dia_picker, null);
            sexDialog = DialogUtil.getDialog(this, view);
            wv_sex = (WheelView) view.findViewById(com.zenvabex.asiangameshz.api.R.id.wv);
            ArrayList<String> sexItems = new ArrayList<>();
            sexItems.add("保密");
            sexItems.add("男");
            sexItems.add("女");
            TextView btnCancel = (TextView) view.findViewById(com.zenvabex.asiangameshz.api.R.id.btnCancel);
            btnCancel.setOnClickListener(view1 -> sexDialog.dismiss());
            TextView btnSubmit = (TextView) view.findViewById(com.zenvabex.asiangameshz.api.R.id.btnSubmit);
            btnSubmit.setOnClickListener(view1 ->
                                         {
                                             // Submit is ignored until the wheel reports it has
                                             // stopped. The item-selected listener set below
                                             // raises that flag, so a tap while the wheel still
                                             // moves does nothing.
                                             if (wv_sex.isStop())
                                             {
                                                 dialog_edit.show();
                                                 taskService.parallelExecute(() ->
                                                                             {
                                                                                 try
                                                                                 {
                                                                                     EsUpdateuserinfoifM1PostReq req = new EsUpdateuserinfoifM1PostReq();
                                                                                     req.userId = userBean.getEs_user().getId();
                                                                                     // The wheel index is sent as the sex code: 0 is 保密,
                                                                                     // 1 is 男, 2 is 女. This matches the order of
                                                                                     // sexItems.
                                                                                     req.sex = "" + wv_sex.getCurrentItem();
                                                                                     BaseModel result = mineClient.esUpdateuserinfoifM1Post(req);
                                                                                     if ("0".equals(result.code))
                                                                                     {
                                                                                         runOnUiThread(() ->
                                                                                                   {
                                                                                                       showToast("修改成功");
                                                                                                       dialog_edit.dismiss();
                                                                                                   });
                                                                                     }
                                                                                     else
                                                                                         runOnUiThread(() ->
                                                                                                   {
                                                                                                       dialog_edit.dismiss();
                                                                                                       showToast(result.msg);
                                                                                                   });
                                                                                 }
                                                                                 catch (RpcException e)
                                                                                 {
                                                                                     runOnUiThread(() -> { dialog_edit.dismiss(); showToast("网络错误"); });
                                                                                 }
                                                                             }, "rpc-post");
                                                 // The label changes and the dialog closes as soon as
                                                 // the request is queued. The server reply only
                                                 // decides between the success toast and the error
                                                 // toast.
                                                 tvSex.setText(sexItems.get(wv_sex.getCurrentItem()));
                                                 sexDialog.dismiss();
                                             }
                                         });
            // Adapter, non-cyclic mode and listener are attached after the submit handler, but all
            // before the dialog is first shown.
            wv_sex.setAdapter(new ArrayWheelAdapter<>(sexItems));
            wv_sex.setCyclic(false);
            wv_sex.setOnItemSelectedListener(index -> wv_sex.setIsStop(true));
            // Places the wheel on the stored sex. For example, a stored 2, or any value other than
            // 0 and 1, selects index 2. This runs only when the dialog is built, so later opens
            // keep the last chosen item.
            if (userBean.getEs_user().getSex() == 0)
                wv_sex.setCurrentItem(0);
            else
            {
                if (1 == userBean.getEs_user().getSex())
                    wv_sex.setCurrentItem(1);
                else
                    wv_sex.setCurrentItem(2);
            }
        }
        sexDialog.show();
    }

    /**
     * Builds a year-month-day picker on first use, seeded from the birthday label. On confirm it
     * sends the picked time and, on success, updates the label.
     */
    void selectBirthday()
    {
        if (timeDialog == null)
        {
            View dia_time_picker = LayoutInflater.from(this).inflate(com.zenvabex.asiangameshz.api.R.layout.dia_picker_time, null);
            View timepickerview = dia_time_picker.findViewById(com.zenvabex.asiangameshz.api.R.id.ll_picker);
            // The picker takes the inner ll_picker view of the inflated dialog layout and uses the
            // year, month and day wheels.
            wheelTime = new WheelTime(timepickerview, WheelTime.Type.YEAR_MONTH_DAY);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            TextView btnCancel = (TextView) dia_time_picker.findViewById(com.zenvabex.asiangameshz.api.R.id.btnCancel);
            btnCancel.setOnClickListener(view -> timeDialog.dismiss());
            TextView btnSubmit = (TextView) dia_time_picker.findViewById(com.zenvabex.asiangameshz.api.R.id.btnSubmit);
            btnSubmit.setOnClickListener(view ->
                                         {
                                             // Submit does nothing unless wheelTime.isE() returns
                                             // true.
                                             if (wheelTime.isE())
                                             {
                                                 dialog_edit.show();
                                                 taskService.parallelExecute(() ->
                                                                             {
                                                                                 try
                                                                                 {
                                                                                     EsUpdateuserinfoifM1PostReq req = new EsUpdateuserinfoifM1PostReq();
                                                                                     req.userId = userBean.getEs_user().getId();
                                                                                     // The birthday is sent as the text of
                                                                                     // wheelTime.getLongTime(). The label instead
                                                                                     // receives wheelTime.getTime().
                                                                                     req.birthday = "" + wheelTime.getLongTime();
                                                                                     BaseModel result = mineClient.esUpdateuserinfoifM1Post(req);
                                                                                     if ("0".equals(result.code))
                                                                                     {
                                                                                         // Unlike the sex and location flows, the label
                                                                                         // changes and the picker closes only on success.
                                                                                         // After an error or an RpcException the picker stays
                                                                                         // open for another try.
                                                                                         runOnUiThread(() ->
                                                                                                   {
                                                                                                       showToast("修改成功");
                                                                                                       dialog_edit.dismiss();
                                                                                                       tvBirthday.setText(wheelTime.getTime());
                                                                                                       timeDialog.dismiss();
                                                                                                   });
                                                                                     }
                                                                                     else
                                                                                         runOnUiThread(() ->
                                                                                                   {
                                                                                                       dialog_edit.dismiss();
                                                                                                       showToast(result.msg);
                                                                                                   });
                                                                                 }
                                                                                 catch (RpcException e)
                                                                                 {
                                                                                     runOnUiThread(() -> { dialog_edit.dismiss(); showToast("网络错误"); });
                                                                                 }
                                                                             }, "rpc-post");
                                             }
                                         });
            // The starting date is read from the label. Year, month and day are each reformatted
            // from yyyy-MM-dd and parsed, and the month is lowered by one, so a label with month 7
            // passes index 6.
            if (!TextUtils.isEmpty(tvBirthday.getText().toString()))
            {
                wheelTime.setPicker(Integer.parseInt(DateUtil.format(tvBirthday.getText().toString(), "yyyy-MM-dd", "yyyy")),
                                    Integer.parseInt(DateUtil.format(tvBirthday.getText().toString(), "yyyy-MM-dd", "M")) - 1,
                                    Integer.parseInt(DateUtil.format(tvBirthday.getText().toString(), "yyyy-MM-dd", "d")));
            }
            else
            {
                // With no birthday the wheel opens on month index 0, day 1 of the year 23 years
                // before the current year.
                wheelTime.setPicker(Integer.parseInt(DateUtil.format(System.currentTimeMillis(), "yyyy")) - 23, 0, 1);
            }
            wheelTime.setCyclic(false);
            // The dialog is built only once, so the seed above reflects the label at the first
            // open of this activity instance.
            timeDialog = DialogUtil.getDialog(this, dia_time_picker);
        }
        timeDialog.show();
    }

    /**
     * Works in two phases. With the area list cached it refreshes the province list and shows the
     * province/city picker. Otherwise it fetches the list, caches it and clicks the row again, so
     * this method runs once more on the cached path.
     */
    void selectHomeTown()
    {
        if (SPUtil.getObjectFromShare(this, "key_address") != null)
        {
            // The cached object is cast to the list type that the fetch branch below stores under
            // the same key.
            allAddress = (ArrayList<AddressBean.SysAreaListBean>) SPUtil.getObjectFromShare(this, "key_address");
            // The list is cleared before refilling, so repeated opens do not append the same
            // provinces again.
            provinceBeans.clear();
            for (AddressBean.SysAreaListBean sysAreaListBean : allAddress)
            {
                if ("1".equals(sysAreaListBean.getParentId()))
                {
                    provinceBeans.add(sysAreaListBean);
                }
            }

            if (placeDialog == null)
            {
                // Reuses the date picker layout. Its year and month wheels serve as province and
                // city, and the day wheel is hidden.
                View view = LayoutInflater.from(this).inflate(com.zenvabex.asiangameshz.api.R.layout.dia_picker_time, null);
                placeDialog = DialogUtil.getDialog(this, view);

                wv_province = (WheelView) view.findViewById(com.zenvabex.asiangameshz.api.R.id.wv_year);
                wv_city = (WheelView) view.findViewById(com.zenvabex.asiangameshz.api.R.id.wv_month);
                WheelView wv_area = (WheelView) view.findViewById(com.zenvabex.asiangameshz.api.R.id.wv_day);
                wv_area.setVisibility(View.GONE);

                TextView btnCancel = (TextView) view.findViewById(com.zenvabex.asiangameshz.api.R.id.btnCancel);
                btnCancel.setOnClickListener(view1 -> placeDialog.dismiss());
                TextView btnSubmit = (TextView) view.findViewById(com.zenvabex.asiangameshz.api.R.id.btnSubmit);
                btnSubmit.setOnClickListener(view1 ->
                                             {
                                                 String provincename;
                                                 String cityname = "";
                                                 // Confirm works only when both wheels report
                                                 // enabled. The selection listeners below set this
                                                 // flag back to true.
                                                 if (wv_province.isEnabled() && wv_city.isEnabled())
                                                 {
                                                     try
                                                     {
                                                         // An index outside provinceBeans, for example on an
                                                         // empty list, leaves the province id and name empty
                                                         // instead of throwing. The city block below does the
                                                         // same.
                                                         provinceid = provinceBeans.get(wv_province.getCurrentItem()).getId();
                                                         provincename = provinceBeans.get(wv_province.getCurrentItem()).getName();
                                                     }
                                                     catch (IndexOutOfBoundsException e)
                                                     {
                                                         e.printStackTrace();
                                                         provinceid = "";
                                                         provincename = "";
                                                     }
                                                     try
                                                     {
                                                         // After any province selection cityBeans holds at
                                                         // least one item, because a blank placeholder is
                                                         // added when a province has no children. Picking
                                                         // that placeholder sends an empty city id.
                                                         cityid = cityBeans.get(wv_city.getCurrentItem()).getId();
                                                         cityname = cityBeans.get(wv_city.getCurrentItem()).getName();
                                                     }
                                                     catch (IndexOutOfBoundsException e)
                                                     {
                                                         e.printStackTrace();
                                                         cityid = "";
                                                         cityname = "";
                                                     }
                                                     placeDialog.dismiss();
                                                     // The label reads province, space, city. With an
                                                     // empty city name it ends in a single trailing
                                                     // space.
                                                     tvLocation.setText(provincename + " " + cityname);
                                                     // The dialog closes and the label updates before the
                                                     // request starts. The reply only picks the toast.
                                                     dialog_edit.show();
                                                     taskService.parallelExecute(() ->
                                                                                 {
                                                                                     try
                                                                                     {
                                                                                         EsUpdateuserinfoifM1PostReq req = new EsUpdateuserinfoifM1PostReq();
                                                                                         req.userId = userBean.getEs_user().getId();
                                                                                         // Both ids are read from the fields when the worker
                                                                                         // runs, after the confirm handler has set them.
                                                                                         req.provinceId = provinceid;
                                                                                         req.cityId = cityid;
                                                                                         BaseModel result = mineClient.esUpdateuserinfoifM1Post(req);
                                                                                         if ("0".equals(result.code))
                                                                                         {
                                                                                             runOnUiThread(() ->
                                                                                                       {
                                                                                                           showToast("修改成功");
                                                                                                           dialog_edit.dismiss();
                                                                                                       });
                                                                                         }
                                                                                         else
                                                                                             runOnUiThread(() ->
                                                                                                       {
                                                                                                           dialog_edit.dismiss();
                                                                                                           showToast(result.msg);
                                                                                                       });
                                                                                     }
                                                                                     catch (RpcException e)
                                                                                     {
                                                                                         runOnUiThread(() -> { dialog_edit.dismiss(); showToast("网络错误"); });
                                                                                     }
                                                                                 }, "rpc-post");
                                                 }
                                             });
                wv_province.setAdapter(new ArrayWheelAdapter<>(provinceBeans));
                wv_province.setCyclic(false);
                wv_province.setHide(false);
                // A province selection rebuilds cityBeans from allAddress by matching parent id,
                // then gives the city wheel a new adapter over that list.
                wv_province.setOnItemSelectedListener(index ->
                                                      {
                                                          cityBeans.clear();
                                                          for (AddressBean.SysAreaListBean sysAreaListBean : allAddress)
                                                          {
                                                              if (provinceBeans.get(index).getId().equals(sysAreaListBean.getParentId()))
                                                              {
                                                                  cityBeans.add(sysAreaListBean);
                                                              }
                                                          }
                                                          // A province with no children gets one blank city
                                                          // pointing back to it. For province id P that is id
                                                          // "", name "", parentId P and parentIds "0,P", so
                                                          // the city wheel always has an item.
                                                          if (cityBeans.size() == 0)
                                                          {
                                                              AddressBean.SysAreaListBean city = new AddressBean.SysAreaListBean();
                                                              city.setId("");
                                                              city.setCode("");
                                                              city.setName("");
                                                              city.setParentId(provinceBeans.get(index).getId());
                                                              city.setParentIds("0," + provinceBeans.get(index).getId());
                                                              cityBeans.add(city);
                                                          }
                                                          wv_city.setAdapter(new ArrayWheelAdapter<>(cityBeans));

                                                          // Keeps the user's stored city selected when it
                                                          // belongs to the new province. Otherwise, or when
                                                          // there is no stored city id, the first city is
                                                          // selected.
                                                          if (!TextUtils.isEmpty(userBean.getEs_user().getCityId()))
                                                          {
                                                              int cityIndex = -1;
                                                              for (int i = 0; i < cityBeans.size(); i++)
                                                              {
                                                                  AddressBean.SysAreaListBean sysAreaListBean = cityBeans.get(i);
                                                                  if (userBean.getEs_user().getCityId().equals(sysAreaListBean.getId()))
                                                                  {
                                                                      cityIndex = i;
                                                                      break;
                                                                  }
                                                              }
                                                              if (cityIndex != -1)
                                                                  wv_city.setCurrentItem(cityIndex);
                                                              else
                                                                  wv_city.setCurrentItem(0);
                                                          }
                                                          else
                                                              wv_city.setCurrentItem(0);
                                                          // Re-enables the province wheel so the confirm check
                                                          // passes after a province change.
                                                          wv_province.setEnabled(true);
                                                      });

                wv_city.setAdapter(new ArrayWheelAdapter<>(cityBeans));
                wv_city.setCyclic(false);
                wv_city.setHide(false);
                wv_city.setOnItemSelectedListener(index ->
                                                  {
                                                      // A city selection re-enables both wheels, which
                                                      // also satisfies the confirm check.
                                                      wv_city.setEnabled(true);
                                                      wv_province.setEnabled(true);
                                                  });

                // Each of the three wheels is linked to the other two through setWv.
                wv_province.setWv(wv_city, wv_area);
                wv_city.setWv(wv_province, wv_area);
                wv_area.setWv(wv_province, wv_city);

                // The stored province id is searched in provinceBeans and, when found, the wheel
                // moves there. If it is not found the wheel is left where it is, and with no
                // stored id it goes to index 0. This runs only when the dialog is first built.
                if (!TextUtils.isEmpty(userBean.getEs_user().getProvinceId()))
                {
                    int provinceIndex = -1;
                    for (int i = 0; i < provinceBeans.size(); i++)
                    {
                        AddressBean.SysAreaListBean sysAreaListBean = provinceBeans.get(i);
                        if (userBean.getEs_user().getProvinceId().equals(sysAreaListBean.getId()))
                        {
                            provinceIndex = i;
                            break;
                        }
                    }
                    if (provinceIndex != -1)
                        wv_province.setCurrentItem(provinceIndex);
                }
                else
                    wv_province.setCurrentItem(0);
            }
            // The dialog is shown on each call on the cached path, after the province list was
            // refreshed in place above.
            placeDialog.show();
        }
        else
        {
            // Nothing is cached yet, so the area list is fetched while a progress dialog blocks
            // the screen.
            addressDialog.show();
            taskService.parallelExecute(() ->
                                        {
                                            try
                                            {
                                                BaseModel result = mineClient.esGetaddressifM1Post();
                                                // The body is parsed before the code is checked. On
                                                // a non-"0" code only the progress dialog closes,
                                                // with no toast and no cache write.
                                                AddressBean addressBeen = gson.fromJson(result.data, AddressBean.class);
                                                if ("0".equals(result.code))
                                                {
                                                    runOnUiThread(() ->
                                                              {
                                                                  // Caches the area list so the performClick below,
                                                                  // which goes back through onClick to selectHomeTown,
                                                                  // takes the cached branch.
                                                                  SPUtil.saveObjectToShare(this, "key_address", addressBeen.getSys_areaList());
                                                                  addressDialog.dismiss();
                                                                  llChangeLocation.performClick();
                                                              });
                                                }
                                                else
                                                    runOnUiThread(() -> addressDialog.dismiss());
                                            }
                                            catch (RpcException e)
                                            {
                                                runOnUiThread(() -> { addressDialog.dismiss(); showToast("网络错误"); });
                                            }
                                        }, "rpc-post");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Cancelled pickers and editors change nothing.
        if (resultCode == RESULT_OK)
        {
            //处理图片
            TakePhotoUtil.onActivityResult(this, requestCode, resultCode, data, () ->
            {
                // Runs when TakePhotoUtil finishes an image for this result. The crop path is kept
                // in filename and uploaded under a key built from the user id.
                dialog_edit.show();
                filename = TakePhotoUtil.getFileName();
                // The key uses the file name with the image directory prefix removed. For example,
                // a path made of DIR_IMG, the separator and temp.jpg leaves temp.jpg.
                final String key = ossUtil.getKey(userBean.getEs_user().getId(), filename.replace(ProjectConfig.DIR_IMG + File.separator, ""));
                ossUtil.upload(key, filename, new OssUtil.OssListener()
                {
                    @Override
                    public void onSuccess()
                    {
                        // The URL is derived from the same key only after the upload succeeds. A
                        // separate update request then saves it as the head URL.
                        final String url = ossUtil.getUrl(key);
                        taskService.parallelExecute(() ->
                                                    {
                                                        try
                                                        {
                                                            EsUpdateuserinfoifM1PostReq req = new EsUpdateuserinfoifM1PostReq();
                                                            req.userId = userBean.getEs_user().getId();
                                                            req.headUrl = url;
                                                            BaseModel result = mineClient.esUpdateuserinfoifM1Post(req);
                                                            if ("0".equals(result.code))
                                                            {
                                                                runOnUiThread(new Runnable()
                                                                {
                                                                    @Override
                                                                    public void run()
                                                                    {
                                                                        showToast("修改成功");
                                                                        dialog_edit.dismiss();
                                                                        // The new URL is written into the cached user, so
                                                                        // onResume and other screens reading UserInfoManager
                                                                        // see it. The view shows the local file instead of
                                                                        // downloading the URL.
                                                                        userBean.getEs_user().setHeadUrl(url);
                                                                        UserInfoManager.getInstance().setNowUser(EditUserActivity.this, userBean);
                                                                        ILFactoryUtil.getLoader().loadLocal(ivUserPhoto, TakePhotoUtil.getFileName(), ILoader.Options.defaultOptions(), 100);
                                                                    }
                                                                });
                                                            }
                                                            else
                                                                runOnUiThread(() ->
                                                                          {
                                                                              dialog_edit.dismiss();
                                                                              showToast(result.msg);
                                                                          });
                                                        }
                                                        catch (RpcException e)
                                                        {
                                                            runOnUiThread(() -> { dialog_edit.dismiss(); showToast("网络错误"); });
                                                        }
                                                    }, "rpc-post");
                    }

                    @Override
                    public void onFail()
                    {
                        // An upload failure skips the update request entirely and just closes the
                        // progress dialog with a toast.
                        runOnUiThread(() ->
                                  {
                                      showToast("上传失败");
                                      dialog_edit.dismiss();
                                  });
                    }
                });
            });
            // Request codes 1 and 2 match the launches in onClick. The returned extras only
            // refresh the labels here, and the cached user is re-read in onResume.
            if (requestCode == 1)
            {
                String nickname = data.getStringExtra("nickname");
                tvNickname.setText(nickname);
            }
            else if (requestCode == 2)
            {
                String phone = data.getStringExtra("phone");
                tvPhone.setText(phone);
            }
        }
    }
}
