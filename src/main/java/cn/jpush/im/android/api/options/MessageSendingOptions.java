/*
 * Holds per-message sending switches and notification texts as plain mutable fields. A fresh
 * instance shows a notification and retains the message offline. Custom notification and read
 * receipt start off.
 */
package cn.jpush.im.android.api.options;

// How a sent message is delivered and announced to its receiver
public class MessageSendingOptions {
    private boolean showNotification = true;
    private boolean retainOffline = true;
    private boolean customNotificationEnabled;
    private boolean needReadReceipt;
    /**
     * The three texts start as empty strings, not null, so their getters return null only if a
     * setter was given null.
     */
    private String notificationTitle = "";
    private String notificationText = "";
    private String notificationAtPrefix = "";

    public boolean isShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public boolean isRetainOffline() {
        return retainOffline;
    }

    public boolean isCustomNotficationEnabled() {
        return customNotificationEnabled;
    }

    public void setCustomNotificationEnabled(boolean enabled) {
        this.customNotificationEnabled = enabled;
    }

    public boolean isNeedReadReceipt() {
        return needReadReceipt;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    public String getNotificationAtPrefix() {
        return notificationAtPrefix;
    }

    public void setNotificationAtPrefix(String notificationAtPrefix) {
        this.notificationAtPrefix = notificationAtPrefix;
    }
}
