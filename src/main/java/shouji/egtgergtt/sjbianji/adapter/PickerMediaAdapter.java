/*
 * Shows media thumbnails in item_pick_pic rows and lets the user toggle up to maxCheckSize of them
 * as selected. The adapter registers itself as its own item click listener. Each click adds or
 * removes the tapped MediaModel in checkModels and redraws that row, and convert shows the check
 * overlay for items present in that list. Callers read the selection through getCheckModels.
 */
package shouji.egtgergtt.sjbianji.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.List;

import shouji.egtgergtt.sjbianji.R;
import shouji.egtgergtt.sjbianji.entity.MediaModel;

public class PickerMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {

    private final int maxCheckSize;

    public PickerMediaAdapter(List<MediaModel> data, int maxCheckSize) {
        super(R.layout.item_pick_pic, data);
        setOnItemClickListener(this);
        this.maxCheckSize = maxCheckSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        ImageView imageView = helper.getView(R.id.iv_item1);
        Glide.with(getContext()).load(item.getPath()).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20))).into(imageView);
        // Membership is decided by List.contains, which relies on MediaModel.equals.
        if (checkModels.contains(item)) {
            helper.setGone(R.id.iv_item2, false);
        } else {
            helper.setGone(R.id.iv_item2, true);
        }
    }

    /**
     * Holds the selected items in tap order. getCheckModels hands out this same list, so changes
     * made through it alter the adapter's selection.
     */
    private final ArrayList<MediaModel> checkModels = new ArrayList<>();

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel item = getItem(position);
        if (checkModels.contains(item)) {
            checkModels.remove(item);
            notifyItemChanged(position);
        } else {
            // At the limit the item is not added and the row is not redrawn; a dialog stating the
            // maximum is shown instead. For example, with maxCheckSize 3 and three items chosen, a
            // fourth tap only opens the dialog.
            if (checkModels.size() < maxCheckSize) {
                checkModels.add(item);
                notifyItemChanged(position);
            } else {
                new QMUIDialog.MessageDialogBuilder(getContext())
                        .setMessage("最多" + maxCheckSize + "张图片！")
                        .addAction("确定", (dialog, index) -> dialog.dismiss()).show();
            }
        }
    }

    public ArrayList<MediaModel> getCheckModels() {
        return checkModels;
    }
}
