/*
 * Single-choice picker over MediaModel thumbnails: tapping a row selects it, and tapping the
 * selected row clears the choice. The optional Listener is told the chosen item, or null when
 * cleared. The selection is kept as an index in checkPosition, and each row's click handler is
 * attached in convert.
 */
package shouji.egtgergtt.sjbianji.adapter;

import android.graphics.Color;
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

public class PickpicAdpter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public interface Listener {

        /**
         * Receives the newly selected item, or null when the selection is cleared.
         */
        void updateCheck(MediaModel model);
    }

    private Listener mListener;

    public PickpicAdpter(List<MediaModel> data) {
        super(R.layout.item_pick_pic, data);
    }

    /**
     * -1 means nothing is selected.
     */
    private int checkPosition = -1;

    private final int textView2Color = Color.parseColor("#828282");
    private final int checkColor = Color.parseColor("#FF4E20");

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        ImageView imageView = helper.getView(R.id.iv_item1);
        // This index is captured by the click lambda below, so it reflects the data as it was at
        // this bind.
        int itemPosition = getItemPosition(item);

        Glide.with(getContext()).load(item.getPath()).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20))).into(imageView);
        if (checkPosition == itemPosition) {
            helper.setGone(R.id.iv_item2, false);
        } else {
            helper.setGone(R.id.iv_item2, true);
        }
        helper.itemView.setOnClickListener(v -> {
            if (checkPosition == itemPosition) {
                checkPosition = -1;
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.updateCheck(null);
                }
            } else {
                // The previous row is redrawn to drop its mark and the new row to show it.
                int old = checkPosition;
                checkPosition = itemPosition;
                notifyItemChanged(old);
                notifyItemChanged(checkPosition);
                if (mListener != null) {
                    mListener.updateCheck(item);
                }
            }
        });
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public PickpicAdpter setListener(Listener listener) {
        mListener = listener;
        return this;
    }
}
