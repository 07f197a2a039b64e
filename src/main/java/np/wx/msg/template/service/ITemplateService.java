package np.wx.msg.template.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;

import np.wx.msg.template.entity.Template;
import np.wx.msg.template.model.TemplateDo;
import np.wx.msg.template.model.param.TemplatePageParam;

/**
 * Template records are keyed per corporation by templateId, and only ENABLE rows count for
 * uniqueness and paging.
 */
public interface ITemplateService extends IService<Template> {

    /**
     * 保存模板
     * @param params 参数
     */
    void saveTemplate(TemplateDo params, String userId);

    /**
     * 分页
     * @param param 参数
     * @return 结果
     */
    IPage<Template> getByPage(TemplatePageParam param);

    /**
     * 获取 by 模板id
     * @param templateId 模板id
     * @return 结果
     */
    Template getByTempId(String templateId);
}
