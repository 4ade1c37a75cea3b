package net.renroria.mobile.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.squareup.otto.Bus;

import net.renroria.Brilaro.ConnectionManager;
import net.renroria.mobile.android.common.BaseModule;
import net.renroria.mobile.android.common.util.TaskExecutor;
import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.deeplink.AndroidDeepLink;
import net.renroria.mobile.android.file.AndroidFiles;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.image.AndroidImageDownload;
import net.renroria.mobile.android.image.DiskCache;
import net.renroria.mobile.android.image.DownloadManager;
import net.renroria.mobile.android.image.ImageEvent;
import net.renroria.mobile.android.image.ImageRepository;
import net.renroria.mobile.android.image.MemoryLruCache;
import net.renroria.mobile.android.log.AndroidLogger;
import net.renroria.mobile.android.log.session.SessionLogConfig;
import net.renroria.mobile.android.log.session.SessionLoggerImpl;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.Messenger;
import net.renroria.mobile.android.net.protocol.HttpGetRequest;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.net.protocol.HttpUploadFileRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import dagger.ObjectGraph;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(10);
    private HttpRequestInterface http;

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        GameServer.clearRequests();
        http = ObjectGraph.create(new BaseModule()).get(Messenger.class).httpInterface;
    }

    private final HttpRequestInterface.HttpRequestListener listener = new HttpRequestInterface.HttpRequestListener() {
        @Override
        public void onHttpResponse(HttpRequest httpRequest, int httpStatus, String rawHttpResponse) {
            results.add(httpStatus + " " + rawHttpResponse);
        }

        @Override
        public void onHttpFailure(HttpRequest httpRequest, Throwable exception) {
            results.add(exception);
        }
    };

    @Test
    public void graphGivesTheSharedParts() {
        ObjectGraph graph = ObjectGraph.create(new BaseModule());
        Messenger messenger = graph.get(Messenger.class);
        assertTrue(messenger.httpInterface != null && messenger.sessionLogger != null && messenger.networkInterface != null);
        assertTrue(messenger.bus == graph.get(Bus.class));
    }

    @Test
    public void postAndGetCarryTheMandatoryParametersAndHeaders() throws Exception {
        http.addMandatoryHeader("token", "T1");
        http.post(new HttpPostRequest.HttpPostRequestBuilder(ConnectionManager.getFeedbackPostUrl())
                .addParameter_2("msg", "hello").addParameter_2("email", "a@b.c").build(), listener);
        assertEquals("200 1", results.poll(10, TimeUnit.SECONDS));
        GameServer.Request post = GameServer.requests("/feedback.php").get(0);
        assertEquals("hello", post.form.get("msg"));
        assertEquals("android", post.form.get("client_os"));
        assertEquals("T1", post.header("token"));

        http.get(new HttpGetRequest.HttpGetRequestBuilder("https://" + ConnectionManager.BASE_HOST + "/feedback.php?msg=x")
                .build(), listener);
        assertEquals("200 0", results.poll(10, TimeUnit.SECONDS));
        GameServer.Request get = GameServer.requests("/feedback.php").get(1);
        assertEquals("x", get.query.get("msg"));
        assertEquals("android", get.query.get("client_os"));
    }

    @Test
    public void uploadSendsTheFileWithItsFields() throws Exception {
        File file = File.createTempFile("shot", ".jpeg");
        java.nio.file.Files.write(file.toPath(), new byte[] {1, 2, 3});
        http.upload(new HttpUploadFileRequest.HttpUploadRequestBuilder(ConnectionManager.getFeedbackScreenshotUrl(),
                        new HashMap<>(Collections.singletonMap("name", "shot.jpeg")))
                .file(file).fileType("image/jpeg").fileParameterName("file").build(), new HttpRequestInterface.UploadFileListener() {
            @Override
            public void onUploadSuccess() {
                results.add("uploaded");
            }

            @Override
            public void onUploadFailure(int httpStatus, String message) {
                results.add(httpStatus);
            }
        });
        assertEquals("uploaded", results.poll(10, TimeUnit.SECONDS));
        GameServer.Request upload = GameServer.requests("/feedbackScreenshot.php").get(0);
        assertArrayEquals(new byte[] {1, 2, 3}, upload.files.get("file"));
        assertEquals("shot.jpeg", upload.form.get("name"));
        assertEquals("android", upload.form.get("client_os"));
    }

    @Test
    public void imageIsDownloadedOnceThenServedFromCache() throws Exception {
        AndroidLogger log = new AndroidLogger();
        TaskExecutor executor = new TaskExecutor(log);
        ImageRepository repository = new ImageRepository(executor, new MemoryLruCache(),
                new DiskCache(null, log, new AndroidFiles()),
                new DownloadManager(executor.getExecutorService(), new AndroidImageDownload(http, null, log)), new Bus(), log);
        ImageRepository.ImageEventListener imageListener = new ImageRepository.ImageEventListener() {
            @Override
            public void onImageEventSuccess(ImageEvent imageEvent) {
                results.add(imageEvent);
            }

            @Override
            public void onImageEventFail(String reason) {
                results.add(reason);
            }
        };
        String url = "https://" + ConnectionManager.BASE_HOST + "/images/gift_12x8.png";
        repository.requestImage(url, "gift_12x8.png", imageListener);
        ImageEvent first = (ImageEvent) results.poll(10, TimeUnit.SECONDS);
        repository.requestImage(url, "gift_12x8.png", imageListener);
        ImageEvent second = (ImageEvent) results.poll(10, TimeUnit.SECONDS);

        assertEquals(url, second.getTarget());
        assertArrayEquals(first.getData(), second.getData());
        assertEquals(1, GameServer.requests("/images/gift_12x8.png").size());

        repository.requestImage(url.replace("12x8", "missing"), "missing.png", imageListener);
        assertTrue(results.poll(10, TimeUnit.SECONDS) instanceof String);
    }

    @Test
    public void sessionLogsAreReadBackByCount() throws Exception {
        Files files = new AndroidFiles();
        SessionLoggerImpl logger = new SessionLoggerImpl(new AndroidLogger(), Utils.createSingleThreadTaskExecutor("test"), files);
        logger.initialize(new SessionLogConfig.Builder().logPath("logs-test").fileNameSuffix("yp").build());
        for (String session : new String[] {"one", "two", "three"}) {
            logger.startSession();
            logger.append(session);
            Thread.sleep(5);
        }
        logger.appendPurchaseLog("bought");
        logger.endSession();
        Thread.sleep(300);

        assertEquals("two\nthree\nbought\n", logger.getSessionLogsBySessionCount(2));
        assertEquals("bought\n", files.external("logs-test/purchase.yp").readString());
    }

    @Test
    public void deepLinkGivesItsActionAndParameters() {
        AndroidDeepLink deepLink = new AndroidDeepLink(new AndroidLogger());
        deepLink.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("brilaro://purchase?sku=chips_1&source=mail")));
        assertEquals("purchase", deepLink.getAction());
        assertEquals("chips_1", deepLink.getParameterValue("sku"));
        assertEquals(2, deepLink.getParamaterMap().size());

        deepLink.handleIntent(new Intent(Intent.ACTION_MAIN));
        assertTrue(deepLink.hasAction());
        deepLink.consume();
        assertFalse(deepLink.hasAction());
        assertNull(deepLink.getParameterValue("sku"));
    }
}
