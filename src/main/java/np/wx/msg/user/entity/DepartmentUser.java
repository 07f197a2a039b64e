/*
 * Maps one row of the department-member link table through MyBatis-Plus: a member's openUserId
 * belongs to departmentId within a corpId and suiteId, optionally as department leader. The
 * database assigns id on insert, and createTime is filled automatically on insert rather than set
 * by callers.
 */
package np.wx.msg.user.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * <p>
 * 部门成员关系表
 * </p>
 */
@Data
@Accessors(chain = true)
public class DepartmentUser implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * id
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * 企业号部门ID（提供给应用管理，企业号部门ID）
     */
    private Integer departmentId;

    /**
     * 成员UserID。对应管理端的帐号
     */
    private String openUserId;

    /**
     * 企业id
     */
    private String corpId;

    /**
     * 是否部门负责人
     */
    private Boolean isLeader;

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
     * 服务商套件id
     */
    private String suiteId;
}
