/*
 * Gson-mapped model of a server response made of two parts: Apps, with a forcing version, a list
 * of obsolete version numbers, a URL and a title/body Message, and Setting, with a push-screen
 * flag and a list of Contact entries. The classes only hold data and have plain getters and
 * setters. JSON keys come from the @SerializedName values where they are given ("setting",
 * "Title", "Message", "pushScreen", "mail_content", "mail_subject") and from the field names
 * elsewhere.
 */
package jp.co.garriren.fenberex.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Version{

    public Apps getApps() {
        return apps;
    }

    public Setting getSetting() {
        return setting;
    }

    public void setApps(Apps apps) {
        this.apps = apps;
    }

    public void setSetting(Setting setting) {
        this.setting = setting;
    }

    public Apps apps;

    @SerializedName("setting")
    @Expose
    public Setting setting;

    public static class Apps{
        /**
         * Keeps the int default 0 when the key is absent from the JSON.
         */
        public int forcingVersion;

        public int getForcingVersion() {
            return forcingVersion;
        }

        public Message getMessage() {
            return message;
        }

        public List<Integer> getObsoleteVersions() {
            return obsoleteVersions;
        }

        public String getUrl() {
            return url;
        }

        public void setForcingVersion(int forcingVersion) {
            this.forcingVersion = forcingVersion;
        }

        public void setMessage(Message message) {
            this.message = message;
        }

        public void setObsoleteVersions(List<Integer> obsoleteVersions) {
            this.obsoleteVersions = obsoleteVersions;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Message message;
        /**
         * Stays null, not an empty list, when the JSON has no "obsoleteVersions" key.
         */
        public List<Integer> obsoleteVersions;
        public String url;
    }

    public static class Message{
        /**
         * The JSON keys here are capitalised ("Title", "Message"), unlike the other classes.
         */
        @SerializedName("Title")
        @Expose
        public String title;
        @SerializedName("Message")
        @Expose
        public String message;

        public String getMessage() {
            return message;
        }

        public String getTitle() {
            return title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class Setting{
        @SerializedName("pushScreen")
        @Expose
        public boolean isPushScreen;
        /**
         * Read by field name from "contact" and left null when the key is absent.
         */
        public List<Version.Contact> contact;

        public List<Contact> getContact() {
            return contact;
        }

        public boolean isPushScreen() {
            return isPushScreen;
        }

        public void setContact(List<Contact> contact) {
            this.contact = contact;
        }

        public void setPushScreen(boolean pushScreen) {
            isPushScreen = pushScreen;
        }
    }

    public static class Contact{
        public String address;

        /**
         * Values compared against Contact.type: 1 means a web address, 2 means e-mail.
         */
        public static final int TYPE_WEB = 1;
        public static final int TYPE_EMAIL = 2;

        @SerializedName("mail_content")
        public String mailContent;
        @SerializedName("mail_subject")
        public String mailSubject;
        public String title;
        /**
         * Stays 0 when the key is missing, which matches neither TYPE_WEB nor TYPE_EMAIL.
         */
        public int type;

        public String getAddress() {
            return address;
        }

        public String getMailContent() {
            return mailContent;
        }

        public String getMailSubject() {
            return mailSubject;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setMailContent(String mailContent) {
            this.mailContent = mailContent;
        }

        public void setMailSubject(String mailSubject) {
            this.mailSubject = mailSubject;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
