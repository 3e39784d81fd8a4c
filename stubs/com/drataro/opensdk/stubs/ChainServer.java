/*
 * Stand-in for the EOS chain node and the plugin server: an HTTP server on 127.0.0.1 (OkHttp's
 * MockWebServer) that keeps accounts' permissions, contracts' ABIs and a growing chain of blocks
 * in memory, serves the paths ChainApi calls, computes each reply from that state and the request,
 * and keeps what push_transaction receives.
 */
package com.drataro.opensdk.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Unlike an EOS node, which makes a block about every 500 ms, this head advances only when a
 * transaction is pushed. Block times are counted back from the construction time.
 */
public class ChainServer extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    private final String chainId;
    private final Map<String, JsonArray> permissions = new HashMap<>();
    private final Map<String, JsonObject> abis = new HashMap<>();
    public final List<JsonObject> pushed = new ArrayList<>();
    private long headBlockNum = 1000;
    private final long genesis = System.currentTimeMillis() / 1000 * 1000 - headBlockNum * 500;

    public ChainServer(String chainId) throws Exception {
        this.chainId = chainId;
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /** The node's (and plugin server's) URL, as setBlockChain and setAppPluginNode take it. */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public synchronized void addPermission(String account, String perm, String publicKey, JsonArray linkActions) {
        JsonObject key = new JsonObject();
        key.addProperty("key", publicKey);
        key.addProperty("weight", 1);
        JsonObject auth = new JsonObject();
        auth.addProperty("threshold", 1);
        auth.add("keys", new JsonArray());
        auth.getAsJsonArray("keys").add(key);
        JsonObject permission = new JsonObject();
        permission.addProperty("perm_name", perm);
        permission.add("required_auth", auth);
        permission.add("link_actions", linkActions);
        permissions.computeIfAbsent(account, a -> new JsonArray()).add(permission);
    }

    public synchronized void setAbi(String account, JsonObject abi) {
        abis.put(account, abi);
    }

    public void stop() throws Exception {
        server.shutdown();
    }

    private static String sha256(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private String blockTime(long num) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(genesis + num * 500));
    }

    // A block id starts with its number; ref_block_prefix is the id's bytes 8..11, little-endian.
    private JsonObject block(long num) throws Exception {
        // The rest of the id is a hash of chainId and the number, not of a block header, as a
        // node's would be.
        String id = String.format("%08x", num) + sha256(chainId + num).substring(8);
        long prefix = 0;
        for (int i = 3; i >= 0; i--) {
            prefix = prefix << 8 | Long.parseLong(id.substring(16 + i * 2, 18 + i * 2), 16);
        }
        JsonObject block = new JsonObject();
        block.addProperty("block_num", num);
        block.addProperty("id", id);
        block.addProperty("timestamp", blockTime(num));
        block.addProperty("ref_block_prefix", prefix);
        return block;
    }

    private static MockResponse json(int code, JsonObject body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    private static MockResponse error(int code, String what) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", what);
        return json(code, body);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        try {
            String body = request.getBody().readUtf8();
            JsonObject params = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
            // Always two blocks behind head here, whatever a real node's producers would have made
            // final.
            long irreversible = headBlockNum - 2;
            JsonObject reply = new JsonObject();
            switch (request.getRequestUrl().encodedPath()) {
                case "/v1/chain/get_info":
                    reply.addProperty("chain_id", chainId);
                    reply.addProperty("head_block_num", headBlockNum);
                    reply.addProperty("head_block_time", blockTime(headBlockNum));
                    reply.addProperty("last_irreversible_block_num", irreversible);
                    return json(200, reply);
                case "/v1/info/get_block_info":
                    reply.addProperty("head_block_time", blockTime(headBlockNum));
                    reply.addProperty("last_irreversible_block_num", irreversible);
                    reply.addProperty("ref_block_prefix", block(irreversible).get("ref_block_prefix").getAsLong());
                    return json(200, reply);
                case "/v1/chain/get_block":
                    long num = params.get("block_num_or_id").getAsLong();
                    // Replies with four fields, where a node returns the whole block with its
                    // header and transactions.
                    return num < 1 || num > headBlockNum ? error(500, "unknown block " + num) : json(200, block(num));
                case "/v1/chain/get_abi":
                    String account = params.get("account_name").getAsString();
                    if (!abis.containsKey(account)) {
                        return error(500, "no abi for " + account);
                    }
                    reply.addProperty("account_name", account);
                    reply.add("abi", abis.get(account));
                    return json(200, reply);
                case "/v1/info/get_permission":
                    reply.add("permissions", permissions.getOrDefault(params.get("account_name").getAsString(), new JsonArray()));
                    return json(200, reply);
                case "/v1/chain/push_transaction":
                    // Only checks that some signature is present. A node recovers each signature's
                    // key and checks it against the account's authority, which this stub never
                    // does.
                    if (!params.has("signatures") || params.getAsJsonArray("signatures").size() == 0) {
                        return error(500, "transaction declares authority but is not signed");
                    }
                    pushed.add(params);
                    headBlockNum++;
                    String txId = sha256(params.get("transaction").toString());
                    JsonObject processed = new JsonObject();
                    processed.addProperty("id", txId);
                    processed.addProperty("block_num", headBlockNum);
                    reply.addProperty("transaction_id", txId);
                    reply.add("processed", processed);
                    return json(200, reply);
                default:
                    return error(404, "no such path " + request.getPath());
            }
        } catch (Exception e) {
            return error(500, String.valueOf(e));
        }
    }
}
