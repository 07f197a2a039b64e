/*
 * Copies same-named properties into a new targetClass instance via Hutool; a null source gives
 * null.
 */
package np.framework.common.util.object;

import cn.hutool.core.bean.BeanUtil;

/**
 * Bean 工具类：复制同名属性
 */
public class BeanUtils {

    public static <T> T toBean(Object source, Class<T> targetClass) {
        return null == source ? null : BeanUtil.toBean(source, targetClass);
    }
}
