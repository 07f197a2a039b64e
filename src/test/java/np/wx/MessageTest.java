/*
 * Drives the message module through its HTTP endpoints and services. It covers saving and reading
 * messages, the send task over due, dependent and scheduled messages, the outcomes of template
 * approvals, template copying per corp, file upload and serving, and sender-id queries. Every test
 * starts from the seed data, so ids and counts are relative to it.
 */
package np.wx;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import np.wx.core.exception.BusinessException;
import np.wx.msg.file.model.result.FileUploadResult;
import np.wx.msg.file.service.ICosFileService;
import np.wx.msg.file.service.NetFileService;
import np.wx.msg.message.entity.Message;
import np.wx.msg.message.entity.MsgSenderId;
import np.wx.msg.message.enums.CheckEnum;
import np.wx.msg.message.enums.SendToTypeEnum;
import np.wx.msg.message.service.IMessageService;
import np.wx.msg.message.service.IMsgSenderIdService;
import np.wx.msg.message.task.MessageSendTask;
import np.wx.msg.template.entity.Template;
import np.wx.msg.template.model.TemplateDo;
import np.wx.msg.template.model.param.TemplatePageParam;
import np.wx.msg.template.service.ITemplateService;
import np.wx.msg.warn.enums.StatusEnum;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

class MessageTest extends AppTestBase {

    /**
     * Services are injected so tests can act and check below the HTTP layer, for example to run a
     * send pass directly.
     */
    @Resource
    private IMessageService messageService;
    @Resource
    private MessageSendTask messageSendTask;
    @Resource
    private ITemplateService templateService;
    @Resource
    private NetFileService netFileService;
    @Resource
    private ICosFileService cosFileService;
    @Resource
    private IMsgSenderIdService msgSenderIdService;

    /**
     * Saves through the endpoint as zhangsan and takes the highest message id as the new message,
     * which relies on no other insert happening between the save and the query.
     */
    private int save(Map<String, Object> param) throws Exception {
        assertTrue(post("/msg/message/save", token("zhangsan"), param).getBooleanValue("success"));
        return jdbc.queryForObject("SELECT MAX(id) FROM message", Integer.class);
    }

    private CheckEnum status(int id) {
        // Reads the status straight from the database row.
        return messageService.getById(id).getStatus();
    }

    @Test
    void savedMessageShowsItsDetail() throws Exception {
        // One USER message to three ids with one attachment, sent NOW.
        int id = save(Map.of("title", "通知", "content", "明天开会", "sendType", "NOW", "sendToTypes", List.of("USER"),
                "senderIds", List.of("lisi", "wangwu", "zhangsan"), "attachments", List.of(Map.of("url", "http://f/a.pdf", "fileName", "a.pdf", "size", 3))));
        JSONObject detail = get("/msg/message/detail?id=" + id, token("zhangsan")).getJSONObject("data");
        // A NOW message without a template is expected to be PASS right after saving, created by
        // the caller and in the seeded corp.
        assertEquals("PASS", detail.getString("status"));
        assertEquals("zhangsan", detail.getString("createBy"));
        assertEquals(CORP_ID, detail.getString("corpId"));
        assertNotNull(detail.getDate("sendTime"));
        assertEquals(List.of("USER"), detail.getJSONArray("sendToTypes").toJavaList(String.class));
        // The detail must list two senders while counting three, all three still unsent.
        assertEquals(2, detail.getJSONArray("senders").size());
        assertEquals(3, detail.getIntValue("senderCount"));
        assertEquals(3, detail.getIntValue("unSendNum"));
        assertEquals("a.pdf", detail.getJSONArray("attachments").getJSONObject(0).getString("fileName"));
        // Page 2 of size 2 over 3 senders holds only the third one: total 3, one record.
        JSONObject page = post("/msg/message/senderPage", token("zhangsan"), Map.of("messageId", id, "current", 2, "size", 2)).getJSONObject("data");
        assertEquals(3, page.getIntValue("total"));
        assertEquals(1, page.getJSONArray("records").size());
    }

    @Test
    void badSaveAndUnknownDetailAreErrors() throws Exception {
        // A missing title, an unknown template id and an unknown message id each come back as
        // errors with these messages.
        JSONObject noTitle = post("/msg/message/save", token("zhangsan"), Map.of("sendType", "NOW"));
        assertFalse(noTitle.getBooleanValue("success"));
        assertEquals("标题为空", noTitle.getString("message"));
        assertEquals("模板不存在", post("/msg/message/save", token("zhangsan"), Map.of("title", "t", "sendType", "NOW", "templateId", 9)).getString("message"));
        assertEquals("消息不存在", get("/msg/message/detail?id=12345", token("zhangsan")).getString("message"));
    }

