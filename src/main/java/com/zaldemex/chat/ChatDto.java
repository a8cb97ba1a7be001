/*
 * One chat entry as read from the database, with a view type that tells text from image rows.
 */
package com.zaldemex.chat;

public class ChatDto {
    public String message;
    public String image;
    public String name;
    public String key;
    public String senderId;
    public String timeStamp;
    public String MessageType;
    public String voiceTime;
    public String profilePic = "";
    public String selectedUserId;
    public String msgId;
    public boolean read;
    /**
     * Holds one of the constants below. It stays 0, which equals TEXT_TYPE, until setType is
     * called.
     */
    public int type;
    public static final int TEXT_TYPE = 0;
    public static final int IMAGE_TYPE = 1;
    public static final int VOICE_TYPE = 2;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
