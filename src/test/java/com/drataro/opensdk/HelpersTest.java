/*
 * Robolectric tests of the SDK helpers. They cover the app helper's name, Base64 and install
 * checks, and the net-dependent config and key-value cache. They also cover ChainApi requests
 * against a MockWebServer, the Gson response adapter with ResponseMapper, and the byte-shifting
 * file decryption. The network tests subscribe to the returned Observable and block until a value
 * or an error arrives.
 */
package com.drataro.opensdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.drataro.opensdk.a.Constants;
import com.drataro.opensdk.b.KeyValueCache;
import com.drataro.opensdk.b.SdkConfig;
import com.drataro.opensdk.base.DataFileHelper;
import com.drataro.opensdk.base.NetTypeEnum;
import com.drataro.opensdk.net.adapter.ApiResponseAdapter;
import com.drataro.opensdk.net.client.ChainApi;
import com.drataro.opensdk.net.custom.ApiException;
import com.drataro.opensdk.net.custom.ApiResponse;
import com.drataro.opensdk.net.mapper.ResponseMapper;
import com.drataro.opensdk.stubs.Host;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * Fresh directory per test for decryptFile's input and output files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appHelperNamesTheAppEncodesAndFindsNoWallet() {
        assertEquals("DrataRo SDK", AppHelper.getAppName(app));
        // The round trip uses non-ASCII text, so encode and decode must agree on the character
        // set.
        assertEquals("5LqM6ZKxIGErYg==", AppHelper.base64Encode("二钱 a+b"));
        assertEquals("二钱 a+b", AppHelper.base64Decode("5LqM6ZKxIGErYg=="));
        // Input that is not Base64 yields an empty string rather than an exception.
        assertEquals("", AppHelper.base64Decode("%%%"));
        // The Robolectric package manager has no DrataRo wallet installed, so the check is false.
        assertFalse(new AppHelper().isDrataRoInstalled(app));
    }

    @Test
    public void sdkConfigAndKeyValueCacheFollowTheStoredNet() {
        SdkConfig config = SdkConfig.getInstance();
        KeyValueCache cache = KeyValueCache.getInstance();
        // With nothing stored yet, the net defaults to the EOS main net, chain type 4.
        assertEquals(NetTypeEnum.EOS_MAINNET, config.getNetType(app));
        assertEquals(4, config.getChainType(app));
        cache.putValue(app, "acct", null);
        // A null value is read back as an empty string.
        assertEquals("", cache.getValue(app, "acct"));
        config.setNetType(app, NetTypeEnum.BOS_TEST);
        assertEquals("BOS", config.getChainSymbol(app));
        assertEquals(6, config.getChainType(app));
        assertEquals(Constants.BOS_TEST_HASH, config.getChainHash(app));
        // The value was stored under the previous net, so after switching to BOS_TEST the same key
        // reads as null.
        assertNull(cache.getValue(app, "acct"));
        // putSessionValue returns the value it replaced: null the first time, then "one".
        assertNull(cache.putSessionValue(app, "abi", "one"));
        assertEquals("one", cache.putSessionValue(app, "abi", "two"));
        config.setPluginUrl(app, null);
        assertEquals("", config.getPluginUrl(app));
    }

    /**
     * Errors go to the caller's list, so one list can gather failures across several calls. Only
     * the first event is awaited, so a later value or error may not be in the lists yet.
     */
    private static <T> List<T> await(io.reactivex.Observable<T> observable, List<Throwable> errors) {
        List<T> values = new ArrayList<>();
        observable.subscribe(values::add, errors::add);
        Host.await(() -> values.size() + errors.size() > 0);
        return values;
    }

    @Test
    public void chainApiSendsItsHeadersAndBothPostFormsAndReadsJson() throws Exception {
        MockWebServer server = new MockWebServer();
        // Replies are served in queue order: this one to get_info, the next to the form post.
        server.enqueue(new MockResponse().setBody("{\"head_block_num\":7}"));
        server.enqueue(new MockResponse().setBody("{\"ok\":true}"));
        server.start();
        // The node URL carries a /node path, which the get_info request below keeps as its prefix.
        SdkConfig.getInstance().setNodeUrl(app, server.url("/node").toString());
        List<Throwable> errors = new ArrayList<>();
        // getLong falls back to 0 only when the key is absent, so 7 shows the body was parsed.
        assertEquals(7L, await(ChainApi.getChainInfo(app), errors).get(0).getLong("head_block_num", 0));
        RecordedRequest info = server.takeRequest();
        assertEquals("/node/v1/chain/get_info", info.getPath());
        assertEquals("android", info.getHeader("os"));
        assertEquals(Constants.VERSION, info.getHeader("sdk-version"));

        HashMap<String, Object> params = new HashMap<>();
        params.put("account", "alice");
        await(ChainApi.post(server.url("/form").toString(), params), errors);
        // A map body goes out form-encoded rather than as JSON.
        assertEquals("account=alice", server.takeRequest().getBody().readUtf8());
        // Checked last so it covers both calls.
        assertTrue(errors.isEmpty());
        server.shutdown();
    }

    @Test
    public void aReplyOutside2xxIsAnApiExceptionWithItsCodeAndBody() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"error\":\"unknown key\"}"));
        server.start();
        List<Throwable> errors = new ArrayList<>();
        // The String form of post sends the text as given; the 500 reply arrives through the error
        // path instead of as a value.
        await(ChainApi.post(server.url("/v1/chain/get_abi").toString(), "{}"), errors);
        ApiException error = (ApiException) errors.get(0);
        assertEquals(500, error.getCode());
        // The message is the raw reply body, not a field parsed from it.
        assertEquals("{\"error\":\"unknown key\"}", error.getMessage());
        server.shutdown();
    }

    @Test
    public void responseMapperUnwrapsWhatApiResponseAdapterReads() {
        java.lang.reflect.Type type = new TypeToken<ApiResponse<Map<String, Integer>>>() { }.getType();
        com.google.gson.Gson gson = new GsonBuilder().registerTypeAdapter(ApiResponse.class, new ApiResponseAdapter()).create();
        ApiResponse<Map<String, Integer>> ok = gson.fromJson("{\"code\":0,\"message\":\"\",\"data\":{\"n\":3}}", type);
        // Code 0 makes apply return the data map itself, here holding n = 3.
        assertEquals(Integer.valueOf(3), new ResponseMapper<Map<String, Integer>>().apply(ok).get("n"));
        // A non-zero code with no data field still parses, and apply turns it into an
        // ApiException.
        ApiResponse<Map<String, Integer>> failed = gson.fromJson("{\"code\":40,\"message\":\"no account\"}", type);
        try {
            new ResponseMapper<Map<String, Integer>>().apply(failed);
            // Reached only if apply returned, which fails the test.
            throw new AssertionError("no ApiException");
        } catch (ApiException e) {
            assertEquals(40, e.getCode());
            assertEquals("no account", e.getMessage());
        }
    }

    @Test
    public void decryptFileTakesTwoFromEachByteAndRefusesWhatIsNoFile() throws Exception {
        File source = folder.newFile("in");
        Files.write(source.toPath(), new byte[] {5, 1, 0});
        File out = new File(folder.getRoot(), "out");
        // Each byte loses 2 with 8-bit wraparound: 5 gives 3, 1 gives -1 (0xFF) and 0 gives -2
        // (0xFE).
        assertTrue(DataFileHelper.decryptFile(source.getPath(), out.getPath()));
        assertArrayEquals(new byte[] {3, (byte) 0xFF, (byte) 0xFE}, Files.readAllBytes(out.toPath()));
        // A missing source and a directory source both return false instead of throwing.
        assertFalse(DataFileHelper.decryptFile(new File(folder.getRoot(), "missing").getPath(), out.getPath()));
        assertFalse(DataFileHelper.decryptFile(folder.getRoot().getPath(), out.getPath()));
    }
}
