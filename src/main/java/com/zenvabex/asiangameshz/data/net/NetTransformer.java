/*
 * Wraps a Retrofit observable so that the request runs on the io scheduler, the result arrives on
 * the Android main thread, and the BaseBean envelope is unwrapped to its data. A code of "0" means
 * success. Any other code, null included, becomes a NetJsonException that carries the server
 * message. Errors of other types show a toast, and then every error still reaches the subscriber.
 */
package com.zenvabex.asiangameshz.data.net;

import android.widget.Toast;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.zenvabex.asiangameshz.data.bean.BaseBean;
import com.brivabex.pbengineertool.model.net.NetJsonException;
import com.brivabex.pbengineertool.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

/**
 *描述 : 网络框架数据处理类
 */

public class NetTransformer<T extends BaseBean<R>, R> implements ObservableTransformer<T, R> {
    @Override
    @SuppressWarnings("unchecked")
    public ObservableSource<R> apply(@NonNull Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io())//耗时操作，如断点续传，长轮询，文件下载，图片加载等用io线程
                .observeOn(AndroidSchedulers.mainThread())//请求接口后回到主线程更新数据
                .map(t -> {
                    try {
                        if ("0".equals(t.getCode())) {
                            if (t.getData() != null) {
                                return t.getData();//成功放行
                            } else {
                                // RxJava 2 rejects null emissions, so a success with no body is
                                // emitted as a bare Object instead. Endpoints typed
                                // Observable<Object> still get their onNext.
                                return (R) new Object();
                            }
                        }
                        throw new NetJsonException(t.getMsg()); //自定义错误
                    } catch (Exception e) {
                        throw e;
                    }
                }).doOnError(throwable -> {
                    // The checks compare exact classes, so subclasses fall through to the generic
                    // network toast. NetJsonException shows nothing here and leaves the subscriber
                    // to present the server message.
                    if (throwable.getClass() != NetJsonException.class) {
                        if (throwable.getClass() == ClassCastException.class) {
                            ToastUtil.toastShow(LauncherApplicationAgent.getInstance().getApplicationContext(), "数据格式错误", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastShow(LauncherApplicationAgent.getInstance().getApplicationContext(), "网络错误，请检查网络情况", Toast.LENGTH_SHORT);
                            throwable.printStackTrace();
                        }
                    }
                });
    }
}
