/*
 * Shows one title's pictures as a grid inside a paging picture viewer. Each instance reads the
 * shared ShowPictureDataHandle and a title position from its arguments and picks that title's
 * picture list. On a tap it records the picture position, title position and title in the handle,
 * then asks the hosting PictureShowActivity to switch to its picture fragment.
 */
package com.brarinor.fwj.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.PictureShowActivity;
import com.brarinor.fwj.adapter.PictureShowTitleFragmentGridViewAdapter;
import com.brarinor.fwj.bean.Allpic;
import com.brarinor.fwj.bean.ShowPictureDataHandle;

import java.util.List;

public class ViewpageFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ShowPictureDataHandle showPictureDataHandle;
    private PictureShowActivity psa;
    private List<Allpic> allpics;
    private GridView gv;
    private int titlePos;
    private CheckBox cb;

    /**
     * Requires arguments holding a serializable showPictureDataHandle and a position that indexes
     * pageTitles, whose entry is the key into allpic; the host must be a PictureShowActivity for
     * the cast to succeed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        psa = (PictureShowActivity) getActivity();
        showPictureDataHandle = (ShowPictureDataHandle) getArguments()
                .getSerializable("showPictureDataHandle");
        titlePos = getArguments().getInt("position");
        allpics = showPictureDataHandle.allpic.get(showPictureDataHandle.pageTitles.get(titlePos));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.picture_show_title_fragment, null);
        // The checkbox is looked up in the activity's layout, not in this fragment's view.
        cb = (CheckBox) getActivity().findViewById(R.id.pictureshow_title_bar_r_cb);
        gv = (GridView) v.findViewById(R.id.PictureShowTitleFragment_gv);
        PictureShowTitleFragmentGridViewAdapter gvadapter = new PictureShowTitleFragmentGridViewAdapter(
                getActivity(), allpics);
        gv.setAdapter(gvadapter);
        gv.setOnItemClickListener(this);


        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // All three current fields are written before either activity method runs.
        showPictureDataHandle.currentPicPos = position;
        showPictureDataHandle.currentTitlePos = titlePos;
        showPictureDataHandle.currentTitle = showPictureDataHandle.pageTitles
                .get(titlePos);
        psa.changeCb(false);
        psa.setPicfragment();
    }
}
