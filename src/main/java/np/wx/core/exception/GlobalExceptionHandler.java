/*
 * Maps exceptions from controllers to response bodies: BusinessException and WeComException become
 * R errors with their message, ServiceException keeps its own code in a CommonResult, and a
 * validation failure becomes a bad-request R with the message of the first field error.
 */
package np.wx.core.exception;

import np.framework.common.exception.ServiceException;
import np.framework.common.pojo.CommonResult;
import np.wx.core.http.R;

import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 全局异常处理：业务异常的消息作为错误信息返回
 */
@RestControllerAdvice
public class GlobalExceptionHandler {

    @ExceptionHandler({BusinessException.class, WeComException.class})
    public R<String> businessException(RuntimeException e) {
        return R.error(e.getMessage());
    }

    @ExceptionHandler(ServiceException.class)
    public CommonResult<?> serviceException(ServiceException e) {
        return CommonResult.error(e.getCode(), e.getMessage());
    }

    @ExceptionHandler(MethodArgumentNotValidException.class)
    public R<String> validException(MethodArgumentNotValidException e) {
        return R.error(R.ResultCode.BAD_REQUEST.code(), e.getBindingResult().getFieldError().getDefaultMessage());
    }
}
