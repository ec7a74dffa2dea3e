package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.main.ui.MainActivity;

/**
 * The choices for one partner: change the avatar, change the avatar's shape or change the
 * nickname. A choice closes the dialog and calls the matching callback with the type given to
 * show (1 = boy, 0 = girl); the nickname choice also passes the current nickname.
 */
public class DialogEditUserInfo {

    private final Context context;
    private final Callback callback;

    public DialogEditUserInfo(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void show(final int type, final String nickName) {
        CharSequence[] options = {
                context.getString(R.string.change_avatar),
                context.getString(R.string.change_avatar_shape),
                context.getString(R.string.change_nickname)
        };
        String title = AppUtils.valueOrDefault(nickName,
                context.getString(type == MainActivity.TYPE_BOY ? R.string.nickname1 : R.string.nickname2));
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(options, (dialog, which) -> {
                    dialog.dismiss();
                    if (which == 0) {
                        callback.onSelectChangeAvatar(type);
                    } else if (which == 1) {
                        callback.onSelectChangeShapeAva(type);
                    } else {
                        callback.onSelectChangeNickname(type, nickName);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public interface Callback {
        void onSelectChangeShapeAva(int type);

        void onSelectChangeAvatar(int type);

        void onSelectChangeNickname(int type, String nickName);
    }
}
