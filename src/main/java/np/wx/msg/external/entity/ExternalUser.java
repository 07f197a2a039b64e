/*
 * Row for an external contact of an enterprise that one member follows up, with display name,
 * avatar and type; pages of these rows are copied into ExternalUserBean.
 */
package np.wx.msg.external.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 外部联系人
 */
@Data
@Accessors(chain = true)
public class ExternalUser implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment key that fixes the order of the paged listing and is written back after
     * insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * 企业id
     */
    private String corpId;

    /**
     * 跟进成员UserID
     */
    private String userId;

    /**
     * 外部联系人id
     */
    private String externalUserId;

    /**
     * 名称
     */
    private String name;

    /**
     * 头像
     */
    private String avatar;

    /**
     * 类型：1 微信用户，2 企业微信用户
     */
    private Integer type;

    /**
     * 创建时间
     */
    @TableField(fill = FieldFill.INSERT)
    private Date createTime;
}
