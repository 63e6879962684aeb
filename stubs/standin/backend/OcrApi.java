/*
 * Part of the backend stand-in (see BackendStandIn), not the real recogniser: the OCR services the app
 * sends pictures to (PictureApiHelper, through the preference "ocrhost"). There is no recogniser here,
 * so every picture comes back with nothing recognised in it, in the shape each caller parses; the user
 * then types what the picture held. Beside them, the look-up of a scanned award code (a prize a
 * customer won under one of the shop's campaigns, kept under the campaign's "award_logs").
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OcrApi {

    private OcrApi() {
    }

    static void register(BackendStandIn backend) {
        // a plate photo (CameraScanActivity's plate scan): no plate found in it
        backend.onOpen("/ai_market/ai_ocr_universal/license_plate/v2", (params, shop) -> BackendStandIn.ok()
                .put("CAR_NUMBER_RECOGNITION_ENTITY", new JSONArray()));
        // a driving licence photo: no fields found in it
        backend.onOpen("/rest/160601/ocr/ocr_vehicle.json", (params, shop) -> BackendStandIn.ok()
                .put("outputs", new JSONArray()));
        // an ID card photo (IdentifyCardActivity, PrivyInfoActivity, InsuranceFillOrderNewActivity): nothing read from it
        backend.onOpen("/rest/160601/ocr/ocr_idcard.json", (params, shop) -> BackendStandIn.ok().put("outputs", new JSONArray()
                .put(new JSONObject().put("outputValue", new JSONObject().put("dataValue", new JSONObject().put("success", false).toString())))));
        // a scanned award code (ScannerRouterUtil.verifyReward): its prize, then the prize verified once; none is
        // held until a customer wins one on a campaign's page
        backend.on("/api/promotion_activitie/get_promotion_award_log_by_code", (params, shop) -> {
            JSONObject award = award(shop, "redeem_code", params.get("redeem_code"));
            return award == null ? BackendStandIn.error(20501, "核销码不存在")
                    : BackendStandIn.ok().put("promotion_award_log_id", award.getString("_id"));
        });
        backend.on("/api/promotion_activitie/verifical_prommotion_award_code", (params, shop) -> {
            JSONObject award = award(shop, "_id", params.get("promotion_award_log_id"));
            if (award == null || award.optInt("verified") == 1) {
                return BackendStandIn.error(20502, "奖品不存在或已核销");
            }
            return BackendStandIn.ok().put("verified", award.put("verified", 1).getInt("verified"));
        });
    }

    /** The prize whose key is value among the award logs of the shop's campaigns, or null. */
    private static JSONObject award(JSONObject shop, String key, String value) throws JSONException {
        JSONArray promotions = BackendStandIn.list(shop, "promotions");
        for (int i = 0; i < promotions.length(); i++) {
            JSONArray awards = promotions.getJSONObject(i).optJSONArray("award_logs");
            for (int j = 0; awards != null && j < awards.length(); j++) {
                if (awards.getJSONObject(j).optString(key).equals(value)) {
                    return awards.getJSONObject(j);
                }
            }
        }
        return null;
    }
}
