/*
 * Builds the JS-SDK signature string from the ticket, nonce, timestamp and page url, then hashes
 * it with Hutool's SHA-1.
 */
package np.wx.core.utils;

import cn.hutool.crypto.SecureUtil;

/**
 * JS-SDK 签名
 */
public class SHA1 {

    /**
     * 对 jsapi_ticket、noncestr、timestamp、url 按字段名顺序拼接后做 SHA-1，小写十六进制
     */
    public static String sign(String url, String nonceStr, Long timestamp, String ticket) {
        return SecureUtil.sha1("jsapi_ticket=" + ticket + "&noncestr=" + nonceStr + "&timestamp=" + timestamp + "&url=" + url);
    }
}
