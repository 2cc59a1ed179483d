/*
 * Builds and sends a resource route request. The constructor gets an IdentifyRouteManager proxy
 * from RpcService, and composeRequest fills routeResReqPB from positional arguments. runRequest
 * sends it on ARTaskExecutor and reports the outcome to the callback. composeRequest must run
 * first; otherwise routeResReqPB is null, or still holds an earlier request, when sent.
 */
package com.alipay.mobile.scan.arplatform.app.rpc;

import android.text.TextUtils;

import com.alipay.distinguishprod.common.service.gw.api.route.IdentifyRouteManager;
import com.alipay.distinguishprod.common.service.gw.redpacket.ResLocationPB;
import com.alipay.distinguishprod.common.service.gw.redpacket.ResScanQueryRequestPB;
import com.alipay.distinguishprod.common.service.gw.request.route.IdentifyFactorReqPB;
import com.alipay.distinguishprod.common.service.gw.request.route.RouteResReqPB;
import com.alipay.distinguishprod.common.service.gw.request.route.model.LocalRecModelPB;
import com.alipay.distinguishprod.common.service.gw.result.route.MapStringString;
import com.alipay.distinguishprod.common.service.gw.result.route.RouteResResultPB;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;

import java.util.ArrayList;

/**
 * resource 路由请求
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ResourceRouteRpc extends BaseRpc<RouteResResultPB>{
	
	public static final String TAG = "ResourceRouteRpc";
	/**
	 * Stays null when RpcService is not found; runRequest then does nothing and no callback fires.
	 */
	private IdentifyRouteManager identifyRouteMgr;
	private RouteResReqPB routeResReqPB;

	public ResourceRouteRpc(){
		RpcService rpcService = (RpcService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
		if(rpcService != null){
			identifyRouteMgr = rpcService.getRpcProxy(IdentifyRouteManager.class);
		}
	}
	
	/**
	 * 按参数位置填充路由请求的各字段
	 */
	public void composeRequest(Object... params){
		// Each call replaces the earlier request. With a null params array the request keeps only
		// its defaults: no redPacketReq, localRecModel or factors.
		routeResReqPB = new RouteResReqPB();

		if (params == null) {
			return;
		}
			
		routeResReqPB.redPacketReq = new ResScanQueryRequestPB();
		routeResReqPB.localRecModel = new LocalRecModelPB();

		routeResReqPB.redPacketReq.clientHasMatch = false;
		
		// Every slot is optional: a shorter array or a null entry leaves that field unset. Slots
		// are cast to String, Long, LBSLocation or MapStringString, so a wrong type throws
		// ClassCastException here, before anything is sent.
		if (params.length > 0 && params[0] != null && !TextUtils.isEmpty((String) params[0]))
			routeResReqPB.json = (String) params[0];
				
		if (params.length >= 2 && params[1] != null)
			routeResReqPB.factorId = (String) params[1];
				
		// The factors list is always created once params is non-null, even if no factor is added.
		routeResReqPB.factors = new ArrayList<IdentifyFactorReqPB>();
		// Slot 2 is a picture id: it becomes a "PIC" factor and also the red packet's scanPicId.
		if (params.length >= 3 && params[2] != null) {
			IdentifyFactorReqPB factor = new IdentifyFactorReqPB();
			factor.type = "PIC";
			factor.value = (String) params[2];
			routeResReqPB.factors.add(factor);
			routeResReqPB.redPacketReq.scanPicId = (String) params[2];
			routeResReqPB.redPacketReq.isUploadToServer = false;
		}
		
		// Slot 3 adds an "LBS" factor formed as latitude, comma, longitude, so 30.1 and 120.2 give
		// "30.1,120.2". It also copies coordinates, address and accuracy into the red packet
		// request.
		if(params.length >= 4 && params[3] != null) { //当前位置信息
			LBSLocation lbsLocation = (LBSLocation) params[3];
			IdentifyFactorReqPB factor = new IdentifyFactorReqPB();
			factor.type = "LBS";
			factor.value = lbsLocation.getLatitude() + "," + lbsLocation.getLongitude();
			routeResReqPB.factors.add(factor);
			routeResReqPB.redPacketReq.currentLocation = new ResLocationPB();
			routeResReqPB.redPacketReq.currentLocation.longitude = lbsLocation.getLongitude();
			routeResReqPB.redPacketReq.currentLocation.latitude = lbsLocation.getLatitude();
			routeResReqPB.redPacketReq.currentLocation.address = lbsLocation.getAddress();
			routeResReqPB.redPacketReq.accuracy = lbsLocation.getAccuracy();		
		}
		
		// For slots 4 and 8 only presence matters: any non-null value sets the field to "false".
		if (params.length >= 5 && params[4] != null)
			routeResReqPB.localRecObj = "false";
		
		// Ids in slots 5 and 7 must be positive; a value of 0 or below leaves the field unset.
		if (params.length >= 6 && params[5] != null && (Long) params[5] > 0) {
			routeResReqPB.sceneId = (Long) params[5];
		}

		if (params.length >= 7 && params[6] != null)
			routeResReqPB.preFlag = (String) params[6];

		if (params.length >= 8 && params[7] != null && (Long) params[7] > 0) {
			routeResReqPB.arCodeId = (Long) params[7];
		}

		if (params.length >= 9 && params[8] != null)
			routeResReqPB.newUser = "false";
		
		// Slots 9 and 15 go into localRecModel, which exists whenever params is non-null.
		if (params.length >= 10 && params[9] != null) {
			routeResReqPB.localRecModel.type = (String) params[9];
		}
		
		if (params.length >= 11 && params[10] != null) {
			routeResReqPB.edgeInfo = (String) params[10];
		}
		
		if (params.length >= 12 && params[11] != null) {
			routeResReqPB.preRes = (String) params[11];
		}
		
		if (params.length >= 13 && params[12] != null) {
			routeResReqPB.recSource = (String) params[12];
		}
		
		if (params.length >= 14 && params[13] != null) {
			routeResReqPB.arAppId = (String) params[13];
		}
		
		if(params.length >= 15 && params[14] != null) {
			routeResReqPB.businExten = (MapStringString) params[14];
		}
		
		if(params.length >= 16 && params[15] != null) {
			routeResReqPB.localRecModel.bizInfo = (String) params[15];
		}
	}

	@Override
	public void runRequest(long delayMillis) {
		if(identifyRouteMgr != null){
			ARTaskExecutor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						Logger.d(TAG + "(httpcaller)", "The rpc request is " + routeResReqPB);
						// routeResReqPB is read when the task runs, not when runRequest is called,
						// so a composeRequest in between changes what is sent.
						RouteResResultPB resultPB = identifyRouteMgr.routeV10_0_18(routeResReqPB);
						Logger.d(TAG + "(httpcaller)", "The rpc result is " + resultPB);
						// A null result and a result with success false both go to onRpcError,
						// which may receive null.
						if (resultPB != null && resultPB.success) {
							if (onRpcCallback != null) 
								onRpcCallback.onRpcSuccess(resultPB);
						} else {
							if (onRpcCallback != null)
								onRpcCallback.onRpcError(resultPB);
						}
					} catch (RpcException e) {
						Logger.e(TAG, "ResourceRouteRpc RpcException", e);
						if (onRpcCallback != null)
							onRpcCallback.onRpcException(e);
						// Rethrows only when the code is not 1002 and the error source is not 1;
						// either condition alone keeps the exception inside the task.
						if (e.getCode() != 1002
                                && e.getErrorSource() != 1) {
							throw e;
						}
					} catch (Exception e) {
						// Any other exception is reported as a new RpcException with code -10001
						// and "CommonError", dropping the original.
						Logger.e(TAG, "ResourceRouteRpc Exception");
						if (onRpcCallback != null)
							onRpcCallback.onRpcException(new RpcException(Integer.valueOf(-10001), "CommonError"));
					}
					
				}
			});
		}
	}
	
}
