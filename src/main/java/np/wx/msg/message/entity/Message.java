/*
 * Maps one message task row: title and content, how and when it is sent (send type, planned,
 * actual and send-task creation times), workflow status, approval number, template, whether it
 * goes to everyone, and for an after-type message the id of the preceding one. Lombok generates
 * chained setters, toString and equals/hashCode over all fields, and MyBatis-Plus marks createTime
 * for auto-fill on insert and lastUpdateTime on insert and update.
 */
package np.wx.msg.message.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import np.wx.msg.message.enums.CheckEnum;
import np.wx.msg.message.enums.SendTypeEnum;

/**
 *  消息
 *
 */
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode
public class Message implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id is auto-increment, so it is null on a new entity until the insert, after which
     * MyBatis-Plus sets the generated value.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * 任务id
     *
     */
    private String jobId;

    /**
     * 企业id
     *
     */
    private String corpId;

    /**
     * 消息标题
     *
     */
    private String title;

    /**
     * 发送类型
     *
     * @see SendTypeEnum
     */
    private SendTypeEnum sendType;

    /**
     * 发送时间（发送类型不为指定时，值为当次发送时间）
     *
     */
    private Date sendTime;

    /**
     * 任务内容
     *
     */
    private String content;

    /**
     * 状态 (消息工作流状态)
     *
     */
    private CheckEnum status;

    /**
     * 如果 sendType = after 则为之前一条消息的id
     *
     */
    private Integer afterId;

    /**
     * 创建时间
     *
     */
    @TableField(fill = FieldFill.INSERT)
    private Date createTime;

    /**
     * 创建人id
     *
     */
    private String createBy;

    /**
     * 最后一次更新时间
     */
    @TableField(fill = FieldFill.INSERT_UPDATE)
    private Date lastUpdateTime;

    /**
     * 最后更新人id
     */
    private String lastUpdateBy;

    /**
     * 审批单号
     *
     */
    private String spNo;

    /**
     * 消息模板id
     *
     */
    private Integer templateId;

    /**
     * 真实发送时间（发送类型不为指定时，值为真实发送时间）
     *
     */
    private Date realSendTime;

    /**
     * 生成发送任务时间
     */
    private Date createSendTime;

    /**
     * 是否全员发送
     */
    private Boolean sendAll;
}
