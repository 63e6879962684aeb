/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the data summaries (数据分析,
 * reports), computed from the trades, cards and cars that the stand-in holds (and the work orders, credit
 * settlements, book entries and purchases), for the dates asked.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

final class DataApi {

    private static final long DAY = 24 * 3600;

    private DataApi() {
    }

    static void register(BackendStandIn backend) {
        backend.on("/api/shop_data_records/get_customer_data", DataApi::customerData);
        backend.on("/api/user_auto_portraits/get_business_daily", DataApi::daily);
        backend.on("/api/shops/service_data_summary", DataApi::serviceData);
        backend.on("/api/shops/home_business_data_list", DataApi::revenueList);
        backend.on("/api/shops/home_business_data_histogram", DataApi::revenueHistogram);
        backend.on("/api/shops/user_data_detail", DataApi::customerDetail);
        // 本店营收: the income and expense of the standing trades, and of the rows booked beside them, within [start_date, end_date] (yyyyMMdd)
        backend.on("/api/shops/home_business_data_summary", (params, shop) -> {
            long from = day(params.get("start_date"));
            long to = day(params.get("end_date"));
            if (from < 0 || to < from) {
                return BackendStandIn.error(20401, "日期不正确");
            }
            return BackendStandIn.ok().put("start_date", params.get("start_date")).put("end_date", params.get("end_date"))
                    .put("business_data_summary", revenue(shop, from, to));
        });
        // 客户数据: the cars' visits (the cars that came in on a day; active: in the last 30 days) and washing business (the cards used, as
        // washing_business_cnt counts them), and cards up to the day index (yyyyMMdd), with the daily and monthly counts
        backend.on("/api/shops/user_data_summary", (params, shop) -> {
            long today = day(params.get("index"));
            if (today < 0) {
                today = day(new SimpleDateFormat("yyyyMMdd").format(new Date()));
            }
            int todayCnt = 0, yesterdayCnt = 0;
            JSONArray daily = new JSONArray(), monthly = new JSONArray(), enterDaily = new JSONArray(), enterMonthly = new JSONArray();
            int[] days = new int[30];
            Map<String, Integer> months = new LinkedHashMap<>();
            Map<String, java.util.Set<String>> monthCars = new LinkedHashMap<>();
            JSONArray logs = BackendStandIn.list(shop, "trade_logs");
            for (int i = 0; i < logs.length(); i++) {
                JSONObject log = logs.getJSONObject(i);
                long sec = log.getJSONObject("created").getLong("sec");
                if (sec >= today + DAY || log.optInt("status") != 1 || log.getInt("trade_type") != TradeApi.CARD) {
                    continue;
                }
                long ago = (today + DAY - 1 - sec) / DAY;
                todayCnt += ago == 0 ? 1 : 0;
                yesterdayCnt += ago == 1 ? 1 : 0;
                if (ago < 30) {
                    days[(int) ago]++;
                }
                String inMonth = new SimpleDateFormat("yyyyMM").format(new Date(sec * 1000));
                months.merge(inMonth, 1, Integer::sum);
            }
            // the cars that came in, from their entries: by month here, by day (entries) below
            JSONArray entries = BackendStandIn.list(shop, "auto_logs");
            for (int i = 0; i < entries.length(); i++) {
                long sec = entries.getJSONObject(i).getJSONObject("enter_date").getLong("sec");
                if (sec < today + DAY) {
                    String car = entries.getJSONObject(i).getString("user_auto_id");
                    monthCars.computeIfAbsent(new SimpleDateFormat("yyyyMM").format(new Date(sec * 1000)), k -> new java.util.HashSet<>()).add(car);
                }
            }
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
            int enterMonthCnt = 0;
            for (int i = 0; i < days.length; i++) {
                String date = dayFormat.format(new Date((today - i * DAY) * 1000));
                int cars = entries(shop, today - i * DAY, today - i * DAY + DAY).size();
                daily.put(new JSONObject().put("date", date).put("cnt", days[i]));
                enterDaily.put(new JSONObject().put("date", date).put("cnt", cars));
                enterMonthCnt += cars;
            }
            Calendar month = Calendar.getInstance();
            month.setTimeInMillis(today * 1000);
            for (int i = 0; i < 12; i++, month.add(Calendar.MONTH, -1)) {
                String key = new SimpleDateFormat("yyyyMM").format(month.getTime());
                monthly.put(new JSONObject().put("date", key).put("cnt", months.containsKey(key) ? months.get(key) : 0));
                enterMonthly.put(new JSONObject().put("date", key).put("cnt", monthCars.containsKey(key) ? monthCars.get(key).size() : 0));
            }
            int active = entries(shop, today - 29 * DAY, today + DAY).size(), lost = absent(shop, today + DAY, 90);
            JSONArray autos = BackendStandIn.list(shop, "user_autos");
            int added = 0;
            for (int i = 0; i < autos.length(); i++) {
                JSONObject auto = autos.getJSONObject(i);
                JSONObject created = auto.optJSONObject("created");
                added += created != null && created.optLong("sec") > today - 29 * DAY && created.optLong("sec") < today + DAY ? 1 : 0;
            }
            JSONArray histogram = new JSONArray().put(new JSONObject().put("unit", "day").put("data", daily))
                    .put(new JSONObject().put("unit", "month").put("data", monthly));
            JSONArray enterHistogram = new JSONArray().put(new JSONObject().put("unit", "day").put("data", enterDaily))
                    .put(new JSONObject().put("unit", "month").put("data", enterMonthly));
            JSONObject summary = new JSONObject().put("active_user_cnt", active).put("card_user_cnt", cardHolders(shop))
                    .put("lost_user_cnt", lost).put("add_user_cnt", added)
                    .put("today_enter_cnt", enterDaily.getJSONObject(0).getInt("cnt")).put("yesterday_enter_cnt", enterDaily.getJSONObject(1).getInt("cnt"))
                    .put("average_enter_cnt", Math.round(enterMonthCnt / 30.0))
                    .put("today_washing_business_cnt", todayCnt).put("yesterday_washing_business_cnt", yesterdayCnt);
            return BackendStandIn.ok().put("user_data_summary", summary)
                    .put("histogram", new JSONObject().put("today_enter_cnt", enterHistogram).put("today_washing_business_cnt", histogram));
        });
        // the customers' spread by a type: hours of the cars' entries within [start_date, end_date] (enterTime), member cards held (userCards), days since
        // the last entry (enterCycle, with the entries per car), and the held cars by their model's brand (autoBrand) and list price in 万 (autoPrice)
        // and by their owner's age and sex (autoHolderAge, autoHolderSex) as the ID number kept on the car (cert_no) gives them
        backend.on("/api/shops/user_data_auto_distribute_data", (params, shop) -> {
            String type = TradeApi.text(params, "type");
            JSONObject answer = BackendStandIn.ok();
            JSONArray logs = BackendStandIn.list(shop, "auto_logs");
            if ("userCards".equals(type)) {
                Map<String, Integer> held = new LinkedHashMap<>();
                JSONArray cards = BackendStandIn.list(shop, "user_cards");
                for (int i = 0; i < cards.length(); i++) {
                    if (cards.getJSONObject(i).optInt("status") == 1) {
                        held.merge(cards.getJSONObject(i).optString("name"), 1, Integer::sum);
                    }
                }
                JSONArray data = new JSONArray();
                for (Map.Entry<String, Integer> e : held.entrySet()) {
                    data.put(new JSONObject().put("card_name", e.getKey()).put("card_cnt", e.getValue()));
                }
                return answer.put("data", data);
            }
            JSONObject data = new JSONObject();
            if ("enterTime".equals(type)) {
                String[] slots = {"0_8", "8_10", "10_12", "12_14", "14_16", "16_18", "18_20", "20_22", "22_24"};
                for (String slot : slots) {
                    data.put(slot + "_hour_sum", 0);
                }
                long from = day(params.get("start_date")), to = day(params.get("end_date")) + DAY;
                for (int i = 0; i < logs.length(); i++) {
                    Calendar at = Calendar.getInstance();
                    long sec = logs.getJSONObject(i).getJSONObject("enter_date").getLong("sec");
                    if (sec < from || sec >= to) {
                        continue;
                    }
                    at.setTimeInMillis(sec * 1000);
                    int hour = at.get(Calendar.HOUR_OF_DAY);
                    String slot = slots[hour < 8 ? 0 : (hour - 8) / 2 + 1];
                    data.put(slot + "_hour_sum", data.getInt(slot + "_hour_sum") + 1);
                }
            } else if ("enterCycle".equals(type)) {
                JSONArray autos = BackendStandIn.list(shop, "user_autos");
                long now = System.currentTimeMillis() / 1000;
                String[] spans = {"0_5_day", "5_10_day", "10_15_day", "15_20_day", "20_25_day", "25_30_day", "30+_day"};
                int[] counts = new int[spans.length];
                Map<String, Integer> entered = entries(shop, 0, Long.MAX_VALUE);
                int visits = 0;
                for (int i = 0; i < autos.length(); i++) {
                    String id = autos.getJSONObject(i).optString("_id");
                    long last = lastEntry(shop, id, Long.MAX_VALUE);
                    counts[last == 0 ? 6 : (int) Math.min(6, (now - last) / DAY / 5)]++;
                    visits += entered.getOrDefault(id, 0);
                }
                for (int i = 0; i < spans.length; i++) {
                    data.put(spans[i], counts[i]);
                }
                data.put("autos_total_number", autos.length()).put("average_cycle_number", autos.length() == 0 ? 0 : Math.round(visits * 100.0 / autos.length()) / 100.0);
            } else if (type.startsWith("auto")) {
                JSONArray autos = BackendStandIn.list(shop, "user_autos");
                java.util.List<String> brands = java.util.Arrays.asList("大众", "奥迪", "奔驰", "宝马", "丰田", "别克", "日产", "现代", "起亚", "标致");
                int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
                for (int i = 0; i < autos.length(); i++) {
                    JSONObject auto = autos.getJSONObject(i);
                    JSONObject model = auto.optJSONObject("auto_model") == null ? null
                            : ShopApi.find(shop, "platform_auto_models", auto.getJSONObject("auto_model").getString("_id"));
                    String id = auto.optString("cert_no"), key = null;
                    boolean old = id.length() == 15; // an ID number of 15 digits: born 19yyMMdd, its last digit odd for a man
                    if ("autoBrand".equals(type) && auto.optJSONObject("auto_brand") != null) {
                        key = auto.getJSONObject("auto_brand").getString("name");
                        key = brands.contains(key) ? key : "其他";
                    } else if ("autoPrice".equals(type) && model != null) {
                        int wan = (int) (model.getDouble("list_price") / 100000) * 10;
                        key = wan >= 90 ? "90+_wan_sum" : wan + "_" + (wan + 10) + "_wan_sum";
                    } else if ("autoHolderAge".equals(type) && (old || id.length() == 18)) {
                        int age = (today - Integer.parseInt(old ? "19" + id.substring(6, 12) : id.substring(6, 14))) / 10000;
                        key = age < 20 ? "0_20_age_sum" : age >= 55 ? "55+_age_sum" : age / 5 * 5 + "_" + (age / 5 * 5 + 5) + "_age_sum";
                    } else if ("autoHolderSex".equals(type) && (old || id.length() == 18)) {
                        key = (id.charAt(old ? 14 : 16) - '0') % 2 == 1 ? "men_sum" : "women_sum";
                    }
                    if (key != null) {
                        data.put(key, data.optInt(key) + 1);
                    }
                }
            }
            return answer.put("data", data);
        });
    }

