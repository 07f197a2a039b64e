/*
 * Takes a message from creation to delivery. save writes the message with its recipients, send-to
 * types and attachments, and first opens a WeCom approval when a template is given. The approval
 * handlers change status by approval number, and the scheduled task calls getWaitSend, createSend
 * and sendResult in that order. Status moves CHECKING to PASS (or REFUSE or CANCEL), then SENDING,
 * then SEND. createSendTime marks a message whose send has been attempted, and realSendTime marks
 * one that is finished.
 */
package np.wx.msg.message.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import np.wx.core.exception.BusinessException;
import np.wx.msg.corp.service.ICorpInfoService;
import np.wx.msg.message.entity.Message;
import np.wx.msg.message.entity.MessageAttachment;
import np.wx.msg.message.entity.MsgSender;
import np.wx.msg.message.enums.CheckEnum;
import np.wx.msg.message.enums.SendTypeEnum;
import np.wx.msg.message.mapper.MessageMapper;
import np.wx.msg.message.model.param.MessageSaveParam;
import np.wx.msg.message.model.result.MessageDetailResult;
import np.wx.msg.message.service.IMessageAttachmentService;
import np.wx.msg.message.service.IMessageSendTypeService;
import np.wx.msg.message.service.IMessageService;
import np.wx.msg.message.service.IMsgSenderService;
import np.wx.msg.template.entity.Template;
import np.wx.msg.template.service.ITemplateService;
import np.wx.msg.user.entity.UserInfo;
import np.wx.msg.user.service.IUserInfoService;
import np.wx.service.common.Wx.WxService;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 消息 服务实现类
 * </p>
 */
@Service
public class MessageServiceImpl extends ServiceImpl<MessageMapper, Message> implements IMessageService {

    @Resource
    private WxService wxService;
    @Resource
    private ITemplateService templateService;
    @Resource
    private IMsgSenderService msgSenderService;
    @Resource
    private IMessageSendTypeService messageSendTypeService;
    @Resource
    private IMessageAttachmentService messageAttachmentService;
    @Resource
    private ICorpInfoService corpInfoService;
    @Resource
    private IUserInfoService userInfoService;

    @Override
    public void save(MessageSaveParam param, String userId, String corpId) {
        // For NOW the send time is the creation time, so the next getWaitSend run picks it up.
        // APPOINT keeps the requested time. For AFTER the time is not used by getWaitSend's AFTER
        // branch, and createSend overwrites it.
        Message message = new Message().setCorpId(corpId).setTitle(param.getTitle()).setContent(param.getContent())
                .setSendType(param.getSendType()).setAfterId(param.getAfterId()).setTemplateId(param.getTemplateId())
                .setSendAll(param.getSendAll()).setCreateBy(userId).setLastUpdateBy(userId)
                .setSendTime(SendTypeEnum.NOW == param.getSendType() ? new Date() : param.getSendTime());
        // 有审批模板的消息先提交审批，审批通过后才发送
        if (null != param.getTemplateId()) {
            Template template = templateService.getById(param.getTemplateId());
            if (null == template) {
                throw new BusinessException("模板不存在");
            }
            // The approval number returned by WeCom is stored as spNo, which updateStatus and
            // getBySpNo later use to find this message.
            message.setSpNo(wxService.applyEvent(corpId, template.getRealTemplate(), userId, param.getTitle()));
            message.setStatus(CheckEnum.CHECKING);
        } else {
            // With no template, the message skips approval and is at once eligible for
            // getWaitSend.
            message.setStatus(CheckEnum.PASS);
        }
        // The message is inserted before the child rows because they reference message.getId(),
        // which is read from the message after the insert.
        save(message);
        // For sendAll messages these listed recipients are stored now, and createSend adds every
        // corp member on top of them at send time.
        msgSenderService.saveByMessage(corpId, message.getId(), userId, param.getSenderIds());
        messageSendTypeService.saveByMessage(message.getId(), userId, corpId, param.getSendToTypes());
        messageAttachmentService.saveBatch(param.getAttachments().stream().map(e -> new MessageAttachment()
                .setMessageId(message.getId()).setFileName(e.getFileName()).setUrl(e.getUrl()).setSize(e.getSize())
                .setCorpId(corpId).setCreateBy(userId)).collect(Collectors.toList()));
    }

    @Override
    public MessageDetailResult getDetail(Integer messageId, String userId) {
        Message message = getById(messageId);
        if (null == message) {
            throw new BusinessException("消息不存在");
        }
        MessageDetailResult result = new MessageDetailResult();
        // Copies only the matching Message properties; the extra fields are filled from separate
        // queries, one per field.
        BeanUtils.copyProperties(message, result);
        result.setSendToTypes(messageSendTypeService.listTypeByMessage(messageId))
                .setSenders(msgSenderService.simpleByMessage(messageId))
                .setSenderCount(msgSenderService.countByMessage(messageId))
                .setSendNum(msgSenderService.getSendNum(messageId))
                .setUnSendNum(msgSenderService.getUnSendNum(messageId))
                .setAttachments(messageAttachmentService.listByMessage(messageId));
        return result;
    }

