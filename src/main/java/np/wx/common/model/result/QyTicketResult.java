/*
 * Extends the common errcode and errmsg result with the jsapi_ticket and its expires_in value.
 */
package np.wx.common.model.result;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 企业微信 jsapi_ticket
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class QyTicketResult extends QyResult {

    private String ticket;

    private Integer expires_in;
}
