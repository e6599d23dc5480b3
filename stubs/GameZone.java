/*
 * Stand-in for the Game Zone high-score server, which can't be had here; it is not that server.
 * It takes the form that SaveScoreForm posts to /infinity/editar.php (nome, senha, pais, pontos),
 * keeps each player by name in memory with password, country and best points, and answers a text
 * that ends in "!" when it saved the score, or one without "!" when the name is taken with another
 * password. It listens on 127.0.0.1; the game reaches it through the JVM's HTTP proxy setting.
 *
 * Start: java stubs/GameZone.java PORT
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class GameZone {
    static final class Player {
        String password;
        String country;
        int points;
    }

    final Map<String, Player> players = new HashMap<>();
    private final HttpServer server;

    GameZone(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/infinity/editar.php", this::handle);
        server.start();
    }

    int port() {
        return server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        byte[] answer = save(form.get("nome"), form.get("senha"), form.get("pais"),
                Integer.parseInt(form.get("pontos"))).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    synchronized String save(String name, String password, String country, int points) {
        Player player = players.get(name);
        if (player == null) {
            player = new Player();
            player.password = password;
            players.put(name, player);
        } else if (!player.password.equals(password)) {
            System.out.println(name + ": refused, another password");
            return "The name " + name + " is taken.";
        }
        player.country = country;
        player.points = Math.max(player.points, points);
        System.out.println(name + " (" + country + "): " + points + " points, best " + player.points);
        return "Record of " + name + " saved!";
    }

    public static void main(String[] args) throws IOException {
        new GameZone(Integer.parseInt(args[0]));
        System.out.println("Game Zone stand-in on 127.0.0.1:" + args[0]);
    }
}
