package com.talrorio.talrorio.module.comment.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One comment of /comment/queryCommentByObjectId. isFavored is 0 when the requesting user has not
 * liked it; fromAvatarUrl is a Qiniu key or an http URL.
 */
public class Comment {
    @SerializedName("commentId")
    private String commentId;
    @SerializedName("fromUserId")
    private String fromUserId;
    @SerializedName("fromNickname")
    private String fromNickname;
    @SerializedName("fromAvatarUrl")
    private String fromAvatarUrl;
    @SerializedName("content")
    private String content;
    /**
     * "yyyy-MM-dd HH:mm:ss" text, set straight into a TextView.
     */
    @SerializedName("commentTime")
    private String commentTime;
    @SerializedName("isFavored")
    private int isFavored;
    @SerializedName("favorNumber")
    private int favorNumber;

    public String getCommentId() {
        return commentId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public String getFromAvatarUrl() {
        return fromAvatarUrl;
    }

    public String getContent() {
        return content;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public int getIsFavored() {
        return isFavored;
    }

    public int getFavorNumber() {
        return favorNumber;
    }
}
