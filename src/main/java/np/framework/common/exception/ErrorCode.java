/*
 * Pairs a numeric error code with its message; ServiceException copies both from it.
 */
package np.framework.common.exception;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 错误码：code 与提示信息
 */
@Data
@AllArgsConstructor
public class ErrorCode {

    private final Integer code;

    private final String msg;
}
