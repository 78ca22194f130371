package com.brarinor.fwj.view.album.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.brarinor.fwj.R;
import com.brarinor.fwj.view.photo.PhotoViewAttacher;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.ArrayList;

/**
 * 已选图片的大图预览：左右滑动查看，可缩放；编辑模式（EDIT/PRE_EDIT）下可取消勾选。
 * 返回（或点“完成”）时带回仍勾选的图片（Boxing.resultIntent），
 * 并用 EXTRA_TYPE_BACK 说明是按返回离开的还是点了“完成”
 */
public class BoxingViewActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public static final String EXTRA_TYPE_BACK = "com.bilibili.boxing_impl.ui.BoxingViewActivity.type_back";

    private static final int MSG_TOGGLE_BARS = 1;

    private ArrayList<BaseMedia> medias;
    private boolean[] checked;
    private boolean editable;
    private int currentPos;

    private View titleBar;
    private TextView tvTitle;
    private TextView tvCheck;
    private TextView tvDone;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TOGGLE_BARS) {
                boolean show = titleBar.getVisibility() != View.VISIBLE;
                titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
                tvDone.setVisibility(show && editable ? View.VISIBLE : View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boxing_view);
        Intent intent = getIntent();
        BoxingConfig config = Boxing.getConfig(intent);
        editable = config != null && config.getViewMode() != BoxingConfig.ViewMode.PREVIEW;
        medias = Boxing.getSelectedMedias(intent);
        if (medias == null) {
            medias = new ArrayList<>();
        }
        checked = new boolean[medias.size()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = true;
        }
        currentPos = Math.max(0, Math.min(Boxing.getStartPos(intent), medias.size() - 1));

        titleBar = findViewById(R.id.rl_boxing_view_bar);
        tvTitle = findViewById(R.id.tv_boxing_view_title);
        tvCheck = findViewById(R.id.tv_boxing_view_check);
        tvDone = findViewById(R.id.tv_boxing_view_done);
        findViewById(R.id.tv_boxing_view_back).setOnClickListener(this);
        tvCheck.setOnClickListener(this);
        tvDone.setOnClickListener(this);
        tvCheck.setVisibility(editable ? View.VISIBLE : View.GONE);
        tvDone.setVisibility(editable ? View.VISIBLE : View.GONE);

        ViewPager viewPager = findViewById(R.id.vp_boxing_view);
        viewPager.setAdapter(new MediaPagerAdapter());
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(currentPos, false);
        updateBars();
    }

    private void updateBars() {
        tvTitle.setText(medias.isEmpty() ? "" : (currentPos + 1) + "/" + medias.size());
        boolean isChecked = !medias.isEmpty() && checked[currentPos];
        tvCheck.setSelected(isChecked);
        tvCheck.setText(isChecked ? R.string.s_boxing_view_checked : R.string.s_boxing_view_unchecked);
        tvDone.setText(getString(R.string.s_boxing_view_done, getCheckedMedias().size()));
    }

    private ArrayList<BaseMedia> getCheckedMedias() {
        ArrayList<BaseMedia> list = new ArrayList<>();
        for (int i = 0; i < medias.size(); i++) {
            if (checked[i]) {
                list.add(medias.get(i));
            }
        }
        return list;
    }

    private void finishWithResult(boolean isBack) {
        Intent data = Boxing.resultIntent(getCheckedMedias());
        data.putExtra(EXTRA_TYPE_BACK, isBack);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_boxing_view_back) {
            finishWithResult(true);
        } else if (id == R.id.tv_boxing_view_done) {
            finishWithResult(false);
        } else if (id == R.id.tv_boxing_view_check && !medias.isEmpty()) {
            checked[currentPos] = !checked[currentPos];
            updateBars();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPos = position;
        updateBars();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class MediaPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return medias.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(BoxingViewActivity.this);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView, false);
            attacher.setHandler(handler, MSG_TOGGLE_BARS);
            Glide.with(BoxingViewActivity.this).load(medias.get(position).getPath())
                    .placeholder(R.drawable.pictures_no_big).error(R.drawable.pictures_no_big)
                    .into(new GlideDrawableImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, null);
                            attacher.update();
                        }
                    });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
