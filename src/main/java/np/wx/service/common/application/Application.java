/*
 * Row of service-provider applications, mapped by MyBatis-Plus and looked up by its path. Its
 * chained setters return the object itself, so all values can be set in one expression.
 */
package np.wx.service.common.application;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 服务商应用
 */
@Data
@Accessors(chain = true)
public class Application implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * 应用路径
     */
    private String path;

    /**
     * 套件id
     */
    private String suiteId;

    /**
     * 应用名称
     */
    private String name;
}
