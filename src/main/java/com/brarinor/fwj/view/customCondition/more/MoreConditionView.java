/*
 * Dropdown search condition that offers multi-select property and area choices in two grids and
 * turns the selections into request parameters. The constructor copies the config's initial
 * dropdown data into its own MoreConditionParam, which is the one shared state: the grid adapters
 * toggle the isSelect flag on its items, and updateParam and isShowSelectColor read those same
 * items. The popup is built on the first getPopView call. Its reset button clears every selection,
 * and its confirm button calls requestFetch through the SubmitListener.
 */
package com.brarinor.fwj.view.customCondition.more;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.velmerio.publictools.DensityTools;
import cn.velmerio.publictools.StringTools;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.view.searchcondition.condition.itemView.CVDropdownCustomView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MoreConditionView extends CVDropdownCustomView<MoreConditionConfigInfo> {

    private View popView;

    /**
     * Working copy of the item lists; never null after construction, though its lists may be.
     */
    private MoreConditionParam moreConditionParam;


    /**
     * Joins, in list order and separated by commas, the values of selected items whose value is
     * not blank. Example: items with values 1 (selected), 2 (unselected) and 3 (selected) give
     * "1,3"; a null list or no selection gives an empty string.
     */
    public String getSelectParam(List<MoreItem> selectList) {
        String selectParam = "";
        if (selectList != null) {
            for (MoreItem model : selectList) {
                if (model.isSelect() && StringTools.isNotTrimEmpty(model.getValue())) {
                    if (StringTools.isNotTrimEmpty(selectParam)) {
                        selectParam += ",";
                    }
                    selectParam += model.getValue();
                }
            }
        }
        return selectParam;
    }

    /**
     * Same joining as getSelectParam but over show texts, so an item counts only when its show
     * text is not blank.
     */
    public String getSelectShowText(List<MoreItem> selectList) {
        String selectParam = "";
        if (selectList != null) {
            for (MoreItem model : selectList) {
                if (model.isSelect() && StringTools.isNotTrimEmpty(model.getShowText())) {
                    if (StringTools.isNotTrimEmpty(selectParam)) {
                        selectParam += ",";
                    }
                    selectParam += model.getShowText();
                }
            }
        }
        return selectParam;
    }


    public MoreConditionView(MoreConditionConfigInfo configData) {
        super(configData);
        if (configData.getInitDropDownData() != null) {
            // The Gson round trip through JSON builds a fresh MoreConditionParam, so selection
            // toggles made here do not touch the config's own data object.
            Gson gson = new Gson();
            moreConditionParam = gson.fromJson(gson.toJson(configData.getInitDropDownData()), MoreConditionParam.class);
        } else {
            moreConditionParam = new MoreConditionParam();
        }
    }

    @Override
    public String getShowText() {
        return configData.getDefaultText();
    }

    @Override
    public boolean isShowSelectColor() {
        // True when either list has at least one selected item with non-blank show text.
        return StringTools.isNotTrimEmpty(getSelectShowText(moreConditionParam.getPropertyList())) || StringTools.isNotTrimEmpty(getSelectShowText(moreConditionParam.getAreaList()));
    }

    @Override
    public void updateParam() {
        // Both keys are always written; an empty string means nothing was selected in that group.
        paramMap.put("propertyType", getSelectParam(moreConditionParam.getPropertyList()));
        paramMap.put("houseAreas", getSelectParam(moreConditionParam.getAreaList()));

    }

    @Override
    public View getPopView() {
        // Built only on the first call; later calls return the same view with the same grids and
        // adapters.
        if (popView == null) {
            popView = new MoreView(context).setSubmitListener(new SubmitListener() {
                @Override
                public void onSubmit() {
                    requestFetch();
                }
            }).create();
        }
        return popView;
    }

    private interface SubmitListener {
        public void onSubmit();
    }

    /**
     * Popup content: inflates the layout, binds its grids and buttons, and fills each grid from
     * one of the parameter lists.
     */
    private class MoreView {

        @ViewInject(R.id.gv_property)
        public GridView gv_property;

        @ViewInject(R.id.gv_area)
        public GridView gv_area;

        private Activity activity;

        private View rootView;

        private SubmitListener submitListener;

        public MoreView(Activity activity) {
            this.activity = activity;
            rootView = LayoutInflater.from(activity).inflate(R.layout.layout_sv_house_more, null, false);
            // xUtils fills the @ViewInject fields and wires the @OnClick handler from rootView;
            // the grids stay null until this runs.
            ViewUtils.inject(this, rootView);
        }

        public MoreView setSubmitListener(SubmitListener submitListener) {
            this.submitListener = submitListener;
            return this;
        }

        /**
         * Must run before any reset, because clearSelect casts each grid's adapter, and the
         * adapters are only set here.
         */
        public View create() {

            initGridView(gv_property, moreConditionParam.getPropertyList());

            initGridView(gv_area, moreConditionParam.getAreaList());


            return rootView;
        }

        private void resetData() {

            clearSelect();

        }

        /**
         * Unselects every item in both lists and refreshes the matching grid; a null list is
         * skipped, and its grid is left as it is.
         */
        private void clearSelect() {
            List<MoreItem> propertyList = moreConditionParam.getPropertyList();
            if (propertyList != null) {
                for (MoreItem item : propertyList) {
                    item.setSelect(false);
                }
                ((MoreAdapter) gv_property.getAdapter()).notifyDataSetChanged();
            }
            List<MoreItem> areaList = moreConditionParam.getAreaList();
            if (areaList != null) {
                for (MoreItem item : areaList) {
                    item.setSelect(false);
                }
                ((MoreAdapter) gv_area.getAdapter()).notifyDataSetChanged();
            }
        }

        /**
         * Four columns, with spacing given in dp and converted to pixels. A null list is replaced
         * by an empty one, so the adapter never gets null. ArrayAdapter keeps the given list
         * itself, so toggles change the items inside moreConditionParam.
         */
        private void initGridView(GridView priceGridView, List<MoreItem> moreItems) {
            priceGridView.setNumColumns(4);
            priceGridView.setVerticalSpacing(DensityTools.dip2px(15));
            priceGridView.setHorizontalSpacing(DensityTools.dip2px(8));
            priceGridView.setAdapter(new MoreAdapter(context, moreItems != null ? moreItems : new ArrayList<MoreItem>()));
        }

        private class MoreAdapter extends ArrayAdapter<MoreItem> {

            private final boolean singleSelect;

            public MoreAdapter(Context context, List<MoreItem> objects) {
                super(context, R.layout.item_sv_house_more, objects);
                singleSelect = false;
            }


            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                final ViewHolder viewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_sv_house_more, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                final MoreItem model = getItem(position);
                // Tapping an item toggles its selection
                viewHolder.tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is replaced on every bind, so a recycled row toggles the
                        // item at its current position; notifyDataSetChanged then redraws the rows
                        // with their new colours.
                        final MoreItem item = getItem(position);
                        item.setSelect(!item.isSelect());
                        notifyDataSetChanged();
                    }
                });
                viewHolder.tv_content.setText(model.getShowText());
                viewHolder.tv_content.setTextColor(Color.parseColor(model.isSelect() ? "#F73333" : "#222222"));
                viewHolder.tv_content.setBackgroundResource(model.isSelect() ? R.drawable.round_price_pop_tag_select : R.drawable.round_price_pop_tag_un_select);

                return convertView;
            }

        }

        private class ViewHolder {
            private TextView tv_content;
        }


        /**
         * Reset only clears selections and submits nothing; confirm notifies the listener if one
         * is set, and the listener from getPopView calls requestFetch.
         */
        @OnClick({R.id.tv_reset, R.id.tv_confirm})
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_reset:
                    resetData();
                    break;
                case R.id.tv_confirm:
                    if (submitListener != null) {
                        submitListener.onSubmit();
                    }
                    break;
            }
        }

        /**
         * Collects the values of selected items and, unlike getSelectParam, keeps blank or null
         * values; a null list gives an empty list.
         */
        private List<String> getSelectData(List<MoreItem> entityList) {
            List<String> selectList = new ArrayList<>();
            if (entityList != null) {
                for (MoreItem entity : entityList) {
                    if (entity.isSelect()) {
                        selectList.add(entity.getValue());
                    }
                }
            }
            return selectList;
        }
    }

}
