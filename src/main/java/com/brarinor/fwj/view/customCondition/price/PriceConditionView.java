/*
 * Builds a dropdown price filter with two mutually exclusive sections, total price and unit price,
 * each offering a typed min/max range or a grid of price cards. A PriceConditionParam seeded in
 * the constructor holds the active section, the typed texts and the card selections. The lazily
 * built PriceView changes it in place, and updateParam turns it into range or comma-joined request
 * values in paramMap. Display text comes from the same state, with typed text taking precedence
 * over cards. Typing clears the section's cards, tapping a card clears its typed boxes, and
 * switching sections clears the other section.
 */
package com.brarinor.fwj.view.customCondition.price;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * description: 价格筛选
 */
public class PriceConditionView extends CVDropdownCustomView<PriceConditionConfigInfo> {
    /**
     * Shared state read by getShowText, getSelectText and updateParam, and changed directly by
     * PriceView's tab listeners, text watchers and card adapters.
     */
    private PriceConditionParam priceConditionParam;
    /**
     * Cached popup root; getPopView builds it only on the first call and returns the same view
     * afterwards.
     */
    private View popView;
    /**
     * Stays null until getPopView runs, which is why updateParam checks it before reading the
     * EditTexts.
     */
    private PriceView priceView;

    public PriceConditionView(PriceConditionConfigInfo configInfo) {
        super(configInfo);
        if (configInfo.getInitDropDownData() != null) {
            Gson gson = new Gson();
            // The Gson round trip serializes the init data and parses it back as a
            // PriceConditionParam, so card selection flags are toggled on a freshly built object
            // rather than on the config's own data.
            priceConditionParam = gson.fromJson(gson.toJson(configInfo.getInitDropDownData()), PriceConditionParam.class);
        } else {
            priceConditionParam = new PriceConditionParam();
        }

    }

    @Override
    public String getShowText() {
        String showText = getSelectText();
        // Blank or whitespace-only selection text falls back to the config's default label.
        if (!StringTools.isNotTrimEmpty(showText)) {
            showText = configData.getDefaultText();
        }
        return showText;
    }

    /**
     * Looks only at the active section, and a typed range wins over cards: with the total section
     * active, boxes "100" and "" give "100"; with both boxes blank, selected cards give their show
     * texts joined by commas.
     */
    private String getSelectText() {

        String executeText = "";
        if (priceConditionParam.isShowTotal()) {
            //输入文本
            executeText = getEditShowText(priceConditionParam.getTotalPreEditText(), priceConditionParam.getTotalEndEditText());
            if (StringTools.isTrimEmpty(executeText)) {
                //卡片选择文本
                executeText = getSelectShowText(priceConditionParam.getTotalPriceList());
            }
        } else {
            //输入文本
            executeText = getEditShowText(priceConditionParam.getPreEditText(), priceConditionParam.getEndEditText());
            if (StringTools.isTrimEmpty(executeText)) {
                //卡片选择文本
                executeText = getSelectShowText(priceConditionParam.getPriceList());
            }


        }

        return executeText;
    }

    @Override
    public boolean isShowSelectColor() {
        // The condition is highlighted exactly when getSelectText finds something typed or chosen
        // in the active section.
        return StringTools.isNotTrimEmpty(getSelectText());
    }

    @Override
    public void updateParam() {

        // Copies the live box contents into the param first; before the popup exists, the typed
        // texts from the init data are used as they are.
        if (priceView != null) {
            priceConditionParam.setTotalPreEditText(priceView.et_total_price_pre.getText().toString());
            priceConditionParam.setTotalEndEditText(priceView.et_total_price_end.getText().toString());
            priceConditionParam.setPreEditText(priceView.et_price_pre.getText().toString());
            priceConditionParam.setEndEditText(priceView.et_price_end.getText().toString());

        }

        //总价
        String totalPriceParam = "";
        //单价
        String unitPriceParam = "";
        // Only the active section produces a value, and the other key is sent as "", so a range
        // left in the inactive section never reaches the request.
        if (priceConditionParam.isShowTotal()) {
            //输入互斥
            totalPriceParam = getEditParam(priceConditionParam.getTotalPreEditText(), priceConditionParam.getTotalEndEditText());
            if (StringTools.isTrimEmpty(totalPriceParam)) {
                totalPriceParam = getSelectParam(priceConditionParam.getTotalPriceList());
            }
        } else {

            unitPriceParam = getEditParam(priceConditionParam.getPreEditText(), priceConditionParam.getEndEditText());
            if (StringTools.isTrimEmpty(unitPriceParam)) {
                unitPriceParam = getSelectParam(priceConditionParam.getPriceList());
            }
        }

        // Both keys are written on every call, replacing any earlier values for them in paramMap.
        paramMap.put("unitPrices", unitPriceParam);
        paramMap.put("totalPrices", totalPriceParam);

    }

