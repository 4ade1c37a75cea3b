/*
 * Builds a dialog listing the activities that can handle a given intent, optionally limited to a
 * set of package names, and reports the chosen package through DialogCallback. Rows come from
 * DialogListAdapter. The dialog wraps the caller's callback so that a click also dismisses the
 * dialog. The constructor only builds the view, and the caller must call show.
 */
package net.renroria.mobile.android.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ChooserDialog extends Dialog {

    /**
     * itemClicked receives the package name of the tapped app; this dialog never calls
     * dialogOpened, but AndroidShare.openChooserDialog calls it after show.
     */
    public interface DialogCallback {
        public void itemClicked(String packageName);
        public void dialogOpened();
    }

    public ChooserDialog(Context context, String title, Intent intent, final DialogCallback callback, final String... packageFilter) {
        super(context);

        LinearLayout dialogLayout = new LinearLayout(context);
        LinearLayout.LayoutParams dialogLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialogLayout.setLayoutParams(dialogLayoutParams);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        setTitle(title);

        List<ResolveInfo> infoList;
        PackageManager packageManager = context.getPackageManager();
        infoList = packageManager.queryIntentActivities(intent, 0);

        List<ResolveInfo> shareFilteredInfoList = new ArrayList<ResolveInfo>();
        // An empty filter keeps every resolved activity. Otherwise only activities whose package
        // exactly equals a filter entry are kept, so filter {"a.b"} drops "a.b.c".
        if (packageFilter.length > 0) {
            for (ResolveInfo info : infoList) {
                if (existsInFilter(info, packageFilter)) {
                    shareFilteredInfoList.add(info);
                }
            }
        } else {
            // Uses the package manager's list directly instead of copying it.
            shareFilteredInfoList = infoList;
        }

        // The wrapper passes the package to the caller before dismissing the dialog; its
        // dialogOpened is empty because the adapter only reports clicks.
        DialogListAdapter adapter = new DialogListAdapter(context, shareFilteredInfoList, new DialogCallback() {
            @Override
            public void itemClicked(String packageName) {
                callback.itemClicked(packageName);
                dismiss();
            }

            @Override
            public void dialogOpened() {}
        });

        ListView list = new ListView(context);
        ViewGroup.LayoutParams dialogListViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        list.setLayoutParams(dialogListViewParams);
        list.setAdapter(adapter);
        dialogLayout.addView(list);

        setContentView(dialogLayout);
    }

    /**
     * Linear scan using exact, case-sensitive package-name equality, the same rule as
     * AndroidShare.existsInFilter.
     */
    private boolean existsInFilter(ResolveInfo info, String... flavorFilter) {
        for (int i = 0; i < flavorFilter.length; i++) {
            if (info.activityInfo.packageName.equals(flavorFilter[i])) {
                return true;
            }
        }
        return false;
    }
}
