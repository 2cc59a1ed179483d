/*
 * Shows which third-party accounts the current user has linked, lets the user link or unlink each
 * one with a switch, and starts a phone-number change. initViews loads the current link states
 * over RPC on a background task and sets the four switches without firing their listeners, then
 * attaches one listener per switch. Turning a switch off asks for confirmation and calls the
 * cancel RPC; turning it on runs the provider's login through thirdLoginService, then sends the
 * resulting profile map and the user's phone number to the login RPC. Every RPC is submitted to
 * taskService, and UI updates come back through runOnUiThread; failures in link or unlink flows
 * dismiss the progress dialog and put the switch back.
 */
package com.zenvabex.asiangameshz.mine.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.zenvabex.asiangameshz.api.IThirdService;
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.listener.ThirdListener;
import com.zenvabex.asiangameshz.api.model.AliBean;
import com.zenvabex.asiangameshz.api.model.AliInfoBean;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.rpc.AlipayClient;
import com.zenvabex.asiangameshz.api.rpc.LoginClient;
import com.zenvabex.asiangameshz.api.rpc.MineClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsCancelloginifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsDologinifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetalipaylogininfoifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetbindstatesifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.mine.R;
import com.zenvabex.asiangameshz.mine.model.BindBean;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.brivabex.pbengineertool.utils.AuthResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountBindActivity extends BaseCustomActivity implements
		View.OnClickListener {

	/**
	 * The what value the Alipay auth thread puts on its Message; mHandler acts only on this value
	 * and ignores any other.
	 */
	private static final int SDK_AUTH_FLAG = 2;

	private ImageView ivLeft;
	private TextView tvPhone;
	private TextView tvChangePhone;
	private SwitchButton switchAli;
	private SwitchButton switchWechat;
	private SwitchButton switchQq;
	private SwitchButton switchWeibo;

	private LoginClient loginClient;
	private MineClient mineClient;
	private AlipayClient alipayClient;
	private Gson gson;

	/**
	 * Set in initViews from the micro-application context. Every RPC in this class is submitted to
	 * it under the name "rpc-post", so it must be set before any switch or click handler runs.
	 */
	private TaskScheduleService taskService;

	/**
	 * One progress dialog per kind of operation: dialog_change covers every unlink, dialog_bind
	 * every link, dialog_get_bind the initial status load and dialog_code the SMS request. All
	 * four platforms share the same link and unlink dialogs.
	 */
	private Dialog dialog_change;
	private Dialog dialog_bind;
	private Dialog dialog_get_bind;
	private Dialog dialog_code;
	/**
	 * Does the provider-side authorization: aliAuth returns its result map directly, while the
	 * weibo, wechat and qq logins report back through ThirdListener callbacks.
	 */
	private IThirdService thirdLoginService;

	/**
	 * Created with the no-argument constructor, so messages are handled on the looper of the
	 * thread that constructs the activity; the Alipay auth thread posts its result here.
	 */
	@SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_AUTH_FLAG: {
				@SuppressWarnings("unchecked")
				AuthResult authResult = new AuthResult((Map<String, String>) msg.obj,
						true);
				String resultStatus = authResult.getResultStatus();

				// 判断resultStatus 为“9000”且result_code
				// 为“200”则代表授权成功
				if (TextUtils.equals(resultStatus, "9000")
						&& TextUtils.equals(authResult.getResultCode(), "200")) {
					// Success starts two chained RPCs. The first trades the auth code for the
					// account profile, and only if that returns "0" does the second bind the
					// profile to the current user's phone number.
					taskService.parallelExecute(() -> {
						try {
							EsGetalipaylogininfoifM1PostReq req1 = new EsGetalipaylogininfoifM1PostReq();
							req1.auth_code = authResult.getAuthCode();
							BaseModel result = alipayClient.esGetalipaylogininfoifM1Post(req1);
							// "0" in BaseModel.code is the success marker for every RPC in this
							// class; any other code shows result.msg as a toast.
							if ("0".equals(result.code)) {
								AliInfoBean aliInfoBean = gson.fromJson(result.data, AliInfoBean.class);
								// Uses the same keys that the other providers hand to onComplete,
								// so the bind request below reads it exactly as theirs do.
								Map<String, String> map = new HashMap<>();
								map.put("plat", "1");
								map.put("openId", aliInfoBean.getResponseInfo().getUserId());
								// Optional fields are put only when non-empty; a missing key reads
								// back as null when the request is filled in.
								if (!TextUtils.isEmpty(aliInfoBean.getResponseInfo().getNickName()))
									map.put("nickName", aliInfoBean.getResponseInfo().getNickName());
								if (!TextUtils.isEmpty(aliInfoBean.getResponseInfo().getGender())) {
									// Gender letters map to numeric sex codes: "m" gives "1", "f"
									// gives "2", and any other value leaves sex out, so req2.sex
									// is null.
									if ("m".equals(aliInfoBean.getResponseInfo().getGender()))
										map.put("sex", "1");
									else if ("f".equals(aliInfoBean.getResponseInfo().getGender()))
										map.put("sex", "2");
								}
								if (!TextUtils.isEmpty(aliInfoBean.getResponseInfo().getAvatar())) {
									map.put("headUrl", aliInfoBean.getResponseInfo().getAvatar());
								}
								// Guarded separately, so an exception while reading province or
								// city loses only those keys instead of aborting the whole bind.
								try {
									map.put("province", aliInfoBean.getResponseInfo().getProvince());
									map.put("city", aliInfoBean.getResponseInfo().getCity());
								} catch (Exception e) {
									e.printStackTrace();
								}
								taskService.parallelExecute(() -> {
									try {
										EsDologinifM1PostReq req2 = new EsDologinifM1PostReq();
										// "1" is the type this class sends for the Alipay switch,
										// both here and in its unlink request; weibo uses "2",
										// wechat "3" and qq "4".
										req2.type = "1";
										req2.telephone = UserInfoManager.getInstance().getNowUser(AccountBindActivity.this).getEs_user().getTelephone();
										req2.openId = map.get("openId");
										req2.province = map.get("province");
										req2.city = map.get("city");
										req2.nickName = map.get("nickName");
										req2.headUrl = map.get("headUrl");
										req2.sex = map.get("sex");
										BaseModel r = loginClient.esDologinifM1Post(req2);
										if ("0".equals(r.code)) {
											runOnUiThread(() -> dialog_bind.dismiss());
										} else {
											runOnUiThread(() -> {
												showToast(r.msg);
												runOnUiThread(() -> dialog_bind.dismiss());
												// setCheckedNoEvent turns the switch off without
												// re-entering its listener, which would otherwise
												// open the unlink confirmation.
												switchAli.setCheckedNoEvent(false);
											});
										}
									} catch (RpcException e) {
										runOnUiThread(() -> {
											runOnUiThread(() -> dialog_bind.dismiss());
											switchAli.setCheckedNoEvent(false);
											showToast("网络错误");
										});
									}
								}, "rpc-post");
							} else {
								runOnUiThread(() -> {
									runOnUiThread(() -> dialog_bind.dismiss());
									switchAli.setCheckedNoEvent(false);
									showToast(result.msg);
								});
							}
						} catch (RpcException e) {
							runOnUiThread(() -> {
								runOnUiThread(() -> dialog_bind.dismiss());
								switchAli.setCheckedNoEvent(false);
								showToast("网络错误");
							});
						}
					},"rpc-post");
				} else {
					// Any other status, including a cancelled or failed authorization, turns the
					// switch back off.
					switchAli.setCheckedNoEvent(false);
					runOnUiThread(() -> dialog_bind.dismiss());
				}
			}
			break;
			default:
				break;
			}
		}
	};

	public AccountBindActivity() {
		super(R.layout.act_account_bind);
	}

	/**
	 * Only looks up views. initViews reads these fields, so it has to run after this method.
	 */
	@Override
	protected void initialize() {
		ivLeft = (ImageView) findViewById(R.id.iv_left);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvChangePhone = (TextView) findViewById(R.id.tv_change_phone);
		switchAli = (SwitchButton) findViewById(R.id.switch_ali);
		switchWechat = (SwitchButton) findViewById(R.id.switch_wechat);
		switchQq = (SwitchButton) findViewById(R.id.switch_qq);
		switchWeibo = (SwitchButton) findViewById(R.id.switch_weibo);
	}

	/**
	 * Creates the dialogs and RPC proxies before attaching listeners, because every listener below
	 * uses them as soon as it fires.
	 */
	@Override
	protected void initViews() {
		dialog_change = DialogUtil.getProgressDialog(this, "正在取消绑定...");
		dialog_bind = DialogUtil.getProgressDialog(this, "正在绑定...");
		dialog_get_bind = DialogUtil.getProgressDialog(this, "正在获取绑定信息...");
		dialog_code = DialogUtil.getProgressDialog(this, "正在发送验证码...");
		tvPhone.setText(UserInfoManager.getInstance().getNowUser(this).getEs_user().getTelephone());
		MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
		taskService = (TaskScheduleService)microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
		// The RPC proxies for all three clients are built from this single RpcService.
		RpcService rpcService = (RpcService)microAppContext.findServiceByInterface(RpcService.class.getName());
		mineClient = rpcService.getRpcProxy(MineClient.class);
		loginClient = rpcService.getRpcProxy(LoginClient.class);
		alipayClient = rpcService.getRpcProxy(AlipayClient.class);
		thirdLoginService = (IThirdService)LauncherApplicationAgent.getInstance().
				getMicroApplicationContext().findServiceByInterface(IThirdService.class.getName());
		gson = new Gson();

		ivLeft.setOnClickListener(this);
		tvChangePhone.setOnClickListener(this);

		// The initial state load has its own dialog. On failure it shows a toast and leaves every
		// switch off.
		dialog_get_bind.show();
		taskService.parallelExecute(() -> {
			try {
				EsGetbindstatesifM1PostReq req = new EsGetbindstatesifM1PostReq();
				req.userId = UserInfoManager.getInstance().getNowUser(this).getEs_user().getId();
				BaseModel result = mineClient.esGetbindstatesifM1Post(req);
				if ("0".equals(result.code)) {
					BindBean bindBean = gson.fromJson(result.data, BindBean.class);
					runOnUiThread(() -> {
						dialog_get_bind.dismiss();
						// A platform counts as linked when its sub-object is non-null.
						// setCheckedNoEvent keeps this sync from starting a bind flow, because the
						// listeners may already be attached by the time the result arrives.
						if (null != bindBean.getEs_user_alipay()) {
							switchAli.setCheckedNoEvent(true);
						}
						if (null != bindBean.getEs_user_sina()) {
							switchWeibo.setCheckedNoEvent(true);
						}
						if (null != bindBean.getEs_user_weixin()) {
							switchWechat.setCheckedNoEvent(true);
						}
						if (null != bindBean.getEs_user_qq()) {
							switchQq.setCheckedNoEvent(true);
						}
					});
				} else {
					runOnUiThread(() -> {
						dialog_get_bind.dismiss();
						showToast(result.msg);
					});
				}
			} catch (RpcException e) {
				runOnUiThread(() -> {
					dialog_get_bind.dismiss();
					showToast("网络错误");
				});
			}
		}, "rpc-post");
		switchAli
				.setOnCheckedChangeListener((buttonView, isChecked) -> {
					// The listener fires after the switch has changed, so isChecked is the new
					// state: false means the user turned it off and wants to unlink.
					if (!isChecked) {
						DialogUtil.getAlertDialog(
								this,
								"",
								"是否解除绑定",
								"是",
								"否",
								(dialog, which) -> {
									dialog_change.show();
									taskService.parallelExecute(() -> {
										try {
											EsCancelloginifM1PostReq req = new EsCancelloginifM1PostReq();
											req.userId = UserInfoManager.getInstance().getNowUser(this).getEs_user().getId();
											req.type = "1";
											BaseModel result = mineClient.esCancelloginifM1Post(req);
											if ("0".equals(result.code)) {
												runOnUiThread(() -> dialog_change.dismiss());
											} else {
												runOnUiThread(() -> {
													dialog_change.dismiss();
													// A failed unlink turns the switch back on, so it
													// still shows the account as linked.
													switchAli.setCheckedNoEvent(true);
													showToast(result.msg);
												});
											}
										} catch (RpcException e) {
											runOnUiThread(() -> {
												dialog_change.dismiss();
												switchAli.setCheckedNoEvent(true);
												showToast("网络错误");
											});
										}
									},"rpc-post");
								}, (dialog, which) -> switchAli.setCheckedNoEvent(true)).show();
					} else {
						dialog_bind.show();
						taskService.parallelExecute(() -> {
							try {
								// Fetches the signed string that aliAuth needs; if the code is not
								// "0", the bind is abandoned here.
								BaseModel result = alipayClient.esGetalipaysignifM1Post();
								if ("0".equals(result.code)) {
									AliBean aliBean = gson.fromJson(result.data, AliBean.class);
									// aliAuth runs on a new thread, not on the task service or the
									// UI thread, and its result goes back through mHandler with
									// what set to SDK_AUTH_FLAG.
									Runnable authRunnable = () -> {
										Map<String, String> mapResult = thirdLoginService.aliAuth(this, aliBean.getSignInfo());
										Message msg = new Message();
										msg.what = SDK_AUTH_FLAG;
										msg.obj = mapResult;
										mHandler.sendMessage(msg);
									};
									runOnUiThread(() -> {
										Thread authThread = new Thread(authRunnable);
										authThread.start();
									});
								} else {
									runOnUiThread(() -> {
										dialog_bind.dismiss();
										switchAli.setCheckedNoEvent(false);
										showToast(result.msg);
									});
								}
							} catch (RpcException e) {
								runOnUiThread(() -> {
									dialog_bind.dismiss();
									switchAli.setCheckedNoEvent(false);
									showToast("网络错误");
								});
							}
						},"rpc-post");
					}
				});

		// Same unlink and link pattern as Alipay with type "2", except that weiboLogin reports
		// through ThirdListener and its onComplete map goes straight to the bind RPC.
		switchWeibo.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (!isChecked) {
				DialogUtil.getAlertDialog(
						this,
						"",
						"是否解除绑定",
						"是",
						"否",
						(dialog, which) -> {
							dialog_change.show();
							taskService.parallelExecute(() -> {
								try {
									EsCancelloginifM1PostReq req = new EsCancelloginifM1PostReq();
									req.userId = UserInfoManager.getInstance().getNowUser(this).getEs_user().getId();
									req.type = "2";
									BaseModel result = mineClient.esCancelloginifM1Post(req);
									if ("0".equals(result.code)) {
										runOnUiThread(() -> dialog_change.dismiss());
									} else {
										runOnUiThread(() -> {
											dialog_change.dismiss();
											switchWeibo.setCheckedNoEvent(true);
											showToast(result.msg);
										});
									}
								} catch (RpcException e) {
									runOnUiThread(() -> {
										dialog_change.dismiss();
										switchWeibo.setCheckedNoEvent(true);
										showToast("网络错误");
									});
								}
							},"rpc-post");
						}, (dialog, which) -> switchWeibo.setCheckedNoEvent(true)).show();
			} else {
				dialog_bind.show();
				// onError and onCancel both dismiss the dialog and turn the switch off, without a
				// toast.
				thirdLoginService.weiboLogin(new ThirdListener() {
					@Override
					public void onComplete(Map<String, String> map) {
						taskService.parallelExecute(() -> {
							try {
								EsDologinifM1PostReq req2 = new EsDologinifM1PostReq();
								req2.type = "2";
								req2.telephone = UserInfoManager.getInstance().getNowUser(AccountBindActivity.this).getEs_user().getTelephone();
								req2.openId = map.get("openId");
								req2.province = map.get("province");
								req2.city = map.get("city");
								req2.nickName = map.get("nickName");
								req2.headUrl = map.get("headUrl");
								req2.sex = map.get("sex");
								BaseModel r = loginClient.esDologinifM1Post(req2);
								if ("0".equals(r.code)) {
									runOnUiThread(() -> dialog_bind.dismiss());
								} else {
									runOnUiThread(() -> {
										dialog_bind.dismiss();
										switchWeibo.setCheckedNoEvent(false);
										showToast(r.msg);
									});
								}
							} catch (RpcException e) {
								runOnUiThread(() -> {
									dialog_bind.dismiss();
									switchWeibo.setCheckedNoEvent(false);
									showToast("网络错误");
								});
							}
						},"rpc-post");
					}

					@Override
					public void onError() {
						runOnUiThread(() -> {
							dialog_bind.dismiss();
							switchWeibo.setCheckedNoEvent(false);
						});
					}

					@Override
					public void onCancel() {
						runOnUiThread(() -> {
							dialog_bind.dismiss();
							switchWeibo.setCheckedNoEvent(false);
						});
					}
				});
			}
		});

		switchWechat
				.setOnCheckedChangeListener((buttonView, isChecked) -> {
					// The install check runs before either direction, so without the package
					// neither link nor unlink can go ahead.
					if (isWeixinAvilible(this)) {
						if (!isChecked) {
							DialogUtil.getAlertDialog(
									this,
									"",
									"是否解除绑定",
									"是",
									"否",
									(dialog, which) -> {
										dialog_change.show();
										taskService.parallelExecute(() -> {
											try {
												EsCancelloginifM1PostReq req = new EsCancelloginifM1PostReq();
												req.userId = UserInfoManager.getInstance().getNowUser(this).getEs_user().getId();
												req.type = "3";
												BaseModel result = mineClient.esCancelloginifM1Post(req);
												if ("0".equals(result.code)) {
													runOnUiThread(() -> dialog_change.dismiss());
												} else {
													runOnUiThread(() -> {
														dialog_change.dismiss();
														switchWechat.setCheckedNoEvent(true);
														showToast(result.msg);
													});
												}
											} catch (RpcException e) {
												runOnUiThread(() -> {
													dialog_change.dismiss();
													switchWechat.setCheckedNoEvent(true);
													showToast("网络错误");
												});
											}
										},"rpc-post");
									}, (dialog, which) -> switchWechat.setCheckedNoEvent(true))
									.show();
						} else {
							// Same link flow as weibo, with wechatLogin and type "3".
							dialog_bind.show();
							thirdLoginService.wechatLogin(new ThirdListener() {
								@Override
								public void onComplete(Map<String, String> map) {
									taskService.parallelExecute(() -> {
										try {
											EsDologinifM1PostReq req2 = new EsDologinifM1PostReq();
											req2.type = "3";
											req2.telephone = UserInfoManager.getInstance().getNowUser(AccountBindActivity.this).getEs_user().getTelephone();
											req2.openId = map.get("openId");
											req2.province = map.get("province");
											req2.city = map.get("city");
											req2.nickName = map.get("nickName");
											req2.headUrl = map.get("headUrl");
											req2.sex = map.get("sex");
											BaseModel r = loginClient.esDologinifM1Post(req2);
											if ("0".equals(r.code)) {
												runOnUiThread(() -> dialog_bind.dismiss());
											} else {
												runOnUiThread(() -> {
													dialog_bind.dismiss();
													switchWechat.setCheckedNoEvent(false);
													showToast(r.msg);
												});
											}
										} catch (RpcException e) {
											runOnUiThread(() -> {
												dialog_bind.dismiss();
												switchWechat.setCheckedNoEvent(false);
												showToast("网络错误");
											});
										}
									},"rpc-post");
								}

								@Override
								public void onError() {
									runOnUiThread(() -> {
										dialog_bind.dismiss();
										switchWechat.setCheckedNoEvent(false);
									});
								}

								@Override
								public void onCancel() {
									runOnUiThread(() -> {
										dialog_bind.dismiss();
										switchWechat.setCheckedNoEvent(false);
									});
								}
							});
						}
					} else {
						showToast("手机未安装微信应用");
						// The switch has already flipped, so negating its current state undoes the
						// user's toggle without firing the listener; for example, a linked switch
						// turned off is set back on.
						switchWechat.setCheckedNoEvent(!switchWechat.isChecked());
					}
				});

		// Mirrors the weibo flow with type "4", qqLogin for linking and the same shared dialogs.
		switchQq.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (!isChecked) {
				DialogUtil.getAlertDialog(
						this,
						"",
						"是否解除绑定",
						"是",
						"否",
						(dialog, which) -> {
							dialog_change.show();
							taskService.parallelExecute(() -> {
								try {
									EsCancelloginifM1PostReq req = new EsCancelloginifM1PostReq();
									req.userId = UserInfoManager.getInstance().getNowUser(this).getEs_user().getId();
									req.type = "4";
									BaseModel result = mineClient.esCancelloginifM1Post(req);
									if ("0".equals(result.code)) {
										runOnUiThread(() -> dialog_change.dismiss());
									} else {
										runOnUiThread(() -> {
											dialog_change.dismiss();
											switchQq.setCheckedNoEvent(true);
											showToast(result.msg);
										});
									}
								} catch (RpcException e) {
									runOnUiThread(() -> {
										dialog_change.dismiss();
										switchQq.setCheckedNoEvent(true);
										showToast("网络错误");
									});
								}
							},"rpc-post");
						}, (dialog, which) -> switchQq.setCheckedNoEvent(true)).show();
			} else {
				dialog_bind.show();
				thirdLoginService.qqLogin(new ThirdListener() {
					@Override
					public void onComplete(Map<String, String> map) {
						taskService.parallelExecute(() -> {
							try {
								EsDologinifM1PostReq req2 = new EsDologinifM1PostReq();
								req2.type = "4";
								req2.telephone = UserInfoManager.getInstance().getNowUser(AccountBindActivity.this).getEs_user().getTelephone();
								req2.openId = map.get("openId");
								req2.province = map.get("province");
								req2.city = map.get("city");
								req2.nickName = map.get("nickName");
								req2.headUrl = map.get("headUrl");
								req2.sex = map.get("sex");
								BaseModel r = loginClient.esDologinifM1Post(req2);
								if ("0".equals(r.code)) {
									runOnUiThread(() -> dialog_bind.dismiss());
								} else {
									runOnUiThread(() -> {
										dialog_bind.dismiss();
										switchQq.setCheckedNoEvent(false);
										showToast(r.msg);
									});
								}
							} catch (RpcException e) {
								runOnUiThread(() -> {
									dialog_bind.dismiss();
									switchQq.setCheckedNoEvent(false);
									showToast("网络错误");
								});
							}
						},"rpc-post");
					}

					@Override
					public void onError() {
						runOnUiThread(() -> {
							dialog_bind.dismiss();
							switchQq.setCheckedNoEvent(false);
						});
					}

					@Override
					public void onCancel() {
						runOnUiThread(() -> {
							dialog_bind.dismiss();
							switchQq.setCheckedNoEvent(false);
						});
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		// Requests an SMS code for the current phone number first; ChangePhoneActivity opens only
		// when that request returns "0".
		case R.id.tv_change_phone:
			dialog_code.show();
			taskService.parallelExecute(() -> {
				try {
					EsGetcodesmsifM1PostReq req = new EsGetcodesmsifM1PostReq();
					req.telephone = UserInfoManager.getInstance().getNowUser(this).getEs_user().getTelephone();
					req.type = "6";
					BaseModel result = loginClient.esGetcodesmsifM1Post(req);
					if ("0".equals(result.code)) {
						runOnUiThread(() -> {
							dialog_code.dismiss();
							startActivityForResult(ChangePhoneActivity.class,"",2);
						});
					} else {
						runOnUiThread(() -> {
							dialog_code.dismiss();
							showToast(result.msg);
						});
					}
				} catch (RpcException e) {
					runOnUiThread(() -> {
						dialog_code.dismiss();
						showToast("网络错误");
					});
				}
			},"rpc-post");
			break;
		default:
			break;
		}
	}

	/**
	 * Scans every installed package for an exact name match. Returns false when the list is null
	 * or when no entry matches.
	 */
	public static boolean isWeixinAvilible(Context context) {
		PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		// Flags of 0 request only the basic PackageInfo, which is enough because only packageName
		// is read.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}
}
