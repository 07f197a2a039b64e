/*
 * Stores one CosFile row per uploaded object, filled from the values the uploader passes, and
 * finds a row by exact URL through a MyBatis-Plus lambda query.
 */
package np.wx.msg.file.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import np.wx.msg.file.entity.CosFile;
import np.wx.msg.file.mapper.CosFileMapper;
import np.wx.msg.file.service.ICosFileService;

import org.springframework.stereotype.Service;

/**
 * @description cos云文件服务
 **/
@Service
public class CosFileServiceImpl extends ServiceImpl<CosFileMapper, CosFile> implements ICosFileService {
    @Override
    public void save(String code, String fileName, long size, String url, String createBy, String requestId) {
        CosFile cosFile = new CosFile();
        cosFile.setCode(code);
        cosFile.setFileName(fileName);
        cosFile.setCreateBy(createBy);
        cosFile.setRequestId(requestId);
        cosFile.setUrl(url);
        cosFile.setSize(size);
        this.save(cosFile);
    }

    /**
     * getOne returns null when no row has the URL and throws when more than one does.
     */
    @Override
    public CosFile getByUrl(String url) {
        return this.getOne(new QueryWrapper<CosFile>().lambda().eq(CosFile::getUrl,url));
    }
}
