/*
 * Persists and looks up records of uploaded COS files, on top of the generic MyBatis-Plus service.
 */
package np.wx.msg.file.service;

import com.baomidou.mybatisplus.extension.service.IService;

import np.wx.msg.file.entity.CosFile;

/**
 * @description cos云文件服务
 **/
public interface ICosFileService extends IService<CosFile> {
    void save(String code,String fileName,long size,String url,String createBy,String requestId);

    CosFile getByUrl(String url);
}
