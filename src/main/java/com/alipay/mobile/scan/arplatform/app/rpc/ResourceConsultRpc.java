/*
 * Asks the server which model resource version the client needs. The request carries the model
 * manager's current versions, which are reset first when no sync has happened or the mega
 * directory md5 changed. It also carries the last known location when the AR_LBS_ENABLE_CONFIG
 * config is "true". The outcome reaches the callback as success, error or exception.
 */
package com.alipay.mobile.scan.arplatform.app.rpc;

import com.alipay.distinguishprod.common.service.gw.api.route.ConsultResManager;
import com.alipay.distinguishprod.common.service.gw.request.route.ConsultResReqPB;
import com.alipay.distinguishprod.common.service.gw.request.route.model.LocalLbsModelPB;
import com.alipay.distinguishprod.common.service.gw.result.route.ConsultResResultPB;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.app.strategy.ModelFileManager;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;

/**
 * 模型同步请求
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ResourceConsultRpc extends BaseRpc<ConsultResResultPB>{
	
	public static final String TAG = "ResourceConsultRpc";
	
	public void composeRequest(){
		
	}

	@Override
	public void runRequest(long delayMillis) {
		// The ordered task only submits a second task to ARTaskExecutor.execute, and the request
		// itself runs in that second task.
		ARTaskExecutor.executeOrdered(new Runnable() {
			@Override
			public void run() {
				ARTaskExecutor.execute(new Runnable() {
					@Override
					public void run() {
						ConsultResManager consultResMgr = (ConsultResManager) MicroServiceUtil.getRpcProxy(ConsultResManager.class);
						try {
							// onPreExecute fires on the worker thread before any request data is
							// built.
							if (onRpcCallback != null)
								onRpcCallback.onPreExecute();

							ModelFileManager mgr = ModelFileManager.getInstance();
							/*
							 * 未与server同步过或mega目录md5有变化时，都要走complete update
							 */
							if(!mgr.hasSyncWithServer() || mgr.isMegaDirMd5Changed()) {
								Logger.d(TAG, "hasSyncWithServer is false or mega dir md5 changed, perform complete model update");
							    // Resetting the stored version makes getCurVersion below report
							    // the state for a complete update.
							    mgr.clearVersion();
							}
							ConsultResReqPB consultResReqPB = new ConsultResReqPB();
							consultResReqPB.version = mgr.getCurVersion();
							consultResReqPB.clientVersion = mgr.getCurClientVersion();
							
							String lbs = AlipayUtils.getConfig("AR_LBS_ENABLE_CONFIG");
							boolean needLbsLocation = false;
							// Any value other than "true", ignoring case, including a missing
							// config, leaves location out of the request.
							if("true".equalsIgnoreCase(lbs)) {
							    needLbsLocation = true;
							}
							
							if(needLbsLocation) {
							    appendLbsLocation(consultResReqPB);
							}
							
							ConsultResResultPB consultResultPB = consultResMgr.consultVersion(consultResReqPB);

							Logger.d(TAG + "(httpcaller)", "The rpc request is " + consultResReqPB);
							Logger.d(TAG + "(httpcaller)", "The rpc result is " + consultResultPB);

							// A null result and a result with success false both go to onRpcError,
							// so the callback must accept null.
							if (consultResultPB != null && consultResultPB.success) {
								if (onRpcCallback != null)
									onRpcCallback.onRpcSuccess(consultResultPB);
							} else {
								if (onRpcCallback != null)
									onRpcCallback.onRpcError(consultResultPB);
							}
						} catch (RpcException e) {
							Logger.e(TAG, "ResourceConsultRpc RpcException", e);
							if (onRpcCallback != null)
								onRpcCallback.onRpcException(e);
							// Code 1002 stops here after the callback is told. Any other
							// RpcException is rethrown out of the worker task even though the
							// callback already received it.
							if (e.getCode() != 1002) {
								throw e;
							}
						} catch (Exception e) {
							Logger.e(TAG, "ResourceConsultRpc Exception");
							if (onRpcCallback != null)
								onRpcCallback.onRpcException(new RpcException(Integer.valueOf(-10001), "CommonError"));
						}
					}
				});
			}
		});
	}

	/**
	 * With no last known location, localLbsModel stays unset. A location without a reverse-geocode
	 * result still fills timestamp, coordinates and accuracy.
	 */
	private void appendLbsLocation(ConsultResReqPB consultResReqPB) {
	    LBSLocation location = AlipayUtils.getLastKnownLocation();
	    if (location != null) {
	        consultResReqPB.localLbsModel = new LocalLbsModelPB();
	        
	        ReGeocodeResult result = location.getReGeocodeResult();
	        if(result!= null) {
	            consultResReqPB.localLbsModel.chineseMainLand = result.isChineseMainLand();
	            consultResReqPB.localLbsModel.countryCode = result.getCountryCode();
	            consultResReqPB.localLbsModel.provinceCode = result.getProvinceAdCode();
	            consultResReqPB.localLbsModel.cityAdcode = result.getCityAdcode();
	        }
	        consultResReqPB.localLbsModel.timestamp = location.getLocationtime();
	        
	        consultResReqPB.localLbsModel.longitude = location.getLongitude();
	        consultResReqPB.localLbsModel.latitude = location.getLatitude();
	        consultResReqPB.localLbsModel.accuracy = location.getAccuracy();
	    } 
    }
}
