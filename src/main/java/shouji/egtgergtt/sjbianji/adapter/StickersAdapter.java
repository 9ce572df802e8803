/*
 * Binds a list of drawable resource ids to item_stickers rows, setting each id as the row's image;
 * it keeps no selection or click state.
 */
package shouji.egtgergtt.sjbianji.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import shouji.egtgergtt.sjbianji.R;

public class StickersAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public StickersAdapter(List<Integer> data) {
        super(R.layout.item_stickers, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item, item);
    }
}
