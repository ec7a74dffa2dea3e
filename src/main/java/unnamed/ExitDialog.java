package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.norvazo.beenlovememory.plus.R;

/**
 * Asks the user to confirm leaving the app. Exit calls onClickExit, cancel or back only close the
 * dialog. Once shown, onShow gets the dialog's ad container.
 */
public class ExitDialog {

    private final Activity activity;
    private final Callback callback;

    public ExitDialog(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void show() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_exit, null, false);
        FontUtils.setFont(activity, view);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(true)
                .create();
        view.findViewById(R.id.tvExit).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onClickExit();
        });
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.setOnShowListener(d -> callback.onShow(view.findViewById(R.id.viewAdsExit)));
        dialog.show();
    }

    public interface Callback {
        void onClickExit();

        void onShow(View view);
    }
}
