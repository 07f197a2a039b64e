/*
 * Declares queries over a message's recipient rows, where a row counts as sent once its real send
 * time is set: saving the recipient set, listing IDs or rows, counting sent and unsent rows, a
 * short preview, and paging user IDs.
 */
package np.wx.msg.message.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

import np.wx.msg.message.entity.MsgSender;
import np.wx.msg.user.model.param.SenderPageParam;

/**
 * <p>
 * 消息发送人 服务类
 * </p>
 *
 */
public interface IMsgSenderService extends IService<MsgSender> {

    void saveByMessage(String corpId, Integer messageId, String userId, List<String> senderIds);

    List<String> listIdByMessage(Integer messageId);

    List<MsgSender> listByMessage(Integer messageId);

    List<MsgSender> listNotSend(Integer messageId);

    /**
     * 已发送的数量
     * @param messageId
     * @return
     */
    long getSendNum(Integer messageId);

    /**
     * 未发送的数量
     * @param messageId
     * @return
     */
    long getUnSendNum(Integer messageId);


    long countByMessage(int messageId);

    /**
     * Returns at most the first two user IDs, as a short preview.
     */
    List<String> simpleByMessage(int messageId);

    /**
     * 发送人分页列表
     * @param param
     * @return
     */
    IPage<String> senderPage(SenderPageParam param);

}
