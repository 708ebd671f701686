/*
 * Base activity for a tabbed pager. Subclasses pass in fragments and titles through initActivity.
 * initView then finds the layout views, and initData builds the adapter, attaches a
 * PageChangeListener and adds one clickable TextView per title to the title strip. Each title view
 * carries its index as a tag, so onClick turns a tap into setCurrentItem. Page selection and
 * dragging then slide the indicator block through the listener. initData reads the views set in
 * initView and the lists set in initActivity, so both must run before it.
 */
package wk.frame.view.activity.pagesActivity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wk.frame.ResourceIds.Id2;
import wk.frame.ResourceIds.Layout;
import wk.frame.base.UiUtils;
import wk.frame.base.WkBaseActivity;
import wk.frame.base.pager.FragmentListPagerAdapter;

public class PagesBaseActivity extends WkBaseActivity{
    protected FragmentListPagerAdapter mAdapter;
    protected List<Fragment> fragmentList = new ArrayList<>();
    protected List<String> mIndexStrs = new ArrayList<>();
    protected List<TextView> mViews = new ArrayList<>();

    //布局
    protected LinearLayout vBody;
    protected LinearLayout vIndexStrBlock;
    protected LinearLayout vIndexBlock;
    protected TextView vIndex;
    protected ViewPager vViewPager;

    /**
     * Width of the indicator block and the distance it moves per page, read by PageChangeListener.
     */
    protected int indexW = 50;
    protected int indexH = 30;


    /**
     * Keeps the passed lists themselves as fields in place of the default empty ones.
     */
    protected void initActivity(List<Fragment> fragmentList,List<String> mIndexStrs){
        this.fragmentList = fragmentList;
        this.mIndexStrs = mIndexStrs;
    }

    @Override
    protected void initData() {
        super.initData();

        //初始化viewpager
        mAdapter = new FragmentListPagerAdapter(mContext, this.getSupportFragmentManager());
        mAdapter.setFragments(fragmentList);
        vViewPager.setAdapter(mAdapter);
        vViewPager.setOnPageChangeListener(new PageChangeListener(this));

        // The indicator block is indexW wide and 5 high.
        UiUtils.setViewSize(vIndexBlock, indexW, 5);

        // The number of title views follows mIndexStrs alone; nothing checks it against the number
        // of fragments.
        for (int i=0; i<mIndexStrs.size(); i++){
            TextView textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setText(mIndexStrs.get(i));
            // onClick reads this index back as an Integer to choose the page.
            textView.setTag(i);
            textView.setOnClickListener(PagesBaseActivity.this);
            mViews.add(textView);

            vIndexStrBlock.addView(textView);
            // Hook called after each title view is added, with its index, so a subclass can style
            // it; the default does nothing.
            initIndexStr(i,textView);
        }
    }

    protected void initIndexStr(int pos,TextView view){

    }


    @Override
    protected void initView() {
        super.initView();
        vBody = (LinearLayout) findViewById(Id2.a_pages_base);
        vIndexStrBlock = (LinearLayout) findViewById(Id2.a_pages_base_indexStr_block);
        vIndexBlock = (LinearLayout) findViewById(Id2.a_pages_base_index_block);
        vIndex = (TextView) findViewById(Id2.a_pages_base_index);
        vViewPager = (ViewPager) findViewById(Id2.a_pages_base_viewpager);
    }

    @Override
    protected void setRootView() {
        super.setRootView();
        rootViewId = Layout.a_pages_base;
    }

    /**
     * Called by PageChangeListener on every page selection, before the indicator moves; the
     * default does nothing.
     */
    public void onWkPageSelected(int pos){}

    @Override
    public void onClick(View view) {
        super.onClick(view);

        Object tag = view.getTag();
        Integer curPos = null;
        // A click on a view without a tag is ignored. Title views carry Integer tags, so the cast
        // holds for them.
        if(tag != null){
            curPos = (Integer) tag;
            vViewPager.setCurrentItem(curPos);
        }
    }
}
