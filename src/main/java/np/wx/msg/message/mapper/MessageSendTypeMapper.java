package np.wx.msg.message.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import np.wx.msg.message.entity.MessageSendType;

/**
 * 消息发送对象类型 Mapper 接口
 */
public interface MessageSendTypeMapper extends BaseMapper<MessageSendType> {

}
