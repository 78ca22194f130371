package com.brarinor.fwj.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 头像/证件照获取: 拍照(请求码0)、相册(请求码1)、裁剪(请求码2)
 * 拍照与裁剪的输出都是 MediaStore 里新建的图片条目, 页面可按 _data 取到真实路径
 */
public class HeadImageUtils {

    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CROP = 2;

    /** 拍照保存的图片 */
    public static Uri photoCamare;
    /** 裁剪后的图片 */
    public static Uri cutPhoto;

    /**
     * 从相册选取
     */
    public static void getFromLocation(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_ALBUM);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToastShort("未找到相册");
        }
    }

    /**
     * 拍照
     */
    public static void getFromCamara(Activity activity) {
        photoCamare = newImageUri(activity, "camera_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoCamare);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            photoCamare = null;
            ToastUtils.showToastShort("未找到相机");
        }
    }

    /**
     * 裁剪图片, 结果写入 {@link #cutPhoto}
     */
    public static void cutCorePhoto(Activity activity, Uri uri) {
        if (uri == null) {
            return;
        }
        cutPhoto = newImageUri(activity, "crop_");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cutPhoto);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            cutPhoto = null;
            ToastUtils.showToastShort("未找到图片裁剪程序");
        }
    }

    private static Uri newImageUri(Activity activity, String prefix) {
        ContentValues values = new ContentValues();
        String name = prefix + System.currentTimeMillis() + ".jpg";
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.TITLE, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            LogUtils.e("HeadImageUtils", "insert image failed: " + e.getMessage());
            return null;
        }
    }
}
