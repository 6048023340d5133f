// A plain stand-in for the game's server, not the real one; it prints each code it sends in place
// of the SMS. Run: java stubs/GameServer.java [port] (8080 by default)

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;
import java.net.*;
import java.security.MessageDigest;
import java.util.*;

public class GameServer {

    public static void main(String[] args) throws Exception {
        Map<String, String> types = new TreeMap<>(Map.of("1", "支付宝", "2", "银行卡"));
        Set<String> codes = new HashSet<>();
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
        server.createContext("/drawAccount/", exchange -> {
            TreeMap<String, String> fields = new TreeMap<>();
            for (String field : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] keyValue = field.split("=", 2);
                fields.put(keyValue[0], URLDecoder.decode(keyValue[1], UTF_8));
            }
            String sign = fields.remove("sign");
            StringJoiner joined = new StringJoiner("&");
            fields.forEach((key, value) -> joined.add(key + "=" + value));
            String path = exchange.getRequestURI().getPath();
            String json = "{\"code\":1,\"msg\":\"验证码错误\"}";
            if (!HexFormat.of().formatHex(md5.digest(joined.toString().getBytes(UTF_8))).equals(sign)) {
                json = "{\"code\":1,\"msg\":\"签名错误\"}";
            } else if (path.endsWith("/types")) {
                StringJoiner list = new StringJoiner(",", "[", "]");
                types.forEach((id, type) -> list.add("{\"id\":\"" + id + "\",\"type\":\"" + type + "\"}"));
                json = fields.get("userId").isEmpty() ? "{\"code\":1,\"msg\":\"用户不存在\"}" : "{\"code\":0,\"result\":" + list + "}";
            } else if (path.endsWith("/sendCode") && fields.get("phone").isEmpty()) {
                json = "{\"code\":1,\"msg\":\"手机号为空\"}";
            } else if (path.endsWith("/sendCode")) {
                String code = String.format("%06d", new Random().nextInt(1000000));
                codes.add(code);
                System.out.println("code for " + fields.get("phone") + ": " + code);
                json = "{\"code\":0}";
            } else if (path.endsWith("/bind") && codes.contains(fields.get("verifyCode"))) {
                json = "{\"code\":0,\"result\":\"已绑定" + types.get(fields.get("accountTypeId")) + "：" + fields.get("account") + "\"}";
            }
            byte[] body = json.getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("GameServer listening on " + server.getAddress().getPort());
    }
}
