/*
 * Wraps a message list response: a result code, a message and a list of Message_Infos entries.
 * Each entry may carry a house record or a NewsInfo item. Message_Infos and NewsInfo are inner
 * classes, so each holds a hidden reference to its enclosing object. Serializing an entry
 * therefore also writes its enclosing Message_Info, and every class in that chain implements
 * Serializable. The accessors store and return fields as given, with no checks.
 */
package com.brarinor.fwj.bean;

import java.io.Serializable;
import java.util.List;

public class Message_Info implements Serializable {
    /**
     * Fixed at 1, so the serialized form keeps the same id while the class shape changes. A
     * different value makes objects serialized before the change fail to read.
     */
    private static final long serialVersionUID = 1L;
    //状态码
    public int result;
    //提示信息
    public String msg;
    //返回结果
    public List<Message_Infos> data;


    public class Message_Infos implements Serializable{
        private static final long serialVersionUID = 1L;
        //消息类型MessageTitle,留言类型status
        private String title, regTime, url, userMessageLinkId,
                messageType, messageId, messageToType, objId,
                messageHeadTitle, messageTitle, isLook,status,messageTypeValue;

        /**
         * Serialized along with the entry. If it is set to an object whose type is not
         * Serializable, writing the entry throws NotSerializableException.
         */
        private PropertyList_Info.Data.HouseList houseInfo;
        private NewsInfo newsInfo;

        /**
         * Like the other accessors here, it returns the stored value as is, including null when
         * the value was never set.
         */
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getRegTime() {
            return regTime;
        }

        public void setRegTime(String regTime) {
            this.regTime = regTime;
        }

        public String getUserMessageLinkId() {
            return userMessageLinkId;
        }

        public void setUserMessageLinkId(String userMessageLinkId) {
            this.userMessageLinkId = userMessageLinkId;
        }

        public String getMessageType() {
            return messageType;
        }

        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }

        /**
         * Backs two accessor pairs, isflag/setflag and isFlag/setFlag, so a value written through
         * either pair is read by both. Defaults to false.
         */
        private boolean flag;

        public boolean isflag() {
            return flag;
        }

        public void setflag(boolean flag) {
            this.flag = flag;
        }
        public String getIsLook() {
            return isLook;
        }

        public void setIsLook(String isLook) {
            this.isLook = isLook;
        }

        public String getObjId() {
            return objId;
        }

        public void setObjId(String objId) {
            this.objId = objId;
        }

        public String getMessageToType() {
            return messageToType;
        }

        public void setMessageToType(String messageToType) {
            this.messageToType = messageToType;
        }

        public String getMessageTitle() {
            return messageTitle;
        }

        public void setMessageTitle(String messageTitle) {
            this.messageTitle = messageTitle;
        }

        public String getMessageHeadTitle() {
            return messageHeadTitle;
        }

        public void setMessageHeadTitle(String messageHeadTitle) {
            this.messageHeadTitle = messageHeadTitle;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public PropertyList_Info.Data.HouseList getHouseInfo() {
            return houseInfo;
        }

        public void setHouseInfo(PropertyList_Info.Data.HouseList houseInfo) {
            this.houseInfo = houseInfo;
        }

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public NewsInfo getNewsInfo() {
            return newsInfo;
        }

        public void setNewsInfo(NewsInfo newsInfo) {
            this.newsInfo = newsInfo;
        }

        /**
         * Reads the same flag field as isflag, so both names always return the same value.
         */
        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        /**
         * Stored separately from messageType, and nothing here keeps the two consistent.
         */
        public String getMessageTypeValue() {
            return messageTypeValue;
        }

        public void setMessageTypeValue(String messageTypeValue) {
            this.messageTypeValue = messageTypeValue;
        }

        /**
         * An inner class of Message_Infos, so each instance keeps a reference to its entry. It
         * declares no serialVersionUID, so the runtime derives one from its fields, and changing
         * the fields changes that id.
         */
        public class NewsInfo implements Serializable{
            private String id;
            private String infoTitle;
            private String infoImg;
            private String infoUrl;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getInfoTitle() {
                return infoTitle;
            }

            public void setInfoTitle(String infoTitle) {
                this.infoTitle = infoTitle;
            }

            public String getInfoImg() {
                return infoImg;
            }

            public void setInfoImg(String infoImg) {
                this.infoImg = infoImg;
            }

            public String getInfoUrl() {
                return infoUrl;
            }

            public void setInfoUrl(String infoUrl) {
                this.infoUrl = infoUrl;
            }
        }
    }






}
