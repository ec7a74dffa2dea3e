/*
 * Inflates the bubble layout and makes its ivDragger view follow the finger. The touch listener
 * keeps the finger's offset inside the view from the press, so the view moves with the finger
 * without jumping.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvazo.beenlovememory.plus.R;

/**
 * A floating bubble laid over the main screen (MainPlusFragment adds it into container_dragger for
 * users without premium) that the user can drag anywhere inside that container.
 */
public class DraggerFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public DraggerFragment() {
        // Required empty public constructor
    }

    public static DraggerFragment newInstance(String param1, String param2) {
        DraggerFragment fragment = new DraggerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dragger, container, false);
        final View bubble = view.findViewById(R.id.ivDragger);
        bubble.setOnTouchListener(new View.OnTouchListener() {
            private float mDownX;
            private float mDownY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are on the screen, while getX is inside the parent;
                        // their difference stays the same for the whole drag. For example, a press
                        // at raw x 300 on a view at x 100 gives mDownX 200.
                        mDownX = event.getRawX() - v.getX();
                        mDownY = event.getRawY() - v.getY();
                        // Returning true on the press is what makes this listener receive the
                        // ACTION_MOVE events that follow.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        View parent = (View) v.getParent();
                        // Kept inside the container.
                        float x = Math.max(0, Math.min(event.getRawX() - mDownX, parent.getWidth() - v.getWidth()));
                        // The clamp keeps the view between 0 and the parent's size minus the
                        // view's size. With a parent 1000 high and a view 200 high, a wanted y of
                        // 900 becomes 800. A parent smaller than the view gives 0.
                        float y = Math.max(0, Math.min(event.getRawY() - mDownY, parent.getHeight() - v.getHeight()));
                        v.setX(x);
                        v.setY(y);
                        return true;
                    // Release, cancel and other actions return false, and the view stays where the
                    // last move put it.
                    default:
                        return false;
                }
            }
        });
        return view;
    }
}
