/*
 * Row storing one target id given for a message; sendToType says whether it is a member,
 * department or tag id, and userId holds it as a string whatever its kind.
 */
package np.wx.msg.message.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

import np.wx.msg.message.enums.SendToTypeEnum;

/**
 * 消息发送人id(成员id、部门id、标签id)
 */
@Data
@Accessors(chain = true)
public class MsgSenderId implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment key; the target id itself lives in userId, not here.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * 消息id
     */
    private Integer messageId;

    /**
     * 成员id、部门id或标签id
     */
    private String userId;

    /**
     * 企业id
     */
    private String corpId;

    /**
     * 发送对象类型
     */
    private SendToTypeEnum sendToType;

    /**
     * 真实发送时间，未发送为空
     */
    private Date realSendTime;

    /**
     * 创建时间
     */
    @TableField(fill = FieldFill.INSERT)
    private Date createTime;
}
