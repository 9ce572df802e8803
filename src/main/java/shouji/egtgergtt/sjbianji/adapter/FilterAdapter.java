/*
 * Binds MagicFilterType values to item_filter rows, each showing the filter's thumbnail and name
 * from FilterTypeHelper, and highlights one row as checked. The checked index lives in
 * checkPosition. convert compares each item's list position against it, and updateCheckPosition
 * moves it and redraws only the old and new rows.
 */
package shouji.egtgergtt.sjbianji.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zero.magicshow.common.utils.FilterTypeHelper;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

import java.util.List;

import shouji.egtgergtt.sjbianji.R;

public class FilterAdapter extends BaseQuickAdapter<MagicFilterType, BaseViewHolder> {

    private int checkPosition;

    public FilterAdapter(List<MagicFilterType> data, int checkPosition) {
        super(R.layout.item_filter, data);
        this.checkPosition = checkPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, MagicFilterType item) {
        helper.setImageResource(R.id.iv_item, FilterTypeHelper.FilterType2Thumb(item));
        TextView textView = helper.getView(R.id.tv_item);
        textView.setText(FilterTypeHelper.FilterType2Name(item));
        textView.setSelected(getItemPosition(item) == checkPosition);
    }

    public void updateCheckPosition(int checkPosition) {
        // Returning early on the same index avoids redrawing rows whose state has not changed.
        if (checkPosition == this.checkPosition) return;
        int oldCheck = this.checkPosition;
        this.checkPosition = checkPosition;
        notifyItemChanged(oldCheck);
        notifyItemChanged(this.checkPosition);
    }
}
