/*
 * On the delay set by msg.send-interval, measured from the end of the previous run, sends each
 * message that getWaitSend reports as due and then lets sendResult close the finished ones.
 */
package np.wx.msg.message.task;

import java.util.Date;

import javax.annotation.Resource;

import np.wx.msg.message.entity.Message;
import np.wx.msg.message.service.IMessageService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 定时发送到期的消息，并更新发送结果
 */
@Component
public class MessageSendTask {

    private static final Logger log = LoggerFactory.getLogger(MessageSendTask.class);

    @Resource
    private IMessageService messageService;

    @Scheduled(fixedDelayString = "${msg.send-interval}", initialDelayString = "${msg.send-interval}")
    public void send() {
        for (Message message : messageService.getWaitSend(new Date())) {
            // Each message has its own try, so a failure is logged with the message id and the
            // loop goes on to the rest.
            try {
                messageService.createSend(message);
            } catch (Exception e) {
                log.error("消息发送失败 : {}", message.getId(), e);
            }
        }
        // Runs after the loop, so a message sent to all its recipients in this run is closed in
        // the same run.
        messageService.sendResult();
    }
}
