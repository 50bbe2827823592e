/*
 * Shows each string in its data list as a small square thumbnail through ImageLoader.imageSmall.
 * CommentPictureTouchCallBack reorders and removes entries of the list it is given alongside this
 * adapter.
 */
package com.renvemex.education.common.View.Comment.WriteComment;

import com.renvemex.basic.ui.CustomSquareImageView;
import com.renvemex.education.R;
import com.renvemex.education.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CommentPictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CommentPictureAdapter() {
        super(R.layout.item_comment_picture);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        CustomSquareImageView csivPic = helper.getView(R.id.csiv_pic);
        ImageLoader.imageSmall(csivPic, item);
    }

}
