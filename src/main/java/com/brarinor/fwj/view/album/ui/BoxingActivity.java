package com.brarinor.fwj.view.album.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.brarinor.fwj.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图界面：按时间倒序列出手机里的图片（可选第一格拍照），
 * 单选模式点一张即返回，多选模式勾选至多 maxCount 张后点“确定”返回；
 * 结果放在 Boxing.resultIntent 中
 */
public class BoxingActivity extends Activity implements View.OnClickListener {

    /**
     * Request code that onActivityResult uses to pick out the camera's result from other results.
     */
    private static final int REQUEST_CAMERA = 0x11;

    private BoxingConfig config;
    private ArrayList<BaseMedia> selectedMedias;
    private final List<BaseMedia> medias = new ArrayList<>();
    private MediaAdapter adapter;
    private TextView tvOk;
    private TextView tvEmpty;
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boxing);
        config = Boxing.getConfig(getIntent());
        if (config == null) {
            config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
        }
        // The activity can be recreated while the camera app is in front. The photo path saved in
        // onSaveInstanceState under this same key is restored here; without it, onActivityResult
        // would see a null cameraFile and drop the shot.
        if (savedInstanceState != null) {
            String cameraPath = savedInstanceState.getString("boxing_camera_file");
            if (cameraPath != null) {
                cameraFile = new File(cameraPath);
            }
        }
        // This is a new list with the preset items added to it, so later adds and removes never
        // change the list the intent supplied.
        selectedMedias = new ArrayList<>();
        ArrayList<BaseMedia> preset = Boxing.getSelectedMedias(getIntent());
        if (preset != null) {
            selectedMedias.addAll(preset);
        }

        findViewById(R.id.tv_boxing_back).setOnClickListener(this);
        tvOk = findViewById(R.id.tv_boxing_ok);
        tvOk.setOnClickListener(this);
        tvOk.setVisibility(config.isMultiImageMode() ? View.VISIBLE : View.GONE);
        tvEmpty = findViewById(R.id.tv_boxing_empty);
        GridView gridView = findViewById(R.id.gv_boxing_media);
        adapter = new MediaAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMediaClick(position);
            }
        });
        // Runs before loading so the button shows the preset count at once.
        updateOk();
        loadMedias();
    }

    /**
     * 在后台线程读取媒体库中的图片
     */
    private void loadMedias() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<BaseMedia> result = queryImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The query can finish after the user has closed the picker; skip updating
                        // views then.
                        if (isFinishing()) {
                            return;
                        }
                        // medias is only changed here, on the UI thread, which is also where the
                        // adapter reads it.
                        medias.clear();
                        medias.addAll(result);
                        adapter.notifyDataSetChanged();
                        // The empty hint is hidden while a camera cell exists, because the grid is
                        // not empty then.
                        tvEmpty.setVisibility(medias.isEmpty() && !config.isNeedCamera() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    private List<BaseMedia> queryImages() {
        List<BaseMedia> list = new ArrayList<>();
        // The column order here fixes the indexes 0 to 3 read by getString below.
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                String mime = cursor.getString(3);
                // Skip rows whose path is empty or whose file no longer exists on disk.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    continue;
                }
                if (!config.isNeedGif() && "image/gif".equals(mime)) {
                    continue;
                }
                BaseMedia media = new BaseMedia(cursor.getString(0), path);
                media.setSize(cursor.getString(2));
                list.add(media);
            }
        } catch (Exception e) {
            // 没有读取权限或媒体库不可用：列表为空
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * The camera cell takes grid position 0, which shifts every photo by one. For example, with
     * the camera on, position 3 shows medias[2].
     */
    private int cameraOffset() {
        return config.isNeedCamera() ? 1 : 0;
    }

    private void onMediaClick(int position) {
        if (position < cameraOffset()) {
            openCamera();
            return;
        }
        BaseMedia media = medias.get(position - cameraOffset());
        if (!config.isMultiImageMode()) {
            ArrayList<BaseMedia> single = new ArrayList<>();
            single.add(media);
            finishWithResult(single);
            return;
        }
        // Selection is matched by path, so preset items from the intent match rows built by the
        // query.
        int index = indexOfSelected(media);
        if (index >= 0) {
            selectedMedias.remove(index);
        } else if (selectedMedias.size() >= config.getMaxCount()) {
            Toast.makeText(this, getString(R.string.s_boxing_max, config.getMaxCount()), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selectedMedias.add(media);
        }
        adapter.notifyDataSetChanged();
        updateOk();
    }

    private int indexOfSelected(BaseMedia media) {
        for (int i = 0; i < selectedMedias.size(); i++) {
            if (TextUtils.equals(selectedMedias.get(i).getPath(), media.getPath())) {
                return i;
            }
        }
        return -1;
    }

    private void updateOk() {
        tvOk.setText(getString(R.string.s_boxing_ok, selectedMedias.size(), config.getMaxCount()));
        // Disabled while nothing is picked; onClick checks again before returning.
        tvOk.setEnabled(!selectedMedias.isEmpty());
    }

    private void openCamera() {
        try {
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // Falls back to internal storage when external storage is unavailable.
            if (dir == null) {
                dir = getFilesDir();
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
            cameraFile = new File(dir, "boxing_" + System.currentTimeMillis() + ".jpg");
            // The authority must match a declared FileProvider, or getUriForFile throws and the
            // failure toast shows.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".file.provider", cameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Lets the camera app write the photo to this uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.s_boxing_camera_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("boxing_camera_file", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled shot, or an OK result with no file written, leaves the picker open.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || cameraFile == null || !cameraFile.exists()) {
            return;
        }
        // The photo is not in the queried list, so its last-modified time serves as the id.
        BaseMedia media = new BaseMedia(String.valueOf(cameraFile.lastModified()), cameraFile.getAbsolutePath());
        media.setSize(String.valueOf(cameraFile.length()));
        // In single mode the photo replaces the selection. In multi mode it is added only if there
        // is room, but the picker still returns either way.
        if (!config.isMultiImageMode()) {
            selectedMedias.clear();
            selectedMedias.add(media);
        } else if (selectedMedias.size() < config.getMaxCount()) {
            selectedMedias.add(media);
        }
        finishWithResult(selectedMedias);
    }

    private void finishWithResult(ArrayList<BaseMedia> result) {
        setResult(RESULT_OK, Boxing.resultIntent(result));
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_boxing_ok) {
            if (!selectedMedias.isEmpty()) {
                finishWithResult(selectedMedias);
            }
        } else if (id == R.id.tv_boxing_back) {
            finish();
        }
    }

    private class MediaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return medias.size() + cameraOffset();
        }

        @Override
        public Object getItem(int position) {
            return position < cameraOffset() ? null : medias.get(position - cameraOffset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(BoxingActivity.this).inflate(R.layout.item_boxing_media, parent, false);
            }
            // 正方形格子
            int size = ((GridView) parent).getColumnWidth();
            if (size > 0) {
                ViewGroup.LayoutParams lp = convertView.getLayoutParams();
                lp.height = size;
                convertView.setLayoutParams(lp);
            }
            ImageView image = convertView.findViewById(R.id.iv_boxing_media);
            TextView checked = convertView.findViewById(R.id.tv_boxing_checked);
            TextView label = convertView.findViewById(R.id.tv_boxing_camera);
            // convertView may be a recycled photo cell, so the check badge and scale type are
            // reset here.
            if (position < cameraOffset()) {
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                image.setImageResource(config.getCameraRes());
                checked.setVisibility(View.GONE);
                label.setVisibility(View.VISIBLE);
                return convertView;
            }
            BaseMedia media = medias.get(position - cameraOffset());
            // A recycled camera cell would still show its label.
            label.setVisibility(View.GONE);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(BoxingActivity.this).load(new File(media.getPath())).centerCrop()
                    .placeholder(R.drawable.pictures_no1).into(image);
            if (config.isMultiImageMode()) {
                int index = indexOfSelected(media);
                checked.setVisibility(View.VISIBLE);
                checked.setSelected(index >= 0);
                // The badge shows the 1-based pick order; the second pick shows "2".
                checked.setText(index >= 0 ? String.valueOf(index + 1) : "");
                checked.setBackgroundColor(index >= 0 ? 0xFFF73333 : 0x66000000);
            } else {
                checked.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
