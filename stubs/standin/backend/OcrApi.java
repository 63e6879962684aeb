/*
 * Part of the backend stand-in (see BackendStandIn), not the real recogniser: the OCR services the app
 * sends pictures to (PictureApiHelper, through the preference "ocrhost"). There is no recogniser here,
 * so every picture comes back with nothing recognised in it, in the shape each caller parses; the user
 * then types what the picture held.
 */
package standin.backend;

import org.json.JSONArray;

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
    }
}
