/*
 * Applies a server consult result for AR recognition models. It decides whether local models need
 * updating, downloads the added packages (high priority first, then normal priority), marks
 * removed packages for deletion and stores the new version. It then tells the listener which model
 * paths to add and remove. A result is accepted only when its postcode matches the one given to
 * the constructor. ModelFileManager holds the shared model state (sync flag, current model count,
 * version), and FalconARKitRecManager receives the VIP data status. That status is forced to false
 * when the year-skin config is off.
 */
package com.alipay.mobile.scan.arplatform.app.strategy;

import android.text.TextUtils;

import com.alipay.distinguishprod.common.service.gw.model.route.VipPkgModelPB;
import com.alipay.distinguishprod.common.service.gw.result.route.ConsultResResultPB;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.ant.phone.falcon.arplatform.FalconARKitRecManager;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ArStrategyManager {
    public static final String TAG = "ArStrategyManager";
    /**
     * While true, setConsultResResultPB ignores every result; destroy resets it to false.
     */
    private volatile boolean prepared = false;
    /**
     * Postcode this instance answers to: results tagged with any other postcode are dropped, and
     * it is passed as the first info argument of every listener callback.
     */
    private String myPostcode;
    /**
     * May be null; every callback site checks it before use, so results still update
     * ModelFileManager when no one listens.
     */
    private StrategyManager.OnStrategyPrepareListener listener;

    public ArStrategyManager(String postcode) {
        this.myPostcode = postcode;
    }

    public void setListener(StrategyManager.OnStrategyPrepareListener listener) {
        this.listener = listener;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null postcode matches a null result
     * postcode. A null result is logged but not processed. Any exception from handling is caught
     * and logged, so it never reaches the caller.
     */
    public void setConsultResResultPB(ConsultResResultPB result, String postcode) {
        if (prepared || !TextUtils.equals(myPostcode, postcode)) {
            return;
        }
        Logger.d(TAG, "setConsultResResultPB: result=" + result + ", postcode=" + postcode);
        if (result != null) {
            try {
                handleConsultResResult(result);
            } catch (Exception e) {
                Logger.e(TAG, "handleConsultResResult exception", e);
            }
        }
    }

    /**
     * When needUpdate is false, only the VIP status is refreshed. Otherwise deletions, the version
     * update and reloadTargets run only inside success callbacks. A failed download therefore
     * leaves the stored version and deletion marks unchanged, so a later consult still sees the
     * update as needed.
     */
    private void handleConsultResResult(final ConsultResResultPB result) {
        final ModelFileManager manager = ModelFileManager.getInstance();
        // The first consult result that reaches here marks the manager as synced with the server.
        if (!manager.hasSyncWithServer()) {
            manager.setSyncWithServer(true);
        }
        boolean needUpdate = manager.needUpdate(result);
        if (needUpdate) {
            // 如果不是在WiFi环境，且不允许下载VIP数据包，则直接返回
            if (!NetworkUtils.isWiFiMobileNetwork(AlipayApplication.getInstance().getApplicationContext())
                    && !ArConfigManager.getInstance().downloadVipPkgNoWifiConfig()) {
                Logger.d(TAG, "handleConsultResResult: not download vip package in non-wifi network");
                return;
            }

            // Resolved before any download so the removed packages' paths are still at hand when
            // the additions finish and can be passed to the listener.
            final List<String> delModelPaths = manager.getModelPathsByCloudIds(result.delPgkList);

            if (result.addPgkList != null && result.addPgkList.size() > 0) {
                final List<VipPkgModelPB> highPriorityModels = manager.getHighPriorityModels(result.addPgkList);
                final List<VipPkgModelPB> normPriorityModels = manager.getNormPriorityModels(result.addPgkList);
                if (highPriorityModels != null && highPriorityModels.size() > 0) {
                    // High-priority models are reported as soon as they load, with no deletions,
                    // so they can be recognised before the normal-priority batch starts
                    // downloading.
                    manager.addNewModels(highPriorityModels, new ModelFileManager.ModelLoadListener() {
                        @Override
                        public void onComplete(List<String> modelPaths) {
                            Logger.d(TAG, "Add high priority models success");
                            reloadTargets(modelPaths, null);
                            if (normPriorityModels != null && normPriorityModels.size() > 0) {
                                ModelFileManager.getInstance().addNewModels(normPriorityModels, new ModelFileManager.ModelLoadListener() {
                                    @Override
                                    public void onComplete(List<String> modelPaths) {
                                        Logger.d(TAG, "Add normal priority models success");
                                        if (result.delPgkList != null && result.delPgkList.size() > 0) {
                                            ModelFileManager.getInstance().markDelModels(result.delPgkList, true);
                                        }
                                        ModelFileManager.getInstance().updateVersion(result.newVersion);
                                        // Deletions reach the listener only with this second
                                        // batch, after both batches have loaded and the version
                                        // has been updated.
                                        reloadTargets(modelPaths, delModelPaths);
                                    }
                                    @Override
                                    public void onFailure(String msg) {
                                        Logger.d(TAG, "Failed to load normal priority models, msg is " + msg);
                                    }
                                });
                            } else {
                                // delete old models
                                if (result.delPgkList != null && result.delPgkList.size() > 0) {
                                    ModelFileManager.getInstance().markDelModels(result.delPgkList, true);
                                }
                                ModelFileManager.getInstance().updateVersion(result.newVersion);
                                // Only the removals are sent; the VIP status stays as the additions set it.
                                if (listener != null) {
                                    listener.onStrategyPrepare(StrategyType.AR, myPostcode, null, delModelPaths);
                                }
                            }
                        }
                        @Override
                        public void onFailure(String msg) {
                            Logger.d(TAG, "Failed to add high priority models, msg is " + msg);
                        }
                    });
                } else if (normPriorityModels != null && normPriorityModels.size() > 0) {
                    // No high-priority models exist here, so the full addPgkList is loaded as a
                    // single batch.
                    manager.addNewModels(result.addPgkList, new ModelFileManager.ModelLoadListener() {
                        @Override
                        public void onComplete(List<String> modelPaths) {
                            // delete old models
                            if (result.delPgkList != null && result.delPgkList.size() > 0) {
                                manager.markDelModels(result.delPgkList, true);
                            }
                            ModelFileManager.getInstance().updateVersion(result.newVersion);
                            reloadTargets(modelPaths, delModelPaths);
                        }
                        @Override
                        public void onFailure(String msg) {
                            Logger.d(TAG, "Failed to add normal priority models, msg is " + msg);
                        }
                    });
                }
            } else {
                // delete old models
                if (result.delPgkList != null && result.delPgkList.size() > 0) {
                    ModelFileManager.getInstance().markDelModels(result.delPgkList, true);
                }
                ModelFileManager.getInstance().updateVersion(result.newVersion);
                // With an empty add list, reloadTargets reports only the deletions and sets the
                // status from isAllVipLoaded.
                reloadTargets(null, delModelPaths);
            }
        } else {
            // Models are already current; only the recogniser's VIP status is brought in line with
            // what is loaded.
            boolean loadAllModels = ModelFileManager.getInstance().isAllVipLoaded();
            setVipDataStatus(loadAllModels);
        }
    }

    /**
     * Caps additions at the recogniser's free capacity and raises the manager's model count by the
     * number actually sent. Example: capacity 100, current 95, 10 additions gives spareSize 5, so
     * the first 5 paths go out, the count becomes 100 and the status is false. If current is
     * already at or over capacity, an empty add list is sent.
     */
    private void reloadTargets(List<String> addList, List<String> delList) {
        if (addList != null && addList.size() > 0) {
            int currentNum = ModelFileManager.getInstance().getCurrentModelNum();
            int maxCapacity = FalconARKitRecManager.getInstance().supportMaxVipNum();

            // 如果本地缓存和需要添加的模型总和数超过了最大容量，则只取其中部分
            if (addList.size() + currentNum > maxCapacity) {
                List<String> realAddList = new ArrayList<>();
                int spareSize = maxCapacity - currentNum;
                if (spareSize > 0) {
                    // subList returns a view backed by addList, keeping its order, so earlier
                    // entries win the free slots.
                    realAddList = addList.subList(0, Math.min(addList.size(), spareSize));
                }
                Logger.d(TAG, "reloadTargets: add=" + realAddList.size() + ", current=" + currentNum
                        + ", capacity=" + maxCapacity);
                if (listener != null) {
                    listener.onStrategyPrepare(StrategyType.AR, myPostcode, realAddList, delList);
                }
                ModelFileManager.getInstance().increaseCurrentModelNum(realAddList.size());
                // Not every addition fit, so the recogniser is told the VIP data is not fully
                // loaded.
                setVipDataStatus(false);
            } else {
                Logger.d(TAG, "reloadTargets: add=" + addList.size() + ", current=" + currentNum
                        + ", capacity=" + maxCapacity);
                if (listener != null) {
                    listener.onStrategyPrepare(StrategyType.AR, myPostcode, addList, delList);
                }
                ModelFileManager.getInstance().increaseCurrentModelNum(addList.size());
                // Every addition fit within capacity, so the VIP data counts as fully loaded.
                setVipDataStatus(true);
            }
        } else {
            if (listener != null) {
                listener.onStrategyPrepare(StrategyType.AR, myPostcode, null, delList);
            }
            boolean loadAllModels = ModelFileManager.getInstance().isAllVipLoaded();
            setVipDataStatus(loadAllModels);
        }
    }

    /**
     * Clears the listener so downloads still pending report nothing to it when they complete.
     */
    public void destroy() {
        prepared = false;
        listener = null;
    }

    /**
     * 设置全量VIP数据加载
     *
     * @param status isAllLoaded
     */
    private void setVipDataStatus(boolean status) {
        // The status is passed through only when the year-skin config is on; otherwise the
        // recogniser always gets false.
        boolean isYearSkinEnabled = ArConfigManager.getInstance().isYearSkinEnabled();
        if (isYearSkinEnabled) {
            Logger.d(TAG, "setVipDataStatus: " + status);
            FalconARKitRecManager.getInstance().setVipDataStatus(status);
        } else {
            // flag关闭的情况下，将vip数据设置为不加载
            Logger.d(TAG, "setVipDataStatus: " + status + ",but force false");
            FalconARKitRecManager.getInstance().setVipDataStatus(false);
        }
    }
}
