/*
 * Filter panel for the customer statistics screen. It inflates a layout with project, company and
 * referrer text fields and three pairs of start/end date labels, and keeps each chosen date as
 * year, month and day ints. It turns the current field contents into either a query URL or a
 * Bundle. Apart from clearing dates, clicks and text edits are passed on to the search and
 * text-change listeners given to setType, so nothing reaches the host until setType has been
 * called. The statistics type starts as company and decides which fields are visible and which
 * endpoint getSearchUrl targets.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.CustomerStatisticsActivity;
import com.brarinor.fwj.bean.CustomerStatisticsCompanyList;
import com.brarinor.fwj.bean.CustomerStatisticsProjectList;
import com.brarinor.fwj.listener.CustomerStatisticsSearchListener;
import com.brarinor.fwj.listener.CustomerStatisticsTextChangeListener;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.StringResourceUtils;

/**
 * One onClick here serves the date labels, their clear icons and the search button; init registers
 * this view as their listener, while the project and company fields get their own anonymous
 * listeners.
 */
public class CustomerStatisticsSearchView extends LinearLayout implements View.OnClickListener {

    private EditText et_project;
    private CustomerStatisticsSearchListener customerStatisticsSearchListener;
    /**
     * The eighteen date ints form six bounds of three parts each. All three parts at 0 means the
     * bound is unset, which is both the initial state and what the clear methods restore.
     */
    private int year_recommend_pre;
    private int month_recommend_pre;
    private int day_recommend_pre;
    private int year_recommend_end;
    private int month_recommend_end;
    private int day_recommend_end;
    private int year_visit_pre;
    private int month_visit_pre;
    private int day_visit_pre;
    private int year_visit_end;
    private int month_visit_end;
    private int day_visit_end;
    private int year_deal_pre;
    private int month_deal_pre;
    private int day_deal_pre;
    private int year_deal_end;
    private int month_deal_end;
    private int day_deal_end;
    private EditText et_company;
    private EditText et_people;
    private View rel_project;
    private View rel_company;
    private TextView tv_recommend_date_pre;
    private TextView tv_recommend_date_end;
    private TextView tv_visit_date_pre;
    private TextView tv_visit_date_end;
    private TextView tv_deal_date_pre;
    private TextView tv_deal_date_end;
    private ImageView iv_recommend_date_pre;
    private ImageView iv_recommend_date_end;
    private ImageView iv_visit_date_pre;
    private ImageView iv_visit_date_end;
    private ImageView iv_deal_date_pre;
    private ImageView iv_deal_date_end;
    /**
     * Stays TYPE_COMPANY until setType replaces it; the value is forwarded with every listener
     * callback and picks the URL branch in getSearchUrl.
     */
    private CustomerStatisticsActivity.StatisticsType type = CustomerStatisticsActivity.StatisticsType.TYPE_COMPANY;
    private ImageView iv_project;
    private ImageView iv_company;
    private View view_search;
    /**
     * Null either when nothing was picked or when the "all" entry was picked; see setProject and
     * setCompany.
     */
    private CustomerStatisticsProjectList.Data projectData;
    private CustomerStatisticsCompanyList.Data companyData;
    private View ll_company_name;
    private View ll_project_name;
    private View ll_people_name;
    private CustomerStatisticsTextChangeListener customerStatisticsTextChangeListener;
    /**
     * Fixed page size, sent as pageSize in every URL built by getSearchUrl.
     */
    private int pageSize = 20;
    private View line_project;
    private View line_company;

    /**
     * Each constructor ends in init, which inflates the layout and binds every child view; all
     * other methods dereference those views, so they rely on init having run.
     */
    public CustomerStatisticsSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomerStatisticsSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomerStatisticsSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Returns 0 while the bound is unset, and likewise for the other getters below.
     */
    public int getRecommendPreYear() {
        return year_recommend_pre;
    }

    public int getRecommendPreMonth() {
        return month_recommend_pre;
    }

    public int getRecommendPreDay() {
        return day_recommend_pre;
    }

    public int getRecommendEndYear() {
        return year_recommend_end;
    }

    public int getRecommendEndMonth() {
        return month_recommend_end;
    }

    public int getRecommendEndDay() {
        return day_recommend_end;
    }

