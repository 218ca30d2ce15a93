package egame.terminal.usersdk.entity;

import egame.terminal.sdk.db.annotation.Column;
import egame.terminal.sdk.db.annotation.Table;

import java.sql.Timestamp;

/**
 * A pushed message as the message list reply gives it, stored one row per message id.
 */
@Table
public class SmsMessage {
    @Column
    public String urlType;
    @Column
    public String messageTitle;
    @Column(primaryKey = "true")
    public int messageId;
    @Column
    public String messageContent;
    @Column
    public Timestamp endTime;
    @Column
    public String startTime;

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public Timestamp getEndTime() {
        return endTime;
    }

    public void setEndTime(Timestamp endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
