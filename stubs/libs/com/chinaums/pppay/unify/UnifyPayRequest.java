// Stand-in for the ChinaUMS unified pay plugin's request (com.chinaums.pppay.unify): the pay
// channel and the order data the server issued.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