    @Override
    public View getPopView() {
        if (popView == null) {
            // PriceView's constructor takes an Activity, so context must be typed as one here; the
            // confirm button routes to requestFetch through this listener.
            priceView = new PriceView(context).setSubmitListener(new SubmitListener() {
                @Override
                public void onSubmit(PriceView priceView) {
                    requestFetch();
                }
            });
            // create wires every listener and adapter, and runs only once because popView is then
            // cached.
            popView = priceView.create();

        }

        return popView;
    }

    /**
     * Popup content holder: xUtils fills the annotated fields from the inflated layout, and all of
     * its handlers write straight into the outer priceConditionParam.
     */
    private class PriceView {

        @ViewInject(R.id.iv_total_price)
        public ImageView iv_total_price;
        @ViewInject(R.id.iv_unit_price)
        public ImageView iv_unit_price;
        @ViewInject(R.id.tv_total_price)
        public TextView tv_total_price;
        @ViewInject(R.id.tv_unit_price)
        public TextView tv_unit_price;
        @ViewInject(R.id.ll_total_price)
        public LinearLayout ll_total_price;
        @ViewInject(R.id.ll_unit_price)
        public LinearLayout ll_unit_price;

        @ViewInject(R.id.ll_total_content)
        public LinearLayout ll_total_content;
        @ViewInject(R.id.ll_single_content)
        public LinearLayout ll_single_content;

        private View rootView;
        private Activity activity;


        @ViewInject(R.id.gv_total_price)
        public GridView gv_total_price;
        @ViewInject(R.id.gv_single_price)
        public GridView gv_single_price;

        @ViewInject(R.id.et_total_price_pre)
        public EditText et_total_price_pre;
        @ViewInject(R.id.et_total_price_end)
        public EditText et_total_price_end;
        @ViewInject(R.id.et_price_pre)
        public EditText et_price_pre;
        @ViewInject(R.id.et_price_end)
        public EditText et_price_end;

        private SubmitListener submitListener;

        public PriceView(Activity activity) {
            this.activity = activity;
            // Inflated without a parent; the @ViewInject fields stay null until ViewUtils.inject
            // on the next line.
            this.rootView = LayoutInflater.from(activity).inflate(R.layout.layout_sv_house_price, null, false);
            ViewUtils.inject(this, rootView);
        }

        public PriceView setSubmitListener(SubmitListener submitListener) {
            this.submitListener = submitListener;
            return this;
        }

