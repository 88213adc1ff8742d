// Stand-in for the vendor game SDK's payment result (com.game.sdk.domain), written from its callers in this project.
package com.game.sdk.domain;

public class PaymentCallbackInfo {
    public String msg;
}
