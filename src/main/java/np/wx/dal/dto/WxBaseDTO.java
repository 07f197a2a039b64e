/*
 * Serializable base that carries only a corp id, named corpid in lowercase.
 */
package np.wx.dal.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class WxBaseDTO implements Serializable {

    private String corpid;
}