        /**
         * Wires the tabs, grids and watchers, then applies the tab styling. clearEdit dereferences
         * the watcher fields assigned below, which is sound because it only runs from click
         * callbacks fired after create has returned.
         */
        public View create() {
            //点击 total
            ll_total_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing the total tab clears the unit section's boxes and cards; the unit
                    // tab below does the reverse.
                    priceConditionParam.setShowTotal(true);
                    resetData(false);
                    updateUI();
                }
            });
            //点击单价
            ll_unit_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    priceConditionParam.setShowTotal(false);
                    resetData(true);
                    updateUI();
                }
            });


            initGridView(true, gv_total_price, priceConditionParam.getTotalPriceList());
            initGridView(false, gv_single_price, priceConditionParam.getPriceList());

            // Watchers are kept in fields so clearEdit can set their bySelect flag before emptying
            // the boxes.
            et_total_price_pre.addTextChangedListener(totalPreWatcher = new MyTextWatcher(true));
            et_total_price_end.addTextChangedListener(totalEndWatcher = new MyTextWatcher(true));
            et_price_pre.addTextChangedListener(preWatcher = new MyTextWatcher(false));
            et_price_end.addTextChangedListener(endWatcher = new MyTextWatcher(false));

            updateUI();

            return rootView;
        }

        private MyTextWatcher totalPreWatcher;
        private MyTextWatcher totalEndWatcher;
        private MyTextWatcher preWatcher;
        private MyTextWatcher endWatcher;

        /**
         * Makes typing in a section's box deselect that section's cards, except for the one change
         * that a card tap itself causes.
         */
        private class MyTextWatcher implements TextWatcher {
            private boolean isTotal;
            private boolean bySelect;

            public MyTextWatcher(boolean isTotal) {
                this.isTotal = isTotal;
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // clearEdit sets this flag just before setText(""); TextView.setText notifies
                // watchers even when the box was already empty, so each watcher consumes its own
                // flag once and leaves the just-tapped card selected.
                if (bySelect) {
                    bySelect = false;
                    return;
                }
                clearSelect(isTotal);
            }

            public void setBySelect(boolean bySelect) {
                this.bySelect = bySelect;
            }
        }

        /**
         * Empties both the boxes and the cards of one section; bySelect false lets the watchers
         * clear the cards as well.
         */
        private void resetData(boolean isTotal) {
            //清空输入框
            clearEdit(isTotal, false);
            //清空选择框
            clearSelect(isTotal);

        }

        /**
         * A null list means nothing to clear, and the adapter is left alone; otherwise every flag
         * is reset and the grid redrawn.
         */
        private void clearSelect(boolean isTotal) {
            if (isTotal) {
                List<PriceItem> totalPriceList = priceConditionParam.getTotalPriceList();
                if (totalPriceList != null) {
                    for (PriceItem priceItem : totalPriceList) {
                        priceItem.setSelect(false);
                    }
                    PriceAdapter adapter = (PriceAdapter) gv_total_price.getAdapter();
                    adapter.notifyDataSetChanged();
                }
            } else {
                List<PriceItem> priceList = priceConditionParam.getPriceList();
                if (priceList != null) {
                    for (PriceItem priceItem : priceList) {
                        priceItem.setSelect(false);
                    }
                    PriceAdapter adapter = (PriceAdapter) gv_single_price.getAdapter();
                    adapter.notifyDataSetChanged();
                }
            }

        }

        /**
         * bySelect is true only from a card tap, so the watchers skip clearing the selection that
         * tap is about to make.
         */
        private void clearEdit(boolean isTotal, boolean bySelect) {

            if (isTotal) {
                totalPreWatcher.setBySelect(bySelect);
                totalEndWatcher.setBySelect(bySelect);

                et_total_price_pre.setText("");
                // Dropping focus keeps the emptied box from remaining the input target after a tab
                // switch or card tap.
                et_total_price_pre.clearFocus();

                et_total_price_end.setText("");
                et_total_price_end.clearFocus();

            } else {

                preWatcher.setBySelect(bySelect);
                endWatcher.setBySelect(bySelect);

                et_price_pre.setText("");
                et_price_pre.clearFocus();

                et_price_end.setText("");
                et_price_end.clearFocus();
            }
        }


        private void initGridView(boolean isTotal, GridView gridView, List<PriceItem> priceItems) {

            gridView.setNumColumns(4);
            gridView.setVerticalSpacing(DensityTools.dip2px(15));
            gridView.setHorizontalSpacing(DensityTools.dip2px(8));
            PriceAdapter adapter = new PriceAdapter(context, priceItems != null ? priceItems : new ArrayList<PriceItem>());
            gridView.setAdapter(adapter);
        }


        private void updateUI() {

            //总价
            setSelectStatus(tv_total_price, iv_total_price, ll_total_content, priceConditionParam.isShowTotal());
            //单价
            setSelectStatus(tv_unit_price, iv_unit_price, ll_single_content, !priceConditionParam.isShowTotal());
        }

        /**
         * 选择时更新选择状态
         */
        private void setSelectStatus(TextView tv, ImageView iv, LinearLayout ll, boolean isSelect) {

            // Active tab: dark, 16dip, bold, icon visible and content shown; inactive: grey,
            // 14dip, normal weight.
            int selectTextColor = Color.parseColor("#222222");
            int normalTextColor = Color.parseColor("#aaaaaa");

            tv.setTextColor(isSelect ? selectTextColor : normalTextColor);
            int textSize = 14;
            if (isSelect) {
                textSize = 16;
            }

            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

            Typeface typeface = Typeface.DEFAULT;
            if (isSelect) {
                typeface = Typeface.DEFAULT_BOLD;
            }
            tv.setTypeface(typeface);

            //更新图标显示状态
            iv.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
            ll.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        }

        /**
         * Confirm hands off to the submit listener; reset clears only the active section and does
         * not submit.
         */
        @OnClick({R.id.tv_confirm, R.id.tv_reset})
        public void onClick(View view) {
            //submit
            switch (view.getId()) {
                case R.id.tv_confirm:
                    if (submitListener != null) {
                        submitListener.onSubmit(this);
                    }
                    break;
                case R.id.tv_reset:
                    //reset
                    resetData(priceConditionParam.isShowTotal());

                    break;
            }

        }

        private List<String> getSelectData(List<PriceItem> datas) {
            List<String> result = new ArrayList<>();
            if (datas != null) {
                for (PriceItem item : datas) {
                    if (item.isSelect()) {
                        result.add(item.getValue());
                    }
                }
            }

            return result;
        }

        private class PriceAdapter extends ArrayAdapter<PriceItem> {
            private final boolean singleSelect = false;

            public PriceAdapter(Context context, List<PriceItem> data) {
                super(context, R.layout.item_sv_house_price, data);
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Standard holder reuse: a fresh row is inflated and tagged once, and recycled
                // rows reuse the tagged TextView.
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_sv_house_price, parent, false);
                    holder = new ViewHolder();
                    holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                PriceItem priceItem = getItem(position);

                // Rebound on every getView because a recycled row may now show a different
                // position. A tap first empties the active section's boxes with bySelect true,
                // then toggles this card, so several cards can be selected together.
                holder.tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        clearEdit(priceConditionParam.isShowTotal(), true);
                        PriceItem item = getItem(position);
                        item.setSelect(!item.isSelect());
                        notifyDataSetChanged();
                    }
                });
                holder.tv_content.setText(priceItem.getShowText());
                String selectColor = "#F73333";
                String unSelectColor = "#222222";
                // Selected cards are shown in red on the selected background; all others use dark
                // text on the plain background.
                holder.tv_content.setTextColor(Color.parseColor(priceItem.isSelect() ? selectColor : unSelectColor));
                holder.tv_content.setBackgroundResource(priceItem.isSelect() ? R.drawable.round_price_pop_tag_select : R.drawable.round_price_pop_tag_un_select);


                return convertView;
            }
        }

        private class ViewHolder {
            private TextView tv_content;
        }
    }

    private interface SubmitListener {
        void onSubmit(PriceView priceView);
    }

    /**
     * Joins whichever bounds are filled: "100","300" gives "100-300", "100","" gives "100", and
     * "","300" gives "300"; both blank gives "".
     */
    public String getEditShowText(String preEdit, String endEdit) {

        String executeText = "";
        if (StringTools.isNotTrimEmpty(preEdit)) {
            executeText += preEdit;
        }

        if (StringTools.isNotTrimEmpty(endEdit)) {
            if (StringTools.isNotTrimEmpty(executeText)) {
                executeText += "-";
            }
            executeText += endEdit;
        }

        return executeText;
    }

    /**
     * Joins the show texts of selected cards with commas, skipping blank texts; a null list gives
     * "".
     */
    public String getSelectShowText(List<PriceItem> priceItems) {

        String executeText = "";

        if (priceItems != null) {
            for (PriceItem priceItem : priceItems) {
                if (priceItem.isSelect() && StringTools.isNotTrimEmpty(priceItem.getShowText())) {
                    if (StringTools.isNotTrimEmpty(executeText)) {
                        executeText += ",";
                    }
                    executeText += priceItem.getShowText();
                }
            }
        }

        return executeText;
    }

    /**
     * When at least one bound is filled, a missing lower bound becomes "0" and a missing upper
     * bound becomes "99999999": "","300" gives "0-300", and "100","" gives "100-99999999". Both
     * blank gives "".
     */
    public String getEditParam(String preEdit, String endEdit) {

        String executeText = "";
        if (StringTools.isNotTrimEmpty(preEdit) || StringTools.isNotTrimEmpty(endEdit)) {

            if (StringTools.isTrimEmpty(preEdit)) {
                preEdit = "0";
            }

            if (StringTools.isTrimEmpty(endEdit)) {
                endEdit = "99999999";
            }


            if (StringTools.isNotTrimEmpty(preEdit)) {
                executeText += preEdit;
            }

            if (StringTools.isNotTrimEmpty(endEdit)) {
                if (StringTools.isNotTrimEmpty(executeText)) {
                    executeText += "-";
                }
                executeText += endEdit;
            }
        }

        return executeText;
    }

    /**
     * Same join as getSelectShowText but over item values, which are what the request carries;
     * selected items with blank values are left out.
     */
    public String getSelectParam(List<PriceItem> priceItems) {

        String executeText = "";

        if (priceItems != null) {
            for (PriceItem priceItem : priceItems) {
                if (priceItem.isSelect() && StringTools.isNotTrimEmpty(priceItem.getValue())) {

                    if (StringTools.isNotTrimEmpty(executeText)) {
                        executeText += ",";
                    }
                    executeText += priceItem.getValue();
                }
            }
        }

        return executeText;
    }
}
