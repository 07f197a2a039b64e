/*
 * Keeps the set of recipient types for each message as one row per type. saveByMessage replaces
 * the set wholesale, deleting the message's rows and inserting fresh ones stamped with company and
 * creator. hasType and listTypeByMessage read that set back, so callers see only the most recently
 * saved list.
 */
package np.wx.msg.message.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;
import java.util.stream.Collectors;

import np.wx.msg.message.entity.MessageSendType;
import np.wx.msg.message.enums.SendToTypeEnum;
import np.wx.msg.message.mapper.MessageSendTypeMapper;
import np.wx.msg.message.service.IMessageSendTypeService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 消息发送字段 服务实现类
 * </p>
 *
 */
@Service
public class MessageSendTypeServiceImpl extends ServiceImpl<MessageSendTypeMapper, MessageSendType>
        implements IMessageSendTypeService {

    @Override
    public void saveByMessage(Integer messageId, String userId, String corpId, List<SendToTypeEnum> sendToTypes) {
        LambdaQueryWrapper<MessageSendType> wrapper = new QueryWrapper<MessageSendType>().lambda();
        wrapper.eq(MessageSendType::getMessageId, messageId);
        // Deleting first makes a save a full replacement: saving [A, B] over [A, C] leaves rows A
        // and B, not A, B and C.
        this.remove(wrapper);
        // Types are not de-duplicated here, so a repeated type in the list produces repeated rows.
        List<MessageSendType> messageFieldList = sendToTypes.stream().map(sendToType -> {
            MessageSendType type = new MessageSendType();
            type.setMessageId(messageId);
            type.setSendToType(sendToType);
            type.setCorpId(corpId);
            type.setCreateBy(userId);
            return type;
        }).collect(Collectors.toList());
        this.saveBatch(messageFieldList);
    }

    @Override
    public boolean hasType(Integer messageId, SendToTypeEnum sendToType) {
        long count = this.count(new QueryWrapper<MessageSendType>().lambda()
                .eq(MessageSendType::getMessageId, messageId)
                .eq(MessageSendType::getSendToType, sendToType));
        // Any matching row, including a duplicate, yields true.
        return count > 0;
    }

    @Override
    public List<SendToTypeEnum> listTypeByMessage(Integer messageId) {
        LambdaQueryWrapper<MessageSendType> wrapper = new QueryWrapper<MessageSendType>().lambda();
        wrapper.eq(MessageSendType::getMessageId, messageId);
        // No ordering is applied, so the list follows whatever order the database returns.
        return this.list(wrapper).stream().map(MessageSendType::getSendToType).collect(Collectors.toList());
    }
}