    private void updateStatus(String spNo, String userId, CheckEnum status) {
        // Updates every message with this spNo and changes nothing if none match. Only status and
        // lastUpdateBy are set on the entity, so under MyBatis-Plus's default null-skipping only
        // those columns change.
        update(new Message().setStatus(status).setLastUpdateBy(userId), new QueryWrapper<Message>().lambda().eq(Message::getSpNo, spNo));
    }

    @Override
    public void updateRefuse(String spNo, String userId) {
        updateStatus(spNo, userId, CheckEnum.REFUSE);
    }

    @Override
    public void applySuccess(String spNo, String userId) {
        updateStatus(spNo, userId, CheckEnum.PASS);
    }

    @Override
    public void applyCancel(String spNo, String userId) {
        updateStatus(spNo, userId, CheckEnum.CANCEL);
    }

    /**
     * 审批通过且未生成发送任务的消息：发送时间已到，或 AFTER 的前一条消息已发送
     */
    @Override
    public List<Message> getWaitSend(Date sendTime) {
        // Example: an APPOINT message due at 10:00 is selected by a run at 10:05. An AFTER message
        // with afterId 7 is selected once message 7 has real_send_time, which only sendResult
        // sets. The isNull on createSendTime drops messages already attempted, and ordering by id
        // processes older messages first.
        return list(new QueryWrapper<Message>().lambda()
                .eq(Message::getStatus, CheckEnum.PASS)
                .isNull(Message::getCreateSendTime)
                .and(w -> w.ne(Message::getSendType, SendTypeEnum.AFTER).le(Message::getSendTime, sendTime)
                        .or().eq(Message::getSendType, SendTypeEnum.AFTER)
                        .inSql(Message::getAfterId, "SELECT id FROM message WHERE real_send_time IS NOT NULL"))
                .orderByAsc(Message::getId));
    }

    @Override
    public void createSend(Message message) {
        // Every member of the corp becomes a recipient at send time, so members synced after the
        // message was created are included.
        if (Boolean.TRUE.equals(message.getSendAll())) {
            List<String> userIds = userInfoService.list(new QueryWrapper<UserInfo>().lambda().eq(UserInfo::getCorpId, message.getCorpId()))
                    .stream().map(UserInfo::getUserId).collect(Collectors.toList());
            msgSenderService.saveByMessage(message.getCorpId(), message.getId(), message.getCreateBy(), userIds);
        }
        List<MsgSender> senders = msgSenderService.listNotSend(message.getId());
        Date now = new Date();
        // With no recipients the WeCom call is skipped, but the message is still marked SENDING
        // below.
        if (!senders.isEmpty()) {
            String agentId = corpInfoService.getByCorpId(message.getCorpId()).getAgentId();
            // The text is the title, a newline, then the content. For example, title "Notice" with
            // null content gives "Notice\n".
            List<String> invalid = wxService.sendMessage(message.getCorpId(), agentId,
                    senders.stream().map(MsgSender::getUserId).collect(Collectors.toList()),
                    message.getTitle() + "\n" + Objects.toString(message.getContent(), ""));
            // 企业微信不认识的成员保持未发送
            List<MsgSender> sent = senders.stream().filter(e -> !invalid.contains(e.getUserId()))
                    .map(e -> e.setRealSendTime(now)).collect(Collectors.toList());
            // Only the recipients WeCom accepted are given realSendTime; the rest are left
            // unchanged.
            msgSenderService.updateBatchById(sent);
        }
        // Setting createSendTime keeps the next getWaitSend from selecting this message again. For
        // AFTER messages the actual send moment is also recorded as sendTime.
        message.setCreateSendTime(now).setStatus(CheckEnum.SENDING);
        if (SendTypeEnum.AFTER == message.getSendType()) {
            message.setSendTime(now);
        }
        updateById(message);
    }

    @Override
    public List<Message> sendResult() {
        // A SENDING message whose getUnSendNum is 0 becomes SEND with realSendTime set, which
        // releases the AFTER messages that wait on it in getWaitSend. The count is queried once
        // per SENDING message.
        List<Message> sent = list(new QueryWrapper<Message>().lambda().eq(Message::getStatus, CheckEnum.SENDING))
                .stream().filter(e -> 0 == msgSenderService.getUnSendNum(e.getId())).collect(Collectors.toList());
        Date now = new Date();
        sent.forEach(e -> updateById(e.setStatus(CheckEnum.SEND).setRealSendTime(now)));
        return sent;
    }

    @Override
    public Message getBySpNo(String spNo, String corpId) {
        // Matches on both approval number and corp. getOne returns null when nothing matches and,
        // under MyBatis-Plus's default, throws when more than one row does.
        return getOne(new QueryWrapper<Message>().lambda().eq(Message::getSpNo, spNo).eq(Message::getCorpId, corpId));
    }

    @Override
    public long sendCount(String corpId) {
        // Counts the corp's messages that have passed approval but have no send attempt yet, using
        // the same first two conditions as getWaitSend but with no time check.
        return count(new QueryWrapper<Message>().lambda()
                .eq(Message::getCorpId, corpId)
                .eq(Message::getStatus, CheckEnum.PASS)
                .isNull(Message::getCreateSendTime));
    }
}
