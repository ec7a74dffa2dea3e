/*
 * Shows a list dialog of six actions and passes the tapped row to a listener. The constructor only
 * stores the context and listener. Each call to show() reads the labels from string resources and
 * opens a new AlertDialog. The row's position alone picks the listener method, so the label order
 * and the switch cases must stay in step.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.norvazo.beenlovememory.plus.R;

/**
 * The menu of the day-counter wave: edit the top or bottom title, change the start date, the
 * wallpaper or the wave shape, or take a screenshot. Each row calls one listener method.
 */
public class OptionsDialog {

    /**
     * Callbacks run on the thread that handles the dialog's clicks, one per tap.
     */
    public interface OptionsDialogListener {
        void onChangeTopTitle();

        void onChangeBottomTitle();

        void onChangeDate();

        void onChangeWall();

        void onChangeWaveShape();

        void onTakeSS();
    }

    private final Context mContext;
    private final OptionsDialogListener mListener;

    public OptionsDialog(Context context, OptionsDialogListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void show() {
        // The array order is the contract with the switch below: index 0 is the top title and 5
        // the screenshot. Inserting a label without shifting the cases sends taps to the wrong
        // method.
        String[] items = {
                mContext.getString(R.string.option_change_top_title),
                mContext.getString(R.string.option_change_bottom_title),
                mContext.getString(R.string.option_change_date),
                mContext.getString(R.string.option_change_wallpaper),
                mContext.getString(R.string.option_change_wave_shape),
                mContext.getString(R.string.option_take_screenshot)};
        // No buttons are added, so the rows are the only choices offered.
        new AlertDialog.Builder(mContext)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the zero-based row position, e.g. tapping the fourth row gives
                        // 3 and calls onChangeWall. Any other value matches no case and calls
                        // nothing.
                        switch (which) {
                            case 0:
                                mListener.onChangeTopTitle();
                                break;
                            case 1:
                                mListener.onChangeBottomTitle();
                                break;
                            case 2:
                                mListener.onChangeDate();
                                break;
                            case 3:
                                mListener.onChangeWall();
                                break;
                            case 4:
                                mListener.onChangeWaveShape();
                                break;
                            case 5:
                                mListener.onTakeSS();
                                break;
                        }
                    }
                })
                .show();
    }
}
