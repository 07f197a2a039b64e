package np.wx.msg.file.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import np.wx.msg.file.entity.CosFile;

/**
 * cos云文件 Mapper 接口
 */
public interface CosFileMapper extends BaseMapper<CosFile> {

}
