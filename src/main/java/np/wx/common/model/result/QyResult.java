/*
 * Base class that QyTicketResult and QyCopyTemplateResult extend with their payload fields.
 */
package np.wx.common.model.result;

import java.io.Serializable;

import lombok.Data;

/**
 * 企业微信接口返回：errcode 为 0 表示成功
 */
@Data
public class QyResult implements Serializable {

    private Integer errcode;

    private String errmsg;
}
