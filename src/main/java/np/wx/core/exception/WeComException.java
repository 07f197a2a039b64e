/*
 * Unchecked exception that WxHttp.check throws with the errmsg of a nonzero reply.
 */
package np.wx.core.exception;

/**
 * 企业微信 / 微信接口调用异常
 */
public class WeComException extends RuntimeException {

    public WeComException(String message) {
        super(message);
    }
}
