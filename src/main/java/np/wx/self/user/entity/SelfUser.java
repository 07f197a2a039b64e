/*
 * Member name and avatar row keyed by the corp's true id and UserID. WxService.saveUser inserts or
 * updates it for each synced member, and UserInfoServiceImpl.userSimpleList reads it.
 */
package np.wx.self.user.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 企业自建成员信息（按企业真实id）
 */
@Data
@Accessors(chain = true)
public class SelfUser implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * 企业真实id
     */
    private String corpId;

    /**
     * 成员UserID
     */
    private String userId;

    /**
     * 姓名
     */
    private String name;

    /**
     * 头像
     */
    private String avatar;
}
