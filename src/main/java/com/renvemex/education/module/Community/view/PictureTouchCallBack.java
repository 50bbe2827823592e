/*
 * Lets a user reorder a list of image strings by dragging items in a staggered grid, and delete
 * one by dropping it near the bottom of a container view. Dragging must be started from code,
 * because long-press dragging is turned off. onMove edits the images list in place by adjacent
 * swaps and tells the adapter. onChildDraw compares the item's vertical offset with a delete
 * threshold and reports the result to an optional DragListener. The up flag is set by
 * getAnimationDuration and read in onChildDraw, so a draw inside the delete zone after that point
 * removes the item; clearView and initData reset the flag and the listener's states.
 */
package com.renvemex.education.module.Community.view;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.education.R;

import java.util.Collections;
import java.util.List;

public class PictureTouchCallBack extends ItemTouchHelper.Callback {
    /**
     * Notified after every move, removal and drag end so the grid matches the edited images list.
     */
    private RecyclerView.Adapter adapter;

    private List<String> images;
    private DragListener dragListener;

    /**
     * Its height and scroll offset place the delete zone used in onChildDraw.
     */
    private View mContainerView;

    public PictureTouchCallBack(RecyclerView.Adapter adapter, List<String> images, View containerView){
        this.adapter = adapter;
        this.images = images;
        this.mContainerView = containerView;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getLayoutPosition();
        // Only a staggered grid gets drag in four directions; any other layout manager gets no
        // drag, and swipe flags are always 0.
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {//如果是流式布局
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                                  ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        }
        else {
            return makeMovementFlags(0, 0);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Nothing moves when either end of the move is the last index. Example with 5 images and a
        // move from 1 to 3: swaps (1,2) then (2,3), so the dragged entry lands at 3 and entries 2
        // and 3 shift up by one.
        if (toPosition != (images.size()-1) && (images.size()-1) != fromPosition){//最后一个不可拖动
            if (fromPosition < toPosition) {
                //向下拖动
                for (int i = fromPosition; i < toPosition; i++) {
                    if(images.size() > i + 1){
                        Collections.swap(images, i, i + 1);
                    }
                }
            }
            else {
                //向上拖动
                for (int i = fromPosition; i > toPosition; i--) {
                    if(images.size() > i){
                        Collections.swap(images, i, i - 1);
                    }
                }
            }
            adapter.notifyItemMoved(fromPosition, toPosition);
        }
        return true;
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        int newPosition = target.getLayoutPosition();
        if (dragListener != null) {
            return dragListener.canDropOver(newPosition);
        }
        else {
            return super.canDropOver(recyclerView, current, target);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        adapter.notifyDataSetChanged();
        initData();
        if (dragListener != null) {
            dragListener.clearView();
        }
    }

    private void initData(){
        if(dragListener != null){
            dragListener.deleteState(false);
            dragListener.dragState(false);
        }
        up = false;
    }

    /**
     * Becomes true once the helper asks for an animation duration, and false again in initData.
     */
    private boolean up = false;

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // Without a listener the item is not drawn here at all, so the delete zone only exists
        // when a listener is set.
        if (dragListener == null) {return;}

        // The threshold is container height minus the recycler's top, plus the container's scroll,
        // minus the item's bottom and the delete height. Example: height 1000, top 200, scroll 0,
        // bottom 300, delete height 150 gives 800 - 300 - 150 = 350, so a downward offset of 350
        // or more is in the zone.
        float aboveTop = mContainerView.getHeight() - recyclerView.getTop();
        float deleteHeight = ResUtils.getDimens(R.dimen.post_picture_delete_height);
        if (dY >= aboveTop + mContainerView.getScrollY() - viewHolder.itemView.getBottom() - deleteHeight) {
            dragListener.deleteState(true);
            if (up) {  //拖动到删除处松手，则删除该Item
                // The view is hidden before removal, and the position is range-checked because the
                // holder may no longer have a valid adapter position.
                viewHolder.itemView.setVisibility(View.INVISIBLE);

                int adapterPosition=viewHolder.getAdapterPosition();
                if(adapterPosition>=0 && adapterPosition<images.size()){
                    images.remove(adapterPosition);
                    adapter.notifyItemRemoved(adapterPosition);
                }
                initData();
                // Returning before super keeps the removed item from being drawn at its dragged
                // offset.
                return;
            }
        }
        else {
            // An invisible item has already been removed, so the drag is reported as over.
            if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                dragListener.dragState(false);
            }
            dragListener.deleteState(false);
        }

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the start of a drag is reported here; its end is reported through clearView and
        // initData.
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
            if (dragListener != null) {
                dragListener.dragState(true);
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * Left empty because getMovementFlags never allows a swipe.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // Sets up on each call, which the next onChildDraw uses to decide on deletion.
        up = true;
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    /**
     * deleteState and dragState report whether the item is in the delete zone and whether a drag
     * is running; canDropOver and clearView forward the helper's callbacks.
     */
    public interface DragListener{
        void deleteState(boolean state);
        void dragState(boolean state);
        boolean canDropOver(int newPosition);
        void clearView();
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

}
