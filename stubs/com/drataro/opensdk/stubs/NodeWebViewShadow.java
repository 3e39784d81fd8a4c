/*
 * Stand-in for the WebView's JavaScript engine. Robolectric's WebView runs no script, so this
 * shadow, registered in robolectric.properties, loads the page asked for from the app's assets and
 * runs its scripts, and whatever evaluateJavascript gets, on a node child process. When the page
 * calls an object given to addJavascriptInterface, node writes the call as a JSON line and the
 * call is made here, off the main thread, as a WebView's bridge thread would.
 */
package com.drataro.opensdk.stubs;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(WebView.class)
public class NodeWebViewShadow extends ShadowWebView {
    private static final String ASSET_URL = "file:///android_asset/";
    private static final Pattern SCRIPT = Pattern.compile("<script(?:\\s+src=\"([^\"]*)\")?\\s*>([\\s\\S]*?)</script>");
    // Runs in node: a browser-like global scope, scripts by indirect eval, bridge objects as proxies.
    private static final String HOST = String.join("\n",
            "globalThis.window = globalThis.self = globalThis;",
            "console.log = console.info = console.warn = console.error;",
            "const send = m => process.stdout.write(JSON.stringify(m) + '\\n');",
            "require('readline').createInterface({input: process.stdin}).on('line', line => {",
            "  const m = JSON.parse(line);",
            "  if (m.object) globalThis[m.object] = new Proxy({}, {get: (t, method) => (...args) => send({object: m.object, method, args})});",
            "  else try { (0, eval)(m.script); } catch (e) { console.error(e); }",
            "}).on('close', () => process.exit(0));");

    @RealObject
    private WebView realView;
    private final Map<String, Object> objects = new ConcurrentHashMap<>();
    private Writer toNode;

    private synchronized void send(JsonObject message) {
        try {
            if (toNode == null) {
                File host = File.createTempFile("webview-host", ".js");
                host.deleteOnExit();
                Files.write(host.toPath(), HOST.getBytes(StandardCharsets.UTF_8));
                Process node = new ProcessBuilder("node", host.getPath())
                        .redirectError(ProcessBuilder.Redirect.INHERIT).start();
                toNode = new OutputStreamWriter(node.getOutputStream(), StandardCharsets.UTF_8);
                Thread bridge = new Thread(() -> readCalls(node.getInputStream()), "JavaBridge");
                bridge.setDaemon(true);
                bridge.start();
            }
            toNode.write(message.toString() + "\n");
            toNode.flush();
        } catch (Exception e) {
            throw new IllegalStateException("node could not run the page", e);
        }
    }

    private void readCalls(InputStream in) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                JsonObject call = JsonParser.parseString(line).getAsJsonObject();
                Object target = objects.get(call.get("object").getAsString());
                JsonArray args = call.getAsJsonArray("args");
                for (Method method : target.getClass().getMethods()) {
                    if (method.getName().equals(call.get("method").getAsString())
                            && method.isAnnotationPresent(JavascriptInterface.class)
                            && method.getParameterCount() == args.size()) {
                        Object[] values = new Object[args.size()];
                        for (int i = 0; i < values.length; i++) {
                            values[i] = new Gson().fromJson(args.get(i), method.getParameterTypes()[i]);
                        }
                        method.setAccessible(true);
                        method.invoke(target, values);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String readAsset(String path) throws Exception {
        try (InputStream in = realView.getContext().getAssets().open(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void runScript(String script) {
        JsonObject message = new JsonObject();
        message.addProperty("script", script);
        send(message);
    }

    @Implementation
    protected void addJavascriptInterface(Object object, String name) {
        objects.put(name, object);
        JsonObject message = new JsonObject();
        message.addProperty("object", name);
        send(message);
    }

    @Implementation
    protected void loadUrl(String url) {
        try {
            String page = url.substring(ASSET_URL.length());
            String dir = page.contains("/") ? page.substring(0, page.lastIndexOf('/') + 1) : "";
            Matcher script = SCRIPT.matcher(readAsset(page));
            while (script.find()) {
                runScript(script.group(1) != null ? readAsset(dir + script.group(1)) : script.group(2));
            }
        } catch (Exception e) {
            throw new IllegalStateException("could not load " + url, e);
        }
        // Posted once the scripts have been sent to node, not after they have run, as a WebView
        // would.
        new Handler(Looper.getMainLooper()).post(() -> getWebViewClient().onPageFinished(realView, url));
    }

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        // The callback is never called, unlike Android's WebView, which passes it the script's
        // result.
        runScript(script);
    }
}
