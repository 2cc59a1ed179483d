package com.zenvabex.asiangameshz.data.bean;

/**
 * One cell of the sign-in calendar: the day number, whether it lies in this month, is today or is still to come,
 * and the energy a sign-in on it gave (empty when none).
 */
public class SignDateBean {
    private String date;
    private boolean thisMonth;
    private boolean today;
    private boolean future;
    private String point;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isThisMonth() {
        return thisMonth;
    }

    public void setThisMonth(boolean thisMonth) {
        this.thisMonth = thisMonth;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isFuture() {
        return future;
    }

    public void setFuture(boolean future) {
        this.future = future;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
