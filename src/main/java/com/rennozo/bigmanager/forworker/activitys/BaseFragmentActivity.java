package com.rennozo.bigmanager.forworker.activitys;

/**
 * 带 ViewPager/Fragment 的页面的基础类，与 BaseActivity 相同
 */
public class BaseFragmentActivity extends BaseActivity {
}