    /**
     * Stores the parts and shows them as year-month-day with month and day padded to two digits,
     * so month 3 and day 12 give "-03-12" after the year. getSearchUrl and getSearchParams read
     * this label text rather than the ints, so the label and the ints must be kept in step.
     * Showing the icon gives the user a way to clear the bound.
     */
    public void setRecommendPreDate(int year, int month, int day) {
        year_recommend_pre = year;
        month_recommend_pre = month;
        day_recommend_pre = day;
        String date = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day);
        tv_recommend_date_pre.setText(date);
        iv_recommend_date_pre.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the parts to 0 and empties the label, so getSearchUrl then sends an empty
     * recommendDateStart. Hiding the icon removes the clear control until a date is set again.
     */
    public void clearRecommendPreDate() {
        year_recommend_pre = 0;
        month_recommend_pre = 0;
        day_recommend_pre = 0;
        tv_recommend_date_pre.setText("");
        iv_recommend_date_pre.setVisibility(View.GONE);
    }

    /**
     * Same pattern as setRecommendPreDate for the other bound of the range; the four setters below
     * repeat it for the visit and deal ranges.
     */
    public void setRecommendEndDate(int year, int month, int day) {
        year_recommend_end = year;
        month_recommend_end = month;
        day_recommend_end = day;
        String date = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day);
        tv_recommend_date_end.setText(date);
        iv_recommend_date_end.setVisibility(View.VISIBLE);
    }

    public void clearRecommendEndDate() {
        year_recommend_end = 0;
        month_recommend_end = 0;
        day_recommend_end = 0;
        tv_recommend_date_end.setText("");
        iv_recommend_date_end.setVisibility(View.GONE);
    }

    public void setVisitPreDate(int year, int month, int day) {
        year_visit_pre = year;
        month_visit_pre = month;
        day_visit_pre = day;
        String date = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day);
        tv_visit_date_pre.setText(date);
        iv_visit_date_pre.setVisibility(View.VISIBLE);
    }

    public void clearVisitPreDate() {
        year_visit_pre = 0;
        month_visit_pre = 0;
        day_visit_pre = 0;
        tv_visit_date_pre.setText("");
        iv_visit_date_pre.setVisibility(View.GONE);
    }

    public void setVisitEndDate(int year, int month, int day) {
        year_visit_end = year;
        month_visit_end = month;
        day_visit_end = day;
        String date = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day);
        tv_visit_date_end.setText(date);
        iv_visit_date_end.setVisibility(View.VISIBLE);
    }

    public void clearVisitEndDate() {
        year_visit_end = 0;
        month_visit_end = 0;
        day_visit_end = 0;
        tv_visit_date_end.setText("");
        iv_visit_date_end.setVisibility(View.GONE);
    }

    public void setDealPreDate(int year, int month, int day) {
        year_deal_pre = year;
        month_deal_pre = month;
        day_deal_pre = day;
        String date = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day);
        tv_deal_date_pre.setText(date);
        iv_deal_date_pre.setVisibility(View.VISIBLE);
    }

    public void clearDealPreDate() {
        year_deal_pre = 0;
        month_deal_pre = 0;
        day_deal_pre = 0;
        tv_deal_date_pre.setText("");
        iv_deal_date_pre.setVisibility(View.GONE);
    }

    public void setDealEndDate(int year, int month, int day) {
        year_deal_end = year;
        month_deal_end = month;
        day_deal_end = day;
        String date = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day);
        tv_deal_date_end.setText(date);
        iv_deal_date_end.setVisibility(View.VISIBLE);
    }

    public void clearDealEndDate() {
        year_deal_end = 0;
        month_deal_end = 0;
        day_deal_end = 0;
        tv_deal_date_end.setText("");
        iv_deal_date_end.setVisibility(View.GONE);
    }

    /**
     * Stores the type and both listeners. The referrer row is shown only for TYPE_PEOPLE, and the
     * project row is shown for every other type. The company row is left as it is; hideCompany
     * controls it separately.
     */
    public void setType(CustomerStatisticsActivity.StatisticsType type, CustomerStatisticsSearchListener customerStatisticsSearchListener, CustomerStatisticsTextChangeListener customerStatisticsTextChangeListener) {
        this.type = type;
        this.customerStatisticsSearchListener = customerStatisticsSearchListener;
        this.customerStatisticsTextChangeListener = customerStatisticsTextChangeListener;
        ll_people_name.setVisibility(type == CustomerStatisticsActivity.StatisticsType.TYPE_PEOPLE ? VISIBLE : GONE);
        ll_project_name.setVisibility(type == CustomerStatisticsActivity.StatisticsType.TYPE_PEOPLE ? GONE : VISIBLE);
    }

    public void setProject(CustomerStatisticsProjectList.Data data) {
        // Only an entry whose name matches the localized resource string and whose id is "-1" is
        // treated as "all". An entry with that name but a different id is kept as a real
        // selection.
        if (data.houseName.equals(StringResourceUtils.getString(R.string.QuanBu)) && data.id.equals("-1")) {
            projectData = null;
        } else {
            projectData = data;
        }
        // setText fires the TextWatcher added in init, so the text-change listener is also called,
        // with code 1, for programmatic selections.
        et_project.setText(data.houseName);
    }

    /**
     * Returns an empty string when projectData is null, which covers both no selection and the
     * "all" entry.
     */
    public String getProject() {
        return projectData != null ? projectData.houseName : "";
    }

    public void setCompany(CustomerStatisticsCompanyList.Data data) {
        if (data.companyName.equals(StringResourceUtils.getString(R.string.QuanBu)) && data
                .id.equals("-1")) {
            companyData = null;
        } else {
            companyData = data;
        }
        et_company.setText(data.companyName);
    }

    /**
     * Only changes visibility. getSearchUrl and getSearchParams still read et_company's text, so
     * any text in the hidden field still becomes part of the query.
     */
    public void hideCompany() {
        ll_company_name.setVisibility(GONE);
    }

    public String getCompany() {
        return companyData != null ? companyData.companyName : "";
    }

    /**
     * The field stays enabled in both cases, so its click listener can still fire; only
     * focusability, focus and the soft keyboard follow enable.
     */
    public void setProjectEnable(boolean enable) {
        et_project.setEnabled(true);
        et_project.setFocusableInTouchMode(enable);
        et_project.setFocusable(enable);
        if (enable) {
            et_project.requestFocus();
        } else {
            et_project.clearFocus();
        }
        showSoft(et_project, enable);
    }

    /**
     * Showing uses SHOW_FORCED on the given view. Hiding goes through that view's window token, so
     * the view must be attached to a window for the hide to reach it.
     */
    private void showSoft(View view, boolean show) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setCompanyEnable(boolean enable) {
        et_company.setEnabled(true);
        et_company.setFocusableInTouchMode(enable);
        et_company.setFocusable(enable);
        if (enable) {
            et_company.requestFocus();
        } else {
            et_company.clearFocus();
        }
        showSoft(et_company, enable);
    }

    /**
     * inflate with this as root attaches the layout's children directly to this LinearLayout, and
     * every findViewById below depends on that.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_customer_statistics, this);
        line_project = findViewById(R.id.line_project);
        line_company = findViewById(R.id.line_company);
        et_project = ((EditText) findViewById(R.id.et_project));
        et_company = ((EditText) findViewById(R.id.et_company));
        et_people = ((EditText) findViewById(R.id.et_people));
        rel_project = findViewById(R.id.rel_project);
        rel_company = findViewById(R.id.rel_company);
        view_search = findViewById(R.id.view_search);
        iv_project = ((ImageView) findViewById(R.id.iv_project));
        iv_company = ((ImageView) findViewById(R.id.iv_company));
        ll_company_name = findViewById(R.id.ll_company_name);
        ll_people_name = findViewById(R.id.ll_people_name);
        ll_project_name = findViewById(R.id.ll_project_name);
        tv_recommend_date_pre = ((TextView) findViewById(R.id.tv_recommend_date_pre));
        tv_recommend_date_end = ((TextView) findViewById(R.id.tv_recommend_date_end));
        tv_visit_date_pre = ((TextView) findViewById(R.id.tv_visit_date_pre));
        tv_visit_date_end = ((TextView) findViewById(R.id.tv_visit_date_end));
        tv_deal_date_pre = ((TextView) findViewById(R.id.tv_deal_date_pre));
        tv_deal_date_end = ((TextView) findViewById(R.id.tv_deal_date_end));
        iv_recommend_date_pre = ((ImageView) findViewById(R.id.iv_recommend_date_pre));
        iv_recommend_date_end = ((ImageView) findViewById(R.id.iv_recommend_date_end));
        iv_visit_date_pre = ((ImageView) findViewById(R.id.iv_visit_date_pre));
        iv_visit_date_end = ((ImageView) findViewById(R.id.iv_visit_date_end));
        iv_deal_date_pre = ((ImageView) findViewById(R.id.iv_deal_date_pre));
        iv_deal_date_end = ((ImageView) findViewById(R.id.iv_deal_date_end));
        // Clicking the company field asks the listener to show the company list, passing
        // line_company and the current type; the click is dropped while no listener is set.
        et_company.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerStatisticsSearchListener != null) {
                    customerStatisticsSearchListener.showCompanyList(line_company,type);
                }
            }
        });
        et_project.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerStatisticsSearchListener != null) {
                    customerStatisticsSearchListener.showProjectList(line_project,type);
                }
            }
        });
        // Only afterTextChanged does work. Code 1 marks the project field and code 2 marks the
        // company watcher below, so the listener can tell the two sources apart.
        et_project.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (customerStatisticsTextChangeListener != null) {
                    customerStatisticsTextChangeListener.onTextChange(line_project,s.toString(),type, 1);
                }
            }
        });
        et_company.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (customerStatisticsTextChangeListener != null) {
                    customerStatisticsTextChangeListener.onTextChange(line_company,s.toString(), type,2);
                }
            }
        });
        // Both the date labels and their clear icons route to onClick below, which tells them
        // apart by view id.
        tv_recommend_date_pre.setOnClickListener(this);
        tv_recommend_date_end.setOnClickListener(this);
        tv_visit_date_pre.setOnClickListener(this);
        tv_visit_date_end.setOnClickListener(this);
        tv_deal_date_pre.setOnClickListener(this);
        tv_deal_date_end.setOnClickListener(this);
        iv_recommend_date_pre.setOnClickListener(this);
        iv_recommend_date_end.setOnClickListener(this);
        iv_visit_date_pre.setOnClickListener(this);
        iv_visit_date_end.setOnClickListener(this);
        iv_deal_date_pre.setOnClickListener(this);
        iv_deal_date_end.setOnClickListener(this);
        view_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each date picker gets the opposite bound of its range
        switch (v.getId()) {
            // Each icon clears only its own bound; the opposite bound and the label's click
            // handling stay as they are.
            case R.id.iv_deal_date_end:
                clearDealEndDate();
                break;
            case R.id.iv_deal_date_pre:
                clearDealPreDate();
                break;
            case R.id.iv_recommend_date_end:
                clearRecommendEndDate();
                break;
            case R.id.iv_recommend_date_pre:
                clearRecommendPreDate();
                break;
            case R.id.iv_visit_date_end:
                clearVisitEndDate();
                break;
            case R.id.iv_visit_date_pre:
                clearVisitPreDate();
                break;
            // While the opposite bound is unset, the listener receives 0 for year, month and day.
            case R.id.tv_recommend_date_pre:
                if (customerStatisticsSearchListener != null) {
                    customerStatisticsSearchListener.showDateList(v, type, year_recommend_end, month_recommend_end, day_recommend_end);
                }
                break;
            case R.id.tv_recommend_date_end:
                if (customerStatisticsSearchListener != null) {
                    customerStatisticsSearchListener.showDateList(v, type, year_recommend_pre, month_recommend_pre, day_recommend_pre);
                }
                break;
            case R.id.tv_visit_date_pre:
                if (customerStatisticsSearchListener != null) {
                    customerStatisticsSearchListener.showDateList(v, type, year_visit_end, month_visit_end, day_visit_end);
                }
                break;
            case R.id.tv_visit_date_end:
                if (customerStatisticsSearchListener != null) {
                    customerStatisticsSearchListener.showDateList(v, type, year_visit_pre, month_visit_pre, day_visit_pre);
                }
                break;
            case R.id.tv_deal_date_pre:
                if (customerStatisticsSearchListener != null) {
                    customerStatisticsSearchListener.showDateList(v, type, year_deal_end, month_deal_end, day_deal_end);
                }
                break;
            case R.id.tv_deal_date_end:
                if (customerStatisticsSearchListener != null) {
                    customerStatisticsSearchListener.showDateList(v, type, year_deal_pre, month_deal_pre, day_deal_pre);
                }
                break;
            // The listener is told to search first, and then the soft keyboard is hidden for all
            // three text fields, whichever one had it open.
            case R.id.view_search:
                if (customerStatisticsSearchListener != null) {
                    customerStatisticsSearchListener.toSearch(type,true);
                }
                showSoft(et_project, false);
                showSoft(et_company, false);
                showSoft(et_people, false);
                break;
        }
    }

    /**
     * Passes an empty timestamp, so the URL still ends with "&timestamp=" but with no value after
     * it.
     */
    public String getSearchUrl(int page) {
        return getSearchUrl(page, "");
    }

    /**
     * Builds the URL from the text currently shown in the fields and date labels, not from
     * projectData, companyData or the stored date ints.
     */
    public String getSearchUrl(int page, String timestamp) {
        String path;
        String projectName = et_project.getText().toString().trim();
        String companyName = et_company.getText().toString().trim();
        // A field whose trimmed text equals this literal is sent as an empty filter. This compares
        // a literal, whereas setProject compares the resource string.
        if (projectName.equals("全部")) {
            projectName = "";
        }
        if (companyName.equals("全部")) {
            companyName = "";
        }
        String people = et_people.getText().toString().trim();
        // Cleared date labels hold empty text, so unset bounds go out as empty parameter values.
        String recommendPre = tv_recommend_date_pre.getText().toString();
        String recommendEnd = tv_recommend_date_end.getText().toString();
        String visitPre = tv_visit_date_pre.getText().toString();
        String visitEne = tv_visit_date_end.getText().toString();
        String dealPre = tv_deal_date_pre.getText().toString();
        String dealEnd = tv_deal_date_end.getText().toString();
        switch (type) {
            // Company and project searches send the same parameters and differ only in the
            // endpoint prefix from IP. For example, page 2 yields
            // "page=2&pageSize=20&houseName=..." appended to that prefix.
            case TYPE_COMPANY:
                path = IP.getCustomerStatisticsCompanySearch + "page=" + page + "&pageSize=" + pageSize + "&houseName=" + projectName + "&companyName=" + companyName +
                        "&recommendDateStart=" + recommendPre + "&recommendDateEnd=" + recommendEnd +
                        "&affirmDateStart=" + visitPre + "&affirmDateEnd=" + visitEne +
                        "&dealDateStart=" + dealPre + "&dealDateEnd=" + dealEnd
                        + "&timestamp=" + timestamp;
                break;

            case TYPE_PROJECT:
                path = IP.getCustomerStatisticsProjectSearch + "page=" + page + "&pageSize=" + pageSize + "&houseName=" + projectName + "&companyName=" + companyName +
                        "&recommendDateStart=" + recommendPre + "&recommendDateEnd=" + recommendEnd +
                        "&affirmDateStart=" + visitPre + "&affirmDateEnd=" + visitEne +
                        "&dealDateStart=" + dealPre + "&dealDateEnd=" + dealEnd
                        + "&timestamp=" + timestamp;
                break;

            // The referrer search drops houseName and appends recommendUserName taken from the
            // people field, just before the timestamp.
            case TYPE_PEOPLE:
                path = IP.getCustomerStatisticsReferrerSearch + "page=" + page + "&pageSize=" + pageSize + "&companyName=" + companyName+
                        "&recommendDateStart=" + recommendPre + "&recommendDateEnd=" + recommendEnd +
                        "&affirmDateStart=" + visitPre + "&affirmDateEnd=" + visitEne +
                        "&dealDateStart=" + dealPre + "&dealDateEnd=" + dealEnd +
                        "&recommendUserName=" + people
                        + "&timestamp=" + timestamp;
                break;
            // A type outside the three handled cases yields an empty string instead of a URL.
            default:
                path = "";
        }
        return path;

    }

    /**
     * Applies the same trimming and literal-to-empty rule as getSearchUrl, but puts the values
     * into a Bundle under fixed keys. The referrer text is included whatever the type.
     */
    public Bundle getSearchParams() {
        String projectName = et_project.getText().toString().trim();
        String companyName = et_company.getText().toString().trim();
        if (projectName.equals("全部")) {
            projectName = "";
        }
        if (companyName.equals("全部")) {
            companyName = "";
        }
        Bundle bundle = new Bundle();
        bundle.putString("projectName", projectName);
        bundle.putString("companyName", companyName);
        bundle.putString("referrer", et_people.getText().toString().trim());
        bundle.putString("recommendPreDate", tv_recommend_date_pre.getText().toString());
        bundle.putString("recommendEndDate", tv_recommend_date_end.getText().toString());
        bundle.putString("visitPreDate", tv_visit_date_pre.getText().toString());
        bundle.putString("visitEndDate", tv_visit_date_end.getText().toString());
        bundle.putString("dealPreDate", tv_deal_date_pre.getText().toString());
        bundle.putString("dealEndDate", tv_deal_date_end.getText().toString());
        return bundle;
    }
}
