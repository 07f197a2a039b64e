package np.wx.msg.message.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import np.wx.msg.message.entity.MsgSenderId;

/**
 * 消息发送人id(成员id、部门id、标签id) Mapper 接口
 */
public interface MsgSenderIdMapper extends BaseMapper<MsgSenderId> {

}
