/*
 * Uploads files to a COS bucket and records each successful upload in the database. Both upload
 * methods take the same path: derive a content type from the name's extension, build a key
 * msg/<profile>/<category>/<time+random>/<name>, put the object, read back its plain URL, save a
 * CosFile row through ICosFileService, then fill the FileUploadResult. getUrl instead signs a URL
 * for a key, expiring three days later. getSuffix maps a content type back to an extension and is
 * not used by the upload path.
 */
package np.wx.msg.file.service.impl;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.RandomUtil;

import com.qcloud.cos.COSClient;
import com.qcloud.cos.model.ObjectMetadata;
import com.qcloud.cos.model.PutObjectResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;

import javax.annotation.Resource;

import np.wx.msg.file.model.result.FileUploadResult;
import np.wx.msg.file.service.ICosFileService;
import np.wx.msg.file.service.NetFileService;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * @description 文件上传服务
 **/
@Service
public class NetFileServiceImpl implements NetFileService {

    @Resource
    private COSClient cosClient;

    @Value("${cos.bucket}")
    private String bucket;

    /**
     * Active Spring profile, placed after msg/ in every key so each environment writes under its
     * own prefix.
     */
    @Value("${spring.profiles.active}")
    private String profile;

    @Resource
    private ICosFileService cosFileService;

