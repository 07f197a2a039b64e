/*
 * MyBatis-Plus mapper for DepartmentUser that inherits the generic CRUD methods and adds one
 * custom list query.
 */
package np.wx.msg.user.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import np.wx.msg.user.entity.DepartmentUser;
import np.wx.msg.user.model.result.DepartUserResult;

import org.apache.ibatis.annotations.Param;

public interface DepartmentUserMapper extends BaseMapper<DepartmentUser>
{
    List<DepartUserResult> getAllUser(@Param("corpId") String corpId, @Param("suiteId") String suiteId);

}
