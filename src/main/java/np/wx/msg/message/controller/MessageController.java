/*
 * Exposes message endpoints under /msg/message and hands each to a service: save and detail go to
 * IMessageService with the logged-in user's id from BaseController, save also with that user's
 * corp id, external contact paging goes to IExternalUserService and sender paging to
 * IMsgSenderService. Every endpoint wraps its result in R.
 */
package np.wx.msg.message.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;

import javax.annotation.Resource;
import javax.validation.Valid;

import np.wx.core.controller.BaseController;
import np.wx.core.http.R;
import np.wx.core.model.result.ExternalUserBean;
import np.wx.msg.external.model.param.MsgExternalPageParam;
import np.wx.msg.external.service.IExternalUserService;
import np.wx.msg.message.model.param.MessageSaveParam;
import np.wx.msg.message.model.result.MessageDetailResult;
import np.wx.msg.message.service.IMessageService;
import np.wx.msg.message.service.IMsgSenderService;
import np.wx.msg.user.model.param.SenderPageParam;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/msg/message")
public class MessageController extends BaseController {
    @Resource
    private IMessageService messageService;
    @Resource
    private IExternalUserService externalUserService;
    @Resource
    private IMsgSenderService msgSenderService;

    /**
     * 创建任务
     */
    @PostMapping(value = "/save")
    public R<String> save(@Valid @RequestBody MessageSaveParam messageSaveParam) throws Exception {
        // 创建发送消息
        messageService.save(messageSaveParam, getLoginUserId(), getLoginUser().getCorpId());
        // Success returns no payload; an exception from save propagates instead, and @Valid
        // rejects an invalid body before the method body runs.
        return R.ok();
    }

    /**
     * 获取详情数据
     *
     * @param id id
     * @return {@link R<MessageDetailResult>}
     */
    @GetMapping(value = "/detail")
    public R<MessageDetailResult> detail(@RequestParam("id")Integer id) {
        // The message is looked up by the query id together with the caller's user id.
        return R.ok(messageService.getDetail(id,getLoginUserId()));
    }

    /**
     * 获取外部联系人的分页数据
     */
    @PostMapping(value = "/externalPage")
    public R<IPage<ExternalUserBean>> externalPage(@RequestBody MsgExternalPageParam msgExternalPageParam) {
        // Both paging endpoints pass the request body straight through, without the login user or
        // corp id.
        return R.ok(externalUserService.pages(msgExternalPageParam));
    }

    /**
     * 获取消息发送者的分页数据
     */
    @PostMapping(value = "/senderPage")
    public R<IPage<String>> senderPage(@RequestBody SenderPageParam senderPageParam) {
        return R.ok(msgSenderService.senderPage(senderPageParam));
    }
}
