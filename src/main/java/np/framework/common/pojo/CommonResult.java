/*
 * Generic response envelope of code, message and payload: success sets code 0 and the data, error
 * sets the caller's code and message and leaves data null; GlobalExceptionHandler returns it for
 * ServiceException.
 */
package np.framework.common.pojo;

import java.io.Serializable;

import lombok.Data;

/**
 * 通用返回结果：code 为 0 表示成功
 */
@Data
public class CommonResult<T> implements Serializable {

    public static final int SUCCESS_CODE = 0;

    private Integer code;

    private String msg;

    private T data;

    public static <T> CommonResult<T> success(T data) {
        CommonResult<T> result = new CommonResult<>();
        result.code = SUCCESS_CODE;
        // An empty string rather than null, so every success result carries a non-null msg.
        result.msg = "";
        result.data = data;
        return result;
    }

    public static <T> CommonResult<T> error(Integer code, String msg) {
        CommonResult<T> result = new CommonResult<>();
        result.code = code;
        result.msg = msg;
        return result;
    }
}
