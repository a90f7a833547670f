/*
 * Plain holder for the date string and message text taken from a push message's data payload; the
 * messaging service reads both to build the notification text and the log line.
 */
package de.fenlatia.message_service;

public class NotificationData {

    private String strDate;
    private String msg;

    public NotificationData(String strDate, String msg) {
        this.strDate = strDate;
        this.msg = msg;
    }

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "NotificationData{" +
                "strDate='" + strDate + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }



}
