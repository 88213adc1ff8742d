// Stand-in for the ipaynow plugin's loading-dialog type (what setCustomDialog takes), written from its callers in this
// project; a Dialog subclass fulfils it as it is.
package com.ipaynow.wechatpay.plugin.view;

public interface IpaynowLoading {
    void show();

    void dismiss();
}
