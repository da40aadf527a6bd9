// Part of the backend stand-in (see BackendStub): the ad settings and the placeholder images of
// the ad SDK stand-ins' inventory (stubs/sdk/ad_inventory.json).
package giftbox.server;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

final class AdEndpoints {
    private AdEndpoints() {
    }

    static void register(BackendStub stub) {
        stub.handle("ad/settings", true, request -> request.stub.seedCopy("ads").getAsJsonObject().getAsJsonObject("settings"));
        // GET ad/img/<W>x<H>/<RRGGBB>.png: a PNG of one colour and that size (up to 2000 px a side).
        stub.server.createContext("/ad/img/", exchange -> {
            byte[] png = null;
            try {
                String[] parts = exchange.getRequestURI().getPath().split("/");
                String[] size = parts[3].split("x");
                int w = Math.min(2000, Integer.parseInt(size[0]));
                int h = Math.min(2000, Integer.parseInt(size[1]));
                BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                Graphics g = image.getGraphics();
                g.setColor(new Color(Integer.parseInt(parts[4].substring(0, 6), 16)));
                g.fillRect(0, 0, w, h);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ImageIO.write(image, "png", bytes);
                png = bytes.toByteArray();
            } catch (RuntimeException e) {
                // A malformed path gets a 404.
            }
            if (png == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(png);
                }
            }
            exchange.close();
        });
    }
}
