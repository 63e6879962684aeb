/*
 * Tracks one vehicle entry: the user auto id, its licence, when it entered, and two progress flags
 * that start at 0. The single constructor requires these three values and stamps created with the
 * current wall-clock time in milliseconds. Unlike the other entity classes here, it does not
 * implement Serializable.
 */
package com.elmerio.xichelapp.entity;

public class VoiceTask {
    private String user_auto_id;

    private AutoLicense autoLicense;

    /**
     * 进场是否完成，初始为 0
     */
    private int isAutoEnterFinished;
    /**
     * 门店业务是否完成，初始为 0
     */
    private int isShopBusinessFinished;

    /**
     * 进场时间
     */
    private long enterTime;

    /**
     * Milliseconds from System.currentTimeMillis(). enterTime comes from the caller with no unit
     * enforced, so the two times need not be comparable.
     */
    private long created;


    /**
     * As the only constructor, it removes the implicit no-argument one, so every instance needs
     * all three values.
     */
    public VoiceTask(String user_auto_id, AutoLicense autoLicense, long enterTime) {
        this.user_auto_id = user_auto_id;
        this.autoLicense = autoLicense;
        this.enterTime = enterTime;
        // Both flags are set to 0 explicitly. Progress is recorded through the setters, which
        // accept any int.
        this.isAutoEnterFinished = 0;
        this.isShopBusinessFinished = 0;
        // setCreated can later overwrite this stamp.
        this.created = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "VoiceTask{" +
                "user_auto_id='" + user_auto_id + '\'' +
                ", autoLicense=" + autoLicense +
                ", isAutoEnterFinished=" + isAutoEnterFinished +
                ", isShopBusinessFinished=" + isShopBusinessFinished +
                ", enterTime=" + enterTime +
                ", created=" + created +
                '}';
    }

    public String getUser_auto_id() {
        return user_auto_id;
    }

    public void setUser_auto_id(String user_auto_id) {
        this.user_auto_id = user_auto_id;
    }

    public int getIsAutoEnterFinished() {
        return isAutoEnterFinished;
    }

    public void setIsAutoEnterFinished(int isAutoEnterFinished) {
        this.isAutoEnterFinished = isAutoEnterFinished;
    }

    public int getIsShopBusinessFinished() {
        return isShopBusinessFinished;
    }

    public void setIsShopBusinessFinished(int isShopBusinessFinished) {
        this.isShopBusinessFinished = isShopBusinessFinished;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public AutoLicense getAutoLicense() {
        return autoLicense;
    }

    public void setAutoLicense(AutoLicense autoLicense) {
        this.autoLicense = autoLicense;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
