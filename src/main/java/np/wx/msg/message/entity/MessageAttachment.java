/*
 * Row for one file attached to a message, linked by messageId and scoped to a corp; fileName, url
 * and size match the fields that FileUploadResult carries.
 */
package np.wx.msg.message.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 消息附件
 */
@Data
@Accessors(chain = true)
public class MessageAttachment implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment key, independent of messageId and written back after insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * 消息id
     */
    private Integer messageId;

    /**
     * 文件名
     */
    private String fileName;

    /**
     * 文件地址
     */
    private String url;

    /**
     * 文件大小
     */
    private Long size;

    /**
     * 企业id
     */
    private String corpId;

    /**
     * 创建人id
     */
    private String createBy;

    /**
     * 创建时间
     */
    @TableField(fill = FieldFill.INSERT)
    private Date createTime;
}
