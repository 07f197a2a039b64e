/*
 * Stores and queries the recipient users of a message, one row per user ID. A row with no real
 * send time is pending; once that time is set the row counts as sent, so for the same data
 * getSendNum plus getUnSendNum equals countByMessage. saveByMessage replaces a message's
 * recipients. The list, preview and paging reads all sort by primary key, so their results come
 * back in a repeatable order.
 */
package np.wx.msg.message.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import np.wx.msg.message.entity.MsgSender;
import np.wx.msg.message.mapper.MsgSenderMapper;
import np.wx.msg.message.service.IMsgSenderService;
import np.wx.msg.user.model.param.SenderPageParam;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 消息发送人 服务实现类
 * </p>
 *
 */
@Service
public class MsgSenderServiceImpl extends ServiceImpl<MsgSenderMapper, MsgSender> implements IMsgSenderService {

    @Override
    public void saveByMessage(String corpId, Integer messageId, String userId, List<String> senderIds) {
        LambdaQueryWrapper<MsgSender> wrapper = new QueryWrapper<MsgSender>().lambda();
        wrapper.eq(MsgSender::getMessageId, messageId);
        // Removing the old rows first turns the save into a replacement of the full recipient set
        // rather than an append.
        remove(wrapper);
        // The HashSet drops duplicate IDs, so [u1, u2, u1] stores two rows; it also discards the
        // caller's order, so rows are inserted in set iteration order.
        List<MsgSender> messageSenderList = new HashSet<>(senderIds).stream().map(s -> {
            MsgSender messageSender = new MsgSender();
            messageSender.setUserId(s);
            messageSender.setCorpId(corpId);
            messageSender.setMessageId(messageId);
            messageSender.setCreateBy(userId);
            return messageSender;
        }).collect(Collectors.toList());
        this.saveBatch(messageSenderList);
    }

    @Override
    public List<String> listIdByMessage(Integer messageId) {
        // Reuses listByMessage, so the IDs come back in row ID order.
        return listByMessage(messageId).stream().map(MsgSender::getUserId).collect(Collectors.toList());
    }

    @Override
    public List<MsgSender> listByMessage(Integer messageId) {
        LambdaQueryWrapper<MsgSender> wrapper = new QueryWrapper<MsgSender>().lambda();
        wrapper.eq(MsgSender::getMessageId, messageId);
        wrapper.orderByAsc(MsgSender::getId);
        return this.list(wrapper);
    }

    @Override
    public List<MsgSender> listNotSend(Integer messageId) {
        LambdaQueryWrapper<MsgSender> wrapper = new QueryWrapper<MsgSender>().lambda();
        wrapper.eq(MsgSender::getMessageId, messageId);
        // Keeps only rows still pending delivery, that is, rows with no real send time.
        wrapper.isNull(MsgSender::getRealSendTime);
        wrapper.orderByAsc(MsgSender::getId);
        return this.list(wrapper);
    }

    @Override
    public long getSendNum(Integer messageId) {
        LambdaQueryWrapper<MsgSender> wrapper = new QueryWrapper<MsgSender>().lambda();
        wrapper.eq(MsgSender::getMessageId, messageId);
        wrapper.isNotNull(MsgSender::getRealSendTime);
        return this.count(wrapper);
    }

    @Override
    public long getUnSendNum(Integer messageId) {
        LambdaQueryWrapper<MsgSender> wrapper = new QueryWrapper<MsgSender>().lambda();
        wrapper.eq(MsgSender::getMessageId, messageId);
        wrapper.isNull(MsgSender::getRealSendTime);
        return this.count(wrapper);
    }

    @Override
    public long countByMessage(int messageId) {
        LambdaQueryWrapper<MsgSender> wrapper = new QueryWrapper<MsgSender>().lambda();
        wrapper.eq(MsgSender::getMessageId, messageId);
        return this.count(wrapper);
    }

    @Override
    public List<String> simpleByMessage(int messageId) {
        LambdaQueryWrapper<MsgSender> wrapper = new QueryWrapper<MsgSender>().lambda();
        wrapper.eq(MsgSender::getMessageId, messageId);
        wrapper.orderByAsc(MsgSender::getId);
        // Raw SQL appended to the end of the query caps the result: with rows of IDs 5, 7 and 9,
        // only the users of rows 5 and 7 are returned.
        wrapper.last("LIMIT 2");
        return this.list(wrapper).stream().map(MsgSender::getUserId).collect(Collectors.toList());
    }

    @Override
    public IPage<String> senderPage(SenderPageParam param) {
        LambdaQueryWrapper<MsgSender> wrapper = new QueryWrapper<MsgSender>().lambda();
        wrapper.eq(MsgSender::getMessageId, param.getMessageId());
        wrapper.orderByAsc(MsgSender::getId);
        Page<MsgSender> pg = page(param.getPage(), wrapper);
        // convert keeps the page's paging data and maps each row to its user ID, so callers get
        // IDs without the other entity fields.
        return pg.convert(MsgSender::getUserId);
    }
}
