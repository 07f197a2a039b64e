/*
 * Row of patients_wx_users holding a patient's uid under an auto-increment id; createTime is set
 * on insert by the meta-object handler.
 */
package np.wx.dal.dataobject.patient;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 患者微信用户
 */
@Data
@Accessors(chain = true)
@TableName("patients_wx_users")
public class PatientsWxUsersDO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Database-generated id, written back into the object after insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * 用户uid
     */
    private String uid;

    /**
     * 创建时间
     */
    @TableField(fill = FieldFill.INSERT)
    private Date createTime;
}
