/*
 * Keeps the filter choices for an order list as bit sets, one int per category (insurance, reward,
 * gift bag, mobile), plus a mode and a time range. Callers pass a category code and a state flag
 * to operate, check or uncheck. These read the category's int through getStateByType, change the
 * flag's bits and write the result back through setState. clear resets every filter except mode,
 * and the copy constructor duplicates another wrapper through clone.
 */
package com.elmerio.xichelapp.entity;

public class MarketingFilterOrderParamWrapper implements Cloneable {
    /**
     * 模式:1-入场奖励 2-礼品包 3-礼品包和入场奖励
     */
    private int mode;
    /**
     * 保险状态，取值见 INSURE_* 常量，可按位组合
     */
    private int insurance_state;
    /**
     * 入场奖励状态:1-已发奖 2-还未发奖
     */
    private int reward_state;
    /**
     * 礼品包状态:1-已核销 2-待核销
     */
    private int gift_state;
    /**
     * 手机号状态:1-有手机号 2-无手机号
     */
    private int mobile_state;

    public static final int MODE_ENTER_REWARD = 1;
    public static final int MODE_GIFT_BAG = 2;
    public static final int MODE_GIFT_AND_REWARD = 3;

    public static final int HAS_MOBILE_INFO = 1;
    public static final int NO_MOBILE_INFO = 2;
    /**
     * 保险状态取值
     */
    public static final int INSURE_KEEP = 1;
    /**
     * The insurance flags use separate bits (1, 2, 4) so they can be combined, e.g. INSURE_KEEP |
     * INSURE_NO_KEEP = 5; the reward, gift bag and mobile flags are 1 and 2, which combine to 3.
     */
    public static final int INSURE_EXPIRE_15 = 2;
    public static final int INSURE_NO_KEEP = 4;
    /**
     * 入场奖励状态取值
     */
    public static final int REWARD_RELEASE = 1;
    public static final int REWARD_WAIT = 2;

    /**
     * 礼品包状态取值
     */
    public static final int GIFT_BAG_VERIFY = 1;
    public static final int GIFT_BAG_WAIT = 2;

    /**
     * 筛选类别
     */
    public static final int MOBILE_INFO = 13;
    /**
     * These category codes are the module argument and are matched with ==, never combined as
     * bits.
     */
    public static final int INSURANCE = 10;
    public static final int REWARD = 11;
    public static final int GIFT_BAG = 12;

    /**
     * 时间筛选范围
     */
    private long time_begin;
    private long time_end;


    public MarketingFilterOrderParamWrapper() {
    }

    /**
     * Copies every field of cloneData, and a null argument throws NullPointerException. If clone
     * throws, the trace is printed and this wrapper keeps all-zero fields.
     */
    public MarketingFilterOrderParamWrapper(MarketingFilterOrderParamWrapper cloneData) {
        try {
            MarketingFilterOrderParamWrapper clone_data = cloneData.clone();
            this.mode = clone_data.mode;
            this.insurance_state = clone_data.insurance_state;
            this.reward_state = clone_data.reward_state;
            this.gift_state = clone_data.gift_state;
            this.time_begin = clone_data.time_begin;
            this.time_end = clone_data.time_end;
            this.mobile_state = clone_data.mobile_state;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public long getTime_begin() {
        return time_begin;
    }

    public void setTime_begin(long time_begin) {
        this.time_begin = time_begin;
    }

    public long getTime_end() {
        return time_end;
    }

    public void setTime_end(long time_end) {
        this.time_end = time_end;
    }

    public void operate(int module, int state, boolean isChecked) {
        if (isChecked) {
            check(module, state);
        } else {
            uncheck(module, state);
        }
    }

    /**
     * Example: with insurance_state 1, check(INSURANCE, INSURE_NO_KEEP) stores 1 | 4 = 5, and a
     * second call finds bit 4 set and writes nothing. An unknown module reads 0, and setState
     * ignores it.
     */
    public void check(int module, int state) {
        int params = getStateByType(module);
        if (!isContains(params, state)) {
            params = params | state;
            setState(module, params);
        }
    }

    /**
     * Example: with insurance_state 5, uncheck(INSURANCE, INSURE_KEEP) stores 5 & ~1 = 4. Because
     * isContains tests for any overlapping bit, a multi-bit state has all its bits cleared even if
     * only some were set.
     */
    public void uncheck(int module, int state) {
        int params = getStateByType(module);
        if (isContains(params, state)) {
            params = params & (~state);
            setState(module, params);
        }
    }

    /**
     * mode is left unchanged, so a cleared wrapper keeps its mode.
     */
    public void clear() {
        insurance_state = 0;
        reward_state = 0;
        gift_state = 0;
        mobile_state = 0;
        time_begin = 0;
        time_end = 0;
    }

    private void setState(int module, int params) {
        if (module == INSURANCE) {
            insurance_state = params;
        } else if (module == REWARD) {
            reward_state = params;
        } else if (module == GIFT_BAG) {
            gift_state = params;
        } else if (module == MOBILE_INFO) {
            mobile_state = params;
        }
    }

    /**
     * Returns 0 for any code other than the four categories, which check and uncheck treat as an
     * empty set.
     */
    public int getStateByType(int type) {
        if (type == INSURANCE) {
            return insurance_state;
        } else if (type == REWARD) {
            return reward_state;
        } else if (type == GIFT_BAG) {
            return gift_state;
        } else if (type == MOBILE_INFO) {
            return mobile_state;
        } else {
            return 0;
        }
    }

    @Override
    public MarketingFilterOrderParamWrapper clone() throws CloneNotSupportedException {
        return (MarketingFilterOrderParamWrapper) super.clone();
    }

    /**
     * True when at least one bit of state is set in params, so a state of 0 is never contained.
     */
    public boolean isContains(int params, int state) {
        return (params & state) != 0;
    }
}
