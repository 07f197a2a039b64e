package np.wx.msg.message.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import np.wx.msg.message.entity.MsgSender;

/**
 * 消息发送人（消息的一个接收成员） Mapper 接口
 */
public interface MsgSenderMapper extends BaseMapper<MsgSender> {

}