    /** The trades made in the days [from, to] (as seconds). */
    private static java.util.List<JSONObject> tradesIn(JSONObject shop, long from, long to) throws JSONException {
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
        JSONArray logs = BackendStandIn.list(shop, "trade_logs");
        for (int i = 0; i < logs.length(); i++) {
            long sec = logs.getJSONObject(i).getJSONObject("created").getLong("sec");
            if (sec >= from && sec < to + DAY) {
                found.add(logs.getJSONObject(i));
            }
        }
        return found;
    }

    /** 本店营收's summary (home_business_data_summary) of the days [from, to] (as seconds): the income and expense of the standing trades, and of the rows booked beside them. */
    static JSONObject revenue(JSONObject shop, long from, long to) throws JSONException {
        double cards = 0, cash = 0, refunds = 0;
        int cardCnt = 0, cashCnt = 0, refundCnt = 0;
        for (JSONObject log : tradesIn(shop, from, to)) {
            int type = log.getInt("trade_type");
            double paid = log.optDouble("pay_sum", log.optDouble("trade_sum", 0));
            if (type == TradeApi.SOLD) {
                cards += paid;
                cardCnt++;
            } else if (type == TradeApi.CASH || type == TradeApi.CODE) {
                cash += paid;
                cashCnt++;
            } else {
                continue; // a card used: its money came in when the card was sold
            }
            if (log.optInt("status") == TradeApi.REFUNDED) {
                refunds += paid;
                refundCnt++;
            }
        }
        Map<String, double[]> booked = booked(shop, from, to, null, null);
        double[] order = booked.get("openOrder"), repaid = booked.get("debtorRepaymentIncome"), tallyIn = booked.get("tallyIncome");
        double[] tallyOut = booked.get("tallyExpense"), bought = booked.get("purchaseExpense");
        double income = cards + cash + order[0] + repaid[0] + tallyIn[0];
        double expense = refunds + tallyOut[0] + bought[0];
        JSONObject summary = new JSONObject()
                .put("all_total_income_sum", figure(income, cardCnt + cashCnt + (int) (order[1] + repaid[1] + tallyIn[1]), income))
                .put("recharge_card_pay_sum", figure(cards, cardCnt, income))
                .put("cash_sum", figure(cash, cashCnt, income))
                .put("open_order_sum", figure(order[0], (int) order[1], income))
                .put("debtor_repayment_income_sum", figure(repaid[0], (int) repaid[1], income))
                .put("tally_income_sum", figure(tallyIn[0], (int) tallyIn[1], income))
                .put("all_total_expense_sum", figure(expense, refundCnt + (int) (tallyOut[1] + bought[1]), expense))
                .put("shop_refund_expense_sum", figure(refunds, refundCnt, expense))
                .put("tally_expense_sum", figure(tallyOut[0], (int) tallyOut[1], expense))
                .put("purchase_expense_sum", figure(bought[0], (int) bought[1], expense));
        // the rows of the platform's own money, which the stand-in books nowhere (commission, awards, its refunds and charges)
        for (String none : new String[]{"service_sum", "award_sum", "mimi_refund_income_sum", "shop_consume_expense_sum", "platform_charge_expense_sum"}) {
            summary.put(none, figure(0, 0, 0));
        }
        return summary;
    }

