/*
 * Binds MainModel items to item_main rows, setting each row's image from getIcon and its label
 * from getTitle; no selection or click state is kept here.
 */
package shouji.egtgergtt.sjbianji.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import shouji.egtgergtt.sjbianji.R;
import shouji.egtgergtt.sjbianji.entity.MainModel;

public class MainAdapter extends BaseQuickAdapter<MainModel, BaseViewHolder> {

    public MainAdapter(List<MainModel> data) {
        super(R.layout.item_main, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainModel item) {
        helper.setImageResource(R.id.iv_item, item.getIcon());
        helper.setText(R.id.tv_item, item.getTitle());
    }
}
