/*
 * Stores message templates for each corporation in the template table through MyBatis-Plus, and
 * registers each one with WxService before writing it. saveTemplate first rejects a duplicate
 * enabled template. It then asks WxService to copy the given template id and keeps the copy's id
 * as the real template. If that copy has no approval access, it copies once more. Only after these
 * remote calls does it either update the row named by id or insert a new enabled row. getByPage
 * and getByTempId only read from the same table.
 */
package np.wx.msg.template.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import javax.annotation.Resource;

import np.wx.common.model.result.QyCopyTemplateResult;
import np.wx.core.exception.BusinessException;
import np.wx.msg.template.entity.Template;
import np.wx.msg.template.mapper.TemplateMapper;
import np.wx.msg.template.model.TemplateDo;
import np.wx.msg.template.model.param.TemplatePageParam;
import np.wx.msg.template.service.ITemplateService;
import np.wx.msg.warn.enums.StatusEnum;
import np.wx.service.common.Wx.WxService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class TemplateServiceImpl extends ServiceImpl<TemplateMapper, Template> implements ITemplateService {

    private static final Logger log = LoggerFactory.getLogger(TemplateServiceImpl.class);
    @Resource
    private WxService wxService;

    @Override
    public void saveTemplate(final TemplateDo param, final String userId) {
        // Matches enabled rows of the same corporation that have the same template id, so disabled
        // rows never count as duplicates.
        LambdaQueryWrapper<Template> wrapper = new QueryWrapper<Template>().lambda()
                .eq(Template::getTemplateId, param.getTemplateId())
                .eq(Template::getCorpId, param.getCorpId())
                .eq(Template::getStatus, StatusEnum.ENABLE);
        // On update, the row being edited is left out, so re-saving a template unchanged does not
        // collide with itself.
        if (null != param.getId()) {
            wrapper.ne(Template::getId, param.getId());
        }
        if (count(wrapper) > 0) {
            throw new BusinessException("已存在相同模板");
        }
        // The copy is requested on updates as well as inserts, so every save stores a fresh real
        // template id.
        QyCopyTemplateResult result = wxService.copyTemplate(param.getCorpId(), param.getTemplateId());
        // An error message containing this text stops the save before anything is written.
        if (result.getErrmsg().contains("get approval data error")) {
            throw new BusinessException("请联系服务商获取正确的模板id");
        }
        String realTemplateId = result.getTemplate_id();
        // 获取模板验证是否还有 审批权限 无权限 则重新复制一次
        if (wxService.getTemplate(param.getCorpId(), realTemplateId)
                .getErrmsg().contains("no approval auth")) {
            // The retry runs only once, and the second copy's id is stored without another
            // approval check.
            log.info("未授权审批权限，重新复制模板 : {}", realTemplateId);
            QyCopyTemplateResult copyTemplateResult = wxService.copyTemplate(param.getCorpId(), param.getTemplateId());
            if (copyTemplateResult.getErrmsg().contains("get approval data error")) {
                throw new BusinessException("请联系服务商获取正确的模板id");
            }
            realTemplateId = copyTemplateResult.getTemplate_id();
        }
        // This lookup runs after the remote copy calls, so a missing id fails only once those
        // calls have been made.
        if (null != param.getId()) {
            Template byId = getById(param.getId());
            if (null == byId) {
                throw new BusinessException("模板不存在");
            }
            // Only the name, template id, editor and real template change; corpId, status and
            // creator keep their stored values.
            byId.setTemplateName(param.getTemplateName());
            byId.setTemplateId(param.getTemplateId());
            byId.setLastUpdateBy(userId);
            byId.setRealTemplate(realTemplateId);
            updateById(byId);
        } else {
            // New rows always start enabled, so later saves include them in the duplicate check.
            Template template = new Template();
            template.setStatus(StatusEnum.ENABLE);
            template.setCorpId(param.getCorpId());
            template.setTemplateId(param.getTemplateId());
            template.setTemplateName(param.getTemplateName());
            template.setCreateBy(userId);
            template.setRealTemplate(realTemplateId);
            save(template);
        }

    }

    @Override
    public IPage<Template> getByPage(final TemplatePageParam param) {
        // Returns only the enabled templates of the given corporation, highest id first.
        LambdaQueryWrapper<Template> wrapper = new QueryWrapper<Template>().lambda()
                .eq(Template::getCorpId, param.getCorpId())
                .eq(Template::getStatus, StatusEnum.ENABLE)
                .orderByDesc(Template::getId);
        // page() applies the paging object carried by the parameter and returns it filled with the
        // matching rows.
        return page(param.getPage(), wrapper);
    }

    @Override
    public Template getByTempId(final String templateId) {
        // The filter is on templateId only, with no corporation or status, so the same id may match
        // several rows: the first is returned.
        return getOne(new QueryWrapper<Template>().lambda().eq(Template::getTemplateId, templateId), false);
    }
}
