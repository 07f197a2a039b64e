/*
 * Extends Message so getDetail can copy every message column in with BeanUtils.copyProperties,
 * then add the send-to types, sample recipients, recipient counts and attachments read from the
 * related services.
 */
package np.wx.msg.message.model.result;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import np.wx.msg.message.entity.Message;
import np.wx.msg.message.entity.MessageAttachment;
import np.wx.msg.message.enums.SendToTypeEnum;

/**
 * 消息详情：消息字段及其发送对象、接收成员和附件
 */
@Data
@Accessors(chain = true)
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class MessageDetailResult extends Message {

    private List<SendToTypeEnum> sendToTypes;

    /**
     * 前两个接收成员
     */
    private List<String> senders;

    private long senderCount;

    private long sendNum;

    private long unSendNum;

    private List<MessageAttachment> attachments;
}
