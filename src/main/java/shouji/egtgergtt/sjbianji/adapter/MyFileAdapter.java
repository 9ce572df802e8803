/*
 * Loads each string item with Glide into the row's QMUIRadiusImageView in item_my_file. The
 * strings are any model Glide accepts, such as a file path or URL.
 */
package shouji.egtgergtt.sjbianji.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

import shouji.egtgergtt.sjbianji.R;

public class MyFileAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MyFileAdapter(List<String> data) {
        super(R.layout.item_my_file, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        QMUIRadiusImageView imageView = helper.getView(R.id.aiv_item);
        Glide.with(getContext()).load(item).into(imageView);
    }
}
