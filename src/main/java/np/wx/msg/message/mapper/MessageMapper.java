package np.wx.msg.message.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import np.wx.msg.message.entity.Message;

/**
 * 消息 Mapper 接口
 */
public interface MessageMapper extends BaseMapper<Message> {

}
