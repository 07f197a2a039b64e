package np.wx.msg.template.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import np.wx.msg.template.entity.Template;

/**
 * 审批模板 Mapper 接口
 */
public interface TemplateMapper extends BaseMapper<Template> {

}
