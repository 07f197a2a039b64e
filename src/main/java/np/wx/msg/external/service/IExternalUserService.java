package np.wx.msg.external.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;

import np.wx.core.model.result.ExternalUserBean;
import np.wx.msg.external.entity.ExternalUser;
import np.wx.msg.external.model.param.MsgExternalPageParam;

/**
 * 外部联系人 服务类
 */
public interface IExternalUserService extends IService<ExternalUser> {

    /**
     * 企业的外部联系人，按 id 排序分页
     */
    IPage<ExternalUserBean> pages(MsgExternalPageParam param);
}
