/*
 * Row for one department in an enterprise's tree, linked to its parent by parentId;
 * DepartmentServiceImpl walks these links to find descendants.
 */
package np.wx.msg.department.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 企业部门
 */
@Data
@Accessors(chain = true)
public class Department implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment row id that listings sort by; it is separate from departmentId.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * 企业id
     */
    private String corpId;

    /**
     * 部门id
     */
    private Integer departmentId;

    /**
     * 父部门id，根部门为 0
     */
    private Integer parentId;

    /**
     * 创建时间
     */
    @TableField(fill = FieldFill.INSERT)
    private Date createTime;
}
