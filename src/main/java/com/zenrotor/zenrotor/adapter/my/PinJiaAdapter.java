/*
 * Fills the rows of a product review list from a list of CommentBean objects. Each row shows a
 * five-star rating drawn by StarHelper from the comment's level, the review text, the author, the
 * formatted time and the first attached picture. The context must be an Activity, because
 * StarHelper is given it as one.
 */
package com.zenrotor.zenrotor.adapter.my;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.CommentBean;
import com.zenrotor.zenrotor.helper.StarHelper;
import com.zenrotor.zenrotor.helper.TimeHelper;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.ViewHolder;
import com.zenrotor.zenrotor.view.DipConvertHelper;

import java.util.ArrayList;

public class PinJiaAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<CommentBean> Comments;

    public PinJiaAdapter(Context context, ArrayList<CommentBean> Comments) {
        this.context = context;
        this.Comments = Comments;
    }

    @Override
    public int getCount() {
        return this.Comments.size();
    }

    @Override
    public Object getItem(int position) {
        return this.Comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentBean bean = Comments.get(position);
        // A new row is inflated on every call and convertView is ignored, so each row starts from
        // a fresh layout.
        View view = View.inflate(context, R.layout.view_my_pinjia_item, null);
        LinearLayout start = ViewHolder.getView(view, R.id.linear_start);
        ImageView img= ViewHolder.getView(view,R.id.iv_comment_img);
        // The helper draws 5 stars into the linear_start container, each 20dp converted to pixels
        // for this device, using one drawable for unselected stars and one for selected ones.
        StarHelper starHelper = new StarHelper((Activity) context, 5, new DipConvertHelper().DipToPx(context, 20.0F), start, R.drawable.icon_start_smoll, R.drawable.icon_start_smolled);
            // level must be an integer string, or parseInt throws. An empty level skips
            // setSelectNum, so StarHelper keeps its default selection.
            if (!TextUtils.isEmpty(bean.getLevel())) {
            starHelper.setSelectNum(Integer.parseInt(bean.getLevel()));
        }
        // Clicks are turned off and the stars are only built by createStat after both settings, so
        // the rating is fixed for display.
        starHelper.setIsOnclik(false);
        starHelper.createStat();

        TextView Title = ViewHolder.getView(view, R.id.tv_Title);
        TextView Name = ViewHolder.getView(view, R.id.tv_Name_pingjia_item);
        TextView Time = ViewHolder.getView(view, R.id.tv_Time_pingjia_item);

        Title.setText(bean.getContent());
        Name.setText(bean.getAuthor_name());
        Time.setText(TimeHelper.ParserTime(bean.getCreate_time()));
        //iv_comment_img
        if(bean.getImgpic() != null && bean.getImgpic().length>0) {
            BitmapUtil.getInstance(context).displayImage(img,bean.getImgpic()[0]);
            Log.v("cdy","执行啦！！--评论图片"+bean.getImgpic()[0]);
        }
        return view;
    }
}
