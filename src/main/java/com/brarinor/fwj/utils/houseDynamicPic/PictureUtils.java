/*
 * Reads one page of images from the external MediaStore, newest modified first, and turns each row
 * into a PictureItem with name, path and size. An item is marked selected when its path equals the
 * path of any entry in the given selection. Failures are printed and whatever items were read
 * until then are returned, so callers get an empty list rather than null.
 */
package com.brarinor.fwj.utils.houseDynamicPic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class PictureUtils {

    /**
     * page is one-based: page 3 with pageSize 100 skips (3 - 1) * 100 = 200 rows and returns up to
     * the next 100.
     */
    public static ArrayList<PictureItem> getPictureItems(Context context, int page, int pageSize, List<PictureItem> selectItems){
        ArrayList<PictureItem> items = new ArrayList<>();
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String[] cols = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.SIZE};
            Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor;
            // Above Q, sort order, limit and offset are passed as ContentResolver query-argument
            // Bundle keys.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {//Q以上版本
                Bundle queryArgs = new Bundle();
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{MediaStore.Files.FileColumns.DATE_MODIFIED});
                queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
                queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, pageSize);
                queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, (page - 1) * pageSize);
                cursor = contentResolver.query(queryUri, cols, queryArgs, null);
            } else {//低版本直接加上筛选条件
                // Older versions append the limit and offset to the sort-order string, e.g.
                // "date_modified desc limit 100 offset 200".
                cursor = contentResolver.query(queryUri, cols, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc limit " + pageSize + " offset " + (page - 1) * pageSize);
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    String fileSize = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                    PictureItem item = new PictureItem();
                    item.name = displayName;
                    item.path = filePath;
                    item.size = fileSize;
                    item.isSelected = false;
                    // Linear scan over the selection for each row; entries with a null path never
                    // match.
                    if (selectItems != null && selectItems.size() > 0){
                        for (int i = 0; i < selectItems.size(); i++) {
                            if (selectItems.get(i).path != null && selectItems.get(i).path.equals(filePath)){
                                item.isSelected = true;
                                break;
                            }
                        }
                    }
                    items.add(item);
                } while (cursor.moveToNext());
            }
            if (cursor != null){
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return items;
    }

}
