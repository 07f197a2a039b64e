/*
 * Upload response carrying a file's url, name and size, with chained setters.
 */
package np.wx.msg.file.model.result;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 文件上传结果
 */
@Data
@Accessors(chain = true)
public class FileUploadResult implements Serializable {

    private String url;

    private String fileName;

    private Long size;
}
