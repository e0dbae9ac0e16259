// Stand-in for the ChinaUMS unified pay plugin's result listener (com.chinaums.pppay.unify).
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
