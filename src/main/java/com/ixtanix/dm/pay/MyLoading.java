/*
 * A ProgressDialog with a fixed loading message, handed to the payment plugin through its
 * IpaynowLoading interface.
 */
package com.ixtanix.dm.pay;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ipaynow.wechatpay.plugin.view.IpaynowLoading;

/**
 * 支付插件调起时显示的加载框
 */
public class MyLoading extends ProgressDialog implements IpaynowLoading {
    public MyLoading(Activity activity) {
        super(activity);
        setMessage("正在加载...");
    }
}
