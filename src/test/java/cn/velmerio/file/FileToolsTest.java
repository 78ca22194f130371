package cn.velmerio.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cn.velmerio.retrofit.download.callback.DownloadCallback;

import fwjserver.BackendStandIn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileToolsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private File finished;
    private String error;
    private String savedPath;

    /** 下载并等到主线程收到结果 */
    private void download(String url, File target) throws InterruptedException {
        FileTools.getInstance().downloadFile(url, target.getAbsolutePath(), new DownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long progress, long total, int percentage) {
            }

            @Override
            public void onFinish(File file) {
                finished = file;
            }

            @Override
            public void onError(String description) {
                error = description;
            }
        });
        // At most 100 rounds of 50 ms, about 5 s; on timeout both fields stay null and the asserts
        // report it.
        for (int i = 0; i < 100 && finished == null && error == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsIntoPrivateStorageThenSavesToPublicDownloads() throws Exception {
        BackendStandIn server = new BackendStandIn(Paths.get("stubs/server/data")).start(0);
        server.put("/files/agreement.pdf", "{\"pdf\":true}");
        File target = new File(FileTools.getInstance().getPrivateFileTools().getDir(context, "pdf"), "agreement.pdf");
        try {
            download(server.baseUrl() + "/files/agreement.pdf", target);
        } finally {
            server.stop();
        }
        assertEquals(target, finished);
        // The private pdf directory must lie under the app's external files directory.
        assertTrue(target.getAbsolutePath().startsWith(context.getExternalFilesDir(null).getAbsolutePath()));
        assertEquals("{\"pdf\":true}", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));

        // savedPath is read right after this call, so the test needs onSuccess to run before
        // saveFileToDownload returns; otherwise new File(null) throws NullPointerException.
        FileTools.getInstance().saveFileToDownload(context, target.getAbsolutePath(), new SaveFileListener() {
            @Override
            public void onSuccess(Uri uri, String filePath) {
                savedPath = filePath;
            }

            @Override
            public void onFail(String message) {
                error = message;
            }
        });
        File publicCopy = new File(savedPath);
        assertEquals(FileTools.getInstance().getPublicFileTools().getDefaultDir(context), publicCopy.getParentFile());
        assertTrue(publicCopy.isFile());
    }

    @Test
    public void downloadOfMissingFileReportsError() throws Exception {
        BackendStandIn server = new BackendStandIn(Paths.get("stubs/server/data")).start(0);
        File target = new File(FileTools.getInstance().getPrivateFileTools().getCancelDir(context), "none.pdf");
        try {
            download(server.baseUrl() + "/files/none.pdf", target);
        } finally {
            server.stop();
        }
        assertEquals("下载失败:404", error);
        // A failed download must leave no file behind at the target.
        assertTrue(!target.exists());
    }

    @Test
    public void mimeTypeFromName() {
        // The lookup accepts a full path, a bare extension or an unknown one, and the upper-case
        // JPG still maps to image/jpeg.
        assertEquals("image/jpeg", MimeTypeTools.getInstance().getMimeType("/sdcard/DCIM/IMG_01.JPG"));
        assertEquals("application/pdf", MimeTypeTools.getInstance().getMimeType("pdf"));
        assertEquals("*/*", MimeTypeTools.getInstance().getMimeType("notes.unknownext"));
    }
}
