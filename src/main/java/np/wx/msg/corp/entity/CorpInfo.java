/*
 * Row describing an authorized enterprise by corpId, with its true corp id, suite and agent;
 * CorpInfoServiceImpl looks rows up by corpId.
 */
package np.wx.msg.corp.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 授权企业
 */
@Data
@Accessors(chain = true)
public class CorpInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment key, which is separate from the string corpId used for lookups and is written
     * back after insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * 企业id
     */
    private String corpId;

    /**
     * 企业真实id
     */
    private String trueCorpId;

    /**
     * 服务商套件id
     */
    private String suiteId;

    /**
     * 应用id
     */
    private String agentId;

    /**
     * 创建时间
     */
    @TableField(fill = FieldFill.INSERT)
    private Date createTime;
}