    @Test
    void dueMessagesAreSentInTurn() throws Exception {
        // Four messages: one to a known and an unknown user, one to everyone, one after the
        // second, and one due a day later (86 400 000 ms).
        int now = save(Map.of("title", "现在", "sendType", "NOW", "senderIds", List.of("lisi", "ghost")));
        int allKnown = save(Map.of("title", "全员", "sendType", "NOW", "sendAll", true));
        int after = save(Map.of("title", "之后", "sendType", "AFTER", "afterId", allKnown, "senderIds", List.of("lisi")));
        int later = save(Map.of("title", "明天", "sendType", "APPOINT", "sendTime", System.currentTimeMillis() + 86_400_000L, "senderIds", List.of("lisi")));
        // All four count as waiting before any send pass.
        assertEquals(4, messageService.sendCount(CORP_ID));
        messageSendTask.send();
        // an id that WeCom does not know stays unsent, so that message keeps sending
        assertEquals(CheckEnum.SENDING, status(now));
        // Exactly one sender row of that message, the unknown id's, has no real send time.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM msg_sender WHERE message_id = ? AND real_send_time IS NULL", Integer.class, now));
        assertEquals(CheckEnum.SEND, status(allKnown));
        // The AFTER message is not sent in the same pass as the message it follows; the next pass
        // sends it.
        assertEquals(CheckEnum.PASS, status(after));
        messageSendTask.send();
        assertEquals(CheckEnum.SEND, status(after));
        assertEquals(CheckEnum.PASS, status(later));
        // After two passes, only the message due tomorrow is still waiting, and a cutoff two days
        // ahead finds it.
        assertEquals(1, messageService.sendCount(CORP_ID));
        assertTrue(messageService.getWaitSend(new Date(System.currentTimeMillis() + 2 * 86_400_000L)).stream().anyMatch(m -> m.getId() == later));
    }

    @Test
    void approvalsDecideWhetherAMessageIsSent() throws Exception {
        // Once a template is saved, new messages that use it wait for approval as CHECKING and
        // carry an approval number.
        templateService.saveTemplate(new TemplateDo().setCorpId(CORP_ID).setTemplateId("opentpl_leave").setTemplateName("请假"), "zhangsan");
        Integer templateId = templateService.getByTempId("opentpl_leave").getId();
        int[] ids = new int[3];
        for (int i = 0; i < 3; i++) {
            ids[i] = save(Map.of("title", "审批" + i, "sendType", "NOW", "templateId", templateId, "senderIds", List.of("lisi")));
        }
        Message message = messageService.getById(ids[0]);
        assertEquals(CheckEnum.CHECKING, message.getStatus());
        assertEquals(ids[0], messageService.getBySpNo(message.getSpNo(), CORP_ID).getId());
        // The three approval numbers are approved, refused and cancelled in turn; the approver is
        // recorded as the last updater.
        messageService.applySuccess(message.getSpNo(), "boss");
        messageService.updateRefuse(messageService.getById(ids[1]).getSpNo(), "boss");
        messageService.applyCancel(messageService.getById(ids[2]).getSpNo(), "zhangsan");
        assertEquals("boss", messageService.getById(ids[0]).getLastUpdateBy());
        // Only the approved message is sent by the pass; the other two keep their outcome.
        messageSendTask.send();
        assertArrayEquals(new CheckEnum[]{CheckEnum.SEND, CheckEnum.REFUSE, CheckEnum.CANCEL},
                new CheckEnum[]{status(ids[0]), status(ids[1]), status(ids[2])});
    }

