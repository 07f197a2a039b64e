/*
 * Row recording one stored object: its object key, original name, size, access url, uploader and
 * upload request id; createTime comes from the insert fill.
 */
package np.wx.msg.file.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * cos云文件
 */
@Data
@Accessors(chain = true)
public class CosFile implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Database-generated key, which is separate from code, the object key.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * 对象键
     */
    private String code;

    /**
     * 文件名
     */
    private String fileName;

    /**
     * 文件大小
     */
    private Long size;

    /**
     * 访问地址
     */
    private String url;

    /**
     * 上传人
     */
    private String createBy;

    /**
     * 上传请求id
     */
    private String requestId;

    /**
     * 创建时间
     */
    @TableField(fill = FieldFill.INSERT)
    private Date createTime;
}
