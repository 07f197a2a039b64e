/*
 * Row for an approval template of one corp. templateId is the provider's template, and
 * realTemplate is the id after copying into the corp, which MessageServiceImpl.save passes to
 * WxService.applyEvent. createTime is filled by MyBatis-Plus on insert, and lastUpdateTime on
 * insert and update.
 */
package np.wx.msg.template.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

import np.wx.msg.warn.enums.StatusEnum;

/**
 * 审批模板
 */
@Data
@Accessors(chain = true)
public class Template implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Generated by database auto-increment and null until the row is inserted.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * 企业id
     */
    private String corpId;

    /**
     * 服务商模板id
     */
    private String templateId;

    /**
     * 模板名称
     */
    private String templateName;

    /**
     * 复制到企业后的模板id
     */
    private String realTemplate;

    /**
     * 状态
     */
    private StatusEnum status;

    /**
     * 创建人id
     */
    private String createBy;

    /**
     * 创建时间
     */
    @TableField(fill = FieldFill.INSERT)
    private Date createTime;

    /**
     * 最后更新人id
     */
    private String lastUpdateBy;

    /**
     * 最后一次更新时间
     */
    @TableField(fill = FieldFill.INSERT_UPDATE)
    private Date lastUpdateTime;
}