    /**
     * The part's reported size is sent as the content length and try-with-resources closes the
     * stream; any exception is printed and swallowed, so the caller then gets a result with no
     * URL, name or size set.
     */
    @Override
    public FileUploadResult upload(MultipartFile file,String createBy) {
        FileUploadResult result = new FileUploadResult();
        try(InputStream inputStream = file.getInputStream();) {
            long size = file.getSize();
            String originalFilename = file.getOriginalFilename();

            ObjectMetadata objectMetadata = new ObjectMetadata();
            objectMetadata.setContentLength(size);
            String contentType = getContentType(originalFilename);
            objectMetadata.setContentType(contentType);
            // HTML and XML objects are marked as attachments so a browser opening their URL
            // downloads them instead of rendering them.
            if (isMarkupType(contentType)) {
                objectMetadata.setContentDisposition("attachment");
            }

            String filePath = this.createCosFilePath(originalFilename);
            // Example: profile dev and name a.png give msg/dev/image/<millis><4 random
            // chars>/a.png, since the path already starts with a slash.
            String key = "msg/"+profile+filePath;

            PutObjectResult putObjectResult = cosClient.putObject(this.bucket, key, inputStream, objectMetadata);
            // The stored and returned URL is the object's plain address; unlike getUrl it carries
            // no signature or expiry.
            String url = cosClient.getObjectUrl(this.bucket, key).toString();

            // The row keeps the full key as its code and the request id COS returned for the put.
            cosFileService.save(key,originalFilename,file.getSize(),url,createBy,putObjectResult.getRequestId());
            result.setUrl(url);
            result.setFileName(originalFilename);
            result.setSize(file.getSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike the multipart overload, failures propagate to the caller, and the stream is not
     * closed here.
     */
    @Override
    public FileUploadResult upload(String fileName, InputStream inputStream, String createBy) throws IOException {
        FileUploadResult result = new FileUploadResult();
        // The stream is read to its end, so the length is the real size, whatever available() says.
        byte[] bytes = IoUtil.readBytes(inputStream, false);
        // Buffering the whole stream gives an exact content length and a fresh stream for the put,
        // at the cost of holding the full file in memory.
        long size = bytes.length;
        ObjectMetadata objectMetadata = new ObjectMetadata();
        objectMetadata.setContentLength(size);
        String contentType = getContentType(fileName);
        objectMetadata.setContentType(contentType);
        if (isMarkupType(contentType)) {
            objectMetadata.setContentDisposition("attachment");
        }

        String filePath = this.createCosFilePath(fileName);
        String key = "msg/"+profile+filePath;
        PutObjectResult putObjectResult = cosClient.putObject(this.bucket, key, new ByteArrayInputStream(bytes), objectMetadata);
        String url = cosClient.getObjectUrl(this.bucket, key).toString();
        cosFileService.save(key,fileName,size,url,createBy,putObjectResult.getRequestId());
        result.setUrl(url);
        result.setFileName(fileName);
        result.setSize(size);
        return result;
    }

    @Override
    public String getUrl(String key) {
        // The key passed here is the part after msg/<profile>, so it must start with a slash as
        // createCosFilePath's paths do: /image/x/a.png becomes msg/dev/image/x/a.png under profile
        // dev.
        String fileKey = "msg/"+profile+key;
        URL url = cosClient.generatePresignedUrl(bucket, fileKey, getExpireTime());
        return url.toString();
    }

    private static boolean isMarkupType(String contentType) {
        return "text/html".equalsIgnoreCase(contentType) || "text/xml".equalsIgnoreCase(contentType);
    }

    private Date getExpireTime() {
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DATE, 3);
        return instance.getTime();
    }

    /**
     * Example: report.PDF gives .PDF, which matches .pdf case-insensitively and returns
     * application/pdf; README has no dot, so the whole name is compared, matches nothing and falls
     * to the default.
     */
    private String getContentType(String fileName){
        //文件的后缀名，没有后缀时按默认类型
        String fileExtension = fileName.substring(Math.max(fileName.lastIndexOf("."), 0));
        if(".bmp".equalsIgnoreCase(fileExtension)) {
            return "image/bmp";
        }
        if(".gif".equalsIgnoreCase(fileExtension)) {
            return "image/gif";
        }
        if(".jpeg".equalsIgnoreCase(fileExtension)) {
            return "image/jpeg";
        }
        // jpg is served as the standard image/jpeg too, while getSuffix maps image/jpeg back to
        // ".jpeg", so the two tables are not exact inverses.
        if(".jpg".equalsIgnoreCase(fileExtension)) {
            return "image/jpeg";
        }
        if(".png".equalsIgnoreCase(fileExtension)) {
            return "image/png";
        }
        if(".html".equalsIgnoreCase(fileExtension)) {
            return "text/html";
        }
        if(".txt".equalsIgnoreCase(fileExtension)) {
            return "text/plain";
        }
        if(".vsd".equalsIgnoreCase(fileExtension)) {
            return "application/vnd.visio";
        }
        if(".ppt".equalsIgnoreCase(fileExtension) || ".pptx".equalsIgnoreCase(fileExtension)) {
            return "application/vnd.ms-powerpoint";
        }
        if(".doc".equalsIgnoreCase(fileExtension) || ".docx".equalsIgnoreCase(fileExtension)) {
            return "application/msword";
        }
        if(".xml".equalsIgnoreCase(fileExtension)) {
            return "text/xml";
        }
        if(".flv".equalsIgnoreCase(fileExtension)) {
            return "video/x-flv";
        }
        if(".mp4".equalsIgnoreCase(fileExtension)) {
            return "video/mp4";
        }
        if(".mp3".equalsIgnoreCase(fileExtension)) {
            return "audio/mp3";
        }
        if(".pdf".equalsIgnoreCase(fileExtension)) {
            return "application/pdf";
        }
        //默认返回类型
        return "application/octet-stream";
    }

    /**
     * Reverse of getContentType, matched case-insensitively; it also accepts image/jpg, and
     * returns an empty string for any unlisted or null type. The PowerPoint and Word types map to
     * .pptx and .docx, so a .ppt or .doc name does not come back unchanged.
     */
    @Override
    public String getSuffix(String contentType) {

        if("image/bmp".equalsIgnoreCase(contentType)) {
            return ".bmp";
        }
        if("image/gif".equalsIgnoreCase(contentType)) {
            return ".gif";
        }
        if("image/jpeg".equalsIgnoreCase(contentType)) {
            return ".jpeg";
        }
        if("image/jpg".equalsIgnoreCase(contentType)) {
            return ".jpg";
        }
        if("image/png".equalsIgnoreCase(contentType)) {
            return ".png";
        }
        if("text/html".equalsIgnoreCase(contentType)) {
            return ".html";
        }
        if("text/plain".equalsIgnoreCase(contentType)) {
            return ".txt";
        }
        if("application/vnd.visio".equalsIgnoreCase(contentType)) {
            return ".vsd";
        }
        if("application/vnd.ms-powerpoint".equalsIgnoreCase(contentType)) {
            return ".pptx";
        }
        if("application/msword".equalsIgnoreCase(contentType)) {
            return ".docx";
        }
        if("text/xml".equalsIgnoreCase(contentType)) {
            return ".xml";
        }
        if("video/x-flv".equalsIgnoreCase(contentType)) {
            return ".flv";
        }
        if("video/mp4".equalsIgnoreCase(contentType)) {
            return ".mp4";
        }
        if("audio/mp3".equalsIgnoreCase(contentType)) {
            return ".mp3";
        }
        if("application/pdf".equalsIgnoreCase(contentType)) {
            return ".pdf";
        }
        //默认返回空后缀
        return "";
    }

    /**
     * @description 获取文件路径
     */
    private String createCosFilePath(String originName) {
        // The category comes from hutool's suffix (text after the last dot), lowercased: photo.JPG
        // lands in image, a name without a dot gets an empty suffix and lands in doc.
        String filesName;
        String fileType = FileUtil.getSuffix(originName);
        if (fileType != null) {
            fileType = fileType.toLowerCase();
        }
        filesName =
                switch (fileType) {
                    case "bmp", "gif", "jpeg", "jpg", "png" -> "image";
                    case "mp4", "flv" -> "video";
                    case "mp3", "wav", "pcm" -> "audio";
                    default -> "doc";
                };
        // Milliseconds plus four random characters give each upload its own folder, so two uploads
        // with the same name get different keys; the original name stays the last segment.
        String base = System.currentTimeMillis() + RandomUtil.randomString(4);
        return "/" + filesName + "/" + base + "/" + originName;
    }
}
