/*
 * MyBatis-Plus auto-fill hook: an insert gives createTime and lastUpdateTime the same timestamp,
 * and an update sets only lastUpdateTime.
 */
package np.wx.core.config;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;

import java.util.Date;

import org.apache.ibatis.reflection.MetaObject;
import org.springframework.stereotype.Component;

/**
 * 填充 {@code @TableField(fill = ...)} 标注的创建时间和最后更新时间
 */
@Component
public class MybatisMetaObjectHandler implements MetaObjectHandler {

    @Override
    public void insertFill(MetaObject metaObject) {
        Date now = new Date();
        // strictInsertFill writes only when the field exists with this type and is still null, so
        // an explicitly set createTime is kept.
        strictInsertFill(metaObject, "createTime", Date.class, now);
        strictInsertFill(metaObject, "lastUpdateTime", Date.class, now);
    }

    @Override
    public void updateFill(MetaObject metaObject) {
        setFieldValByName("lastUpdateTime", new Date(), metaObject);
    }
}
