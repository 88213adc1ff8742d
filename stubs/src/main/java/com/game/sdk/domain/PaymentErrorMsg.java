// Stand-in for the vendor game SDK's payment error (com.game.sdk.domain), written from its callers in this project.
package com.game.sdk.domain;

public class PaymentErrorMsg {
}
