// Working replacement for the multimedia OCR gateway (operation alipay.mmtcapi.recoOCR; the real gateway and its
// recognition can't be had), served by the backend replacement: it takes {url: cloud id, appId, side, ocrType}, reads
// that image from the file server (system property "multimedia.file.server") and answers {success, result} where
// result is {outputs: [{outputValue: {dataValue}}]}, the data value describing the image it read: {ocrType, side, width,
// height, texts: []} (no text recognition on this machine),
// or {success: false, errorCode, errorMessage} when the image cannot be read.
package esports.media;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

public final class OcrGateway {
    public static final String OPERATION = "alipay.mmtcapi.recoOCR";

    private OcrGateway() {
    }

    public static JsonObject recognize(JsonObject req) {
        JsonObject res = new JsonObject();
        String cloudId = req.has("url") && !req.get("url").isJsonNull() ? req.get("url").getAsString() : "";
        BufferedImage image = null;
        if (!cloudId.isEmpty() && !cloudId.contains("/")) {
            try {
                String server = System.getProperty("multimedia.file.server", "http://127.0.0.1:8687");
                HttpURLConnection connection = (HttpURLConnection) new URL(server + "/" + cloudId).openConnection();
                if (connection.getResponseCode() == 200) {
                    try (InputStream in = connection.getInputStream()) {
                        image = ImageIO.read(in);
                    }
                }
                connection.disconnect();
            } catch (Exception e) {
                image = null;
            }
        }
        if (image == null) {
            res.addProperty("success", false);
            res.addProperty("errorCode", "IMAGE_NOT_FOUND");
            res.addProperty("errorMessage", "no image for " + cloudId);
            return res;
        }
        JsonObject result = new JsonObject();
        result.add("ocrType", req.get("ocrType"));
        result.add("side", req.get("side"));
        result.addProperty("width", image.getWidth());
        result.addProperty("height", image.getHeight());
        result.add("texts", new JsonArray());
        JsonObject value = new JsonObject();
        value.addProperty("dataValue", result.toString());
        JsonObject output = new JsonObject();
        output.addProperty("outputLabel", "ocr");
        output.add("outputValue", value);
        JsonArray outputs = new JsonArray();
        outputs.add(output);
        JsonObject wrapped = new JsonObject();
        wrapped.add("outputs", outputs);
        res.addProperty("success", true);
        res.addProperty("result", wrapped.toString());
        return res;
    }
}
