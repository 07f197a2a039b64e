/*
 * Declares message-attachment operations keyed by message ID: deleting all of a message's
 * attachments, and listing them.
 */
package np.wx.msg.message.service;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

import np.wx.msg.message.entity.MessageAttachment;

/**
 * <p>
 * 消息附件表 服务类
 * </p>
 *
 */
public interface IMessageAttachmentService extends IService<MessageAttachment> {

    void removeByMessage(Integer messageId);

    List<MessageAttachment> listByMessage(Integer messageId);
}
