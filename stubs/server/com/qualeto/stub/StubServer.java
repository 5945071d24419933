/* Stand-in for the app's server, which can't be had: it computes each answer from data.json. */
package com.qualeto.stub;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.util.*;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.*;

public class StubServer {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    public final JsonNode data;
    private final HttpServer server;
    private final Set<String> appTokens = new HashSet<String>();
    private final Map<String, String> userTokens = new HashMap<String, String>();
    private final Map<String, String> query = new HashMap<String, String>();
    private String user;

    public StubServer(String serverUrl) throws IOException {
        data = MAPPER.readTree(new File("stubs/server/data.json"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                URI.create(serverUrl).getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        query.clear();
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                query.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        user = userTokens.get(query.get("userToken"));
        ObjectNode answer = MAPPER.createObjectNode();
        int status = path.equals("/authenticate") || path.equals("/login") ? answer(path, answer)
                : !appTokens.contains(query.get("appToken")) ? 403
                : query.containsKey("userToken") && user == null ? 401 : answer(path, answer);
        byte[] body = MAPPER.writeValueAsBytes(answer);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private int answer(String path, ObjectNode answer) {
        String token = UUID.randomUUID().toString();
        String id = path.substring(path.lastIndexOf('/') + 1);
        List<JsonNode> list = new ArrayList<JsonNode>();
        if (path.equals("/authenticate")) {
            appTokens.add(token);
            answer.put("token", token);
        } else if (path.equals("/login")) {
            if (!data.get("users").path(query.get("name")).path("password").asText().equals(query.get("password"))) {
                return 401;
            }
            userTokens.put(token, query.get("name"));
            answer.put("token", token);
        } else if (path.equals("/site/categories")) {
            answer.put("categories", data.get("sites").get(query.get("obSiteId")).get("categories"));
        } else if (path.equals("/user/folders")) {
            answer.put("collectionFolderInfos", find("users", "sn", query.get("sn")).get("folders"));
        } else if (path.equals("/items")) {
            String channel = query.get("channelId");
            if (channel.equals("MY_LIKES") && user == null) {
                return 401;
            }
            for (JsonNode item : data.get("items")) {
                String itemChannel = item.get("channel").asText();
                if (channel.equals("MY_LIKES") ? has(data.get("users").get(user).get("likes"), item.path("id").asText())
                        : !channel.equals("MAIN") ? itemChannel.equals(channel)
                        : query.get("type").equals("USER") ? has(find("users", "sn", query.get("id")).get("folders"),
                                itemChannel) : item.get("site").asText().equals(query.get("id"))) {
                    list.add(item);
                }
            }
            boolean hot = "HOT".equals(query.get("order"));
            list.sort((a, b) -> hot ? b.path("views").asInt() - a.path("views").asInt()
                    : b.get("time").asText().compareTo(a.get("time").asText()));
            list.replaceAll(item -> itemInfo(item));
            answer.put("itemInfos", page(list));
        } else if (path.equals("/views")) {
            String[] ids = query.get("ids").split(",");
            for (String itemId : ids) {
                ObjectNode item = find("items", "id", itemId);
                item.put("views", item.get("views").asInt() + 1);
            }
            answer.put("count", ids.length);
        } else if (path.startsWith("/comments/weibo/")) {
            find("items", "id", id).path("weibo").forEach(list::add);
            answer.put("comments", page(list));
        } else if (path.startsWith("/comments/site/")) {
            for (JsonNode comment : data.get("comments")) {
                if (comment.get("item").asText().equals(id)) {
                    list.add(0, comment(comment));
                }
            }
            answer.put("comments", page(list));
        } else if (user == null) {
            return 401;
        } else if (path.equals("/user")) {
            answer.put("user", user(user));
        } else if (path.equals("/comments/add")) {
            ObjectNode comment = ((ArrayNode) data.get("comments")).addObject();
            comment.put("item", query.get("itemId"));
            comment.put("user", user);
            comment.put("content", query.get("content"));
            answer.put("comment", comment(comment));
        } else {
            return 404;
        }
        return 200;
    }

    private ObjectNode itemInfo(JsonNode item) {
        ObjectNode itemInfo = MAPPER.createObjectNode();
        itemInfo.put("type", item.path("type").asText());
        JsonNode comments = data.get("comments");
        JsonNode comment = comments.get(item.path("comment").asInt(-1));
        ObjectNode article = MAPPER.createObjectNode();
        JsonNode source = comment == null ? item : find("items", "id", comment.get("item").asText());
        for (String field : new String[] {"id", "title", "content"}) {
            article.put(field, source.get(field));
        }
        article.put("siteName", data.get("sites").get(source.get("site").asText()).get("name"));
        article.put("displayTime", source.get("time"));
        if (comment != null) {
            itemInfo.put("user", user(item.get("user").asText()));
            article.put("displayCommentDetail", comment(comment));
            if (comment.has("replyTo")) {
                article.put("repliedCommentDetail", comment(comments.get(comment.get("replyTo").asInt())));
            }
        }
        itemInfo.put("article", article);
        return itemInfo;
    }

    private ObjectNode comment(JsonNode comment) {
        ObjectNode detail = MAPPER.createObjectNode();
        detail.put("content", comment.get("content"));
        detail.put("user", user(comment.get("user").asText()));
        detail.put("likeCount", comment.path("likers").size());
        detail.put("likedByLogin", has(comment.path("likers"), user));
        return detail;
    }

    private ObjectNode user(String name) {
        ObjectNode user = MAPPER.createObjectNode();
        user.put("name", name);
        return user;
    }

    private ObjectNode find(String list, String field, String value) {
        for (JsonNode node : data.get(list)) {
            if (node.path(field).asText().equals(value)) {
                return (ObjectNode) node;
            }
        }
        throw new IllegalArgumentException(value);
    }

    private static boolean has(JsonNode array, String value) {
        for (JsonNode element : array) {
            if ((element.has("id") ? element.get("id") : element).asText().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private ArrayNode page(List<JsonNode> list) {
        int end = Integer.parseInt(query.get("page")) * 10;
        ArrayNode page = MAPPER.createArrayNode();
        page.addAll(list.subList(Math.min(list.size(), end - 10), Math.min(list.size(), end)));
        return page;
    }
}
