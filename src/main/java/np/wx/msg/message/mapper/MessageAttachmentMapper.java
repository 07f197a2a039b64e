package np.wx.msg.message.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import np.wx.msg.message.entity.MessageAttachment;

/**
 * 消息附件 Mapper 接口
 */
public interface MessageAttachmentMapper extends BaseMapper<MessageAttachment> {

}
