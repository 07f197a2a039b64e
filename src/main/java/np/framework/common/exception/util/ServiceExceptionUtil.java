/*
 * Static factory that returns, without throwing, a new ServiceException for an ErrorCode; the
 * caller must throw it.
 */
package np.framework.common.exception.util;

import np.framework.common.exception.ErrorCode;
import np.framework.common.exception.ServiceException;

/**
 * {@link ServiceException} 工具类
 */
public class ServiceExceptionUtil {

    public static ServiceException exception(ErrorCode errorCode) {
        return new ServiceException(errorCode);
    }
}
