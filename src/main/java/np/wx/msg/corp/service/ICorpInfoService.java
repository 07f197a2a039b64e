/*
 * Adds lookup of a single authorized enterprise by corp id to the generic service.
 */
package np.wx.msg.corp.service;

import com.baomidou.mybatisplus.extension.service.IService;

import np.wx.msg.corp.entity.CorpInfo;

/**
 * 授权企业 服务类
 */
public interface ICorpInfoService extends IService<CorpInfo> {

    CorpInfo getByCorpId(String corpId);
}
