/*
 * Supplies ChooserDialog's list rows, one DialogListItem per resolved activity, and reports the
 * tapped row's package name to the callback.
 */
package net.renroria.mobile.android.share;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.List;

public class DialogListAdapter extends BaseAdapter {
    /**
     * Replaced in the constructor by the caller's list, which is kept without copying.
     */
    private List<ResolveInfo> infoList = Collections.emptyList();
    private Context context;
    private ChooserDialog.DialogCallback callback;

    DialogListAdapter(Context context, List<ResolveInfo> infoList, ChooserDialog.DialogCallback callback) {
        this.infoList = infoList;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public Object getItem(int i) {
        return infoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0L;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The recycled view argument is ignored, so each call builds a new row.
        DialogListItem item = new DialogListItem(context, infoList.get(i));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position i is looked up in the list at click time, so the list must stay
                // unchanged while the dialog is shown.
                callback.itemClicked(infoList.get(i).activityInfo.packageName);
            }
        });
        return item;
    }
}
