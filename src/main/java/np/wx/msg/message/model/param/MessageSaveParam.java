/*
 * Holds a new message as submitted, with Bean Validation requiring a non-blank title and a send
 * type. MessageServiceImpl.save copies the scalar fields onto a Message row and writes recipients,
 * send-to types and attachments from the three lists.
 */
package np.wx.msg.message.model.param;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

import np.wx.msg.file.model.result.FileUploadResult;
import np.wx.msg.message.enums.SendToTypeEnum;
import np.wx.msg.message.enums.SendTypeEnum;

/**
 * 新增消息参数
 */
@Data
@Accessors(chain = true)
public class MessageSaveParam implements Serializable {

    @NotBlank(message = "标题为空")
    private String title;

    private String content;

    @NotNull(message = "发送类型为空")
    private SendTypeEnum sendType;

    /**
     * 指定发送时间（APPOINT）
     */
    private Date sendTime;

    /**
     * 在该消息发送之后发送（AFTER）
     */
    private Integer afterId;

    /**
     * 审批模板id，有值时先提交审批
     */
    private Integer templateId;

    /**
     * 是否全员发送
     */
    private Boolean sendAll;

    private List<SendToTypeEnum> sendToTypes = new ArrayList<>();

    /**
     * 接收成员的 UserID
     */
    private List<String> senderIds = new ArrayList<>();

    /**
     * Starts as an empty list, so save's stream over attachments gives an empty batch instead of a
     * NullPointerException when the request leaves the field out.
     */
    private List<FileUploadResult> attachments = new ArrayList<>();
}
