/*
 * Serializable request body holding a single URL string.
 */
package np.wx.msg.user.model.param;

import java.io.Serializable;

import jakarta.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@EqualsAndHashCode
@Data
@Accessors(chain = true)
public class UrlParam implements Serializable
{

    @NotNull(message = "url为空")
    private String url;
}
