/*
 * Drives drag gestures on the picture list. Dragging reorders the image list, and releasing an
 * item over a delete area at the bottom of the container removes it. Swipe and long-press start
 * are both off, so the owner must start drags through ItemTouchHelper.startDrag.
 * getAnimationDuration marks the release by setting mUp, and the next onChildDraw that finds the
 * item inside the delete zone removes it; clearView and initData then reset the listener's delete
 * and drag states. The optional DragListener decides drop targets and reacts to those states.
 */
package com.renvemex.education.common.View.Comment.WriteComment;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.education.R;

import java.util.Collections;
import java.util.List;

public class CommentPictureTouchCallBack extends ItemTouchHelper.Callback {

    /**
     * List whose order and contents onMove and onChildDraw change. Its positions are assumed to
     * match mAdapter's items, which are notified afterwards.
     */
    private List<String> mImages;
    private CommentPictureAdapter mAdapter;
    //手指是否已经放手
    private boolean mUp;

    /**
     * Its height and scroll offset, together with the RecyclerView's top, locate the delete area
     * in onChildDraw.
     */
    private View mContainerView;

    public CommentPictureTouchCallBack(CommentPictureAdapter adapter, List<String> images, View containerView) {
        this.mAdapter = adapter;
        this.mImages = images;
        this.mContainerView = containerView;
    }

    //因为Item是方形，因此返回Up或Left或Down或Right都可实现托动排序功能。
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        // Drag in four directions is enabled only for LinearLayoutManager and its subclasses,
        // which include GridLayoutManager. Any other manager gets no drag flags.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {//瀑布流不处理
            dragFlags = 0;
        }
        //不处理手指滑动
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        // A position equal to the list size lies one past the last image, so moves to or from it
        // leave the list untouched. True is still returned.
        if (toPosition == mImages.size() || fromPosition == mImages.size()) {
            //插入 或者从最后一项移动，不做处理
        } else {
            // Adjacent swaps shift the items in between by one. Example: moving 0 to 2 in [a,b,c]
            // swaps (0,1) then (1,2), giving [b,c,a].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mImages, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mImages, i, i - 1);
                }
            }
            mAdapter.notifyItemMoved(fromPosition, toPosition);
        }
        return true;
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // Uses the layout position. Without a listener the default ItemTouchHelper rule applies.
        int targetPosition = target.getLayoutPosition();
        if (mDragListener != null) {
            return mDragListener.canDropOver(targetPosition);
        }
        return super.canDropOver(recyclerView, current, target);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        //不允许长按触发拖拽，只能通过ItemTouchHelper控制拖拽触发
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The notify is skipped while a layout pass is running, because RecyclerView throws when
        // notified during layout.
        if (!recyclerView.isComputingLayout()) {
            mAdapter.notifyDataSetChanged();
        }
        initData();
        if (mDragListener != null) {
            mDragListener.clearView();
        }
    }

    /**
     * Clears both listener states and the release flag so the next drag starts fresh.
     */
    private void initData() {
        if (mDragListener != null) {
            mDragListener.deleteState(false);
            mDragListener.dragState(false);
        }
        mUp = false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Without a listener super.onChildDraw is never reached, so the dragged view is not
        // translated with the finger.
        if (mDragListener == null) {
            return;
        }


        float sh = mContainerView.getHeight() - recyclerView.getTop();// 显示删除界面的高度
        float bh = ResUtils.getDimens(R.dimen.post_picture_delete_height);// 删除界面背景的高度

        // sh is the visible height below the list's top, and the item enters the delete area when
        // dY covers what remains. Example: a container 1000 high, list top 600, scrollY 0, item
        // bottom 200 and bh 100 give a threshold of 400 + 0 - 200 - 100 = 100. A downward drag of
        // 100px or more then enters the delete state.
        if (dY >= sh + mContainerView.getScrollY() - viewHolder.itemView.getBottom() - bh) {
            // 拖拽到删除处
            mDragListener.deleteState(true);
            // Removal waits for release: getAnimationDuration sets mUp, so this runs on the first
            // frame after release that is still inside the zone. super.onChildDraw is skipped for
            // that frame.
            if (mUp) {
                //在放手时，隐藏Item并移除该图片
                viewHolder.itemView.setVisibility(View.INVISIBLE);
                mImages.remove(viewHolder.getAdapterPosition());
                mAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                initData();
                return;
            }
        } else {
            // An item already hidden by a removal also clears the drag state.
            if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                mDragListener.dragState(false);
            }
            mDragListener.deleteState(false);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        //animateDy表示移动距离
        //该方法表示是否“手指”已经放手，下一个阶段会执行“回到原位”或者“移除”逻辑
        mUp = true;
        // The duration is left unchanged; only the release flag is added.
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the drag action reports a drag start. The idle state on release goes straight to
        // the superclass.
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
            if (mDragListener != null) {
                mDragListener.dragState(true);
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    public void setDragListener(DragListener dragListener) {
        this.mDragListener = dragListener;
    }


    /**
     * Optional; every use is null-checked. Without it onChildDraw draws nothing and canDropOver
     * uses the default rule.
     */
    private DragListener mDragListener;

    public interface DragListener {
        //是否允许拖放到该位置
        boolean canDropOver(int position);

        //拖拽到删除处
        void deleteState(boolean isDelete);

        //在松开手指后回到初始位置
        void clearView();

        //拖拽状态改变
        void dragState(boolean isStart);
    }
}