    @Test
    void templatesAreCopiedOncePerCorp() {
        TemplateDo param = new TemplateDo().setCorpId(CORP_ID).setTemplateId("opentpl_leave").setTemplateName("请假");
        templateService.saveTemplate(param, "zhangsan");
        Template saved = templateService.getByTempId("opentpl_leave");
        // The stored real template value starts with C4, and saving the same template again fails.
        assertTrue(saved.getRealTemplate().startsWith("C4"));
        assertEquals("已存在相同模板", assertThrows(BusinessException.class, () -> templateService.saveTemplate(param, "zhangsan")).getMessage());
        // Saving with the existing id updates the row instead, here renaming it to 休假 as another
        // user.
        templateService.saveTemplate(param.setId(saved.getId()).setTemplateName("休假"), "lisi");
        assertEquals("休假", templateService.getByTempId("opentpl_leave").getTemplateName());
        // the same template id in another corporation still finds one template
        templateService.save(new Template().setCorpId("wwothercorp").setTemplateId("opentpl_leave").setStatus(StatusEnum.ENABLE));
        assertEquals(saved.getId(), templateService.getByTempId("opentpl_leave").getId());
        // A template id unknown to the server is rejected with this message.
        assertEquals("请联系服务商获取正确的模板id", assertThrows(BusinessException.class, () -> templateService.saveTemplate(
                new TemplateDo().setCorpId(CORP_ID).setTemplateId("opentpl_unknown").setTemplateName("x"), "zhangsan")).getMessage());
        TemplatePageParam page = new TemplatePageParam().setCorpId(CORP_ID);
        // The page for this corp counts only its own single template.
        assertEquals(1, templateService.getByPage(page).getTotal());
    }

    @Test
    void uploadedFilesAreStoredAndServed() throws Exception {
        // Four Chinese characters of three UTF-8 bytes each, 12 bytes in all.
        byte[] bytes = "报告内容".getBytes(StandardCharsets.UTF_8);
        FileUploadResult result = netFileService.upload(new MockMultipartFile("file", "报告.pdf", "text/plain", bytes), "zhangsan");
        // The returned URL serves the same bytes with a type taken from the .pdf name, not the
        // text/plain type of the upload.
        HttpResponse served = HttpRequest.get(result.getUrl()).execute();
        assertArrayEquals(bytes, served.bodyBytes());
        assertEquals("application/pdf", served.header("Content-Type"));
        String key = cosFileService.getByUrl(result.getUrl()).getCode();
        // The stored key starts with msg/dev/doc/; getUrl takes the key without its msg/dev prefix
        // and gives a URL for the same bytes.
        assertTrue(key.startsWith("msg/dev/doc/"));
        assertArrayEquals(bytes, HttpUtil.downloadBytes(netFileService.getUrl(key.substring("msg/dev".length()))));
        // a name with no extension is stored as the default type
        FileUploadResult plain = netFileService.upload("README", new ByteArrayInputStream(bytes), "zhangsan");
        assertEquals("application/octet-stream", HttpRequest.get(plain.getUrl()).execute().header("Content-Type"));
        // 12 bytes, the same content as the first upload.
        assertEquals(4L * 3, plain.getSize());
        // a stream that reports fewer bytes than it holds is stored whole
        FileUploadResult joined = netFileService.upload("a.txt", new SequenceInputStream(new ByteArrayInputStream(bytes), new ByteArrayInputStream(bytes)), "zhangsan");
        // Two copies of the 12 bytes, 24 in all, are stored and served.
        assertEquals(2L * bytes.length, joined.getSize());
        assertEquals(2 * bytes.length, HttpRequest.get(joined.getUrl()).execute().bodyBytes().length);
        // A known MIME type maps to a dotted suffix; an unknown one gets no suffix.
        assertEquals(".pdf", netFileService.getSuffix("application/pdf"));
        assertEquals("", netFileService.getSuffix("application/unknown"));
    }

    @Test
    void senderIdsAreFoundByTypeAndCountedUntilSent() {
        // Three sender rows for message 1: lisi as USER unsent, lisi as TAG already sent, and
        // department 2 unsent.
        msgSenderIdService.saveBatch(List.of(
                new MsgSenderId().setMessageId(1).setCorpId(CORP_ID).setUserId("lisi").setSendToType(SendToTypeEnum.USER),
                new MsgSenderId().setMessageId(1).setCorpId(CORP_ID).setUserId("lisi").setSendToType(SendToTypeEnum.TAG).setRealSendTime(new Date()),
                new MsgSenderId().setMessageId(1).setCorpId(CORP_ID).setUserId("2").setSendToType(SendToTypeEnum.DEPARTMENT)));
        // getByType matches any of the given types, so both lisi rows are found whether they were
        // sent or not.
        assertEquals(2, msgSenderIdService.getByType(CORP_ID, "lisi", SendToTypeEnum.USER, SendToTypeEnum.TAG).size());
        assertEquals(1, msgSenderIdService.getByType(CORP_ID, "2", SendToTypeEnum.DEPARTMENT).size());
        // unSendCount counts only rows without a real send time, which leaves one for lisi.
        assertEquals(1, msgSenderIdService.unSendCount(CORP_ID, 1, "lisi"));
    }
}
