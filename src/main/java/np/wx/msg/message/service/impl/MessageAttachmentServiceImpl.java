/*
 * Deletes and lists the attachment rows of one message through MyBatis-Plus lambda query wrappers
 * on the message ID column. Both methods filter on that column alone, so they act on every
 * attachment of the given message.
 */
package np.wx.msg.message.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import np.wx.msg.message.entity.MessageAttachment;
import np.wx.msg.message.mapper.MessageAttachmentMapper;
import np.wx.msg.message.service.IMessageAttachmentService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 消息附件表 服务实现类
 * </p>
 *
 */
@Service
public class MessageAttachmentServiceImpl extends ServiceImpl<MessageAttachmentMapper, MessageAttachment> implements IMessageAttachmentService {

    @Override
    public void removeByMessage(Integer messageId) {
        LambdaQueryWrapper<MessageAttachment> wrapper = new QueryWrapper<MessageAttachment>().lambda();
        wrapper.eq(MessageAttachment::getMessageId, messageId);
        // Removes all matching rows in a single delete by condition.
        this.remove(wrapper);
    }

    @Override
    public List<MessageAttachment> listByMessage(Integer messageId) {
        LambdaQueryWrapper<MessageAttachment> wrapper = new QueryWrapper<MessageAttachment>().lambda();
        wrapper.eq(MessageAttachment::getMessageId, messageId);
        // Sorting by ID gives the same order on every call.
        wrapper.orderByAsc(MessageAttachment::getId);
        return this.list(wrapper);
    }
}
