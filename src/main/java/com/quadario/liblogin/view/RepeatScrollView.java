/*
 * Shows the same image over and over in a vertical list that scrolls by itself and ignores touch.
 * The adapter reports Integer.MAX_VALUE items, and every item binds the same image resource. The
 * constructor starts a smooth scroll toward the last position, so in practice the motion never
 * ends. The custom layout manager replaces the default scroll speed with one derived from the
 * scroll_screen_time attribute. dispatchTouchEvent swallows every event, so the user cannot stop
 * or drag the list.
 */
package com.quadario.liblogin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.quadario.liblogin.R;

/**
 *  class : RepeatScrollView
 *  自动循环滚动同一张图片，不响应触摸
 */
public class RepeatScrollView extends RecyclerView {

    private Context context;
    private int imageResId;
    /**
     * Time in milliseconds to scroll one screen height, read from scroll_screen_time and
     * defaulting to 50000; a larger value scrolls more slowly.
     */
    private float scrollScreenTime;

    public RepeatScrollView(Context context) {
        this(context,null);
    }

    public RepeatScrollView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RepeatScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RepeatScrollView);
        imageResId = typedArray.getResourceId(R.styleable.RepeatScrollView_src,0);
        scrollScreenTime = typedArray.getFloat(R.styleable.RepeatScrollView_scroll_screen_time,50000f);
        typedArray.recycle();

        // The layout manager must be set before smoothScrollToPosition below, or that call has
        // nothing to delegate to.
        setLayoutManager(new RepeatLayoutManager(this.context));
        setAdapter(new RepeatAdapter());
        // MAX_VALUE - 1 is the last valid index for MAX_VALUE items. The call goes to
        // RepeatLayoutManager.smoothScrollToPosition, which applies the custom speed.
        smoothScrollToPosition(Integer.MAX_VALUE - 1);
    }

    private class RepeatAdapter extends RecyclerView.Adapter<RepeatViewHolder> {

       @Override
       public RepeatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
          return createItemView(parent,viewType);
       }

       @Override
       public void onBindViewHolder(RepeatViewHolder holder, int position) {
          bindItemView(holder,position);
       }

       public RepeatViewHolder createItemView(ViewGroup parent,int viewType){
           View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.login_item_img,parent,false);
           return new RepeatViewHolder(itemView);
       }

       public void bindItemView(RepeatViewHolder holder, int position){
          holder.showImage();
       }

       @Override
       public int getItemCount() {
          // The item count is effectively endless. Binding ignores the position, so every row
          // shows the same image.
          return Integer.MAX_VALUE;
       }
    }

    private class RepeatViewHolder extends RecyclerView.ViewHolder {

       private ImageView imageView;

       public RepeatViewHolder(View itemView) {
          super(itemView);
          imageView = itemView.findViewById(R.id.img);
       }

       public void showImage(){
          // imageResId is read from the outer view each time a row is bound, so every holder shows
          // the single resource taken from src.
          imageView.setImageResource(imageResId);
       }
    }

    private class RepeatLayoutManager extends LinearLayoutManager {

        public RepeatLayoutManager(Context context) {
            super(context);
            setOrientation(LinearLayoutManager.VERTICAL);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()){
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                  return super.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Returns milliseconds per pixel. For example, with the default 50000 and a
                    // display 2000 pixels tall this gives 25 ms per pixel, so one screen height
                    // scrolls in 50 seconds.
                    return scrollScreenTime / displayMetrics.heightPixels ;
                }
            };
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true claims every touch without passing it to children or to RecyclerView's
        // own scroll handling. As a result, drags and flings never interrupt the automatic scroll.
        return true;
    }
}
