/*
 * Supplies a ViewPager with four tutorial pages, each inflated from one layout and filled with the
 * image and title found at the same index of two parallel resource arrays. The constructor
 * reverses both arrays when ImageUtil.isRTL() returns true, so the page order follows the layout
 * direction. instantiateItem adds each page to the container and returns the page view itself as
 * its key, and isViewFromObject and destroyItem depend on that.
 */
package com.norrobex.ui.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrobex.R;
import com.norrobex.util.ImageUtil;

public class TutorialAdapter extends PagerAdapter {

    private int imgs[] = {R.drawable.tutorial01, R.drawable.tutorial02, R.drawable.tutorial03, R.drawable.tutorial04};
    private int titles[] = {R.string.tutorial_1, R.string.tutorial_2, R.string.tutorial_3, R.string.tutorial_4};

    public TutorialAdapter() {
        super();
        // Both arrays are reversed together so the pairs stay aligned; for example, in RTL,
        // position 0 gets tutorial04 with tutorial_4.
        if(ImageUtil.isRTL()) {
            imgs = new int[]{R.drawable.tutorial04, R.drawable.tutorial03, R.drawable.tutorial02, R.drawable.tutorial01};
            titles = new int[]{R.string.tutorial_4, R.string.tutorial_3, R.string.tutorial_2, R.string.tutorial_1};
        }
    }

    @Override
    public int getCount() {
        return imgs.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_tutorial, container, false);
        ImageView image = view.findViewById(R.id.image_tutorial);
        TextView title = view.findViewById(R.id.title_tutorial);
        image.setImageResource(imgs[position]);
        title.setText(titles[position]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    /**
     * No state is saved or restored, so after recreation the pages are simply rebuilt from the
     * arrays.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
