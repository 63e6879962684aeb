/*
 * Holds one order template as a plain serializable value object: identity and display fields, a
 * list of parameter groups, product and business lists, the allowed next statuses, a set of int
 * flags, two float sums and an attached UserAuto. Parameter groups nest one level deeper:
 * Templates holds Params, and each Params holds ParamsItem entries, while NextStatus sits beside
 * them. Both nested types are non-static inner classes, so they are bound to an enclosing
 * instance. No method validates or derives anything: setters store the given reference, getters
 * return it, and each toString builds a flat text dump that descends into the nested lists.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

//订单模板实体类
public class Templates implements Serializable {
    private String _id;
    private String name;
    /**
     * Parameter groups of the template; each element is a Params inner instance carrying its own
     * list of ParamsItem entries.
     */
    private List<Params> params;
    private String category;
    private List<ShopProduct> product_items;
    private List<Business> businesses;
    private List<NextStatus> next_status;
    /**
     * This and the following int fields through need_businesses are flag-like values stored
     * exactly as given; nothing in this class maps them to booleans, so what 0, 1 or any other
     * value means is left to callers.
     */
    private int can_pre_pay;
    private int can_debtor_pay;
    private int can_edit_promotion_sum;
    private int can_use_user_card;
    private int can_post_order;
    private int show_in_board;
    private int is_default;
    private int need_product_items;
    private int need_businesses;
    /**
     * Both sums are float, which keeps about seven significant decimal digits, so an amount such
     * as 12345.67 is held as the nearest float value rather than exactly.
     */
    private float promotion_sum;
    private float trade_sum;
    private String remark;
    /**
     * A plain int code, stored without any check against a set of allowed values.
     */
    private int payment_method;
    private String thumb_url;

    /**
     * The only camelCase field in the class; it is not part of toString, so a printed template
     * never shows it.
     */
    private UserAuto userAuto;

    public UserAuto getUserAuto() {
        return userAuto;
    }

    public void setUserAuto(UserAuto userAuto) {
        this.userAuto = userAuto;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * template; every list getter in this class behaves the same way.
     */
    public List<NextStatus> getNext_status() {
        return next_status;
    }

    public void setNext_status(List<NextStatus> next_status) {
        this.next_status = next_status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getCan_post_order() {
        return can_post_order;
    }

    public void setCan_post_order(int can_post_order) {
        this.can_post_order = can_post_order;
    }

    public int getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(int payment_method) {
        this.payment_method = payment_method;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCan_debtor_pay() {
        return can_debtor_pay;
    }

    public void setCan_debtor_pay(int can_debtor_pay) {
        this.can_debtor_pay = can_debtor_pay;
    }

    public int getCan_edit_promotion_sum() {
        return can_edit_promotion_sum;
    }

    public void setCan_edit_promotion_sum(int can_edit_promotion_sum) {
        this.can_edit_promotion_sum = can_edit_promotion_sum;
    }

    public int getCan_use_user_card() {
        return can_use_user_card;
    }

    public void setCan_use_user_card(int can_use_user_card) {
        this.can_use_user_card = can_use_user_card;
    }

    public int getShow_in_board() {
        return show_in_board;
    }

    public void setShow_in_board(int show_in_board) {
        this.show_in_board = show_in_board;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public int getNeed_product_items() {
        return need_product_items;
    }

    public void setNeed_product_items(int need_product_items) {
        this.need_product_items = need_product_items;
    }

    public int getNeed_businesses() {
        return need_businesses;
    }

    public void setNeed_businesses(int need_businesses) {
        this.need_businesses = need_businesses;
    }

    public float getPromotion_sum() {
        return promotion_sum;
    }

    public void setPromotion_sum(float promotion_sum) {
        this.promotion_sum = promotion_sum;
    }

    public float getTrade_sum() {
        return trade_sum;
    }

    public void setTrade_sum(float trade_sum) {
        this.trade_sum = trade_sum;
    }

    public List<Params> getParams() {
        return params;
    }

    public void setParams(List<Params> params) {
        this.params = params;
    }

    public int getCan_pre_pay() {
        return can_pre_pay;
    }

    public void setCan_pre_pay(int can_pre_pay) {
        this.can_pre_pay = can_pre_pay;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<ShopProduct> getProduct_items() {
        return product_items;
    }

    public void setProduct_items(List<ShopProduct> product_items) {
        this.product_items = product_items;
    }

    public List<Business> getBusinesses() {
        return businesses;
    }

    public void setBusinesses(List<Business> businesses) {
        this.businesses = businesses;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    /**
     * Lists are rendered through their own toString, which calls each element's toString, so
     * Params, ParamsItem and NextStatus contents appear nested in the output; a null field prints
     * as the text null, String fields are wrapped in single quotes and numbers are not.
     */
    @Override
    public String toString() {
        return "Templates{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", params=" + params +
                ", category='" + category + '\'' +
                ", product_items=" + product_items +
                ", businesses=" + businesses +
                ", next_status=" + next_status +
                ", can_pre_pay=" + can_pre_pay +
                ", can_debtor_pay=" + can_debtor_pay +
                ", can_edit_promotion_sum=" + can_edit_promotion_sum +
                ", can_use_user_card=" + can_use_user_card +
                ", can_post_order=" + can_post_order +
                ", show_in_board=" + show_in_board +
                ", is_default=" + is_default +
                ", need_product_items=" + need_product_items +
                ", need_businesses=" + need_businesses +
                ", promotion_sum=" + promotion_sum +
                ", trade_sum=" + trade_sum +
                ", remark='" + remark + '\'' +
                ", payment_method=" + payment_method +
                ", thumb_url='" + thumb_url + '\'' +
                '}';
    }

    /**
     * A named group of ParamsItem entries. As a non-static inner class, each instance holds a
     * hidden reference to an enclosing Templates, so it can only be created through an outer
     * instance (templates.new Params()), and Java serialization of a Params also writes that
     * Templates.
     */
    public class Params implements Serializable {
        private String _id;
        private String name;
        private List<ParamsItem> params;
        /**
         * Stored as given; no code here reads it.
         */
        private int showhide;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ParamsItem> getParams() {
            return params;
        }

        public void setParams(List<ParamsItem> params) {
            this.params = params;
        }

        public int getShowhide() {
            return showhide;
        }

        public void setShowhide(int showhide) {
            this.showhide = showhide;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "_id='" + _id + '\'' +
                    ", name='" + name + '\'' +
                    ", params=" + params +
                    ", showhide=" + showhide +
                    '}';
        }

        /**
         * A single parameter nested two levels deep: it needs an enclosing Params, which in turn
         * needs a Templates, so constructing one takes templates.new Params().new ParamsItem().
         */
        public class ParamsItem implements Serializable {
            private String _id;
            private String name;
            private int type;
            /**
             * Setter and getter pass the same array reference through, so changing an element of
             * the returned array alters this item.
             */
            private String[] input_params;
            private int is_required;
            private String value;
            private String alias;
            private int hasinput;

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public int getHasinput() {
                return hasinput;
            }

            public void setHasinput(int hasinput) {
                this.hasinput = hasinput;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String[] getInput_params() {
                return input_params;
            }

            public void setInput_params(String[] input_params) {
                this.input_params = input_params;
            }

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getIs_required() {
                return is_required;
            }

            public void setIs_required(int is_required) {
                this.is_required = is_required;
            }

            /**
             * input_params goes through Arrays.toString because an array's own toString prints
             * only its type and hash; for example {"a","b"} appears as [a, b], and a null array
             * appears as null.
             */
            @Override
            public String toString() {
                return "ParamsItem{" +
                        "_id='" + _id + '\'' +
                        ", name='" + name + '\'' +
                        ", type=" + type +
                        ", input_params=" + Arrays.toString(input_params) +
                        ", is_required=" + is_required +
                        ", value='" + value + '\'' +
                        ", alias='" + alias + '\'' +
                        ", hasinput=" + hasinput +
                        '}';
            }
        }
    }

    /**
     * An int status code paired with a name. Like Params it is an inner class, so each instance is
     * bound to, and serialized together with, an enclosing Templates.
     */
    public class NextStatus implements Serializable {
        private int status;
        private String name;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "NextStatus{" +
                    "status=" + status +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
