/*
 * Declares storage of the recipient types a message is sent to: replacing a message's whole type
 * set, testing for one type, and listing them.
 */
package np.wx.msg.message.service;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

import np.wx.msg.message.entity.MessageSendType;
import np.wx.msg.message.enums.SendToTypeEnum;

/**
 * <p>
 * 消息发送字段 服务类
 * </p>
 *
 */
public interface IMessageSendTypeService extends IService<MessageSendType> {

    void saveByMessage(Integer messageId, String userId, String corpId, List<SendToTypeEnum> sendToTypes);

    boolean hasType(Integer messageId, SendToTypeEnum sendToType);

    List<SendToTypeEnum> listTypeByMessage(Integer messageId);
}
