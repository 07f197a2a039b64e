package np.wx.msg.message.service;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

import np.wx.msg.message.entity.MsgSenderId;
import np.wx.msg.message.enums.SendToTypeEnum;

/**
 * <p>
 * 消息发送人id(成员id、部门id、标签id) 服务类
 * </p>
 *
 */
public interface IMsgSenderIdService extends IService<MsgSenderId> {

    /**
     * Lists the user's id rows in the corp whose send-to type is any of the given types.
     */
    List<MsgSenderId> getByType(String corpId, String userId, SendToTypeEnum... sendToTypes);

    /**
     * 未发送的数量
     * @param corpId
     * @param messageId
     * @param userId
     * @return
     */
    long unSendCount(String corpId, Integer messageId, String userId);
}
