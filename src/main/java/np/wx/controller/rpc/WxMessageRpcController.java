/*
 * Internal RPC endpoint that accepts a JSON array of subscribe-message requests and hands the
 * whole array to SysMessageService in one call. The service's string result is wrapped in
 * CommonResult.
 */
package np.wx.controller.rpc;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import np.framework.common.pojo.CommonResult;
import np.wx.dal.dto.WxSubscribeMessageSendDTO;
import np.wx.service.message.SysMessageService;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "RPC 服务 - 微信消息推送")
@RestController
@RequestMapping("/rpc-api/wx/message")
@Slf4j
public class WxMessageRpcController {

    @Resource
    private SysMessageService sysMessageService;

    @PostMapping("/sendSubscribeMessages")
    @Operation(summary = "RPC - 推送微信订阅消息")
    public CommonResult<String> sendSubscribeMessages(@RequestBody List<WxSubscribeMessageSendDTO> reqDTO){
        // The list is delegated as one batch, with no per-item handling here.
        return CommonResult.success(sysMessageService.sendSubscribeMessages(reqDTO));
    }
}
