/*
 * Turns error codes reported as strings into user-facing messages. setError builds a new
 * code-to-message table on every call and returns it. getError calls setError once per lookup and
 * reads the message for one code. When the code has no entry, it falls back to the caller's text
 * and then to a fixed default. No state is shared between calls, so the two methods can be used in
 * any order.
 */
package com.elmerio.xichelapp.utils;

import java.util.Hashtable;

/**
 * Final, and holds only static methods, so callers use it without creating an instance.
 */
public final class ErrorCodeUtil {

    /**
     * Each call allocates and fills a fresh table, so a caller may change the returned map without
     * affecting later calls, at the cost of rebuilding every entry each time.
     */
    public static Hashtable<String, String> setError() {
        // Keys are compared as exact strings, so a lookup with "10001" matches but " 10001" or
        // "010001" does not. Hashtable rejects a null key or value with NullPointerException, so
        // every put here must carry non-null text.
        Hashtable<String, String> hashtable = new Hashtable();
        // The negative codes sit beside the five-digit ones as ordinary string keys; nothing in
        // this table parses them as numbers.
        hashtable.put("-1", "请检查网络");
        // This message is the same text getError uses as its last-resort default, so code "-2" and
        // an unknown code with no server text produce identical output.
        hashtable.put("-2", "服务器繁忙请稍后再试");
        hashtable.put("-3", "数据出错了");
        hashtable.put("10001", "signature不正确");
        hashtable.put("10002", "access_token不正确");
        hashtable.put("10003", "access_token已过期");
        hashtable.put("10004", "用户激活");
        hashtable.put("10005", "用户已初始化");
        hashtable.put("10006", "APPID不合法");
        hashtable.put("10007", "有未填写信息");
        hashtable.put("10008", "有参数非法");
        hashtable.put("10009", "请求已过期或时间错误");
        hashtable.put("10010", "用户不存在或者密码错");
        hashtable.put("10011", "APPSECRET不合法");
        hashtable.put("10012", "access_token无法获得");
        hashtable.put("10014", "编辑用户错误");
        hashtable.put("10015", "用户密码不正确");
        hashtable.put("10016", "修改密码错误");
        hashtable.put("10017", "用户已绑定微信");
        hashtable.put("10018", "目标客户已绑定微信");
        hashtable.put("10019", "数据同步中");
        hashtable.put("10020", "数据同步失败");
        hashtable.put("10021", "无效日期格式");
        hashtable.put("10022", "图片文件过大");
        hashtable.put("10023", "上传文件失败");
        hashtable.put("10024", "无效的上传文件类别");
        hashtable.put("10025", "操作失败");
        hashtable.put("10026", "验证码过期");
        hashtable.put("10027", "验证码不正确");
        hashtable.put("10028", "用户账户异常");
        hashtable.put("10029", "手机号码不正确");
        hashtable.put("10030", "手机号码已注册");
        hashtable.put("10031", "用户已绑定手机");
        hashtable.put("10032", "用户绑定手机错误");
        hashtable.put("10033", "微信已注册");
        hashtable.put("10034", "用户绑定微信错误");
        hashtable.put("10035", "请求被系统拒绝");
        hashtable.put("10039", "用户车辆异常");
        hashtable.put("10065", "已核销过优惠券");
        hashtable.put("10066", "优惠券核销审核中，审核通过后系统会自动完成结算");
        hashtable.put("10067", "该车辆有会员卡未消费，不可删除");
        hashtable.put("10069", "车辆未在场，核销失败");
        // Same message as "10039". Several codes share text, so the table cannot be inverted to
        // recover a unique code from a message.
        hashtable.put("10077", "用户车辆异常");
        // Repeats the message of "10065"; likewise "30024" repeats "30018" further down.
        hashtable.put("10078", "已核销过优惠券");
        hashtable.put("10079", "该账号已锁定");
        hashtable.put("10080", "支付订单不存在");
        hashtable.put("10082", "用户不存在");
        hashtable.put("10083", "真实姓名不匹配");
        hashtable.put("10089", "请更新应用");
        // Insertion order has no effect on lookups, since Hashtable keeps no order, so "10318"
        // appearing before "10225" changes nothing. If a key were put twice, the later put would
        // silently replace the earlier message.
        hashtable.put("10318", "微信相关功能异常，请联系人工");
        hashtable.put("10225", "获取安全通道失败");
        hashtable.put("10322", "商户VIP已过期");
        hashtable.put("10323", "VIP服务不存在");
        hashtable.put("10324", "设备已关联订单");
        hashtable.put("10325", "订单不能关联设备");
        hashtable.put("10326", "设备已关联服务");
        hashtable.put("10327", "服务不能关联设备");
        hashtable.put("10328", "申请次数超过限制");
        hashtable.put("10329", "服务状态错误");
        hashtable.put("20001", "设备已登记");
        hashtable.put("20002", "设备类型不合法");
        hashtable.put("20003", "设备已激活");
        hashtable.put("20004", "设备初始化");
        hashtable.put("20005", "设备参数缺失或不正确");
        hashtable.put("20006", "设备未注册");
        hashtable.put("20007", "设备激活失败");
        hashtable.put("20008", "卡片注册失败");
        hashtable.put("20009", "卡片不匹配");
        hashtable.put("20010", "卡片已激活");
        hashtable.put("20011", "卡片激活失败");
        hashtable.put("20012", "卡片未激活");
        hashtable.put("20013", "设备解绑失败");
        hashtable.put("20014", "无效的手机号");
        hashtable.put("30001", "用户未注册店铺");
        hashtable.put("30002", "商户处于异常状态");
        hashtable.put("30003", "商户业务名称已存在");
        hashtable.put("30004", "业务保存失败");
        hashtable.put("30005", "商户业务不存在");
        hashtable.put("30006", "商户业务不可删除");
        hashtable.put("30007", "商户卡名称已存在");
        hashtable.put("30008", "商户卡保存失败");
        hashtable.put("30009", "商户卡不存在");
        hashtable.put("30010", "商户设置失败");
        hashtable.put("30011", "提现金额过低");
        hashtable.put("30012", "超过可提现金额");
        hashtable.put("30013", "提现申请失败");
        hashtable.put("30014", "过多的提现申请");
        hashtable.put("30015", "撤销提现申请失败");
        hashtable.put("30016", "商户业务展示保存失败");
        hashtable.put("30017", "担保退款已申请");
        hashtable.put("30018", "优惠模板保存失败");
        hashtable.put("30019", "优惠券保存失败");
        hashtable.put("30020", "优惠券不适用于商户");
        hashtable.put("30021", "优惠券已使用");
        hashtable.put("30022", "优惠券已过期");
        hashtable.put("30023", "优惠券类型错误");
        hashtable.put("30024", "优惠模板保存失败");
        hashtable.put("30025", "优惠券消费码错误");
        hashtable.put("30026", "用户卡未享受担保服务");
        hashtable.put("30027", "优惠券不可兑换");
        hashtable.put("30028", "微信卡劵核销失败");
        hashtable.put("30029", "微信卡劵未支付");
        hashtable.put("30030", "账户下单过多");
        hashtable.put("30031", "手机号下单过多");
        hashtable.put("30033", "启明车险用户不可下4S店理赔");
        hashtable.put("30040", "同时上线积分商品过多");
        hashtable.put("30043", "请求次数过多");
        hashtable.put("30044", "一天只能提交一次数据备份请求");
        hashtable.put("30045", "暂不支持设置返点折扣");
        hashtable.put("30046", "员工已经存在");
        hashtable.put("30047", "员工保存失败");
        hashtable.put("30048", "员工不存在");
        hashtable.put("30049", "删除失败");
        hashtable.put("30050", "供货商已经存在");
        hashtable.put("30051", "供货商保存失败");
        hashtable.put("30053", "供货商删除失败");
        hashtable.put("30054", "挂账单位已经存在");
        hashtable.put("30055", "挂账单位保存失败");
        hashtable.put("30056", "挂账单位不存在");
        hashtable.put("30057", "挂账单位删除失败");
        hashtable.put("30058", "商户服务编号存在");
        hashtable.put("30059", "记账分类保存失败");
        hashtable.put("30060", "记账分类不存在");
        hashtable.put("30061", "记账分类不能删除");
        hashtable.put("30062", "记账分类已存在");
        hashtable.put("30063", "记账不存在");
        hashtable.put("30064", "记账保存失败");
        hashtable.put("30065", "记账删除失败");
        hashtable.put("30066", "挂账单位未结清");
        hashtable.put("30067", "挂账记录不存在");
        hashtable.put("30071", "暂未获取支付链接");
        hashtable.put("30072", "超出单日导出车辆数据最大次数");
        hashtable.put("30073", "机油池抵扣异常");
        hashtable.put("30074", "商户营销筛选删除失败");
        hashtable.put("30077", "银行卡姓名和身份证不匹配");
        hashtable.put("30082", "创建模板已达上限");
        hashtable.put("30093", "营销机器人使用中，无法删除");
        // Codes are grouped here by their leading digits only for reading; the table treats each
        // one as an independent key, with no range checks.
        hashtable.put("40000", "交易失败（不确定原因）");
        hashtable.put("40001", "交易不存在");
        hashtable.put("40002", "余额不足");
        hashtable.put("40003", "没找到用户的会员卡");
        hashtable.put("40004", "商户卡不存在");
        hashtable.put("40005", "该卡已下架");
        hashtable.put("40006", "充值失败");
        hashtable.put("40007", "赠送金额不在允许范围内");
        hashtable.put("40008", "撤销交易失败");
        hashtable.put("40009", "退用户卡失败");
        hashtable.put("40010", "作废用户卡失败");
        hashtable.put("40011", "二维码错误");
        hashtable.put("40012", "交易请求已过期");
        hashtable.put("40013", "订单状态不正确");
        hashtable.put("40015", "请联系启明工作人员");
        hashtable.put("40016", "支付宝接口错误");
        hashtable.put("40017", "用户已购买促销活动会员卡");
        hashtable.put("40018", "没有合适的用户卡");
        hashtable.put("40019", "未达到最小起购数");
        hashtable.put("40020", "商品库存不足");
        hashtable.put("40021", "订单提交失败");
        hashtable.put("40022", "订单取消失败");
        hashtable.put("40023", "商品未上架");
        hashtable.put("40025", "订单编辑失败");
        hashtable.put("40034", "微信支付失败");
        hashtable.put("40035", "会员卡余额不足");
        hashtable.put("40036", "购买商品数超限");
        hashtable.put("40037", "订单折扣异常");
        hashtable.put("50000", "活动不存在");
        hashtable.put("50001", "用户不允许参与活动");
        hashtable.put("50002", "活动奖品领取失败");
        hashtable.put("50003", "不处于活动开放时间");
        hashtable.put("50004", "字符长度非法");
        hashtable.put("50005", "营销信息发送失败");
        hashtable.put("50006", "活动创建失败");
        hashtable.put("50007", "抽奖次数不足");
        hashtable.put("50008", "抽奖失败");
        hashtable.put("60001", "服务请求失败");
        hashtable.put("60002", "车险礼包已被领取");
        hashtable.put("60003", "交强险起保日期缺失");
        hashtable.put("60004", "商业险起保日期缺失");
        hashtable.put("60010", "订单提交失败，暂不支持该款车辆或联系客服处理");
        hashtable.put("60011", "违章接口查询失败");
        hashtable.put("60012", "违章查询次数已用完");
        hashtable.put("60022", "市财政管控车辆不允许承保");
        hashtable.put("60026", "密码错误，添加失败");
        hashtable.put("60027", "该账号已被管理员配置");
        hashtable.put("60028", "需要填写禁用原因");
        hashtable.put("60029", "账号不存在");
        hashtable.put("60030", "当前用户无操作权限");
        hashtable.put("60031", "商户关联其他账号");
        hashtable.put("60032", "账号已存在");
        hashtable.put("60033", "账号池不能创建");
        hashtable.put("80000", "请输入正确的车牌号");
        hashtable.put("80003", "车辆已在场");
        hashtable.put("80020", "用户车主平台状态异常");
        hashtable.put("90003", "撤销失败");
        // The table is returned without being stored, so nothing here caches it between calls.
        return hashtable;
    }


    /**
     * 通过错误码得到对应的错误提示；未知错误码时返回传入的提示，两者都为空时返回默认提示<br>
     *
     * @param data  错误码
     * @param error 服务端返回的提示
     */
    public static String getError(String data, String error) {
        // Builds the whole table just to read one entry. If data is null, Hashtable.get throws
        // NullPointerException before any fallback is reached. An unknown code returns null from
        // get, which the blank check below then handles.
        String result = setError().get(data);
        // The fallback only replaces the looked-up message when that message is blank, so a code
        // found in the table takes priority over the server-supplied text. For example,
        // getError("10002", "x") returns the table text for "10002", not "x".
        if (StringUtils.isBlank(result)) {
            if (StringUtils.isBlank(error)) {
                // Used when neither the table nor the caller supplies usable text. For example,
                // getError("99999", null) finds no entry and no error text, so it returns this
                // default.
                result = "服务器繁忙请稍后再试";
            } else {
                // Passes the server's own message through for codes absent from the table. For
                // example, getError("99999", "timeout") returns "timeout".
                result = error;
            }

        }

        // Callers receive the table message, the error argument, or the default string, in that
        // order of preference.
        return result;
    }

}
