package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.norvazo.beenlovememory.plus.R;

/**
 * Options for one of the age/zodiac chips of the main screen. gender picks the person (1 boy,
 * 0 girl) and position the chip (0 age, 1 zodiac). The age chip offers birthday, gender icon and
 * background colour; the zodiac chip birthday and background colour. The choice goes back to the
 * listener with the same gender and position.
 */
public class AgeZodiacDialog {

    public interface Listener {
        void onChangeGender(int gender);

        void onChangeBackgroundColor(int gender, int position);

        void onChangeBirthday(int gender);
    }

    private final Context mContext;
    private final Listener mListener;

    public AgeZodiacDialog(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
    }

    public void show(final int gender, final int position) {
        final boolean ageChip = position == 0;
        String[] items;
        if (ageChip) {
            items = new String[]{
                    mContext.getString(R.string.change_birthday),
                    mContext.getString(R.string.change_gender_icon),
                    mContext.getString(R.string.change_background_color)};
        } else {
            items = new String[]{
                    mContext.getString(R.string.change_birthday),
                    mContext.getString(R.string.change_background_color)};
        }
        new AlertDialog.Builder(mContext)
                .setTitle(ageChip ? R.string.title_age : R.string.title_zodiac)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            mListener.onChangeBirthday(gender);
                        } else if (ageChip && which == 1) {
                            mListener.onChangeGender(gender);
                        } else {
                            mListener.onChangeBackgroundColor(gender, position);
                        }
                    }
                })
                .show();
    }
}
