/*
 * Provides two unauthenticated GET endpoints under /wx/user. Each one passes its single query
 * parameter to PatientsWxUsersService and wraps the result in CommonResult, with no logic of its
 * own.
 */
package np.wx.controller.app.user;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;
import jakarta.annotation.security.PermitAll;

import lombok.extern.slf4j.Slf4j;

import np.framework.common.pojo.CommonResult;
import np.wx.dal.dataobject.patient.PatientsWxUsersDO;
import np.wx.service.patient.PatientsWxUsersService;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 微信小程序功能API
 **/
@Tag(name = "微信小程序 - 用户模块")
@RestController
@RequestMapping("/wx/user")
@Slf4j
public class MiniProgramUserController {

    @Resource
    PatientsWxUsersService patientsWxUsersService;


    /**
     * @description 生成用户访问信息
     */
    @PermitAll
    @GetMapping("/createUser")
    @Operation(summary = "生成用户访问信息")
    CommonResult<PatientsWxUsersDO> createUser(@RequestParam(name = "uid") String uid){
        // uid is required, so Spring rejects a request that omits it before the service is called.
        return CommonResult.success(patientsWxUsersService.createUserByUserUid(uid));
    }


    /**
     * @description 获取小程序用户手机号
     * @param  code
     */
    @PermitAll
    @GetMapping("/getUserPhoneNo")
    @Operation(summary = "获取用户手机号")
    CommonResult<String> getUserPhoneNo(@RequestParam(name = "code") String code){
        // The code parameter is required and is forwarded unchanged. The service resolves it to a
        // phone number.
        return CommonResult.success(patientsWxUsersService.getUserPhoneNo(code));
    }
}
