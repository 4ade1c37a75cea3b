/*
 * Part of the game-server stand-in (see GameServer): support feedback, screenshot uploads, the
 * top-25 list and images.
 */
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

final class CoreEndpoints {

    private static final Pattern IMAGE_SIZE = Pattern.compile("_(\\d+)x(\\d+)\\.png$");
    private static final Map<String, byte[]> SCREENSHOTS = new ConcurrentHashMap<>();

    private CoreEndpoints() {
    }

    static void register() {
        // Feedback is taken when it has a message and an email to answer to: "1", else "0".
        GameServer.endpoint("/feedback.php", request -> GameServer.Answer.text(200,
                isBlank(request.param("msg")) || isBlank(request.param("email")) ? "0" : "1"));
        // An upload keeps its file, which /screenshots/<name> then serves.
        GameServer.endpoint("/feedbackScreenshot.php", request -> {
            if (request.files.isEmpty()) {
                return GameServer.Answer.text(400, "No file");
            }
            for (byte[] file : request.files.values()) {
                SCREENSHOTS.put(request.param("name") == null ? "screenshot.jpeg" : request.param("name"), file);
            }
            return GameServer.Answer.text(200, "1");
        });
        GameServer.endpoint("/screenshots/", request -> {
            byte[] file = SCREENSHOTS.get(request.path.substring(request.path.lastIndexOf('/') + 1));
            return file == null ? GameServer.Answer.text(404, "Not found") : new GameServer.Answer(200, "image/jpeg", file);
        });
        // The 25 players with the most chips, for a client that says what it runs on.
        GameServer.endpoint("/top25.php", request -> {
            if (!"GET".equals(request.method) || isBlank(request.param("client_os"))) {
                return GameServer.Answer.text(400, "Bad request");
            }
            JSONArray top = new JSONArray();
            for (int rank = 1; rank <= 25; rank++) {
                top.put(new JSONObject().put("rank", rank).put("uid", 1000 + rank).put("chips", 2600000 - rank * 100000L));
            }
            return GameServer.Answer.json(new JSONObject().put("client_os", request.param("client_os")).put("top", top).toString());
        });
        // The server holds a PNG for every name that ends in its size, such as gift_12x8.png.
        GameServer.endpoint("/images/", request -> {
            Matcher size = IMAGE_SIZE.matcher(request.path);
            if (!size.find()) {
                return GameServer.Answer.text(404, "Not found");
            }
            BufferedImage image = new BufferedImage(Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2)),
                    BufferedImage.TYPE_INT_ARGB);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new GameServer.Answer(200, "image/png", png.toByteArray());
        });
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
