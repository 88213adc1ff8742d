// Stand-in for the ipaynow plugin's pre-sign message builder, written from its caller in this project (dm's
// NowpayActivity): the fields it sets, joined as key=value pairs.
package com.ipaynow.wechatpay.plugin.utils;

public class PreSignMessageUtil {
    public String appId;
    public String mhtCharset;
    public String mhtCurrencyType;
    public String mhtOrderAmt;
    public String notifyUrl;
    public String mhtOrderDetail;
    public String mhtOrderName;
    public String mhtOrderStartTime;
    public String mhtOrderTimeOut;
    public String mhtOrderType;
    public String mhtReserved;
    public String mhtLimitPay;
    public String mhtOrderNo;
    public String payChannelType;

    /** The set fields as "key=value" joined by '&', empty ones left out. */
    public String generatePreSignMessage() {
        String[][] pairs = {{"appId", appId}, {"mhtCharset", mhtCharset}, {"mhtCurrencyType", mhtCurrencyType},
                {"mhtOrderAmt", mhtOrderAmt}, {"mhtOrderDetail", mhtOrderDetail}, {"mhtOrderName", mhtOrderName},
                {"mhtOrderNo", mhtOrderNo}, {"mhtOrderStartTime", mhtOrderStartTime},
                {"mhtOrderTimeOut", mhtOrderTimeOut}, {"mhtOrderType", mhtOrderType}, {"mhtReserved", mhtReserved},
                {"mhtLimitPay", mhtLimitPay}, {"notifyUrl", notifyUrl}, {"payChannelType", payChannelType}};
        StringBuilder sb = new StringBuilder();
        for (String[] p : pairs) {
            if (p[1] == null || p[1].isEmpty()) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(p[0]).append('=').append(p[1]);
        }
        return sb.toString();
    }
}
