/*
 * Supplies ViewPager pages that each show one page of a PDF, rendered to a bitmap by a MuPDFCore.
 * The constructor fixes one pixel box for every page, using the first page's aspect ratio and a
 * height from MyApplication. instantiateItem inflates a page view and sizes its image to that box.
 * It then renders the page on a background AsyncTask and swaps the progress bar for the bitmap
 * once the task finishes. The inflated view itself is the page key, which destroyItem and
 * isViewFromObject both rely on.
 */
package com.callerix.cloudclassroom_sichuan.adapter;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.tools.BitmapHelp;
import com.callerix.cloudclassroom_sichuan.ui.StudyCourseActivity;
import com.callerix.pdf.MuPDFCore;
import com.lidroid.xutils.BitmapUtils;

/**
 * pdf的adapter
 */
public class ViewPagerPdfAdapter extends PagerAdapter {

    private LayoutInflater mInflater;
    private MuPDFCore core;
    private int height;
    private int width;

    private BitmapUtils bitmapUtils;

    private StudyCourseActivity ctx;

    public ViewPagerPdfAdapter(StudyCourseActivity context, LayoutInflater inflater, MuPDFCore core) {
        this.ctx = context;
        this.mInflater = inflater;
        this.core = core;
        // Only page 0's size is read, so every page gets page 0's aspect ratio; for example, a
        // 595x842 page with height 1280 gives width (int)(595*1280/842) = 904, with the fraction
        // truncated.
        PointF pf = core.getPageSize(0);
        this.height = MyApplication.getHeight();
        this.width = (int) (pf.x * height / pf.y);
        bitmapUtils = BitmapHelp.getBitmapUtils(ctx);
    }

    @Override
    public int getCount() {
        // The page count is asked of core on each call, not cached.
        return core.countPages();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the inflated view that instantiateItem returned, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The view is inflated without a parent; it is attached to the container further down with
        // addView.
        View view = mInflater.inflate(R.layout.item_vp_pdf, null);
        final ImageView iv = (ImageView) view.findViewById(R.id.iv);
        final ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);


        // Every page's image gets the same width x height box computed in the constructor,
        // whatever that page's own size is.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        iv.setLayoutParams(params);

        AsyncTask<Void, Void, Bitmap> mDrawEntire = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... v) {
                Bitmap bm = null;
                try {
                    // Runs off the UI thread and draws the page at the shared size; any exception
                    // is swallowed and leaves bm null.
                    bm = core.drawPage1(position, width, height, 0, 0, width, height, 0);

                } catch (Exception e) {
                }
                return bm;
            }

            @Override
            protected void onPostExecute(Bitmap bm) {
                // Runs on the UI thread and hides the spinner whether or not a bitmap came back; a
                // null bm leaves the image empty.
                pb.setVisibility(View.GONE);
                iv.setImageBitmap(bm);
            }
        };

        // One render task starts for each page instantiated, so paging back to a page that was
        // destroyed renders it again.
        mDrawEntire.execute();

        container.addView(view);

        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the rendered page hands control to the hosting activity's
                // showController.
                ctx.showController();
            }
        });

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison is enough because instantiateItem returns the view itself as the
        // key.
        return view == object;
    }

}
