package np.wx.msg.message.service;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.Date;
import java.util.List;

import np.wx.msg.message.entity.Message;
import np.wx.msg.message.model.param.MessageSaveParam;
import np.wx.msg.message.model.result.MessageDetailResult;

/**
 * <p>
 * 消息 服务类
 * </p>
 *
 */
public interface IMessageService extends IService<Message> {

    /**
     * 新增消息
     * @param param
     * @param userId
     * @param corpId
     */
    void save(MessageSaveParam param, String userId, String corpId) throws Exception;

    /**
     * 消息详情
     * @param messageId
     * @param userId
     * @return
     */
    MessageDetailResult getDetail(Integer messageId, String userId);


    /**
     * 拒绝审批
     * @param userId
     */
    void updateRefuse(String spNo, String userId);

    /**
     * 审批通过
     * @param userId
     */
    void applySuccess(String spNo, String userId);

    /**
     * 撤销审批
     * @param userId
     */
    void applyCancel(String spNo, String userId);

    /**
     * 获取待发送的消息
     * @param sendTime
     * @return
     */
    List<Message> getWaitSend(Date sendTime);

    /**
     * 发送消息
     * @param message
     */
    void createSend(Message message);

    /**
     * 发送后更新发送状态
     * @return
     */
    List<Message> sendResult();

    /**
     * 获取消息
     * @param spNo
     * @param corpId
     * @return
     */
    Message getBySpNo(String spNo, String corpId);

    /**
     * 获取待发送的消息数
     * @param corpId
     * @return
     */
    long sendCount(String corpId);
}
