/*
 * Pages one corp's external contacts and maps each row to ExternalUserBean.
 */
package np.wx.msg.external.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import np.framework.common.util.object.BeanUtils;
import np.wx.core.model.result.ExternalUserBean;
import np.wx.msg.external.entity.ExternalUser;
import np.wx.msg.external.mapper.ExternalUserMapper;
import np.wx.msg.external.model.param.MsgExternalPageParam;
import np.wx.msg.external.service.IExternalUserService;

import org.springframework.stereotype.Service;

/**
 * 外部联系人 服务实现类
 */
@Service
public class ExternalUserServiceImpl extends ServiceImpl<ExternalUserMapper, ExternalUser> implements IExternalUserService {

    @Override
    public IPage<ExternalUserBean> pages(MsgExternalPageParam param) {
        // page runs a count plus a limited select through the pagination interceptor; ordering by
        // id keeps page contents stable between requests.
        IPage<ExternalUser> page = page(param.getPage(), new QueryWrapper<ExternalUser>().lambda()
                .eq(ExternalUser::getCorpId, param.getCorpId())
                .orderByAsc(ExternalUser::getId));
        // convert keeps the total and page numbers and maps only the records; id, corpId and
        // createTime are dropped because the bean has no such fields.
        return page.convert(e -> BeanUtils.toBean(e, ExternalUserBean.class));
    }
}
