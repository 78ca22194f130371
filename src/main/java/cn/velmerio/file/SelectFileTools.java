/*
 * Opens the system document picker and copies each document the user picks into a private
 * "tempFile" directory, then reports the copies through a callback. Every select overload ends in
 * openFile, which stores the request code and callback in fields before launching the picker. The
 * host activity must forward its onActivityResult here; the stored code picks out the result, and
 * parseUri reads each Uri's display name, chooses a local file name and streams the content into
 * the copy. A second openFile before the result arrives replaces the stored callback and request
 * code.
 */
package cn.velmerio.file;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import cn.velmerio.file.interfaces.SelectFileToolsInterface;
import cn.velmerio.publictools.LogTools;
import cn.velmerio.publictools.StringTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SelectFileTools implements SelectFileToolsInterface {

    /**
     * Request code every selectFile and selectMultipleFile overload passes to openFile, so a host
     * that checks its own codes must not reuse it.
     */
    public static final int REQUEST_CODE_SELECT_FILE = 1050;

    private SelectFileCallback selectFileCallback;
    /**
     * Copies already claimed in the current result, so two picked documents with the same display
     * name get different local files.
     */
    private final List<File> usedFiles = new ArrayList<>();
    /**
     * Set by openFile; onActivityResult handles a result only when its code equals this, and the
     * value is 0 before any openFile call.
     */
    private int requestCode;
    private Activity activity;

    public SelectFileTools(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void selectFile(SelectFileCallback selectFileCallback) {
        selectFile(null, selectFileCallback);
    }

    @Override
    public void selectFile(String fileTypes, SelectFileCallback selectFileCallback) {
        selectFile(fileTypes, null, selectFileCallback);
    }

    @Override
    public void selectFile(String fileTypes, Uri initUri, SelectFileCallback selectFileCallback) {
        openFile(fileTypes, initUri, false, REQUEST_CODE_SELECT_FILE, selectFileCallback);
    }

    @Override
    public void selectMultipleFile(SelectFileCallback selectFileCallback) {
        selectMultipleFile(null, selectFileCallback);
    }

    @Override
    public void selectMultipleFile(String fileTypes, SelectFileCallback selectFileCallback) {
        selectMultipleFile(fileTypes, null, selectFileCallback);
    }

    @Override
    public void selectMultipleFile(String fileTypes, Uri initUri, SelectFileCallback selectFileCallback) {
        openFile(fileTypes, initUri, true, REQUEST_CODE_SELECT_FILE, selectFileCallback);
    }

    /**
     * Returns true when the result belonged to the stored request code, whatever its outcome, so
     * the host can stop checking other handlers.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent resultData) {
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Cleared per result, so local names are unique only within one batch and a later
                // batch can reuse and overwrite earlier names.
                usedFiles.clear();
                List<SelectFileInfo> files = new ArrayList<>();
                // Multiple selection returns the Uris in ClipData; a single pick arrives through
                // getData instead.
                ClipData dataClipboard = resultData.getClipData();
                if (null != dataClipboard) {
                    for (int i = 0; i < dataClipboard.getItemCount(); i++) {
                        ClipData.Item item = dataClipboard.getItemAt(i);
                        Uri uri = item.getUri();
                        files.add(parseUri(uri));
                    }
                } else {
                    Uri uri = resultData.getData();
                    files.add(parseUri(uri));
                }
                // parseUri returns null on any copy error, so one failed copy fails the whole
                // batch even though other files were already written.
                if (files.contains(null)) {
                    if (null != selectFileCallback) {
                        selectFileCallback.onFail("存储报错了");
                    }
                } else if (files.size() == 0) {
                    if (null != selectFileCallback) {
                        selectFileCallback.onFail("取消");
                    }
                } else {
                    if (null != selectFileCallback) {
                        selectFileCallback.onSuccess(files);
                    }
                }
            } else {
                if (null != selectFileCallback) {
                    selectFileCallback.onFail("取消");
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Copies one document and returns its info with path set, or null on any exception. Example:
     * picking two documents named "report.pdf" in one batch gives tempFile/report.pdf and then
     * tempFile/1_report.pdf.
     */
    private SelectFileInfo parseUri(Uri uri) {
        SelectFileInfo selectFileInfo = getSelectFileInfo(uri);
        String fileName = selectFileInfo.getFileName();
        if (StringTools.isTrimEmpty(fileName)) {
            // A provider with no usable display name gets the current millisecond time plus ".0"
            // as its name.
            fileName = System.currentTimeMillis() + ".0";
            selectFileInfo.setFileName(fileName);
        }
        try {
            File filePath = FileTools.getInstance().getPrivateFileTools().getDir(activity, "tempFile");
            String localFileName = getLocalFileName(fileName);
            File file = new File(filePath, localFileName);
            // File.equals compares paths, so the loop counts up from 1 until the name is
            // unclaimed; a third "report.pdf" becomes 2_report.pdf.
            for (int index = 1; usedFiles.contains(file); index++) {
                file = new File(filePath, index + "_" + localFileName);
            }
            usedFiles.add(file);
            // A file left on disk under this name from an earlier batch is deleted so the copy
            // starts empty.
            if (file.exists()) {
                file.delete();
                file = new File(filePath, file.getName());
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // Copies in 8 KB chunks; read returns -1 at the end of the stream, which stops the
            // loop.
            int byteCount = 1024 * 8;
            byte[] buffer = new byte[byteCount];
            int offset;
            InputStream inputStream = activity.getContentResolver().openInputStream(uri);
            while ((offset = inputStream.read(buffer, 0, byteCount)) > 0) {
                fileOutputStream.write(buffer, 0, offset);
                fileOutputStream.flush();
            }
            fileOutputStream.close();
            inputStream.close();
            selectFileInfo.setPath(file.getAbsolutePath());
            return selectFileInfo;
        } catch (Exception e) {
            e.printStackTrace();
            LogTools.e("存储报错了" + e.getMessage());
            return null;
        }
    }

    /**
     * File.getName drops any directory part, so "a/b/c.txt" becomes "c.txt" and the copy lands
     * directly in tempFile; blank, "." and ".." names fall back to the millisecond name.
     */
    private String getLocalFileName(String fileName) {
        String name = new File(fileName).getName();
        if (StringTools.isTrimEmpty(name) || ".".equals(name) || "..".equals(name)) {
            name = System.currentTimeMillis() + ".0";
        }
        return name;
    }

    /**
     * Reads DISPLAY_NAME from the first row of a query on the Uri without copying anything; a null
     * or empty cursor leaves the name null, and path is always left unset.
     */
    public SelectFileInfo getSelectFileInfo(Uri uri) {
        SelectFileInfo selectFileInfo = new SelectFileInfo(uri);
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null, null);
        String fileName = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                cursor.close();
            }
        }
        selectFileInfo.setFileName(fileName);
        return selectFileInfo;
    }

    public void openFile(String fileTypes, Uri initUri, boolean multiple, int requestCode, SelectFileCallback selectFileCallback) {
        this.requestCode = requestCode;
        this.selectFileCallback = selectFileCallback;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (!StringTools.isNotTrimEmpty(fileTypes)) {
            fileTypes = "*/*";
        }
        intent.setType(fileTypes);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, null == initUri
                ? MediaStore.Files.getContentUri("external") : initUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * onSuccess receives a non-empty list whose entries all have their copy path set; onFail
     * receives a message string.
     */
    public interface SelectFileCallback {
        void onSuccess(List<SelectFileInfo> selectFileInfos);

        void onFail(String message);
    }

    /**
     * Non-static inner class, so each instance is tied to the SelectFileTools that created it; it
     * holds the source Uri, the local copy path and the display name.
     */
    public class SelectFileInfo {
        private Uri uri;
        private String path;
        private String fileName;

        public SelectFileInfo(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }

        public void setUri(Uri uri) {
            this.uri = uri;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }

}
