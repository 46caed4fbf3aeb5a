// Stand-in for the app's backend (pubapi): the image captcha that VerifyCodePopup shows.
package com.beldalin.gps.server;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;

import javax.imageio.ImageIO;

/**
 * /Public/VerifyCodeImage?key=phone draws a new four-digit code as a PNG and keeps it in "captchas"
 * under the key (one code a key, replaced on each fetch).
 */
public class CaptchaEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer server) {
        server.on("/Public/VerifyCodeImage", CaptchaEndpoints::verifyCodeImage);
    }

    static Object verifyCodeImage(Request req, Store store) throws Exception {
        String key = req.param("key", "");
        String code = String.format("%04d", RANDOM.nextInt(10000));
        JSONObject row = store.find("captchas", "key", key);
        if (row == null) {
            row = new JSONObject();
            row.put("key", key);
            store.list("captchas").add(row);
        }
        row.put("code", code);

        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 30));
        g.drawString(code, 12, 33);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
