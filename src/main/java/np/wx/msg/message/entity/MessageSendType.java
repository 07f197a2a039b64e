/*
 * Row recording one target type for a message as a SendToTypeEnum, with the corp and creator;
 * MsgSenderId rows carry the same enum for each individual id.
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
 * 消息发送对象类型
 */
@Data
@Accessors(chain = true)
public class MessageSendType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment key written back after insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * 消息id
     */
    private Integer messageId;

    /**
     * 发送对象类型
     */
    private SendToTypeEnum sendToType;

    /**
     * 企业id
     */
    private String corpId;

    /**
     * 创建人id
     */
    private String createBy;

    /**
     * 创建时间
     */
    @TableField(fill = FieldFill.INSERT)
    private Date createTime;
}
