/*
 * Fills shipin_cell rows from MediaModel items with a Glide thumbnail of the media path plus text
 * fields for size, duration, name and file time. Every text value is set exactly as MediaModel
 * returns it, with no formatting applied here.
 */
package shouji.egtgergtt.sjbianji.adapter;

import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import shouji.egtgergtt.sjbianji.R;
import shouji.egtgergtt.sjbianji.entity.MediaModel;

public class MyVideoAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public MyVideoAdapter(List<MediaModel> data) {
        super(R.layout.shipin_cell, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        ImageView imageView = helper.findView(R.id.img);
        // Crop runs before rounding, so the 10-pixel corners are cut on the cropped frame. The
        // placeholder is shown while the image loads.
        Glide.with(getContext()).load(item.getPath())
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(10)))
                .placeholder(R.mipmap.ic_my_video)
                .into(imageView);
        helper.setText(R.id.size, item.getSize());
        helper.setText(R.id.timelength, item.getDuration());
        // The view with id date receives the name, and date1 receives the file time.
        helper.setText(R.id.date, item.getName());
        helper.setText(R.id.date1, item.getFileTime());
        Log.d("TAG", "getFileTime: "+item.getFileTime());
    }
}
