/*
 * Shows a row of color swatch images, each item being a drawable resource id, and overlays a check
 * mark on the selected one. updateCheck stores the new index and redraws the old and new rows.
 */
package shouji.egtgergtt.sjbianji.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import shouji.egtgergtt.sjbianji.R;

public class GraffitiColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Starts at 1, so the second swatch is marked before any choice is made.
     */
    private int checkPosition = 1;

    public GraffitiColorAdapter(List<Integer> data) {
        super(R.layout.item_graffiti_color, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item1, item);
        int itemPosition = getItemPosition(item);
        // Index 0 never shows the mark, even when it equals checkPosition.
        helper.setGone(R.id.iv_item2, itemPosition == 0 || itemPosition != checkPosition);
    }

    public void updateCheck(int position) {
        int old = checkPosition;
        checkPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(checkPosition);
    }
}
