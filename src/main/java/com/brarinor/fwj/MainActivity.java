package com.brarinor.fwj;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brarinor.fwj.activity.KickedDialogActivity;
import com.brarinor.fwj.base.BaseFragment;
import com.brarinor.fwj.bean.AdvertisingPicInfo;
import com.brarinor.fwj.fragment.HomeFragment;
import com.brarinor.fwj.fragment.MessageFragment;
import com.brarinor.fwj.fragment.MyAchievementFragment;
import com.brarinor.fwj.fragment.MyClientFragment;
import com.brarinor.fwj.fragment.SettingFragment;
import com.brarinor.fwj.utils.JsonUtils;
import com.brarinor.fwj.utils.MyCallBack;
import com.brarinor.fwj.utils.SharedPreferencesUtil;

import java.util.HashMap;

import cn.velmerio.permission.PermissionFragmentActivity;

/**
 * 主页: 底部菜单切换 首页、客户、业绩、我的、消息 五个页面。
 * 页面放在 ViewPager 里: 各 Fragment 靠 setUserVisibleHint / setMenuVisibility 得知自己是否可见,
 * 切换到某页时调用它的 refresh() 刷新数据
 */
public class MainActivity extends PermissionFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    //底部菜单的序号(推送打开消息页时 index = 4)
    public static final int TAB_HOME = 0;
    public static final int TAB_CUSTOMER = 1;
    public static final int TAB_ACHIEVEMENT = 2;
    public static final int TAB_ME = 3;
    public static final int TAB_MESSAGE = 4;
    //当前选中的底部菜单
    public static int index = TAB_HOME;

    private final Fragment[] fragments = new Fragment[5];
    private ViewPager vp_main;
    private RadioGroup rg_main_tab;
    private MainReceiver mainReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        vp_main = (ViewPager) findViewById(R.id.vp_main);
        rg_main_tab = (RadioGroup) findViewById(R.id.rg_main_tab);
        vp_main.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return createFragment(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                //重建时页面由 FragmentManager 恢复, 不经过 getItem
                return fragments[position] = (Fragment) super.instantiateItem(container, position);
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        //五个页面都保留(页面自己缓存视图, 销毁重建会丢掉显示状态)
        vp_main.setOffscreenPageLimit(fragments.length - 1);
        vp_main.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index = position;
                ((RadioButton) rg_main_tab.getChildAt(position)).setChecked(true);
                if (fragments[position] instanceof BaseFragment) {
                    ((BaseFragment) fragments[position]).refresh();
                } else if (fragments[position] instanceof HomeFragment) {
                    ((HomeFragment) fragments[position]).refresh();
                }
            }
        });
        rg_main_tab.setOnCheckedChangeListener(this);

        mainReceiver = new MainReceiver();
        registerReceiver(mainReceiver, new IntentFilter("com.brarinor.fwj.Login"));

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        selectTab(intent.getIntExtra("index", rg_main_tab.getCheckedRadioButtonId() == -1 ? TAB_HOME : index));
        //启动页点击了广告: 打开广告指向的页面
        AdvertisingPicInfo.DataBean dataBean = (AdvertisingPicInfo.DataBean) intent.getSerializableExtra("dataBean");
        //启动页广告的点击只管这一次启动
        SharedPreferencesUtil.saveBoolean(this, "isClickAdvertising", false);
        if (dataBean != null && dataBean.getToType() != null) {
            intent.removeExtra("dataBean");
            if ("APP_HOUSES_DETAIL".equals(dataBean.getToType())) {//楼盘详情: dataContent 为楼盘 id
                HashMap<String, String> map = new HashMap<>();
                map.put("houseId", dataBean.getDataContent());
                map.put("from", "WelcomeActivity");
                MyCallBack.setMap(this, dataBean.getToType(), dataBean.getDataContent(), map);
            } else {
                MyCallBack.set(this, dataBean.getToType(), dataBean.getDataContent(), dataBean.getDataTitle());
            }
        }
    }

    public void selectTab(int tab) {
        ((RadioButton) rg_main_tab.getChildAt(tab)).setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int tab = group.indexOfChild(group.findViewById(checkedId));
        index = tab;
        vp_main.setCurrentItem(tab, false);
    }

    private Fragment createFragment(int tab) {
        switch (tab) {
            case TAB_CUSTOMER:
                return new MyClientFragment(getString(R.string.WoDeKeHu));
            case TAB_ACHIEVEMENT:
                return new MyAchievementFragment(getString(R.string.WoDeYeJi));
            case TAB_ME:
                return new SettingFragment();
            case TAB_MESSAGE:
                return new MessageFragment(getString(R.string.XiaoXiZhongXin));
            default:
                return new HomeFragment();
        }
    }

    /**
     * 账号在别处登录(服务器返回 10020): 清除本地登录信息, 弹出提示, 确定后去登录
     */
    public void Kicked(Activity activity, String msg) {
        JsonUtils.getLogoutJSON(activity, null, "{\"result\":10000}", "");
        Intent intent = new Intent(activity, KickedDialogActivity.class);
        intent.putExtra("msg", msg);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mainReceiver);
        super.onDestroy();
    }

    /**
     * "我的"页菜单(MyCallBack.jumpActivity)要求切换到 我的客户 / 我的业绩
     */
    private class MainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("action");
            if ("com.brarinor.fwj.MyClients".equals(action)) {
                selectTab(TAB_CUSTOMER);
            } else if ("com.brarinor.fwj.MyWallet".equals(action)) {
                selectTab(TAB_ACHIEVEMENT);
            }
        }
    }
}
