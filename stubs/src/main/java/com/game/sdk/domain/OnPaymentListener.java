// Stand-in for the vendor game SDK's payment callback (com.game.sdk.domain), written from its callers in this project.
package com.game.sdk.domain;

public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo callbackInfo);

    void paymentError(PaymentErrorMsg errorMsg);
}
