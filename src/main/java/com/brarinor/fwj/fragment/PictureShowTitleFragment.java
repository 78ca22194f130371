package com.brarinor.fwj.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.PictureShowActivity;
import com.brarinor.fwj.adapter.PictureShowTitleFragmentGridViewAdapter;
import com.brarinor.fwj.bean.Allpic;
import com.brarinor.fwj.bean.ShowPictureDataHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘相册当前分类的缩略图网格，点一张进入该图的大图（PictureShowActivity.toDetail）
 */
public class PictureShowTitleFragment extends Fragment {

    public ShowPictureDataHandle showPictureDataHandle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showPictureDataHandle = (ShowPictureDataHandle) getArguments().getSerializable("showPictureDataHandle");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_show_title, container, false);
        GridView gridView = view.findViewById(R.id.gv_picture_show_title);
        List<Allpic> pics = new ArrayList<>();
        if (showPictureDataHandle != null && showPictureDataHandle.allpic != null
                && showPictureDataHandle.allpic.get(showPictureDataHandle.currentTitle) != null) {
            pics = showPictureDataHandle.allpic.get(showPictureDataHandle.currentTitle);
        }
        gridView.setAdapter(new PictureShowTitleFragmentGridViewAdapter(getActivity(), pics));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (getActivity() instanceof PictureShowActivity && showPictureDataHandle != null) {
                    ((PictureShowActivity) getActivity()).toDetail(showPictureDataHandle.currentTitlePos, position);
                }
            }
        });
        return view;
    }
}
