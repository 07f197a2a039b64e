/*
 * Unchecked exception whose message GlobalExceptionHandler returns in an R error.
 */
package np.wx.core.exception;

/**
 * 业务异常，消息返回给调用方
 */
public class BusinessException extends RuntimeException {

    public BusinessException(String message) {
        super(message);
    }
}
