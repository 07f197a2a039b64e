/*
 * Maps one row of the company user table through MyBatis-Plus, scoped by corpId and suiteId and
 * holding both userId and openUserId for the member. The role column uses the IGNORED update
 * strategy, so updates write it even when it is null, which lets a role be cleared. createTime is
 * filled on insert and lastUpdateTime on update. The admin flag decides in the controller's
 * sendTree whether every department is listed.
 */
package np.wx.msg.user.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;
import np.wx.msg.role.enums.RoleEnum;
import np.wx.msg.warn.enums.StatusEnum;

/**
 * <p>
 * 企业用户表
 * </p>
 */
@Data
@Accessors(chain = true)
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * id
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * 企业id
     */
    private String corpId;

    /**
     * 成员UserID。对应管理端的帐号
     */
    private String userId;

    /**
     * 成员OpenUserId。对应管理端的帐号
     */
    private String openUserId;

    /**
     * 自定义身份标识(角色)
     */
    @TableField(value = "role", updateStrategy = FieldStrategy.IGNORED)
    private RoleEnum role;

    /**
     * 操作时间
     */
    @TableField(fill = FieldFill.INSERT)
    private Date createTime;

    /**
     * 操作人
     */
    private String createBy;

    /**
     * 操作时间
     */
    @TableField(fill = FieldFill.UPDATE)
    private Date lastUpdateTime;

    /**
     * 操作人
     */
    private String lastUpdateBy;

    /**
     * 是否在职
     */
    private StatusEnum status;

    /**
     * 套件id
     */
    private String suiteId;

    /**
     * 是否管理员
     */
    private Boolean admin;
}
