/*
 * Static helpers for three jobs: the network type, the update dialog built from Config.jsonData,
 * and a comma-joined list of unlocked positions in SharedPreferences. saveArray reads through
 * loadArray, adds the position and writes the whole list back, so the two must agree on the file,
 * key and separator. showDialogUpdate needs Config.jsonData to be set before it is called.
 */
package com.lanvotra.apkpure_guide.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvotra.apkpure_guide.Config;
import com.lanvotra.apkpure_guide.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Utils {
    /**
     * The preferences file and the key shared by saveArray and loadArray.
     */
    private static final String PREF_TIPS = "PrefTips";
    private static final String KEY_UNLOCKED = "unlockedTips";

    /**
     * 0 without a connection, 1 on Wi-Fi, 2 on any other network.
     */
    public static int getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, which counts as 0, the same
        // as a network that is not connected.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Mobile, Ethernet or any other type gives 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * The config's update notice. Its button opens update_action; it can be closed only when
     * enable_update_closed is true.
     */
    public static void showDialogUpdate(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        // Read once, so cancelling and the close button's visibility always follow the same value.
        final boolean closable = Config.jsonData.isEnableUpdateClosed();
        dialog.setCancelable(closable);
        dialog.setContentView(R.layout.dialog_update);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView titleDialog = dialog.findViewById(R.id.title);
        TextView msgDialog = dialog.findViewById(R.id.msg);
        Button btnUpdate = dialog.findViewById(R.id.btn_update);
        Button btnClose = dialog.findViewById(R.id.btn_close);

        titleDialog.setText(Config.jsonData.getUpdateTitle());
        msgDialog.setText(Config.jsonData.getUpdateMsg());
        btnClose.setVisibility(closable ? View.VISIBLE : View.GONE);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(Config.jsonData.getUpdateAction());
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                // On a dialog that cannot be closed, the update button opens the action but leaves
                // the dialog showing, so it is still there when the user returns to the app.
                if (closable) {
                    dialog.dismiss();
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Adds a list position to the tips unlocked by a rewarded video.
     */
    public static void saveArray(Context context, String position) {
        List<String> positions = loadArray(context);
        // Duplicates are skipped, so unlocking the same row twice stores it once. Order is kept:
        // saving 3 and then 0 stores "3,0".
        if (!positions.contains(position)) {
            positions.add(position);
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_TIPS, Context.MODE_PRIVATE).edit();
        // apply writes to disk later, but a loadArray right after already reads the new value from
        // memory.
        editor.putString(KEY_UNLOCKED, TextUtils.join(",", positions));
        editor.apply();
    }

    /**
     * The list positions saved by saveArray; empty before any unlock.
     */
    public static List<String> loadArray(Context context) {
        // A stored "3,0" gives the list [3, 0]; the empty default is checked first, so that no
        // unlock adds no entry.
        String saved = context.getSharedPreferences(PREF_TIPS, Context.MODE_PRIVATE).getString(KEY_UNLOCKED, "");
        List<String> positions = new ArrayList<>();
        if (!saved.isEmpty()) {
            positions.addAll(Arrays.asList(saved.split(",")));
        }
        return positions;
    }
}
