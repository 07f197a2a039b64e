/*
 * Declares upload from a multipart request or a named stream, a URL lookup by key, and a
 * content-type to suffix mapping; NetFileServiceImpl implements them over COS.
 */
package np.wx.msg.file.service;

import java.io.IOException;
import java.io.InputStream;

import np.wx.msg.file.model.result.FileUploadResult;

import org.springframework.web.multipart.MultipartFile;

/**
 * @description 文件上传服务
 **/
public interface NetFileService {
    /**
     * @description 上传文件
     */
    FileUploadResult upload(MultipartFile file,String createBy);

    /**
     * @description 上传文件
     */
    FileUploadResult upload(String fileName, InputStream inputStream, String createBy) throws IOException;

    String getUrl(String key);

    String getSuffix(String contentType);
}
