/*
 * Row pairing a hospital's WeCom corp and agent with its official-account appid and secret;
 * createTime is filled on insert by MybatisMetaObjectHandler.
 */
package np.wx.dal.dataobject.hospital;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 医院企业微信与公众号账号
 */
@Data
@Accessors(chain = true)
public class HospitalCorpAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves id null on insert, and MyBatis-Plus writes the generated key back into
     * the object.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * 企业id
     */
    private String corpId;

    /**
     * 应用id
     */
    private String agentId;

    /**
     * 公众号 appid
     */
    private String wxAppId;

    /**
     * 公众号 secret
     */
    private String wxAppSecret;

    /**
     * 创建时间
     */
    @TableField(fill = FieldFill.INSERT)
    private Date createTime;
}
