/*
 * Builds seven inflated pages into a vertical pager, lets two buttons step the current page back
 * and forward, and lets a third button add a tagged item to the layout inside the current page.
 * The field index is shared by all of them: the step buttons clamp and write it, the page-change
 * listener overwrites it on every swipe, and the add button reads it to pick the page. The inner
 * adapter serves views from the same list, so pages are created once in onCreate and only attached
 * and detached afterwards.
 */
package com.solvefen.sealsignbao.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.widgets.PictureTagLayout;
import com.solvefen.sealsignbao.widgets.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends AppCompatActivity {
    private PictureTagLayout pic_layout;
    private Button mButton, button, button2;
    VerticalViewPager view_page;
    /**
     * Position of the current page; the clamps and the pager keep it between 0 and viewList.size()
     * - 1, which is 6 here.
     */
    int index = 0;

    MyAdapter myAdapter;
    List<View> viewList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        viewList = new ArrayList<>();
        mButton = (Button) findViewById(R.id.id_text);
        button = (Button) findViewById(R.id.button);
        button2 = (Button) findViewById(R.id.button2);
        view_page = (VerticalViewPager) findViewById(R.id.view_page);
        pic_layout = (PictureTagLayout) findViewById(R.id.pic_layout);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Seven pages are inflated up front, and this count is what getCount reports, so the
        // clamps and the offscreen limit below depend on it.
        for (int i = 1; i <= 7; i++) {
            View view =inflater.inflate(R.layout.layout_item, null);
            viewList.add(view);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one page but never below 0, so a click on page 0 leaves index at 0.
                index = index > 0 ? index - 1 : 0;
                view_page.setCurrentItem(index);
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward one page but never past the last page; with seven views index 6
                // stays 6.
                index = index < viewList.size() - 1 ? index + 1 : viewList.size() - 1;
                view_page.setCurrentItem(index);
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index>=0){
                    ((PictureTagLayout)viewList.get(index).findViewById(R.id.pic_layout)).addItem(750, 1200, "11", 11);
                    // myAdapter is assigned later in onCreate, but no click can arrive before
                    // onCreate returns, so it is set by then.
                    myAdapter.notifyDataSetChanged();
                }
            }
        });

        myAdapter = new MyAdapter(this);
        // A limit of 7 keeps every one of the seven pages attached, so items added to a page are
        // not lost when it scrolls off screen.
        view_page.setOffscreenPageLimit(7);
        view_page.setAdapter(myAdapter);
        view_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public class MyAdapter extends PagerAdapter {
        public MyAdapter(Context context) {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Detaches the cached view without discarding it, so instantiateItem can attach the
            // same view again later.
            container.removeView(viewList.get(position));

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is returned as the page key, which is why isViewFromObject can
            // compare by identity.
            container.addView(viewList.get(position), 0);
            return viewList.get(position);
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }


}
