package comm.vid.vidcollage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

/**
 * The rate prompt. Its counts live in the SharedPreferences "app_rater" under the keys that
 * VideoViewActivity.onBackPressed reads to decide when to show it again.
 */
public class AppRater {

    public static void app_launched(final Context context, int layoutId, int neverId, int remindId, int rateId) {
        final SharedPreferences prefs = context.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        // Counts go up from the same defaults that VideoViewActivity reads for a missing key (1).
        editor.putInt("total_launch_count", prefs.getInt("total_launch_count", 1) + 1);
        if (prefs.getLong("first_launch_date_time", 0) == 0) {
            editor.putLong("first_launch_date_time", now);
        }
        editor.putLong("launch_date_time", now);
        editor.apply();

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(layoutId);
        dialog.setCancelable(false);
        dialog.findViewById(neverId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count(prefs, "never_count");
                goOn(context, dialog);
            }
        });
        dialog.findViewById(remindId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOn(context, dialog);
            }
        });
        dialog.findViewById(rateId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count(prefs, "rate_count");
                goOn(context, dialog);
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName())));
            }
        });
        dialog.show();
    }

    private static void count(SharedPreferences prefs, String key) {
        prefs.edit().putInt(key, prefs.getInt(key, 1) + 1).apply();
    }

    /** Closes the prompt and goes on to the collage list, as the other ways back do. */
    private static void goOn(Context context, Dialog dialog) {
        dialog.dismiss();
        context.startActivity(new Intent(context, MyCollageActivity.class));
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
