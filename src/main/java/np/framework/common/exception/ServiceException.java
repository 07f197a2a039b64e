/*
 * Unchecked exception that takes an ErrorCode's message as its own message and keeps the code
 * number as code.
 */
package np.framework.common.exception;

import lombok.Getter;

/**
 * 业务逻辑异常，携带错误码
 */
@Getter
public class ServiceException extends RuntimeException {

    private final Integer code;

    public ServiceException(ErrorCode errorCode) {
        super(errorCode.getMsg());
        this.code = errorCode.getCode();
    }
}
