package com.zenvabex.asiangameshz.data.net;

import android.widget.Toast;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.brivabex.pbengineertool.model.net.NetJsonException;
import com.brivabex.pbengineertool.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a ProtocolBill call: subclasses take the data in onNext. A reply the server refused shows its
 * message (NetTransformer has already shown the other errors).
 */
public abstract class NetObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof NetJsonException) {
            ToastUtil.toastShow(LauncherApplicationAgent.getInstance().getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onComplete() {
    }
}
