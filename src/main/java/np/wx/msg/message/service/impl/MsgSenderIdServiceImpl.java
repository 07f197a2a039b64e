/*
 * Reads per-user recipient ID rows filtered by company and user. getByType narrows them to any of
 * the given send-to types. unSendCount counts one message's rows for that user whose real send
 * time is still empty, meaning not yet sent.
 */
package np.wx.msg.message.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import np.wx.msg.message.entity.MsgSenderId;
import np.wx.msg.message.enums.SendToTypeEnum;
import np.wx.msg.message.mapper.MsgSenderIdMapper;
import np.wx.msg.message.service.IMsgSenderIdService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 消息发送人id(成员id、部门id、标签id) 服务实现类
 * </p>
 *
 */
@Service
public class MsgSenderIdServiceImpl extends ServiceImpl<MsgSenderIdMapper, MsgSenderId> implements IMsgSenderIdService {

    @Override
    public List<MsgSenderId> getByType(String corpId, String userId, SendToTypeEnum... sendToTypes) {
        LambdaQueryWrapper<MsgSenderId> wrapper = new QueryWrapper<MsgSenderId>().lambda();
        wrapper.eq(MsgSenderId::getCorpId, corpId);
        wrapper.eq(MsgSenderId::getUserId, userId);
        // The varargs array becomes an IN list, so passing two types returns rows that match
        // either one.
        wrapper.in(MsgSenderId::getSendToType, sendToTypes);
        return this.list(wrapper);
    }

    @Override
    public long unSendCount(String corpId, Integer messageId, String userId) {
        LambdaQueryWrapper<MsgSenderId> wrapper = new QueryWrapper<MsgSenderId>().lambda();
        wrapper.eq(MsgSenderId::getCorpId, corpId);
        wrapper.eq(MsgSenderId::getMessageId, messageId);
        wrapper.eq(MsgSenderId::getUserId, userId);
        // A null real send time marks a row as unsent; once it is set, the row drops out of this
        // count.
        wrapper.isNull(MsgSenderId::getRealSendTime);
        return this.count(wrapper);
    }
}