    /**
     * 经营分析 (T2): the customer page reads user_data_summary / mean_value, the finance page
     * home_business_data; both read histogram. Today and the last 30 days, from the trades, and the cars held and
     * their entries (the cars that came in: 进店, new or old, and the active ones).
     */
    static JSONObject customerData(Map<String, String> params, JSONObject shop) throws JSONException {
        long today = day(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        JSONArray autos = BackendStandIn.list(shop, "user_autos");
        JSONArray logs = BackendStandIn.list(shop, "trade_logs");
        String[] keys = {"enter_autos_cnt", "add_user_cnt", "old_user_cnt", "lost_user_cnt", "return_user_cnt",
                "trade_log_cnt", "rechange_card_cnt", "washing_business_cnt"};
        int[][] daily = new int[keys.length][30];
        Map<String, Long> first = new LinkedHashMap<>();
        for (int i = 0; i < autos.length(); i++) {
            JSONObject created = autos.getJSONObject(i).optJSONObject("created");
            first.put(autos.getJSONObject(i).optString("_id"), created == null ? 0 : created.optLong("sec"));
        }
        double income = 0, expense = 0;
        for (int i = 0; i < logs.length(); i++) {
            JSONObject log = logs.getJSONObject(i);
            long sec = log.getJSONObject("created").getLong("sec");
            int ago = (int) Math.floorDiv(today + DAY - 1 - sec, DAY);
            int type = log.getInt("trade_type");
            if (ago < 0 || ago >= 30) {
                continue;
            }
            daily[5][ago]++;
            daily[6][ago] += type == TradeApi.SOLD ? 1 : 0;
            daily[7][ago] += type == TradeApi.CARD ? 1 : 0;
            if (type != TradeApi.CARD) {
                double paid = log.optDouble("pay_sum", log.optDouble("trade_sum", 0));
                income += paid;
                expense += log.optInt("status") == TradeApi.REFUNDED ? paid : 0;
            }
        }
        for (int ago = 0; ago < 30; ago++) {
            long start = today - ago * DAY;
            for (String id : entries(shop, start, start + DAY).keySet()) {
                boolean added = first.containsKey(id) && first.get(id) >= start && first.get(id) < start + DAY;
                daily[0][ago]++;
                daily[added ? 1 : 2][ago]++;
            }
        }
        double[] beside = besideTrades(shop, today - 29 * DAY, today);
        income += beside[0];
        expense += beside[1];
        Map<String, Integer> entered = entries(shop, today - 29 * DAY, today + DAY);
        int active = entered.size();
        int visits = entered.values().stream().mapToInt(Integer::intValue).sum();
        int total = autos.length();
        JSONObject histogram = new JSONObject();
        JSONObject todayCnt = new JSONObject(), thirtyCnt = new JSONObject();
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
        for (int k = 0; k < keys.length; k++) {
            JSONArray days = new JSONArray();
            int sum = 0;
            for (int d = 0; d < 30; d++) {
                days.put(new JSONObject().put("date", dayFormat.format(new Date((today - d * DAY) * 1000))).put("cnt", daily[k][d]));
                sum += daily[k][d];
            }
            histogram.put(keys[k], new JSONArray().put(new JSONObject().put("unit", "day").put("data", days)));
            todayCnt.put(keys[k], daily[k][0]);
            thirtyCnt.put(keys[k], sum);
        }
        int added = 0;
        for (Long sec : first.values()) {
            added += sec > today - 29 * DAY ? 1 : 0;
        }
        int lost = absent(shop, today + DAY, 90);
        double activeRat = total == 0 ? 0 : (double) active / total, lostRat = total == 0 ? 0 : (double) lost / total;
        double enterAvg = active == 0 ? 0 : (double) visits / active;
        double mobileRat = total == 0 ? 0 : Math.min(1, (double) cardHolders(shop) / total);
        JSONObject summary = new JSONObject().put("total_auto_cnt", total).put("add_user_cnt", added)
                .put("active_user_cnt", active).put("active_user_rat", activeRat).put("lost_user_cnt", lost).put("lost_user_rat", lostRat)
                .put("active_user_enter_avg", enterAvg).put("mobile_user_rat", mobileRat).put("possible_mobile_user_cnt", 0)
                .put("today_enter_auto_cnt", todayCnt).put("thirty_day_enter_auto_cnt", thirtyCnt);
        // the city's means: the stand-in holds this one shop, so they are its own figures, and it passes no peer
        JSONObject mean = new JSONObject().put("active_user_rat_mean_value", activeRat).put("lost_user_rat_mean_value", lostRat)
                .put("active_user_enter_avg_mean_value", enterAvg).put("active_user_enter_avg_super_value", 0)
                .put("mobile_user_rat_mean_value", mobileRat).put("mobile_user_rat_super_value", 0);
        JSONObject business = new JSONObject().put("total_income_sum", money(income)).put("total_expense_sum", money(expense))
                .put("total_profit_sum", money(income - expense))
                .put("today_trade_log_cnt", todayCnt).put("thirty_day_trade_log_cnt", thirtyCnt);
        return BackendStandIn.ok().put("user_data_summary", summary).put("mean_value", mean)
                .put("home_business_data", business).put("histogram", histogram);
    }

    private static String money(double sum) {
        return new java.math.BigDecimal(sum).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** 门店每日经营 (the /shopDaily link): one day's trades and cars that came in (daily_date, yyyyMMdd) and, to compare, the day before. */
    static JSONObject daily(Map<String, String> params, JSONObject shop) throws JSONException {
        long day = day(params.get("daily_date"));
        if (day < 0) {
            return BackendStandIn.error(20402, "日期不正确");
        }
        return BackendStandIn.ok().put("data", dayFigures(shop, day, day)).put("history_data", dayFigures(shop, day - DAY, day - DAY));
    }

    /** The trades of the days [from, to] (as seconds): their count, the cards used, how they were paid, the income and expense; the cars that came in, new and old. */
    private static JSONObject dayFigures(JSONObject shop, long from, long to) throws JSONException {
        int trades = 0, cardUsed = 0, ali = 0, wx = 0, cash = 0;
        double income = 0, expense = 0;
        int added = 0;
        for (JSONObject log : tradesIn(shop, from, to)) {
            trades++;
            int type = log.getInt("trade_type");
            String operator = log.optString("trade_operator");
            cardUsed += type == TradeApi.CARD ? 1 : 0;
            ali += "alipay".equals(operator) ? 1 : 0;
            wx += "wxpay".equals(operator) ? 1 : 0;
            cash += type != TradeApi.CARD && log.optInt("is_online") == 0 ? 1 : 0;
            if (type != TradeApi.CARD) {
                double paid = log.optDouble("pay_sum", log.optDouble("trade_sum", 0));
                income += paid;
                expense += log.optInt("status") == TradeApi.REFUNDED ? paid : 0;
            }
        }
        java.util.Set<String> cars = entries(shop, from, to + DAY).keySet();
        for (String id : cars) {
            JSONObject held = ShopApi.find(shop, "user_autos", id);
            long created = held == null || held.optJSONObject("created") == null ? 0 : held.getJSONObject("created").optLong("sec");
            added += created >= from && created < to + DAY ? 1 : 0;
        }
        double[] beside = besideTrades(shop, from, to);
        income += beside[0];
        expense += beside[1];
        return new JSONObject().put("total_trade_cnt", trades).put("washing_business_cnt", cardUsed).put("ali_pay_cnt", ali)
                .put("wechat_pay_cnt", wx).put("cash_pay_cnt", cash).put("total_income_sum", TradeApi.cents(income)).put("total_expense_sum", TradeApi.cents(expense))
                .put("new_user_auto_cnt", added).put("old_user_auto_cnt", cars.size() - added);
    }

    /**
     * The shop's record of the days [from, to] (as seconds; shop_data_record_list, the headers of T1 and T4): the income
     * and the trades (dayFigures), the cards sold and the single receipts (revenue), the cars that came in (a day's
     * entries), and the orders taken cash for by their template (快速/美容开单, 维修开单, the others).
     */
    static JSONObject record(JSONObject shop, long from, long to) throws JSONException {
        JSONObject trades = dayFigures(shop, from, to), summary = revenue(shop, from, to);
        int entered = 0;
        for (long day = from; day <= to; day += DAY) {
            entered += entries(shop, day, day + DAY).size();
        }
        int[] orders = new int[3];
        java.util.Set<String> counted = new java.util.HashSet<>();
        for (JSONObject log : tradesIn(shop, from, to)) {
            JSONObject order = log.has("order") ? ShopApi.find(shop, "orders", log.getJSONObject("order").optString("_id")) : null;
            if (log.getInt("trade_type") == TradeApi.ORDER && order != null && counted.add(order.getString("_id"))) {
                JSONObject template = ShopApi.find(shop, "shop_templates", order.getJSONObject("shop_product_template").optString("_id"));
                String alias = template == null ? "" : template.optString("alias");
                orders[alias.equals("fast") || alias.equals("beauty") ? 0 : alias.equals("repair") ? 1 : 2]++;
            }
        }
        return new JSONObject()
                .put("business_data", new JSONObject().put("total_income_sum", trades.getDouble("total_income_sum"))
                        .put("recharge_card_pay_cnt", summary.getJSONObject("recharge_card_pay_sum").getInt("cnt")))
                .put("user_data", new JSONObject().put("enter_autos_cnt", entered))
                .put("home_business_data", new JSONObject().put("trade_log_cnt", trades.getInt("total_trade_cnt"))
                        .put("washing_business_cnt", trades.getInt("washing_business_cnt")).put("washing_beauty_order_cnt", orders[0])
                        .put("repaire_order_cnt", orders[1]).put("other_all_order_cnt", orders[2])
                        .put("cash_cnt", summary.getJSONObject("cash_sum").getInt("cnt")));
    }

    /**
     * 增值业务: the month's platform orders (of index, yyyyMMdd) by service_category: insurance (4), violation (7),
     * claim (5, 10), the rest other; with the orders of each of the last 30 days and 12 months up to index. The
     * stand-in books no commission on them, so each commission is their commission field summed.
     */
    static JSONObject serviceData(Map<String, String> params, JSONObject shop) throws JSONException {
        long index = day(params.get("index"));
        if (index < 0) {
            return BackendStandIn.error(20403, "日期不正确");
        }
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd"), monthFormat = new SimpleDateFormat("yyyyMM");
        String month = monthFormat.format(new Date(index * 1000));
        String[] kinds = {"insurance", "violation", "claim", "install", "other"};
        int[] cnt = new int[kinds.length];
        double[] commission = new double[kinds.length];
        Map<String, int[]> months = new LinkedHashMap<>();
        JSONArray orders = BackendStandIn.list(shop, "platform_orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            int style = order.optInt("service_category");
            int k = style == 4 ? 0 : style == 7 ? 1 : style == 5 || style == 10 ? 2 : 4;
            String at = monthFormat.format(new Date(order.optLong("created") * 1000));
            months.computeIfAbsent(at, m -> new int[kinds.length])[k]++;
            months.computeIfAbsent(dayFormat.format(new Date(order.optLong("created") * 1000)), d -> new int[kinds.length])[k]++;
            if (at.equals(month)) {
                cnt[k]++;
                commission[k] += order.optDouble("commission", 0);
            }
        }
        JSONObject summary = new JSONObject();
        double total = 0;
        for (int k = 0; k < kinds.length; k++) {
            summary.put(kinds[k] + "_order_cnt", cnt[k]).put(kinds[k] + "_commission_sum", money(commission[k]));
            total += commission[k];
        }
        summary.put("award_cnt", 0).put("award_commission_sum", money(0)).put("total_commission_sum", money(total));
        JSONObject histogram = new JSONObject();
        for (int k = 0; k < 4; k++) {
            JSONArray series = new JSONArray();
            for (String unit : new String[]{"day", "month"}) {
                JSONArray data = new JSONArray();
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(index * 1000);
                for (int i = 0; i < (unit.equals("day") ? 30 : 12); i++, at.add(unit.equals("day") ? Calendar.DATE : Calendar.MONTH, -1)) {
                    String key = (unit.equals("day") ? dayFormat : monthFormat).format(at.getTime());
                    data.put(new JSONObject().put("date", key).put("cnt", months.containsKey(key) ? months.get(key)[k] : 0));
                }
                series.put(new JSONObject().put("unit", unit).put("data", data));
            }
            histogram.put(kinds[k] + "_order", series);
        }
        return BackendStandIn.ok().put("service_data_summary", summary).put("histogram", histogram);
    }

    /** The trade types behind a revenue row (RevenuePayAndProfitActivity's type); null: a row booked beside the trades (booked) or not at all. */
    private static java.util.List<Integer> tradeTypes(String type) {
        switch (type == null ? "" : type) {
            case "rechargeCard":
                return java.util.Arrays.asList(TradeApi.SOLD);
            case "cash":
                return java.util.Arrays.asList(TradeApi.CASH, TradeApi.CODE);
            case "washingCardBusiness":
                return java.util.Arrays.asList(TradeApi.CARD);
            case "shopRefundExpense": // those of them refunded (see refunded)
                return java.util.Arrays.asList(TradeApi.SOLD, TradeApi.CASH, TradeApi.CODE);
            default:
                return null;
        }
    }

    /** Whether the trade belongs to the row type as far as refunds go: the refund row takes only the refunded trades. */
    private static boolean refunded(String type, JSONObject log) {
        return !"shopRefundExpense".equals(type) || log.optInt("status") == TradeApi.REFUNDED;
    }

    /** A revenue row's trades within [start_date, end_date], newest first, a page of them. */
    static JSONObject revenueList(Map<String, String> params, JSONObject shop) throws JSONException {
        long from = day(params.get("start_date"));
        long to = day(params.get("end_date"));
        java.util.List<Integer> types = tradeTypes(params.get("type"));
        JSONArray found = new JSONArray();
        if (types == null) {
            booked(shop, from, to, params.get("type"), found);
        }
        JSONArray logs = BackendStandIn.list(shop, "trade_logs");
        for (int i = logs.length() - 1; i >= 0 && types != null; i--) {
            JSONObject log = logs.getJSONObject(i);
            long sec = log.getJSONObject("created").getLong("sec");
            if (sec >= from && sec < to + DAY && types.contains(log.getInt("trade_type")) && refunded(params.get("type"), log)) {
                found.put(log);
            }
        }
        return ShopApi.page(BackendStandIn.ok(), "records", found, params);
    }

    /** A revenue row's sums (of its trades, or of its booked records) by day (30 days) and by month (12 months) up to index (yyyyMMdd). */
    static JSONObject revenueHistogram(Map<String, String> params, JSONObject shop) throws JSONException {
        long index = day(params.get("index"));
        java.util.List<Integer> types = tradeTypes(params.get("type"));
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd"), monthFormat = new SimpleDateFormat("yyyyMM");
        Map<String, Double> sums = new LinkedHashMap<>();
        JSONArray logs = types != null ? BackendStandIn.list(shop, "trade_logs") : new JSONArray();
        if (types == null) { // a row booked beside the trades: its records up to index
            booked(shop, 0, Math.max(0, index), params.get("type"), logs);
        }
        for (int i = 0; i < logs.length(); i++) {
            JSONObject log = logs.getJSONObject(i);
            if (types == null || types.contains(log.getInt("trade_type")) && refunded(params.get("type"), log)) {
                Date at = new Date((log.has("time") ? log.getLong("time") : log.getJSONObject("created").getLong("sec")) * 1000);
                double sum = log.has("amount") ? log.getDouble("amount") : log.optDouble("pay_sum", log.optDouble("trade_sum", 0));
                sums.merge(dayFormat.format(at), sum, (a, b) -> TradeApi.cents(a + b));
                sums.merge(monthFormat.format(at), sum, (a, b) -> TradeApi.cents(a + b));
            }
        }
        JSONArray days = new JSONArray(), months = new JSONArray();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(Math.max(0, index) * 1000);
        for (int d = 0; d < 30; d++, at.add(Calendar.DATE, -1)) {
            String key = dayFormat.format(at.getTime());
            days.put(new JSONObject().put("date", key).put("cnt", sums.containsKey(key) ? sums.get(key) : 0));
        }
        at.setTimeInMillis(Math.max(0, index) * 1000);
        for (int m = 0; m < 12; m++, at.add(Calendar.MONTH, -1)) {
            String key = monthFormat.format(at.getTime());
            months.put(new JSONObject().put("date", key).put("cnt", sums.containsKey(key) ? sums.get(key) : 0));
        }
        return BackendStandIn.ok().put("histogram", new JSONArray().put(new JSONObject().put("unit", "day").put("data", days))
                .put(new JSONObject().put("unit", "month").put("data", months)));
    }

    /**
     * The revenue rows booked beside the trades within [from, to] (days, as seconds): cash and codes taken for work orders
     * (openOrder; card money came in when the card was sold, credit when the unit settles), the units' settlements
     * (debtorRepaymentIncome), the 我的账本 entries (tallyIncome, tallyExpense) and the goods bought in at their cost
     * (purchaseExpense). Each row's {sum, count}; the records of the row named type go into records, newest first.
     */
    static Map<String, double[]> booked(JSONObject shop, long from, long to, String type, JSONArray records) throws JSONException {
        Map<String, double[]> rows = new LinkedHashMap<>();
        Map<String, java.util.List<JSONObject>> found = new LinkedHashMap<>();
        for (String row : new String[]{"openOrder", "debtorRepaymentIncome", "tallyIncome", "tallyExpense", "purchaseExpense"}) {
            rows.put(row, new double[2]);
            found.put(row, new java.util.ArrayList<>());
        }
        SimpleDateFormat shown = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        JSONArray orders = BackendStandIn.list(shop, "orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            JSONArray paid = order.getJSONArray("payment_log");
            for (int j = 0; j < paid.length(); j++) {
                JSONObject pay = paid.getJSONObject(j);
                if (pay.getInt("payment_method") <= 2 && !pay.has("user_card_id")) { // cash or a scanned code
                    found.get("openOrder").add(new JSONObject().put("_id", pay.getString("trade_log_uuid")).put("uuid", pay.getString("trade_log_uuid"))
                            .put("trade_type", order.getInt("trade_type")).put("status", 1).put("summary", "开单收款 " + order.getString("barcode"))
                            .put("created", pay.getJSONObject("payment_time"))
                            .put("trade_sum", pay.getDouble("single_payment_amount")).put("promotion_sum", 0).put("user_auto", order.opt("user_auto"))
                            .put("order", new JSONObject().put("_id", order.getString("_id")).put("barcode", order.getString("barcode"))));
                }
            }
        }
        JSONArray settled = BackendStandIn.list(shop, "debtor_logs");
        for (int i = 0; i < settled.length(); i++) {
            JSONObject log = settled.getJSONObject(i);
            if (log.getInt("type") == 2) {
                found.get("debtorRepaymentIncome").add(new JSONObject().put("_id", log.getString("_id")).put("uuid", log.getString("_id"))
                        .put("trade_type", 6).put("status", 1).put("summary", "挂帐结账").put("trade_sum", log.getDouble("amount"))
                        .put("promotion_sum", log.optDouble("promotion_sum", 0)).put("created", new JSONObject().put("sec", log.getLong("created")).put("usec", 0)));
            }
        }
        JSONArray tallies = BackendStandIn.list(shop, "tally_logs");
        for (int i = 0; i < tallies.length(); i++) {
            JSONObject log = tallies.getJSONObject(i);
            if (log.optInt("is_delete") == 0) {
                found.get(log.getInt("type") == 1 ? "tallyIncome" : "tallyExpense").add(new JSONObject().put("_id", log.getString("_id"))
                        .put("name", log.getJSONObject("tally_category").optString("name")).put("amount", log.getDouble("amount"))
                        .put("remark", log.optString("remark")).put("time", log.getLong("time")));
            }
        }
        JSONArray stock = BackendStandIn.list(shop, "store_records");
        for (int i = 0; i < stock.length(); i++) {
            JSONObject record = stock.getJSONObject(i);
            double cost = 0;
            for (int j = 0; j < record.getJSONArray("product_items").length(); j++) {
                JSONObject line = record.getJSONArray("product_items").getJSONObject(j);
                cost += line.getInt("quantity") * line.optDouble("cost", 0);
            }
            if (record.getInt("type") == 1 && record.optInt("is_canceled") == 0) {
                found.get("purchaseExpense").add(new JSONObject().put("_id", record.getString("_id")).put("name", "采购入库 " + record.getString("barcode"))
                        .put("amount", TradeApi.cents(cost)).put("remark", record.optString("remark")).put("time", record.getJSONObject("log_date").getLong("sec")));
            }
        }
        for (Map.Entry<String, java.util.List<JSONObject>> row : found.entrySet()) {
            for (int i = row.getValue().size() - 1; i >= 0; i--) {
                JSONObject record = row.getValue().get(i);
                long sec = record.has("time") ? record.getLong("time") : record.getJSONObject("created").getLong("sec");
                if (sec < from || sec >= to + DAY) {
                    continue;
                }
                double sum = record.has("amount") ? record.getDouble("amount") : record.getDouble("trade_sum");
                rows.get(row.getKey())[0] += sum;
                rows.get(row.getKey())[1]++;
                if (row.getKey().equals(type)) {
                    records.put(record.has("time") ? record.put("created", shown.format(new Date(sec * 1000))) : record);
                }
            }
        }
        return rows;
    }

    /**
     * 客户数据 → one kind of customer (type) up to the day index (yyyyMMdd): the active cars (an entry in the last 30 days)
     * by their number of entries, each number from 1 to the most (the column chart); the card holders, with the cards sold and the cars they went to by day and month; the
     * lost cars (no entry for 3 months or more) by the months since their last entry.
     */
    static JSONObject customerDetail(Map<String, String> params, JSONObject shop) throws JSONException {
        long end = day(params.get("index"));
        if (end < 0) {
            return BackendStandIn.error(20404, "日期不正确");
        }
        end += DAY;
        Map<String, java.util.Set<String>> holders = new LinkedHashMap<>();
        Map<String, Integer> sold = new LinkedHashMap<>();
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd"), monthFormat = new SimpleDateFormat("yyyyMM");
        JSONArray logs = BackendStandIn.list(shop, "trade_logs");
        for (int i = 0; i < logs.length(); i++) {
            JSONObject log = logs.getJSONObject(i);
            long sec = log.getJSONObject("created").getLong("sec");
            JSONObject auto = log.optJSONObject("user_auto");
            if (sec >= end || auto == null) {
                continue;
            }
            String id = auto.optString("_id");
            for (String at : log.getInt("trade_type") == TradeApi.SOLD ? new String[]{dayFormat.format(new Date(sec * 1000)),
                    monthFormat.format(new Date(sec * 1000))} : new String[0]) {
                sold.merge(at, 1, Integer::sum);
                holders.computeIfAbsent(at, k -> new java.util.HashSet<>()).add(id);
            }
        }
        String type = TradeApi.text(params, "type");
        if ("card_user".equals(type)) {
            JSONArray cars = new JSONArray(), cards = new JSONArray();
            for (String unit : new String[]{"day", "month"}) {
                JSONArray carData = new JSONArray(), cardData = new JSONArray();
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis((end - DAY) * 1000);
                for (int i = 0; i < (unit.equals("day") ? 30 : 12); i++, at.add(unit.equals("day") ? Calendar.DATE : Calendar.MONTH, -1)) {
                    String key = (unit.equals("day") ? dayFormat : monthFormat).format(at.getTime());
                    carData.put(new JSONObject().put("date", key).put("cnt", holders.containsKey(key) ? holders.get(key).size() : 0));
                    cardData.put(new JSONObject().put("date", key).put("cnt", sold.containsKey(key) ? sold.get(key) : 0));
                }
                cars.put(new JSONObject().put("unit", unit).put("data", carData));
                cards.put(new JSONObject().put("unit", unit).put("data", cardData));
            }
            return BackendStandIn.ok().put("card_user_data", new JSONObject().put("card_user_cnt", cardHolders(shop))
                    .put("histogram", new JSONObject().put("card_user_cnt", cars).put("card_cnt", cards)));
        }
        if ("lost_user".equals(type)) {
            int[] ranges = {3, 6, 9, 12};
            int[] lost = new int[ranges.length];
            int later = 0;
            for (int r = ranges.length - 1; r >= 0; r--) { // the cars with no entry in the last ranges[r] months, less those of the next range
                int absent = absent(shop, end, ranges[r] * 30);
                lost[r] = absent - later;
                later = absent;
            }
            int all = java.util.Arrays.stream(lost).sum();
            JSONArray percent = new JSONArray();
            for (int r = 0; r < ranges.length; r++) {
                percent.put(new JSONObject().put("not_enter_range", String.valueOf(ranges[r])).put("user_number", lost[r])
                        .put("percent", all == 0 ? "0" : String.valueOf(Math.round(lost[r] * 100.0 / all))));
            }
            return BackendStandIn.ok().put("lost_user_data", new JSONObject().put("lost_user_cnt", all).put("lost_user_percent", percent));
        }
        Map<String, Integer> entered = entries(shop, end - 30 * DAY, end);
        int[] byEntries = new int[entered.values().stream().mapToInt(Integer::intValue).max().orElse(1) + 1];
        entered.values().forEach(n -> byEntries[n]++);
        JSONArray percent = new JSONArray();
        for (int n = 1; n < byEntries.length; n++) {
            percent.put(new JSONObject().put("enter_number", String.valueOf(n)).put("user_number", byEntries[n]));
        }
        return BackendStandIn.ok().put("active_user_data", new JSONObject().put("active_user_cnt", entered.size()).put("active_user_percent", percent));
    }

    /** The income and the expense of the booked rows (booked) within the days [from, to], but an order's cash and a unit's settlement, which are trades of their own (开单收款, 挂帐结账). */
    private static double[] besideTrades(JSONObject shop, long from, long to) throws JSONException {
        Map<String, double[]> rows = booked(shop, from, to, null, null);
        return new double[]{rows.get("tallyIncome")[0],
                rows.get("tallyExpense")[0] + rows.get("purchaseExpense")[0]};
    }

    /** The cars that hold a member card in force. */
    static int cardHolders(JSONObject shop) throws JSONException {
        java.util.Set<String> holders = new java.util.HashSet<>();
        JSONArray cards = BackendStandIn.list(shop, "user_cards");
        for (int i = 0; i < cards.length(); i++) {
            JSONArray belongs = cards.getJSONObject(i).optJSONArray("belongs");
            for (int j = 0; cards.getJSONObject(i).optInt("status") == 1 && belongs != null && j < belongs.length(); j++) {
                holders.add(belongs.getJSONObject(j).optString("_id"));
            }
        }
        return holders.size();
    }

    /** Each car that came in within [from, end) (seconds) and its number of entries there (auto_logs). */
    static Map<String, Integer> entries(JSONObject shop, long from, long end) throws JSONException {
        Map<String, Integer> cars = new LinkedHashMap<>();
        JSONArray logs = BackendStandIn.list(shop, "auto_logs");
        for (int i = 0; i < logs.length(); i++) {
            long sec = logs.getJSONObject(i).getJSONObject("enter_date").getLong("sec");
            if (sec >= from && sec < end) {
                cars.merge(logs.getJSONObject(i).getString("user_auto_id"), 1, Integer::sum);
            }
        }
        return cars;
    }

    /** When (seconds) the car last came in before end (auto_logs), or 0 if it has no entry before. */
    static long lastEntry(JSONObject shop, String car, long end) throws JSONException {
        long last = 0;
        JSONArray logs = BackendStandIn.list(shop, "auto_logs");
        for (int i = 0; i < logs.length(); i++) {
            long sec = logs.getJSONObject(i).getJSONObject("enter_date").getLong("sec");
            if (sec < end && car.equals(logs.getJSONObject(i).getString("user_auto_id"))) {
                last = Math.max(last, sec);
            }
        }
        return last;
    }

    /** How many cars came in before end but not in its last days (lost: 90 days and more, as the data pages count them). */
    private static int absent(JSONObject shop, long end, int days) throws JSONException {
        return entries(shop, 0, end).size() - entries(shop, end - days * DAY, end).size();
    }

    private static JSONObject figure(double sum, int cnt, double total) throws JSONException {
        return new JSONObject().put("sum", TradeApi.cents(sum)).put("cnt", cnt).put("percent", total == 0 ? 0 : Math.round(sum * 10000 / total) / 100.0);
    }

    /** The start of day yyyyMMdd in seconds (the app's time zone), or -1. */
    static long day(String date) {
        try {
            return new SimpleDateFormat("yyyyMMdd").parse(date).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }
}
